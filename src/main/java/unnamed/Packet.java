/*
 * Holds a triangle mesh and draws it in software: vertex positions are float arrays, and each face
 * has three vertex indices, three colours, and optional per-face priority, alpha, texture,
 * texture-triangle label and depth bias. Drawing happens in stages that share static scratch
 * arrays. A projection step fills screenX/screenY/screenZ, projectedDepth and the camera-space
 * arrays for each vertex. renderFaces then culls faces and records picking hits, and a sort step
 * buckets faces by depth, and optionally by priority, before each face reaches Renderer; faces cut
 * by the z = 50 near plane are clipped first. Because the scratch is static, one model is
 * projected and drawn at a time, and each projection must be followed by its own face pass.
 * Animation moves labelled vertex groups (origin, translate, rotate, scale, alpha) or blends
 * weighted bone matrices, and geometry changes end with clearCache so that cached bounds are
 * rebuilt.
 */
package unnamed;
import java.awt.Shape;
import java.util.Arrays;

import net.runelite.api.Model;
import net.runelite.api.Perspective;
import net.runelite.api.model.Jarvis;

public class Packet extends Entity3 implements Model {
	/**
	 * Number of texture triangles in textureFaceA/B/C. When models are merged, this count is added
	 * to each appended face label so that the label still points at the same triangle.
	 */
	public int flags;
	/**
	 * Screen X, and in screenZ the view depth, of each vertex from the last projection. A vertex
	 * behind the near plane gets -5000 in screenX as a marker, and its screenY and screenZ keep
	 * whatever the previous projection left there.
	 */
	static float[] screenX;
	static float[] screenZ;
	public int uvBufferOffset;
	/**
	 * The per-vertex and per-face scratch arrays are 6500 long, so a model drawn through this
	 * class can have at most that many vertices and faces.
	 */
	static final int MAX_FACES = 6500;
	/**
	 * Priority used for every face when faceBuckets is null. Merging fills a newly created
	 * faceBuckets array with this value for the faces already present.
	 */
	public byte priority;
	static final int LARGE_CLIP = 20;
	/**
	 * Per face: true when a projected corner lies left of 0 or right of the view width. drawFace
	 * copies it into Renderer.state.clipEdges.
	 */
	static boolean[] visitedFlags = new boolean[6500];
	/**
	 * Per-face alpha, read as 0..255, with -1 drawn as 253. Config mode 0 draws only faces whose
	 * alpha is 0, and mode 1 draws only faces whose alpha is above 0.
	 */
	public byte[] faceAlpha;
	public float[] vertexY;
	/**
	 * Depths of the up to four corners produced by near-plane clipping, parallel to clippedX,
	 * clippedY and clippedColors.
	 */
	static float[] scratchFloats;
	/**
	 * Transform type that changes face alpha instead of vertex positions.
	 */
	static final int ALPHA_TRANSFORM_MODE = 5;
	static float[] screenY;
	/**
	 * Per-face depth bias. Drawing subtracts twice this value from each corner depth before
	 * passing it to ClientState2.shadeFor.
	 */
	byte[] faceBias;
	/**
	 * centerX/Y/Z hold the pivot that a type 0 transform sets. The rotate and scale transforms
	 * that follow in the same frame read it, and each frame zeroes it first.
	 */
	static int centerZ;
	// View-space vertex positions
	static int[] cameraX;
	/**
	 * Camera-space coordinates are stored only when the face pass needs them: for textured models,
	 * and for models that may cross the near plane.
	 */
	static int[] cameraY;
	/**
	 * Second and third vertex index of each face, parallel to faceA.
	 */
	int[] faceVertexB;
	/**
	 * Number of faces in each depth bucket. renderFaces zeroes the first boundingMax entries
	 * before the model's faces are bucketed, and nothing else clears them.
	 */
	static char[] bucketCounts;
	/**
	 * Face indices per depth bucket: 6000 buckets of at most 512 faces. A model's boundingMax must
	 * stay below 6000, and no bucket may receive more than 512 faces.
	 */
	static char[][] buckets;
	/**
	 * Number of faces per priority 0..11 in the current priority sort. faceVertexMap holds their
	 * indices back to front, at most 2500 per priority.
	 */
	static int[] priorityCounts;
	static int[][] faceVertexMap;
	/**
	 * Bucket depth of each priority-10 face, with the same for priority 11 in priority11Depths.
	 * These depths decide where those faces are slotted between the lower priorities.
	 */
	static int[] priority10Depths;
	static int[] priority11Depths;
	/**
	 * Summed bucket depths for each priority below 10. The sort uses these sums to take the
	 * average depth of priority pairs.
	 */
	static int[] priorityDepthSums;
	/**
	 * Selects the hover test in drawClipped: WallDecoration.containsMouse when true, a
	 * screen-space bounding box when false. The static initializer sets it to true.
	 */
	static boolean allowStaticFaces;
	/**
	 * References to the renderer's sine and cosine tables, not copies. Every product with them is
	 * shifted right by 16, so the entries are fixed-point values.
	 */
	static int[] sinTable;
	static int[] cosTable;
	/**
	 * Maps a face colour to the RGB value passed for flat faces.
	 */
	static int[] colorPalette;
	/**
	 * The model this one was terrain-fitted from. fitToTerrain sets it and getUnskewedModel
	 * returns it.
	 */
	public Packet overlay;
	/**
	 * Indexed by the depth difference along an edge cut by the near plane. See drawFace2.
	 */
	static int[] divTable;
	static int[] cameraZ;
	public int vertexCount = 0;
	/**
	 * Alpha buffer for copy and copyAlt. It grows to faceCount + 100 when too small and is reused
	 * by every such call, together with emptyModel.
	 */
	static byte[] oneByte;
	/**
	 * Shared target of cloneWithScratchCopy and copyWithScratch, with scratchBuffer as its alpha
	 * buffer. Each call overwrites the previous result.
	 */
	static Packet scratchModel;
	static final int MAX_GROUPS = 50;
	/**
	 * Colour of corner A. When faceColorC is -1 the face is drawn flat from faceColorA alone, and
	 * when it is -2 the face is hidden.
	 */
	int[] faceColorA;
	/**
	 * Per vertex: the bone ids that move it. skinValues holds the matching weights in 0..255, and
	 * applySkinning reads both.
	 */
	int[][] skinGroups;
	/**
	 * Static matrices that applyAnimatedFaces reuses to build each vertex's weighted bone sum.
	 */
	static Mat4 pendingRf;
	public float[] vertexX;
	/**
	 * Per face: true when renderFaces has dropped the face, because it is hidden, filtered out by
	 * alpha mode, or facing away. Sorting and drawing skip these faces.
	 */
	static boolean[] faceCulled;
	/**
	 * When set, a hover hit on the model is recorded once with a computed depth instead of testing
	 * each face, and wider face-picking margins are used.
	 */
	public boolean boundingBoxUsed;
	static int centerX;
	static int centerY;
	static byte[] scratchBuffer;
	/**
	 * Which bounds are cached: 0 for none, 1 after computeBounds (cylinder), 2 after computeRadius
	 * (sphere). Each of those methods overwrites the other's values, and clearCache returns this
	 * to 0.
	 */
	int boundsState;
	int[] faceGroups;
	int[] faceMapA;
	int[] faceMapB;
	public int faceCount = 0;
	public float[] vertexZ;
	// Vertex indices of each face
	int[] faceA;
	/**
	 * Per face: true when near clipping is on and a corner was projected to the -5000 marker. Such
	 * faces are culled in camera space and drawn through drawFace2.
	 */
	static boolean[] faceBackfacing = new boolean[6500];
	static final int FACE_CAPACITY = 2500;
	static Mat4 pendingRfA;
	int[] faceColorB;
	int[] textureFaceB;
	public int[] verticesSkin;
	/**
	 * Per-face draw priority, 0..11, or null to use priority for every face.
	 */
	byte[] faceBuckets;
	int[][] skinValues;
	/**
	 * Per face: an index, read unsigned, into textureFaceA/B/C naming the three camera-space
	 * corners that map the texture. -1 means the face's own vertices are used.
	 */
	byte[] faceLabels;
	private static final boolean $assertionsOff;
	/**
	 * Per vertex: camera depth minus the depth of the model origin. Adding baseHeight to a face's
	 * average gives its bucket index.
	 */
	static int[] projectedDepth;
	/**
	 * Vertex indices of each texture triangle. Merging offsets them by the vertex count, just like
	 * face indices.
	 */
	int[] textureFaceA;
	int[] faceVertexC;
	int[] faceColorC;
	/**
	 * Per-face texture id, or -1 for an untextured face. When this array is non-null, projection
	 * also stores camera-space coordinates.
	 */
	short[] faceTextures;
	int[] textureFaceC;
	/**
	 * Number of depth buckets. renderFaces draws nothing for a model whose boundingMax reaches
	 * this value.
	 */
	static final int MAX_PROJECTED = 6000;
	public int renderFlags;
	/**
	 * Receives each transformed vertex in the matrix draw paths; projectVertex reads it
	 * immediately afterwards.
	 */
	static float[] tempVector;
	/**
	 * Shared target of copy and copyAlt. The next such call overwrites it.
	 */
	static Packet emptyModel;
	static Mat4 pendingRfB;
	/**
	 * Horizontal radius after computeBounds, full 3D radius after computeRadius.
	 */
	int boundingRadius;
	public int bufferOffset;
	/**
	 * Number of depth buckets this model's faces can fall into. It is baseHeight plus √(radius² +
	 * maxY²) after computeBounds, and twice the radius after computeRadius.
	 */
	int boundingMax;
	/**
	 * Added to each face's average projectedDepth so that the bucket index is not negative.
	 */
	int baseHeight;
	/**
	 * Vertex indices per skin label, built by groupByLabel. While null, frame animation does
	 * nothing to the model.
	 */
	int[][] animationVertices;
	/**
	 * Face indices per skin label, read by alpha (type 5) transforms.
	 */
	int[][] alphaGroups;
	/**
	 * Linked list of per-orientation boxes built by buildBoundingBox. clearCache drops it.
	 */
	FaceRef boundingBox;
	/**
	 * Colour override copied in by setAnimationState and similar setters. While it is active,
	 * renderFaces pushes it into Renderer.state.pending for this model's face pass.
	 */
	Quad animation;
	RenderType renderType;
	/**
	 * Faces with an index below this value use the Limited variants of Renderer's draw calls.
	 * renderFaces raises it to faceCount while an outer override is pending, then restores it.
	 */
	short faceLimit;
	// Vertices of a face after near-plane clipping
	static int[] clippedX;
	/**
	 * Clipped corner positions are stored as ints because drawFace2 projects them directly at
	 * depth 50.
	 */
	static int[] clippedY;
	public short[] faceAlphas;
	/**
	 * Largest positive vertex Y, rounded up, as set by computeBounds.
	 */
	int maxY;
	/**
	 * Picking margin of 5 passed to Util.isInRange. Models with boundingBoxUsed pass LARGE_CLIP
	 * (20) instead.
	 */
	static final int PICK_TOLERANCE = 5;
	/**
	 * Sum of the unit face normals (each of length 256) of every face touching a vertex, filled by
	 * computeNormals. Copies share these arrays instead of duplicating them.
	 */
	public int[] vertexNormalsX;
	public int[] vertexNormalsZ;
	public int[] vertexNormalsY;
	static int clippedColors[];

	static {
		// Scratch sizes are 6500 per vertex or face for projection and culling, 6000 depth buckets
		// of 512 faces, 12 priority lists of 2500 faces, and 10 slots for the corners of a clipped
		// face.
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
		sinTable = Renderer.sine;
		cosTable = Renderer.cosine;
		colorPalette = ColorTable.palette;
		divTable = Renderer.divSource;
		tempVector = new float[3];
		emptyModel = new Packet();
		oneByte = new byte[1];
		scratchModel = new Packet();
		scratchBuffer = new byte[1];
		pendingRfA = new Mat4();
		pendingRfB = new Mat4();
		pendingRf = new Mat4();
		clippedX = new int[10];
		clippedY = new int[10];
		clippedColors = new int[10];
		scratchFloats = new float[10];
		$assertionsOff = !Packet.class.desiredAssertionStatus();
	}

	/**
	 * Appends other's faces, texture triangles and vertices after this model's own, in the same
	 * way as appendModel. This model's arrays must already have room for the combined counts.
	 */
	public void mergeFrom(Packet other) {
		if (other == null) {
			return;
		} else {
			this.allocateOptionalArrays(other);

			// Faces are appended first because their vertex indices are offset by this.vertexCount
			// and their labels by this.flags, and both must still hold the pre-merge counts.
			// Example: with 10 vertices and 3 texture triangles here, other's face (0,1,2) with
			// label 1 becomes (10,11,12) with label 4.
			for (int i = 0; i < other.faceCount; ++i) {
				this.faceA[this.faceCount] = other.faceA[i] + this.vertexCount;
				this.faceVertexB[this.faceCount] = other.faceVertexB[i] + this.vertexCount;
				this.faceVertexC[this.faceCount] = other.faceVertexC[i] + this.vertexCount;
				this.faceColorA[this.faceCount] = other.faceColorA[i];
				this.faceColorB[this.faceCount] = other.faceColorB[i];
				this.faceColorC[this.faceCount] = other.faceColorC[i];
				if (this.faceBuckets != null) {
					// A model without per-face priorities contributes its uniform priority for
					// each of its faces.
					this.faceBuckets[this.faceCount] = other.faceBuckets != null ? other.faceBuckets[i] : other.priority;
				}

				if (this.faceAlpha != null && other.faceAlpha != null) {
					this.faceAlpha[this.faceCount] = other.faceAlpha[i];
				}

				if (this.faceTextures != null) {
					this.faceTextures[this.faceCount] = other.faceTextures != null ? other.faceTextures[i] : -1;
				}

				if (this.faceLabels != null) {
					// Only real labels are offset; a label of -1 stays -1, so the face keeps using
					// its own vertices for texturing.
					if (other.faceLabels != null && other.faceLabels[i] != -1) {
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

			// Texture triangles also hold vertex indices, so they are offset by the old vertex
			// count before any vertices are appended.
			for (int i = 0; i < other.flags; ++i) {
				this.textureFaceA[this.flags] = other.textureFaceA[i] + this.vertexCount;
				this.textureFaceB[this.flags] = other.textureFaceB[i] + this.vertexCount;
				this.textureFaceC[this.flags] = other.textureFaceC[i] + this.vertexCount;
				++this.flags;
			}

			// Vertices are appended last; each append raises vertexCount, which ends the
			// offsetting for this model.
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
	 * Builds one model from the first count entries of models in two passes. The sizing pass sums
	 * vertices, faces and texture triangles over the non-null models and takes the priority of the
	 * first one. The arrays are allocated once, the counts are reset, and appendModel refills them
	 * in order, so each model's indices are shifted by everything before it.
	 */
	public Packet(Packet[] models, int count) {
		this.priority = 0;
		this.flags = 0;
		this.boundingBoxUsed = false;
		this.animation = null;
		this.renderType = RenderType.AUTO;
		this.vertexCount = 0;
		this.faceCount = 0;
		this.flags = 0;
		// -1 marks that no model has supplied a priority yet. If every entry is null, it stays -1.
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

		allocateArrays(this.vertexCount, faceCount, flags);
		// The counts go back to zero because appendModel uses them both as write positions and as
		// index offsets.
		this.vertexCount = 0;
		this.faceCount = 0;
		this.flags = 0;

		for (int i = 0; i < count; ++i) {
			this.appendModel(models[i]);
		}

		// mergeInto only computes vertex normals, and only when client.renderFlags allows it.
		mergeInto(models, count);
	}

	/**
	 * Shallow copy: every array, including the three vertex arrays, is shared with other, so
	 * changing vertices through either model changes both. Terrain fitting gives such a copy its
	 * own vertexY only. Normals and faceAlphas are shared through copyFrom, and cached bounds
	 * start empty.
	 */
	Packet(Packet other) {
		this.priority = 0;
		this.flags = 0;
		this.boundingBoxUsed = false;
		this.animation = null;
		this.renderType = RenderType.AUTO;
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
	 * The lit model of the unlit data: positions, triangles, priorities, alpha and textures come
	 * from data, the three colours of each face from colours1..3 (colours3 -1: one colour for the
	 * whole face; -2: hidden). The animation groups are the vertices and faces by skin label.
	 */
	Packet(ModelData3 data, int[] colours1, int[] colours2, int[] colours3) {
		this();
		this.vertexCount = data.vertexCount;
		this.faceCount = data.faceCount;
		this.flags = data.textureCount;
		this.priority = data.priority;
		// Positions and face arrays are copied so that animating this model leaves data untouched.
		// The three colour arrays are kept by reference.
		this.vertexX = new float[data.vertexCount];
		this.vertexY = new float[data.vertexCount];
		this.vertexZ = new float[data.vertexCount];
		for (int v = 0; v < data.vertexCount; ++v) {
			this.vertexX[v] = data.vertexX[v];
			this.vertexY[v] = data.vertexY[v];
			this.vertexZ[v] = data.vertexZ[v];
		}
		this.faceA = data.faceA.clone();
		this.faceVertexB = data.faceB.clone();
		this.faceVertexC = data.faceC.clone();
		this.faceColorA = colours1;
		this.faceColorB = colours2;
		this.faceColorC = colours3;
		this.faceBuckets = data.facePriorities == null ? null : data.facePriorities.clone();
		this.faceAlpha = data.faceAlphas == null ? null : data.faceAlphas.clone();
		this.faceTextures = data.faceTextures == null ? null : data.faceTextures.clone();
		this.faceLabels = data.faceTextureCoords == null ? null : data.faceTextureCoords.clone();
		if (data.textureCount > 0) {
			this.textureFaceA = data.textureA.clone();
			this.textureFaceB = data.textureB.clone();
			this.textureFaceC = data.textureC.clone();
		}
		this.animationVertices = groupByLabel(data.vertexSkins);
		this.alphaGroups = groupByLabel(data.faceSkins);
	}

	/**
	 * The indices carrying each skin label: groups[label] lists them in order. Negative labels
	 * (none) are left out; null when there are no labels.
	 */
	static int[][] groupByLabel(int[] labels) {
		if (labels == null) {
			return null;
		}
		// Counting sort, so labels must be below 256. The first pass counts each label and finds
		// the highest; the second sizes each group and reuses counts as write positions; the third
		// places indices in ascending order. Example: labels [2, -1, 0, 2] give groups[0] = {2},
		// groups[1] = {} and groups[2] = {0, 3}.
		int[] counts = new int[256];
		int groupCount = 0;
		for (int label : labels) {
			if (label >= 0) {
				++counts[label];
				groupCount = Math.max(groupCount, label + 1);
			}
		}
		int[][] groups = new int[groupCount][];
		for (int g = 0; g < groupCount; ++g) {
			groups[g] = new int[counts[g]];
			counts[g] = 0;
		}
		for (int i = 0; i < labels.length; ++i) {
			int label = labels[i];
			if (label >= 0) {
				groups[label][counts[label]++] = i;
			}
		}
		return groups;
	}

	/**
	 * Before other is appended, creates each optional per-face array that other has but this model
	 * lacks. It is sized to this model's face capacity and filled with the "unset" value for faces
	 * already present: this model's priority, alpha 0, texture -1, label -1 and bias 0.
	 */
	void allocateOptionalArrays(Packet other) {
		int size = this.faceA.length;
		// Per-face priorities are also needed when both models are uniform but differ, because one
		// value can no longer describe every face. Example: priority 3 here and 5 in other fills 3
		// for the existing faces, and the append then writes 5 for other's faces.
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
	 * For each alpha transform (type 5) of the skeleton that has a first secondary-track entry,
	 * adds 255 times the value that entry returns for frame to the alpha of every face in the
	 * transform's labels. The result is clamped to 0..255; for example, alpha 200 plus 0.25 gives
	 * 263, stored as 255. Labels at or beyond alphaGroups.length are skipped.
	 */
	void applyTextureLight(Animation anim, int frame) {
		// adjust face alpha from the animation's alpha transforms
		InputData tlist = anim.skeleton;
		final var list = alphaGroups;
		final var list2 = faceAlpha;

		for (int i = 0; i < tlist.size * -547253971; i++) {
			if (tlist.types[i] == 5 && anim.secondaryTracks != null) {
				if (anim.secondaryTracks[i] != null && anim.secondaryTracks[i][0] != null) {
					if (this.alphaGroups != null && this.faceAlpha != null) {
						fp loader = anim.secondaryTracks[i][0];
						int[] labels = tlist.groups[i];

						for (int j : labels) {
							if (j < list.length) {
								int[] affected = list[j];
								for (int k = 0; k < affected.length; k++) {
									int face = affected[k];
									int opacity = (int) ((list2[face] & 0xff) + loader.evaluate(frame, 1793873029) * 255.0F);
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
	 * Makes target a working copy of this model. Vertex positions are copied, growing target's
	 * arrays with 100 spare entries when they are too short. Face alpha is shared or copied into
	 * alpha, and every other array is shared by reference. target's cached bounds are cleared and
	 * target itself is returned, so callers passing a static model get the same instance each
	 * time.
	 */
	Packet copyTo(boolean share, Packet target, byte[] alpha) {
		this.copyFacesTo(share, target, alpha);
		target.vertexCount = this.vertexCount;
		target.faceCount = this.faceCount;
		target.flags = this.flags;

		// Only vertexX is checked for size; this method replaces the three vertex arrays together,
		// so they stay the same length.
		if(target.vertexX == null || target.vertexX.length < vertexCount) {
			target.vertexX = new float[this.vertexCount + 100];
			target.vertexY = new float[this.vertexCount + 100];
			target.vertexZ = new float[this.vertexCount + 100];
		}

		for (int v = 0; v < this.vertexCount; ++v) {
			target.vertexX[v] = this.vertexX[v];
			target.vertexY[v] = this.vertexY[v];
			target.vertexZ[v] = this.vertexZ[v];
		}

		// With share, target uses this model's alpha array, so alpha animation on target also
		// changes this model. Otherwise alpha must hold at least faceCount entries, and it is
		// zero-filled when this model has no alpha.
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
		target.clearCache();
		return target;
	}

	/**
	 * Caches, once per rotation value, an axis-aligned box of the model turned by that rotation
	 * about the vertical axis. Minimum and maximum start at 0, so the box always contains the
	 * origin. The centre is the midpoint and the extent is half the span, rounded up; for example,
	 * rotated X from -30 to 50 gives centre 10 and extent 40.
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
				// Rotated X in 16-bit fixed point. Projector.projectCoord supplies the rotated Z
				// from the same sine and cosine.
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

			FaceRef box = new FaceRef(rotation, (maxX + minX) / 2, (maxY + minY) / 2, (maxZ + minZ) / 2,
					(maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
			int minExtent = 32;
			if (box.extentX * 275474051 < 32) {
				box.extentX = -518847136;
			}

			if (box.extentZ * -1991335067 < 32) {
				box.extentZ = -1428501088;
			}

			if (this.boundingBoxUsed) {
				int shrink = 8;
				box.extentX -= 1203453608;
				box.extentZ -= 1430867096;
			}

			// New boxes go to the head of the list that findNodeById and findBounds search.
			box.next = this.boundingBox;
			this.boundingBox = box;
		}
	}

	/**
	 * Same face pass as renderFaces: culls each face, records picking hits, applies any colour
	 * override, and draws the surviving faces in the order the render type selects. Nothing
	 * happens when boundingMax reaches 6000, the number of depth buckets.
	 */
	final void renderFaces2(boolean clipNear, boolean pickFaces, boolean widePick, long hash) {
		if (this.boundingMax < 6000) {
			for (int i = 0; i < this.boundingMax; ++i) {
				Packet.bucketCounts[i] = 0;
			}

			int clip = widePick ? 20 : 5;
			int screenWidth = Renderer.getViewWidth();

			for (int f = 0; f < this.faceCount; ++f) {
				// A third colour of -2 hides the face outright, before any other test.
				if (this.faceColorC[f] == -2) {
					faceCulled[f] = true;
				} else {
					// Outside RenderType.ALL, config mode 1 keeps only faces with non-zero alpha
					// and mode 0 keeps only faces with alpha 0. Other modes keep both.
					if (this.renderType != RenderType.ALL) {
						if (Renderer.config.mode == 1 && (this.faceAlpha == null || this.faceAlpha[f] == 0)) {
							faceCulled[f] = true;
							continue;
						}

						if (Renderer.config.mode == 0 && this.faceAlpha != null && this.faceAlpha[f] != 0) {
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
					// A corner at -5000 lies behind the near plane and has no real screen
					// position, so the face's winding is tested in camera space instead.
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
						// The face is kept when the dot product of vertex B with the normal
						// (A−B)×(C−B) is positive.
						faceCulled[f] = camX1 * nx + camY1 * ny + camZ1 * nz <= 0.0F;
					} else {
						// Screen-space winding: the cross product of A−B and C−B, with faces at
						// zero or below culled. Example: A = (0,0), B = (10,0), C = (10,10) gives
						// (−10)(10) − (0)(0) = −100, so the face is culled.
						faceCulled[f] = (x0 - x1) * (screenY[c] - screenY[b]) - (screenY[a] - screenY[b]) * (x2 - x1) <= 0.0F;
						Packet.visitedFlags[f] = x0 < 0.0F || x1 < 0.0F || x2 < 0.0F || x0 > screenWidth
								|| x1 > screenWidth || x2 > screenWidth;
						// When per-face picking is requested and Util.isInRange accepts the
						// corners with the chosen margin, a hit is recorded under hash with the
						// average screen depth of the three corners.
						if (pickFaces && Util.isInRange((int) screenY[a], (int) screenY[b], (int) screenY[c], (int) x0,
								(int) x1, (int) x2, clip, (byte) 126)) {
							PacketWriter.addEntity(hash, (int) (screenZ[a] + screenZ[b] + screenZ[c]) / 3, 511005054);
						}
					}
				}
			}

			// An override already pending from an outer draw takes precedence, and faceLimit is
			// raised so every face uses the Limited calls. Otherwise this model's own active
			// override is pushed. The finally block restores faceLimit and clears what was pushed,
			// even if drawing throws.
			short previousFaceLimit = this.faceLimit;
			boolean pushed = false;
			if (Renderer.state.pending.isActive()) {
				this.faceLimit = (short) this.faceCount;
			} else if (this.animation != null && this.animation.isActive()) {
				Renderer.state.pending.copyFrom(this.animation);
				pushed = true;
			}

			try {
				RenderType renderType;
				// Before the renderer is ready, faces are depth-sorted with priorities whatever
				// the render type.
				if (!Renderer.isReady()) {
					sortFaceBuckets(this, true);
				} else {
					renderType = this.renderType;
					if (renderType == RenderType.AUTO) {
						if (Renderer.config.mode == 0 || this.faceAlpha == null) {
							renderType = RenderType.OPAQUE;
						} else {
							renderType = RenderType.TRANSPARENT;
						}
					}

					// Mode 1 draws by depth alone. Mode 2 draws two priority-sorted passes, with
					// clipA/clipB set to (-1, 0) and then (0, -1), and restores both to -1. Mode 3
					// draws faces in index order.
					switch (renderType.mode) {
						case 1:
							Renderer.state.clipA = -1;
							Renderer.state.clipB = -1;
							sortFaceBuckets(this, false);
							break;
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
					Renderer.state.pending.reset();
				}

			}
		}
	}

	@Override
	public void setBufferOffset(int bufferOffset) {
		this.bufferOffset = bufferOffset;
	}

	/**
	 * Applies a skeletal animation frame. When the skeleton has a frame map, its bone poses are
	 * updated for frame and the vertices are skinned with the weighted bone matrices under the
	 * animation's sequence id. Animations with hasSpecial also get their face-alpha curves. Cached
	 * bounds are then cleared.
	 */
	public void renderAnimated(SoundBank bank, Animation anim, int frame) {
		ModelPart part = anim.skeleton.frameMap;
		if (part != null) {
			ModelPart.update(part, anim, frame, null, false, -114021248);
			applySkinning(bank, part, anim.sequenceId * -1829400443);
		}

		if (anim.hasSpecial) {
			animate(anim, frame);
		}

		this.refreshBounds();
	}

	/**
	 * Sphere bounds around the origin, computed once until clearCache. The radius is the farthest
	 * vertex distance rounded up, baseHeight equals it, and boundingMax is twice it, so bucket
	 * indices cover the sphere's full depth. Example: a farthest vertex at (30, 0, 40) gives
	 * radius 50 and 100 buckets.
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
	 * Turns the model 180 degrees about the vertical axis by negating X and Z. The int cast drops
	 * any fraction.
	 */
	public void mirror() {
		for (int v = 0; v < this.vertexCount; ++v) {
			this.vertexX[v] = -((int) this.vertexX[v]);
			this.vertexZ[v] = -((int) this.vertexZ[v]);
		}

		this.clearCache();
	}

	/**
	 * Clears the colour override held in animation; overlay is not changed.
	 */
	public void resetOverlay() {
		this.animation = null;
	}

	/**
	 * Replaces model's vertex and face arrays with new zeroed arrays of the given sizes. The
	 * texture-triangle arrays are replaced only when textureFaces is positive. Counts and optional
	 * per-face arrays are left as they were.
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
	 * Applies every transform of a frame to the labelled groups, in frame order, through
	 * renderOnClientThread. It does nothing when the model has no vertex groups or frameId is -1.
	 * Both pivot stores are zeroed first: the static centerX/Y/Z, and SoundBank.EMPTY through
	 * resetRenderState. The transforms use the SoundBank one.
	 */
	public void applyAnimationFrame(ArchiveStore archive, int frameId) {
		if (this.animationVertices != null) {
			if (frameId != -1) {
				FrameSet frame = archive.frames[frameId];
				InputData input = frame.skeleton;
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
	 * Rotates every vertex by the quaternion through one Vector3, keeping fractional results, then
	 * releases the vector and clears cached bounds.
	 */
	public static void transformInPlace(Packet model, Quaternion rotation) {
		if (model == null) {
			model.rotateByQuaternion(rotation);
			return;
		}

		Vector3 vector = Vector3.create(0.0F, 0.0F, 0.0F);

		for (int v = 0; v < model.vertexCount; ++v) {
			vector.set(model.vertexX[v], model.vertexY[v], model.vertexZ[v], (byte) 0);
			vector.transform(rotation);
			model.vertexX[v] = vector.x;
			model.vertexY[v] = vector.y;
			model.vertexZ[v] = vector.z;
		}

		vector.release();
		model.refreshBounds();
	}

	/**
	 * Projects the model at a fixed distance. Each vertex is turned by angleZ (mixing X and Y),
	 * then angleX (Y and Z), then angleY (X and Z) in 16-bit fixed point, then offset and tilted
	 * by cameraAngle in the Y–Z plane. Screen position divides by distance, not by the vertex's
	 * own depth, while projectedDepth keeps the real depth so faces still sort. Exceptions from
	 * the face pass are dropped.
	 */
	public static void projectVertices(Packet model, int angleX, int angleY, int angleZ, int cameraAngle, int offsetX,
			int offsetY, int offsetZ, int distance) {
		if (model.boundsState != 2) {
			model.computeRadius();
		}

		int originX = Renderer.getCenterX();
		int originY = Renderer.getCenterY();
		int sinX = Packet.sinTable[angleX];
		int cosX = Packet.cosTable[angleX];
		int sinY = Packet.sinTable[angleY];
		int cosY = Packet.cosTable[angleY];
		int sinZ = Packet.sinTable[angleZ];
		int cosZ = Packet.cosTable[angleZ];
		int sinCamera = Packet.sinTable[cameraAngle];
		int cosCamera = Packet.cosTable[cameraAngle];
		// Depth of the offset point alone after the camera tilt. Subtracting it makes
		// projectedDepth relative to the model origin.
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
			Packet.screenX[v] = originX + x * Renderer.getZoom() / distance;
			Packet.screenY[v] = originY + y * Renderer.getZoom() / distance;
			Packet.screenZ[v] = distance;
			// Camera coordinates are needed only to map textures here, because this path never
			// turns on near clipping.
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

	/**
	 * Variant of renderAnimated that takes the bone part from getPart and the sequence id from
	 * getSequenceIdShort. Face-alpha curves run when flag 8 is set, and cached bounds are cleared
	 * at the end.
	 */
	public void renderWithEffects(Animation anim, int frame) {
		ModelPart part = anim.skeleton.getPart(-798865079);
		if (part != null) {
			ModelPart.update(part, anim, frame, null, false, 1753289884);
			this.applyTo(part, anim.getSequenceIdShort((short) -16485));
		}

		if (anim.isFlagged((byte) 8)) {
			this.applyFaceAlphaAnim(anim, frame);
		}

		this.clearCache();
	}

	/**
	 * Applies the frame's transforms filtered by mask, a list of transform indices in ascending
	 * order. With included, only transforms in mask run; without it, only those not in mask run.
	 * Origin (type 0) transforms run either way, so every rotation or scale that does run still
	 * gets its pivot. A null mask applies the whole frame.
	 */
	public void applyFrameSelective(ArchiveStore archive, int frameId, int[] mask, boolean included) {
		if (mask == null) {
			this.applyAnimationFrame(archive, frameId);
		} else {
			FrameSet frame = archive.frames[frameId];
			InputData input = frame.skeleton;
			int maskIndex = 0;
			int maskValue = mask[maskIndex++];
			Packet.centerX = 0;
			Packet.centerY = 0;
			Packet.centerZ = 0;
			resetRenderState(-1);

			for (int i = 0; i < frame.count; ++i) {
				int index = frame.indices[i];

				// Advances through mask until its value is at least index. mask needs a last entry
				// no smaller than any transform index, or the walk reads past its end. Example:
				// with mask {3, 7, 255}, index 5 stops at 7, so transform 5 is treated as not in
				// the mask.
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
	 * Quarter turn about the vertical axis: (x, z) becomes (z, −x), keeping fractions. Example:
	 * (10, 0, 5) becomes (5, 0, −10).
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
	 * Combines two frames under a mask. First, the transforms of frame that are not in mask run;
	 * then the pivot is reset and the transforms of otherFrame that are in mask run, so masked
	 * parts follow otherFrame and the rest follow frame. Both passes look types and groups up in
	 * frame's skeleton, so the two frames must share it. Example: mask {4, 255} takes transform 4
	 * from otherFrame and all others from frame.
	 */
	public void blendFrames(ArchiveStore archive, int frameId, ArchiveStore otherArchive, int otherFrameId, int[] mask) {
		if (frameId == -1) {
			return;
		}

		if (mask != null && otherFrameId != -1) {
			FrameSet frame = archive.frames[frameId];
			FrameSet otherFrame = otherArchive.frames[otherFrameId];
			InputData input = frame.skeleton;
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

	/**
	 * Updates the skeleton's bone poses for frame under mask. Vertices are skinned only when
	 * applySkeleton is set, and face-alpha curves run unless skipAlpha is set. Cached bounds are
	 * left as they are.
	 */
	public void loadAnimated(InputData input, Animation animation, int frame, boolean[] mask, boolean skipAlpha, boolean applySkeleton) {
		ModelPart part = input.getPart(948709349);
		if (part != null) {
			ModelPart.update(part, animation, frame, mask, skipAlpha, -1946526121);
			if (applySkeleton) {
				this.applyTo(part, animation.getSequenceIdShort((short) -1900));
			}
		}

		if (!skipAlpha && animation.isFlagged((byte) 8)) {
			this.applyFaceAlphaAnim(animation, frame);
		}

	}

	/**
	 * Perspective projection: vertices are turned by roll (X–Y), pitch (Y–Z) and yaw (X–Z),
	 * offset, tilted by cameraPitch, and divided by their own view depth. Sphere bounds are made
	 * current first because the face pass sizes its buckets from boundingMax.
	 */
	public final void transformAndProject(int pitch, int yaw, int roll, int cameraPitch, int x, int y, int z) {
		if (this.boundsState != 2) {
			this.computeRadius();
		}

		int centerX = Renderer.getCenterX();
		int centerY = Renderer.getCenterY();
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
			// Screen X uses the offset X directly, since the camera tilt mixes only Y and Z.
			// Example: worldX 100, zoom 512 and viewZ 200 put the vertex 256 pixels right of
			// centerX.
			Packet.screenX[vertex] = centerX + worldX * Renderer.getZoom() / viewZ;
			Packet.screenY[vertex] = centerY + viewY * Renderer.getZoom() / viewZ;
			Packet.screenZ[vertex] = viewZ;
			if (this.faceTextures != null) {
				Packet.cameraX[vertex] = worldX;
				Packet.cameraY[vertex] = viewY;
				Packet.cameraZ[vertex] = viewZ;
			}
		}

		// Exceptions from the face pass are dropped, so a failed draw leaves this model out of the
		// frame.
		try {
			this.renderFaces(false, false, false, 0L);
		} catch (Exception ignored) {
		}

	}

	/**
	 * Delegates to fitToTerrain, with flag as the copy switch and mode as the fade height.
	 */
	public Packet transformedCopy(int[][] tileHeights, int x, int y, int z, boolean flag, int mode) {
		return fitToTerrain(this, tileHeights, x, y, z, flag, mode);
	}

	/**
	 * Runs one frame transform through drawAtRotation with the shared SoundBank.EMPTY as pivot
	 * store. When assertions are on, the call must be on the client thread because that store is
	 * shared.
	 */
	void renderOnClientThread(int angle, int[] data, int x, int y, int z) {
		assert ClientHolder.client.isClientThread();
		this.drawAtRotation(SoundBank.EMPTY, angle, data, x, y, z);
	}

	@Override
	public int[] getTexIndices2() {
		return this.textureFaceB;
	}

	/**
	 * Scales each axis by its factor over 128 in integer arithmetic, truncating toward zero. 128
	 * keeps the size and 64 halves it, so −7 becomes −3. Cached bounds are cleared.
	 */
	public static void scaleModel(Packet model, int scaleX, int scaleY, int scaleZ) {
		if (model == null) {
			model.renderByPriority();
		} else {
			for(int vertex = 0; vertex < model.vertexCount; ++vertex) {
				model.vertexX[vertex] = (int)model.vertexX[vertex] * scaleX / 128;
				model.vertexY[vertex] = (int)model.vertexY[vertex] * scaleY / 128;
				model.vertexZ[vertex] = (int)model.vertexZ[vertex] * scaleZ / 128;
			}

			model.clearCache();
		}
	}

	/**
	 * Makes sphere bounds current.
	 */
	public void prepareVertices() {
		this.computeRadius();
	}

	/**
	 * Applies only the face-alpha curves of animation.
	 */
	public void animate(Animation animation, int frame) {
		this.applyFaceAlphaAnim(animation, frame);
	}

	/**
	 * Float version of scaleModel: each axis is multiplied by factor / 128 without truncation, and
	 * bounds are cleared.
	 */
	public void scale3(int scaleX, int scaleY, int scaleZ) {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = scaleX * this.vertexX[vertex] / 128.0F;
			this.vertexY[vertex] = scaleY * this.vertexY[vertex] / 128.0F;
			this.vertexZ[vertex] = scaleZ * this.vertexZ[vertex] / 128.0F;
		}

		this.refreshBounds();
	}

	/**
	 * Creates faceAlphas with count entries when bit 64 of client.modelFlags is set.
	 */
	public void allocateFaceFlags(int start, int count, int end) {
		if ((client.modelFlags & 64) != 0) {
			this.faceAlphas = new short[count];
		}

	}

	/**
	 * Copies this model into buffer.config. When flag is false, buffer.data becomes the private
	 * alpha array, and it is replaced by a faceCount + 100 array when shorter than faceCount.
	 */
	public Packet loadWithBuffer(SoundBank buffer, boolean flag) {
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
	 * Negates X and Z while keeping fractions, a 180-degree turn, then clears cached bounds.
	 */
	public void mirrorXZ() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = -this.vertexX[vertex];
			this.vertexZ[vertex] = -this.vertexZ[vertex];
		}

		this.refreshBounds();
	}

	/**
	 * Rotates in the Y–Z plane in 16-bit fixed point, with inputs truncated to int.
	 */
	public void rotateYByAngle(int angle) {
		int sin = Packet.sinTable[angle];
		int cos = Packet.cosTable[angle];

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int rotatedY = (int)this.vertexY[vertex] * cos - (int)this.vertexZ[vertex] * sin >> 16;
			this.vertexZ[vertex] = (int)this.vertexY[vertex] * sin + (int)this.vertexZ[vertex] * cos >> 16;
			this.vertexY[vertex] = rotatedY;
		}

		this.clearCache();
	}

	/**
	 * Turns the model 180 degrees through mirrorXZ and returns this same model.
	 */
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

	/**
	 * Integer version of computeBounds using the same state flag. It tracks maxY, the −Y extent
	 * held in minY, and the largest horizontal squared distance, then takes square roots rounded
	 * up by adding 0.99 to get radius, baseHeight and boundingMax.
	 */
	public static void computeBounds2(Packet model) {
		if (model == null) {
			model.clearCache();
			return;
		}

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

			int radiusSquared = vx * vx + vz * vz;
			if (radiusSquared > model.boundingRadius) {
				model.boundingRadius = radiusSquared;
			}
		}

		model.boundingRadius = (int)(Math.sqrt((double)model.boundingRadius) + 0.99);
		model.baseHeight = (int)(Math.sqrt((double)(model.boundingRadius * model.boundingRadius + model.minY * 1319277743 * (model.minY * 1538440141))) + 0.99);
		model.boundingMax = model.baseHeight + (int)(Math.sqrt((double)(model.boundingRadius * model.boundingRadius + model.maxY * model.maxY)) + 0.99);
	}

	// Draws one face; corners closer than z = 50 are clipped against that near plane.
	final void drawFace2(int face) {
		// Centre and zoom are read here because the clipped points are projected in this method,
		// directly at depth 50.
		int centerX = Renderer.getCenterX();
		int centerY = Renderer.getCenterY();
		int count = 0;
		int a = this.faceA[face];
		int b = this.faceVertexB[face];
		int c = this.faceVertexC[face];
		int depthA = Packet.cameraZ[a];
		int depthB = Packet.cameraZ[b];
		int depthC = Packet.cameraZ[c];
		if (this.faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = this.faceAlpha[face] & 255;
		}

		// Corners are visited in the order A, B, C. A corner in front (depth ≥ 50) is emitted at
		// its projected position. A corner behind emits, instead, the points where its edges to
		// the neighbours in front cross the plane, so the output keeps the triangle's winding. One
		// corner behind gives 4 points and two behind give 3. Example: A behind with B and C in
		// front gives [cut on A–C, cut on A–B, B, C].
		if (depthA >= 50) {
			Packet.clippedX[count] = (int)Packet.screenX[a];
			Packet.clippedY[count] = (int)Packet.screenY[a];
			Packet.scratchFloats[count] = Packet.screenZ[a];
			Packet.clippedColors[count++] = this.faceColorA[face];
		} else {
			int startX = Packet.cameraX[a];
			int startY = Packet.cameraY[a];
			int color = this.faceColorA[face];
			if (depthC >= 50) {
				// t is multiplied into the coordinate and colour differences and shifted right 16,
				// so it acts as a fixed-point fraction along the edge. The crossing point is then
				// projected at depth 50.
				int t = (50 - depthA) * Packet.divTable[depthC - depthA];
				Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[c] - startX) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[c] - startY) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.scratchFloats[count] = 50.0F;
				Packet.clippedColors[count++] = color + ((this.faceColorC[face] - color) * t >> 16);
			}

			if (depthB >= 50) {
				int t = (50 - depthA) * Packet.divTable[depthB - depthA];
				Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[b] - startX) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[b] - startY) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.scratchFloats[count] = 50.0F;
				Packet.clippedColors[count++] = color + ((this.faceColorB[face] - color) * t >> 16);
			}
		}

		if (depthB >= 50) {
			Packet.clippedX[count] = (int)Packet.screenX[b];
			Packet.clippedY[count] = (int)Packet.screenY[b];
			Packet.scratchFloats[count] = Packet.screenZ[b];
			Packet.clippedColors[count++] = this.faceColorB[face];
		} else {
			int startX = Packet.cameraX[b];
			int startY = Packet.cameraY[b];
			int color = this.faceColorB[face];
			if (depthA >= 50) {
				int t = (50 - depthB) * Packet.divTable[depthA - depthB];
				Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[a] - startX) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[a] - startY) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.scratchFloats[count] = 50.0F;
				Packet.clippedColors[count++] = color + ((this.faceColorA[face] - color) * t >> 16);
			}

			if (depthC >= 50) {
				int t = (50 - depthB) * Packet.divTable[depthC - depthB];
				Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[c] - startX) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[c] - startY) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.scratchFloats[count] = 50.0F;
				Packet.clippedColors[count++] = color + ((this.faceColorC[face] - color) * t >> 16);
			}
		}

		if (depthC >= 50) {
			Packet.clippedX[count] = (int)Packet.screenX[c];
			Packet.clippedY[count] = (int)Packet.screenY[c];
			Packet.scratchFloats[count] = Packet.screenZ[c];
			Packet.clippedColors[count++] = this.faceColorC[face];
		} else {
			int startX = Packet.cameraX[c];
			int startY = Packet.cameraY[c];
			int color = this.faceColorC[face];
			if (depthB >= 50) {
				int t = (50 - depthC) * Packet.divTable[depthB - depthC];
				Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[b] - startX) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[b] - startY) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.scratchFloats[count] = 50.0F;
				Packet.clippedColors[count++] = color + ((this.faceColorB[face] - color) * t >> 16);
			}

			if (depthA >= 50) {
				int t = (50 - depthC) * Packet.divTable[depthA - depthC];
				Packet.clippedX[count] = centerX + (startX + ((Packet.cameraX[a] - startX) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.clippedY[count] = centerY + (startY + ((Packet.cameraY[a] - startY) * t >> 16)) * Renderer.getZoom() / 50;
				Packet.scratchFloats[count] = 50.0F;
				Packet.clippedColors[count++] = color + ((this.faceColorA[face] - color) * t >> 16);
			}
		}

		int x0 = Packet.clippedX[0];
		int x1 = Packet.clippedX[1];
		int x2 = Packet.clippedX[2];
		int y0 = Packet.clippedY[0];
		int y1 = Packet.clippedY[1];
		int y2 = Packet.clippedY[2];
		// The bias from faceBias, doubled, is subtracted from each corner depth before
		// ClientState2.shadeFor.
		int depthBias = this.faceBias == null ? 0 : this.faceBias[face] * 2;
		float z0 = ClientState2.shadeFor(Packet.scratchFloats[0] - depthBias, (short)25100);
		float z1 = ClientState2.shadeFor(Packet.scratchFloats[1] - depthBias, (short)24667);
		float z2 = ClientState2.shadeFor(Packet.scratchFloats[2] - depthBias, (short)18620);
		Renderer.state.clipEdges = false;
		int clipMaxX = Renderer.getViewWidth();
		// Three points form one triangle, which drawFaceTriangle draws using the clipped colours.
		if (count == 3) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > clipMaxX || x1 > clipMaxX || x2 > clipMaxX) {
				Renderer.state.clipEdges = true;
			}

			this.drawFaceTriangle(face, y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.clippedColors[0], Packet.clippedColors[1], Packet.clippedColors[2]);
		}

		// Four points form a quad drawn as triangles (0, 1, 2) and (0, 2, 3). Both triangles reuse
		// the same texture-mapping corners.
		if (count == 4) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > clipMaxX || x1 > clipMaxX || x2 > clipMaxX || Packet.clippedX[3] < 0 || Packet.clippedX[3] > clipMaxX) {
				Renderer.state.clipEdges = true;
			}

			if (this.faceTextures != null && this.faceTextures[face] != -1) {
				int texA;
				int texB;
				int texC;
				if (this.faceLabels != null && this.faceLabels[face] != -1) {
					int label = this.faceLabels[face] & 255;
					texA = this.textureFaceA[label];
					texB = this.textureFaceB[label];
					texC = this.textureFaceC[label];
				} else {
					texA = a;
					texB = b;
					texC = c;
				}

				short texture = this.faceTextures[face];
				// A third colour of -1 means flat shading, so faceColorA is used at every corner
				// instead of the clipped colours.
				if (this.faceColorC[face] == -1) {
					Renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, this.faceColorA[face], this.faceColorA[face], this.faceColorA[face], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
					Renderer.drawTexturedTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], this.faceColorA[face], this.faceColorA[face], this.faceColorA[face], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
				} else {
					Renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.clippedColors[0], Packet.clippedColors[1], Packet.clippedColors[2], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
					Renderer.drawTexturedTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], Packet.clippedColors[0], Packet.clippedColors[2], Packet.clippedColors[3], Packet.cameraX[texA], Packet.cameraX[texB], Packet.cameraX[texC], Packet.cameraY[texA], Packet.cameraY[texB], Packet.cameraY[texC], Packet.cameraZ[texA], Packet.cameraZ[texB], Packet.cameraZ[texC], texture);
				}
			} else {
				// The Limited calls are used for faces whose index is below faceLimit.
				boolean withinLimit = this.isWithinLimit(face);
				if (this.faceColorC[face] == -1 && withinLimit) {
					int rgb = Packet.colorPalette[this.faceColorA[face]];
					Renderer.drawFlatTriangleLimited(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgb);
					Renderer.drawFlatTriangleLimited(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], rgb);
				} else if (this.faceColorC[face] == -1) {
					int rgb = Packet.colorPalette[this.faceColorA[face]];
					Renderer.drawFlatTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgb);
					Renderer.drawFlatTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], rgb);
				} else if (withinLimit) {
					Renderer.drawShadedTriangleLimited(y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.clippedColors[0], Packet.clippedColors[1], Packet.clippedColors[2]);
					Renderer.drawShadedTriangleLimited(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], Packet.clippedColors[0], Packet.clippedColors[2], Packet.clippedColors[3]);
				} else {
					Renderer.drawShadedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, Packet.clippedColors[0], Packet.clippedColors[1], Packet.clippedColors[2]);
					Renderer.drawShadedTriangle(y0, y2, Packet.clippedY[3], x0, x2, Packet.clippedX[3], z0, z2, Packet.scratchFloats[3], Packet.clippedColors[0], Packet.clippedColors[2], Packet.clippedColors[3]);
				}
			}
		}

	}

	/**
	 * Same transform as transformAndProject, but every vertex is scaled by zoom / fixedDepth, so
	 * size no longer depends on distance while projectedDepth still orders the faces. Example:
	 * zoom 512 and fixedDepth 1024 draw the model at half its unit size.
	 */
	public final void transformProjectScaled(int pitch, int yaw, int roll, int cameraPitch, int x, int y, int z, int fixedDepth) {
		if (this.boundsState != 2) {
			this.computeRadius();
		}

		int centerX = Renderer.getCenterX();
		int centerY = Renderer.getCenterY();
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
			Packet.screenX[vertex] = centerX + worldX * Renderer.getZoom() / fixedDepth;
			Packet.screenY[vertex] = centerY + viewY * Renderer.getZoom() / fixedDepth;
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

	/**
	 * Skins the vertices with the bone matrices for sequenceId.
	 */
	void applyTo(ModelPart part, int sequenceId) {
		this.applySkeleton(part, sequenceId);
	}

	/**
	 * Scene draw driven by the sine and cosine tables. It computes cylinder bounds and the box for
	 * rotation, rejects the model when its bounding cylinder falls outside the depth range or past
	 * a screen edge, handles mouse picking, then projects each vertex in float and runs the face
	 * pass. Models without alpha are skipped in config mode 1.
	 */
	void drawClipped(int rotation, int cameraPitch, int cameraYaw, int x, int y, int z, long tag) {
		if (Renderer.config.mode == 1 && this.faceAlpha == null) {
			return;
		}

		int pitchSin = Renderer.sine[cameraPitch];
		int pitchCos = Renderer.cosine[cameraPitch];
		int yawSin = Renderer.sine[cameraYaw];
		int yawCos = Renderer.cosine[cameraYaw];
		float pitchSinF = Renderer.sineFloat[cameraPitch];
		float pitchCosF = Renderer.cosineFloat[cameraPitch];
		float yawSinF = Renderer.sineFloat[cameraYaw];
		float yawCosF = Renderer.cosineFloat[cameraYaw];
		if (this.boundsState != 1) {
			computeBounds(this);
		}

		this.buildBoundingBox(rotation);
		// rotatedZ and depth give the view depth of the model origin after yaw and pitch.
		// radiusDepth is how much the radius adds to that depth under this pitch.
		int rotatedZ = z * yawCos - x * yawSin >> 16;
		int depth = y * pitchSin + rotatedZ * pitchCos >> 16;
		int radiusDepth = this.boundingRadius * pitchCos >> 16;
		int farDepth = depth + radiusDepth;
		// The model is rejected when even its far side is within 50 of the camera, or when its
		// origin lies beyond the draw distance.
		if (farDepth > 50 && depth < Constants.settings.getDrawDistance((byte) -26)) {
			int rotatedX = z * yawSin + x * yawCos >> 16;
			// Dividing by farDepth, the largest depth, moves each extreme as close to the centre
			// as it can get. The model is dropped only when even then it lies wholly beyond the
			// edge.
			int left = (rotatedX - this.boundingRadius) * Renderer.getZoom();
			if (left / farDepth >= Renderer.getViewRight()) {
				return;
			}

			int right = (rotatedX + this.boundingRadius) * Renderer.getZoom();
			if (right / farDepth <= Renderer.getViewLeft()) {
				return;
			}

			int rotatedY = y * pitchCos - rotatedZ * pitchSin >> 16;
			int radiusHeight = this.boundingRadius * pitchSin >> 16;
			// The vertical reach adds the radius seen under the pitch, plus maxY on one side and
			// the extent held in minY on the other.
			int bottom = (rotatedY + (radiusHeight + (this.maxY * pitchCos >> 16))) * Renderer.getZoom();
			if (bottom / farDepth <= Renderer.getViewTop()) {
				return;
			}

			int top = (rotatedY - (radiusHeight + (this.minY * -1631679313 * pitchCos >> 16))) * Renderer.getZoom();
			if (top / farDepth >= Renderer.getViewBottom()) {
				return;
			}

			int nearExtent = radiusDepth + (this.minY * -1631679313 * pitchSin >> 16);
			boolean projected = false;
			boolean nearClipped = false;
			// A model reaching within 50 of the camera needs near-plane clipping, which works on
			// camera-space coordinates; textured faces need those coordinates too.
			if (depth - nearExtent <= 50) {
				nearClipped = true;
			}

			boolean needsCameraSpace = nearClipped || this.faceTextures != null;
			int mouseX = -1260829679 * GameState.cameraX;
			int mouseY = -2141793005 * GameState.cameraY;
			boolean mouseInViewport = ClientPacket.mouseInViewport;
			boolean pickable = TagUtil.isValid(tag);
			boolean hovered = false;
			if (pickable && mouseInViewport) {
				boolean containsMouse = false;
				// The precise hover test receives the model's rotation, position and float camera
				// terms.
				if (Packet.allowStaticFaces) {
					containsMouse = WallDecoration.containsMouse(this, rotation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), 1090859257);
				} else {
					// Screen-space bounding box test against the mouse position
					int nearDepth = depth - radiusDepth;
					// The near side is clamped to depth 50, the same plane used for projection.
					if (nearDepth <= 50) {
						nearDepth = 50;
					}

					int boxMinX;
					int boxMaxX;
					// For a model right of centre, the left edge sits nearest the centre when far
					// and the right edge farthest out when near; left of centre the roles swap. Y
					// uses the same rule with rotatedY.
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

					int relativeX = mouseX - Renderer.getCenterX();
					int relativeY = mouseY - Renderer.getCenterY();
					if (relativeX > boxMinX && relativeX < boxMaxX && relativeY > boxMinY && relativeY < boxMaxY) {
						containsMouse = true;
					}
				}

				if (containsMouse) {
					// A model that uses bounding boxes records one hit at its computed depth plus
					// 32. Otherwise hovered asks the face pass to test each face.
					if (this.boundingBoxUsed) {
						int pickDepth = DepthCalculator.compute(this, rotation, x, y, z, pitchSinF, pitchCosF, yawSinF, yawCosF, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), 1768346228);
						pickDepth += 32;
						PacketWriter.addEntity(tag, pickDepth, 138605545);
					} else {
						hovered = true;
					}
				}
			}

			int centerX = Renderer.getCenterX();
			int centerY = Renderer.getCenterY();
			float rotationSin = 0.0F;
			float rotationCos = 0.0F;
			if (rotation != 0) {
				rotationSin = Renderer.sineFloat[rotation];
				rotationCos = Renderer.cosineFloat[rotation];
			}

			// Each vertex is turned by the model's own rotation (X–Z), offset, and turned by yaw
			// and pitch in float. projectVertex reports any vertex behind the near plane, and that
			// result switches on near clipping in the face pass.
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
				projected |= this.projectVertex(vertex, viewX, worldY * pitchCosF - viewZ * pitchSinF, worldY * pitchSinF + viewZ * pitchCosF, depth, centerX, centerY, needsCameraSpace);
			}

			try {
				this.renderFaces(projected, hovered, this.boundingBoxUsed, tag);
			} catch (Exception ignored) {
			}

		}
	}

	/**
	 * Multiplies one vertex by a 4×4 matrix stored column-major, with m12..m14 as translation. Y
	 * and Z are negated before and after, so the matrix works in a frame with those two axes
	 * flipped relative to the vertex arrays. Fractions are kept.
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

	/**
	 * Allocates the required vertex and face arrays at the given sizes without touching the
	 * counts. Texture-triangle arrays are allocated only when texturedFaceCount is positive.
	 */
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
		if (texturedFaceCount > 0) {
			textureFaceA = new int[texturedFaceCount];
			textureFaceB = new int[texturedFaceCount];
			textureFaceC = new int[texturedFaceCount];
		}
	}

	/**
	 * Culls and draws the faces of a model whose vertices were just projected into the static
	 * arrays. clipNear says some vertex lies behind the near plane, sample asks for per-face
	 * picking under the tag passed as timestamp, and doubleSort widens the picking margin from 5
	 * to 20. Nothing is drawn when boundingMax is 6000 or more, because there are only 6000 depth
	 * buckets.
	 */
	void renderFaces(final boolean clipNear, final boolean sample, final boolean doubleSort, final long timestamp) {
		if (boundingMax >= MAX_PROJECTED) {
			return;
		}
		// Only the buckets this model can reach are cleared. sortFaceBuckets relies on them
		// starting at zero.
		for (int i = 0; i < boundingMax; ++i) {
			bucketCounts[i] = '\0';
		}
		final int priority = doubleSort ? 20 : 5;
		final int n = Renderer.getViewWidth();
		for (int f = 0; f < faceCount; ++f) {
			// A third colour of -2 hides the face before any other test.
			if (faceColorC[f] == -2) {
				faceCulled[f] = true;
			} else {
				// Outside RenderType.ALL, config mode 1 keeps only faces with non-zero alpha and
				// mode 0 keeps only faces with alpha 0.
				if (renderType != RenderType.ALL) {
					if (Renderer.config.mode == 1 && (faceAlpha == null || faceAlpha[f] == 0)) {
						faceCulled[f] = true;
						continue;
					}
					if (Renderer.config.mode == 0 && faceAlpha != null && faceAlpha[f] != 0) {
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
				// -5000 is the marker projectVertex writes for a corner behind the near plane.
				// Such a face has no valid screen winding, so it is tested in camera space here
				// and later drawn by drawFace2.
				if ((faceBackfacing[f] = (clipNear && (screenXA == -5000.0f || screenXB == -5000.0f || screenXC == -5000.0f)))) {
					// nx, ny and nz hold the camera X of A, B and C; x0, y0 and z0 their camera Y;
					// z2, z3 and z4 their camera Z.
					final int nx = cameraX[a];
					final int ny = cameraX[b];
					final int nz = cameraX[c];
					final int x0 = cameraY[a];
					final int y0 = cameraY[b];
					final int z0 = cameraY[c];
					final int z2 = cameraZ[a];
					final int z3 = cameraZ[b];
					final int z4 = cameraZ[c];
					final int dxA = nx - ny;
					final int dxC = nz - ny;
					final int dyA = x0 - y0;
					final int dyC = z0 - y0;
					final int dzA = z2 - z3;
					final int dzC = z4 - z3;
					// This is the dot product of vertex B with the normal (A−B)×(C−B). The face is
					// kept only when the result is positive.
					final int facing = ny * (dyA * dzC - dzA * dyC) + y0 * (dzA * dxC - dxA * dzC) + z3 * (dxA * dyC - dyA * dxC);
					faceCulled[f] = (facing <= 0);
				} else {
					// Screen-space winding test. Example: A = (0,0), B = (10,0), C = (10,10) gives
					// (−10)(10) − (0)(0) = −100, which culls the face; the opposite winding gives
					// +100 and keeps it.
					faceCulled[f] = ((screenXA - screenXB) * (screenY[c] - screenY[b]) - (screenY[a] - screenY[b]) * (screenXC - screenXB) <= 0.0f);
					// The flag is set when any corner lies outside the view's horizontal range.
					// drawFace copies it into Renderer.state.clipEdges.
					visitedFlags[f] = (screenXA < 0.0f || screenXB < 0.0f || screenXC < 0.0f || screenXA > n || screenXB > n || screenXC > n);
					// When Util.isInRange accepts the corners with this margin, a hit is recorded
					// with the average screen depth of the three corners.
					if (sample && Util.isInRange((int)screenY[a], (int)screenY[b], (int)screenY[c], (int)screenXA, (int)screenXB, (int)screenXC, priority, (byte)40)) {
						PacketWriter.addEntity(timestamp, (int)(screenZ[a] + screenZ[b] + screenZ[c]) / 3, 106292565);
					}
				}
			}
		}
		// An override already pending from an outer draw takes precedence, and every face then
		// uses the Limited calls. Otherwise this model's own active override is pushed. The
		// finally block restores faceLimit and clears what was pushed, even if drawing throws.
		final short faceLimit = this.faceLimit;
		boolean applied = false;
		if (Renderer.state.pending.isActive()) {
			this.faceLimit = (short) faceCount;
		} else if (animation != null && animation.isActive()) {
			Renderer.state.pending.copyFrom(animation);
			applied = true;
		}
		try {
			// Before the renderer is ready, faces are always depth-sorted with priorities.
			if (!Renderer.isReady()) {
				sortFaceBuckets(this, true);
			} else {
				var chosen = renderType;
				// AUTO resolves to TRANSPARENT only when config mode is not 0 and the model has
				// alpha.
				if (chosen == RenderType.AUTO) {
					if (Renderer.config.mode == 0 || faceAlpha == null) {
						chosen = RenderType.OPAQUE;
					} else {
						chosen = RenderType.TRANSPARENT;
					}
				}
				// Mode 1 draws by depth alone. Mode 2 draws two priority-sorted passes, with
				// clipA/clipB set to (-1, 0) and then (0, -1), and restores both to -1. Mode 3
				// draws faces in index order without sorting.
				switch (chosen.mode) {
				case 1:
					Renderer.state.clipA = -1;
					Renderer.state.clipB = -1;
					sortFaceBuckets(this, false);
					break;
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
					drawRemainingFaces();
					break;
				}
			}
		} finally {
			this.faceLimit = faceLimit;
			if (applied) {
				Renderer.state.pending.reset();
			}
		}
	}

	/**
	 * Draws every face that survived culling, in index order with no depth sort. Render type mode
	 * 3 uses this.
	 */
	void drawRemainingFaces() {
		for (int i = 0; i < faceCount; ++i) {
			if (!faceCulled[i]) {
				drawFace(i);
			}
		}
	}

	/**
	 * Scales only the heights, truncating each to int before multiplying. Cached bounds stay as
	 * they were.
	 */
	public void scaleVertices(final float multiplier) {
		for (int i = 0; i < vertexCount; ++i) {
			vertexY[i] = (int)vertexY[i] * multiplier;
		}
	}

	/**
	 * Same steps as drawFace, apart from the values passed to ClientState2.shadeFor.
	 */
	final void drawFaceLit(final int faceIndex) {
		if (faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = (((faceAlpha[faceIndex] == -1) ? 253 : ((int)faceAlpha[faceIndex])) & 255);
		}
		if ((Renderer.config.mode != 1 || Renderer.state.alpha != 0) && (Renderer.config.mode != 0 || Renderer.state.alpha == 0)) {
			if (faceBackfacing[faceIndex]) {
				drawFace2(faceIndex);
				return;
			}
			final int a = faceA[faceIndex];
			final int b = faceVertexB[faceIndex];
			final int c = faceVertexC[faceIndex];
			Renderer.state.clipEdges = visitedFlags[faceIndex];
			final int bias = (faceBias == null) ? 0 : (faceBias[faceIndex] * 2);
			final float za = ClientState2.shadeFor(screenZ[a] - bias, (short)24603);
			final float zb = ClientState2.shadeFor(screenZ[b] - bias, (short)26463);
			final float zc = ClientState2.shadeFor(screenZ[c] - bias, (short)20914);
			drawFaceTriangle(faceIndex, screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], za, zb, zc, faceColorA[faceIndex], faceColorB[faceIndex], faceColorC[faceIndex]);
		}
	}

	/**
	 * Draws one face that survived culling. Alpha -1 is drawn as 253, and other bytes are read as
	 * 0..255. The config mode filter is applied again to that value. Faces flagged near-clipped go
	 * to drawFace2; the rest are drawn from the projected arrays, with clipEdges taken from
	 * visitedFlags.
	 */
	final void drawFace(final int faceIndex) {
		if (faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = (((faceAlpha[faceIndex] == -1) ? 253 : ((int)faceAlpha[faceIndex])) & 255);
		}
		if ((Renderer.config.mode != 1 || Renderer.state.alpha != 0) && (Renderer.config.mode != 0 || Renderer.state.alpha == 0)) {
			if (faceBackfacing[faceIndex]) {
				drawFace2(faceIndex);
				return;
			}
			final int a = faceA[faceIndex];
			final int b = faceVertexB[faceIndex];
			final int c = faceVertexC[faceIndex];
			Renderer.state.clipEdges = visitedFlags[faceIndex];
			// Each corner depth, minus twice faceBias, passes through ClientState2.shadeFor before
			// it reaches drawFaceTriangle.
			final int bias = (faceBias == null) ? 0 : (faceBias[faceIndex] * 2);
			final float za = ClientState2.shadeFor(screenZ[a] - bias, (short)32083);
			final float zb = ClientState2.shadeFor(screenZ[b] - bias, (short)4828);
			final float zc = ClientState2.shadeFor(screenZ[c] - bias, (short)27319);
			drawFaceTriangle(faceIndex, screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], za, zb, zc, faceColorA[faceIndex], faceColorB[faceIndex], faceColorC[faceIndex]);
		}
	}

	/**
	 * Draws the bucketed faces grouped by priority. Faces are first split into 12 lists, each back
	 * to front. Priorities 0–9 are drawn list by list, and priorities 10 and 11 are slotted in by
	 * depth: before list 0 those deeper than the average depth of priorities 1 and 2, before list
	 * 3 those deeper than the average of 3 and 4, before list 5 those deeper than the average of 6
	 * and 8, and the rest after list 9.
	 */
	void sortFacesByPriority() {
		for (int i = 0; i < 12; ++i) {
			priorityCounts[i] = 0;
			priorityDepthSums[i] = 0;
		}
		// Buckets are walked from deepest to nearest, so every list comes out back to front.
		for (int depth = boundingMax - 1; depth >= 0; --depth) {
			char faceCount = bucketCounts[depth];
			if (faceCount > '\0') {
				char[] sortedFaces = buckets[depth];
				for (int face = 0; face < faceCount; ++face) {
					char faceIndex = sortedFaces[face];
					byte pri = faceBuckets[faceIndex];
					int slot = priorityCounts[pri]++;
					faceVertexMap[pri][slot] = faceIndex;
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
		// Example: priority-1 faces at depths 100 and 80 plus a priority-2 face at 60 give
		// threshold1 = 240 / 3 = 80. A priority-10 face at depth 90 is then drawn before list 0,
		// while one at 70 waits.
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
		int cursor = 0;
		int cursorEnd = priorityCounts[10];
		int cursorList[] = faceVertexMap[10];
		int cursorDepths[] = priority10Depths;
		// The cursor starts on list 10 and moves to list 11 at once when list 10 is empty.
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
			// -1000 marks that no priority-10 or 11 faces remain; bucket depths are never
			// negative, so it compares below every threshold.
			nextDepth = -1000;
		}
		for (int p = 0; p < 10; ++p) {
			while (p == 0 && nextDepth > threshold1) {
				drawFace(cursorList[cursor++]);
				// At the end of list 10 the cursor moves to list 11. At the end of list 11,
				// nextDepth becomes -1000.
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
		// The remaining priority-10 and 11 faces are nearer than every threshold they were
		// compared with, so they are drawn last, on top.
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
	 * Copies the override into this model's own Quad, which is created once and reused, and sets
	 * faceLimit, the number of leading faces drawn with the Limited calls.
	 */
	public void setAnimationState(final Quad animation, final short faceLimit) {
		if (this.animation == null) {
			this.animation = new Quad();
		}
		this.animation.copyFrom(animation);
		this.faceLimit = faceLimit;
	}

	/**
	 * Static form of setAnimationState for other.
	 */
	public static void setAnimationStateOf(final Packet other, final Quad animation, final short faceLimit) {
		if (other.animation == null) {
			other.animation = new Quad();
		}
		other.animation.copyFrom(animation);
		other.faceLimit = faceLimit;
	}

	/**
	 * Removes model's colour override.
	 */
	public static void clearAnimationState(final Packet model) {
		if (model == null) {
			model.getFaceColors1();
		}
		model.animation = null;
	}

	/**
	 * Delegates to copyTo.
	 */
	public Packet copyModel(final boolean share, final Packet out, final byte[] scratch) {
		return copyTo(share, out, scratch);
	}

	/**
	 * Copies into the shared scratchModel, growing scratchBuffer to faceCount + 100 when a private
	 * alpha copy needs more room. The next call replaces the result, so it must be used before
	 * then.
	 */
	public Packet cloneWithScratchCopy(final boolean share) {
		if (!share && scratchBuffer.length < faceCount) {
			scratchBuffer = new byte[faceCount + 100];
		}
		return copyTo(share, scratchModel, scratchBuffer);
	}

	/**
	 * Same as cloneWithScratchCopy.
	 */
	public Packet copyWithScratch(final boolean share) {
		if (!share && scratchBuffer.length < faceCount) {
			scratchBuffer = new byte[faceCount + 100];
		}
		return copyTo(share, scratchModel, scratchBuffer);
	}

	/**
	 * Zeroes both pivot sets held in SoundBank.EMPTY: the int fields used by applyGroupOp and the
	 * float fields used by applyTransform.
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

	/**
	 * Forwards to drawClipped with the position taken relative to the given camera point.
	 */
	@Override
	void drawWithOffset(final int d2x, final int yawSin, final int yawCos, final int cameraZ, final int d4x, final int p3, final int p6, final int d4, final int d5, final long timestamp, final int screenDistance, final int topDownPitch, final boolean mirror) {
		drawClipped(d2x, yawSin, yawCos, cameraZ - p6, d4x - d4, p3 - d5, timestamp);
	}

	/**
	 * Forwards to drawClipped with the position taken relative to the given camera point.
	 */
	@Override
	void drawWithOffsetAlt(final int d3x, final int d5y, final int p3, final int p5, final int cameraZ, final int p4, final int p3x, final int p4x, final int p5x, final long size, final int px, final int xpos, final boolean ypos) {
		drawClipped(d3x, d5y, p3, p5 - p3x, cameraZ - p4x, p4 - p5x, size);
	}

	/**
	 * Clears cached bounds and boxes so the next draw rebuilds them.
	 */
	public void refreshBounds() {
		clearCache();
	}

	/**
	 * (x, z) becomes (−z, x), the reverse of rotateQuarter, with Z truncated to int first.
	 * Example: (10, 0, 5) becomes (−5, 0, 10).
	 */
	public static void rotateQuarterBack(final Packet packet) {
		for (int i = 0; i < packet.vertexCount; ++i) {
			final int b = (int)packet.vertexZ[i];
			packet.vertexZ[i] = packet.vertexX[i];
			packet.vertexX[i] = -b;
		}
		packet.clearCache();
	}

	/**
	 * Chooses the Renderer call for one triangle. Textured faces take camera-space mapping corners
	 * from the texture triangle named by faceLabels, or from the face's own vertices when the
	 * label is -1. Untextured faces are drawn flat with the palette colour of faceColorA when the
	 * third colour is -1, and shaded otherwise. Each case uses the Limited variant when the face
	 * index is below faceLimit.
	 */
	final void drawFaceTriangle(final int faceIndex, final float screenY1, final float screenY2, final float screenY3, final float screenX1, final float screenX2, final float screenX3, final float screenZ1, final float screenZ2, final float screenZ3, final int hslA, final int hslB, final int hslC) {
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
				b = textureFaceB[q];
				c = textureFaceC[q];
			}
			// A flat textured face passes hslA for all three corners.
			if (faceColorC[faceIndex] == -1) {
				Renderer.drawTexturedTriangle(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslA, hslA, cameraX[a], cameraX[b], cameraX[c], cameraY[a], cameraY[b], cameraY[c], cameraZ[a], cameraZ[b], cameraZ[c], faceTextures[faceIndex]);
			} else {
				Renderer.drawTexturedTriangle(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslB, hslC, cameraX[a], cameraX[b], cameraX[c], cameraY[a], cameraY[b], cameraY[c], cameraZ[a], cameraZ[b], cameraZ[c], faceTextures[faceIndex]);
			}
		} else {
			final boolean hasLight = isWithinLimit(faceIndex);
			if (faceColorC[faceIndex] == -1 && hasLight) {
				Renderer.drawFlatTriangleLimited(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, colorPalette[faceColorA[faceIndex]]);
			} else if (faceColorC[faceIndex] == -1) {
				Renderer.drawFlatTriangle(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, colorPalette[faceColorA[faceIndex]]);
			} else if (hasLight) {
				Renderer.drawShadedTriangleLimited(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslB, hslC);
			} else {
				Renderer.drawShadedTriangle(screenY1, screenY2, screenY3, screenX1, screenX2, screenX3, screenZ1, screenZ2, screenZ3, hslA, hslB, hslC);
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

	/**
	 * Applies a frame using the caller's SoundBank as pivot store instead of the shared one,
	 * zeroing its int pivot first. It does nothing for index -1 or a model without vertex groups.
	 */
	public void drawAnimationFrame(final SoundBank acc, final ArchiveStore frames, final int index) {
		if (animationVertices == null || index == -1) {
			return;
		}
		final var frame = frames.frames[index];
		final var transforms = frame.skeleton;
		acc.sampleCount = 0;
		acc.position = 0;
		acc.length = 0;
		for (int i = 0; i < frame.count; ++i) {
			final int transformId = frame.indices[i];
			drawAtRotation(acc, transforms.types[transformId], transforms.groups[transformId], frame.groupA[i], frame.groupB[i], frame.groupC[i]);
		}
		refreshBounds();
	}

	void applySkeleton(final ModelPart skeleton, final int index) {
		applySkinning(SoundBank.EMPTY, skeleton, index);
	}

	/**
	 * For each vertex that has bones, sums its bones' matrices for boneIndex, each scaled by
	 * weight / 255, in acc.bufferA, then applies the sum to the vertex. Bones that the skeleton
	 * does not contain add nothing. Example: weights 128 and 127 blend two bone matrices about
	 * half and half.
	 */
	public void applySkinning(final SoundBank acc, final ModelPart skeleton, final int boneIndex) {
		if (skinGroups == null) {
			return;
		}
		for (int v = 0; v < vertexCount; ++v) {
			final int[] bones = skinGroups[v];
			if (bones != null) {
				if (bones.length != 0) {
					final int[] weights = skinValues[v];
					acc.bufferA.releaseAlt();
					for (int b = 0; b < bones.length; ++b) {
						final ModelSet bone = skeleton.findSet(bones[b]);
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

	/**
	 * Matrix transform of one vertex through transformVertex.
	 */
	public void applyTransform(final int vertexIndex, final Mat4 transform) {
		transformVertex(vertexIndex, transform);
	}

	/**
	 * Same terrain fit as contourGround, with level as the height the model stands at and minSlope
	 * as the fade height.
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
		// A copy shares every array except a fresh vertexY, so the original keeps its heights.
		if (copy) {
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
				// Bilinear interpolation over the tile, with weights out of 128. Example: fracX 32
				// with h00 = 100 and h10 = 200 gives (100·96 + 200·32) >> 7 = 125.
				final int near = h00 * (128 - fracX) + h10 * fracX >> 7;
				final int far = h01 * (128 - fracX) + h11 * fracX >> 7;
				final int height = near * (128 - fracZ) + far * fracZ >> 7;
				result.vertexY[v] = (int)vertexY[v] + height - level;
			}
		} else {
			for (int v = 0; v < result.vertexCount; ++v) {
				// Fade mode: the vertex's −Y is shifted left 16 and divided by the value read from
				// minY. Vertices whose ratio is at or above minSlope keep their height; lower ones
				// move by the ground offset times (minSlope − ratio) / minSlope. Example: a ratio
				// of half minSlope moves a vertex by half the offset.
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
					result.vertexY[v] = (int)vertexY[v] + (height - level) * (minSlope - depth) / minSlope;
				} else {
					result.vertexY[v] = vertexY[v];
				}
			}
		}
		result.clearCache();
		return result;
	}

	/**
	 * Quarter turn, (x, z) to (z, −x), with the old X truncated, then cached bounds are cleared.
	 */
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
	 * Masked blend of two frames as in blendFrames, applied through renderOnClientThread. Between
	 * the passes only the static pivot fields are zeroed.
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
		final var transforms = frameA.skeleton;
		centerX = (centerY = (centerZ = 0));
		int focusIndex = 0;
		int nextFocus = focus[focusIndex++];
		for (int i = 0; i < frameA.count; ++i) {
			final int tid = frameA.indices[i];
			while (tid > nextFocus) {
				nextFocus = focus[focusIndex++];
			}
			if (tid != nextFocus || transforms.types[tid] == 0) {
				renderOnClientThread(transforms.types[tid], transforms.groups[tid], frameA.groupA[i], frameA.groupB[i], frameA.groupC[i]);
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
			if (tid == nextFocus || transforms.types[tid] == 0) {
				renderOnClientThread(transforms.types[tid], transforms.groups[tid], frameB.groupA[j], frameB.groupB[j], frameB.groupC[j]);
			}
		}
		clearCache();
	}

	/**
	 * Returns the cached box whose key matches k, or null.
	 */
	public static FaceRef findLabel(Packet packet, int k) {
		if (packet == null) {
			packet.findNodeById(k);
		}
		Object node;
		for (node = packet.boundingBox; node != null; node = ((FaceRef) node).next) {
			if (k == ((FaceRef) node).key * 1080866469) {
				break;
			}
		}
		return (FaceRef) node;
	}

	/**
	 * Forwards to transformAndProject.
	 */
	@Override
	public void drawFrustum(int rotation, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera) {
		transformAndProject(rotation, xRotate, yRotate, zRotate, xCamera, yCamera, zCamera);
	}

	@Override
	public boolean useBoundingBox() {
		return boundingBoxUsed;
	}

	@Override
	public int[] getVertexNormalsX() {
		return vertexNormalsX;
	}

	/**
	 * Cylinder bounds, computed once until clearCache. maxY is the largest Y rounded up and minY
	 * holds the largest −Y. boundingRadius is the largest horizontal distance. baseHeight combines
	 * the radius with the −Y extent, and boundingMax adds √(radius² + maxY²) to it; for example,
	 * radius 40 and maxY 30 add 50.
	 */
	public static void computeBounds(Packet model) {
		if (model == null) {
			model.clearCache();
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
				if (-y > negativeExtent) {
					negativeExtent = -y;
				}
				if (y > positiveExtent) {
					positiveExtent = y;
				}
				float horizontalSquared = x * x + z * z;
				if (horizontalSquared > radiusSquared) {
					radiusSquared = horizontalSquared;
				}
			}
			model.maxY = (int) Math.ceil(positiveExtent);
			model.minY = (int) Math.ceil(negativeExtent) * -336049585;
			model.boundingRadius = (int) Math.ceil(Math.sqrt(radiusSquared));
			model.baseHeight = (int) Math.ceil(Math.sqrt(model.boundingRadius * model.boundingRadius + model.minY * -1631679313 * (model.minY * -1631679313)));
			model.boundingMax = model.baseHeight + (int) Math.ceil(Math.sqrt(model.boundingRadius * model.boundingRadius + model.maxY * model.maxY));
		}
	}

	/**
	 * Matrix-based scene draw. The model transform (rotation from orientation, unit scale,
	 * translation x, y, z) is multiplied with viewMatrix, and the origin's view depth is taken.
	 * Picking is handled next, then every vertex is transformed and projected before the face
	 * pass.
	 */
	@Override
	void drawCylinder(int orientation, Mat4 viewMatrix, int x, int y, int z, long tag) {
		if (Renderer.config.mode == 1 && faceAlpha == null) {
			return;
		}
		if (boundsState != 1) {
			computeBounds(this);
		}
		buildBoundingBox(orientation);
		Transform transform = Transform.obtain();
		transform.matrix.setEulerXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
		transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
		transform.translation.set(x, y, z, (byte) 16);
		Mat4 modelMatrix = Mat4.obtain();
		Mat4.setFromTransformInternal(modelMatrix, transform, (byte) 18);
		Mat4.multiplyStatic(modelMatrix, viewMatrix, (byte) 112);
		int depth = (int) modelMatrix.transformZChecked(0.0F, 0.0F, 0.0F, 2047164932);
		boolean projected = false;
		boolean nearOrTextured = depth - baseHeight <= 50 || faceTextures != null;
		boolean validTag = TagUtil.isValid(tag);
		boolean deferredPick = false;
		// Mouse over the model: with bounding boxes, one hit is recorded at DepthCalculator's
		// depth plus 32. Otherwise deferredPick asks renderFaces to test each face.
		if (validTag && ClientPacket.mouseInViewport && WallDecoration.containsMouse(this, orientation, x, y, z, viewMatrix, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), -786460753)) {
			if (boundingBoxUsed) {
				Packet model = this;
				WidgetOps.setupProjection(viewMatrix, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), -2072109929);
				int entityDepth = DepthCalculator.compute(x - 1178680765 * CameraX.value, y - 1394203465 * InputFile.cameraY, z - 750047687 * CameraPositionZ.cameraZ,
						244444019 * PasswordSetting.passwordFlags, -1944503901 * BoundsMinY.minY, 1454834585 * GameState.minZ, 2121205605 * AudioConstants.maxX,
						ClientHolder.maxY * 1132419157, -268644855 * AbstractArchive.depthBias, model.findNodeById(orientation), (byte) -47);
				entityDepth += 32;
				PacketWriter.addEntity(tag, entityDepth, 1059741102);
			} else {
				deferredPick = true;
			}
		}
		int screenCenterX = Renderer.getCenterX();
		int screenCenterY = Renderer.getCenterY();
		// Every vertex is transformed into the static tempVector scratch, so this loop must not run
		// concurrently with another draw.
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			modelMatrix.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ[vertex], tempVector, (byte) -29);
			projected |= projectVertex(vertex, tempVector[0], tempVector[1], tempVector[2], depth, screenCenterX, screenCenterY, nearOrTextured);
		}
		// The pooled transform and matrix are returned before the face pass, whose exceptions are
		// dropped.
		Transform.recycle(transform, 1172767483);
		modelMatrix.release(1040690705);
		try {
			renderFaces(projected, deferredPick, boundingBoxUsed, tag);
		} catch (Exception e) {}
	}

	/**
	 * Same steps as drawCylinder.
	 */
	@Override
	void drawCylinderAlt(int orientation, Mat4 viewMatrix, int x, int y, int z, long tag) {
		if (Renderer.config.mode == 1 && faceAlpha == null) {
			return;
		}
		if (boundsState != 1) {
			computeBounds(this);
		}
		buildBoundingBox(orientation);
		Transform transform = Transform.obtain();
		transform.matrix.setEulerXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
		transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
		transform.translation.set(x, y, z, (byte) 16);
		Mat4 modelMatrix = Mat4.obtain();
		Mat4.setFromTransformInternal(modelMatrix, transform, (byte) -103);
		Mat4.multiplyStatic(modelMatrix, viewMatrix, (byte) 57);
		int depth = (int) modelMatrix.transformZChecked(0.0F, 0.0F, 0.0F, -871221807);
		boolean projected = false;
		boolean nearOrTextured = depth - baseHeight <= 50 || faceTextures != null;
		boolean validTag = TagUtil.isValid(tag);
		boolean deferredPick = false;
		if (validTag && ClientPacket.mouseInViewport && WallDecoration.containsMouse(this, orientation, x, y, z, viewMatrix, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), -928863018)) {
			if (boundingBoxUsed) {
				Packet model = this;
				WidgetOps.setupProjection(viewMatrix, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), 432498789);
				int entityDepth = DepthCalculator.compute(x - 1584904035 * CameraX.value, y - -1732766462 * InputFile.cameraY, z - 256373280 * CameraPositionZ.cameraZ,
						-1726397924 * PasswordSetting.passwordFlags, -1611652244 * BoundsMinY.minY, 474821513 * GameState.minZ, 2121205605 * AudioConstants.maxX,
						ClientHolder.maxY * -1688090826, -417759702 * AbstractArchive.depthBias, model.findNodeById(orientation), (byte) -54);
				entityDepth += 32;
				PacketWriter.addEntity(tag, entityDepth, -436706127);
			} else {
				deferredPick = true;
			}
		}
		int screenCenterX = Renderer.getCenterX();
		int screenCenterY = Renderer.getCenterY();
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			modelMatrix.transformPoint((int) vertexX[vertex], (int) vertexY[vertex], (int) vertexZ[vertex], tempVector, (byte) 42);
			projected |= projectVertex(vertex, tempVector[0], tempVector[1], tempVector[2], depth, screenCenterX, screenCenterY, nearOrTextured);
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
	 * Sets the counts, then allocates the required arrays at exactly those sizes.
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
			textureFaceB = new int[textureFaces];
			textureFaceC = new int[textureFaces];
		}
	}

	/**
	 * flags carries the texture-triangle count.
	 */
	void setCounts(int vertices, int faces, int textureFaces) {
		this.vertexCount = vertices;
		this.faceCount = faces;
		this.flags = textureFaces;
	}

	/**
	 * Copies other's faceAlphas into this model's array starting at faceCount, so it must run
	 * before other's faces are appended. Both arrays must already exist.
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

	/**
	 * Forwards to drawClipped with the position taken relative to the camera point.
	 */
	@Override
	void drawRelative(int yaw, int pitch, int roll, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int offset, int limit, boolean flag) {
		drawClipped(yaw, pitch, roll, x - cameraX, y - cameraY, z - cameraZ, tag);
	}

	/**
	 * Builds the same per-orientation box as buildBoundingBox.
	 */
	void computeBoundingBox(int orientation) {
		if (findNodeById(orientation) != null) {
			return;
		}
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
			int rotatedX = (int) vertexZ[vertex] * sin + cos * x >> 16;
			int y = (int) vertexY[vertex];
			int rotatedZ = Projector.projectCoord((int) vertexX[vertex], (int) vertexZ[vertex], cos, sin, -631617985);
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
		box.next = boundingBox;
		boundingBox = box;
	}

	/**
	 * Same as allocateOptionalArrays.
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

	/**
	 * Number of depth buckets from the current bounds.
	 */
	@Override
	public int getDiameter() {
		return boundingMax;
	}

	@Override
	public short[] getUnlitFaceColors() {
		return faceAlphas;
	}

	/**
	 * Scales through scale3 and returns this same model.
	 */
	@Override
	public Packet scale(int x, int y, int z) {
		scale3(x, y, z);
		return this;
	}

	/**
	 * Adds offset to every height; cached bounds stay as they were.
	 */
	public void translateY(int offset) {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			vertexY[vertex] += (float) offset;
		}
	}

	/**
	 * Same terrain fit as contourGround, with terrainY as the base height and minHeight as the
	 * fade height.
	 */
	public Packet applyTerrainHeights(int[][] heights, int terrainX, int terrainY, int terrainZ, boolean replaceDepth, int minHeight) {
		computeBounds(this);
		int minX = terrainX - boundingRadius;
		int maxX = terrainX + boundingRadius;
		int minZ = terrainZ - boundingRadius;
		int maxZ = terrainZ + boundingRadius;
		if (minX >= 0 && (maxX + 128 >> 7 < heights.length && minZ >= 0 && maxZ + 128 >> 7 < heights[0].length)) {
			int tileMinX = minX >> 7;
			int tileMaxX = maxX + 127 >> 7;
			int tileMinZ = minZ >> 7;
			int tileMaxZ = maxZ + 127 >> 7;
			if (heights[tileMinX][tileMinZ] == terrainY && (heights[tileMaxX][tileMinZ] == terrainY && (heights[tileMinX][tileMaxZ] == terrainY && heights[tileMaxX][tileMaxZ] == terrainY))) {
				return this;
			}
			Packet newModel;
			if (replaceDepth) {
				newModel = new Packet(this);
				newModel.vertexY = new float[newModel.vertexCount];
			} else {
				newModel = this;
			}
			if (minHeight == 0) {
				for (int vertex = 0; vertex < newModel.vertexCount; vertex++) {
					int worldX = (int) vertexX[vertex] + terrainX;
					int worldZ = (int) vertexZ[vertex] + terrainZ;
					int fractionX = worldX & 0x7f;
					int fractionZ = worldZ & 0x7f;
					int gridX = worldX >> 7;
					int gridZ = worldZ >> 7;
					int height = (heights[gridX][gridZ] * (128 - fractionX) + heights[gridX + 1][gridZ] * fractionX >> 7) * (128 - fractionZ)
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
						int nearRow = heights[gridX][gridZ] * (128 - fractionX) + heights[gridX + 1][gridZ] * fractionX >> 7;
						int farRow = heights[gridX][gridZ + 1] * (128 - fractionX) + heights[gridX + 1][gridZ + 1] * fractionX >> 7;
						newModel.vertexY[vertex] = (int) vertexY[vertex]
								+ ((nearRow * (128 - fractionZ) + farRow * fractionZ >> 7) - terrainY) * (minHeight - heightRatio) / minHeight;
					} else {
						newModel.vertexY[vertex] = vertexY[vertex];
					}
				}
			}
			newModel.clearCache();
			return newModel;
		}
		return this;
	}

	/**
	 * Quarter turn through flipXZ, returning this same model.
	 */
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
	 * Negates X and Z after truncating them to int, then clears cached bounds.
	 */
	public void negateXZ() {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			vertexX[vertex] = -(int) vertexX[vertex];
			vertexZ[vertex] = -(int) vertexZ[vertex];
		}
		clearCache();
	}

	/**
	 * Moves every vertex by (x, y, z) and clears cached bounds.
	 */
	public void translate(int x, int y, int z) {
		for (int vertex = 0; vertex < vertexCount; vertex++) {
			vertexX[vertex] += (float) x;
			vertexY[vertex] += (float) y;
			vertexZ[vertex] += (float) z;
		}
		refreshBounds();
	}

	/**
	 * Copies into the shared emptyModel, using oneByte for a private alpha copy grown to faceCount
	 * + 100. The next copy reuses the same instance.
	 */
	public Packet copy(boolean shareFaceAlpha) {
		if (!shareFaceAlpha && oneByte.length < faceCount) {
			oneByte = new byte[faceCount + 100];
		}
		return copyTo(shareFaceAlpha, emptyModel, oneByte);
	}

	@Override
	public int[] getFaceIndices2() {
		return faceVertexB;
	}

	@Override
	public Packet rotateY90Ccw() {
		rotateQuarter();
		return this;
	}

	/**
	 * Same result as copyTo, except that target's normals and faceAlphas are left as they were.
	 */
	Packet copyToAlt(boolean shareFaceAlpha, Packet target, byte[] alphaBuffer) {
		target.vertexCount = vertexCount;
		target.faceCount = faceCount;
		target.flags = flags;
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
		target.textureFaceB = textureFaceB;
		target.textureFaceC = textureFaceC;
		target.animationVertices = animationVertices;
		target.alphaGroups = alphaGroups;
		target.skinGroups = skinGroups;
		target.skinValues = skinValues;
		target.boundingBoxUsed = boundingBoxUsed;
		target.animation = animation;
		target.faceLimit = faceLimit;
		target.clearCache();
		return target;
	}

	/**
	 * Copies the override into model's own Quad and sets faceLimit.
	 */
	public static void setColorOverride(Packet model, Quad hslOverride, short alphaOverride) {
		if (model == null) {
			model.setAnimationState(hslOverride, alphaOverride);
		}
		if (model.animation == null) {
			model.animation = new Quad();
		}
		model.animation.copyFrom(hslOverride);
		model.faceLimit = alphaOverride;
	}

	/**
	 * Applies a whole frame through renderOnClientThread; only the static pivot is reset first.
	 */
	public static void applyFrame(Packet model, ArchiveStore store, int frame) {
		if (model == null) {
			model.applyAnimationFrame(store, frame);
		}
		if (model.animationVertices == null) {
			return;
		}
		if (frame == -1) {
			return;
		}
		FrameSet frameTransform = store.frames[frame];
		InputData skin = frameTransform.skeleton;
		centerZ = 0;
		centerY = 0;
		centerX = 0;
		for (int index = 0; index < frameTransform.count; index++) {
			int group = frameTransform.indices[index];
			model.renderOnClientThread(skin.types[group], skin.groups[group], frameTransform.groupA[index],
					frameTransform.groupB[index], frameTransform.groupC[index]);
		}
		model.clearCache();
	}

	/**
	 * Rotates the vertices by a quaternion through a pooled Vector3. Positions are truncated to
	 * int before rotating, and bounds are cleared afterwards.
	 */
	public void updateVertices(Quaternion npcComposite) {
		Vector3 point = PathFinder.pollPool(951592858);
		for (int index = 0; index < vertexCount; index++) {
			point.set((int) vertexX[index], (int) vertexY[index], (int) vertexZ[index], (byte) 16);
			point.transform(npcComposite);
			vertexX[index] = point.x;
			vertexY[index] = point.y;
			vertexZ[index] = point.z;
		}
		point.release(-2073577469);
		clearCache();
	}

	@Override
	public void calculateBoundsCylinder() {
		computeBounds(this);
	}

	/**
	 * Same as copy.
	 */
	public Packet copyAlt(boolean shareFaceAlpha) {
		if (!shareFaceAlpha && oneByte.length < faceCount) {
			oneByte = new byte[faceCount + 100];
		}
		return copyTo(shareFaceAlpha, emptyModel, oneByte);
	}

	/**
	 * Returns the cached box for orientation, or null.
	 */
	FaceRef findNodeById(int orientation) {
		for (FaceRef box = this.boundingBox; box != null; box = box.next) {
			if (box.key * -1319241441 == orientation) {
				return box;
			}
		}
		return null;
	}

	@Override
	public byte getOverrideSaturation() {
		return animation != null ? animation.second : (byte) 0;
	}

	/**
	 * Integer version of computeRadius that rounds the root up by adding 0.99. The squared
	 * distance is held in an int, so coordinates near 26,800 or more overflow it.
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
				boundingRadius = distanceSquared;
			}
		}
		boundingRadius = (int) (Math.sqrt(boundingRadius) + 0.99);
		baseHeight = boundingRadius;
		boundingMax = boundingRadius + boundingRadius;
	}

	/**
	 * Same computation as computeRadiusAlt.
	 */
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

	/**
	 * Sends a frame transform to the float path applyTransform when bit 8 of client.renderFlags is
	 * set, and to the int path applyGroupOp otherwise. The two paths keep their pivots in
	 * different fields of bank.
	 */
	public void drawAtRotation(SoundBank bank, int orientation, int[] values, int x, int y, int z) {
		if ((client.renderFlags & 8) != 0) {
			applyTransform(bank, orientation, values, x, y, z);
		} else {
			applyGroupOp(bank, orientation, values, x, y, z);
		}
	}

	/**
	 * Makes cylinder bounds current and returns the horizontal radius.
	 */
	public int getRadiusAlt() {
		computeBounds(this);
		return boundingRadius;
	}

	/**
	 * Makes cylinder bounds current and returns the horizontal radius.
	 */
	public int getRadius2() {
		computeBounds(this);
		return boundingRadius;
	}

	/**
	 * Same as clearCache.
	 */
	public void reset() {
		boundsState = 0;
		boundingBox = null;
	}

	// Buckets the visible faces by their average projected depth and draws them back to front.
	public static void sortFaceBuckets(Packet model, boolean sortByPriority) {
		if (model == null) {
			model.sortFacesByDepth(sortByPriority);
		}

		// Each face goes into the bucket for the average projected depth of its three vertices
		// plus baseHeight. The counts are incremented and never cleared here, so
		// bucketCounts must already be zero for every bucket in use.
		for (char face = '\0'; face < model.faceCount; face++) {
			// Faces flagged in faceCulled are left out of every bucket.
			if (!faceCulled[face]) {
				int depth = (projectedDepth[model.faceA[face]] + projectedDepth[model.faceVertexB[face]] + projectedDepth[model.faceVertexC[face]]) / 3 + model.baseHeight;
				buckets[depth][bucketCounts[depth]++] = face;
			}
		}

		if (model.faceBuckets == null || !sortByPriority) {
			// Buckets are walked from boundingMax - 1 down to 0, so higher-depth faces are drawn
			// first and lower-depth faces paint over them.
			for (int depth = model.boundingMax - 1; depth >= 0; depth--) {
				char count = bucketCounts[depth];
				if (count > '\0') {
					char[] faces = buckets[depth];

					for (int index = 0; index < count; index++) {
						model.drawFace(faces[index]);
					}
				}
			}
		} else {
			// With per-face priorities and priority sorting requested, the filled buckets go to
			// sortFacesByPriority.
			model.sortFacesByPriority();
		}
	}

	/**
	 * Applies a frame through transform, which keeps its pivot in the static centerX/Y/Z; these
	 * are zeroed first. Does nothing when the model has no groups or frameIndex is -1.
	 */
	public void applyFrame(ArchiveStore frameSet, int frameIndex) {
		if (animationVertices == null) {
			return;
		}
		if (frameIndex == -1) {
			return;
		}
		FrameSet frame = frameSet.frames[frameIndex];
		InputData skeleton = frame.skeleton;
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		for (int t = 0; t < frame.count; t++) {
			int group = frame.indices[t];
			transform(skeleton.types[group], skeleton.groups[group], frame.groupA[t], frame.groupB[t], frame.groupC[t]);
		}
		clearCache();
	}

	/**
	 * Applies frame blended toward nextFrame at tick plus AnimationClock.tickOffset, out of
	 * frameLength. nextFrame is ignored unless it uses the same skeleton. The float pivot in
	 * accumulator is zeroed first, and bounds are cleared at the end.
	 */
	public void applyInterpolatedFrame(SoundBank accumulator, ArchiveStore frameSet, int frameIndex, ArchiveStore nextFrameSet, int nextFrameIndex, int tick, int frameLength) {
		if (animationVertices != null && frameIndex != -1) {
			FrameSet frame = frameSet.frames[frameIndex];
			InputData skeleton = frame.skeleton;
			FrameSet nextFrame = null;
			if (nextFrameSet != null) {
				nextFrame = nextFrameSet.frames[nextFrameIndex];
				if (nextFrame.skeleton != skeleton) {
					nextFrame = null;
				}
			}
			accumulator.speed = 0.0F;
			accumulator.pitch = 0.0F;
			accumulator.volume = 0.0F;
			animate(accumulator, skeleton, frame, nextFrame, (float) tick + AnimationClock.tickOffset, frameLength);
			clearCache();
		}
	}

	/**
	 * Empty model with arrays at the given capacities, ready for appendModel. The counts start at
	 * zero and the priority is the given value.
	 */
	public Packet(int vertexCapacity, int faceCapacity, int texturedFaceCapacity, byte priority) {
		this.priority = 0;
		flags = 0;
		boundingBoxUsed = false;
		animation = null;
		renderType = RenderType.AUTO;
		allocate(vertexCapacity, faceCapacity, texturedFaceCapacity);
		this.priority = priority;
		vertexCount = 0;
		faceCount = 0;
		flags = 0;
	}

	@Override
	public int[] getVertexNormalsY() {
		return vertexNormalsY;
	}

	/**
	 * Returns model's cached box matching orientation, or null.
	 */
	public static FaceRef lookupBounds(Packet model, int orientation) {
		for (FaceRef bounds = model.boundingBox; bounds != null; bounds = bounds.next) {
			if (bounds.key * 692072880 == orientation) {
				return bounds;
			}
		}
		return null;
	}

	/**
	 * Same alpha update as applyTextureLight, written with early continues: each alpha transform's
	 * track value times 255 is added to its faces' alpha and clamped to 0..255.
	 */
	void tintFaces(Animation anim, int frame) {
		final InputData base = anim.skeleton;
		for (int seg = 0; seg < base.size * -547253971; seg++) {
			if (base.types[seg] != ALPHA_TRANSFORM_MODE) {
				continue;
			}
			if (anim.secondaryTracks == null || anim.secondaryTracks[seg] == null || anim.secondaryTracks[seg][0] == null
					|| alphaGroups == null || faceAlpha == null) {
				continue;
			}

			fp modifier = anim.secondaryTracks[seg][0];
			for (int k : base.groups[seg]) {
				if (k >= alphaGroups.length) {
					continue;
				}

				int[] group = alphaGroups[k];
				for (int m = 0; m < group.length; m++) {
					int vert = group[m];
					int cur = faceAlpha[vert] & 0xff;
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
		return faceColorB;
	}

	/**
	 * Translates by whole units after truncating each coordinate to int, then clears cached
	 * bounds.
	 */
	public void shift(int dx, int dy, int dz) {
		for (int v = 0; v < vertexCount; v++) {
			vertexX[v] = (int) vertexX[v] + dx;
			vertexY[v] = (int) vertexY[v] + dy;
			vertexZ[v] = (int) vertexZ[v] + dz;
		}
		clearCache();
	}

	/**
	 * Skins the vertices with the bone matrices for frame.
	 */
	void deformBones(ModelPart bones, int frame) {
		applySkeleton(bones, frame);
	}

	@Override
	public byte[] getFaceTransparencies() {
		return faceAlpha;
	}

	void deformSkeleton(ModelPart bones, int frame) {
		applySkeleton(bones, frame);
	}

	/**
	 * Masked blend as in blendFrames, through transform and the static pivot. Transforms of
	 * primary that are not in mask run first, then transforms of secondary that are in mask, both
	 * read from primary's skeleton.
	 */
	public void applyMaskedFrames(ArchiveStore primarySet, int primaryIndex, ArchiveStore secondarySet, int secondaryIndex, int[] mask) {
		if (primaryIndex == -1) {
			return;
		}
		if (mask != null && secondaryIndex != -1) {
			FrameSet primary = primarySet.frames[primaryIndex];
			FrameSet secondary = secondarySet.frames[secondaryIndex];
			InputData skeleton = primary.skeleton;
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			int maskIndex = 0;
			int masked = mask[maskIndex++];
			for (int t = 0; t < primary.count; t++) {
				int group = primary.indices[t];
				for (; group > masked; masked = mask[maskIndex++]) {}
				if (group != masked || skeleton.types[group] == 0) {
					transform(skeleton.types[group], skeleton.groups[group], primary.groupA[t], primary.groupB[t], primary.groupC[t]);
				}
			}
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			int secondaryMaskIndex = 0;
			int secondaryMasked = mask[secondaryMaskIndex++];
			for (int t = 0; t < secondary.count; t++) {
				int group = secondary.indices[t];
				for (; group > secondaryMasked; secondaryMasked = mask[secondaryMaskIndex++]) {}
				if (group == secondaryMasked || skeleton.types[group] == 0) {
					transform(skeleton.types[group], skeleton.groups[group], secondary.groupA[t], secondary.groupB[t], secondary.groupC[t]);
				}
			}
			clearCache();
			return;
		}
		applyFrame(primarySet, primaryIndex);
	}

	/**
	 * Horizontal or spherical radius, whichever bounds were last computed.
	 */
	@Override
	public int getXYZMag() {
		return boundingRadius;
	}

	/**
	 * Same matrix pipeline as drawCylinder. The picking depth uses the box that findBounds returns
	 * for orientation.
	 */
	@Override
	void draw(int orientation, Mat4 view, int x, int y, int z, long tag) {
		if (Renderer.config.mode == 1 && faceAlpha == null) {
			return;
		}
		if (boundsState != 1) {
			computeBounds(this);
		}
		buildBoundingBox(orientation);
		Transform transform = Transform.obtain();
		transform.matrix.setEulerXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
		transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
		transform.translation.set(x, y, z, (byte) 16);
		Mat4 modelView = Mat4.obtain();
		Mat4.setFromTransformInternal(modelView, transform, (byte) -66);
		Mat4.multiplyStatic(modelView, view, (byte) 1);
		int depth = (int) modelView.transformZChecked(0.0F, 0.0F, 0.0F, -1086664329);
		boolean anyVisible = false;
		// Near-plane handling is on when the model origin is within 50 of baseHeight, or whenever
		// the model has face materials.
		boolean nearClip = depth - baseHeight <= 50 || faceTextures != null;
		boolean interactable = TagUtil.isValid(tag);
		boolean pickPending = false;
		if (interactable && ClientPacket.mouseInViewport && WallDecoration.containsMouse(this, orientation, x, y, z, view, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), 1193305995)) {
			if (boundingBoxUsed) {
				WidgetOps.setupProjection(view, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), -724127860);
				int pickDepth = DepthCalculator.compute(x - 1178680765 * CameraX.value, y - 1394203465 * InputFile.cameraY, z - 750047687 * CameraPositionZ.cameraZ,
						244444019 * PasswordSetting.passwordFlags, -1944503901 * BoundsMinY.minY, 1454834585 * GameState.minZ, 2121205605 * AudioConstants.maxX,
						ClientHolder.maxY * 1132419157, -268644855 * AbstractArchive.depthBias, findBounds(orientation), (byte) -48);
				pickDepth += 32;
				PacketWriter.addEntity(tag, pickDepth, -420658437);
			} else {
				pickPending = true;
			}
		}
		int clipLeft = Renderer.getCenterX();
		int clipTop = Renderer.getCenterY();
		for (int v = 0; v < vertexCount; v++) {
			modelView.transformPoint((int) vertexX[v], (int) vertexY[v], (int) vertexZ[v], tempVector, (byte) 39);
			anyVisible |= projectVertex(v, tempVector[0], tempVector[1], tempVector[2], depth, clipLeft, clipTop, nearClip);
		}
		Transform.recycle(transform, 1404864036);
		modelView.release(-1002519699);
		try {
			renderFaces(anyVisible, pickPending, boundingBoxUsed, tag);
		} catch (Exception e) {}
	}

	/**
	 * Forwards to drawClipped with the position taken relative to the camera point.
	 */
	@Override
	void render(int angleX, int angleY, int angleZ, int x, int y, int z, int cameraX, int cameraY, int cameraZ, long tag, int plane, int cullMode, boolean isLocal) {
		drawClipped(angleX, angleY, angleZ, x - cameraX, y - cameraY, z - cameraZ, tag);
	}

	/**
	 * Updates the skeleton's bone poses for frame under mask. Vertices are skinned only with
	 * applyBones, and face-alpha curves run unless partial is set.
	 */
	public void applySkeletalAnimation(InputData skeleton, Animation anim, int frame, boolean[] mask, boolean partial, boolean applyBones) {
		ModelPart bones = skeleton.getPart(-279811171);
		if (bones != null) {
			ModelPart.update(bones, anim, frame, mask, partial, -1992394485);
			if (applyBones) {
				applySkeleton(bones, anim.getSequenceIdShort((short) -31981));
			}
		}
		if (!partial && anim.isFlagged((byte) 8)) {
			applyFaceAlphaAnim(anim, frame);
		}
	}

	/**
	 * Like applyFrameSelective, but through transform and the static pivot. With include, only
	 * transforms in mask run; without it, only those outside mask run. Origin transforms run
	 * either way. mask needs a final entry no smaller than any transform index.
	 */
	public void applyMaskedFrame(ArchiveStore frameSet, int frameIndex, int[] mask, boolean include) {
		if (mask == null) {
			applyFrame(frameSet, frameIndex);
			return;
		}
		FrameSet frame = frameSet.frames[frameIndex];
		InputData skeleton = frame.skeleton;
		int maskIndex = 0;
		int masked = mask[maskIndex++];
		centerX = 0;
		centerY = 0;
		centerZ = 0;
		for (int t = 0; t < frame.count; t++) {
			int group = frame.indices[t];
			for (; group > masked; masked = mask[maskIndex++]) {}
			if (include) {
				if (group == masked || skeleton.types[group] == 0) {
					transform(skeleton.types[group], skeleton.groups[group], frame.groupA[t], frame.groupB[t], frame.groupC[t]);
				}
			} else if (group != masked || skeleton.types[group] == 0) {
				transform(skeleton.types[group], skeleton.groups[group], frame.groupA[t], frame.groupB[t], frame.groupC[t]);
			}
		}
	}

	// Bends the model's vertices to follow the terrain heights under it.
	public Packet contourGround(int[][] heights, int x, int y, int z, boolean copy, int fadeHeight) {
		// Bounds are recomputed first so that boundingRadius reflects the current vertices before the
		// footprint test.
		computeBounds(this);
		int minX = x - boundingRadius;
		int maxX = x + boundingRadius;
		int minZ = z - boundingRadius;
		int maxZ = z + boundingRadius;
		// Tiles are 128 units wide (>> 7). The +128 keeps tileX + 1 and tileZ + 1, read by the
		// interpolation below, inside the grid. Example: x = 300, boundingRadius = 50 gives tiles 1..3,
		// and (350 + 128) >> 7 = 3 must be below heights.length. If the footprint leaves the grid,
		// the model is returned unchanged.
		if (minX >= 0 && (maxX + 128 >> 7 < heights.length && minZ >= 0 && maxZ + 128 >> 7 < heights[0].length)) {
			int minTileX = minX >> 7;
			int maxTileX = maxX + 127 >> 7;
			int minTileZ = minZ >> 7;
			int maxTileZ = maxZ + 127 >> 7;
			// When all four corner tiles sit at exactly y, the ground is treated as flat and the
			// model is returned unchanged.
			if (heights[minTileX][minTileZ] == y && heights[maxTileX][minTileZ] == y && heights[minTileX][maxTileZ] == y && heights[maxTileX][maxTileZ] == y) {
				return this;
			}
			Packet result;
			// A copy shares every array except a fresh vertexY, so the source model keeps its
			// heights.
			if (copy) {
				result = new Packet(this);
				result.vertexY = new float[result.vertexCount];
			} else {
				result = this;
			}
			// With fadeHeight 0, every vertex moves by the ground height under it minus y.
			// Otherwise vertices whose height ratio against minY is at or above fadeHeight stay
			// put, and lower ones move by that offset scaled by (fadeHeight − ratio) / fadeHeight.
			if (fadeHeight == 0) {
				for (int v = 0; v < result.vertexCount; v++) {
					int worldX = (int) vertexX[v] + x;
					int worldZ = (int) vertexZ[v] + z;
					int fracX = worldX & 0x7f;
					int fracZ = worldZ & 0x7f;
					int tileX = worldX >> 7;
					int tileZ = worldZ >> 7;
					int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ)
							+ (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
					result.vertexY[v] = (int) vertexY[v] + ground - y;
				}
			} else {
				for (int v = 0; v < result.vertexCount; v++) {
					int heightRatio = (-(int) vertexY[v] << 16) / (minY * -1631679313);
					if (heightRatio < fadeHeight) {
						int worldX = (int) vertexX[v] + x;
						int worldZ = (int) vertexZ[v] + z;
						int fracX = worldX & 0x7f;
						int fracZ = worldZ & 0x7f;
						int tileX = worldX >> 7;
						int tileZ = worldZ >> 7;
						int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ)
								+ (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
						result.vertexY[v] = (int) vertexY[v] + (ground - y) * (fadeHeight - heightRatio) / fadeHeight;
					} else {
						result.vertexY[v] = vertexY[v];
					}
				}
			}
			result.clearCache();
			return result;
		}
		return this;
	}

	/**
	 * Quarter turn, (x, z) to (z, −x), with the old X truncated.
	 */
	public void rotate90() {
		for (int v = 0; v < vertexCount; v++) {
			int oldX = (int) vertexX[v];
			vertexX[v] = vertexZ[v];
			vertexZ[v] = -oldX;
		}
		clearCache();
	}

	/**
	 * Sets how renderFaces orders model's faces.
	 */
	public static void setRenderMode(Packet model, RenderType renderType) {
		if (model == null) {
			model.rotateY90Ccw();
		}
		model.renderType = renderType;
	}

	/**
	 * Forwards to transformProjectScaled with zoom as the fixed depth.
	 */
	@Override
	public void drawOrtho(int zero, int xRotate, int yRotate, int zRotate, int xCamera, int yCamera, int zCamera, int zoom) {
		transformProjectScaled(zero, xRotate, yRotate, zRotate, xCamera, yCamera, zCamera, zoom);
	}

	@Override
	public int getUvBufferOffset() {
		return uvBufferOffset;
	}

	/**
	 * Quarter turn, (x, z) to (z, −x), with the old X truncated.
	 */
	public void rotateQuarterTurn() {
		for (int v = 0; v < vertexCount; v++) {
			int oldX = (int) vertexX[v];
			vertexX[v] = vertexZ[v];
			vertexZ[v] = -oldX;
		}
		clearCache();
	}

	/**
	 * Quarter turn, (x, z) to (z, −x), with the old X truncated.
	 */
	public void turnCounterClockwise() {
		for (int v = 0; v < vertexCount; v++) {
			int oldX = (int) vertexX[v];
			vertexX[v] = vertexZ[v];
			vertexZ[v] = -oldX;
		}
		clearCache();
	}

	// Accumulates per-vertex normals from the face normals, scaled to length 256.
	public void computeNormals() {
		// Runs once per model, since the arrays stay set afterwards, and only when bit 4 of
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
				// Face normal from the cross product of edges A→B and A→C, in truncated integer
				// coordinates.
				int normalX = abY * acZ - acY * abZ;
				int normalY = abZ * acX - acZ * abX;
				int normalZ = abX * acY - acX * abY;
				// Halving until every component is within ±8192 keeps the sum of squares below
				// 2^31. Example: (0, 20000, 0) halves twice to (0, 5000, 0), which normalises to
				// (0, 256, 0).
				while (normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192) {
					normalX >>= 1;
					normalY >>= 1;
					normalZ >>= 1;
				}
				int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
				// A degenerate face has length 0. Using 1 instead makes its contribution zero
				// rather than dividing by zero.
				if (length <= 0) {
					length = 1;
				}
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

	/**
	 * Same masked blend as applyMaskedFrames.
	 */
	public void blendMaskedFrames(ArchiveStore primarySet, int primaryIndex, ArchiveStore secondarySet, int secondaryIndex, int[] mask) {
		if (primaryIndex == -1) {
			return;
		}
		if (mask != null && secondaryIndex != -1) {
			FrameSet primary = primarySet.frames[primaryIndex];
			FrameSet secondary = secondarySet.frames[secondaryIndex];
			InputData skeleton = primary.skeleton;
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			int maskIndex = 0;
			int masked = mask[maskIndex++];
			for (int t = 0; t < primary.count; t++) {
				int group = primary.indices[t];
				for (; group > masked; masked = mask[maskIndex++]) {}
				if (group != masked || skeleton.types[group] == 0) {
					transform(skeleton.types[group], skeleton.groups[group], primary.groupA[t], primary.groupB[t], primary.groupC[t]);
				}
			}
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			int secondaryMaskIndex = 0;
			int secondaryMasked = mask[secondaryMaskIndex++];
			for (int t = 0; t < secondary.count; t++) {
				int group = secondary.indices[t];
				for (; group > secondaryMasked; secondaryMasked = mask[secondaryMaskIndex++]) {}
				if (group == secondaryMasked || skeleton.types[group] == 0) {
					transform(skeleton.types[group], skeleton.groups[group], secondary.groupA[t], secondary.groupB[t], secondary.groupC[t]);
				}
			}
			clearCache();
			return;
		}
		applyFrame(primarySet, primaryIndex);
	}

	/**
	 * Builds the box for orientation when needed and returns it. The assert fires only when
	 * assertions are enabled.
	 */
	@Override
	public FaceRef getAABB(int orientation) {
		calculateExtreme(orientation);
		FaceRef bounds = findBounds(orientation);
		assert bounds != null;
		return bounds;
	}

	/**
	 * 180-degree turn by negating X and Z after truncating them.
	 */
	public void rotateY180() {
		for (int v = 0; v < vertexCount; v++) {
			vertexX[v] = -(int) vertexX[v];
			vertexZ[v] = -(int) vertexZ[v];
		}
		clearCache();
	}

	/**
	 * Quarter turn, (x, z) to (−z, x), with the old Z truncated.
	 */
	public void rotateY90Cw() {
		for (int v = 0; v < vertexCount; v++) {
			int oldZ = (int) vertexZ[v];
			vertexZ[v] = vertexX[v];
			vertexX[v] = -oldZ;
		}
		clearCache();
	}

	/**
	 * Removes the colour override.
	 */
	public void clearColorOverride() {
		animation = null;
	}

	/**
	 * Quarter turn, (x, z) to (−z, x), with the old Z truncated.
	 */
	public void turnClockwise() {
		for (int v = 0; v < vertexCount; v++) {
			int oldZ = (int) vertexZ[v];
			vertexZ[v] = vertexX[v];
			vertexX[v] = -oldZ;
		}
		clearCache();
	}

	/**
	 * Same matrix pipeline as draw.
	 */
	@Override
	void drawDirect(int orientation, Mat4 view, int x, int y, int z, long tag) {
		if (Renderer.config.mode == 1 && faceAlpha == null) {
			return;
		}
		if (boundsState != 1) {
			computeBounds(this);
		}
		buildBoundingBox(orientation);
		Transform transform = Transform.obtain();
		transform.matrix.setEulerXYZ(orientation * 0.0030679614F, 0.0F, 0.0F, (byte) 0);
		transform.scale.set(1.0F, 1.0F, 1.0F, (byte) 16);
		transform.translation.set(x, y, z, (byte) 16);
		Mat4 modelView = Mat4.obtain();
		Mat4.setFromTransformInternal(modelView, transform, (byte) -51);
		Mat4.multiplyStatic(modelView, view, (byte) 14);
		int depth = (int) modelView.transformZChecked(0.0F, 0.0F, 0.0F, -1515117275);
		boolean anyVisible = false;
		// The same near-plane rule as in draw applies: within 50 of baseHeight, or any face
		// materials present.
		boolean nearClip = depth - baseHeight <= 50 || faceTextures != null;
		boolean interactable = TagUtil.isValid(tag);
		boolean pickPending = false;
		if (interactable && ClientPacket.mouseInViewport && WallDecoration.containsMouse(this, orientation, x, y, z, view, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), -209437847)) {
			if (boundingBoxUsed) {
				WidgetOps.setupProjection(view, Renderer.getCenterX(), Renderer.getCenterY(), Renderer.getZoom(), -1762622699);
				int pickDepth = DepthCalculator.compute(x - 1178680765 * CameraX.value, y - 1394203465 * InputFile.cameraY, z - 750047687 * CameraPositionZ.cameraZ,
						244444019 * PasswordSetting.passwordFlags, -1944503901 * BoundsMinY.minY, 1454834585 * GameState.minZ, 2121205605 * AudioConstants.maxX,
						ClientHolder.maxY * 1132419157, -268644855 * AbstractArchive.depthBias, findBounds(orientation), (byte) -73);
				pickDepth += 32;
				PacketWriter.addEntity(tag, pickDepth, 64061234);
			} else {
				pickPending = true;
			}
		}
		int clipLeft = Renderer.getCenterX();
		int clipTop = Renderer.getCenterY();
		for (int v = 0; v < vertexCount; v++) {
			modelView.transformPoint((int) vertexX[v], (int) vertexY[v], (int) vertexZ[v], tempVector, (byte) -9);
			anyVisible |= projectVertex(v, tempVector[0], tempVector[1], tempVector[2], depth, clipLeft, clipTop, nearClip);
		}
		Transform.recycle(transform, 301128014);
		modelView.release(1661642523);
		try {
			renderFaces(anyVisible, pickPending, boundingBoxUsed, tag);
		} catch (Exception e) {}
	}

	/**
	 * Rotates in the Y–Z plane in 16-bit fixed point, then clears cached bounds.
	 */
	public void rotateX(int angle) {
		int sin = sinTable[angle];
		int cos = cosTable[angle];
		for (int v = 0; v < vertexCount; v++) {
			int newY = (int) vertexY[v] * cos - (int) vertexZ[v] * sin >> 16;
			vertexZ[v] = (int) vertexY[v] * sin + (int) vertexZ[v] * cos >> 16;
			vertexY[v] = newY;
		}
		clearCache();
	}

	boolean isOverridden(int face) {
		// Faces with an index below faceLimit count as overridden.
		return face < faceLimit;
	}

	/**
	 * Returns the cached box for orientation, or null.
	 */
	FaceRef findBounds(int orientation) {
		for (FaceRef bounds = this.boundingBox; bounds != null; bounds = bounds.next) {
			if (bounds.key * 1080866469 == orientation) {
				return bounds;
			}
		}
		return null;
	}

	/**
	 * Quarter turn, (x, z) to (−z, x), keeping fractions.
	 */
	public void flipXZ() {
		for(int i = 0; i < this.vertexCount; ++i) {
			float z = this.vertexZ[i];
			this.vertexZ[i] = this.vertexX[i];
			this.vertexX[i] = -z;
		}

		this.refreshBounds();
	}

	/**
	 * Rotates each vertex, truncated to int, by the quaternion through a pooled Vector3, then
	 * clears bounds.
	 */
	public static void rotateVertices(Packet model, Quaternion rotation) {
		if(model == null) {
			model.negateXZ();
		}

		Vector3 vector = PathFinder.pollPool(-148737213);

		for(int i = 0; i < model.vertexCount; ++i) {
			vector.set((int)model.vertexX[i], (int)model.vertexY[i], (int)model.vertexZ[i], (byte)16);
			vector.transform(rotation);
			model.vertexX[i] = vector.x;
			model.vertexY[i] = vector.y;
			model.vertexZ[i] = vector.z;
		}

		vector.release(-1396993854);
		model.clearCache();
	}

	/**
	 * Same projection as transformAndProject.
	 */
	public final void transformProject(int rotationX, int rotationY, int rotationZ, int cameraPitch, int offsetX, int offsetY, int offsetZ) {
		if(this.boundsState != 2) {
			this.computeRadius();
		}

		int centerX = Renderer.getCenterX();
		int centerY = Renderer.getCenterY();
		int sinX = sinTable[rotationX];
		int cosX = cosTable[rotationX];
		int sinY = sinTable[rotationY];
		int cosY = cosTable[rotationY];
		int sinZ = sinTable[rotationZ];
		int cosZ = cosTable[rotationZ];
		int sinPitch = sinTable[cameraPitch];
		int cosPitch = cosTable[cameraPitch];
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
	 * Model with no arrays. Copy helpers and the static scratch models start from this.
	 */
	Packet() {
		this.priority = 0;
		this.flags = 0;
		this.boundingBoxUsed = false;
		this.animation = null;
		this.renderType = RenderType.AUTO;
	}

	/**
	 * First byte of the colour override, or 0 when there is none.
	 */
	@Override
	public byte getOverrideHue() {
		return this.animation != null?this.animation.first:0;
	}

	/**
	 * Same projection as transformProjectScaled: screen size comes from fixedDepth, while sorting
	 * uses the real depth.
	 */
	public final void transformProjectScaled2(int rotationX, int rotationY, int rotationZ, int cameraPitch, int offsetX, int offsetY, int offsetZ, int fixedDepth) {
		if(this.boundsState != 2) {
			this.computeRadius();
		}

		int centerX = Renderer.getCenterX();
		int centerY = Renderer.getCenterY();
		int sinX = sinTable[rotationX];
		int cosX = cosTable[rotationX];
		int sinY = sinTable[rotationY];
		int cosY = cosTable[rotationY];
		int sinZ = sinTable[rotationZ];
		int cosZ = cosTable[rotationZ];
		int sinPitch = sinTable[cameraPitch];
		int cosPitch = cosTable[cameraPitch];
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
	 * Interpolates between two frames of one skeleton and applies each transform through the float
	 * path. Both frames list their transforms in ascending index order; the loop walks every index
	 * of the skeleton and advances through each list when it matches. A transform missing from one
	 * frame takes its neutral value there: 128 for scale (128/128 means unchanged size), 0
	 * otherwise. With no next frame or zero progress, the first frame is applied as it is.
	 */
	public void animate(SoundBank bank, InputData inputData, FrameSet from, FrameSet to, float progress, int duration) {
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
					int type = inputData.types[group];
					if(type == 3) {
						defaultValue = 128;
					}

					int fromX = defaultValue;
					int fromY = defaultValue;
					int fromZ = defaultValue;
					if(inFrom) {
						fromX = from.groupA[fromIndex];
						fromY = from.groupB[fromIndex];
						fromZ = from.groupC[fromIndex];
						++fromIndex;
					}

					int toX = defaultValue;
					int toY = defaultValue;
					int toZ = defaultValue;
					if(inTo) {
						toX = to.groupA[toIndex];
						toY = to.groupB[toIndex];
						toZ = to.groupC[toIndex];
						++toIndex;
					}

					float x = (float)fromX;
					float y = (float)fromY;
					float z = (float)fromZ;
					if(type == 2) {
						// interpolate along the shorter way round a 256-step angle
						int deltaX = toX - fromX & 255;
						int deltaY = toY - fromY & 255;
						int deltaZ = toZ - fromZ & 255;
						// Example: going from 250 to 5 gives (5 − 250) & 255 = 11, so the angle
						// moves forward 11 steps instead of back 245.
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
						// Linear blend. Example: from 0 to 40 at progress 5 of duration 20 gives
						// 10.
						x = (float)fromX + (float)(toX - fromX) * progress / (float)duration;
						y = (float)fromY + (float)(toY - fromY) * progress / (float)duration;
						z = (float)fromZ + (float)(toZ - fromZ) * progress / (float)duration;
					}

					this.applyTransform(bank, type, inputData.groups[group], x, y, z);
				}
			}

		} else {
			for(int i = 0; i < from.count; ++i) {
				int group = from.indices[i];
				this.applyTransform(bank, inputData.types[group], inputData.groups[group], (float)from.groupA[i], (float)from.groupB[i], (float)from.groupC[i]);
			}

		}
	}

	/**
	 * Stores one view-space vertex for the face pass: projectedDepth relative to depthOffset,
	 * camera coordinates when storeCamera is set, and the perspective screen position when z is at
	 * least 50. A nearer vertex gets the -5000 screenX marker, and the method returns true;
	 * callers OR the results to turn on near clipping. Example: x 100, zoom 512 and z 200 put the
	 * vertex 256 pixels right of centerX.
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

	/**
	 * Static form of drawFaceTriangle for model: the same choice between textured, flat and shaded
	 * calls, and between Limited and plain variants.
	 */
	public static void drawFace(Packet model, int face, float y1, float y2, float y3, float x1, float x2, float x3, float z1, float z2, float z3, int colorA, int colorB, int colorC) {
		if(model.faceTextures != null && model.faceTextures[face] != -1) {
			int texA;
			int texB;
			int texC;
			if(model.faceLabels != null && model.faceLabels[face] != -1) {
				int coordIndex = model.faceLabels[face] & 255;
				texA = model.textureFaceA[coordIndex];
				texB = model.textureFaceB[coordIndex];
				texC = model.textureFaceC[coordIndex];
			} else {
				texA = model.faceA[face];
				texB = model.faceVertexB[face];
				texC = model.faceVertexC[face];
			}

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
	 * Same face pass as renderFaces, with clipNear, checkPicking and largeClip in the roles of
	 * that method's flags.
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

			int clipWidth = Renderer.getViewWidth();

			for(int face = 0; face < this.faceCount; ++face) {
				if(this.faceColorC[face] == -2) {
					faceCulled[face] = true;
				} else {
					if(this.renderType != RenderType.ALL) {
						if(Renderer.config.mode == 1 && (this.faceAlpha == null || this.faceAlpha[face] == 0)) {
							faceCulled[face] = true;
							continue;
						}

						if(Renderer.config.mode == 0 && this.faceAlpha != null && this.faceAlpha[face] != 0) {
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
					faceBackfacing[face] = clipNear && (xA == -5000.0F || xB == -5000.0F || xC == -5000.0F);
					if(faceBackfacing[face]) {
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
						faceCulled[face] = (xA - xB) * (screenY[c] - screenY[b]) - (screenY[a] - screenY[b]) * (xC - xB) <= 0.0F;
						visitedFlags[face] = xA < 0.0F || xB < 0.0F || xC < 0.0F || xA > (float)clipWidth || xB > (float)clipWidth || xC > (float)clipWidth;
						if(checkPicking && Util.isInRange((int)screenY[a], (int)screenY[b], (int)screenY[c], (int)xA, (int)xB, (int)xC, clipMargin, (byte)116)) {
							PacketWriter.addEntity(tag, (int)(screenZ[a] + screenZ[b] + screenZ[c]) / 3, 1468074602);
						}
					}
				}
			}

			short savedLimit = this.faceLimit;
			boolean pushed = false;
			if(Renderer.state.pending.isActive()) {
				this.faceLimit = (short)this.faceCount;
			} else if(this.animation != null && this.animation.isActive()) {
				Renderer.state.pending.copyFrom(this.animation);
				pushed = true;
			}

			try {
				if(!Renderer.isReady()) {
					sortFaceBuckets(this, true);
				} else {
					RenderType type = this.renderType;
					if(type == RenderType.AUTO) {
						if(Renderer.config.mode != 0 && this.faceAlpha != null) {
							type = RenderType.TRANSPARENT;
						} else {
							type = RenderType.OPAQUE;
						}
					}

					switch(type.mode) {
					case 1:
						Renderer.state.clipA = -1;
						Renderer.state.clipB = -1;
						sortFaceBuckets(this, false);
						break;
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
				this.faceLimit = savedLimit;
				if(pushed) {
					Renderer.state.pending.reset();
				}

			}

		}
	}

	/**
	 * Rotates in the Y–Z plane in 16-bit fixed point, then clears cached bounds.
	 */
	public void rotateY(int angle) {
		int sin = sinTable[angle];
		int cos = cosTable[angle];

		for(int i = 0; i < this.vertexCount; ++i) {
			int y = (int)this.vertexY[i] * cos - (int)this.vertexZ[i] * sin >> 16;
			this.vertexZ[i] = (float)((int)this.vertexY[i] * sin + (int)this.vertexZ[i] * cos >> 16);
			this.vertexY[i] = (float)y;
		}

		this.clearCache();
	}

	/**
	 * Static terrain fit using the same rule as contourGround. Afterwards, when a new model
	 * resulted, bit 2 of client.renderFlags is set and there is no fade, the new model keeps the
	 * original in overlay so getUnskewedModel can return it.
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
		if(minX >= 0 && maxX + 128 >> 7 < tileHeights.length && minZ >= 0 && maxZ + 128 >> 7 < tileHeights[0].length) {
			int tileMinX = minX >> 7;
			int tileMaxX = maxX + 127 >> 7;
			int tileMinZ = minZ >> 7;
			int tileMaxZ = maxZ + 127 >> 7;
			// When all four corner tiles sit at exactly the base height, the ground is flat and
			// the source is returned unchanged.
			if(tileHeights[tileMinX][tileMinZ] == baseHeight && tileHeights[tileMaxX][tileMinZ] == baseHeight && tileHeights[tileMinX][tileMaxZ] == baseHeight && tileHeights[tileMaxX][tileMaxZ] == baseHeight) {
				fitted = source;
			} else {
				Packet target;
				if(copyModel) {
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
						int tileX = vertexTileX >> 7;
						int tileZ = vertexTileZ >> 7;
						// bilinear interpolation of the four surrounding tile heights
						int groundHeight = (tileHeights[tileX][tileZ] * (128 - fracX) + tileHeights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (tileHeights[tileX][tileZ + 1] * (128 - fracX) + tileHeights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
						target.vertexY[i] = (float)((int)source.vertexY[i] + groundHeight - baseHeight);
					}
				} else {
					for(int i = 0; i < target.vertexCount; ++i) {
						// The ratio is the vertex's −Y shifted left 16 and divided by the value
						// read from minY. Only vertices whose ratio is below fade are bent, and by
						// (fade − ratio) / fade of the ground offset.
						int ratio = (-(int)source.vertexY[i] << 16) / (source.minY * -1631679313);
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
		if(result != model && (client.renderFlags & 2) == 2 && fadeHeight == 0) {
			result.overlay = model;
		}

		return result;
	}

	/**
	 * Shares other's normals and faceAlphas by reference.
	 */
	public void copyFrom(Packet other) {
		this.vertexNormalsX = other.vertexNormalsX;
		this.vertexNormalsY = other.vertexNormalsY;
		this.vertexNormalsZ = other.vertexNormalsZ;
		this.faceAlphas = other.faceAlphas;
	}

	@Override
	public int[] getVertexNormalsZ() {
		return this.vertexNormalsZ;
	}

	/**
	 * Scales model's heights by scale, keeping fractions.
	 */
	public static void scaleVertices(Packet model, float scale) {
		if(model == null) {
			model.scaleVertices(scale);
		} else {
			for(int i = 0; i < model.vertexCount; ++i) {
				model.vertexY[i] *= scale;
			}

		}
	}

	// Modes: 0 computes the origin, 1 translates, 2 rotates, 3 scales, 5 shifts face alpha.
	public void applyTransform(SoundBank bank, int mode, int[] indices, float dx, float dy, float dz) {
		// Mode 0 sets the pivot in bank.speed, pitch and volume (X, Y, Z) to the average of the
		// groups' vertices plus the offset, or to the offset alone when no vertex was found. Later
		// modes in the same frame read it.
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
			// Rotations run Z, then X, then Y about the pivot. Each one is skipped when its angle
			// is zero, which also keeps the zeroed sine and cosine from being used.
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
						// The scale factor is d / 128 about the pivot, so 128 keeps the size and
						// 256 doubles each vertex's distance from the pivot.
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
						// Alpha moves by dx · 8 and is clamped. Example: alpha 100 with dx −20
						// gives −60, stored as 0.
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

	/**
	 * Draws every face that survived culling, in index order.
	 */
	void renderFacesUnsorted() {
		for (int f = 0; f < faceCount; f++) {
			if (!faceCulled[f]) {
				drawFace(f);
			}
		}
	}

	/**
	 * Draws every face that survived culling, in index order.
	 */
	void renderFacesUnsortedCopy() {
		for (int f = 0; f < faceCount; f++) {
			if (!faceCulled[f]) {
				drawFace(f);
			}
		}
	}

	/**
	 * Buckets the faces that survived culling by average projected depth plus baseHeight, then
	 * draws them by priority when flag is set and the model has per-face priorities, or deepest
	 * bucket first otherwise.
	 */
	void sortFacesByDepth(boolean flag) {
		for (char face = 0; face < faceCount; face++) {
			if (!faceCulled[face]) {
				int bucket = (projectedDepth[faceA[face]] + projectedDepth[faceVertexB[face]] + projectedDepth[faceVertexC[face]]) / 3 + baseHeight;
				buckets[bucket][bucketCounts[bucket]++] = face;
			}
		}

		if (faceBuckets != null && flag) {
			sortFacesByPriority();
		} else {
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

	/**
	 * Computes vertex normals.
	 */
	public void mergeInto(Packet[] packs, int level) {
		computeNormals();
	}

	/**
	 * Same priority interleaving as sortFacesByPriority: the thresholds avg12, avg34 and avg68
	 * decide where the priority-10 and 11 faces fall between lists 0, 3 and 5.
	 */
	void renderByPriority() {
		for (int t = 0; t < 12; t++) {
			priorityCounts[t] = 0;
			priorityDepthSums[t] = 0;
		}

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
					nextDepth = -1000;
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
					nextDepth = -1000;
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
				nextDepth = -1000;
			}
		}
	}

	/**
	 * Same steps as drawFace: alpha mapping, mode filter, near-clipped faces through drawFace2,
	 * the rest from the projected arrays.
	 */
	final void renderFace(int index) {
		if (faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = (faceAlpha[index] == -1 ? 253 : faceAlpha[index]) & 255;
		}
		if (Renderer.config.mode == 1 && Renderer.state.alpha == 0) {
			return;
		}
		if (Renderer.config.mode == 0 && Renderer.state.alpha != 0) {
			return;
		}
		if (faceBackfacing[index]) {
			drawFace2(index);
			return;
		}
		int vA = faceA[index];
		int vB = faceVertexB[index];
		int vC = faceVertexC[index];
		Renderer.state.clipEdges = visitedFlags[index];
		int shift = faceBias == null ? 0 : faceBias[index] * 2;
		float light0 = ClientState2.shadeFor(screenZ[vA] - shift, (short) 24148);
		float light1 = ClientState2.shadeFor(screenZ[vB] - shift, (short) 17860);
		float light2 = ClientState2.shadeFor(screenZ[vC] - shift, (short) 13385);
		drawFaceTriangle(index, screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], light0, light1, light2, faceColorA[index], faceColorB[index], faceColorC[index]);
	}

	/**
	 * Updates the skeleton part for index, skins the vertices when attach is set, and applies
	 * face-alpha curves unless noAlpha is set.
	 */
	public static void renderModel(Packet model, InputData input, Animation anim, int index, boolean[] flags, boolean noAlpha, boolean attach) {
		if (model == null) {
			// Throws just as an instance call on a null model would.
			model.applyFrame(input, anim, index, flags, noAlpha, noAlpha);
		} else {
			ModelPart part = input.getPart(485505366);
			if (part != null) {
				ModelPart.update(part, anim, index, flags, noAlpha, -114021248);
				if (attach) {
					model.applyTo(part, anim.getSequenceIdShort((short) -1563));
				}
			}

			if (!noAlpha && anim.isFlagged((byte) 8)) {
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
		if (Renderer.config.mode == 1 && Renderer.state.alpha == 0) {
			return;
		}
		if (Renderer.config.mode == 0 && Renderer.state.alpha != 0) {
			return;
		}
		// Faces flagged as near-clipped go to drawFace2.
		if (faceBackfacing[index]) {
			drawFace2(index);
			return;
		}

		int vA = faceA[index];
		int vB = faceVertexB[index];
		int vC = faceVertexC[index];
		Renderer.state.clipEdges = visitedFlags[index];
		int shift = faceBias == null ? 0 : faceBias[index] * 2;
		float light0 = ClientState2.shadeFor(screenZ[vA] - shift, (short) 13416);
		float light1 = ClientState2.shadeFor(screenZ[vB] - shift, (short) 26505);
		float light2 = ClientState2.shadeFor(screenZ[vC] - shift, (short) 15002);
		drawFaceTriangle(index, screenY[vA], screenY[vB], screenY[vC], screenX[vA], screenX[vB], screenX[vC], light0, light1, light2, faceColorA[index], faceColorB[index], faceColorC[index]);
	}

	/**
	 * Returns the cached box for index, or null.
	 */
	public FaceRef getFaceAt(int index) {
		return findNodeById(index);
	}

	/**
	 * Same projection as transformAndProject. An exception anywhere in it is logged at debug level
	 * through client.logger instead of escaping.
	 */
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
			if (model.boundsState != 2) {
				model.computeRadius();
			}

			int centerX = Renderer.getCenterX();
			int centerY = Renderer.getCenterY();
			int sinA = sinTable[angA];
			int cosA = cosTable[angA];
			int sinB = sinTable[angB];
			int cosB = cosTable[angB];
			int sinC = sinTable[angC];
			int cosC = cosTable[angC];
			int sinD = sinTable[angD];
			int cosD = cosTable[angD];
			int shift = yOff * sinD + zOff * cosD >> 16;

			for (int v = 0; v < model.vertexCount; v++) {
				int x = (int) model.vertexX[v];
				int y = (int) model.vertexY[v];
				int z = (int) model.vertexZ[v];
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
				screenX[v] = centerX + wx * Renderer.getZoom() / viewZ;
				screenY[v] = centerY + viewX * Renderer.getZoom() / viewZ;
				screenZ[v] = viewZ;
				if (model.faceTextures != null) {
					cameraX[v] = wx;
					cameraY[v] = viewX;
					cameraZ[v] = viewZ;
				}
			}

			try {
				model.renderFaces(false, false, false, 0L);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			client.logger.debug("failed drawing model", e);
		}
	}

	/**
	 * True for faces drawn with the Limited calls.
	 */
	boolean isWithinLimit(int index) {
		return index < faceLimit;
	}

	/**
	 * Same test as isWithinLimit.
	 */
	boolean isFaceBelowLimit(int index) {
		return index < faceLimit;
	}

	/**
	 * Shares normals and faceAlphas with target by reference.
	 */
	public void copyFacesTo(boolean flag, Packet target, byte[] buffer) {
		target.vertexNormalsX = vertexNormalsX;
		target.vertexNormalsY = vertexNormalsY;
		target.vertexNormalsZ = vertexNormalsZ;
		target.faceAlphas = faceAlphas;
	}

	/**
	 * Same choice of Renderer call as drawFaceTriangle.
	 */
	final void rasterizeFace(int faceIndex, float y1, float y2, float y3, float x1, float x2, float x3, float light1, float light2, float light3, int colorA, int colorB, int colorC) {
		if (faceTextures != null && faceTextures[faceIndex] != -1) {
			int vA;
			int vB;
			int vC;
			if (faceLabels != null && faceLabels[faceIndex] != -1) {
				int label = faceLabels[faceIndex] & 255;
				vA = textureFaceA[label];
				vB = textureFaceB[label];
				vC = textureFaceC[label];
			} else {
				vA = faceA[faceIndex];
				vB = faceVertexB[faceIndex];
				vC = faceVertexC[faceIndex];
			}
			if (faceColorC[faceIndex] == -1) {
				Renderer.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorA, colorA, colorA, cameraX[vA], cameraX[vB], cameraX[vC], cameraY[vA], cameraY[vB], cameraY[vC], cameraZ[vA], cameraZ[vB], cameraZ[vC], faceTextures[faceIndex]);
			} else {
				Renderer.drawTexturedTriangle(y1, y2, y3, x1, x2, x3, light1, light2, light3, colorA, colorB, colorC, cameraX[vA], cameraX[vB], cameraX[vC], cameraY[vA], cameraY[vB], cameraY[vC], cameraZ[vA], cameraZ[vB], cameraZ[vC], faceTextures[faceIndex]);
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

	// Draws a face that crosses the near plane, clipping it against z = 50.
	final void drawClippedFace(int face) {
		int viewCenterX = Renderer.getCenterX();
		int viewCenterY = Renderer.getCenterY();
		int count = 0;
		int vertexA = faceA[face];
		int vertexB = faceVertexB[face];
		int vertexC = faceVertexC[face];
		int zA = cameraZ[vertexA];
		int zB = cameraZ[vertexB];
		int zC = cameraZ[vertexC];
		if (faceAlpha == null) {
			Renderer.state.alpha = 0;
		} else {
			Renderer.state.alpha = faceAlpha[face] & 255;
		}
		// Same clipping as drawFace2. Example: A at depth 100 in front with B at 10 and C at 20
		// behind gives [A, cut on B–A, cut on C–A], a single triangle.
		if (zA >= 50) {
			clippedX[count] = (int) screenX[vertexA];
			clippedY[count] = (int) screenY[vertexA];
			scratchFloats[count] = screenZ[vertexA];
			clippedColors[count++] = faceColorA[face];
		} else {
			int x = cameraX[vertexA];
			int y = cameraY[vertexA];
			int color = faceColorA[face];
			if (zC >= 50) {
				int scale = (50 - zA) * divTable[zC - zA];
				clippedX[count] = viewCenterX + (x + ((cameraX[vertexC] - x) * scale >> 16)) * Renderer.getZoom() / 50;
				clippedY[count] = viewCenterY + (y + ((cameraY[vertexC] - y) * scale >> 16)) * Renderer.getZoom() / 50;
				scratchFloats[count] = 50.0F;
				clippedColors[count++] = color + ((faceColorC[face] - color) * scale >> 16);
			}
			if (zB >= 50) {
				int scale = (50 - zA) * divTable[zB - zA];
				clippedX[count] = viewCenterX + (x + ((cameraX[vertexB] - x) * scale >> 16)) * Renderer.getZoom() / 50;
				clippedY[count] = viewCenterY + (y + ((cameraY[vertexB] - y) * scale >> 16)) * Renderer.getZoom() / 50;
				scratchFloats[count] = 50.0F;
				clippedColors[count++] = color + ((faceColorB[face] - color) * scale >> 16);
			}
		}
		if (zB >= 50) {
			clippedX[count] = (int) screenX[vertexB];
			clippedY[count] = (int) screenY[vertexB];
			scratchFloats[count] = screenZ[vertexB];
			clippedColors[count++] = faceColorB[face];
		} else {
			int x = cameraX[vertexB];
			int y = cameraY[vertexB];
			int color = faceColorB[face];
			if (zA >= 50) {
				int scale = (50 - zB) * divTable[zA - zB];
				clippedX[count] = viewCenterX + (x + ((cameraX[vertexA] - x) * scale >> 16)) * Renderer.getZoom() / 50;
				clippedY[count] = viewCenterY + (y + ((cameraY[vertexA] - y) * scale >> 16)) * Renderer.getZoom() / 50;
				scratchFloats[count] = 50.0F;
				clippedColors[count++] = color + ((faceColorA[face] - color) * scale >> 16);
			}
			if (zC >= 50) {
				int scale = (50 - zB) * divTable[zC - zB];
				clippedX[count] = viewCenterX + (x + ((cameraX[vertexC] - x) * scale >> 16)) * Renderer.getZoom() / 50;
				clippedY[count] = viewCenterY + (y + ((cameraY[vertexC] - y) * scale >> 16)) * Renderer.getZoom() / 50;
				scratchFloats[count] = 50.0F;
				clippedColors[count++] = color + ((faceColorC[face] - color) * scale >> 16);
			}
		}
		if (zC >= 50) {
			clippedX[count] = (int) screenX[vertexC];
			clippedY[count] = (int) screenY[vertexC];
			scratchFloats[count] = screenZ[vertexC];
			clippedColors[count++] = faceColorC[face];
		} else {
			int x = cameraX[vertexC];
			int y = cameraY[vertexC];
			int color = faceColorC[face];
			if (zB >= 50) {
				int scale = (50 - zC) * divTable[zB - zC];
				clippedX[count] = viewCenterX + (x + ((cameraX[vertexB] - x) * scale >> 16)) * Renderer.getZoom() / 50;
				clippedY[count] = viewCenterY + (y + ((cameraY[vertexB] - y) * scale >> 16)) * Renderer.getZoom() / 50;
				scratchFloats[count] = 50.0F;
				clippedColors[count++] = color + ((faceColorB[face] - color) * scale >> 16);
			}
			if (zA >= 50) {
				int scale = (50 - zC) * divTable[zA - zC];
				clippedX[count] = viewCenterX + (x + ((cameraX[vertexA] - x) * scale >> 16)) * Renderer.getZoom() / 50;
				clippedY[count] = viewCenterY + (y + ((cameraY[vertexA] - y) * scale >> 16)) * Renderer.getZoom() / 50;
				scratchFloats[count] = 50.0F;
				clippedColors[count++] = color + ((faceColorA[face] - color) * scale >> 16);
			}
		}
		int x0 = clippedX[0];
		int x1 = clippedX[1];
		int x2 = clippedX[2];
		int y0 = clippedY[0];
		int y1 = clippedY[1];
		int y2 = clippedY[2];
		int bias = this.faceBias == null ? 0 : this.faceBias[face] * 2;
		float depth0 = ClientState2.shadeFor(scratchFloats[0] - bias, (short) 1054);
		float depth1 = ClientState2.shadeFor(scratchFloats[1] - bias, (short) 20715);
		float depth2 = ClientState2.shadeFor(scratchFloats[2] - bias, (short) 28399);
		Renderer.state.clipEdges = false;
		int clipMaxX = Renderer.getViewWidth();
		if (count == 3) {
			if (x0 < 0 || x1 < 0 || x2 < 0 || x0 > clipMaxX || x1 > clipMaxX || x2 > clipMaxX) {
				Renderer.state.clipEdges = true;
			}
			drawFaceTriangle(face, y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, clippedColors[0], clippedColors[1], clippedColors[2]);
		}
		if (count == 4) {
			if (x0 < 0 || (x1 < 0 || x2 < 0) || x0 > clipMaxX || (x1 > clipMaxX || x2 > clipMaxX || (clippedX[3] < 0 || clippedX[3] > clipMaxX))) {
				Renderer.state.clipEdges = true;
			}
			if (faceTextures != null && faceTextures[face] != -1) {
				int textureA;
				int textureB;
				int textureC;
				if (faceLabels != null && faceLabels[face] != -1) {
					int coord = faceLabels[face] & 0xff;
					textureA = textureFaceA[coord];
					textureB = textureFaceB[coord];
					textureC = textureFaceC[coord];
				} else {
					textureA = vertexA;
					textureB = vertexB;
					textureC = vertexC;
				}
				short texture = faceTextures[face];
				if (faceColorC[face] == -1) {
					Renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, faceColorA[face], faceColorA[face], faceColorA[face], cameraX[textureA], cameraX[textureB],
							cameraX[textureC], cameraY[textureA], cameraY[textureB], cameraY[textureC], cameraZ[textureA], cameraZ[textureB], cameraZ[textureC], texture);
					Renderer.drawTexturedTriangle(y0, y2, clippedY[3], x0, x2, clippedX[3], depth0, depth2, scratchFloats[3], faceColorA[face], faceColorA[face], faceColorA[face], cameraX[textureA], cameraX[textureB],
							cameraX[textureC], cameraY[textureA], cameraY[textureB], cameraY[textureC], cameraZ[textureA], cameraZ[textureB], cameraZ[textureC], texture);
				} else {
					Renderer.drawTexturedTriangle(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, clippedColors[0], clippedColors[1], clippedColors[2], cameraX[textureA], cameraX[textureB],
							cameraX[textureC], cameraY[textureA], cameraY[textureB], cameraY[textureC], cameraZ[textureA], cameraZ[textureB], cameraZ[textureC], texture);
					Renderer.drawTexturedTriangle(y0, y2, clippedY[3], x0, x2, clippedX[3], depth0, depth2, scratchFloats[3], clippedColors[0], clippedColors[2], clippedColors[3], cameraX[textureA], cameraX[textureB],
							cameraX[textureC], cameraY[textureA], cameraY[textureB], cameraY[textureC], cameraZ[textureA], cameraZ[textureB], cameraZ[textureC], texture);
				}
			} else {
				boolean withinLimit = isWithinLimit(face);
				if (faceColorC[face] == -1 && withinLimit) {
					int color = colorPalette[faceColorA[face]];
					Renderer.drawFlatTriangleLimited(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color);
					Renderer.drawFlatTriangleLimited(y0, y2, clippedY[3], x0, x2, clippedX[3], depth0, depth2, scratchFloats[3], color);
				} else if (faceColorC[face] == -1) {
					int color = colorPalette[faceColorA[face]];
					Renderer.drawFlatTriangle(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, color);
					Renderer.drawFlatTriangle(y0, y2, clippedY[3], x0, x2, clippedX[3], depth0, depth2, scratchFloats[3], color);
				} else if (withinLimit) {
					Renderer.drawShadedTriangleLimited(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, clippedColors[0], clippedColors[1], clippedColors[2]);
					Renderer.drawShadedTriangleLimited(y0, y2, clippedY[3], x0, x2, clippedX[3], depth0, depth2, scratchFloats[3], clippedColors[0], clippedColors[2], clippedColors[3]);
				} else {
					Renderer.drawShadedTriangle(y0, y1, y2, x0, x1, x2, depth0, depth1, depth2, clippedColors[0], clippedColors[1], clippedColors[2]);
					Renderer.drawShadedTriangle(y0, y2, clippedY[3], x0, x2, clippedX[3], depth0, depth2, scratchFloats[3], clippedColors[0], clippedColors[2], clippedColors[3]);
				}
			}
		}
	}

	/**
	 * Matrix transform as in transformVertex, but the inputs are truncated to int and so are the
	 * new Y and Z; X keeps its fraction.
	 */
	public static void transformVertex(Packet model, int index, Mat4 matrix) {
		float x = (int) model.vertexX[index];
		float y = -(int) model.vertexY[index];
		float z = -(int) model.vertexZ[index];
		float w = 1.0F;
		model.vertexX[index] = matrix.m0 * x +
								  matrix.m4 * y +
								  matrix.m8 * z +
								  matrix.m12 * w;
		model.vertexY[index] = -(int)(matrix.m1 * x +
										  matrix.m5 * y +
										  matrix.m9 * z +
										  matrix.m13 * w);
		model.vertexZ[index] = -(int)(matrix.m2 * x +
										  matrix.m6 * y +
										  matrix.m10 * z +
										  matrix.m14 * w);
	}

	/**
	 * Instance form of the truncating matrix transform.
	 */
	void transformVertex2(int index, Mat4 matrix) {
		float x = (int) vertexX[index];
		float y = -(int) vertexY[index];
		float z = -(int) vertexZ[index];
		float w = 1.0F;
		vertexX[index] = matrix.m0 * x +
							  matrix.m4 * y +
							  matrix.m8 * z +
							  matrix.m12 * w;
		vertexY[index] = -(int)(matrix.m1 * x +
									  matrix.m5 * y +
									  matrix.m9 * z +
									  matrix.m13 * w);
		vertexZ[index] = -(int)(matrix.m2 * x +
									  matrix.m6 * y +
									  matrix.m10 * z +
									  matrix.m14 * w);
	}

	/**
	 * Rotates model in the Y–Z plane in 16-bit fixed point, then clears cached bounds.
	 */
	public static void rotateY(Packet model, int angle) {
		if (model == null) {
			model.rotateY(angle);
		} else {
			int sin = sinTable[angle];
			int cos = cosTable[angle];

			for (int vertex = 0; vertex < model.vertexCount; vertex++)
			{
				int rotated = (((int) model.vertexY[vertex]) * cos - ((int) model.vertexZ[vertex]) * sin) >> 16;
				model.vertexZ[vertex] = (((int) model.vertexY[vertex]) * sin + ((int) model.vertexZ[vertex]) * cos) >> 16;
				model.vertexY[vertex] = rotated;
			}

			model.clearCache();
		}
	}

	/**
	 * Projects every vertex to canvas coordinates through Perspective.modelToCanvas and returns
	 * the convex hull of those points from Jarvis.convexHull.
	 */
	public Shape getCanvasShape(AuthToken context, int localX, int localY, int rotation, int localZ) {
		int[] canvasX = new int[this.vertexCount];
		int[] canvasY = new int[this.vertexCount];
		Perspective.modelToCanvas(ClientHolder.client, context, this.vertexCount, localX, localY, localZ, rotation, this.vertexX, this.vertexZ, this.vertexY, canvasX, canvasY);
		return Jarvis.convexHull(canvasX, canvasY);
	}

	/**
	 * The model this one was terrain-fitted from, or null.
	 */
	@Override
	public Packet getUnskewedModel() {
		return this.overlay;
	}

	// Applies one skeletal transform (origin, translate, rotate, scale or alpha) to the labelled groups.
	void transform(int type, int[] labels, int offsetX, int offsetY, int offsetZ) {
		int length = labels.length;
		// Type 0 sets the static pivot to the integer average of the labelled vertices plus the
		// offset, or to the offset alone when no vertex was found. Example: vertices at X 10 and
		// 20 with offsetX 5 give centerX 20.
		if (type == 0) {
			int count = 0;
			centerX = 0;
			centerY = 0;
			centerZ = 0;

			for (int l = 0; l < length; ++l) {
				int label = labels[l];
				if (label < this.animationVertices.length) {
					int[] vertices = this.animationVertices[label];

					for (int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];
						centerX += (int) this.vertexX[vertex];
						centerY += (int) this.vertexY[vertex];
						centerZ += (int) this.vertexZ[vertex];
						++count;
					}
				}
			}

			if (count > 0) {
				centerX = centerX / count + offsetX;
				centerY = centerY / count + offsetY;
				centerZ = centerZ / count + offsetZ;
			} else {
				centerX = offsetX;
				centerY = offsetY;
				centerZ = offsetZ;
			}
		} else if (type == 1) {
			for (int l = 0; l < length; ++l) {
				int label = labels[l];
				if (label < this.animationVertices.length) {
					int[] vertices = this.animationVertices[label];

					for (int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];
						this.vertexX[vertex] = ((int) this.vertexX[vertex] + offsetX);
						this.vertexY[vertex] = ((int) this.vertexY[vertex] + offsetY);
						this.vertexZ[vertex] = ((int) this.vertexZ[vertex] + offsetZ);
					}
				}
			}
		} else if (type == 2) {
			for (int l = 0; l < length; ++l) {
				int label = labels[l];
				if (label < this.animationVertices.length) {
					int[] vertices = this.animationVertices[label];

					for (int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];

						// Move to the origin before rotating
						this.vertexX[vertex] = (int) this.vertexX[vertex] - centerX;
						this.vertexY[vertex] = (int) this.vertexY[vertex] - centerY;
						this.vertexZ[vertex] = (int) this.vertexZ[vertex] - centerZ;

						// Each angle is the offset's low 8 bits times 8, used as an index into the
						// sine and cosine tables. Example: offset 64 uses index 512.
						int angleX = (offsetX & 255) * 8;
						int angleY = (offsetY & 255) * 8;
						int angleZ = (offsetZ & 255) * 8;

						int sineAngle;
						int cosineAngle;
						int tempX;
						int tempY;
						int tempZ;

						if (angleZ != 0) {
							sineAngle = sinTable[angleZ];
							cosineAngle = cosTable[angleZ];
							tempX = (int) this.vertexY[vertex] * sineAngle + (int) this.vertexX[vertex] * cosineAngle >> 16;
							this.vertexY[vertex] = (int) this.vertexY[vertex] * cosineAngle - (int) this.vertexX[vertex] * sineAngle >> 16;
							this.vertexX[vertex] = tempX;
						}

						if (angleX != 0) {
							sineAngle = sinTable[angleX];
							cosineAngle = cosTable[angleX];
							tempY = (int) this.vertexY[vertex] * cosineAngle - (int) this.vertexZ[vertex] * sineAngle >> 16;
							this.vertexZ[vertex] = (int) this.vertexY[vertex] * sineAngle + (int) this.vertexZ[vertex] * cosineAngle >> 16;
							this.vertexY[vertex] = tempY;
						}

						if (angleY != 0) {
							sineAngle = sinTable[angleY];
							cosineAngle = cosTable[angleY];
							tempZ = (int) this.vertexZ[vertex] * sineAngle + (int) this.vertexX[vertex] * cosineAngle >> 16;
							this.vertexZ[vertex] = (int) this.vertexZ[vertex] * cosineAngle - (int) this.vertexX[vertex] * sineAngle >> 16;
							this.vertexX[vertex] = tempZ;
						}

						// Move back from the origin
						this.vertexX[vertex] = (int) this.vertexX[vertex] + centerX;
						this.vertexY[vertex] = (int) this.vertexY[vertex] + centerY;
						this.vertexZ[vertex] = (int) this.vertexZ[vertex] + centerZ;
					}
				}
			}
		} else if (type == 3) {
			for (int l = 0; l < length; ++l) {
				int label = labels[l];
				if (label < this.animationVertices.length) {
					int[] vertices = this.animationVertices[label];

					for (int v = 0; v < vertices.length; ++v) {
						int vertex = vertices[v];

						this.vertexX[vertex] = (int) this.vertexX[vertex] - centerX;
						this.vertexY[vertex] = (int) this.vertexY[vertex] - centerY;
						this.vertexZ[vertex] = (int) this.vertexZ[vertex] - centerZ;

						// Scale is offset / 128 in integer arithmetic about the pivot, truncating
						// toward zero.
						this.vertexX[vertex] = (int) this.vertexX[vertex] * offsetX / 128;
						this.vertexY[vertex] = (int) this.vertexY[vertex] * offsetY / 128;
						this.vertexZ[vertex] = (int) this.vertexZ[vertex] * offsetZ / 128;

						this.vertexX[vertex] = (int) this.vertexX[vertex] + centerX;
						this.vertexY[vertex] = (int) this.vertexY[vertex] + centerY;
						this.vertexZ[vertex] = (int) this.vertexZ[vertex] + centerZ;
					}
				}
			}
		} else if (type == 5 && this.alphaGroups != null && this.faceAlpha != null) {
			for (int l = 0; l < length; ++l) {
				int label = labels[l];
				if (label < this.alphaGroups.length) {
					int[] faces = this.alphaGroups[label];

					for (int f = 0; f < faces.length; ++f) {
						int faceIndex = faces[f];
						// Alpha moves by offsetX · 8 and is clamped to 0..255.
						int alpha = (this.faceAlpha[faceIndex] & 255) + offsetX * 8;
						if (alpha < 0) {
							alpha = 0;
						} else if (alpha > 255) {
							alpha = 255;
						}

						this.faceAlpha[faceIndex] = (byte) alpha;
					}
				}
			}
		}

	}

	/**
	 * Copies the override into this model's own Quad and sets faceLimit.
	 */
	public void setOverride(Quad override, short faceLimit) {
		if (this.animation == null) {
			this.animation = new Quad();
		}

		this.animation.copyFrom(override);
		this.faceLimit = faceLimit;
	}

	/**
	 * Flag byte of the colour override, or 0 when there is none.
	 */
	@Override
	public byte getOverrideAmount() {
		return this.animation != null ? this.animation.flag : 0;
	}

	/**
	 * Returns the value stored in renderFlags.
	 */
	@Override
	public int getSceneId() {
		return this.renderFlags;
	}

	/**
	 * Delegates to copyAlt, so the result is the shared emptyModel.
	 */
	public Packet getCopy(boolean shareAlpha) {
		return this.copyAlt(shareAlpha);
	}

	public void clearOverride() {
		this.animation = null;
	}

	/**
	 * Drops the cached bounds and boxes so the next draw rebuilds them. Methods that change
	 * vertices end by calling this.
	 */
	public void clearCache() {
		this.boundsState = 0;
		this.boundingBox = null;
	}

	@Override
	public int getBottomY() {
		return this.maxY;
	}

	/**
	 * For each alpha transform that has a non-zero curve index in the animation, adds 255 times
	 * the curve sampled at frame to the alpha of the transform's face groups, clamped to 0..255.
	 * It writes into the model's own faceAlpha, which copies made with share also use.
	 */
	void applyFaceAlphaAnim(Animation anim, int frame) {
		InputData skeleton = anim.skeleton;
		byte[] transparencies = this.getFaceTransparencies();

		for (int transform = 0; transform < skeleton.size * -547253971; ++transform) {
			int transformType = skeleton.types[transform];
			if (transformType == ALPHA_TRANSFORM_MODE && anim.singleIndices != null && anim.singleIndices[transform * 1 + 0] != 0 && this.alphaGroups != null && transparencies != null) {
				int curve = anim.singleIndices[transform * 1 + 0];
				int[] labels = skeleton.groups[transform];

				for (int l = 0; l < labels.length; ++l) {
					int label = labels[l];
					if (label < this.alphaGroups.length) {
						int[] faces = this.alphaGroups[label];

						for (int f = 0; f < faces.length; ++f) {
							int faceIndex = faces[f];
							int alpha = (int) ((transparencies[faceIndex] & 255) + anim.sampleCurve(curve, frame) * 255.0F);
							if (alpha < 0) {
								alpha = 0;
							} else if (alpha > 255) {
								alpha = 255;
							}

							transparencies[faceIndex] = (byte) alpha;
						}
					}
				}
			}
		}

	}

	/**
	 * Scales heights after truncating them; cached bounds stay as they were.
	 */
	public void scaleY(float scale) {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexY[vertex] = (int) this.vertexY[vertex] * scale;
		}

	}

	/**
	 * Quarter turn, (x, z) to (−z, x), with the old Z truncated, then clears bounds.
	 */
	public void rotateQuarterZ() {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int z = (int) this.vertexZ[vertex];
			this.vertexZ[vertex] = this.vertexX[vertex];
			this.vertexX[vertex] = (-z);
		}

		this.clearCache();
	}

	/**
	 * Adds offset to every truncated height.
	 */
	public void offsetY(int offset) {
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexY[vertex] = (int) this.vertexY[vertex] + offset;
		}

	}

	@Override
	public void setUvBufferOffset(int offset) {
		// The offset is stored in uvBufferOffset, the same field.
		this.uvBufferOffset = offset;
	}

	/**
	 * Adds offset to every truncated height.
	 */
	public void translateY2(int offset) {
		for (int i = 0; i < vertexCount; ++i) {
			vertexY[i] = (int) vertexY[i] + offset;
		}
	}

	/**
	 * Updates the skeleton part for frame under flags, skins the vertices when applyPart is set,
	 * and runs applyTextureLight unless skipTextures is set, when isDone2(8) holds.
	 */
	public void applyFrame(InputData inputData, Animation anim, int frame,
						   boolean[] flags, boolean skipTextures, boolean applyPart)
	{
		ModelPart part = inputData.getPart(485505366);
		if (part != null) {
			ModelPart.update(part, anim, frame, flags, skipTextures, -114021248);

			if (applyPart) {
				applySkeleton(part, anim.getSequenceIdShort((short)-1563));
			}
		}

		if (!skipTextures && anim.isDone2((byte) 8)) {
			applyTextureLight(anim, frame);
		}
	}

	// op 0 computes the pivot of the groups, 1 translates, 2 rotates around the pivot,
	// 3 scales around the pivot and 5 shifts the face alpha
	public void applyGroupOp(SoundBank out, int op, int[] groups, int dx, int dy, int dz) {
		if (op == 0) {
			// The pivot goes in out.sampleCount, position and length (X, Y, Z). The running sums
			// are stored as int after each vertex, so fractions are dropped.
			int count = 0;
			out.sampleCount = 0;
			out.position = 0;
			out.length = 0;
			for(int g = 0; g < groups.length; ++g) {
				int group = groups[g];
				if (group < this.animationVertices.length) {
					int[] verts = this.animationVertices[group];
					for(int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						out.sampleCount = (int)((float)out.sampleCount + this.vertexX[v]);
						out.position = (int)((float)out.position + this.vertexY[v]);
						out.length = (int)((float)out.length + this.vertexZ[v]);
						++count;
					}
				}
			}
			if (count > 0) {
				out.sampleCount = dx + out.sampleCount / count;
				out.position = dy + out.position / count;
				out.length = dz + out.length / count;
			} else {
				out.sampleCount = dx;
				out.position = dy;
				out.length = dz;
			}
		} else if (op == 1) {
			for(int g = 0; g < groups.length; ++g) {
				int group = groups[g];
				if (group < this.animationVertices.length) {
					int[] verts = this.animationVertices[group];
					for(int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						this.vertexX[v] += (float)dx;
						this.vertexY[v] += (float)dy;
						this.vertexZ[v] += (float)dz;
					}
				}
			}
		} else if (op == 2) {
			for(int g = 0; g < groups.length; ++g) {
				int group = groups[g];
				if (group < this.animationVertices.length) {
					int[] verts = this.animationVertices[group];
					for(int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						this.vertexX[v] -= (float)out.sampleCount;
						this.vertexY[v] -= (float)out.position;
						this.vertexZ[v] -= (float)out.length;
						// Angles are the low 8 bits of each value times 8, used as table indices.
						// Rotation order is Z, then X, then Y, about the pivot.
						int angX = (dx & 255) * 8;
						int angY = (dy & 255) * 8;
						int angZ = (dz & 255) * 8;
						int sin;
						int cos;
						int tmp;
						if (angZ != 0) {
							sin = Renderer.sine[angZ];
							cos = Renderer.cosine[angZ];
							tmp = cos * (int)this.vertexX[v] + sin * (int)this.vertexY[v] >> 16;
							this.vertexY[v] = cos * (int)this.vertexY[v] - sin * (int)this.vertexX[v] >> 16;
							this.vertexX[v] = tmp;
						}
						if (angX != 0) {
							sin = Renderer.sine[angX];
							cos = Renderer.cosine[angX];
							tmp = cos * (int)this.vertexY[v] - sin * (int)this.vertexZ[v] >> 16;
							this.vertexZ[v] = sin * (int)this.vertexY[v] + cos * (int)this.vertexZ[v] >> 16;
							this.vertexY[v] = tmp;
						}
						if (angY != 0) {
							sin = Renderer.sine[angY];
							cos = Renderer.cosine[angY];
							tmp = sin * (int)this.vertexZ[v] + cos * (int)this.vertexX[v] >> 16;
							this.vertexZ[v] = cos * (int)this.vertexZ[v] - sin * (int)this.vertexX[v] >> 16;
							this.vertexX[v] = tmp;
						}
						this.vertexX[v] += (float)out.sampleCount;
						this.vertexY[v] += (float)out.position;
						this.vertexZ[v] += (float)out.length;
					}
				}
			}
		} else if (op == 3) {
			for(int g = 0; g < groups.length; ++g) {
				int group = groups[g];
				if (group < this.animationVertices.length) {
					int[] verts = this.animationVertices[group];
					for(int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						this.vertexX[v] -= (float)out.sampleCount;
						this.vertexY[v] -= (float)out.position;
						this.vertexZ[v] -= (float)out.length;
						// Integer scale by d / 128 about the pivot, truncating.
						this.vertexX[v] = (float)(dx * (int)this.vertexX[v] / 128);
						this.vertexY[v] = (float)(dy * (int)this.vertexY[v] / 128);
						this.vertexZ[v] = (float)(dz * (int)this.vertexZ[v] / 128);
						this.vertexX[v] += (float)out.sampleCount;
						this.vertexY[v] += (float)out.position;
						this.vertexZ[v] += (float)out.length;
					}
				}
			}
		} else if (op == 5) {
			if (this.alphaGroups == null || this.faceAlpha == null) {
				return;
			}
			for(int g = 0; g < groups.length; ++g) {
				int group = groups[g];
				if (group < this.alphaGroups.length) {
					int[] verts = this.alphaGroups[group];
					for(int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						// Alpha moves by dx · 8 and is clamped to 0..255.
						int shade = (this.faceAlpha[v] & 255) + dx * 8;
						if (shade < 0) {
							shade = 0;
						} else if (shade > 255) {
							shade = 255;
						}
						this.faceAlpha[v] = (byte)shade;
					}
				}
			}
		}
	}

	/**
	 * Sets how renderFaces orders this model's faces.
	 */
	void assignRenderType(RenderType type) {
		this.renderType = type;
	}

	/**
	 * Appends other after this model's contents with the same offsets as mergeFrom, after first
	 * copying its faceAlphas. A null other adds nothing. The arrays must have room for the
	 * combined counts, as the merging constructor provides.
	 */
	public void appendModel(Packet other) {
		this.copyTextureFrom(other);
		if (other == null) {
			return;
		}
		this.allocateOptionalArrays(other);
		for (int i = 0; i < other.faceCount; ++i) {
			// Vertex indices are offset by the current vertexCount and labels by the current
			// texture-triangle count, and both counts grow only after the faces are done.
			this.faceVertexB[this.faceCount] = other.faceVertexB[i] + this.vertexCount;
			this.faceVertexC[this.faceCount] = other.faceVertexC[i] + this.vertexCount;
			this.faceA[this.faceCount] = other.faceA[i] + this.vertexCount;
			this.faceColorA[this.faceCount] = other.faceColorA[i];
			this.faceColorB[this.faceCount] = other.faceColorB[i];
			this.faceColorC[this.faceCount] = other.faceColorC[i];
			if (this.faceBuckets != null) {
				this.faceBuckets[this.faceCount] = other.faceBuckets != null ? other.faceBuckets[i] : other.priority;
			}
			if (this.faceAlpha != null && other.faceAlpha != null) {
				this.faceAlpha[this.faceCount] = other.faceAlpha[i];
			}
			if (this.faceTextures != null) {
				this.faceTextures[this.faceCount] = other.faceTextures != null ? other.faceTextures[i] : -1;
			}
			if (this.faceLabels != null) {
				if (other.faceLabels != null && other.faceLabels[i] != -1) {
					this.faceLabels[this.faceCount] = (byte)(other.faceLabels[i] + this.flags);
				} else {
					this.faceLabels[this.faceCount] = -1;
				}
			}
			if (this.faceBias != null && other.faceBias != null) {
				this.faceBias[this.faceCount] = other.faceBias[i];
			}
			++this.faceCount;
		}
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

	@Override
	public float[] getVerticesZ() {
		return this.vertexZ;
	}

	@Override
	public float[] getVerticesY() {
		return this.vertexY;
	}

	/**
	 * Same as clearCache.
	 */
	public void resetDrawState() {
		this.boundsState = 0;
		this.boundingBox = null;
	}

	/**
	 * Same as projectVertex.
	 */
	boolean projectVertexInto(int index, float x, float y, float depth, int offset, int centerXArg, int centerYArg, boolean store) {
		projectedDepth[index] = (int) depth - offset;
		if (store) {
			cameraX[index] = (int) x;
			cameraY[index] = (int) y;
			cameraZ[index] = (int) depth;
		}
		if (depth >= 50.0F) {
			screenX[index] = centerXArg + x * Renderer.getZoom() / depth;
			screenY[index] = centerYArg + y * Renderer.getZoom() / depth;
			screenZ[index] = depth;
			return false;
		} else {
			screenX[index] = -5000;
			return true;
		}
	}

	/**
	 * The second coordinate argument becomes fitToTerrain's base height and the third its Z
	 * position.
	 */
	public Packet fitToTerrainSelf(int[][] heights, int x, int z, int y, boolean flag, int extra) {
		return fitToTerrain(this, heights, x, z, y, flag, extra);
	}

	/**
	 * Copies quad into this model's own Quad and sets faceLimit.
	 */
	public void setQuadAndFlag(Quad quad, short flag) {
		if (this.animation == null) {
			this.animation = new Quad();
		}
		this.animation.copyFrom(quad);
		this.faceLimit = flag;
	}

	/**
	 * Stores sceneId in renderFlags.
	 */
	@Override
	public void setSceneId(int sceneId) {
		this.renderFlags = sceneId;
	}

	/**
	 * Sets each vertex's Z to its Y and its X to minus its truncated Y; Y itself is unchanged.
	 * Only the colour override is cleared afterwards.
	 */
	public void mirrorYIntoZ() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int v = (int) this.vertexY[i];
			this.vertexZ[i] = this.vertexY[i];
			this.vertexX[i] = -v;
		}
		this.clearOverride();
	}

	/**
	 * Rotates every vertex by the quaternion, keeping fractions, then clears bounds.
	 */
	public void rotateByQuaternion(Quaternion rot) {
		Vector3 vec = Vector3.create(0.0F, 0.0F, 0.0F);
		for (int i = 0; i < this.vertexCount; ++i) {
			vec.set(this.vertexX[i], this.vertexY[i], this.vertexZ[i], (byte) 0);
			vec.transform(rot);
			this.vertexX[i] = vec.x;
			this.vertexY[i] = vec.y;
			this.vertexZ[i] = vec.z;
		}
		vec.release();
		this.refreshBounds();
	}

	/**
	 * Returns the cached box whose key matches, or null.
	 */
	FaceRef findEntryByKey(int key) {
		for (FaceRef entry = this.boundingBox; entry != null; entry = entry.next) {
			if (entry.key * 692072880 == key) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Builds the box for extent through buildBoundingBox.
	 */
	@Override
	public void calculateExtreme(int extent) {
		buildBoundingBox(extent);
	}

	public void clearQuad() {
		this.animation = null;
	}

	/**
	 * Scales heights by f, keeping fractions.
	 */
	public void scaleVertexY(float f) {
		for (int i = 0; i < this.vertexCount; ++i) {
			this.vertexY[i] *= f;
		}
	}

	void buildPriorityBuckets(boolean z) {
		for (char face = 0; face < this.flags; ++face) {
			if (!faceCulled[face]) {
				int bucket = (priorityDepthSums[this.textureFaceC[face]] + clippedY[this.textureFaceC[face]] + cameraZ[this.textureFaceB[face]]) / 3 + this.maxY;
				buckets[bucket][bucketCounts[bucket]++] = face;
			}
		}
		if (this.faceLabels != null && z) {
			this.renderFacesUnsortedCopy();
		} else {
			for (int level = this.maxY - 1; level >= 0; --level) {
				char count = bucketCounts[level];
				if (count > 0) {
					char[] bucketFaces = buckets[level];
					for (int k = 0; k < count; ++k) {
						this.drawFace(bucketFaces[k]);
					}
				}
			}
		}
	}

	/**
	 * Per-face priorities, or null when every face uses priority.
	 */
	@Override
	public byte[] getFaceRenderPriorities() {
		return this.faceBuckets;
	}

	/**
	 * Perspective projection like transformAndProject: rotation Z, then X, then Y, offset, camera
	 * tilt by angleW, and division by each vertex's view depth.
	 */
	public static void projectVertices(Packet model, int angleX, int angleY, int angleZ, int angleW, int offsetX, int offsetY, int offsetZ) {
		if (model.boundsState != 2) {
			model.computeRadius();
		}
		int originX = Renderer.getCenterX();
		int originY = Renderer.getCenterY();
		int sinA = sinTable[angleX];
		int cosA = cosTable[angleX];
		int sinB = sinTable[angleY];
		int cosB = cosTable[angleY];
		int sinC = sinTable[angleZ];
		int cosC = cosTable[angleZ];
		int sinD = sinTable[angleW];
		int cosD = cosTable[angleW];
		int depthBase = offsetY * sinD + offsetZ * cosD >> 16;
		for (int v = 0; v < model.vertexCount; ++v) {
			int x = (int) model.vertexX[v];
			int y = (int) model.vertexY[v];
			int z = (int) model.vertexZ[v];
			int tx;
			if (angleZ != 0) {
				tx = y * sinC + x * cosC >> 16;
				y = y * cosC - x * sinC >> 16;
				x = tx;
			}
			if (angleX != 0) {
				tx = y * cosA - z * sinA >> 16;
				z = y * sinA + z * cosA >> 16;
				y = tx;
			}
			if (angleY != 0) {
				tx = z * sinB + x * cosB >> 16;
				z = z * cosB - x * sinB >> 16;
				x = tx;
			}
			int px = x + offsetX;
			int py = y + offsetY;
			int pz = z + offsetZ;
			int viewX = py * cosD - pz * sinD >> 16;
			int viewZ = py * sinD + pz * cosD >> 16;
			int projX = viewX;
			projectedDepth[v] = viewZ - depthBase;
			screenX[v] = (float)(originX + px * Renderer.getZoom() / viewZ);
			screenY[v] = (float)(originY + projX * Renderer.getZoom() / viewZ);
			screenZ[v] = viewZ;
			if (model.faceTextures != null) {
				cameraX[v] = px;
				cameraY[v] = projX;
				cameraZ[v] = viewZ;
			}
		}
		try {
			model.renderFaces(false, false, false, 0L);
		} catch (Exception e) {
		}
	}

	/**
	 * Static form of transform: the same five modes on model's groups, sharing the static pivot.
	 * Type 0 must come before rotate or scale in a frame so the pivot is set.
	 */
	public static void transformGroups(Packet model, int mode, int[] groups, int dx, int dy, int dz) {
		if (model == null) {
			model.applyGroups(mode, groups, mode, mode, mode);
			return;
		}
		int count = groups.length;
		if (mode == 0) {
			int total = 0;
			centerX = 0;
			centerY = 0;
			centerZ = 0;
			for (int g = 0; g < count; ++g) {
				int group = groups[g];
				if (group < model.animationVertices.length) {
					int[] verts = model.animationVertices[group];
					for (int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						centerX += (int) model.vertexX[v];
						centerY += (int) model.vertexY[v];
						centerZ += (int) model.vertexZ[v];
						++total;
					}
				}
			}
			if (total > 0) {
				centerX = centerX / total + dx;
				centerY = centerY / total + dy;
				centerZ = centerZ / total + dz;
			} else {
				centerX = dx;
				centerY = dy;
				centerZ = dz;
			}
			return;
		}
		if (mode == 1) {
			for (int g = 0; g < count; ++g) {
				int group = groups[g];
				if (group < model.animationVertices.length) {
					int[] verts = model.animationVertices[group];
					for (int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						float[] xs = model.vertexX;
						xs[v] = (float)((int) xs[v] + dx);
						float[] ys = model.vertexY;
						ys[v] = (float)((int) ys[v] + dy);
						float[] zs = model.vertexZ;
						zs[v] = (float)((int) zs[v] + dz);
					}
				}
			}
			return;
		}
		if (mode == 2) {
			for (int g = 0; g < count; ++g) {
				int group = groups[g];
				if (group < model.animationVertices.length) {
					int[] verts = model.animationVertices[group];
					for (int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						float[] xs = model.vertexX;
						xs[v] = (float)((int) xs[v] - centerX);
						float[] ys = model.vertexY;
						ys[v] = (float)((int) ys[v] - centerY);
						float[] zs = model.vertexZ;
						zs[v] = (float)((int) zs[v] - centerZ);
						int angX = (dx & 255) * 8;
						int angY = (dy & 255) * 8;
						int angZ = (dz & 255) * 8;
						int sin;
						int cos;
						int tmp;
						if (angZ != 0) {
							sin = sinTable[angZ];
							cos = cosTable[angZ];
							tmp = cos * (int) model.vertexX[v] + sin * (int) model.vertexY[v] >> 16;
							model.vertexY[v] = (float)(cos * (int) model.vertexY[v] - sin * (int) model.vertexX[v] >> 16);
							model.vertexX[v] = (float)tmp;
						}
						if (angX != 0) {
							sin = sinTable[angX];
							cos = cosTable[angX];
							tmp = cos * (int) model.vertexY[v] - sin * (int) model.vertexZ[v] >> 16;
							model.vertexZ[v] = (float)(sin * (int) model.vertexY[v] + cos * (int) model.vertexZ[v] >> 16);
							model.vertexY[v] = (float)tmp;
						}
						if (angY != 0) {
							sin = sinTable[angY];
							cos = cosTable[angY];
							tmp = sin * (int) model.vertexZ[v] + cos * (int) model.vertexX[v] >> 16;
							model.vertexZ[v] = (float)(cos * (int) model.vertexZ[v] - sin * (int) model.vertexX[v] >> 16);
							model.vertexX[v] = (float)tmp;
						}
						float[] xs1 = model.vertexX;
						xs1[v] = (float)((int) xs1[v] + centerX);
						float[] ys1 = model.vertexY;
						ys1[v] = (float)((int) ys1[v] + centerY);
						float[] zs1 = model.vertexZ;
						zs1[v] = (float)((int) zs1[v] + centerZ);
					}
				}
			}
			return;
		}
		if (mode == 3) {
			for (int g = 0; g < count; ++g) {
				int group = groups[g];
				if (group < model.animationVertices.length) {
					int[] verts = model.animationVertices[group];
					for (int k = 0; k < verts.length; ++k) {
						int v = verts[k];
						float[] xs = model.vertexX;
						xs[v] = (float)((int) xs[v] - centerX);
						float[] ys = model.vertexY;
						ys[v] = (float)((int) ys[v] - centerY);
						float[] zs = model.vertexZ;
						zs[v] = (float)((int) zs[v] - centerZ);
						model.vertexX[v] = (float)((int) model.vertexX[v] * dx / 128);
						model.vertexY[v] = (float)((int) model.vertexY[v] * dy / 128);
						model.vertexZ[v] = (float)((int) model.vertexZ[v] * dz / 128);
						float[] xs1 = model.vertexX;
						xs1[v] = (float)((int) xs1[v] + centerX);
						float[] ys1 = model.vertexY;
						ys1[v] = (float)((int) ys1[v] + centerY);
						float[] zs1 = model.vertexZ;
						zs1[v] = (float)((int) zs1[v] + centerZ);
					}
				}
			}
			return;
		}
		if (mode == 5) {
			if (model.alphaGroups != null && model.faceAlpha != null) {
				for (int g = 0; g < count; ++g) {
					int group = groups[g];
					if (group < model.alphaGroups.length) {
						int[] verts = model.alphaGroups[group];
						for (int k = 0; k < verts.length; ++k) {
							int v = verts[k];
							int alpha = (model.faceAlpha[v] & 255) + dx * 8;
							if (alpha < 0) {
								alpha = 0;
							} else if (alpha > 255) {
								alpha = 255;
							}
							model.faceAlpha[v] = (byte)alpha;
						}
					}
				}
			}
			return;
		}
	}

	/**
	 * Delegates to transform.
	 */
	void applyGroups(int mode, int[] groups, int dx, int dy, int dz) {
		transform(mode, groups, dx, dy, dz);
	}

	/**
	 * Third byte of the colour override, or 0 when there is none.
	 */
	@Override
	public byte getOverrideLuminance() {
		return this.animation != null ? this.animation.third : 0;
	}

	/**
	 * Builds the box for extent through buildBoundingBox.
	 */
	public void computeExtremeAt(int extent) {
		buildBoundingBox(extent);
	}

	public int getBaseHeight() {
		return this.baseHeight;
	}

	/**
	 * When skin weights exist, applies a frame through transform and then quarter-turns the model
	 * with rotateQuarterZ.
	 */
	public void applyFrameSequence(ArchiveStore store, int index) {
		if (this.skinValues == null) {
			return;
		}
		if (index == -1) {
			return;
		}
		FrameSet frame = store.frames[index];
		InputData inputData = frame.skeleton;
		centerY = 0;
		centerX = 0;
		centerZ = 0;
		resetRenderState(-1);
		for (int k = 0; k < frame.count; ++k) {
			int v = frame.indices[k];
			transform(inputData.types[v], inputData.groups[v], frame.groupA[k], frame.groupB[k], frame.groupC[k]);
		}
		rotateQuarterZ();
	}

	/**
	 * Returns baseHeight.
	 */
	@Override
	public int getRadius() {
		return this.baseHeight;
	}

	/**
	 * Weighted skinning like applySkinning, built in the static pendingRf matrices and applied
	 * with transformVertex2. Runs only when skinValues is set.
	 */
	void applyAnimatedFaces(ModelPart part, int frame) {
		if (this.skinValues == null) {
			return;
		}
		for (int group = 0; group < this.vertexCount; ++group) {
			int[] faces = this.skinGroups[group];
			if (faces != null && faces.length != 0) {
				int[] alphas = this.skinValues[group];
				pendingRfB.setIdentity(-831132652);
				for (int f = 0; f < faces.length; ++f) {
					ModelSet set = part.findSet(faces[f]);
					if (set != null) {
						Mat4.setUniformScaleStatic(pendingRfA, (float)alphas[f] / 255.0F, -662709894);
						Mat4.copyStatic(pendingRf, set.getSharedView(frame, (byte)54), 1615986543);
						Mat4.multiplyStatic(pendingRf, pendingRfB, (byte)85);
						pendingRfB.add(pendingRfA, (byte)0);
					}
				}
				this.transformVertex2(group, pendingRfB);
			}
		}
	}

	/**
	 * Adds an entry at the end of the client's menu and returns its index, or -1 when the menu is
	 * already full.
	 */
	public static int insertMenuItem(String option, String target, int opcode, int identifier, int argument1, int argument2, int itemId, boolean shiftClick, int worldViewId, int guard) {
		Menu menu = client.menu;
		// menu.size is stored scaled and is multiplied back here to get the next free index.
		int index = menu.size * -1440796611;
		if (index >= Menu.CAPACITY) {
			return -1;
		}
		// Each parallel array is written at index before the size grows, so the returned index is
		// the new entry's position.
		menu.options[index] = option;
		menu.targets[index] = target;
		menu.opcodes[index] = opcode;
		menu.identifiers[index] = identifier;
		menu.arguments1[index] = argument1;
		menu.arguments2[index] = argument2;
		menu.itemIds[index] = itemId;
		menu.shiftClick[index] = shiftClick;
		menu.worldViewIds[index] = worldViewId;
		menu.size = (index + 1) * 389211925;
		return index;
	}
}
