package unnamed;
import java.util.Arrays;

import net.runelite.api.Model;

public class Packet extends Entity3 implements Model {
	public int flags;
	static float[] screenX;
	static float[] screenZ;
	public int uvBufferOffset;
	static final int MAX_FACES = 6500;
	public byte priority;
	static final int LARGE_CLIP = 20;
	static boolean[] visitedFlags = new boolean[6500];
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
	static char[] bucketCounts;
	static char[][] buckets;
	static int[] priorityCounts;
	static int[][] faceVertexMap;
	static int[] priority10Depths;
	static int[] priority11Depths;
	static int[] priorityDepthSums;
	static boolean allowStaticFaces;
	public int[] faceSkinIds;
	static int[] sinTable;
	static int[] cosTable;
	static int[] colorPalette;
	public Packet overlay;
	static int[] divTable;
	static int[] cameraZ;
	public int vertexCount = 0;
	static byte[] oneByte;
	static Packet scratchModel;
	static final int MAX_GROUPS = 50;
	int[] faceColorA;
	int[][] skinGroups;
	static Mat4 pendingRf;
	static int[] scratchX;
	public float[] vertexX;
	static int[] scratchY;
	static boolean[] faceCulled;
	public boolean boundingBoxUsed;
	static int centerX;
	static int centerY;
	static byte[] scratchBuffer;
	int boundsState;
	int[] faceGroups;
	public short[] faceMaterials;
	int[] faceMapA;
	int[] faceMapB;
	public int faceCount = 0;
	public float[] vertexZ;
	int[] faceA;
	static boolean[] faceBackfacing = new boolean[6500];
	static final int FACE_CAPACITY = 2500;
	static Mat4 pendingRfA;
	int[] faceColorB;
	int[] textureFaceB;
	public int[] verticesSkin;
	byte[] faceBuckets;
	int[][] skinValues;
	byte[] faceLabels;
	private static final boolean $assertionsOff;
	static int[] projectedDepth;
	int[] textureFaceA;
	static int[] scratchZ;
	int[] faceVertexC;
	int[] faceColorC;
	short[] faceTextures;
	int[] textureFaceC;
	static final int MAX_PROJECTED = 6000;
	public int renderFlags;
	static float[] tempVector;
	static Packet emptyModel;
	static Mat4 pendingRfB;
	int cachedVersion;
	int boundingRadius;
	public int bufferOffset;
	int boundingMax;
	public int[] colorBuffer;
	int baseHeight;
	int[][] animationVertices;
	int[][] alphaGroups;
	FaceRef boundingBox;
	RenderEffect animation;
	ShadeMode renderType;
	short faceLimit;

	static {
		faceCulled = new boolean[6500];
		screenX = new float[6500];
		screenY = new float[6500];
		screenZ = new float[6500];
		projectedDepth = new int[6500];
		cameraX = new int[6500];
		cameraY = new int[6500];
		cameraZ = new int[6500];
		bucketCounts = new char[6000];
		buckets = new char[6000][512];
		priorityCounts = new int[12];
		faceVertexMap = new int[12][2500];
		priority10Depths = new int[2500];
		priority11Depths = new int[2500];
		priorityDepthSums = new int[12];
		allowStaticFaces = true;
		sinTable = Renderer.sinSource;
		cosTable = Renderer.cosSource;
		colorPalette = Renderer.paletteSource;
		divTable = Renderer.divSource;
		tempVector = new float[3];
		emptyModel = new Packet();
		oneByte = new byte[1];
		scratchModel = new Packet();
		scratchBuffer = new byte[1];
		pendingRfA = new Mat4();
		pendingRfB = new Mat4();
		pendingRf = new Mat4();
		scratchX = new int[10];
		scratchY = new int[10];
		scratchZ = new int[10];
		scratchFloats = new float[10];
		$assertionsOff = !Packet.class.desiredAssertionStatus();
	}

	/**
	 * Appends another model's faces, texture faces and vertices after this one's. This model's
	 * arrays must already have room for the combined counts. A null model is ignored.
	 */
	public void mergeFrom(Packet other) {
		if (other == null) {
			return;
		} else {
			// Must run before the loop so the optional per-face arrays exist. Faces already
			// present get the default values.
			this.allocateOptionalArrays(other);

			for (int i = 0; i < other.faceCount; ++i) {
				// Indices are shifted by this.vertexCount before the vertex loop below raises it.
				// For example, with 10 existing vertices, the incoming face (0,1,2) becomes
				// (10,11,12). Moving the vertex loop earlier would break the shift.
				this.faceA[this.faceCount] = other.faceA[i] + this.vertexCount;
				this.faceVertexB[this.faceCount] = other.faceVertexB[i] + this.vertexCount;
				this.faceVertexC[this.faceCount] = other.faceVertexC[i] + this.vertexCount;
				this.faceColorA[this.faceCount] = other.faceColorA[i];
				this.faceColorB[this.faceCount] = other.faceColorB[i];
				this.faceColorC[this.faceCount] = other.faceColorC[i];
				if (this.faceBuckets != null) {
					// A model without per-face priorities gives every face its single model
					// priority.
					this.faceBuckets[this.faceCount] = other.faceBuckets != null ? other.faceBuckets[i] : other.priority;
				}

				if (this.faceAlpha != null && other.faceAlpha != null) {
					this.faceAlpha[this.faceCount] = other.faceAlpha[i];
				}

				if (this.faceTextures != null) {
					this.faceTextures[this.faceCount] = (short) (other.faceTextures != null ? other.faceTextures[i] : -1);
				}

				if (this.faceLabels != null) {
					if (other.faceLabels != null && other.faceLabels[i] != -1) {
						// this.flags still holds the texture-face count from before this merge,
						// because the texture loop runs after this one. A label of 1 with 3
						// existing texture faces becomes 4. A label of -1 means none and is kept
						// as is.
						this.faceLabels[this.faceCount] = (byte) (other.faceLabels[i] + this.flags);
					} else {
						this.faceLabels[this.faceCount] = -1;
					}
				}

				if (this.faceBias != null && other.faceBias != null) {
					this.faceBias[this.faceCount] = other.faceBias[i];
				}

				++this.faceCount;
			}

			// flags is used as the texture-face count, and the texture-face indices get the same
			// vertex shift as the faces.
			for (int i = 0; i < other.flags; ++i) {
				this.textureFaceA[this.flags] = other.textureFaceA[i] + this.vertexCount;
				this.textureFaceB[this.flags] = other.textureFaceB[i] + this.vertexCount;
				this.textureFaceC[this.flags] = other.textureFaceC[i] + this.vertexCount;
				++this.flags;
			}

			for (int i = 0; i < other.vertexCount; ++i) {
				this.vertexX[this.vertexCount] = other.vertexX[i];
				this.vertexY[this.vertexCount] = other.vertexY[i];
				this.vertexZ[this.vertexCount] = other.vertexZ[i];
				++this.vertexCount;
			}

		}
	}

	@Override
	public short[] getFaceTextures() {
		return this.faceTextures;
	}

	/**
	 * Combines the first count models. Null entries are skipped. Priority comes from the first
	 * non-null model and stays -1 if there is none.
	 */
	public Packet(Packet[] models, int count) {
		this.priority = 0;
		this.flags = 0;
		this.boundingBoxUsed = false;
		this.animation = null;
		this.renderType = ShadeMode.AUTO;
		this.vertexCount = 0;
		this.faceCount = 0;
		this.flags = 0;
		this.priority = -1;

		for (int i = 0; i < count; ++i) {
			Packet model = models[i];
			if (model != null) {
				this.vertexCount += model.vertexCount;
				this.faceCount += model.faceCount;
				this.flags += model.flags;
				if (this.priority == -1) {
					this.priority = model.priority;
				}
			}
		}

		// Buffers are sized from the summed counts. The counts are then zeroed because each
		// appended model raises them again.
		allocateBuffers(this.vertexCount, faceCount, flags);
		this.vertexCount = 0;
		this.faceCount = 0;
		this.flags = 0;

		for (int i = 0; i < count; ++i) {
			this.appendModel(models[i]);
		}

		mergeInto(models, count);
	}

	/**
	 * Shares, rather than copies, the geometry and face arrays with other. Editing vertices
	 * through either model changes both.
	 */
	Packet(Packet other) {
		this.priority = 0;
		this.flags = 0;
		this.boundingBoxUsed = false;
		this.animation = null;
		this.renderType = ShadeMode.AUTO;
		this.vertexCount = other.vertexCount;
		this.faceCount = other.faceCount;
		this.flags = other.flags;
		this.vertexX = other.vertexX;
		this.vertexY = other.vertexY;
		this.vertexZ = other.vertexZ;
		this.faceA = other.faceA;
		this.faceVertexB = other.faceVertexB;
		this.faceVertexC = other.faceVertexC;
		this.faceColorA = other.faceColorA;
		this.faceColorB = other.faceColorB;
		this.faceColorC = other.faceColorC;
		this.faceBuckets = other.faceBuckets;
		this.faceAlpha = other.faceAlpha;
		this.faceLabels = other.faceLabels;
		this.faceTextures = other.faceTextures;
		this.faceBias = other.faceBias;
		this.priority = other.priority;
		this.textureFaceA = other.textureFaceA;
		this.textureFaceB = other.textureFaceB;
		this.textureFaceC = other.textureFaceC;
		this.animationVertices = other.animationVertices;
		this.alphaGroups = other.alphaGroups;
		this.boundingBoxUsed = other.boundingBoxUsed;
		this.copyFrom(other);
	}

	/**
	 * New arrays take the capacity faceA.length, not faceCount. Buckets are created when the
	 * incoming model has per-face priorities or a different priority. They are filled with
	 * this.priority so existing faces keep theirs.
	 */
	void allocateOptionalArrays(Packet other) {
		int size = this.faceA.length;
		if(faceBuckets == null && (other.faceBuckets != null || priority != other.priority)) {
			faceBuckets = new byte[size];
			Arrays.fill(faceBuckets, priority);
		}

		if(faceAlpha == null && other.faceAlpha != null) {
			faceAlpha = new byte[size];
			Arrays.fill(faceAlpha, (byte)0);
		}

		if(faceTextures == null && other.faceTextures != null) {
			faceTextures = new short[size];
			Arrays.fill(faceTextures, (short)-1);
		}

		if(faceLabels == null && other.faceLabels != null) {
			this.faceLabels = new byte[size];
			Arrays.fill(faceLabels, (byte) -1);
		}

		if(this.faceBias == null && other.faceBias != null) {
			this.faceBias = new byte[size];
			Arrays.fill(faceBias, (byte)0);
		}
	}
	/**
	 * Only transforms of type 5 change alpha. The listed group ids index into alphaGroups, and ids
	 * beyond its length are skipped.
	 */
	void applyTextureLight(Anim2 anim, int frame) {
		// adjust face alpha from the animation's alpha transforms
		InputData tlist = anim.transList;
		final var list = alphaGroups;
		final var list2 = faceAlpha;

		for (int i = 0; i < tlist.count * -2068252211; i++) {
			if (tlist.types[i] == 5 && anim.interpolators != null) {
				if (anim.interpolators[i] != null && anim.interpolators[i][0] != null) {
					if (this.alphaGroups != null && this.faceAlpha != null) {
						TrackPool loader = anim.interpolators[i][0];
						int[] labels = tlist.groups[i];

						for (int j : labels) {
							if (j < list.length) {
								int[] affected = list[j];
								for (int k = 0; k < affected.length; k++) {
									int face = affected[k];
									int opacity = (int) ((list2[face] & 0xc60625d5) + loader.evaluate(frame, 1793873029) * 255.0F);
									// Clamped to 0..255 before the byte store. Values above 127
									// are stored as negative bytes.
									if (opacity < 0) {
										opacity = 0;
									} else if (opacity > 255) {
										opacity = 255;
									}
									list2[face] = (byte) opacity;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Vertices are copied into target, while face arrays and skin data are shared. When share is
	 * false, alpha must hold at least faceCount entries. It is zero-filled when this model has no
	 * alpha.
	 */
	Packet copyTo(boolean share, Packet target, byte[] alpha) {
		this.copyFacesTo(share, target, alpha);
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.flags = this.flags;
		
		if(target.vertexX == null || target.vertexX.length < vertexCount) {
			// Grows with 100 spare slots so slightly larger models can reuse the buffers.
			target.vertexX = new float[this.vertexCount + 100];
			target.vertexY = new float[this.vertexCount + 100];
			target.vertexZ = new float[this.vertexCount + 100];
		}

		for (int v = 0; v < this.vertexCount; ++v) {
			target.vertexX[v] = this.vertexX[v];
			target.vertexY[v] = this.vertexY[v];
			target.vertexZ[v] = this.vertexZ[v];
		}

		if (share) {
			target.faceAlpha = this.faceAlpha;
		} else {
			target.faceAlpha = alpha;
			if (this.faceAlpha == null) {
				for (int f = 0; f < this.faceCount; ++f) {
					target.faceAlpha[f] = 0;
				}
			} else {
				for (int f = 0; f < this.faceCount; ++f) {
					target.faceAlpha[f] = this.faceAlpha[f];
				}
			}
		}

		target.faceA = this.faceA;
		target.faceVertexB = this.faceVertexB;
		target.faceVertexC = this.faceVertexC;
		target.faceColorA = this.faceColorA;
		target.faceColorB = this.faceColorB;
		target.faceColorC = this.faceColorC;
		target.faceBuckets = this.faceBuckets;
		target.faceLabels = this.faceLabels;
		target.faceTextures = this.faceTextures;
		target.faceBias = this.faceBias;
		target.priority = this.priority;
		target.textureFaceA = this.textureFaceA;
		target.textureFaceB = this.textureFaceB;
		target.textureFaceC = this.textureFaceC;
		target.animationVertices = this.animationVertices;
		target.alphaGroups = this.alphaGroups;
		target.skinGroups = this.skinGroups;
		target.skinValues = this.skinValues;
		target.boundingBoxUsed = this.boundingBoxUsed;
		target.animation = this.animation;
		target.faceLimit = this.faceLimit;
		// Cached derived data is cleared because the target's geometry was replaced.
		target.clearCache();
		return target;
	}

	/**
	 * Builds at most one box per rotation and pushes it onto the boundingBox list through
	 * previous. The minimum and maximum values start at 0, so the box always contains the origin.
	 */
	void buildBoundingBox(int rotation) {
		if (this.findNodeById(rotation) == null) {
			int minX = 0;
			int minY = 0;
			int minZ = 0;
			int maxX = 0;
			int maxY = 0;
			int maxZ = 0;
			int cos = cosTable[rotation];
			int sin = sinTable[rotation];

			for (int v = 0; v < this.vertexCount; ++v) {
				int x = (int) (this.vertexX[v]);
				int rotatedX = ((int) vertexZ[v]) * sin + cos * x >> 16;
				int y = (int) (this.vertexY[v]);
				int rotatedZ = Projector.projectCoord((int) this.vertexX[v], (int) this.vertexZ[v], cos, sin,
						320322206);
				if (rotatedX < minX) {
					minX = rotatedX;
				}

				if (rotatedX > maxX) {
					maxX = rotatedX;
				}

				if (y < minY) {
					minY = y;
				}

				if (y > maxY) {
					maxY = y;
				}

				if (rotatedZ < minZ) {
					minZ = rotatedZ;
				}

				if (rotatedZ > maxZ) {
					maxZ = rotatedZ;
				}
			}

			// Centre and half-size come from the range. For minX -10 and maxX 30, the centre is 10
			// and the extent is (30+10+1)/2 = 20.
			FaceRef box = new FaceRef(rotation, (maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2,
					(maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
			int minExtent = 32;
			if (box.extentX * 275474051 < 32) {
				box.extentX = -518847136;
			}

			if (box.extentY * -1991335067 < 32) {
				box.extentY = -1428501088;
			}

			if (this.boundingBoxUsed) {
				int shrink = 8;
				box.extentX -= 1203453608;
				box.extentY -= 1430867096;
			}

			box.previous = this.boundingBox;
			this.boundingBox = box;
		}
	}

	final void renderFaces2(boolean clipNear, boolean pickFaces, boolean widePick, long hash) {
		if (this.boundingMax < -2090551698) {
			for (int i = 0; i < this.boundingMax; ++i) {
				Packet.bucketCounts[i] = 0;
			}

			int clip = widePick ? 20 : 5;
			int screenWidth = Renderer.getViewWidth();

			// A face with colour C of -2 is never drawn.
			for (int f = 0; f < this.faceCount; ++f) {
				if (this.faceColorC[f] == -2) {
					faceCulled[f] = true;
				} else {
					if (this.renderType != ShadeMode.ALL_FACES) {
						// Unless every face is forced, mode 1 keeps only faces with non-zero alpha
						// and mode 0 keeps only faces with zero alpha.
						if (Renderer.state.mode == 1 && (this.faceAlpha == null || this.faceAlpha[f] == 0)) {
							faceCulled[f] = true;
							continue;
						}

						if (Renderer.state.mode == 0 && this.faceAlpha != null && this.faceAlpha[f] != 0) {
							faceCulled[f] = true;
							continue;
						}
					}

					int a = this.faceA[f];
					int b = this.faceVertexB[f];
					int c = this.faceVertexC[f];
					float x0 = Packet.screenX[a];
					float x1 = Packet.screenX[b];
					float x2 = Packet.screenX[c];
					// screenX of -5000 marks a vertex that was not projected. Such faces are
					// culled in camera space instead.
					faceBackfacing[f] = clipNear && (x0 == -5000.0F || x1 == -5000.0F || x2 == -5000.0F);
					if (faceBackfacing[f]) {
						// vertices behind the camera: test the winding in camera space
						int camX0 = cameraX[a];
						int camX1 = cameraX[b];
						int camX2 = cameraX[c];
						int camY0 = cameraY[a];
						int camY1 = cameraY[b];
						int camY2 = cameraY[c];
						int camZ0 = cameraZ[a];
						int camZ1 = cameraZ[b];
						int camZ2 = cameraZ[c];
						int dx1 = camX0 - camX1;
						int dx2 = camX2 - camX1;
						int dy1 = camY0 - camY1;
						int dy2 = camY2 - camY1;
						int dz1 = camZ0 - camZ1;
						int dz2 = camZ2 - camZ1;
						int nx = dy1 * dz2 - dz1 * dy2;
						int ny = dz1 * dx2 - dx1 * dz2;
						int nz = dx1 * dy2 - dy1 * dx2;
						// The face is culled when the normal, dotted with a vertex position, is
						// not positive.
						faceCulled[f] = camX1 * nx + camY1 * ny + camZ1 * nz <= 0.0F;
					} else {
						// Screen-space winding test. A zero or negative cross product, meaning
						// back-facing or degenerate, is culled.
						faceCulled[f] = (x0 - x1) * (screenY[c] - screenY[b]) - (screenY[a] - screenY[b]) * (x2 - x1) <= 0.0F;
						// Marks faces that reach past the left or right screen edge.
						Packet.visitedFlags[f] = x0 < 0.0F || x1 < 0.0F || x2 < 0.0F || x0 > screenWidth
								|| x1 > screenWidth || x2 > screenWidth;
						if (pickFaces && Util.isInRange((int) screenY[a], (int) screenY[b], (int) screenY[c], (int) x0,
								(int) x1, (int) x2, clip, (byte) 126)) {
							Effects.emit(hash, (int) (screenZ[a] + screenZ[b] + screenZ[c]) / 3, 511005054);
						}
					}
				}
			}

			short previousFaceLimit = this.faceLimit;
			boolean pushed = false;
			if (Renderer.state.pending.hasPending()) {
				this.faceLimit = (short) this.faceCount;
			} else if (this.animation != null && this.animation.isActive()) {
				Renderer.state.pending.push(this.animation);
				pushed = true;
			}

			// The finally block restores faceLimit and pops the pushed animation even if drawing
			// throws.
			try {
				ShadeMode renderType;
				if (!Renderer.isReady()) {
					sortFaceBuckets(this, true);
				} else {
					renderType = this.renderType;
					if (renderType == ShadeMode.AUTO) {
						if (Renderer.state.mode == 0 || this.faceAlpha == null) {
							renderType = ShadeMode.OPAQUE;
						} else {
							renderType = ShadeMode.TRANSLUCENT;
						}
					}

					switch (renderType.passType) {
						case 1:
							Renderer.state.clipA = -1;
							Renderer.state.clipB = -1;
							sortFaceBuckets(this, false);
							break;
						// Draws twice with the two clip values swapped, then resets both to -1.
						case 2:
							Renderer.state.clipA = -1;
							Renderer.state.clipB = 0;
							sortFaceBuckets(this, true);
							Renderer.state.clipA = 0;
							Renderer.state.clipB = -1;
							sortFaceBuckets(this, true);
							Renderer.state.clipA = -1;
							Renderer.state.clipB = -1;
							break;
						case 3:
							Renderer.state.clipA = -1;
							Renderer.state.clipB = -1;
							this.drawRemainingFaces();
					}
				}
			} finally {
				this.faceLimit = previousFaceLimit;
				if (pushed) {
					Renderer.state.pending.pop();
				}

			}
		}
	}

	@Override
	public void setBufferOffset(int bufferOffset) {
		this.bufferOffset = bufferOffset;
	}

	public void renderAnimated(SoundBank bank, Anim2 anim, int frame) {
		ModelPart part = anim.transList.part;
		if (part != null) {
			part.render(bank, anim, frame, null, false);
			applySkinning(bank, part, anim.skinList * -1829400443);
		}

		if (anim.hasSpecial) {
			animate(anim, frame);
		}

		this.refreshBounds();
	}

	/**
	 * The radius is cached while boundsState is 2. It is the rounded-up distance of the farthest
	 * vertex from the origin, so (3,4,0) gives 5. boundingMax is the diameter.
	 */
	void computeRadius() {
		if (this.boundsState != 2) {
			this.boundsState = 2;
			float maxR2 = 0.0F;

			for (int v = 0; v < this.vertexCount; ++v) {
				float x = this.vertexX[v];
				float y = this.vertexY[v];
				float z = this.vertexZ[v];
				float r2 = x * x + z * z + y * y;
				if (r2 > maxR2) {
					maxR2 = r2;
				}
			}

			this.boundingRadius = (int) Math.ceil(Math.sqrt(maxR2));
			this.baseHeight = this.boundingRadius;
			this.boundingMax = this.boundingRadius + this.boundingRadius;
		}

	}

	/**
	 * Negating both X and Z turns the model 180 degrees about Y. The int casts drop fractional
	 * coordinates.
	 */
	public void mirror() {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.vertexX[v] = -((int) this.vertexX[v]);
			this.vertexZ[v] = -((int) this.vertexZ[v]);
		}

		this.clearCache();
	}

	public void resetOverlay() {
		this.animation = null;
	}

	/**
	 * Texture-face arrays are replaced only when textureFaces is positive. Otherwise any existing
	 * ones are kept.
	 */
	public static void allocate(Packet model, int vertices, int faces, int textureFaces) {
		if (model == null) {
			model.negateXZ();
		}

		model.vertexX = new float[vertices];
		model.vertexY = new float[vertices];
		model.vertexZ = new float[vertices];
		model.faceA = new int[faces];
		model.faceVertexB = new int[faces];
		model.faceVertexC = new int[faces];
		model.faceColorA = new int[faces];
		model.faceColorB = new int[faces];
		model.faceColorC = new int[faces];
		if (textureFaces > 0) {
			model.textureFaceA = new int[textureFaces];
			model.textureFaceB = new int[textureFaces];
			model.textureFaceC = new int[textureFaces];
		}

	}

	/**
	 * A frameId of -1 leaves the model unchanged. The static centre is reset first because the
	 * frame's transforms work from it. This static state makes the method unsafe to run
	 * concurrently with other animation.
	 */
	public void applyAnimationFrame(ArchiveStore archive, int frameId) {
		if (this.animationVertices != null) {
			if (frameId != -1) {
				FrameSet frame = archive.frames[frameId];
				InputData input = frame.input;
				Packet.centerX = 0;
				Packet.centerY = 0;
				Packet.centerZ = 0;
				resetRenderState(-1);

				for (int i = 0; i < frame.count; ++i) {
					int index = frame.indices[i];
					this.renderOnClientThread(input.types[index], input.groups[index], frame.groupA[i],
							frame.groupB[i], frame.groupC[i]);
				}

				this.clearCache();
			}
		}
	}

	/**
	 * Rotates every vertex by the quaternion using one pooled vector, which is released
	 * afterwards. Bounds are then refreshed.
	 */
	public static void transformInPlace(Packet model, Quaternion rotation) {
		if (model == null) {
			model.transformByQuaternion(rotation);
			return;
		}

		Vector3 vector = Vector3.create(0.0F, 0.0F, 0.0F);

		for (int v = 0; v < model.vertexCount; ++v) {
			vector.set(model.vertexX[v], model.vertexY[v], model.vertexZ[v]);
			vector.transform(rotation);
			model.vertexX[v] = vector.x;
			model.vertexY[v] = vector.y;
			model.vertexZ[v] = vector.z;
		}

		vector.release();
		model.refreshBounds();
	}

	/**
	 * Rotates in the order Z, X, then Y, translates by the offsets, and then tilts by the camera
	 * angle. Each product is shifted right by 16 to undo the fixed-point scale of the tables.
	 */
	public static void projectVertices(Packet model, int angleX, int angleY, int angleZ, int cameraAngle, int offsetX,
			int offsetY, int offsetZ, int distance) {
		if (model.boundsState != 2) {
			model.computeRadius();
		}

		int originX = Renderer.getOffsetX();
		int originY = Renderer.getOffsetY();
		int sinX = Packet.sinTable[angleX];
		int cosX = Packet.cosTable[angleX];
		int sinY = Packet.sinTable[angleY];
		int cosY = Packet.cosTable[angleY];
		int sinZ = Packet.sinTable[angleZ];
		int cosZ = Packet.cosTable[angleZ];
		int sinCamera = Packet.sinTable[cameraAngle];
		int cosCamera = Packet.cosTable[cameraAngle];
		// Depth is measured relative to where the offset point lands after the camera tilt.
		int depthOffset = offsetY * sinCamera + offsetZ * cosCamera >> 16;

		for (int v = 0; v < model.vertexCount; ++v) {
			int x = (int) (model.vertexX[v]);
			int y = (int) (model.vertexY[v]);
			int z = (int) (model.vertexZ[v]);
			int tmp;
			if (angleZ != 0) {
				tmp = sinZ * y + cosZ * x >> 16;
				y = cosZ * y - sinZ * x >> 16;
				x = tmp;
			}

			if (angleX != 0) {
				tmp = cosX * y - sinX * z >> 16;
				z = sinX * y + cosX * z >> 16;
				y = tmp;
			}

			if (angleY != 0) {
				tmp = z * sinY + cosY * x >> 16;
				z = z * cosY - x * sinY >> 16;
				x = tmp;
			}

			x += offsetX;
			y += offsetY;
			z += offsetZ;
			tmp = y * cosCamera - z * sinCamera >> 16;
			z = y * sinCamera + z * cosCamera >> 16;
			y = tmp;
			Packet.projectedDepth[v] = z - depthOffset;
			Packet.screenX[v] = originX + x * Renderer.getScale() / distance;
			Packet.screenY[v] = originY + y * Renderer.getScale() / distance;
			// Every vertex gets the same depth, the given distance.
			Packet.screenZ[v] = distance;
			// Camera-space positions are kept only for textured models.
			if (model.faceTextures != null) {
				Packet.cameraX[v] = x;
				Packet.cameraY[v] = y;
				Packet.cameraZ[v] = z;
			}
		}

		try {
			model.renderFaces(false, false, false, 0L);
		} catch (Exception e) {
		}

	}

	public void renderWithEffects(Anim2 anim, int frame) {
		ModelPart part = anim.transList.findPart(-798865079);
		if (part != null) {
			part.update(anim, frame, 1753289884);
			this.applyTo(part, anim.getSequenceIdShort((short) -16485));
		}

		if (anim.isFlagged((byte) 8)) {
			this.applyFaceAlphaAnim(anim, frame);
		}

		this.clearCache();
	}

	/**
	 * mask must hold transform indices in ascending order and end with a value no smaller than any
	 * index. Otherwise the scan reads past its end. With included set, only masked transforms run.
	 * Otherwise only unmasked ones run. Type 0 transforms always run.
	 */
	public void applyFrameSelective(ArchiveStore archive, int frameId, int[] mask, boolean included) {
		if (mask == null) {
			this.applyAnimationFrame(archive, frameId);
		} else {
			FrameSet frame = archive.frames[frameId];
			InputData input = frame.input;
			int maskIndex = 0;
			int maskValue = mask[maskIndex++];
			Packet.centerX = 0;
			Packet.centerY = 0;
			Packet.centerZ = 0;
			resetRenderState(-1);

			for (int i = 0; i < frame.count; ++i) {
				int index = frame.indices[i];

				// Advances through the mask until it reaches or passes the current index.
				for (; index > maskValue; maskValue = mask[maskIndex++]) {
				}

				if (included) {
					if (index == maskValue || input.types[index] == 0) {
						this.renderOnClientThread(input.types[index], input.groups[index], frame.groupA[i], frame.groupB[i],
								frame.groupC[i]);
					}
				} else if (index != maskValue || input.types[index] == 0) {
					this.renderOnClientThread(input.types[index], input.groups[index], frame.groupA[i], frame.groupB[i],
							frame.groupC[i]);
				}
			}

		}
	}

	@Override
	public int[] getFaceIndices3() {
		return this.faceVertexC;
	}

	/**
	 * Maps (x, z) to (z, -x), which is a quarter turn about Y. For example, (1,0) becomes (0,-1).
	 */
	public void rotateQuarter() {
		for (int v = 0; v < this.vertexCount; ++v) {
			float tmp = this.vertexX[v];
			this.vertexX[v] = this.vertexZ[v];
			this.vertexZ[v] = -tmp;
		}

		this.refreshBounds();
	}

	/**
	 * The first frame applies the unmasked transforms. The other frame then applies the masked
	 * ones from a freshly reset centre. Without a mask or a second frame, this falls back to a
	 * plain frame apply.
	 */
	public void blendFrames(ArchiveStore archive, int frameId, ArchiveStore otherArchive, int otherFrameId, int[] mask) {
		if (frameId == -1) {
			return;
		}

		if (mask != null && otherFrameId != -1) {
			FrameSet frame = archive.frames[frameId];
			FrameSet otherFrame = otherArchive.frames[otherFrameId];
			InputData input = frame.input;
			int maskIndex = 0;
			int maskValue = mask[maskIndex++];
			Packet.centerX = 0;
			Packet.centerY = 0;
			Packet.centerZ = 0;
			resetRenderState(-1);

			int i;
			int index;
			for (i = 0; i < frame.count; ++i) {
				index = frame.indices[i];

				for (; index > maskValue; maskValue = mask[maskIndex++]) {
				}

				if (index != maskValue || input.types[index] == 0) {
					this.renderOnClientThread(input.types[index], input.groups[index], frame.groupA[i], frame.groupB[i],
							frame.groupC[i]);
				}
			}

			Packet.centerX = 0;
			Packet.centerY = 0;
			Packet.centerZ = 0;
			resetRenderState(-1);
			maskIndex = 0;
			maskValue = mask[maskIndex++];

			for (i = 0; i < otherFrame.count; ++i) {
				index = otherFrame.indices[i];

				for (; index > maskValue; maskValue = mask[maskIndex++]) {
				}

				if (index == maskValue || input.types[index] == 0) {
					this.renderOnClientThread(input.types[index], input.groups[index], otherFrame.groupA[i],
							otherFrame.groupB[i], otherFrame.groupC[i]);
				}
			}

			this.clearCache();
		} else {
			this.applyAnimationFrame(archive, frameId);
		}

	}
}
