package unnamed;

import net.runelite.api.Model;

/**
 * A model with float vertex arrays and per-face index, colour and alpha arrays. The static screen,
 * depth and bucket buffers are shared by every instance, so one model's projection and face
 * drawing must finish before another reuses them. faceBackfacing and visitedFlags are sized to
 * MAX_FACES.
 */
public class Packet extends Entity3 implements Model {

	public int vertexCount = 0;
	public float[] vertexX;
	public float[] vertexY;
	public float[] vertexZ;

	public int faceCount = 0;
	int[] faceVertexB;
	int[] faceVertexC;
	int[] faceA;
	public int[] faceBrightness;
	public short[] faceAlphas;
	public byte[] faceAlpha;
	public int[] faceSkinIds;
	public int[] colorBuffer;
	byte[] faceBias;
	short[] faceTextures;
	int[] textureFaceA;
	int[] faceTextureCoordB;
	int[] textureFaceC;
	int[] faceColorA;
	int[] faceColorB;
	int[] faceColorC;
	int[][] animationVertices;
	int[][] alphaGroups;

	static float[] screenX;
	static float[] screenY;
	static float[] screenZ;
	static boolean[] faceBackfacing = new boolean[6500];
	static boolean[] faceCulled;
	static boolean[] visitedFlags = new boolean[6500];
	int boundsState;

	static final int DEFAULT_VERTEX_CAPACITY = 50;
	static final int MAX_FACES = 6500;
	static final int LARGE_CLIP = 20;
	static final int ALPHA_TRANSFORM_MODE = 5;

	static byte[] scratchBuffer;
	static int[] cameraX;
	static int[] sinTable;
	static int[] colorPalette;
	static int[] cameraZ;
	static int[] bucketCounts2;
	static int[] cosTable;

	static char[] bucketCounts;
	static char[][] buckets;
	static int[] projectedDepth;
	int baseHeight;
	int boundingMax;
	static int[] priorityCounts;
	static int[][] faceVertexMap;
	static int[] priority10Depths;
	static int[] priority11Depths;
	static int[] priorityDepthSums;
	byte[] faceLabels;
	byte[] faceBuckets;

	int[][] faceGroups2;
	short faceLimit;

	static int[] faceHsl;

	// Modes: 0 computes the origin, 1 translates, 2 rotates, 3 scales, 5 shifts face alpha.
	public void applyTransform(SoundBank bank, int mode, int[] indices, float dx, float dy, float dz) {
		// Mode 0 must run before modes 2 and 3, which rotate and scale about the origin it stores
		// in bank.speed, pitch and volume as x, y and z. Group indices at or past
		// animationVertices.length are skipped.
		if (mode == 0) {
			int count = 0;
			bank.volume = 0.0F;
			bank.pitch = 0.0F;
			bank.speed = 0.0F;

			for (int k = 0; k < indices.length; k++) {
				int group = indices[k];
				if (group < animationVertices.length) {
					int[] vs = animationVertices[group];

					for (int m = 0; m < vs.length; m++) {
						int v = vs[m];
						bank.speed += vertexX[v];
						bank.pitch += vertexY[v];
						bank.volume += vertexZ[v];
						count++;
					}
				}
			}

			// The origin is the mean of every listed vertex plus the offset. For vertices at x =
			// 10 and x = 30 with dx = 5, speed = 5 + 40 / 2 = 25. With no vertices it is the
			// offset alone.
			if (count > 0) {
				bank.speed = dx + bank.speed / count;
				bank.pitch = dy + bank.pitch / count;
				bank.volume = dz + bank.volume / count;
			} else {
				bank.speed = dx;
				bank.pitch = dy;
				bank.volume = dz;
			}
		} else if (mode == 1) {
			for (int k = 0; k < indices.length; k++) {
				int group = indices[k];
				if (group < animationVertices.length) {
					int[] vs = animationVertices[group];

					for (int m = 0; m < vs.length; m++) {
						int v = vs[m];
						vertexX[v] += dx;
						vertexY[v] += dy;
						vertexZ[v] += dz;
					}
				}
			}
		} else if (mode == 2) {
			// The step per unit is 8 * 0.0030679617, so dx = 1 turns about 0.0245 radians. A zero
			// angle skips its axis, so the zero sin and cos defaults are never used.
			float angX = dx * 8.0F * 0.0030679617F;
			float angY = dy * 8.0F * 0.0030679617F;
			float angZ = dz * 8.0F * 0.0030679617F;
			float sinX = 0.0F;
			float cosX = 0.0F;
			float sinY = 0.0F;
			float cosY = 0.0F;
			float sinZ = 0.0F;
			float cosZ = 0.0F;
			if (angX != 0.0F) {
				sinX = (float) Math.sin(angX);
				cosX = (float) Math.cos(angX);
			}
			if (angY != 0.0F) {
				sinY = (float) Math.sin(angY);
				cosY = (float) Math.cos(angY);
			}
			if (angZ != 0.0F) {
				sinZ = (float) Math.sin(angZ);
				cosZ = (float) Math.cos(angZ);
			}
			for (int k = 0; k < indices.length; k++) {
				int group = indices[k];
				if (group < animationVertices.length) {
					int[] vs = animationVertices[group];
					for (int m = 0; m < vs.length; m++) {
						int v = vs[m];
						vertexX[v] -= bank.speed;
						vertexY[v] -= bank.pitch;
						vertexZ[v] -= bank.volume;
						// The order is Z, then X, then Y, each about the stored origin. Reordering
						// changes the result for combined angles.
						if (angZ != 0.0F) {
							float tmp = sinZ * vertexY[v] + cosZ * vertexX[v];
							vertexY[v] = cosZ * vertexY[v] - sinZ * vertexX[v];
							vertexX[v] = tmp;
						}
						if (angX != 0.0F) {
							float tmp = cosX * vertexY[v] - sinX * vertexZ[v];
							vertexZ[v] = sinX * vertexY[v] + cosX * vertexZ[v];
							vertexY[v] = tmp;
						}
						if (angY != 0.0F) {
							float tmp = sinY * vertexZ[v] + cosY * vertexX[v];
							vertexZ[v] = cosY * vertexZ[v] - sinY * vertexX[v];
							vertexX[v] = tmp;
						}
						vertexX[v] += bank.speed;
						vertexY[v] += bank.pitch;
						vertexZ[v] += bank.volume;
					}
				}
			}
		} else if (mode == 3) {
			for (int k = 0; k < indices.length; k++) {
				int group = indices[k];
				if (group < animationVertices.length) {
					int[] vs = animationVertices[group];
					for (int m = 0; m < vs.length; m++) {
						int v = vs[m];
						vertexX[v] -= bank.speed;
						vertexY[v] -= bank.pitch;
						vertexZ[v] -= bank.volume;
						// A factor of 128 keeps the offset from the origin unchanged. dx = 256
						// doubles it and dx = 64 halves it.
						vertexX[v] = dx * vertexX[v] / 128.0F;
						vertexY[v] = dy * vertexY[v] / 128.0F;
						vertexZ[v] = dz * vertexZ[v] / 128.0F;
						vertexX[v] += bank.speed;
						vertexY[v] += bank.pitch;
						vertexZ[v] += bank.volume;
					}
				}
			}
		} else if (mode == 5 && alphaGroups != null && faceAlpha != null) {
			for (int k = 0; k < indices.length; k++) {
				int group = indices[k];
				if (group < alphaGroups.length) {
					int[] vs = alphaGroups[group];
					for (int m = 0; m < vs.length; m++) {
						int v = vs[m];
						// dx is truncated to int before scaling, so 1.9 adds 8. The sum is clamped
						// to 0..255. An alpha of 250 with dx = 1 gives 258, which is stored as
						// 255.
						int alpha = (faceAlpha[v] & 255) + (int) dx * 8;
						if (alpha < 0) {
							alpha = 0;
						} else if (alpha > 255) {
							alpha = 255;
						}
						faceAlpha[v] = (byte) alpha;
					}
				}
			}
		}
	}

	void renderFacesUnsorted() {
		for (int f = 0; f < faceCount; f++) {
			if (!faceCulled[f]) {
				drawFace(f);
			}
		}
	}

	void renderFacesUnsortedCopy() {
		for (int f = 0; f < faceCount; f++) {
			if (!faceCulled[f]) {
				drawFace(f);
			}
		}
	}

	void sortFacesByDepth(boolean flag) {
		for (char face = 0; face < faceCount; face++) {
			if (!faceCulled[face]) {
				// The bucket is the integer mean of the three vertex depths plus baseHeight.
				// Depths 10, 11 and 13 give 34 / 3 = 11. It must fall below boundingMax for
				// buckets to hold it.
				int bucket = (projectedDepth[faceA[face]] + projectedDepth[faceVertexB[face]] + projectedDepth[faceVertexC[face]]) / 3 + baseHeight;
				// bucketCounts is only incremented here, so counts from an earlier pass must
				// already be zero.
				buckets[bucket][bucketCounts[bucket]++] = face;
			}
		}

		if (faceBuckets != null && flag) {
			sortFacesByPriority();
		} else {
			// Higher buckets are drawn first, so deeper faces are painted before nearer ones.
			for (int b = boundingMax - 1; b >= 0; b--) {
				char count = bucketCounts[b];
				if (count > 0) {
					char[] faces = buckets[b];

					for (int k = 0; k < count; k++) {
						drawFace(faces[k]);
					}
				}
			}
		}
	}

	@Override
	public byte[] getTextureFaces() {
		return faceLabels;
	}

	public void mergeInto(Packet[] packs, int level) {
		computeVertexNormals();
	}

	void renderByPriority() {
		for (int t = 0; t < 12; t++) {
			priorityCounts[t] = 0;
			priorityDepthSums[t] = 0;
		}

		// Buckets are walked from the deepest down, so the priority 10 and 11 lists fill in
		// decreasing depth order.
		for (int bucket = boundingMax - 1; bucket >= 0; bucket--) {
			char count = bucketCounts[bucket];
			if (count > 0) {
				char[] faces = buckets[bucket];

				for (int k = 0; k < count; k++) {
					char faceId = faces[k];
					byte type = faceBuckets[faceId];
					int slot = priorityCounts[type]++;
					faceVertexMap[type][slot] = faceId;
					if (type < 10) {
						priorityDepthSums[type] += bucket;
					} else if (type == 10) {
						priority10Depths[slot] = bucket;
					} else {
						priority11Depths[slot] = bucket;
					}
				}
			}
		}

		int avg12 = 0;
		// The average stays 0 when both priorities are empty, which avoids dividing by zero.
		if (priorityCounts[1] > 0 || priorityCounts[2] > 0) {
			avg12 = (priorityDepthSums[1] + priorityDepthSums[2]) / (priorityCounts[1] + priorityCounts[2]);
		}

		int avg34 = 0;
		if (priorityCounts[3] > 0 || priorityCounts[4] > 0) {
			avg34 = (priorityDepthSums[3] + priorityDepthSums[4]) / (priorityCounts[3] + priorityCounts[4]);
		}

		int avg68 = 0;
		if (priorityCounts[6] > 0 || priorityCounts[8] > 0) {
			avg68 = (priorityDepthSums[6] + priorityDepthSums[8]) / (priorityCounts[6] + priorityCounts[8]);
		}

		// Priority 10 and 11 faces are interleaved with the lower priorities by depth.
		int pos = 0;
		int end = priorityCounts[10];
		int[] ids = faceVertexMap[10];
		int[] depths = priority10Depths;
		// When there are no priority 10 faces, the walk starts directly on priority 11.
		if (pos == end) {
			pos = 0;
			end = priorityCounts[11];
			ids = faceVertexMap[11];
			depths = priority11Depths;
		}

		int nextDepth;
		if (pos < end) {
			nextDepth = depths[pos];
		} else {
			nextDepth = -1000;
		}

		for (int p = 0; p < 10; p++) {
			// Before priorities 0, 3 and 5 are drawn, pending 10/11 faces deeper than the matching
			// average are drawn first. Once the 10 list is used up, the walk moves on to the 11
			// list.
			while (p == 0 && nextDepth > avg12) {
				drawFace(ids[pos++]);
				if (pos == end && ids != faceVertexMap[11]) {
					pos = 0;
					end = priorityCounts[11];
					ids = faceVertexMap[11];
					depths = priority11Depths;
				}
				if (pos < end) {
					nextDepth = depths[pos];
				} else {
					nextDepth = -804670884;
				}
			}

			while (p == 3 && nextDepth > avg34) {
				drawFace(ids[pos++]);
				if (pos == end && ids != faceVertexMap[11]) {
					pos = 0;
					end = priorityCounts[11];
					ids = faceVertexMap[11];
					depths = priority11Depths;
				}
				if (pos < end) {
					nextDepth = depths[pos];
				} else {
					nextDepth = -750006354;
				}
			}

			while (p == 5 && nextDepth > avg68) {
				drawFace(ids[pos++]);
				if (pos == end && ids != faceVertexMap[11]) {
					pos = 0;
					end = priorityCounts[11];
					ids = faceVertexMap[11];
					depths = priority11Depths;
				}
				if (pos < end) {
					nextDepth = depths[pos];
				} else {
					nextDepth = -1000;
				}
			}

			int n = priorityCounts[p];
			int[] list = faceVertexMap[p];

			for (int j = 0; j < n; j++) {
				drawFace(list[j]);
			}
		}

		// Draws whatever 10/11 faces remain after priority 9.
		while (nextDepth != -1000) {
			drawFace(ids[pos++]);
			if (pos == end && ids != faceVertexMap[11]) {
				pos = 0;
				ids = faceVertexMap[11];
				end = priorityCounts[11];
				depths = priority11Depths;
			}
			if (pos < end) {
				nextDepth = depths[pos];
			} else {
				nextDepth = 1398670447;
			}
		}
	}

	final void renderFace(int index) {
		if (faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = (faceAlpha[index] == -1 ? 253 : faceAlpha[index]) & 0xcb18e4e1;
		}
		// Pass 1 draws only faces with nonzero alpha, and pass 0 draws only faces with zero alpha.
		// An alpha of -1 is replaced by 253 before masking.
		if (Renderer.state.passMode == 1 && Renderer.state.alpha == 0) {
			return;
		}
		if (Renderer.state.passMode == 0 && Renderer.state.alpha != 0) {
			return;
		}
		// Faces flagged in faceBackfacing go to drawFace2 and skip the depth lighting below.
		if (faceBackfacing[index]) {
			drawFace2(index);
			return;
		}
		int vA = faceA[index];
		int vB = faceVertexB[index];
		int vC = faceVertexC[index];
		Renderer.state.faceFlag = visitedFlags[index];
		// faceBias shifts the depth by twice its value for all three corners.
		int shift = faceBias == null ? 0 : faceBias[index] * 2;
		float light0 = MathUtil2.depthFactor(screenZ[vA] - shift, (short) 24148);
		float light1 = MathUtil2.depthFactor(screenZ[vB] - shift, (short) 17860);
		float light2 = MathUtil2.depthFactor(screenZ[vC] - shift, (short) 13385);
		drawFaceTriangle(index, screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], light0, light1, light2, faceColorA[index], faceColorB[index], faceColorC[index]);
	}

	/**
	 * The part update runs only when input yields a part, and attaching needs both that part and
	 * attach. Face alpha animation is skipped when noAlpha is set.
	 */
	public static void renderModel(Packet model, InputData input, Animation anim, int index, boolean[] flags, boolean noAlpha, boolean attach) {
		if (model == null) {
			// Throws just as an instance call on a null model would.
			model.applyAnimation(input, anim, index, flags, noAlpha, noAlpha);
		} else {
			ModelPart part = input.getPart(485505366);
			if (part != null) {
				ModelPart.update(part, anim, index, flags, noAlpha, -114021248);
				if (attach) {
					model.applyTo(part, anim.frameIndex((short) -1563));
				}
			}

			if (!noAlpha && anim.hasAlphaTransforms((byte) 8)) {
				model.applyFaceAlphaAnim(anim, index);
			}
		}
	}

	final void renderFaceAlt(int index) {
		if (faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = (faceAlpha[index] == -1 ? 253 : faceAlpha[index]) & 0xd55532f2;
		}
		if (Renderer.state.passMode == 1 && Renderer.state.alpha == 0) {
			return;
		}
		if (Renderer.state.passMode == 0 && Renderer.state.alpha != 0) {
			return;
		}
		if (faceBackfacing[index]) {
			drawFace2(index);
			return;
		}

		int vA = faceA[index];
		int vB = faceVertexB[index];
		int vC = faceVertexC[index];
		Renderer.state.faceFlag = visitedFlags[index];
		int shift = faceBias == null ? 0 : faceBias[index] * 2;
		float light0 = MathUtil2.depthFactor(screenZ[vA] - shift, (short) 13416);
		float light1 = MathUtil2.depthFactor(screenZ[vB] - shift, (short) 26505);
		float light2 = MathUtil2.depthFactor(screenZ[vC] - shift, (short) 15002);
		drawFaceTriangle(index, screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], light0, light1, light2, faceColorA[index], faceColorB[index], faceColorC[index]);
	}

	public FaceRef getFaceAt(int index) {
		return findNodeById(index);
	}

	public final void projectVertices(int rotA, int rotB, int rotC, int rotD, int offX0, int offY0, int offZ0) {
		try {
			int zOff = offZ0;
			int yOff = offY0;
			int xOff = offX0;
			int angD = rotD;
			int angC = rotC;
			int angB = rotB;
			int angA = rotA;
			Packet model = this;
			// The radius is recomputed unless boundsState is already 2.
			if (model.boundsState != 2) {
				model.computeRadius();
			}

			int centerX = Renderer.centerX();
			int centerY = Renderer.centerY();
			int sinA = sinTable[angA];
			int cosA = cosTable[angA];
			int sinB = sinTable[angB];
			int cosB = cosTable[angB];
			int sinC = sinTable[angC];
			int cosC = cosTable[angC];
			int sinD = sinTable[angD];
			int cosD = cosTable[angD];
			// The sin and cos tables are fixed point, with each product shifted right by 16.
			// Depths are stored relative to this pitched origin depth.
			int shift = yOff * sinD + zOff * cosD >> 16;

			for (int v = 0; v < model.vertexCount; v++) {
				int x = (int) model.vertexX[v];
				int y = (int) model.vertexY[v];
				int z = (int) model.vertexZ[v];
				// Model rotation runs C, then A, then B. Pitch D is applied after the offset.
				if (angC != 0) {
					int t = y * sinC + x * cosC >> 16;
					y = y * cosC - x * sinC >> 16;
					x = t;
				}
				if (angA != 0) {
					int t = y * cosA - z * sinA >> 16;
					z = y * sinA + z * cosA >> 16;
					y = t;
				}
				if (angB != 0) {
					int t = z * sinB + x * cosB >> 16;
					z = z * cosB - x * sinB >> 16;
					x = t;
				}
				int wx = x + xOff;
				int wy = y + yOff;
				int wz = z + zOff;
				int viewX = wy * cosD - wz * sinD >> 16;
				int viewZ = wy * sinD + wz * cosD >> 16;
				projectedDepth[v] = viewZ - shift;
				screenX[v] = centerX + wx * Renderer.projectionScale() / viewZ;
				screenY[v] = centerY + viewX * Renderer.projectionScale() / viewZ;
				screenZ[v] = viewZ;
				// Camera-space coordinates are kept only for textured models. rasterizeFace reads
				// them only for textured faces.
				if (model.faceTextures != null) {
					cameraX[v] = wx;
					bucketCounts2[v] = viewX;
					cameraZ[v] = viewZ;
				}
			}

			// Exceptions from face drawing are dropped silently. Those thrown during projection
			// are logged at debug level.
			try {
				model.renderFaces(false, false, false, 0L);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			client.logger.debug("failed drawing model", e);
		}
	}

	boolean isFaceVisible(int index) {
		return index < faceLimit;
	}

	boolean isFaceBelowLimit(int index) {
		return index < faceLimit;
	}

	public void copyFacesTo(boolean flag, Packet target, byte[] buffer) {
		// These assignments copy array references, so changes through either model are seen by
		// both.
		target.faceBrightness = faceBrightness;
		target.colorBuffer = colorBuffer;
		target.faceSkinIds = faceSkinIds;
		target.faceAlphas = faceAlphas;
	}

	final void rasterizeFace(int faceIndex, float y1, float y2, float y3, float x1, float x2, float x3, float light1, float light2, float light3, int colorA, int colorB, int colorC) {
		// A face is textured unless its faceTextures entry is -1. Texture coordinates come from
		// the label table when a label is set, masked to 0..255, and otherwise from the face's own
		// vertices.
		if (faceTextures != null && faceTextures[faceIndex] != -1) {
			int vA;
			int vB;
			int vC;
			if (faceLabels != null && faceLabels[faceIndex] != -1) {
				int label = faceLabels[faceIndex] & 255;
				vA = textureFaceA[label];
				vB = faceTextureCoordB[label];
				vC = textureFaceC[label];
			} else {
				vA = faceA[faceIndex];
				vB = faceVertexB[faceIndex];
				vC = faceVertexC[faceIndex];
			}
			// A faceColorC of -1 marks a flat face. Its single colour is used for every corner, or
			// looked up in colorPalette when the face is untextured.
			if (faceColorC[faceIndex] == -1) {
				Renderer.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorA, colorA, colorA, cameraX[vA], cameraX[vB], cameraX[vC], bucketCounts2[vA], bucketCounts2[vB], bucketCounts2[vC], cameraZ[vA], cameraZ[vB], cameraZ[vC], faceTextures[faceIndex]);
			} else {
				Renderer.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorA, colorB, colorC, cameraX[vA], cameraX[vB], cameraX[vC], bucketCounts2[vA], bucketCounts2[vB], bucketCounts2[vC], cameraZ[vA], cameraZ[vB], cameraZ[vC], faceTextures[faceIndex]);
			}
		} else {
			boolean withinLimit = isWithinLimit(faceIndex);
			if (faceColorC[faceIndex] == -1 && withinLimit) {
				Renderer.drawFlatTriangleLimited(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorPalette[faceColorA[faceIndex]]);
			} else if (faceColorC[faceIndex] == -1) {
				Renderer.drawFlatTriangle(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorPalette[faceColorA[faceIndex]]);
			} else if (withinLimit) {
				Renderer.drawShadedTriangleLimited(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorA, colorB, colorC);
			} else {
				Renderer.drawShadedTriangle(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorA, colorB, colorC);
			}
		}
	}
}
