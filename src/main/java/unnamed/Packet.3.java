package unnamed;

import net.runelite.api.Model;

public class Packet extends InventoryOps implements Model
{
	static final int FACE_CAPACITY = 2500;
	static final int MAX_FACES = 6500;
	static final int MAX_PROJECTED = 6000;
	static final int PICK_TOLERANCE = 5;
	static final int RESERVE_SIZE = 50;

	public float[] vertexX, vertexY, vertexZ;
	public boolean boundingBoxUsed;
	byte[] faceBias;
	public byte[] faceAlpha;
	public byte priority;
	public int vertexCount = 0;
	public int faceCount = 0;
	public int[] vertexNormalsX;

	int[] faceVertexB, faceVertexC, faceA;
	int[] faceColorA, faceColorB, faceColorC;
	int[] textureFaceA, textureFaceC, faceTextureCoordB;
	byte[] faceLabels;
	byte[] faceBuckets;
	static float[] screenZ;
	static boolean[] faceCulled;
	int[] faceBones;
	static int centerZ;
	static int[] cameraX;
	static int[] bucketCounts2;
	static int[] faceHsl;
	static float[] screenX;
	static int centerX;
	short[] faceTextures;

	// Bucketing and sorting buffers
	static int[] cameraZ;
	static char[] bucketCounts;
	static char[][] buckets;
	static int[] projectedDepth;
	static byte[] scratchBuffer;
	static int[] priorityCounts;
	static int[] divTable;
	static int[][] faceVertexMap;
	static int[] priority10Depths;
	static int[] priority11Depths;
	static int[] priorityDepthSums;
	static float[] screenY;
	static int centerY;
	static Packet scratchModel;
	static Packet emptyModel;
	static int[] colorPalette;

	static boolean[] faceBackfacing = new boolean[MAX_FACES];
	static boolean[] visitedFlags = new boolean[MAX_FACES];
	FaceRef boundingBox;
	int maxY;
	int[][] faceGroups2;
	int[][] faceMapB, animationVertices;
	short faceLimit;
	int boundingRadius;
	int boundingMax;
	RenderType renderType;
	Quad animation;
	static boolean allowStaticFaces;

	/**
	 * Y and Z are negated before and after the multiply, so the matrix works with those two axes
	 * flipped. Because w is 1, the translation terms m12..m14 always apply.
	 */
	void transformVertex(final int vertex, final Mat4 matrix) {
		final var x = vertexX[vertex];
		final var y = -vertexY[vertex];
		final var z = -vertexZ[vertex];
		final var w = 1.0F;
		vertexX[vertex] = matrix.m0 * x + matrix.m4 * y + matrix.m8 * z + matrix.m12 * w;
		vertexY[vertex] = -(matrix.m1 * x + matrix.m5 * y + matrix.m9 * z + matrix.m13 * w);
		vertexZ[vertex] = -(matrix.m2 * x + matrix.m6 * y + matrix.m10 * z + matrix.m14 * w);
	}
	void allocateArrays(final int vertexCount, final int faceCount, final int texturedFaceCount) {
		vertexX = new float[vertexCount];
		vertexY = new float[vertexCount];
		vertexZ = new float[vertexCount];
		faceA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		faceColorA = new int[faceCount];
		faceColorB = new int[faceCount];
		faceColorC = new int[faceCount];
		// Texture arrays are only replaced when there are textured faces; otherwise they keep
		// their earlier contents.
		if (texturedFaceCount > 0) {
			textureFaceA = new int[texturedFaceCount];
			faceTextureCoordB = new int[texturedFaceCount];
			textureFaceC = new int[texturedFaceCount];
		}
	}
	/**
	 * Nothing is drawn when boundingMax reaches MAX_PROJECTED, since bucket counts are cleared and
	 * read only for depths below boundingMax.
	 */
	void renderFaces(final boolean clipNear, final boolean sample, final boolean doubleSort, final long timestamp) {
		if (boundingMax >= MAX_PROJECTED) {
			return;
		}
		for (int i = 0; i < boundingMax; ++i) {
			bucketCounts[i] = '\0';
		}
		// doubleSort raises the value passed to Util.isInRange from 5 to 20.
		final int priority = doubleSort ? 20 : 5;
		final int n = Rasterizer.getViewWidth();
		for (int f = 0; f < faceCount; ++f) {
			// A faceColorC of -2 marks a face that is always culled.
			if (faceColorC[f] == -2) {
				faceCulled[f] = true;
			} else {
				// Render types other than STANDARD split faces by alpha. Pass mode 1 keeps only
				// faces with non-zero alpha, and pass mode 0 keeps only faces without it.
				if (renderType != RenderType.STANDARD) {
					if (Rasterizer.state.passMode == 1 && (faceAlpha == null || faceAlpha[f] == 0)) {
						faceCulled[f] = true;
						continue;
					}
					if (Rasterizer.state.passMode == 0 && faceAlpha != null && faceAlpha[f] != 0) {
						faceCulled[f] = true;
						continue;
					}
				}
				final int a = faceA[f];
				final int b = faceVertexB[f];
				final int c = faceVertexC[f];
				final float screenXA = screenX[a];
				final float screenXB = screenX[b];
				final float screenXC = screenX[c];
				// A screenX of -5000 marks a vertex clipped at the near plane. Such a face is
				// flagged in faceBackfacing and tested with camera-space coordinates: vertex b is
				// dotted with the cross product of the two edges leaving b, and the face is culled
				// when the result is not positive.
				if ((faceBackfacing[f] = (clipNear && (screenXA == -5000.0f || screenXB == -5000.0f || screenXC == -5000.0f)))) {
					final int nx = cameraX[a];
					final int ny = cameraX[b];
					final int nz = cameraX[c];
					final int x0 = bucketCounts2[a];
					final int y0 = bucketCounts2[b];
					final int z0 = bucketCounts2[c];
					final int z2 = cameraZ[a];
					final int z3 = cameraZ[b];
					final int z4 = cameraZ[c];
					final int dxA = nx - ny;
					final int dxC = nz - ny;
					final int dyA = x0 - y0;
					final int dyC = z0 - y0;
					final int dzA = z2 - z3;
					final int dzC = z4 - z3;
					final int facing = ny * (dyA * dzC - dzA * dyC) + y0 * (dzA * dxC - dxA * dzC) + z3 * (dxA * dyC - dyA * dxC);
					faceCulled[f] = (facing <= 0);
				} else {
					// Signed area of the screen triangle. A value of zero or less means it winds
					// backwards or has no area, so it is culled.
					faceCulled[f] = ((screenXA - screenXB) * (screenY[c] - screenY[b]) - (screenY[a] - screenY[b]) * (screenXC - screenXB) <= 0.0f);
					// Marks faces with any vertex outside 0..view width horizontally. drawFace
					// hands this to the rasterizer as currentFlag.
					visitedFlags[f] = (screenXA < 0.0f || screenXB < 0.0f || screenXC < 0.0f || screenXA > n || screenXB > n || screenXC > n);
					if (sample && Util.isInRange((int)screenY[a], (int)screenY[b], (int)screenY[c], (int)screenXA, (int)screenXB, (int)screenXC, priority, (byte)40)) {
						Profiler.record(timestamp, (int)(screenZ[a] + screenZ[b] + screenZ[c]) / 3, 106292565);
					}
				}
			}
		}
		// faceLimit and the shared clip state are changed only for this call. The finally block
		// restores them even if drawing throws.
		final short faceLimit = this.faceLimit;
		boolean applied = false;
		if (Rasterizer.state.clipState.isActive()) {
			this.faceLimit = (short) faceCount;
		} else if (animation != null && animation.isActive()) {
			Rasterizer.state.clipState.copyFrom(animation);
			applied = true;
		}
		try {
			if (!Rasterizer.isFrameReady()) {
				sortFaceBuckets(this, true);
			} else {
				var chosen = renderType;
				// AUTO resolves to FILTER_TWO on pass 0 or when the model has no alpha, and to
				// FILTER_ONE otherwise.
				if (chosen == RenderType.AUTO) {
					if (Rasterizer.state.passMode == 0 || faceAlpha == null) {
						chosen = RenderType.FILTER_TWO;
					} else {
						chosen = RenderType.FILTER_ONE;
					}
				}
				switch (chosen.passCode) {
				case 1:
					Rasterizer.state.stencilA = -1;
					Rasterizer.state.stencilB = -1;
					sortFaceBuckets(this, false);
					break;
				// Pass code 2 sorts twice with the stencil pair (-1, 0) and then (0, -1). It
				// resets both to -1 afterwards, as the other cases leave them.
				case 2:
					Rasterizer.state.stencilA = -1;
					Rasterizer.state.stencilB = 0;
					sortFaceBuckets(this, true);
					Rasterizer.state.stencilA = 0;
					Rasterizer.state.stencilB = -1;
					sortFaceBuckets(this, true);
					Rasterizer.state.stencilA = -1;
					Rasterizer.state.stencilB = -1;
					break;
				case 3:
					Rasterizer.state.stencilA = -1;
					Rasterizer.state.stencilB = -1;
					drawRemainingFaces();
					break;
				}
			}
		} finally {
			this.faceLimit = faceLimit;
			if (applied) {
				Rasterizer.state.clipState.reset();
			}
		}
	}

	void drawRemainingFaces() {
		for (int i = 0; i < faceCount; ++i) {
			if (!faceCulled[i]) {
				drawFace(i);
			}
		}
	}

	public void scaleVertices(final float multiplier) {
		for (int i = 0; i < vertexCount; ++i) {
			// Only Y is scaled, and its fraction is dropped first. For example, 10.7 * 2 gives
			// 20.0.
			vertexY[i] = (int)vertexY[i] * multiplier;
		}
	}

	/**
	 * Same as drawFace except for the constants passed to ClientState2.mix.
	 */
	final void drawFaceLit(final int faceIndex) {
		if (faceAlpha == null) {
			Rasterizer.state.alphaLevel = 0;
		} else {
			Rasterizer.state.alphaLevel = (((faceAlpha[faceIndex] == -1) ? 253 : ((int)faceAlpha[faceIndex])) & 255);
		}
		if ((Rasterizer.state.passMode != 1 || Rasterizer.state.alphaLevel != 0) && (Rasterizer.state.passMode != 0 || Rasterizer.state.alphaLevel == 0)) {
			if (faceBackfacing[faceIndex]) {
				drawFace2(faceIndex);
				return;
			}
			final int a = faceA[faceIndex];
			final int b = faceVertexB[faceIndex];
			final int c = faceVertexC[faceIndex];
			Rasterizer.state.currentFlag = visitedFlags[faceIndex];
			final int bias = (faceBias == null) ? 0 : (faceBias[faceIndex] * 2);
			final float za = ClientState2.mix(screenZ[a] - bias, (short)24603);
			final float zb = ClientState2.mix(screenZ[b] - bias, (short)26463);
			final float zc = ClientState2.mix(screenZ[c] - bias, (short)20914);
			drawFaceTriangle(faceIndex, screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], za, zb, zc, faceColorA[faceIndex], faceColorB[faceIndex], faceColorC[faceIndex]);
		}
	}
	/**
	 * An alpha byte of -1 is drawn as 253. Other bytes are read unsigned, so -2 becomes 254. Pass
	 * mode 1 draws only translucent faces, pass mode 0 only opaque ones, and other modes draw
	 * both.
	 */
	final void drawFace(final int faceIndex) {
		if (faceAlpha == null) {
			Rasterizer.state.alphaLevel = 0;
		} else {
			Rasterizer.state.alphaLevel = (((faceAlpha[faceIndex] == -1) ? 253 : ((int)faceAlpha[faceIndex])) & 255);
		}
		if ((Rasterizer.state.passMode != 1 || Rasterizer.state.alphaLevel != 0) && (Rasterizer.state.passMode != 0 || Rasterizer.state.alphaLevel == 0)) {
			// Near-clipped faces cannot use projected screen coordinates and go to drawFace2
			// instead.
			if (faceBackfacing[faceIndex]) {
				drawFace2(faceIndex);
				return;
			}
			final int a = faceA[faceIndex];
			final int b = faceVertexB[faceIndex];
			final int c = faceVertexC[faceIndex];
			Rasterizer.state.currentFlag = visitedFlags[faceIndex];
			// faceBias is doubled before it is subtracted from each vertex depth. A bias of 3
			// lowers the depth by 6.
			final int bias = (faceBias == null) ? 0 : (faceBias[faceIndex] * 2);
			final float za = ClientState2.mix(screenZ[a] - bias, (short)32083);
			final float zb = ClientState2.mix(screenZ[b] - bias, (short)4828);
			final float zc = ClientState2.mix(screenZ[c] - bias, (short)27319);
			drawFaceTriangle(faceIndex, screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], za, zb, zc, faceColorA[faceIndex], faceColorB[faceIndex], faceColorC[faceIndex]);
		}
	}
	/**
	 * Draws the faces left in the depth buckets by priority. Buckets are walked from boundingMax -
	 * 1 down to 0, so each priority list ends up ordered from the highest depth to the lowest.
	 * Every faceBuckets value must be in 0..11 to index the twelve per-priority arrays.
	 */
	void sortFacesByPriority() {
		for (int i = 0; i < 12; ++i) {
			priorityCounts[i] = 0;
			priorityDepthSums[i] = 0;
		}
		for (int depth = boundingMax - 1; depth >= 0; --depth) {
			char faceCount = bucketCounts[depth];
			if (faceCount > '\0') {
				char[] sortedFaces = buckets[depth];
				for (int face = 0; face < faceCount; ++face) {
					char faceIndex = sortedFaces[face];
					byte pri = faceBuckets[faceIndex];
					int slot = priorityCounts[pri]++;
					faceVertexMap[pri][slot] = faceIndex;
					// Priorities 0..9 only need a depth total for the averages below. Priorities
					// 10 and 11 keep each face's depth so they can be merged into the draw order.
					if (pri < 10) {
						priorityDepthSums[pri] += depth;
					} else if (pri == 10) {
						priority10Depths[slot] = depth;
					} else {
						priority11Depths[slot] = depth;
					}
				}
			}
		}
		// Average depth of priorities 1 and 2. For example, depths 100 and 120 at priority 1 plus
		// 80 at priority 2 give 300 / 3 = 100. The guard prevents a division by zero when both are
		// empty.
		int threshold1 = 0;
		if (priorityCounts[1] > 0 || priorityCounts[2] > 0) {
			threshold1 = (priorityDepthSums[1] + priorityDepthSums[2]) / (priorityCounts[1] + priorityCounts[2]);
		}
		int threshold3 = 0;
		if (priorityCounts[3] > 0 || priorityCounts[4] > 0) {
			threshold3 = (priorityDepthSums[3] + priorityDepthSums[4]) / (priorityCounts[3] + priorityCounts[4]);
		}
		int threshold6 = 0;
		if (priorityCounts[6] > 0 || priorityCounts[8] > 0) {
			threshold6 = (priorityDepthSums[6] + priorityDepthSums[8]) / (priorityCounts[6] + priorityCounts[8]);
		}
		// Priority 10 faces are drawn before any priority 11 face, whatever their depths. When
		// list 10 is empty, the cursor moves straight to list 11.
		int cursor = 0;
		int cursorEnd = priorityCounts[10];
		int cursorList[] = faceVertexMap[10];
		int cursorDepths[] = priority10Depths;
		if (cursor == cursorEnd) {
			cursor = 0;
			cursorEnd = priorityCounts[11];
			cursorList = faceVertexMap[11];
			cursorDepths = priority11Depths;
		}
		int nextDepth;
		if (cursor < cursorEnd) {
			nextDepth = cursorDepths[cursor];
		} else {
			// -1000 marks both lists as used up. Bucket depths are never negative, so the sentinel
			// can never exceed a threshold.
			nextDepth = -1000;
		}
		for (int p = 0; p < 10; ++p) {
			// Before priority 0 is drawn, every pending 10/11 face with depth above threshold1 is
			// drawn. Priorities 3 and 5 do the same with threshold3 and threshold6.
			while (p == 0 && nextDepth > threshold1) {
				drawFace(cursorList[cursor++]);
				if (cursor == cursorEnd && cursorList != faceVertexMap[11]) {
					cursor = 0;
					cursorEnd = priorityCounts[11];
					cursorList = faceVertexMap[11];
					cursorDepths = priority11Depths;
				}
				if (cursor < cursorEnd) {
					nextDepth = cursorDepths[cursor];
				} else {
					nextDepth = -1000;
				}
			}
			while (p == 3 && nextDepth > threshold3) {
				drawFace(cursorList[cursor++]);
				if (cursor == cursorEnd && cursorList != faceVertexMap[11]) {
					cursor = 0;
					cursorEnd = priorityCounts[11];
					cursorList = faceVertexMap[11];
					cursorDepths = priority11Depths;
				}
				if (cursor < cursorEnd) {
					nextDepth = cursorDepths[cursor];
				} else {
					nextDepth = -1000;
				}
			}
			while (p == 5 && nextDepth > threshold6) {
				drawFace(cursorList[cursor++]);
				if (cursor == cursorEnd && cursorList != faceVertexMap[11]) {
					cursor = 0;
					cursorEnd = priorityCounts[11];
					cursorList = faceVertexMap[11];
					cursorDepths = priority11Depths;
				}
				if (cursor < cursorEnd) {
					nextDepth = cursorDepths[cursor];
				} else {
					nextDepth = -1000;
				}
			}
			int count = priorityCounts[p];
			int[] faceList = faceVertexMap[p];
			for (int idx = 0; idx < count; ++idx) {
				drawFace(faceList[idx]);
			}
		}
		// Any 10/11 faces still pending are drawn after all ten priority lists.
		while (nextDepth != -1000) {
			drawFace(cursorList[cursor++]);
			if (cursor == cursorEnd && cursorList != faceVertexMap[11]) {
				cursor = 0;
				cursorList = faceVertexMap[11];
				cursorEnd = priorityCounts[11];
				cursorDepths = priority11Depths;
			}
			if (cursor < cursorEnd) {
				nextDepth = cursorDepths[cursor];
			} else {
				nextDepth = -1000;
			}
		}
	}
	/**
	 * The animation is copied into a Quad this model owns, which is allocated once and reused by
	 * later calls.
	 */
	public void setAnimationState(final Quad animation, final short faceLimit) {
		if (this.animation == null) {
			this.animation = new Quad();
		}
		this.animation.copyFrom(animation);
		this.faceLimit = faceLimit;
	}
	public static void setAnimationStateOf(final Packet other, final Quad animation, final short faceLimit) {
		if (other.animation == null) {
			other.animation = new Quad();
		}
		other.animation.copyFrom(animation);
		other.faceLimit = faceLimit;
	}
	public static void clearAnimationState(final Packet model) {
		if (model == null) {
			model.getFaceColors1();
		}
		model.animation = null;
	}
	public Packet copyModel(final boolean share, final Packet out, final byte[] scratch) {
		return copyTo(share, out, scratch);
	}
	/**
	 * The result is the shared scratchModel, so the next call overwrites it. When not sharing, the
	 * scratch buffer grows to faceCount + 100, for example to 400 for 300 faces.
	 */
	public Packet cloneWithScratchCopy(final boolean share) {
		if (!share && scratchBuffer.length < faceCount) {
			scratchBuffer = new byte[faceCount + 100];
		}
		return copyTo(share, scratchModel, scratchBuffer);
	}
	public Packet copyWithScratch(final boolean share) {
		if (!share && scratchBuffer.length < faceCount) {
			scratchBuffer = new byte[faceCount + 100];
		}
		return copyTo(share, scratchModel, scratchBuffer);
	}
	/**
	 * Clears the shared SoundBank.EMPTY accumulator that applySkeleton uses. It must run on the
	 * client thread.
	 */
	public static void resetRenderState(final int unused) {
		assert ClientHolder.client.isClientThread();
		final var acc = SoundBank.EMPTY;
		acc.length = 0;
		acc.position = 0;
		acc.sampleCount = 0;
		acc.volume = 0.0F;
		acc.pitch = 0.0F;
		acc.speed = 0.0F;
	}
	@Override
	void drawWithOffset(final int d2x, final int yawSin, final int yawCos, final int cameraZ, final int d4x, final int p3, final int p6, final int d4, final int d5, final long timestamp, final int screenDistance, final int topDownPitch, final boolean mirror) {
		drawClipped(d2x, yawSin, yawCos, cameraZ - p6, d4x - d4, p3 - d5, timestamp);
	}
	@Override
	void drawWithOffsetAlt(final int d3x, final int d5y, final int p3, final int p5, final int cameraZ, final int p4, final int p3x, final int p4x, final int p5x, final long size, final int px, final int xpos, final boolean ypos) {
		drawClipped(d3x, d5y, p3, p5 - p3x, cameraZ - p4x, p4 - p5x, size);
	}
	public void refreshBounds() {
		clearCache();
	}
	/**
	 * Maps (x, z) to (-z, x), and rotateQuarter maps it to (z, -x). The coordinate held in a
	 * temporary loses its fraction. Cached bounds are cleared because they no longer match.
	 */
	public static void rotateQuarterBack(final Packet packet) {
		for (int i = 0; i < packet.vertexCount; ++i) {
			final int b = (int)packet.vertexZ[i];
			packet.vertexZ[i] = packet.vertexX[i];
			packet.vertexX[i] = -b;
		}
		packet.clearCache();
	}
	final void drawFaceTriangle(final int faceIndex, final float screenY1, final float screenY2, final float screenY3, final float screenX1, final float screenX2, final float screenX3, final float screenZ1, final float screenZ2, final float screenZ3, final int hslA, final int hslB, final int hslC) {
		// Textured faces use a face label, read unsigned as 0..255, to pick a texture-space vertex
		// triple. Without a label they use the face's own vertices. A faceColorC of -1 means one
		// colour, so hslA is passed for all three corners.
		if (faceTextures != null && faceTextures[faceIndex] != -1) {
			int a;
			int b;
			int c;
			if (faceLabels == null || faceLabels[faceIndex] == -1) {
				a = faceA[faceIndex];
				b = faceVertexB[faceIndex];
				c = faceVertexC[faceIndex];
			} else {
				final int q = faceLabels[faceIndex] & 0xFF;
				a = textureFaceA[q];
				b = faceTextureCoordB[q];
				c = textureFaceC[q];
			}
			if (faceColorC[faceIndex] == -1) {
				Rasterizer.drawTexturedTriangle(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslA, hslA, cameraX[a], cameraX[b], cameraX[c], bucketCounts2[a], bucketCounts2[b], bucketCounts2[c], cameraZ[a], cameraZ[b], cameraZ[c], faceTextures[faceIndex]);
			} else {
				Rasterizer.drawTexturedTriangle(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslB, hslC, cameraX[a], cameraX[b], cameraX[c], bucketCounts2[a], bucketCounts2[b], bucketCounts2[c], cameraZ[a], cameraZ[b], cameraZ[c], faceTextures[faceIndex]);
			}
		} else {
			final boolean hasLight = isWithinLimit(faceIndex);
			// Faces with a single colour go through colorPalette. isWithinLimit decides which of
			// each pair of fills is used.
			if (faceColorC[faceIndex] == -1 && hasLight) {
				Rasterizer.drawFlat(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, colorPalette[faceColorA[faceIndex]]);
			} else if (faceColorC[faceIndex] == -1) {
				Rasterizer.drawGouraud(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, colorPalette[faceColorA[faceIndex]]);
			} else if (hasLight) {
				Rasterizer.drawShaded(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslB, hslC);
			} else {
				Rasterizer.drawShadedAlt(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslB, hslC);
			}
		}
	}

	@Override
	public int getVerticesCount() {
		return vertexCount;
	}
	@Override
	public int getFaceCount() {
		return faceCount;
	}

	public void drawAnimationFrame(final SoundBank acc, final ArchiveStore frames, final int index) {
		// Does nothing when the model has no animation vertices or the frame index is -1.
		if (animationVertices == null || index == -1) {
			return;
		}
		final var frame = frames.frames[index];
		final var transforms = frame.inputData;
		acc.sampleCount = 0;
		acc.position = 0;
		acc.length = 0;
		for (int i = 0; i < frame.count; ++i) {
			final int transformId = frame.indices[i];
			drawAtRotation(acc, transforms.groupTypes[transformId], transforms.groupVertexIds[transformId], frame.offsetX[i], frame.offsetY[i], frame.offsetZ[i]);
		}
		refreshBounds();
	}
	void applySkeleton(final ModelPart skeleton, final int index) {
		applySkinning(SoundBank.EMPTY, skeleton, index);
	}
	/**
	 * Each vertex's matrix is the sum of its bones' matrices scaled by weight / 255; a weight of
	 * 128 gives about 0.502. Bones missing from the skeleton are skipped, so the weights used may
	 * not add up to 1. Vertices with no bones are left as they are.
	 */
	public void applySkinning(final SoundBank acc, final ModelPart skeleton, final int boneIndex) {
		if (faceGroups2 == null) {
			return;
		}
		for (int v = 0; v < vertexCount; ++v) {
			final int[] bones = faceGroups2[v];
			if (bones != null) {
				if (bones.length != 0) {
					final int[] weights = faceMapB[v];
					acc.bufferA.releaseAlt();
					for (int b = 0; b < bones.length; ++b) {
						final ModelSet bone = skeleton.getPartModel(bones[b]);
						if (bone != null) {
							final float weight = weights[b] / 255.0f;
							acc.bufferB.setScale(weight, weight, weight);
							acc.bufferC.setFrom(bone.getTileModelAt(acc, boneIndex));
							acc.bufferC.multiplyBy(acc.bufferB);
							acc.bufferA.addTo(acc.bufferC);
						}
					}
					applyTransform(v, acc.bufferA);
				}
			}
		}
	}
	public void applyTransform(final int vertexIndex, final Mat4 transform) {
		transformVertex(vertexIndex, transform);
	}
	/**
	 * Heights are sampled per 128-unit tile. The model is returned unchanged if its footprint
	 * leaves the height map or all four corner heights equal level. The bounds check also keeps
	 * tileX + 1 and tileZ + 1 inside the array.
	 */
	public Packet snapToTerrain2(final int[][] heights, final int xoff, final int level, final int yoff, final boolean copy, final int minSlope) {
		computeBounds(this);
		final int x0 = xoff - boundingRadius;
		final int x1 = xoff + boundingRadius;
		final int y0 = yoff - boundingRadius;
		final int y1 = yoff + boundingRadius;
		if (x0 < 0 || x1 + 128 >> 7 >= heights.length || y0 < 0 || y1 + 128 >> 7 >= heights[0].length) {
			return this;
		}
		final int fx0 = x0 >> 7;
		final int fx1 = x1 + 127 >> 7;
		final int fy0 = y0 >> 7;
		final int fy1 = y1 + 127 >> 7;
		if (heights[fx0][fy0] == level && heights[fx1][fy0] == level && heights[fx0][fy1] == level && heights[fx1][fy1] == level) {
			return this;
		}
		final Packet result;
		if (copy) {
			// With copy, only vertexY gets a new array, so the source model's heights stay as they
			// were.
			result = new Packet(this);
			result.vertexY = new float[result.vertexCount];
		} else {
			result = this;
		}
		if (minSlope == 0) {
			for (int v = 0; v < result.vertexCount; ++v) {
				final int worldX = (int)vertexX[v] + xoff;
				final int worldZ = (int)vertexZ[v] + yoff;
				final int fracX = worldX & 127;
				final int fracZ = worldZ & 127;
				final int tileX = worldX >> 7;
				final int tileZ = worldZ >> 7;
				final int h00 = heights[tileX][tileZ];
				final int h10 = heights[tileX + 1][tileZ];
				final int h01 = heights[tileX][tileZ + 1];
				final int h11 = heights[tileX + 1][tileZ + 1];
				// Bilinear height. For example, h00 = 0, h10 = 128 and fracX = 64 give near = (0 *
				// 64 + 128 * 64) >> 7 = 64.
				final int near = h00 * (128 - fracX) + h10 * fracX >> 7;
				final int far = h01 * (128 - fracX) + h11 * fracX >> 7;
				final int height = near * (128 - fracZ) + far * fracZ >> 7;
				result.vertexY[v] = (int)vertexY[v] + height - level;
			}
		} else {
			for (int v = 0; v < result.vertexCount; ++v) {
				final int depth = (-(int)vertexY[v] << 16) / (minY * -1631679313);
				if (depth < minSlope) {
					final int worldX = (int)vertexX[v] + xoff;
					final int worldZ = (int)vertexZ[v] + yoff;
					final int fracX = worldX & 127;
					final int fracZ = worldZ & 127;
					final int tileX = worldX >> 7;
					final int tileZ = worldZ >> 7;
					final int h00 = heights[tileX][tileZ];
					final int h10 = heights[tileX + 1][tileZ];
					final int h01 = heights[tileX][tileZ + 1];
					final int h11 = heights[tileX + 1][tileZ + 1];
					final int near = h00 * (128 - fracX) + h10 * fracX >> 7;
					final int far = h01 * (128 - fracX) + h11 * fracX >> 7;
					final int height = near * (128 - fracZ) + far * fracZ >> 7;
					// The terrain offset fades with depth. With minSlope 100 and depth 25, 75% of
					// it is applied. Vertices at depth minSlope or more keep their own height.
					result.vertexY[v] = (int)vertexY[v] + (height - level) * (minSlope - depth) / minSlope;
				} else {
					result.vertexY[v] = vertexY[v];
				}
			}
		}
		result.clearCache();
		return result;
	}
	public static void rotateQuarter(final Packet packet) {
		if (packet == null) {
			packet.getUvBufferOffset();
		}
		for (int v = 0; v < packet.vertexCount; ++v) {
			final int tmp = (int)packet.vertexX[v];
			packet.vertexX[v] = packet.vertexZ[v];
			packet.vertexZ[v] = -tmp;
		}
		packet.clearCache();
	}
	void applyRenderType(final RenderType ty) {
		renderType = ty;
	}
	void setRenderType(final RenderType ty) {
		renderType = ty;
	}
	/**
	 * focus must be in ascending order and must hold a value at least as large as every transform
	 * id, or the scan runs past its end. Frame A applies transforms not listed in focus, and frame
	 * B those listed. Type 0 transforms are applied by both.
	 */
	public void drawAnimatedFrames(final ArchiveStore framesA, final int indexA, final ArchiveStore framesB, final int indexB, final int[] focus) {
		if (indexA == -1) {
			return;
		}
		if (focus == null || indexB == -1) {
			applyAnimationFrame(framesA, indexA);
			return;
		}
		final var frameA = framesA.frames[indexA];
		final var frameB = framesB.frames[indexB];
		final var transforms = frameA.inputData;
		centerX = (centerY = (centerZ = 0));
		int focusIndex = 0;
		int nextFocus = focus[focusIndex++];
		for (int i = 0; i < frameA.count; ++i) {
			final int tid = frameA.indices[i];
			while (tid > nextFocus) {
				nextFocus = focus[focusIndex++];
			}
			if (tid != nextFocus || transforms.groupTypes[tid] == 0) {
				renderOnClientThread(transforms.groupTypes[tid], transforms.groupVertexIds[tid], frameA.offsetX[i], frameA.offsetY[i], frameA.offsetZ[i]);
			}
		}
		centerX = (centerY = (centerZ = 0));
		focusIndex = 0;
		nextFocus = focus[focusIndex++];
		for (int j = 0; j < frameB.count; ++j) {
			final int tid = frameB.indices[j];
			while (tid > nextFocus) {
				nextFocus = focus[focusIndex++];
			}
			if (tid == nextFocus || transforms.groupTypes[tid] == 0) {
				renderOnClientThread(transforms.groupTypes[tid], transforms.groupVertexIds[tid], frameB.offsetX[j], frameB.offsetY[j], frameB.offsetZ[j]);
			}
		}
		clearCache();
	}

	/**
	 * Walks the linked list from boundingBox and returns null when no key matches.
	 */
	public static FaceRef findLabel(Packet packet, int k) {
		if (packet == null) {
			packet.faceRefAt(k);
		}
		Object node;
		for (node = packet.boundingBox; node != null; node = ((FaceRef) node).next) {
			if (k == ((FaceRef) node).key * 1080866469) {
				break;
			}
		}
		return (FaceRef) node;
	}

	@Override
	public void drawFrustum(int rotation, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera) {
		renderFrustum(rotation, xRotate, yRotate, zRotate, xCamera, yCamera, zCamera);
	}

	@Override
	public boolean useBoundingBox() {
		return boundingBoxUsed;
	}

	@Override
	public int[] getVertexNormalsX() {
		return vertexNormalsX;
	}
}
