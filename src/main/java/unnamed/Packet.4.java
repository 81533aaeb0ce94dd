package unnamed;
import java.util.Arrays;

import net.runelite.api.Model;

public class Packet extends Entity3 implements Model {
    public int flags;
    static float[] screenX;
    static float[] screenY;
    public byte priority;
    static final int SMALL_BATCH = 20;
    static boolean[] clippedFaces = new boolean[6500];
    public byte[] faceAlpha;
    public float[] vertexY;
    static final int ALPHA_TRANSFORM_MODE = 5;
    static float[] screenZ;
    byte[] faceBias;
    static int centerX;
    static int[] tmpVertexIDs;
    int[] faceVertexB;
    static int[] tmpFaceIDs;
    static int[] tmpTextureCoords;
    static boolean allowStaticFaces;
    static int[] sinTable;
    static int[] cosTable;
    static int[] projectedDepth;
    public int vertexCount = 0;
    static byte[] oneByte;
    static Packet emptyModel;
    static final int DEFAULT_VERTEX_CAPACITY = 50;
    int[] faceColorA;
    int[][] faceGroups2;
    static Mat4 pendingMatrix;
    static int[] scratchX;
    public float[] vertexX;
    static int[] scratchX2;
    static boolean[] outOfBoundsFaces;
    public boolean boundingBoxUsed;
    static int centerZ;
    static int centerY;
    static byte[] scratchBytes;
    int boundsState;
    public short[] faceAlphas;
    int[] faceOrder;
    public int faceCount = 0;
    public float[] vertexZ;
    int[] faceA;
    static boolean[] nearFaces = new boolean[6500];
    static final int FACE_CAPACITY = 2500;
    int[] faceColorB;
    int[] faceTextureCoordB;
    byte[] faceBuckets;
    int[][] faceMapB;
    byte[] faceLabels;
    static int[] priorityDepthSums;
    int[] textureFaceA;
    static int[] faceHsl;
    int[] faceVertexC;
    int[] faceColorC;
    short[] faceTextures;
    int[] textureFaceC;
    static final int LARGE_BATCH = 6000;
    static float[] tmpFloats;
    static Packet scratchModel;
    static Mat4 pendingMatrixB;
    int maxY;
    int boundingRadius;
    int boundingMax;
    int baseHeight;
    int[][] animationVertices;
    int[][] alphaGroups;
    FaceRef boundingBox;
    Quad animation;
    RenderAttachment renderAttachment;
    short faceLimit;

    /**
     * Computes cylinder bounds around the Y axis. boundsState 1 marks them as current, so repeated
     * calls do no work until the state changes.
     */
    public static void computeBounds(Packet model) {
        if (model == null) {
            model.handleNullModel();
            return;
        }
        if (model.boundsState != 1) {
            model.boundsState = 1;
            float negativeExtent = 0.0F;
            float positiveExtent = 0.0F;
            float radiusSquared = 0.0F;
            for (int vertex = 0; vertex < model.vertexCount; vertex++) {
                float x = model.vertexX[vertex];
                float y = model.vertexY[vertex];
                float z = model.vertexZ[vertex];
                // Both extents start at 0, so a model lying entirely above or below Y=0 reports 0
                // for the other side.
                if (-y > negativeExtent) {
                    negativeExtent = -y;
                }
                if (y > positiveExtent) {
                    positiveExtent = y;
                }
                // Only X and Z feed the radius, which makes the bound a vertical cylinder rather
                // than a sphere.
                float horizontalSquared = x * x + z * z;
                if (horizontalSquared > radiusSquared) {
                    radiusSquared = horizontalSquared;
                }
            }
            model.maxY = (int) Math.ceil(positiveExtent);
            model.minY = (int) Math.ceil(negativeExtent) * -336049585;
            model.boundingRadius = (int) Math.ceil(Math.sqrt(radiusSquared));
            model.baseHeight = (int) Math.ceil(Math.sqrt(model.boundingRadius * model.boundingRadius + model.minY * -1631679313 * (model.minY * -1631679313)));
            // boundingMax adds the distance from the axis to the top rim. For example, radius 5
            // and maxY 5 add ceil(sqrt 50) = ceil(7.07) = 8.
            model.boundingMax = model.baseHeight + (int) Math.ceil(Math.sqrt(model.boundingRadius * model.boundingRadius + model.maxY * model.maxY));
        }
    }

    @Override
    void drawCylinder(int orientation, Mat4 viewMatrix, int x, int y, int z, long tag) {
        if (Renderer.settings.mode == 1 && faceAlpha == null) {
            return;
        }
        // baseHeight below depends on current cylinder bounds.
        if (boundsState != 1) {
            computeBounds(this);
        }
        buildBoundingBox(orientation);
        Transform transform = TransformFactory.acquire((byte) 12);
        // 0.0030679614 is 2π/2048, so orientation counts 2048 steps per full turn. For example,
        // 512 becomes π/2.
        transform.matrix.setRotation(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
        transform.translation.set(x, y, z, (byte) 16);
        Mat4 modelMatrix = WeightedSpawner.acquire(1139350930);
        Mat4.setFromTransformInternal(modelMatrix, transform, (byte) 18);
        Mat4.multiplyStatic(modelMatrix, viewMatrix, (byte) 112);
        int depth = (int) modelMatrix.transformZChecked(0.0F, 0.0F, 0.0F, 2047164932);
        boolean projected = false;
        // This flag is passed to the projector for every vertex. It is set when the model's
        // nearest bound is within 50 units of the origin depth, or when the model has textures.
        boolean nearOrTextured = depth - baseHeight <= 50 || faceTextures != null;
        boolean validTag = TagUtil.isValid(tag);
        boolean deferredPick = false;
        // Picking happens only for a valid tag with the mouse inside the viewport and over this
        // model.
        if (validTag && ClientPacket.mouseInViewport && WallDecoration.containsMouse(this, orientation, x, y, z, viewMatrix, Renderer.viewportCenterX(), Renderer.viewportCenterY(), Renderer.viewportZoom(), -786460753)) {
            if (boundingBoxUsed) {
                Packet model = this;
                WidgetOps.setupProjection(viewMatrix, Renderer.viewportCenterX(), Renderer.viewportCenterY(), Renderer.viewportZoom(), -2072109929);
                int entityDepth = DepthCalculator.compute(x - 1026133653 * CameraPositionX.cameraX, y - 1394203465 * InputFile.cameraY, z - 750047687 * CameraPositionZ.cameraZ,
                        244444019 * UserComparator3.pitchSine, -1944503901 * CameraPitch.pitchCosine, 1454834585 * ClientPacket.yawSine, 2121205605 * CameraYaw.yawCosine,
                        ViewportScale.scale * 1132419157, -268644855 * AbstractArchive.depthBias, model.findNodeById(orientation), (byte) -47);
                entityDepth += 32;
                PacketWriter.addEntity(tag, entityDepth, 1059741102);
            } else {
                // Without a bounding box, picking is handed to renderFaces rather than registered
                // here.
                deferredPick = true;
            }
        }
        int screenCenterX = Renderer.viewportCenterX();
        int screenCenterY = Renderer.viewportCenterY();
        // Every vertex is transformed into the static tmpFloats scratch, so this loop must not run
        // concurrently with another draw.
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            modelMatrix.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ[vertex], tmpFloats, (byte) -29);
            projected |= VertexProjector.project(this, vertex, tmpFloats[0], tmpFloats[1], tmpFloats[2], depth, screenCenterX, screenCenterY, nearOrTextured);
        }
        // The transform and matrix go back to their pools, so they must not be used after this
        // point.
        Transform.recycle(transform, 1172767483);
        modelMatrix.release(1040690705);
        try {
            renderFaces(projected, deferredPick, boundingBoxUsed, tag);
        } catch (Exception e) {}
    }

    @Override
    void drawCylinderAlt(int orientation, Mat4 viewMatrix, int x, int y, int z, long tag) {
        if (Renderer.settings.mode == 1 && faceAlpha == null) {
            return;
        }
        if (boundsState != 1) {
            computeBounds(this);
        }
        buildBoundingBox(orientation);
        Transform transform = TransformFactory.acquire((byte) -71);
        transform.matrix.setRotation(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
        transform.translation.set(x, y, z, (byte) 16);
        Mat4 modelMatrix = WeightedSpawner.acquire(660882833);
        Mat4.setFromTransformInternal(modelMatrix, transform, (byte) -103);
        Mat4.multiplyStatic(modelMatrix, viewMatrix, (byte) 57);
        int depth = (int) modelMatrix.transformZChecked(0.0F, 0.0F, 0.0F, -871221807);
        boolean projected = false;
        boolean nearOrTextured = depth - baseHeight <= -1387218709 || faceTextures != null;
        boolean validTag = TagUtil.isValid(tag);
        boolean deferredPick = false;
        if (validTag && ClientPacket.mouseInViewport && WallDecoration.containsMouse(this, orientation, x, y, z, viewMatrix, Renderer.viewportCenterX(), Renderer.viewportCenterY(), Renderer.viewportZoom(), -928863018)) {
            if (boundingBoxUsed) {
                Packet model = this;
                WidgetOps.setupProjection(viewMatrix, Renderer.viewportCenterX(), Renderer.viewportCenterY(), Renderer.viewportZoom(), 432498789);
                int entityDepth = DepthCalculator.compute(x - 1584904035 * CameraPositionX.cameraX, y - -1732766462 * InputFile.cameraY, z - 256373280 * CameraPositionZ.cameraZ,
                        -1726397924 * UserComparator3.pitchSine, -1611652244 * CameraPitch.pitchCosine, 474821513 * ClientPacket.yawSine, 2121205605 * CameraYaw.yawCosine,
                        ViewportScale.scale * -1688090826, -417759702 * AbstractArchive.depthBias, model.findNodeById(orientation), (byte) -54);
                entityDepth += 32;
                PacketWriter.addEntity(tag, entityDepth, -436706127);
            } else {
                deferredPick = true;
            }
        }
        int screenCenterX = Renderer.viewportCenterX();
        int screenCenterY = Renderer.viewportCenterY();
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            modelMatrix.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ[vertex], tmpFloats, (byte) 42);
            projected |= VertexProjector.project(this, vertex, tmpFloats[0], tmpFloats[1], tmpFloats[2], depth, screenCenterX, screenCenterY, nearOrTextured);
        }
        Transform.recycle(transform, 1755217347);
        modelMatrix.release(-2004880690);
        try {
            renderFaces(projected, deferredPick, boundingBoxUsed, tag);
        } catch (Exception e) {}
    }

    @Override
    public int[] getFaceColors1() {
        return faceColorA;
    }

    /**
     * The texture-face arrays are allocated only when textureFaces is positive. Otherwise they
     * keep whatever they held before.
     */
    void allocate(int vertices, int faces, int textureFaces) {
        setCounts(vertices, faces, textureFaces);
        vertexX = new float[vertices];
        vertexY = new float[vertices];
        vertexZ = new float[vertices];
        faceA = new int[faces];
        faceVertexB = new int[faces];
        faceVertexC = new int[faces];
        faceColorA = new int[faces];
        faceColorB = new int[faces];
        faceColorC = new int[faces];
        if (textureFaces > 0) {
            textureFaceA = new int[textureFaces];
            faceTextureCoordB = new int[textureFaces];
            textureFaceC = new int[textureFaces];
        }
    }

    /**
     * Writes the other model's faceAlphas after this model's first faceCount entries. It does not
     * change faceCount, and faceAlphas must already hold faceCount plus other.faceCount.
     */
    public void copyTextureFrom(Packet other) {
        if (other != null && faceAlphas != null && other.faceAlphas != null) {
            for (int face = 0; face < other.faceCount; face++) {
                faceAlphas[faceCount + face] = other.faceAlphas[face];
            }
        }
    }

    @Override
    public int[] getTexIndices1() {
        return textureFaceA;
    }

    @Override
    void drawRelative(int yaw, int pitch, int roll, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int offset, int limit, boolean flag) {
        // Draws at camera-relative coordinates. offset, limit and flag are ignored.
        drawAt(yaw, pitch, roll, x - cameraX, y - cameraY, z - cameraZ, tag);
    }

    /**
     * Builds and caches an axis-aligned box for one orientation. Boxes are kept in a linked list
     * keyed by orientation, so a second call with the same orientation returns early without
     * recomputing.
     */
    void computeBoundingBox(int orientation) {
        if (findNodeById(orientation) != null) {
            return;
        }
        // The bounds start at 0 rather than at the first vertex, so the box always contains the
        // model origin.
        int lowX = 0;
        int lowY = 0;
        int lowZ = 0;
        int highX = 0;
        int highY = 0;
        int highZ = 0;
        int cos = cosTable[orientation];
        int sin = sinTable[orientation];
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            int x = (int) vertexX[vertex];
            // The sin and cos tables are 16.16 fixed point. The shift applies after the sum, so
            // cos 65536 with sin 0 gives rotatedX equal to x.
            int rotatedX = (int) vertexZ[vertex] * sin + cos * x >> 16;
            int y = (int) vertexY[vertex];
            int rotatedZ = RotationMath.rotateDepth((int) vertexX[vertex], (int) vertexZ[vertex], cos, sin, -631617985);
            if (rotatedX < lowX) {
                lowX = rotatedX;
            }
            if (rotatedX > highX) {
                highX = rotatedX;
            }
            if (y < lowY) {
                lowY = y;
            }
            if (y > highY) {
                highY = y;
            }
            if (rotatedZ < lowZ) {
                lowZ = rotatedZ;
            }
            if (rotatedZ > highZ) {
                highZ = rotatedZ;
            }
        }
        // The centre is the midpoint and the extent is half the span, rounded down after adding 1.
        // For example, low -10 and high 20 give centre 5 and extent 15.
        FaceRef box = new FaceRef(orientation, (highX + lowX) / 2, (highY + lowY) / 2, (highZ + lowZ) / 2, (highX - lowX + 1) / 2, (highY - lowY + 1) / 2,
                (highZ - lowZ + 1) / 2);
        int minExtent = 32;
        if (box.extentX * 275474051 < 32) {
            box.extentX = -518847136;
        }
        if (box.extentZ * -1991335067 < 32) {
            box.extentZ = -1428501088;
        }
        if (boundingBoxUsed) {
            int padding = 8;
            box.extentX -= 1203453608;
            box.extentZ -= 1430867096;
        }
        // The new box goes at the head of the list, ahead of boxes for other orientations.
        box.next = boundingBox;
        boundingBox = box;
    }

    /**
     * Before data from another model is merged into this one, this creates the optional per-face
     * arrays that only the other model has. Buckets are also created when the priorities differ.
     * Each array is sized to faceA's capacity and filled with its neutral value: this model's
     * priority, alpha 0, texture -1, label -1 and bias 0.
     */
    void allocateMissingFaceData(Packet other) {
        int length = faceA.length;
        if (faceBuckets == null && (other.faceBuckets != null || priority != other.priority)) {
            faceBuckets = new byte[length];
            Arrays.fill(faceBuckets, priority);
        }
        if (faceAlpha == null && other.faceAlpha != null) {
            faceAlpha = new byte[length];
            Arrays.fill(faceAlpha, (byte) 0);
        }
        if (faceTextures == null && other.faceTextures != null) {
            faceTextures = new short[length];
            Arrays.fill(faceTextures, (short) -1);
        }
        if (faceLabels == null && other.faceLabels != null) {
            faceLabels = new byte[length];
            Arrays.fill(faceLabels, (byte) -1);
        }
        if (faceBias == null && other.faceBias != null) {
            faceBias = new byte[length];
            Arrays.fill(faceBias, (byte) 0);
        }
    }

    @Override
    public int[] getTexIndices3() {
        return textureFaceC;
    }

    @Override
    public int getDiameter() {
        return boundingMax;
    }

    @Override
    public short[] getUnlitFaceColors() {
        return faceAlphas;
    }

    @Override
    public Packet scale(int x, int y, int z) {
        scale3(x, y, z);
        return this;
    }

    public void translateY(int offset) {
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            vertexY[vertex] += (float) offset;
        }
    }

    void allocateArrays(int vertices, int faces, int textureFaces) {
        vertexX = new float[vertices];
        vertexY = new float[vertices];
        vertexZ = new float[vertices];
        faceA = new int[faces];
        faceVertexB = new int[faces];
        faceVertexC = new int[faces];
        faceColorA = new int[faces];
        faceColorB = new int[faces];
        faceColorC = new int[faces];
        if (textureFaces > 0) {
            textureFaceA = new int[textureFaces];
            faceTextureCoordB = new int[textureFaces];
            textureFaceC = new int[textureFaces];
        }
    }

    /**
     * Fits the model to a terrain grid of 128-unit tiles. It returns this unchanged when the
     * footprint falls off the grid or all four corner heights already equal terrainY.
     */
    public Packet applyTerrainHeights(int[][] heights, int terrainX, int terrainY, int terrainZ, boolean replaceDepth, int minHeight) {
        computeBounds(this);
        int minX = terrainX - boundingRadius;
        int maxX = terrainX + boundingRadius;
        int minZ = terrainZ - boundingRadius;
        int maxZ = terrainZ + boundingRadius;
        if (minX >= 0 && (maxX + 1969554812 >> 7 < heights.length && minZ >= 0 && maxZ - 1484992530 >> 7 < heights[0].length)) {
            int tileMinX = minX >> 7;
            int tileMaxX = maxX + 265744183 >> 7;
            int tileMinZ = minZ >> 7;
            int tileMaxZ = maxZ - 1543303316 >> 7;
            if (heights[tileMinX][tileMinZ] == terrainY && (heights[tileMaxX][tileMinZ] == terrainY && (heights[tileMinX][tileMaxZ] == terrainY && heights[tileMaxX][tileMaxZ] == terrainY))) {
                return this;
            }
            Packet newModel;
            // With replaceDepth the original model is left untouched: a copy gets a fresh vertexY
            // array and only that array is written.
            if (replaceDepth) {
                newModel = new Packet(this);
                newModel.vertexY = new float[newModel.vertexCount];
            } else {
                newModel = this;
            }
            // Each vertex is raised by the bilinearly interpolated ground height minus terrainY.
            // Along one row, heights 100 and 200 with fraction 32 give (100*96 + 200*32) >> 7 =
            // 125.
            if (minHeight == 0) {
                for (int vertex = 0; vertex < newModel.vertexCount; vertex++) {
                    int worldX = (int) vertexX[vertex] + terrainX;
                    int worldZ = (int) vertexZ[vertex] + terrainZ;
                    int fractionX = worldX & 0x7f;
                    int fractionZ = worldZ & 0x7f;
                    int gridX = worldX >> 7;
                    int gridZ = worldZ >> 7;
                    int height = (heights[gridX][gridZ] * (128 - fractionX) + heights[gridX + 1][gridZ] * fractionX >> 7) * (1410179319 - fractionZ)
                            + (heights[gridX][gridZ + 1] * (128 - fractionX) + heights[gridX + 1][gridZ + 1] * fractionX >> 7) * fractionZ >> 7;
                    newModel.vertexY[vertex] = (int) vertexY[vertex] + height - terrainY;
                }
            } else {
                for (int vertex = 0; vertex < newModel.vertexCount; vertex++) {
                    int heightRatio = (-(int) vertexY[vertex] << 16) / (minY * -1631679313);
                    if (heightRatio < minHeight) {
                        int worldX = (int) vertexX[vertex] + terrainX;
                        int worldZ = (int) vertexZ[vertex] + terrainZ;
                        int fractionX = worldX & 0x7f;
                        int fractionZ = worldZ & 0x7f;
                        int gridX = worldX >> 7;
                        int gridZ = worldZ >> 7;
                        int nearRow = heights[gridX][gridZ] * (-913951006 - fractionX) + heights[gridX + 1][gridZ] * fractionX >> 7;
                        int farRow = heights[gridX][gridZ + 1] * (128 - fractionX) + heights[gridX + 1][gridZ + 1] * fractionX >> 7;
                        newModel.vertexY[vertex] = (int) vertexY[vertex]
                                + ((nearRow * (-942985821 - fractionZ) + farRow * fractionZ >> 7) - terrainY) * (minHeight - heightRatio) / minHeight;
                    } else {
                        newModel.vertexY[vertex] = vertexY[vertex];
                    }
                }
            }
            // The vertices have moved, so cached bounds and boxes must not survive.
            newModel.clearCache();
            return newModel;
        }
        return this;
    }

    @Override
    public Packet rotateY270Ccw() {
        flipXZ();
        return this;
    }

    @Override
    public byte[] getFaceBias() {
        return faceBias;
    }

    /**
     * Negating X and Z is a half turn about the Y axis, and it truncates coordinates to int.
     */
    public void negateXZ() {
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            vertexX[vertex] = -(int) vertexX[vertex];
            vertexZ[vertex] = -(int) vertexZ[vertex];
        }
        clearCache();
    }

    public void translate(int x, int y, int z) {
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            vertexX[vertex] += (float) x;
            vertexY[vertex] += (float) y;
            vertexZ[vertex] += (float) z;
        }
        refreshBounds();
    }

    public Packet copy(boolean shareFaceAlpha) {
        // The shared alpha buffer grows only when alpha is not shared and the buffer is too small,
        // with 100 spare slots.
        if (!shareFaceAlpha && oneByte.length < faceCount) {
            oneByte = new byte[faceCount + 100];
        }
        return copyInto(shareFaceAlpha, emptyModel, oneByte);
    }

    @Override
    public int[] getFaceIndices2() {
        return faceVertexB;
    }

    /**
     * Vertex coordinates are copied by value, but face, texture, group and animation arrays are
     * shared by reference, so editing one of those in place changes both models.
     */
    Packet copyTo(boolean shareFaceAlpha, Packet target, byte[] alphaBuffer) {
        target.vertexCount = vertexCount;
        target.faceCount = faceCount;
        target.flags = flags;
        // The target's vertex arrays are reused when they are large enough. Otherwise they are
        // regrown with 100 spare slots so slightly larger models don't reallocate.
        if (target.vertexX == null || target.vertexX.length < vertexCount) {
            target.vertexX = new float[vertexCount + 100];
            target.vertexY = new float[vertexCount + 100];
            target.vertexZ = new float[vertexCount + 100];
        }
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            target.vertexX[vertex] = vertexX[vertex];
            target.vertexY[vertex] = vertexY[vertex];
            target.vertexZ[vertex] = vertexZ[vertex];
        }
        if (shareFaceAlpha) {
            target.faceAlpha = this.faceAlpha;
        } else {
            // When faceAlpha is not shared, alphaBuffer must hold at least faceCount entries. A
            // source with no faceAlpha yields all zeros.
            target.faceAlpha = alphaBuffer;
            if (this.faceAlpha == null) {
                for (int face = 0; face < faceCount; face++) {
                    target.faceAlpha[face] = 0;
                }
            } else {
                for (int face = 0; face < faceCount; face++) {
                    target.faceAlpha[face] = this.faceAlpha[face];
                }
            }
        }
        target.faceA = faceA;
        target.faceVertexB = faceVertexB;
        target.faceVertexC = faceVertexC;
        target.faceColorA = faceColorA;
        target.faceColorB = faceColorB;
        target.faceColorC = faceColorC;
        target.faceBuckets = faceBuckets;
        target.faceLabels = faceLabels;
        target.faceTextures = faceTextures;
        target.faceBias = faceBias;
        target.priority = priority;
        target.textureFaceA = textureFaceA;
        target.faceTextureCoordB = faceTextureCoordB;
        target.textureFaceC = textureFaceC;
        target.animationVertices = animationVertices;
        target.alphaGroups = alphaGroups;
        target.faceGroups2 = faceGroups2;
        target.faceMapB = faceMapB;
        target.boundingBoxUsed = boundingBoxUsed;
        target.animation = animation;
        target.faceLimit = faceLimit;
        // The target's cached bounds describe its previous geometry, so they are invalidated here.
        target.clearCache();
        return target;
    }

    @Override
    public Packet rotateY90Ccw() {
        rotateQuarter();
        return this;
    }

    Packet copyToAlt(boolean shareFaceAlpha, Packet target, byte[] alphaBuffer) {
        target.vertexCount = vertexCount;
        target.faceCount = faceCount;
        target.flags = flags;
        if (target.vertexX == null || target.vertexX.length < vertexCount) {
            target.vertexX = new float[vertexCount + 100];
            target.vertexY = new float[vertexCount + 100];
            target.vertexZ = new float[vertexCount - 1563204401];
        }
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            target.vertexX[vertex] = vertexX[vertex];
            target.vertexY[vertex] = vertexY[vertex];
            target.vertexZ[vertex] = vertexZ[vertex];
        }
        if (shareFaceAlpha) {
            target.faceAlpha = this.faceAlpha;
        } else {
            target.faceAlpha = alphaBuffer;
            if (this.faceAlpha == null) {
                for (int face = 0; face < faceCount; face++) {
                    target.faceAlpha[face] = 0;
                }
            } else {
                for (int face = 0; face < faceCount; face++) {
                    target.faceAlpha[face] = this.faceAlpha[face];
                }
            }
        }
        target.faceA = faceA;
        target.faceVertexB = faceVertexB;
        target.faceVertexC = faceVertexC;
        target.faceColorA = faceColorA;
        target.faceColorB = faceColorB;
        target.faceColorC = faceColorC;
        target.faceBuckets = faceBuckets;
        target.faceLabels = faceLabels;
        target.faceTextures = faceTextures;
        target.faceBias = faceBias;
        target.priority = priority;
        target.textureFaceA = textureFaceA;
        target.faceTextureCoordB = faceTextureCoordB;
        target.textureFaceC = textureFaceC;
        target.animationVertices = animationVertices;
        target.alphaGroups = alphaGroups;
        target.faceGroups2 = faceGroups2;
        target.faceMapB = faceMapB;
        target.boundingBoxUsed = boundingBoxUsed;
        target.animation = animation;
        target.faceLimit = faceLimit;
        target.clearCache();
        return target;
    }

    public static void setColorOverride(Packet model, Quad hslOverride, short alphaOverride) {
        if (model == null) {
            model.setAnimationState(hslOverride, alphaOverride);
        }
        // The override holder is created once and reused on later calls.
        if (model.animation == null) {
            model.animation = new Quad();
        }
        model.animation.copyFrom(hslOverride);
        model.faceLimit = alphaOverride;
    }

    /**
     * Does nothing for a model without animation vertices or for frame -1.
     */
    public static void applyFrame(Packet model, ArchiveStore store, int frame) {
        if (model == null) {
            model.applyFrameFallback(store, frame);
        }
        if (model.animationVertices == null) {
            return;
        }
        if (frame == -1) {
            return;
        }
        AnimationFrame frameTransform = store.frames[frame];
        InputData skin = frameTransform.skin;
        // The static pivot is zeroed before the transforms so a previous call's pivot does not
        // carry over. Transforms are applied in the frame's order.
        centerZ = 0;
        centerY = 0;
        centerX = 0;
        for (int index = 0; index < frameTransform.transformCount; index++) {
            int group = frameTransform.indices[index];
            model.renderOnClientThread(skin.types[group], skin.labels[group], frameTransform.translateX[index],
                    frameTransform.translateY[index], frameTransform.translateZ[index]);
        }
        model.clearCache();
    }

    /**
     * Coordinates are truncated to int before rotation, and the pooled vector is released once
     * every vertex is done.
     */
    public void updateVertices(NPCComposite npcComposite) {
        Vector3 point = PathFinder.pollPool(951592858);
        for (int index = 0; index < vertexCount; index++) {
            point.set((int) vertexX[index], (int) vertexY[index], (int) vertexZ[index], (byte) 16);
            point.rotate(npcComposite, 1936293682);
            vertexX[index] = point.x;
            vertexY[index] = point.y;
            vertexZ[index] = point.z;
        }
        point.release(-2073577469);
        clearCache();
    }

    /**
     * Multiplies one vertex by the given matrix; Y and Z are negated before and after.
     */
    public static void transformVertex(Packet model, int vertex, Mat4 matrix) {
        float x = (int) model.vertexX[vertex];
        float y = -(int) model.vertexY[vertex];
        float z = -(int) model.vertexZ[vertex];
        // w is 1 so the matrix's translation column applies. X keeps its fraction, while Y and Z
        // are truncated to int.
        float w = 1.0F;
        model.vertexX[vertex] = matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03 * w;
        model.vertexY[vertex] = -(int) (matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13 * w);
        model.vertexZ[vertex] = -(int) (matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23 * w);
    }

    @Override
    public void calculateBoundsCylinder() {
        computeBounds(this);
    }

    public Packet copyAlt(boolean shareFaceAlpha) {
        if (!shareFaceAlpha && oneByte.length < faceCount) {
            oneByte = new byte[faceCount + 100];
        }
        return copyInto(shareFaceAlpha, emptyModel, oneByte);
    }

    FaceRef findBoundingBox(int orientation) {
        for (FaceRef box = this.boundingBox; box != null; box = box.next) {
            if (box.id * -1319241441 == orientation) {
                return box;
            }
        }
        return null;
    }

    @Override
    public byte getOverrideSaturation() {
        // 0 means no saturation override.
        return animation != null ? animation.second : (byte) 0;
    }

    /**
     * boundsState 2 marks sphere bounds. Because this differs from the cylinder state 1, switching
     * between the two kinds always recomputes.
     */
    void computeRadiusAlt() {
        if (boundsState == 2) {
            return;
        }
        boundsState = 2;
        boundingRadius = 0;
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            int x = (int) vertexX[vertex];
            int y = (int) vertexY[vertex];
            int z = (int) vertexZ[vertex];
            int distanceSquared = x * x + z * z + y * y;
            if (distanceSquared > boundingRadius) {
                // boundingRadius temporarily holds the largest squared distance until the square
                // root below.
                boundingRadius = distanceSquared;
            }
        }
        // Adding 0.99 before truncating rounds up unless the root is within 0.01 of an integer.
        // For example, squared 50 gives 8 and squared 49 gives 7.
        boundingRadius = (int) (Math.sqrt(boundingRadius) + 0.99);
        baseHeight = boundingRadius;
        boundingMax = boundingRadius + boundingRadius;
    }

    void computeSphereBounds() {
        if (boundsState == 2) {
            return;
        }
        boundsState = 2;
        boundingRadius = 0;
        for (int vertex = 0; vertex < vertexCount; vertex++) {
            int x = (int) vertexX[vertex];
            int y = (int) vertexY[vertex];
            int z = (int) vertexZ[vertex];
            int distanceSquared = x * x + z * z + y * y;
            if (distanceSquared > boundingRadius) {
                boundingRadius = distanceSquared;
            }
        }
        boundingRadius = (int) (Math.sqrt(boundingRadius) + 0.99);
        baseHeight = boundingRadius;
        boundingMax = boundingRadius + boundingRadius;
    }

    public void drawAtRotation(SoundBank bank, int orientation, int[] values, int x, int y, int z) {
        // Bit 8 of the render flags selects the transformed path.
        if ((client.renderFlags & 8) != 0) {
            applyTransform(bank, orientation, values, x, y, z);
        } else {
            drawUntransformed(bank, orientation, values, x, y, z);
        }
    }

    /**
     * This recomputes cylinder bounds whenever the state is not 1, including right after sphere
     * bounds were computed.
     */
    public int getRadiusAlt() {
        computeBounds(this);
        return boundingRadius;
    }

    public int getRadius2() {
        computeBounds(this);
        return boundingRadius;
    }

    /**
     * State 0 makes the next bounds request recompute, and dropping the list forces every
     * orientation's box to be rebuilt.
     */
    public void reset() {
        boundsState = 0;
        boundingBox = null;
    }
}
