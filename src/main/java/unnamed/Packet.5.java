package unnamed;

import net.runelite.api.Model;

public class Packet extends InventoryOps implements Model {
    public int texturedFaceCount;
    static float[] screenX;
    static float[] screenZ;
    public int uvBufferOffset;
    public byte priority;
    static boolean[] faceClipped = new boolean[6500];
    public byte[] faceAlpha;
    public float[] vertexY;
    static final int ALPHA_TRANSFORM_MODE = 5;
    static float[] screenY;
    byte[] faceFlags;
    static int centerZ;
    static int[] depthBuffer;
    int[] faceVertexB;
    static char[] faceCountPerPriority;
    static char[][] facesByDepth;
    static int[] scratchX;
    static int[] scratchX2;
    public int[] vertexNormalsX;
    static int[] sinTable;
    static int[] cosTable;
    static int[] scratchX3;
    static int[] scratchX4;
    public int vertexCount = 0;
    static byte[] scratchBuffer;
    static Packet emptyModel;
    static final int NEAR_PLANE = 50;
    int[] texturedFaces;
    int[][] boneGroups;
    static Mat4 sharedMatrix;
    static int[] scratchX5;
    public float[] vertexX;
    static int[] colorPalette;
    static boolean[] transformFaces;
    public boolean clickable;
    static int centerX;
    static int centerY;
    int boundsType;
    int[] faceColors1;
    int[] faceColors3;
    public int faceCount = 0;
    public float[] vertexZ;
    int[] faceA;
    static boolean[] faceOffscreen = new boolean[6500];
    static final int MAX_DEPTH = 2500;
    int[] faceColors2;
    public int[] vertexNormalsZ;
    byte[] faceBuckets;
    static int[] projectedDepth;
    int[] faceTextureIds;
    static int[] depthSums;
    int[] faceVertexC;
    short[] faceMaterials;
    static final int MAX_VERTICES = 6000;
    public int bufferOffset;
    static float[] projectedVertex;
    static Packet sharedModel;
    static Mat4 spareMatrix;
    int xyzMag;
    int depthRange;
    public int[] vertexNormalsY;
    int depthOffset;
    int[][] vertexGroups;
    int[][] alphaGroups;
    AxisAlignedBox boundsList;
    ColorOverride colorOverride;
    RenderMode renderMode;
    short overrideFaceLimit;

    // Buckets the visible faces by their average projected depth and draws them back to front.
    public static void drawFaces(Packet model, boolean sortByPriority) {
        if (model == null) {
            model.prepareFaces(sortByPriority);
        }

        // Each face goes into the bucket for the average projected depth of its three vertices
        // plus depthOffset. The counts are incremented and never cleared here, so
        // faceCountPerPriority must already be zero for every bucket in use.
        for (char face = '\0'; face < model.faceCount; face++) {
            // Faces flagged in transformFaces are left out of every bucket.
            if (!transformFaces[face]) {
                int depth = (projectedDepth[model.faceA[face]] + projectedDepth[model.faceVertexB[face]] + projectedDepth[model.faceVertexC[face]]) / 3 + model.depthOffset;
                facesByDepth[depth][faceCountPerPriority[depth]++] = face;
            }
        }

        // The depth-only path runs when there is no faceBuckets array or priority sorting was not
        // asked for. The priority path needs both.
        if (model.faceBuckets == null || !sortByPriority) {
            // Buckets are walked from depthRange - 1 down to 0, so higher-depth faces are drawn
            // first and lower-depth faces paint over them.
            for (int depth = model.depthRange - 1; depth >= 0; depth--) {
                char count = faceCountPerPriority[depth];
                if (count > '\0') {
                    char[] faces = facesByDepth[depth];

                    for (int index = 0; index < count; index++) {
                        model.drawFace(faces[index]);
                    }
                }
            }
        } else {
            model.sortFacesByPriority();
        }
    }

    public void applyFrame(FrameSet frameSet, int frameIndex) {
        if (vertexGroups == null) {
            return;
        }
        // A frame index of -1 means no frame, and the model is left untouched.
        if (frameIndex == -1) {
            return;
        }
        AnimFrame frame = frameSet.frames[frameIndex];
        InputData skeleton = frame.skeleton;
        // The center fields are static and shared by all models. They are zeroed so that values
        // from an earlier transform do not carry into this frame.
        centerX = 0;
        centerY = 0;
        centerZ = 0;
        for (int t = 0; t < frame.transformCount; t++) {
            int group = frame.transformGroups[t];
            transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], frame.translateX[t], frame.translateY[t], frame.translateZ[t]);
        }
        // Bounds are invalidated after the vertices move, so cached extents are recomputed.
        invalidateBounds();
    }

    public void applyInterpolatedFrame(TransformAccumulator accumulator, FrameSet frameSet, int frameIndex, FrameSet nextFrameSet, int nextFrameIndex, int tick, int frameLength) {
        if (vertexGroups != null && frameIndex != -1) {
            AnimFrame frame = frameSet.frames[frameIndex];
            InputData skeleton = frame.skeleton;
            AnimFrame nextFrame = null;
            if (nextFrameSet != null) {
                nextFrame = nextFrameSet.frames[nextFrameIndex];
                // A next frame built on a different skeleton is dropped, and the current frame is
                // applied without it.
                if (nextFrame.skeleton != skeleton) {
                    nextFrame = null;
                }
            }
            accumulator.offsetX = 0.0F;
            accumulator.offsetY = 0.0F;
            accumulator.offsetZ = 0.0F;
            // Time is the whole tick plus the fractional FrameTiming.subTick, so blending can fall
            // between ticks.
            animateInterpolated(accumulator, skeleton, frame, nextFrame, (float) tick + (float) FrameTiming.subTick, frameLength);
            commitAnimation();
        }
    }

    /**
     * priority is zeroed before allocate() and set from the parameter only afterwards. The counts
     * are reset after allocation: the capacities only size the arrays, and the model starts with
     * no vertices or faces.
     */
    public Packet(int vertexCapacity, int faceCapacity, int texturedFaceCapacity, byte priority) {
        this.priority = 0;
        texturedFaceCount = 0;
        clickable = false;
        colorOverride = null;
        renderMode = RenderMode.DEFAULT;
        allocate(vertexCapacity, faceCapacity, texturedFaceCapacity);
        this.priority = priority;
        vertexCount = 0;
        faceCount = 0;
        texturedFaceCount = 0;
    }

    @Override
    public int[] getVertexNormalsY() {
        return vertexNormalsY;
    }

    public static AxisAlignedBox lookupBounds(Packet model, int orientation) {
        for (AxisAlignedBox bounds = model.boundsList; bounds != null; bounds = bounds.next) {
            if (bounds.orientation * 692072880 == orientation) {
                return bounds;
            }
        }
        return null;
    }

    void tintFaces(Animation anim, int frame) {
        final InputData base = anim.skeleton;
        for (int seg = 0; seg < base.count * 1592884162; seg++) {
            // Only groups of ALPHA_TRANSFORM_MODE type change transparency. Groups without a first
            // secondary track, and models without alpha data, are skipped.
            if (base.faceTypes[seg] != ALPHA_TRANSFORM_MODE) {
                continue;
            }
            if (anim.secondaryTracks == null || anim.secondaryTracks[seg] == null || anim.secondaryTracks[seg][0] == null
                    || alphaGroups == null || faceAlpha == null) {
                continue;
            }

            CurveSegment modifier = anim.secondaryTracks[seg][0];
            for (int k : base.faceIndexSets[seg]) {
                // Indices past the end of alphaGroups are ignored rather than read.
                if (k >= alphaGroups.length) {
                    continue;
                }

                int[] group = alphaGroups[k];
                for (int m = 0; m < group.length; m++) {
                    int vert = group[m];
                    // The alpha byte is read as unsigned, 0..255.
                    int cur = faceAlpha[vert] & 0xff;
                    // The curve value is scaled by 255 and added to the current alpha. Example:
                    // cur = 100 and a value of 0.5 give 227. The result is clamped to 0..255
                    // before it is stored.
                    int next = (int) (cur + 255 * modifier.evaluate(frame, 2129606964));

                    if (next < 0) {
                        next = 0;
                    } else if (next > 255) {
                        next = 255;
                    }
                    faceAlpha[vert] = (byte) next;
                }
            }
        }
    }

    @Override
    public int[] getFaceColors2() {
        return faceColors2;
    }

    public Packet copy(boolean shared) {
        return duplicate(shared);
    }

    public void shift(int dx, int dy, int dz) {
        for (int v = 0; v < vertexCount; v++) {
            // Coordinates are truncated to int before the offset is added, so fractional parts are
            // lost.
            vertexX[v] = (int) vertexX[v] + dx;
            vertexY[v] = (int) vertexY[v] + dy;
            vertexZ[v] = (int) vertexZ[v] + dz;
        }
        invalidateBounds();
    }

    void deformBones(BoneSet bones, int frame) {
        deform(bones, frame);
    }

    @Override
    public byte[] getFaceTransparencies() {
        return faceAlpha;
    }

    void deformSkeleton(BoneSet bones, int frame) {
        deform(bones, frame);
    }

    public void applyMaskedFrames(FrameSet primarySet, int primaryIndex, FrameSet secondarySet, int secondaryIndex, int[] mask) {
        if (primaryIndex == -1) {
            return;
        }
        // Without a mask or a secondary frame, only the primary frame is applied, through
        // animate().
        if (mask != null && secondaryIndex != -1) {
            AnimFrame primary = primarySet.frames[primaryIndex];
            AnimFrame secondary = secondarySet.frames[secondaryIndex];
            InputData skeleton = primary.skeleton;
            centerX = 0;
            centerY = 0;
            centerZ = 0;
            int maskIndex = 0;
            int masked = mask[maskIndex++];
            for (int t = 0; t < primary.transformCount; t++) {
                int group = primary.transformGroups[t];
                // The mask must be ascending and must end with a value larger than any group
                // index. Otherwise advancing past the last entry throws
                // ArrayIndexOutOfBoundsException.
                for (; group > masked; masked = mask[maskIndex++]) {}
                // The primary frame moves only groups not in the mask. Type 0 groups run in both
                // passes.
                if (group != masked || skeleton.faceTypes[group] == 0) {
                    transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], primary.translateX[t], primary.translateY[t], primary.translateZ[t]);
                }
            }
            // The center is reset again so the secondary pass does not start from the primary
            // pass's values. The mask is also scanned again from the start.
            centerX = 0;
            centerY = 0;
            centerZ = 0;
            int secondaryMaskIndex = 0;
            int secondaryMasked = mask[secondaryMaskIndex++];
            for (int t = 0; t < secondary.transformCount; t++) {
                int group = secondary.transformGroups[t];
                for (; group > secondaryMasked; secondaryMasked = mask[secondaryMaskIndex++]) {}
                // The secondary frame moves only the masked groups, plus type 0 groups.
                if (group == secondaryMasked || skeleton.faceTypes[group] == 0) {
                    transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], secondary.translateX[t], secondary.translateY[t], secondary.translateZ[t]);
                }
            }
            invalidateBounds();
            return;
        }
        animate(primarySet, primaryIndex);
    }

    @Override
    public int getXYZMag() {
        return xyzMag;
    }

    @Override
    void draw(int orientation, Mat4 view, int x, int y, int z, long tag) {
        if (Renderer.config.mode == 1 && faceAlpha == null) {
            return;
        }
        if (boundsType != 1) {
            computeBounds(this);
        }
        prepare(orientation);
        Transform transform = TransformPool.obtain((byte) -32);
        // The orientation is in 2048 steps per turn, since 0.0030679614 ≈ 2π / 2048. Example: 512
        // becomes π / 2.
        transform.rotation.setAngles(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
        transform.translation.set(x, y, z, (byte) 16);
        Mat4 modelView = MatrixPool.obtain(-342447046);
        Mat4.setFromTransform(modelView, transform, (byte) -66);
        Mat4.multiply(modelView, view, (byte) 1);
        int depth = (int) modelView.projectDepth(0.0F, 0.0F, 0.0F, -1086664329);
        boolean anyVisible = false;
        // Near-plane handling is on when the model origin is within 50 of depthOffset, or whenever
        // the model has face materials.
        boolean nearClip = depth - depthOffset <= 50 || faceMaterials != null;
        boolean interactable = Tags.isInteractable(tag);
        boolean pickPending = false;
        if (interactable && GameState.sceneReady && Constants2.checkVisibility(this, orientation, x, y, z, view, Renderer.getClipLeft(), Renderer.getClipTop(), Renderer.getClipRight(), 1193305995)) {
            if (clickable) {
                ViewProjection.update(view, Renderer.getClipLeft(), Renderer.getClipTop(), Renderer.getClipRight(), -724127860);
                int pickDepth = DepthMath.computeDepth(x - 1026133653 * BaseX.value, y - 1394203465 * BaseY.value, z - 750047687 * BaseZ.value,
                        -1873221071 * CameraX.value, -1944503901 * CameraY.value, 1454834585 * GameState.cameraZ, 2121205605 * CameraPitch.value,
                        CameraYaw.value * -1193086977, -593047404 * ViewScale.value, findBounds(orientation), (byte) -48);
                // The pick depth is pushed 32 units further before the entity is registered.
                pickDepth += 32;
                EntityPicker.register(tag, pickDepth, -420658437);
            } else {
                // Non-clickable interactable models are passed to drawProjected as pending picks
                // instead of being registered here.
                pickPending = true;
            }
        }
        int clipLeft = Renderer.getClipLeft();
        int clipTop = Renderer.getClipTop();
        for (int v = 0; v < vertexCount; v++) {
            modelView.transformPoint((int) vertexX[v], (int) vertexY[v], (int) vertexZ[v], projectedVertex, (byte) 39);
            anyVisible |= VertexProjector.projectVertex(this, v, projectedVertex[0], projectedVertex[1], projectedVertex[2], depth, clipLeft, clipTop, nearClip);
        }
        // The pooled transform and matrix are released before drawing, so the release still
        // happens if drawProjected fails.
        Transform.release(transform, 1404864036);
        modelView.release(-1002519699);
        // Any exception from drawProjected is discarded and draw returns normally.
        try {
            drawProjected(anyVisible, pickPending, clickable, tag);
        } catch (Exception e) {}
    }

    @Override
    public Packet translate(int x, int y, int z) {
        offset(x, y, z);
        return this;
    }

    @Override
    void render(int angleX, int angleY, int angleZ, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int plane, int cullMode, boolean isLocal) {
        drawClipped(angleX, angleY, angleZ, x - cameraX, y - cameraY, z - cameraZ, tag);
    }

    public void applySkeletalAnimation(InputData skeleton, Animation anim, int frame, boolean[] mask, boolean partial, boolean applyBones) {
        BoneSet bones = skeleton.getBones(-279811171);
        if (bones != null) {
            BoneSet.animate(bones, anim, frame, mask, partial, -1992394485);
            if (applyBones) {
                applyBoneTransforms(bones, anim.currentFrame((short) -31981));
            }
        }
        // Alpha tracks are applied only on a full (non-partial) update.
        if (!partial && anim.hasAlphaTracks((byte) 8)) {
            applyTracks(anim, frame);
        }
    }

    public void applyMaskedFrame(FrameSet frameSet, int frameIndex, int[] mask, boolean include) {
        if (mask == null) {
            animate(frameSet, frameIndex);
            return;
        }
        AnimFrame frame = frameSet.frames[frameIndex];
        InputData skeleton = frame.skeleton;
        int maskIndex = 0;
        int masked = mask[maskIndex++];
        centerX = 0;
        centerY = 0;
        centerZ = 0;
        for (int t = 0; t < frame.transformCount; t++) {
            int group = frame.transformGroups[t];
            for (; group > masked; masked = mask[maskIndex++]) {}
            // With include set, only masked groups (and type 0 groups) are applied. Otherwise only
            // unmasked groups are applied. The mask follows the same sorted, sentinel-ended rule
            // as above.
            if (include) {
                if (group == masked || skeleton.faceTypes[group] == 0) {
                    transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], frame.translateX[t], frame.translateY[t], frame.translateZ[t]);
                }
            } else if (group != masked || skeleton.faceTypes[group] == 0) {
                transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], frame.translateX[t], frame.translateY[t], frame.translateZ[t]);
            }
        }
    }

    // Bends the model's vertices to follow the terrain heights under it.
    public Packet contourGround(int[][] heights, int x, int y, int z, boolean copy, int fadeHeight) {
        // Bounds are recomputed first so that xyzMag reflects the current vertices before the
        // footprint test.
        computeBounds(this);
        int minX = x - xyzMag;
        int maxX = x + xyzMag;
        int minZ = z - xyzMag;
        int maxZ = z + xyzMag;
        // Tiles are 128 units wide (>> 7). The +128 keeps tileX + 1 and tileZ + 1, read by the
        // interpolation below, inside the grid. Example: x = 300, xyzMag = 50 gives tiles 1..3,
        // and (350 + 128) >> 7 = 3 must be below heights.length. If the footprint leaves the grid,
        // the model is returned unchanged.
        if (minX >= 0 && (maxX + 128 >> 7 < heights.length && minZ >= 0 && maxZ + 128 >> 7 < heights[0].length)) {
            int minTileX = minX >> 7;
            int maxTileX = maxX + 127 >> 7;
            int minTileZ = minZ >> 7;
            int maxTileZ = maxZ + 127 >> 7;
            // If all four corner tiles are at height y, the ground is treated as flat and this
            // same instance is returned, even when copy is true.
            if (heights[minTileX][minTileZ] == y && heights[maxTileX][minTileZ] == y && heights[minTileX][maxTileZ] == y && heights[maxTileX][maxTileZ] == y) {
                return this;
            }
            Packet result;
            if (copy) {
                result = new Packet(this);
                // The copy gets its own vertexY array, so the loops below read this model's
                // coordinates and write only into the result.
                result.vertexY = new float[result.vertexCount];
            } else {
                result = this;
            }
            if (fadeHeight == 0) {
                for (int v = 0; v < result.vertexCount; v++) {
                    int worldX = (int) vertexX[v] + x;
                    int worldZ = (int) vertexZ[v] + z;
                    // fracX and fracZ are the position inside the tile, 0..127. They drive a
                    // bilinear blend of the four surrounding tile heights.
                    int fracX = worldX & 0x7f;
                    int fracZ = worldZ & 0x7f;
                    int tileX = worldX >> 7;
                    int tileZ = worldZ >> 7;
                    // Example: heights 100 and 228 with fracX = 32 give (100 * 96 + 228 * 32) >> 7
                    // = 132, a quarter of the way across.
                    int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ)
                            + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                    // Each vertex is raised by the ground height minus y, so it keeps its height
                    // relative to the terrain under it.
                    result.vertexY[v] = (int) vertexY[v] + ground - y;
                }
            } else {
                for (int v = 0; v < result.vertexCount; v++) {
                    // heightRatio is the vertex's negated height shifted left 16 bits, divided by
                    // the model-height term, which must be nonzero. Vertices at or above
                    // fadeHeight on this scale are not moved.
                    int heightRatio = (-(int) vertexY[v] << 16) / (modelHeight * -1631679313);
                    if (heightRatio < fadeHeight) {
                        int worldX = (int) vertexX[v] + x;
                        int worldZ = (int) vertexZ[v] + z;
                        int fracX = worldX & 0x7f;
                        int fracZ = worldZ & 0x7f;
                        int tileX = worldX >> 7;
                        int tileZ = worldZ >> 7;
                        int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ)
                                + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        // The terrain offset fades linearly with height. At heightRatio =
                        // fadeHeight / 2 a vertex gets half of ground - y; at 0 it gets all of it.
                        result.vertexY[v] = (int) vertexY[v] + (ground - y) * (fadeHeight - heightRatio) / fadeHeight;
                    } else {
                        // The unchanged Y is still copied, because a copied result has a fresh,
                        // empty vertexY array.
                        result.vertexY[v] = vertexY[v];
                    }
                }
            }
            result.invalidateBounds();
            return result;
        }
        return this;
    }

    /**
     * A vertex at (x, z) moves to (z, -x). Example: (10, 0) becomes (0, -10). Y is unchanged.
     */
    public void rotate90() {
        for (int v = 0; v < vertexCount; v++) {
            int oldX = (int) vertexX[v];
            vertexX[v] = vertexZ[v];
            vertexZ[v] = -oldX;
        }
        invalidateBounds();
    }

    public static void setRenderMode(Packet model, RenderMode renderMode) {
        if (model == null) {
            model.rotateY90Ccw();
        }
        model.renderMode = renderMode;
    }

    @Override
    public void drawOrtho(int zero, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera, int zoom) {
        renderOrtho(zero, xRotate, yRotate, zRotate, xCamera, yCamera, zCamera, zoom);
    }

    @Override
    public int getUvBufferOffset() {
        return uvBufferOffset;
    }

    public void rotateQuarterTurn() {
        for (int v = 0; v < vertexCount; v++) {
            int oldX = (int) vertexX[v];
            vertexX[v] = vertexZ[v];
            vertexZ[v] = -oldX;
        }
        invalidateBounds();
    }

    public void rotateY90Ccw() {
        for (int v = 0; v < vertexCount; v++) {
            int oldX = (int) vertexX[v];
            vertexX[v] = vertexZ[v];
            vertexZ[v] = -oldX;
        }
        invalidateBounds();
    }

    public void turnCounterClockwise() {
        for (int v = 0; v < vertexCount; v++) {
            int oldX = (int) vertexX[v];
            vertexX[v] = vertexZ[v];
            vertexZ[v] = -oldX;
        }
        invalidateBounds();
    }

    // Accumulates per-vertex normals from the face normals, scaled to length 256.
    public void computeNormals() {
        // Normals are built once, when vertexNormalsX is still null, and only when bit 4 of
        // client.renderFlags is set.
        if (vertexNormalsX == null && (client.renderFlags & 4) == 4) {
            int verticesCount = getVerticesCount();
            vertexNormalsX = new int[verticesCount];
            vertexNormalsY = new int[verticesCount];
            vertexNormalsZ = new int[verticesCount];
            int[] faceIndices1 = getFaceIndices1();
            int[] faceIndices2 = getFaceIndices2();
            int[] faceIndices3 = getFaceIndices3();
            float[] verticesX = getVerticesX();
            float[] verticesY = getVerticesY();
            float[] verticesZ = getVerticesZ();
            for (int face = 0; face < getFaceCount(); face++) {
                int a = faceIndices1[face];
                int b = faceIndices2[face];
                int c = faceIndices3[face];
                int abX = (int) (verticesX[b] - verticesX[a]);
                int abY = (int) (verticesY[b] - verticesY[a]);
                int abZ = (int) (verticesZ[b] - verticesZ[a]);
                int acX = (int) (verticesX[c] - verticesX[a]);
                int acY = (int) (verticesY[c] - verticesY[a]);
                int acZ = (int) (verticesZ[c] - verticesZ[a]);
                int normalX = abY * acZ - acY * abZ;
                int normalY = abZ * acX - acZ * abX;
                int normalZ = abX * acY - acX * abY;
                // Each face normal is halved until every component is within ±8192. That keeps the
                // sum of squares within int range, since 3 * 8192² = 201,326,592. Halving all
                // three components keeps the direction.
                while (normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192) {
                    normalX >>= 1;
                    normalY >>= 1;
                    normalZ >>= 1;
                }
                int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
                // A degenerate face has length 0. Using 1 avoids a division by zero, and the face
                // then adds a zero vector.
                if (length <= 0) {
                    length = 1;
                }
                // Each face adds a vector of length about 256 to each of its vertices. The
                // per-vertex sums are not renormalized, so a vertex shared by n faces can reach
                // about 256 * n.
                int unitX = normalX * 256 / length;
                int unitY = normalY * 256 / length;
                int unitZ = normalZ * 256 / length;
                vertexNormalsX[a] += unitX;
                vertexNormalsY[a] += unitY;
                vertexNormalsZ[a] += unitZ;
                vertexNormalsX[b] += unitX;
                vertexNormalsY[b] += unitY;
                vertexNormalsZ[b] += unitZ;
                vertexNormalsX[c] += unitX;
                vertexNormalsY[c] += unitY;
                vertexNormalsZ[c] += unitZ;
            }
        }
    }

    public void blendMaskedFrames(FrameSet primarySet, int primaryIndex, FrameSet secondarySet, int secondaryIndex, int[] mask) {
        if (primaryIndex == -1) {
            return;
        }
        if (mask != null && secondaryIndex != -1) {
            AnimFrame primary = primarySet.frames[primaryIndex];
            AnimFrame secondary = secondarySet.frames[secondaryIndex];
            InputData skeleton = primary.skeleton;
            centerX = 0;
            centerY = 0;
            centerZ = 0;
            int maskIndex = 0;
            int masked = mask[maskIndex++];
            for (int t = 0; t < primary.transformCount; t++) {
                int group = primary.transformGroups[t];
                for (; group > masked; masked = mask[maskIndex++]) {}
                if (group != masked || skeleton.faceTypes[group] == 0) {
                    transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], primary.translateX[t], primary.translateY[t], primary.translateZ[t]);
                }
            }
            centerX = 0;
            centerY = 0;
            centerZ = 0;
            int secondaryMaskIndex = 0;
            int secondaryMasked = mask[secondaryMaskIndex++];
            for (int t = 0; t < secondary.transformCount; t++) {
                int group = secondary.transformGroups[t];
                for (; group > secondaryMasked; secondaryMasked = mask[secondaryMaskIndex++]) {}
                if (group == secondaryMasked || skeleton.faceTypes[group] == 0) {
                    transform(skeleton.faceTypes[group], skeleton.faceIndexSets[group], secondary.translateX[t], secondary.translateY[t], secondary.translateZ[t]);
                }
            }
            invalidateBounds();
            return;
        }
        animate(primarySet, primaryIndex);
    }

    @Override
    public AxisAlignedBox getAABB(int orientation) {
        calculateExtreme(orientation);
        AxisAlignedBox bounds = getBounds(orientation);
        // The assert is checked only when assertions are enabled. Otherwise a null result is
        // returned as is.
        assert bounds != null;
        return bounds;
    }

    public void rotateY180() {
        for (int v = 0; v < vertexCount; v++) {
            // Negating X and Z turns the model half a turn about Y.
            vertexX[v] = -(int) vertexX[v];
            vertexZ[v] = -(int) vertexZ[v];
        }
        invalidateBounds();
    }

    public void rotateY90Cw() {
        for (int v = 0; v < vertexCount; v++) {
            // A vertex at (x, z) moves to (-z, x). Example: (10, 0) becomes (0, 10).
            int oldZ = (int) vertexZ[v];
            vertexZ[v] = vertexX[v];
            vertexX[v] = -oldZ;
        }
        invalidateBounds();
    }

    public void clearColorOverride() {
        colorOverride = null;
    }

    public void turnClockwise() {
        for (int v = 0; v < vertexCount; v++) {
            int oldZ = (int) vertexZ[v];
            vertexZ[v] = vertexX[v];
            vertexX[v] = -oldZ;
        }
        invalidateBounds();
    }

    @Override
    void drawDirect(int orientation, Mat4 view, int x, int y, int z, long tag) {
        if (Renderer.config.mode == 1 && faceAlpha == null) {
            return;
        }
        if (boundsType != 1) {
            computeBounds(this);
        }
        prepare(orientation);
        Transform transform = TransformPool.obtain((byte) -21);
        transform.rotation.setAngles(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
        transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
        transform.translation.set(x, y, z, (byte) 16);
        Mat4 modelView = MatrixPool.obtain(1607694301);
        Mat4.setFromTransform(modelView, transform, (byte) -51);
        Mat4.multiply(modelView, view, (byte) 14);
        int depth = (int) modelView.projectDepth(0.0F, 0.0F, 0.0F, -1515117275);
        boolean anyVisible = false;
        // The same near-plane rule as in draw applies: within 50 of depthOffset, or any face
        // materials present.
        boolean nearClip = depth - depthOffset <= 50 || faceMaterials != null;
        boolean interactable = Tags.isInteractable(tag);
        boolean pickPending = false;
        if (interactable && GameState.sceneReady && Constants2.checkVisibility(this, orientation, x, y, z, view, Renderer.getClipLeft(), Renderer.getClipTop(), Renderer.getClipRight(), -209437847)) {
            if (clickable) {
                ViewProjection.update(view, Renderer.getClipLeft(), Renderer.getClipTop(), Renderer.getClipRight(), -1762622699);
                int pickDepth = DepthMath.computeDepth(x - 1026133653 * BaseX.value, y - 1394203465 * BaseY.value, z - 750047687 * BaseZ.value,
                        244444019 * CameraX.value, -1944503901 * CameraY.value, 1454834585 * GameState.cameraZ, 2121205605 * CameraPitch.value,
                        CameraYaw.value * 1132419157, -268644855 * ViewScale.value, findBounds(orientation), (byte) -73);
                pickDepth += 32;
                EntityPicker.register(tag, pickDepth, 64061234);
            } else {
                pickPending = true;
            }
        }
        int clipLeft = Renderer.getClipLeft();
        int clipTop = Renderer.getClipTop();
        for (int v = 0; v < vertexCount; v++) {
            modelView.transformPoint((int) vertexX[v], (int) vertexY[v], (int) vertexZ[v], projectedVertex, (byte) -9);
            anyVisible |= VertexProjector.projectVertex(this, v, projectedVertex[0], projectedVertex[1], projectedVertex[2], depth, clipLeft, clipTop, nearClip);
        }
        Transform.release(transform, 301128014);
        modelView.release(1661642523);
        try {
            drawProjected(anyVisible, pickPending, clickable, tag);
        } catch (Exception e) {}
    }

    public void rotateX(int angle) {
        // angle indexes sinTable and cosTable, whose values are scaled by 65536 as the >> 16
        // implies. Example: cos = 65536 and sin = 0 leave the vertices unchanged.
        int sin = sinTable[angle];
        int cos = cosTable[angle];
        for (int v = 0; v < vertexCount; v++) {
            // newY is kept in a local because the Z line below still needs the old Y.
            int newY = (int) vertexY[v] * cos - (int) vertexZ[v] * sin >> 16;
            vertexZ[v] = (int) vertexY[v] * sin + (int) vertexZ[v] * cos >> 16;
            vertexY[v] = newY;
        }
        invalidateBounds();
    }

    boolean isOverridden(int face) {
        // Faces with an index below overrideFaceLimit count as overridden.
        return face < overrideFaceLimit;
    }

    AxisAlignedBox findBounds(int orientation) {
        for (AxisAlignedBox bounds = this.boundsList; bounds != null; bounds = bounds.next) {
            if (bounds.orientation * 1080866469 == orientation) {
                return bounds;
            }
        }
        return null;
    }

    public void applyTransform(int type, int[] groups, int dx, int dy, int dz) {
        transform(type, groups, dx, dy, dz);
    }

    public void scale(int scaleX, int scaleY, int scaleZ) {
        for (int v = 0; v < vertexCount; v++) {
            // 128 means 1.0. Example: scaleX = 256 doubles X and 64 halves it. The integer
            // division truncates toward zero.
            vertexX[v] = (int) vertexX[v] * scaleX / 128;
            vertexY[v] = (int) vertexY[v] * scaleY / 128;
            vertexZ[v] = (int) vertexZ[v] * scaleZ / 128;
        }
        invalidateBounds();
    }
}
