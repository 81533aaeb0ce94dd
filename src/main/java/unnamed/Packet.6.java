package unnamed;

import net.runelite.api.Model;

/**
 * A model with per-vertex float coordinates and per-face arrays. The static buffers below are
 * indexed by vertex or face and shared by every instance, so each projection overwrites the
 * previous model's results.
 */
public class Packet extends Entity3 implements Model {
   public int vertexCount = 0;
   public float[] vertexX;
   public float[] vertexY;
   public float[] vertexZ;
   public int faceCount = 0;
   int[] faceColorA;
   int[] faceColorC;
   public short[] faceAlphas;
   short[] faceTextures;
   public byte[] faceAlpha;
   byte[] faceLabels;
   public int[] faceSkinIds;
   public byte priority;
   public Packet overlay;
   static final int LARGE_CLIP = 20;
   static final int ALPHA_TRANSFORM_MODE = 5;
   static final int MAX_FACE_COUNT = 6500;
   static final int MAX_DEPTH = 6000;
   static final int PRIORITY_FACE_LIMIT = 2500;
   static final int NEAR_PLANE = 50;
   public int flags;
   public boolean boundingBoxUsed;
   int boundingRadius;
   Quad animation;
   RenderType renderType;
   short faceLimit;
   public int[] faceBrightness;
   public int[] colorBuffer;
   byte[] faceBias;
   int[] faceA;
   int[] faceVertexB;
   int[] faceVertexC;
   int[] textureFaceA;
   int[] textureFaceC;
   int[] faceTextureCoordB;
   int[] faceTexturesC;
   int boundingMax;
   int boundsState;
   static float[] screenX;
   static float[] screenY;
   static float[] screenZ;
   static int[] projectedDepth;
   static int[] cameraX;
   static int[] cameraY;
   static int[] cameraZ;
   static boolean[] faceCulled;
   /**
    * Sized to MAX_FACE_COUNT, so faceCount must stay at or below 6500.
    */
   static boolean[] faceOffScreen = new boolean[6500];
   static boolean[] faceNearClipped = new boolean[6500];
   static char[] bucketCounts;
   static int[][] bucketFaces;
   static int[] priorityCounts;
   static int[] priorityDepths;
   static int[] faceOrder;
   static boolean depthSortEnabled;
   static int[] SINE;
   static int[] COSINE;
   static int[] colorPalette;
   static Packet sharedModel;

   /**
    * Maps (x, z) to (-z, x), for example (10, y, 0) becomes (0, y, 10). Bounds are refreshed
    * afterwards because vertex positions changed.
    */
   public void flipXZ() {
      for(int i = 0; i < this.vertexCount; ++i) {
         float z = this.vertexZ[i];
         this.vertexZ[i] = this.vertexX[i];
         this.vertexX[i] = -z;
      }

      this.refreshBounds();
   }

   public static void rotateVertices(Packet model, Quaternion rotation) {
      if(model == null) {
         model.negateXZ2();
      }

      // The pooled vector is released after the loop. Coordinates are truncated to int before each
      // rotation.
      Vector3 vector = PathFinder.pollPool(-148737213);

      for(int i = 0; i < model.vertexCount; ++i) {
         vector.set((int)model.vertexX[i], (int)model.vertexY[i], (int)model.vertexZ[i], (byte)16);
         vector.rotate(rotation, 1936293682);
         model.vertexX[i] = vector.x;
         model.vertexY[i] = vector.y;
         model.vertexZ[i] = vector.z;
      }

      vector.release(-1396993854);
      model.clearCache();
   }

   /**
    * Rotates about Z, then X, then Y, translates, then applies camera pitch. Reordering these
    * steps changes the result. Trig products are shifted right by 16, so a table value of 65536
    * acts as 1.0.
    */
   public final void transformProject(int rotationX, int rotationY, int rotationZ, int cameraPitch, int offsetX, int offsetY, int offsetZ) {
      if(this.boundsState != 2) {
         this.computeRadius();
      }

      int centerX = Renderer.getCenterX();
      int centerY = Renderer.getCenterY();
      int sinX = SINE[rotationX];
      int cosX = COSINE[rotationX];
      int sinY = SINE[rotationY];
      int cosY = COSINE[rotationY];
      int sinZ = SINE[rotationZ];
      int cosZ = COSINE[rotationZ];
      int sinPitch = SINE[cameraPitch];
      int cosPitch = COSINE[cameraPitch];
      // This is the depth of the offset point itself, so projectedDepth is measured relative to
      // the model origin.
      int depthOffset = offsetY * sinPitch + offsetZ * cosPitch >> 16;

      for(int i = 0; i < this.vertexCount; ++i) {
         int x = (int)this.vertexX[i];
         int y = (int)this.vertexY[i];
         int z = (int)this.vertexZ[i];
         int temp;
         if(rotationZ != 0) {
            temp = y * sinZ + x * cosZ >> 16;
            y = y * cosZ - x * sinZ >> 16;
            x = temp;
         }

         if(rotationX != 0) {
            temp = y * cosX - z * sinX >> 16;
            z = y * sinX + z * cosX >> 16;
            y = temp;
         }

         if(rotationY != 0) {
            temp = z * sinY + x * cosY >> 16;
            z = z * cosY - x * sinY >> 16;
            x = temp;
         }

         x += offsetX;
         y += offsetY;
         z += offsetZ;
         temp = y * cosPitch - z * sinPitch >> 16;
         int depth = y * sinPitch + z * cosPitch >> 16;
         projectedDepth[i] = depth - depthOffset;
         screenX[i] = (float)(centerX + x * Renderer.getZoom() / depth);
         screenY[i] = (float)(centerY + temp * Renderer.getZoom() / depth);
         screenZ[i] = (float)depth;
         // Camera-space coordinates are kept here only when the model has textures.
         if(this.faceTextures != null) {
            cameraX[i] = x;
            cameraY[i] = temp;
            cameraZ[i] = depth;
         }
      }

      // Any exception from face rendering is swallowed, so a failed draw silently ends this
      // model's frame.
      try {
         this.renderFaces(false, false, false, 0L);
      } catch (Exception e) {
         ;
      }

   }

   Packet() {
      this.priority = 0;
      this.flags = 0;
      this.boundingBoxUsed = false;
      this.animation = null;
      this.renderType = RenderType.AUTO;
   }

   @Override
   public byte getOverrideHue() {
      return this.animation != null?this.animation.hue:0;
   }

   /**
    * Same as transformProject, except that every vertex is divided by fixedDepth, which must be
    * nonzero. Sorting still uses each vertex's own depth.
    */
   public final void transformProjectScaled2(int rotationX, int rotationY, int rotationZ, int cameraPitch, int offsetX, int offsetY, int offsetZ, int fixedDepth) {
      if(this.boundsState != 2) {
         this.computeRadius();
      }

      int centerX = Renderer.getCenterX();
      int centerY = Renderer.getCenterY();
      int sinX = SINE[rotationX];
      int cosX = COSINE[rotationX];
      int sinY = SINE[rotationY];
      int cosY = COSINE[rotationY];
      int sinZ = SINE[rotationZ];
      int cosZ = COSINE[rotationZ];
      int sinPitch = SINE[cameraPitch];
      int cosPitch = COSINE[cameraPitch];
      int depthOffset = offsetY * sinPitch + offsetZ * cosPitch >> 16;

      for(int i = 0; i < this.vertexCount; ++i) {
         int x = (int)this.vertexX[i];
         int y = (int)this.vertexY[i];
         int z = (int)this.vertexZ[i];
         int temp;
         if(rotationZ != 0) {
            temp = y * sinZ + x * cosZ >> 16;
            y = y * cosZ - x * sinZ >> 16;
            x = temp;
         }

         if(rotationX != 0) {
            temp = y * cosX - z * sinX >> 16;
            z = y * sinX + z * cosX >> 16;
            y = temp;
         }

         if(rotationY != 0) {
            temp = z * sinY + x * cosY >> 16;
            z = z * cosY - x * sinY >> 16;
            x = temp;
         }

         x += offsetX;
         y += offsetY;
         z += offsetZ;
         temp = y * cosPitch - z * sinPitch >> 16;
         int depth = y * sinPitch + z * cosPitch >> 16;
         projectedDepth[i] = depth - depthOffset;
         // projection uses the given depth instead of each vertex's own
         screenX[i] = (float)(centerX + x * Renderer.getZoom() / fixedDepth);
         screenY[i] = (float)(centerY + temp * Renderer.getZoom() / fixedDepth);
         screenZ[i] = (float)fixedDepth;
         if(this.faceTextures != null) {
            cameraX[i] = x;
            cameraY[i] = temp;
            cameraZ[i] = depth;
         }
      }

      try {
         this.renderFaces(false, false, false, 0L);
      } catch (Exception e) {
         ;
      }

   }

   /**
    * Walks both index lists in step with the group number, so from.indices and to.indices must be
    * ascending. A group missing from one side uses 128 for type 3 and 0 otherwise.
    */
   public void animate(SoundBank bank, InputData inputData, VertexGroup from, VertexGroup to, float progress, int duration) {
      if(to != null && progress != 0.0F) {
         int fromIndex = 0;
         int toIndex = 0;

         for(int group = 0; group < inputData.size * -547253971; ++group) {
            boolean inFrom = false;
            if(fromIndex < from.count && from.indices[fromIndex] == group) {
               inFrom = true;
            }

            boolean inTo = false;
            if(toIndex < to.count && to.indices[toIndex] == group) {
               inTo = true;
            }

            if(inFrom || inTo) {
               int defaultValue = 0;
               int type = inputData.transformTypes[group];
               if(type == 3) {
                  defaultValue = 128;
               }

               int fromX = defaultValue;
               int fromY = defaultValue;
               int fromZ = defaultValue;
               if(inFrom) {
                  fromX = from.dx[fromIndex];
                  fromY = from.dy[fromIndex];
                  fromZ = from.dz[fromIndex];
                  ++fromIndex;
               }

               int toX = defaultValue;
               int toY = defaultValue;
               int toZ = defaultValue;
               if(inTo) {
                  toX = to.dx[toIndex];
                  toY = to.dy[toIndex];
                  toZ = to.dz[toIndex];
                  ++toIndex;
               }

               float x = (float)fromX;
               float y = (float)fromY;
               float z = (float)fromZ;
               // Example: from 250 to 5 gives (5 - 250) & 255 = 11, so the value moves +11 instead
               // of -245.
               if(type == 2) {
                  // interpolate along the shorter way round a 256-step angle
                  int deltaX = toX - fromX & 255;
                  int deltaY = toY - fromY & 255;
                  int deltaZ = toZ - fromZ & 255;
                  if(deltaX >= 128) {
                     deltaX -= 256;
                  }

                  if(deltaY >= 128) {
                     deltaY -= 256;
                  }

                  if(deltaZ >= 128) {
                     deltaZ -= 256;
                  }

                  x = (float)fromX + (float)deltaX * progress / (float)duration;
                  y = (float)fromY + (float)deltaY * progress / (float)duration;
                  z = (float)fromZ + (float)deltaZ * progress / (float)duration;
               } else if(type == 5) {
                  y = 0.0F;
                  z = 0.0F;
               } else {
                  x = (float)fromX + (float)(toX - fromX) * progress / (float)duration;
                  y = (float)fromY + (float)(toY - fromY) * progress / (float)duration;
                  z = (float)fromZ + (float)(toZ - fromZ) * progress / (float)duration;
               }

               this.applyTransform(bank, type, inputData.labels[group], x, y, z);
            }
         }

      } else {
         for(int i = 0; i < from.count; ++i) {
            int group = from.indices[i];
            this.applyTransform(bank, inputData.transformTypes[group], inputData.labels[group], (float)from.dx[i], (float)from.dy[i], (float)from.dz[i]);
         }

      }
   }

   /**
    * Returns true when the vertex lies closer than the near plane (50). It then stores the
    * sentinel -5000 in screenX, which renderFaces3 tests. screenY and screenZ keep stale values in
    * that case.
    */
   boolean projectVertex(int index, float x, float y, float z, int depthOffset, int centerX, int centerY, boolean storeCamera) {
      projectedDepth[index] = (int)z - depthOffset;
      if(storeCamera) {
         cameraX[index] = (int)x;
         cameraY[index] = (int)y;
         cameraZ[index] = (int)z;
      }

      if(z >= 50.0F) {
         screenX[index] = (float)centerX + x * (float)Renderer.getZoom() / z;
         screenY[index] = (float)centerY + y * (float)Renderer.getZoom() / z;
         screenZ[index] = z;
         return false;
      } else {
         screenX[index] = -5000.0F;
         return true;
      }
   }

   public static void drawFace(Packet model, int face, float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2, float z3, int colorA, int colorB, int colorC) {
      if(model.faceTextures != null && model.faceTextures[face] != -1) {
         int texA;
         int texB;
         int texC;
         // The byte is masked to 0..255 to pick a texture coordinate set. -1 means the face's own
         // vertices are used instead.
         if(model.faceLabels != null && model.faceLabels[face] != -1) {
            int coordIndex = model.faceLabels[face] & 255;
            texA = model.textureFaceA[coordIndex];
            texB = model.faceTextureCoordB[coordIndex];
            texC = model.textureFaceC[coordIndex];
         } else {
            texA = model.faceA[face];
            texB = model.faceVertexB[face];
            texC = model.faceVertexC[face];
         }

         // A colour C of -1 marks a flat face, so colour A is passed for all three corners.
         if(model.faceColorC[face] == -1) {
            Renderer.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, colorA, colorA, colorA, cameraX[texA], cameraX[texB], cameraX[texC], cameraY[texA], cameraY[texB], cameraY[texC], cameraZ[texA], cameraZ[texB], cameraZ[texC], model.faceTextures[face]);
         } else {
            Renderer.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, colorA, colorB, colorC, cameraX[texA], cameraX[texB], cameraX[texC], cameraY[texA], cameraY[texB], cameraY[texC], cameraZ[texA], cameraZ[texB], cameraZ[texC], model.faceTextures[face]);
         }
      } else {
         boolean limited = model.isWithinLimit(face);
         if(model.faceColorC[face] == -1 && limited) {
            Renderer.drawFlatTriangleLimited(y1, y2, y3, x1, x2, x3, z1, z2, z3, colorPalette[model.faceColorA[face]]);
         } else if(model.faceColorC[face] == -1) {
            Renderer.drawFlatTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, colorPalette[model.faceColorA[face]]);
         } else if(limited) {
            Renderer.drawShadedTriangleLimited(y1, y2, y3, x1, x2, x3, z1, z2, z3, colorA, colorB, colorC);
         } else {
            Renderer.drawShadedTriangle(y1, y2, y3, x1, x2, x3, z1, z2, z3, colorA, colorB, colorC);
         }
      }

   }

   /**
    * Draws nothing when boundingMax is 6000 or more. Only the first boundingMax bucket counts are
    * cleared.
    */
   final void renderFaces3(boolean clipNear, boolean checkPicking, boolean largeClip, long tag) {
      if(this.boundingMax < 6000) {
         for(int i = 0; i < this.boundingMax; ++i) {
            bucketCounts[i] = 0;
         }

         byte clipMargin = 0;
         if(largeClip) {
            clipMargin = 20;
         } else {
            clipMargin = 5;
         }

         int clipWidth = Renderer.getClipWidth();

         for(int face = 0; face < this.faceCount; ++face) {
            // A colour C of -2 hides the face outright.
            if(this.faceColorC[face] == -2) {
               faceCulled[face] = true;
            } else {
               // Pass 1 keeps only faces with nonzero alpha, and pass 0 keeps only opaque faces,
               // unless the render type is ALL.
               if(this.renderType != RenderType.ALL) {
                  if(Renderer.context.pass == 1 && (this.faceAlpha == null || this.faceAlpha[face] == 0)) {
                     faceCulled[face] = true;
                     continue;
                  }

                  if(Renderer.context.pass == 0 && this.faceAlpha != null && this.faceAlpha[face] != 0) {
                     faceCulled[face] = true;
                     continue;
                  }
               }

               int a = this.faceA[face];
               int b = this.faceVertexB[face];
               int c = this.faceVertexC[face];
               float xA = screenX[a];
               float xB = screenX[b];
               float xC = screenX[c];
               // The -5000 value is the sentinel written by projectVertex for vertices behind the
               // near plane.
               faceNearClipped[face] = clipNear && (xA == -5000.0F || xB == -5000.0F || xC == -5000.0F);
               if(faceNearClipped[face]) {
                  int camXA = cameraX[a];
                  int camXB = cameraX[b];
                  int camXC = cameraX[c];
                  int camYA = cameraY[a];
                  int camYB = cameraY[b];
                  int camYC = cameraY[c];
                  int camZA = cameraZ[a];
                  int camZB = cameraZ[b];
                  int camZC = cameraZ[c];
                  int dx1 = camXA - camXB;
                  int dx2 = camXC - camXB;
                  int dy1 = camYA - camYB;
                  int dy2 = camYC - camYB;
                  int dz1 = camZA - camZB;
                  int dz2 = camZC - camZB;
                  // backface test in camera space for faces cut by the near plane
                  faceCulled[face] = camXB * (dy1 * dz2 - dz1 * dy2) + camYB * (dz1 * dx2 - dx1 * dz2) + camZB * (dx1 * dy2 - dy1 * dx2) <= 0.0F;
               } else {
                  // A non-positive signed screen area marks the face as back-facing.
                  faceCulled[face] = (xA - xB) * (screenY[c] - screenY[b]) - (screenY[a] - screenY[b]) * (xC - xB) <= 0.0F;
                  faceOffScreen[face] = xA < 0.0F || xB < 0.0F || xC < 0.0F || xA > (float)clipWidth || xB > (float)clipWidth || xC > (float)clipWidth;
                  if(checkPicking && Util.isInRange((int)screenY[a], (int)screenY[b], (int)screenY[c], (int)xA, (int)xB, (int)xC, clipMargin, (byte)116)) {
                     // The hit depth is the mean of the three vertex depths.
                     RenderTarget.recordHit(tag, (int)(screenZ[a] + screenZ[b] + screenZ[c]) / 3, 1468074602);
                  }
               }
            }
         }

         // faceLimit is restored, and any pushed override popped, in the finally block. This keeps
         // the shared override stack balanced even when drawing throws.
         short savedLimit = this.faceLimit;
         boolean pushed = false;
         // An override that is already active lifts the face limit to the whole model. Otherwise
         // the model's own active animation is pushed.
         if(Renderer.context.hueOverrides.hasOverride()) {
            this.faceLimit = (short)this.faceCount;
         } else if(this.animation != null && this.animation.isActive()) {
            Renderer.context.hueOverrides.push(this.animation);
            pushed = true;
         }

         try {
            if(!Renderer.isMultiPass()) {
               drawModelFaces(this, true);
            } else {
               RenderType type = this.renderType;
               if(type == RenderType.AUTO) {
                  if(Renderer.context.pass != 0 && this.faceAlpha != null) {
                     type = RenderType.TRANSPARENT;
                  } else {
                     type = RenderType.OPAQUE;
                  }
               }

               switch(type.mode) {
               case 1:
                  Renderer.context.colorMask = -1;
                  Renderer.context.depthMask = -1;
                  drawModelFaces(this, false);
                  break;
               // The first draw writes colour with depth mask 0, and the second writes depth only.
               // Both masks end at -1.
               case 2:
                  Renderer.context.colorMask = -1;
                  Renderer.context.depthMask = 0;
                  drawModelFaces(this, true);
                  Renderer.context.colorMask = 0;
                  Renderer.context.depthMask = -1;
                  drawModelFaces(this, true);
                  Renderer.context.colorMask = -1;
                  Renderer.context.depthMask = -1;
                  break;
               case 3:
                  Renderer.context.colorMask = -1;
                  Renderer.context.depthMask = -1;
                  this.drawRemainingFaces();
               }
            }
         } finally {
            this.faceLimit = savedLimit;
            if(pushed) {
               Renderer.context.hueOverrides.pop();
            }

         }

      }
   }

   /**
    * Rotates in the y-z plane, leaving x untouched. Values are truncated to int on every call.
    */
   public void rotateY(int angle) {
      int sin = SINE[angle];
      int cos = COSINE[angle];

      for(int i = 0; i < this.vertexCount; ++i) {
         int y = (int)this.vertexY[i] * cos - (int)this.vertexZ[i] * sin >> 16;
         this.vertexZ[i] = (float)((int)this.vertexY[i] * sin + (int)this.vertexZ[i] * cos >> 16);
         this.vertexY[i] = (float)y;
      }

      this.clearCache();
   }

   /**
    * Heights are sampled on tiles of 128 units. If all four corner tiles of the bounding square
    * equal baseHeight, the source is returned unmodified.
    */
   public static Packet fitToTerrain(Packet model, int[][] heights, int x, int y, int z, boolean copy, int fadeHeight) {
      if(model == null) {
         model.applyTerrainHeights(heights, x, x, x, copy, x);
      }

      int fade = fadeHeight;
      boolean copyModel = copy;
      int localZ = z;
      int baseHeight = y;
      int localX = x;
      int[][] tileHeights = heights;
      Packet source = model;
      computeBounds(source);
      int minX = localX - source.boundingRadius;
      int maxX = localX + source.boundingRadius;
      int minZ = localZ - source.boundingRadius;
      int maxZ = localZ + source.boundingRadius;

      Packet fitted;
      // The +128 check, against +127 for tileMax, guarantees that tileX + 1 and tileZ + 1 used
      // below stay inside the array.
      if(minX >= 0 && maxX + 128 >> 7 < tileHeights.length && minZ >= 0 && maxZ + 128 >> 7 < tileHeights[0].length) {
         int tileMinX = minX >> 7;
         int tileMaxX = maxX + 127 >> 7;
         int tileMinZ = minZ >> 7;
         int tileMaxZ = maxZ + 127 >> 7;
         if(tileHeights[tileMinX][tileMinZ] == baseHeight && tileHeights[tileMaxX][tileMinZ] == baseHeight && tileHeights[tileMinX][tileMaxZ] == baseHeight && tileHeights[tileMaxX][tileMaxZ] == baseHeight) {
            fitted = source;
         } else {
            Packet target;
            if(copyModel) {
               // A fresh vertexY array keeps the source heights intact when copying.
               target = new Packet(source);
               target.vertexY = new float[target.vertexCount];
            } else {
               target = source;
            }

            if(fade == 0) {
               for(int i = 0; i < target.vertexCount; ++i) {
                  int vertexTileX = (int)source.vertexX[i] + localX;
                  int vertexTileZ = (int)source.vertexZ[i] + localZ;
                  int fracX = vertexTileX & 127;
                  int fracZ = vertexTileZ & 127;
                  // Example: coordinate 300 falls in tile 2 with fraction 44.
                  int tileX = vertexTileX >> 7;
                  int tileZ = vertexTileZ >> 7;
                  // bilinear interpolation of the four surrounding tile heights
                  int groundHeight = (tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                  target.vertexY[i] = (float)((int)source.vertexY[i] + groundHeight - baseHeight);
               }
            } else {
               // Vertices whose ratio is at or above fade keep their height. Lower ones get a
               // linearly reduced ground offset, for example fade 100 and ratio 25 apply 75% of
               // it.
               for(int i = 0; i < target.vertexCount; ++i) {
                  int ratio = (-(int)source.vertexY[i] << 16) / (source.height * -1631679313);
                  if(ratio < fade) {
                     int vertexTileX = (int)source.vertexX[i] + localX;
                     int vertexTileZ = (int)source.vertexZ[i] + localZ;
                     int fracX = vertexTileX & 127;
                     int fracZ = vertexTileZ & 127;
                     int tileX = vertexTileX >> 7;
                     int tileZ = vertexTileZ >> 7;
                     int groundHeight = (tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                     target.vertexY[i] = (float)((int)source.vertexY[i] + (groundHeight - baseHeight) * (fade - ratio) / fade);
                  } else {
                     target.vertexY[i] = source.vertexY[i];
                  }
               }
            }

            target.clearCache();
            fitted = target;
         }
      } else {
         fitted = source;
      }

      Packet result = fitted;
      // The original is linked as overlay only for unfaded fits when render flag bit 2 is set.
      if(result != model && (client.renderFlags & 2) == 2 && fadeHeight == 0) {
         result.overlay = model;
      }

      return result;
   }

   /**
    * Array references are shared, not copied, so later writes through either model affect both.
    */
   public void copyFrom(Packet other) {
      this.faceBrightness = other.faceBrightness;
      this.colorBuffer = other.colorBuffer;
      this.faceSkinIds = other.faceSkinIds;
      this.faceAlphas = other.faceAlphas;
   }

   @Override
   public int[] getVertexNormalsZ() {
      return this.faceSkinIds;
   }

   /**
    * Only the y coordinates are scaled.
    */
   public static void scaleVertices(Packet model, float scale) {
      if(model == null) {
         model.scaleBy(scale);
      } else {
         for(int i = 0; i < model.vertexCount; ++i) {
            model.vertexY[i] *= scale;
         }

      }
   }
}
