package unnamed;

import net.runelite.api.Model;

/**
 * One mesh: float vertex positions, per-face vertex indices, colours, textures and alpha, plus
 * cached bounds. Projection and drawing go through the static scratch arrays.
 */
public class Packet extends InventoryOps implements Model {
   /**
    * Vertex-indexed scratch shared by every model. Each projection overwrites it, so one model's
    * projection and drawing must finish before another starts.
    */
   static float[] screenX;
   static float[] screenZ;
   /**
    * Per-face scratch sized for 6500 faces, so a model whose faceCount is larger overruns these
    * arrays.
    */
   static boolean[] faceBackfacing = new boolean[6500];
   public byte[] faceAlpha;
   public float[] vertexY;
   static float[] scratchFloats;
   static final int ALPHA_TRANSFORM_MODE = 5;
   static float[] screenY;
   byte[] faceBias;
   static int centerZ;
   static int[] cameraX;
   static int[] cameraY;
   int[] faceVertexB;
   static int[][] faceLists;
   static int[] priorityDepths;
   static int[] priorityDepthSums;
   static boolean allowStaticFaces;
   static int[] sinTable;
   static int[] cosTable;
   static int[] colorPalette;
   static int[] divTable;
   static int[] cameraZ;
   public int vertexCount = 0;
   static byte[] scratchBuffer;
   static final int DEFAULT_VERTEX_CAPACITY = 50;
   int[] faceColorA;
   static int[] clippedX;
   public float[] vertexX;
   static int[] clippedY;
   public boolean boundingBoxUsed;
   int boundsState;
   int[] faceGroups;
   public short[] faceAlphas;
   int[] faceBones;
   public int faceCount = 0;
   public float[] vertexZ;
   int[] faceA;
   static boolean[] faceClipped = new boolean[6500];
   static Mat4 transform;
   int[] faceColorB;
   int[] faceTextureCoordB;
   byte[] faceBuckets;
   byte[] faceLabels;
   static int[] projectedDepth;
   int[] textureFaceA;
   static int[] faceHsl;
   int[] faceVertexC;
   int[] faceColorC;
   short[] faceTextures;
   int[] textureFaceC;
   static Packet scratchModel;
   int maxY;
   int boundingRadius;
   public int bufferOffset;
   int boundingMax;
   int baseHeight;

   public void loadAnimated(InputData input, Animation animation, int frame, boolean[] mask, boolean skipAlpha, boolean applySkeleton) {
      ModelPart part = input.getModelPart(948709349);
      if (part != null) {
         ModelPart.apply(part, animation, frame, mask, skipAlpha, -1946526121);
         // The skeleton is applied only when a model part was found.
         if (applySkeleton) {
            this.applyTo(part, animation.getSequenceIdShort((short) -1900));
         }
      }

      // Face alpha animation runs whenever skipAlpha is false and the animation has flag 8 set,
      // even when no model part was found.
      if (!skipAlpha && animation.isFlagged((byte) 8)) {
         this.applyFaceAlphaAnim(animation, frame);
      }

   }

   public final void transformAndProject(int pitch, int yaw, int roll, int cameraPitch, int x, int y, int z) {
      // boundsState 2 marks the radius as computed. Any other value recomputes it first.
      if (this.boundsState != 2) {
         this.computeRadius();
      }

      int centerX = Rasterizer3D.getCenterX();
      int centerY = Rasterizer3D.getCenterY();
      // The trig tables are fixed point with 16 fraction bits, hence every product is shifted
      // right by 16.
      int pitchSin = Packet.sinTable[pitch];
      int pitchCos = Packet.cosTable[pitch];
      int yawSin = Packet.sinTable[yaw];
      int yawCos = Packet.cosTable[yaw];
      int rollSin = Packet.sinTable[roll];
      int rollCos = Packet.cosTable[roll];
      int cameraSin = Packet.sinTable[cameraPitch];
      int cameraCos = Packet.cosTable[cameraPitch];
      // Depth of the model origin. Each vertex stores its depth relative to this, so
      // projectedDepth is 0 at the origin's depth and negative for vertices in front of it.
      int depthOffset = y * cameraSin + z * cameraCos >> 16;

      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int vx = (int)this.vertexX[vertex];
         int vy = (int)this.vertexY[vertex];
         int vz = (int)this.vertexZ[vertex];
         // Rotations run roll, then pitch, then yaw, and reordering changes the result. A zero
         // angle skips its step.
         if (roll != 0) {
            int rotated = vy * rollSin + vx * rollCos >> 16;
            vy = vy * rollCos - vx * rollSin >> 16;
            vx = rotated;
         }

         if (pitch != 0) {
            int rotated = vy * pitchCos - vz * pitchSin >> 16;
            vz = vy * pitchSin + vz * pitchCos >> 16;
            vy = rotated;
         }

         if (yaw != 0) {
            int rotated = vz * yawSin + vx * yawCos >> 16;
            vz = vz * yawCos - vx * yawSin >> 16;
            vx = rotated;
         }

         int worldX = vx + x;
         int worldY = vy + y;
         int worldZ = vz + z;
         int viewY = worldY * cameraCos - worldZ * cameraSin >> 16;
         int viewZ = worldY * cameraSin + worldZ * cameraCos >> 16;
         Packet.projectedDepth[vertex] = viewZ - depthOffset;
         Packet.screenX[vertex] = centerX + worldX * Rasterizer3D.getZoom() / viewZ;
         Packet.screenY[vertex] = centerY + viewY * Rasterizer3D.getZoom() / viewZ;
         Packet.screenZ[vertex] = viewZ;
         // drawFace2 reads these camera-space values for near-plane clipping and texture mapping.
         if (this.faceTextures != null) {
            Packet.cameraX[vertex] = worldX;
            Packet.cameraY[vertex] = viewY;
            Packet.cameraZ[vertex] = viewZ;
         }
      }

      // Any exception while drawing is discarded, so a failure leaves whatever faces were already
      // drawn.
      try {
         this.renderFaces(false, false, false, 0L);
      } catch (Exception ignored) {
      }

   }

   public Packet transformedCopy(int[][] tileHeights, int x, int y, int z, boolean flag, int mode) {
      return fitToTerrain(this, tileHeights, x, y, z, flag, mode);
   }

   void renderOnClientThread(int angle, int[] data, int x, int y, int z) {
      // The assert only runs with assertions enabled. Otherwise nothing checks the thread here.
      assert ClientRef.client.isClientThread();
      this.drawAtRotation(SoundBank.EMPTY, angle, data, x, y, z);
   }

   @Override
   public int[] getTexIndices2() {
      return this.faceTextureCoordB;
   }

   public static void scaleModel(Packet model, int scaleX, int scaleY, int scaleZ) {
      if (model == null) {
         model.renderByPriority();
      } else {
         for(int vertex = 0; vertex < model.vertexCount; ++vertex) {
            model.vertexX[vertex] = (int)model.vertexX[vertex] * scaleX / 2012126595;
            model.vertexY[vertex] = (int)model.vertexY[vertex] * scaleY / -1126491420;
            model.vertexZ[vertex] = (int)model.vertexZ[vertex] * scaleZ / 128;
         }

         model.clearCache();
      }
   }

   public void prepareVertices() {
      this.computeRadius();
   }

   public void animate(Animation animation, int frame) {
      this.applyFaceAlphaAnim(animation, frame);
   }

   /**
    * Scales are in 1/128 units: 128 leaves a vertex unchanged, 256 doubles it and 64 halves it.
    */
   public void scale3(int scaleX, int scaleY, int scaleZ) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = scaleX * this.vertexX[vertex] / 128.0F;
         this.vertexY[vertex] = scaleY * this.vertexY[vertex] / 128.0F;
         this.vertexZ[vertex] = scaleZ * this.vertexZ[vertex] / 128.0F;
      }

      // The extents changed, so the cached bounds are refreshed.
      this.refreshBounds();
   }

   public void allocateFaceFlags(int start, int count, int end) {
      // faceAlphas is allocated only when bit 64 of modelFlags is set. Otherwise the existing
      // array is kept.
      if ((client.modelFlags & 64) != 0) {
         this.faceAlphas = new short[count];
      }

   }

   public Packet loadWithBuffer(SoundBank buffer, boolean flag) {
      // Only when flag is false is a too-small buffer replaced, with room for 100 more faces than
      // are needed now.
      if (!flag && buffer.data.length < this.faceCount) {
         buffer.data = new byte[this.faceCount + 100];
      }

      return this.copyModel(flag, buffer.config, buffer.data);
   }

   @Override
   public int getBufferOffset() {
      return this.bufferOffset;
   }

   /**
    * Negating X and Z is a half turn about the vertical axis, and heights stay the same.
    * rotateY180Ccw relies on this and changes the model in place.
    */
   public void mirrorXZ() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         this.vertexX[vertex] = -this.vertexX[vertex];
         this.vertexZ[vertex] = -this.vertexZ[vertex];
      }

      this.refreshBounds();
   }

   /**
    * Turns vertices in the Y–Z plane. X is unchanged.
    */
   public void rotateYByAngle(int angle) {
      int sin = Packet.sinTable[angle];
      int cos = Packet.cosTable[angle];

      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int rotatedY = (int)this.vertexY[vertex] * cos - (int)this.vertexZ[vertex] * sin >> 16;
         // The new Z is taken from the original Y, which is why the rotated Y is held back until
         // after.
         this.vertexZ[vertex] = (int)this.vertexY[vertex] * sin + (int)this.vertexZ[vertex] * cos >> 16;
         this.vertexY[vertex] = rotatedY;
      }

      this.clearCache();
   }

   @Override
   public Packet rotateY180Ccw() {
      this.mirrorXZ();
      return this;
   }

   @Override
   public int[] getFaceColors3() {
      return this.faceColorC;
   }

   @Override
   public float[] getVerticesX() {
      return this.vertexX;
   }

   public static void computeBounds2(Packet model) {
      if (model == null) {
         model.resetBounds();
         return;
      }

      // boundsState 1 means these bounds are current. A recompute zeroes maxY and the radius first
      // so they can only grow from there.
      if (model.boundsState == 1) {
         return;
      }

      model.boundsState = 1;
      model.minY = 0;
      model.maxY = 0;
      model.boundingRadius = 0;

      for(int vertex = 0; vertex < model.vertexCount; ++vertex) {
         int vx = (int)model.vertexX[vertex];
         int vy = (int)model.vertexY[vertex];
         int vz = (int)model.vertexZ[vertex];
         if (-vy > model.minY * 1157180528) {
            model.minY = -vy * 2055393582;
         }

         if (vy > model.maxY) {
            model.maxY = vy;
         }

         // The radius is horizontal only, from X and Z. Y is tracked separately.
         int radiusSquared = vx * vx + vz * vz;
         if (radiusSquared > model.boundingRadius) {
            model.boundingRadius = radiusSquared;
         }
      }

      // Adding 0.99 before truncating rounds up unless the root is whole: sqrt(26) ≈ 5.10 gives 6,
      // while sqrt(25) gives 5.
      model.boundingRadius = (int)(Math.sqrt((double)model.boundingRadius) + 0.99);
      model.baseHeight = (int)(Math.sqrt((double)(model.boundingRadius * model.boundingRadius + model.minY * 1319277743 * (model.minY * 1538440141))) + 0.99);
      model.boundingMax = model.baseHeight + (int)(Math.sqrt((double)(model.boundingRadius * model.boundingRadius + model.maxY * model.maxY)) + 0.99);
   }

   public Packet copyWithScratch(boolean flag) {
      if (!flag && scratchBuffer.length < this.faceCount) {
         scratchBuffer = new byte[this.faceCount - 1952482543];
      }

      return this.copyTo(flag, scratchModel, scratchBuffer);
   }

   // Draws one face; corners closer than z = 50 are clipped against that near plane.
   final void drawFace2(int face) {
      int centerX = Rasterizer3D.getCenterX();
      int centerY = Rasterizer3D.getCenterY();
      int count = 0;
      int a = this.faceA[face];
      int b = this.faceVertexB[face];
      int c = this.faceVertexC[face];
      int depthA = Packet.cameraZ[a];
      int depthB = Packet.cameraZ[b];
      int depthC = Packet.cameraZ[c];
      if (this.faceAlpha == null) {
         Rasterizer3D.state.alpha = 0;
      } else {
         // Alpha is read as an unsigned byte. Without an alpha array the face is drawn with alpha
         // 0.
         Rasterizer3D.state.alpha = this.faceAlpha[face] & 255;
      }

      // Each corner either passes through as projected or, when nearer than 50, is replaced by the
      // points where its two edges cross z = 50, taking the previous corner's edge before the next
      // so the polygon keeps its winding. One corner behind gives four points, two behind give
      // three, and all three behind give none, so nothing is drawn.
      if (depthA >= 50) {
         Packet.clippedX[count] = (int)Packet.screenX[a];
         Packet.clippedY[count] = (int)Packet.screenY[a];
         Packet.scratchFloats[count] = Packet.screenZ[a];
         Packet.faceHsl[count++] = this.faceColorA[face];
      } else {
         int startX = Packet.cameraX[a];
         int startY = Packet.cameraY[a];
         int color = this.faceColorA[face];
         if (depthC >= 50) {
            // t is applied as a 16.16 fraction of the edge from A toward C, so t = 32768 puts the
            // new point halfway along it, at depth exactly 50. Its colour is blended by the same
            // fraction.
            int t = (50 - depthA) * Packet.divTable[depthC - depthA];
            // Points on the near plane are projected here at depth 50, because screenX and screenY
            // for this corner were computed from its real depth.
            Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[c] - startX) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[c] - startY) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.scratchFloats[count] = 50.0F;
            Packet.faceHsl[count++] = color + ((this.faceColorC[face] - color) * t >> 16);
         }

         if (depthB >= 50) {
            int t = (50 - depthA) * Packet.divTable[depthB - depthA];
            Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[b] - startX) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[b] - startY) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.scratchFloats[count] = 50.0F;
            Packet.faceHsl[count++] = color + ((this.faceColorB[face] - color) * t >> 16);
         }
      }

      if (depthB >= 50) {
         Packet.clippedX[count] = (int)Packet.screenX[b];
         Packet.clippedY[count] = (int)Packet.screenY[b];
         Packet.scratchFloats[count] = Packet.screenZ[b];
         Packet.faceHsl[count++] = this.faceColorB[face];
      } else {
         int startX = Packet.cameraX[b];
         int startY = Packet.cameraY[b];
         int color = this.faceColorB[face];
         if (depthA >= 50) {
            int t = (50 - depthB) * Packet.divTable[depthA - depthB];
            Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[a] - startX) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[a] - startY) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.scratchFloats[count] = 50.0F;
            Packet.faceHsl[count++] = color + ((this.faceColorA[face] - color) * t >> 16);
         }

         if (depthC >= 50) {
            int t = (50 - depthB) * Packet.divTable[depthC - depthB];
            Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[c] - startX) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[c] - startY) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.scratchFloats[count] = 50.0F;
            Packet.faceHsl[count++] = color + ((this.faceColorC[face] - color) * t >> 16);
         }
      }

      if (depthC >= 50) {
         Packet.clippedX[count] = (int)Packet.screenX[c];
         Packet.clippedY[count] = (int)Packet.screenY[c];
         Packet.scratchFloats[count] = Packet.screenZ[c];
         Packet.faceHsl[count++] = this.faceColorC[face];
      } else {
         int startX = Packet.cameraX[c];
         int startY = Packet.cameraY[c];
         int color = this.faceColorC[face];
         if (depthB >= 50) {
            int t = (50 - depthC) * Packet.divTable[depthB - depthC];
            Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[b] - startX) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[b] - startY) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.scratchFloats[count] = 50.0F;
            Packet.faceHsl[count++] = color + ((this.faceColorB[face] - color) * t >> 16);
         }

         if (depthA >= 50) {
            int t = (50 - depthC) * Packet.divTable[depthA - depthC];
            Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[a] - startX) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[a] - startY) * t >> 16)) * Rasterizer3D.getZoom() / 50;
            Packet.scratchFloats[count] = 50.0F;
            Packet.faceHsl[count++] = color + ((this.faceColorA[face] - color) * t >> 16);
         }
      }

      int x0 = Packet.clippedX[0];
      int x1 = Packet.clippedX[1];
      int x2 = Packet.clippedX[2];
      int y0 = Packet.clippedY[0];
      int y1 = Packet.clippedY[1];
      int y2 = Packet.clippedY[2];
      // Twice the per-face bias is taken off each corner depth, so a bias of 3 treats every corner
      // as 6 units nearer.
      int depthBias = this.faceBias == null ? 0 : this.faceBias[face] * 2;
      float z0 = ClientState2.toDepth(Packet.scratchFloats[0] - depthBias, (short)25100);
      float z1 = ClientState2.toDepth(Packet.scratchFloats[1] - depthBias, (short)24667);
      float z2 = ClientState2.toDepth(Packet.scratchFloats[2] - depthBias, (short)18620);
      // The clip flag lives in shared rasterizer state. It is cleared for every face and set only
      // when some x falls outside 0..clipMaxX.
      Rasterizer3D.state.clipEdges = false;
      int clipMaxX = Rasterizer3D.getClipMaxX();
      // Three points is either the unclipped triangle or the one left after two corners were
      // clipped.
      if (count == 3) {
         if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > clipMaxX || x1 > clipMaxX || x2 > clipMaxX) {
            Rasterizer3D.state.clipEdges = true;
         }

         this.drawFaceTriangle(face, y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.faceHsl[0], Packet.faceHsl[1], Packet.faceHsl[2]);
      }

      // A four-point result is drawn as the fan (0,1,2) and (0,2,3).
      if (count == 4) {
         if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > clipMaxX || x1 > clipMaxX || x2 > clipMaxX || Packet.clippedX[3] < 0 || Packet.clippedX[3] > clipMaxX) {
            Rasterizer3D.state.clipEdges = true;
         }

         // Both halves reuse the same three texture reference points, so clipping never has to
         // make new texture coordinates.
         if (this.faceTextures != null && this.faceTextures[face] != -1) {
            int texA;
            int texB;
            int texC;
            // The label byte is read as unsigned. -1 means the face maps its texture from its own
            // three vertices.
            if (this.faceLabels != null && this.faceLabels[face] != -1) {
               int label = this.faceLabels[face] & 255;
               texA = this.textureFaceA[label];
               texB = this.faceTextureCoordB[label];
               texC = this.textureFaceC[label];
            } else {
               texA = a;
               texB = b;
               texC = c;
            }

            short texture = this.faceTextures[face];
            // A third colour of -1 marks a flat face, drawn with colour A on every corner.
            // Otherwise the interpolated per-point colours are used.
            if (this.faceColorC[face] == -1) {
               Rasterizer3D.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, this.faceColorA[face], this.faceColorA[face], this.faceColorA[face], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
               Rasterizer3D.drawTexturedTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], this.faceColorA[face], this.faceColorA[face], this.faceColorA[face], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
            } else {
               Rasterizer3D.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.faceHsl[0], Packet.faceHsl[1], Packet.faceHsl[2], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
               Rasterizer3D.drawTexturedTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], Packet.faceHsl[0], Packet.faceHsl[2], Packet.faceHsl[3], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
            }
         } else {
            boolean withinLimit = this.isWithinLimit(face);
            if (this.faceColorC[face] == -1 && withinLimit) {
               int rgb = Packet.colorPalette[this.faceColorA[face]];
               Rasterizer3D.drawFlatTriangleLimited(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgb);
               Rasterizer3D.drawFlatTriangleLimited(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], rgb);
            } else if (this.faceColorC[face] == -1) {
               int rgb = Packet.colorPalette[this.faceColorA[face]];
               Rasterizer3D.drawFlatTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgb);
               Rasterizer3D.drawFlatTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], rgb);
            } else if (withinLimit) {
               Rasterizer3D.drawShadedTriangleLimited(y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.faceHsl[0], Packet.faceHsl[1], Packet.faceHsl[2]);
               Rasterizer3D.drawShadedTriangleLimited(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], Packet.faceHsl[0], Packet.faceHsl[2], Packet.faceHsl[3]);
            } else {
               Rasterizer3D.drawShadedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.faceHsl[0], Packet.faceHsl[1], Packet.faceHsl[2]);
               Rasterizer3D.drawShadedTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], Packet.faceHsl[0], Packet.faceHsl[2], Packet.faceHsl[3]);
            }
         }
      }

   }

   /**
    * Same transform as transformAndProject, but every vertex projects at fixedDepth, so screen
    * size does not shrink with distance. projectedDepth still holds the true relative depth.
    */
   public final void transformProjectScaled(int pitch, int yaw, int roll, int cameraPitch, int x, int y, int z, int fixedDepth) {
      if (this.boundsState != 2) {
         this.computeRadius();
      }

      int centerX = Rasterizer3D.getCenterX();
      int centerY = Rasterizer3D.getCenterY();
      int pitchSin = Packet.sinTable[pitch];
      int pitchCos = Packet.cosTable[pitch];
      int yawSin = Packet.sinTable[yaw];
      int yawCos = Packet.cosTable[yaw];
      int rollSin = Packet.sinTable[roll];
      int rollCos = Packet.cosTable[roll];
      int cameraSin = Packet.sinTable[cameraPitch];
      int cameraCos = Packet.cosTable[cameraPitch];
      int depthOffset = y * cameraSin + z * cameraCos >> 16;

      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int vx = (int)this.vertexX[vertex];
         int vy = (int)this.vertexY[vertex];
         int vz = (int)this.vertexZ[vertex];
         if (roll != 0) {
            int rotated = vy * rollSin + vx * rollCos >> 16;
            vy = vy * rollCos - vx * rollSin >> 16;
            vx = rotated;
         }

         if (pitch != 0) {
            int rotated = vy * pitchCos - vz * pitchSin >> 16;
            vz = vy * pitchSin + vz * pitchCos >> 16;
            vy = rotated;
         }

         if (yaw != 0) {
            int rotated = vz * yawSin + vx * yawCos >> 16;
            vz = vz * yawCos - vx * yawSin >> 16;
            vx = rotated;
         }

         int worldX = vx + x;
         int worldY = vy + y;
         int worldZ = vz + z;
         int viewY = worldY * cameraCos - worldZ * cameraSin >> 16;
         int viewZ = worldY * cameraSin + worldZ * cameraCos >> 16;
         Packet.projectedDepth[vertex] = viewZ - depthOffset;
         // Screen position uses the fixed depth instead of the vertex depth
         Packet.screenX[vertex] = centerX + worldX * Rasterizer3D.getZoom() / fixedDepth;
         Packet.screenY[vertex] = centerY + viewY * Rasterizer3D.getZoom() / fixedDepth;
         Packet.screenZ[vertex] = fixedDepth;
         if (this.faceTextures != null) {
            Packet.cameraX[vertex] = worldX;
            Packet.cameraY[vertex] = viewY;
            Packet.cameraZ[vertex] = viewZ;
         }
      }

      try {
         this.renderFaces(false, false, false, 0L);
      } catch (Exception ignored) {
      }

   }

   @Override
   public int[] getFaceIndices1() {
      return this.faceA;
   }

   void applyTo(ModelPart part, int sequenceId) {
      this.applySkeleton(part, sequenceId);
   }

   void drawClipped(int rotation, int cameraPitch, int cameraYaw, int x, int y, int z, long tag) {
      // Pass 1 skips models that have no per-face alpha.
      if (Rasterizer3D.state.renderPass == 1 && this.faceAlpha == null) {
         return;
      }

      int pitchSin = Rasterizer3D.SINE[cameraPitch];
      int pitchCos = Rasterizer3D.COSINE[cameraPitch];
      int yawSin = Rasterizer3D.SINE[cameraYaw];
      int yawCos = Rasterizer3D.COSINE[cameraYaw];
      float pitchSinF = Rasterizer3D.SINE_FLOAT[cameraPitch];
      float pitchCosF = Rasterizer3D.COSINE_FLOAT[cameraPitch];
      float yawSinF = Rasterizer3D.SINE_FLOAT[cameraYaw];
      float yawCosF = Rasterizer3D.COSINE_FLOAT[cameraYaw];
      if (this.boundsState != 1) {
         computeBounds(this);
      }

      this.buildBoundingBox(rotation);
      // The origin, turned by camera yaw and then pitch, gives its depth. radiusDepth pushes that
      // out by the bounding radius, so farDepth is the far side of the bounds.
      int rotatedZ = z * yawCos - x * yawSin >> 16;
      int depth = y * pitchSin + rotatedZ * pitchCos >> 16;
      int radiusDepth = this.boundingRadius * pitchCos >> 16;
      int farDepth = depth + radiusDepth;
      // Drawn only when part of the bounds lies beyond depth 50 and the origin is nearer than the
      // draw distance.
      if (farDepth > 50 && depth < SceneSettings.getDrawDistance()) {
         int rotatedX = z * yawSin + x * yawCos >> 16;
         int left = (rotatedX - this.boundingRadius) * Rasterizer3D.getZoom();
         // Each of these four tests returns as soon as the projected bounds lie wholly past one
         // screen edge.
         if (left / farDepth >= Rasterizer3D.getViewRight()) {
            return;
         }

         int right = (rotatedX + this.boundingRadius) * Rasterizer3D.getZoom();
         if (right / farDepth <= Rasterizer3D.getViewLeft()) {
            return;
         }

         int rotatedY = y * pitchCos - rotatedZ * pitchSin >> 16;
         int radiusHeight = this.boundingRadius * pitchSin >> 16;
         int bottom = (rotatedY + (radiusHeight + (this.maxY * pitchCos >> 16))) * Rasterizer3D.getZoom();
         if (bottom / farDepth <= Rasterizer3D.getViewTop()) {
            return;
         }

         int top = (rotatedY - (radiusHeight + (this.minY * -1631679313 * pitchCos >> 16))) * Rasterizer3D.getZoom();
         if (top / farDepth >= Rasterizer3D.getViewBottom()) {
            return;
         }

         int nearExtent = radiusDepth + (this.minY * -1631679313 * pitchSin >> 16);
         boolean projected = false;
         boolean nearClipped = false;
         // When the nearest extent comes within 50 of the camera, vertices also need camera-space
         // values so their faces can be clipped.
         if (depth - nearExtent <= 50) {
            nearClipped = true;
         }

         boolean needsCameraSpace = nearClipped || this.faceTextures != null;
         int mouseX = -1260829679 * ViewportMouse.mouseX;
         int mouseY = -2141793005 * ViewportMouse.mouseY;
         boolean mouseInViewport = ViewportMouse.isInViewport;
         boolean pickable = EntityTags.isPickable(tag);
         boolean hovered = false;
         if (pickable && mouseInViewport) {
            boolean containsMouse = false;
            if (Packet.allowStaticFaces) {
               containsMouse = ModelHitTest.containsMouse(this, rotation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Rasterizer3D.getCenterX(), Rasterizer3D.getCenterY(), Rasterizer3D.getZoom(), 1090859257);
            } else {
               // Screen-space bounding box test against the mouse position
               int nearDepth = depth - radiusDepth;
               // Clamped to 50 so the near-side divisions never use a zero or negative depth.
               if (nearDepth <= 50) {
                  nearDepth = 50;
               }

               int boxMinX;
               int boxMaxX;
               // On each axis, the edge away from the centre is divided by the nearer depth and
               // the other edge by the farther one. This gives the widest box, so a hit on the
               // model is not missed.
               if (rotatedX > 0) {
                  boxMinX = left / farDepth;
                  boxMaxX = right / nearDepth;
               } else {
                  boxMaxX = right / farDepth;
                  boxMinX = left / nearDepth;
               }

               int boxMinY;
               int boxMaxY;
               if (rotatedY > 0) {
                  boxMinY = top / farDepth;
                  boxMaxY = bottom / nearDepth;
               } else {
                  boxMaxY = bottom / farDepth;
                  boxMinY = top / nearDepth;
               }

               int relativeX = mouseX - Rasterizer3D.getCenterX();
               int relativeY = mouseY - Rasterizer3D.getCenterY();
               if (relativeX > boxMinX && relativeX < boxMaxX && relativeY > boxMinY && relativeY < boxMaxY) {
                  containsMouse = true;
               }
            }

            if (containsMouse) {
               // With boundingBoxUsed, a hit is queued with its pick depth plus 32. Otherwise it
               // only marks the model as hovered for renderFaces.
               if (this.boundingBoxUsed) {
                  int pickDepth = PickDepth.computeDepth(this, rotation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Rasterizer3D.getCenterX(), Rasterizer3D.getCenterY(), Rasterizer3D.getZoom(), 1768346228);
                  pickDepth += 32;
                  PickedEntities.add(tag, pickDepth, 138605545);
               } else {
                  hovered = true;
               }
            }
         }

         int centerX = Rasterizer3D.getCenterX();
         int centerY = Rasterizer3D.getCenterY();
         float rotationSin = 0.0F;
         float rotationCos = 0.0F;
         // Model rotation is about the vertical axis only and is skipped at 0.
         if (rotation != 0) {
            rotationSin = Rasterizer3D.SINE_FLOAT[rotation];
            rotationCos = Rasterizer3D.COSINE_FLOAT[rotation];
         }

         for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            float vx = (int)this.vertexX[vertex];
            float vy = (int)this.vertexY[vertex];
            float vz = (int)this.vertexZ[vertex];
            if (rotation != 0) {
               float rotated = vz * rotationSin + vx * rotationCos;
               vz = vz * rotationCos - vx * rotationSin;
               vx = rotated;
            }

            float worldX = vx + x;
            float worldY = vy + y;
            float worldZ = vz + z;
            float viewX = worldZ * yawSinF + worldX * yawCosF;
            float viewZ = worldZ * yawCosF - worldX * yawSinF;
            projected |= VertexProjection.project(this, vertex, viewX, worldY * pitchCosF - viewZ * pitchSinF, worldY * pitchSinF + viewZ * pitchCosF, depth, centerX, centerY, needsCameraSpace);
         }

         try {
            this.renderFaces(projected, hovered, this.boundingBoxUsed, tag);
         } catch (Exception ignored) {
         }

      }
   }
}
