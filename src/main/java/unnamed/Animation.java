/*
 * Loads keyframe animation curves and evaluates them into bone transforms. A frame file is read
 * from one archive and its skeleton from a second one. Decoding of the flat key arrays then runs
 * on a shared thread pool, and isLoadComplete or isDone2 report when that work is done; until then
 * the arrays evaluateKeys and the render methods read may still be null. evaluateKeys finds the
 * key segment with updateIndexCache, rebuilds a cubic for that segment only when the segment
 * changes, and hands times outside the keys to extrapolate. A second path binds curves to
 * per-target fp tracks that are evaluated by integer frame, and executeOp serves world-map script
 * ops on the shared int and string stacks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Animation extends BaseDefinition {

	/**
	 * Skeleton read from the second archive in the constructor. decodeFromStream sizes
	 * keyframeIndices from its frame map's bone count and singleIndices from its size. The
	 * readSequence variants size both track arrays from its primary and secondary counts, so it
	 * must be set before any of them run.
	 */
	public InputData skeleton;

	/**
	 * Set to true by decodeFromStream when a curve has type 4, and by readSequence when a
	 * binding's type is TRANSPARENCY. Nothing in this class sets it back to false; isFlagged and
	 * isLooping return it as is.
	 */
	boolean hasSpecial;

	/**
	 * Nine slots per bone at bone * 9 + slot, each holding a one-based curve index or 0 for no
	 * curve. Slots 0–2 are read by applyRotationKeys, 3–5 by applyTranslationValues and 6–8 by
	 * applyTranslationKeys. decodeFromStream fills them from type-1 curves.
	 */
	public int[] keyframeIndices;

	/**
	 * One slot per target for curves whose type is not 1, holding one-based curve indices. With a
	 * stride of 1, decodeFromStream keeps a curve here only when mapFrameIndex gives a slot below
	 * 1.
	 */
	public int[] singleIndices;

	/**
	 * Integer key times of all curves laid end to end. A curve owns the half-open range
	 * groupRanges[curve*2] to groupRanges[curve*2+1], and updateIndexCache's binary search needs
	 * each range in ascending order.
	 */
	public short[] keyTimes;

	/**
	 * Five floats per key at key*5: the value, then two tangent pairs. extrapolate reads offsets
	 * 1–2 of the first key as the incoming slope and offsets 3–4 of the last key as the outgoing
	 * slope. evaluateKeys reads 3–4 as a key's out tangent and 1–2 of the next key as that key's
	 * in tangent.
	 */
	public float[] keyValues;

	/**
	 * Two bytes per curve: [curve*2] applies before the first key and [curve*2+1] after the last.
	 * Mode 0 holds the end value inside evaluateKeys; modes 1 to 4 are worked out in extrapolate.
	 */
	public byte[] extrapModes;

	/**
	 * Start and end key index per curve. Example: curves with 3 and 2 keys give {0, 3, 3, 5}, so
	 * the second curve owns keys 3 and 4.
	 */
	public int[] groupRanges;

	/**
	 * Five floats per curve caching the polynomial of the segment named by cachedIndex. Index 4 is
	 * the segment start time. Without tangent data, 0..3 are the cubic, quadratic, slope and value
	 * terms in elapsed time. With tangent data, 0..3 are the Bezier time polynomial in the curve
	 * parameter, constant term first.
	 */
	public float[] segmentCoeffs;

	/**
	 * Offset of the curve's six-float block in tangentCoeffs, equal to 6 times the curve's order
	 * among curves with tangent data, or -1 when it has none. The value -1 selects the Hermite
	 * path in evaluateKeys.
	 */
	public int[] tangentIndex;

	/**
	 * Per tangent curve: 0..3 hold the value polynomial in the Bezier parameter, constant first; 4
	 * holds the segment end time; 5 holds 1 when the control times sit at exactly one and two
	 * thirds, which lets evaluation skip the cubic solve.
	 */
	public float[] tangentCoeffs;

	/**
	 * Key index of the segment last used per curve. It starts at -1, so the first evaluation of
	 * each curve always searches and rebuilds its coefficients.
	 */
	public int[] cachedIndex;

	/**
	 * Futures of CurveDecodeTask work submitted by the readSequence variants. isLoadComplete
	 * prunes the finished ones and sets the list to null once none are pending.
	 */
	List pendingTasks;

	/**
	 * Future of the decodeFromStream task submitted in the constructor. isLoadComplete and isDone2
	 * set it to null once it is done.
	 */
	Future loadTask;

	/**
	 * Spacing between 1.0F and the next float. evaluateKeys uses it as a margin when it pulls
	 * Bezier control times back inside the range where time stays monotonic.
	 */
	public static final float epsilon;

	/**
	 * Pool shared by every instance. getAnimation and the load methods create it on the first load
	 * that finds both files present.
	 */
	static ThreadPoolExecutor executor;

	/**
	 * Holds the read byte multiplied by a constant. The getters multiply it by -1829400443 before
	 * returning it.
	 */
	int sequenceId;

	/**
	 * Instances by id. Only getAnimation reads and fills it, and the static block sets its
	 * capacity to 128.
	 */
	public static ObjectCache cache;

	/**
	 * fp arrays per target for non-BONE bindings, sized from the skeleton's secondary count. A
	 * target's array is created at its first binding, with that binding type's component count.
	 */
	public fp[][] secondaryTracks;

	/**
	 * Static coefficient buffer for solveCubic, lowest degree first. Every evaluateKeys call on
	 * any instance that needs a cubic solve writes it, and also writes solveRoots.
	 */
	public static final float[] scratchCoeffs = new float[4];

	/**
	 * fp arrays per bone for BONE bindings, sized by Helper.roundCapacity of the skeleton's
	 * primary count. Slots 0–2 feed the rotation methods, 3–5 the translation methods and 6–8 the
	 * scale methods. A null bone entry or a null slot keeps the pose default.
	 */
	fp[][] primaryTracks;

	/**
	 * Receives roots from solveCubic. evaluateKeys clears it before each solve, so a root left
	 * over from an earlier curve cannot be read.
	 */
	public static final float[] solveRoots = new float[5];

	/**
	 * Archive id multiplied by a constant. The constructor and the error log multiply it by
	 * -1934517055 before using it.
	 */
	int fileId;

	/**
	 * Holds the processor count multiplied by a constant. Code multiplies it by 1716166007
	 * wherever a thread count is needed: the pool maximum, the queue size and the task split.
	 */
	static int threadCount;

	static {
		// Math.ulp(1.0F) is 2^-23, about 1.19e-7.
		epsilon = Math.ulp(1.0F);
		// Holds up to 128 instances, so getAnimation returns one shared instance per id for as
		// long as that id stays cached.
		cache = new ObjectCache(128);
	}

	/**
	 * Reads the frame file and the skeleton on the calling thread, then hands decoding to the
	 * pool, so construction finishes before the key arrays exist. The frame file's group and file
	 * ids are the high and low 16 bits of fileId times -1934517055. The static loaders check that
	 * both files are present before constructing.
	 */
	Animation(ArchiveLoader frameArchive, ArchiveLoader skeletonArchive, int id) {
		this.fileId = id * 169669441;
		AbstractBuffer buffer = new AbstractBuffer(ArchiveLoader.readFile(frameArchive, this.fileId * -1934517055 >> 16 & 0xFFFF, this.fileId * -1934517055 & 0xFFFF, 0));
		// Skips the first byte. The next two bytes are the skeleton id, the same bytes
		// getAnimation reads as frameData[1] and frameData[2].
		buffer.readUnsignedByteAlt();
		int skeletonId = buffer.readUnsignedShort();
		byte[] skeletonData = ArchiveLoader.readFile(skeletonArchive, skeletonId, 0, 0);
		// The skeleton is assigned before the decode task is submitted, because decodeFromStream
		// reads its bone count and size.
		this.skeleton = new InputData(skeletonId, skeletonData);
		// Decoding runs on the pool. Its future is kept so that isLoadComplete and isDone2 can
		// poll it without blocking.
		this.loadTask = executor.submit(() -> {
			this.decodeFromStream(buffer);
		});
		// Skeleton preparation runs as a separate task whose future is not kept, so no readiness
		// check in this class waits for it.
		executor.submit(() -> {
			this.skeleton.frameMap.prepare();
		});
		// Created only after both submissions. The readSequence variants append to it, so they can
		// only run once construction has finished.
		this.pendingTasks = new ArrayList();
	}

	/**
	 * Reads a sequence header and one binding per curve, allocating a track array for each target
	 * it meets. It then splits the bindings into contiguous ranges and submits one CurveDecodeTask
	 * per range. skeleton must already be set, since the track arrays are sized from it.
	 */
	void readSequence(AbstractBuffer buffer, int version) {
		// The two leading unsigned shorts are read and discarded.
		buffer.readUShort(-986513430);
		buffer.readUShort(-986513430);
		this.sequenceId = buffer.readUnsignedByte(517500437) * -1846548403;
		int count = buffer.readUShort(-986513430);
		// Bone tracks are sized by Helper.roundCapacity of the primary count; secondary tracks use
		// the secondary count unchanged.
		this.primaryTracks = new fp[Helper.roundCapacity(this.skeleton.getPrimaryCount(1810389116), (byte) -104)][];
		this.secondaryTracks = new fp[this.skeleton.getSecondaryCount(-2065341548)][];
		CurveBinding[] bindings = new CurveBinding[count];
		for (int index = 0; index < count; index++) {
			int typeOrdinal = buffer.readUnsignedByte(1223279769);
			// A null result from the ordinal lookup falls back to NONE, so reading continues past
			// an unknown type instead of stopping.
			TransformType type = (TransformType) EnumLookup.byOrdinal(new TransformType[]{TransformType.NONE, TransformType.BONE, TransformType.VERTEX, TransformType.COLOUR, TransformType.TRANSPARENCY, TransformType.TEXTURE}, typeOrdinal,
					-1670634953);
			if (null == type) {
				type = TransformType.NONE;
			}
			// Indexes the track array chosen below; a target beyond that array's length throws
			// when the track is looked up.
			int target = buffer.readSmartShortSigned(732261395);
			int componentOrdinal = buffer.readUnsignedByte(2102171816);
			CurveComponent component = (CurveComponent) EnumLookup.byOrdinal(new CurveComponent[]{CurveComponent.NONE, CurveComponent.ROTATE_X, CurveComponent.ROTATE_Y, CurveComponent.ROTATE_Z, CurveComponent.TRANSLATE_X,
					CurveComponent.TRANSLATE_Y, CurveComponent.TRANSLATE_Z, CurveComponent.SCALE_X, CurveComponent.SCALE_Y, CurveComponent.SCALE_Z, CurveComponent.COLOUR_HUE, CurveComponent.COLOUR_SATURATION, CurveComponent.COLOUR_LIGHTNESS, CurveComponent.TEXTURE_U, CurveComponent.TEXTURE_V,
					CurveComponent.TEXTURE_ROTATION, CurveComponent.TRANSPARENCY}, componentOrdinal, 311849028);
			if (null == component) {
				component = CurveComponent.NONE;
			}
			AnimationCurve curve = new AnimationCurve();
			// The curve reads its own payload from the shared buffer, which leaves the position at
			// the next binding's header for the following iteration.
			curve.decode(buffer, version, (byte) 32);
			bindings[index] = new CurveBinding(this, curve, type, component, target);
			int componentCount = type.getComponentCount(-1885323508);
			fp[][] tracks;
			// BONE bindings go to the per-bone tracks; every other type goes to secondaryTracks.
			if (type == TransformType.BONE) {
				tracks = this.primaryTracks;
			} else {
				tracks = this.secondaryTracks;
			}
			// Only the first binding for a target allocates. Later bindings for the same target
			// share that array, sized by the first binding's component count.
			if (tracks[target] == null) {
				tracks[target] = new fp[componentCount];
			}
			if (TransformType.TRANSPARENCY == type) {
				this.hasSpecial = true;
			}
		}
		// Splits the curves evenly across the worker threads.
		int perThread = count / (1716166007 * Animation.threadCount);
		// Example with 10 curves and 4 threads: each range gets 2 and the first 2 ranges get one
		// more, giving [0,3), [3,6), [6,8) and [8,10).
		int remainder = count % (1716166007 * Animation.threadCount);
		int end = 0;
		for (int thread = 0; thread < Animation.threadCount * 1716166007; thread++) {
			int start = end;
			end += perThread;
			if (remainder > 0) {
				end++;
				remainder--;
			}
			// Once the remainder is used up and perThread is 0, ranges become empty and the loop
			// stops. With 3 curves and 4 threads only three tasks are submitted, and with 0 curves
			// none are.
			if (start == end) {
				break;
			}
			this.pendingTasks.add(executor.submit(new CurveDecodeTask(this, start, end, bindings)));
		}
	}

	/**
	 * Static counterpart of readSequence acting on the given instance. A guard other than
	 * 987411017 makes several branches throw IllegalStateException or return early. Any
	 * RuntimeException is rethrown through ExceptionWrapper with a fixed tag string.
	 */
	public static void decodeSequences(Animation animation, AbstractBuffer buffer, int version, int guard) {
		if (animation == null) {
			animation.readSequenceRemapped(buffer, version, version);
		}
		try {
			buffer.readUShort(-986513430);
			buffer.readUShort(-986513430);
			animation.sequenceId = buffer.readUnsignedByte(1207120364) * -1846548403;
			int count = buffer.readUShort(-986513430);
			animation.primaryTracks = new fp[Helper.roundCapacity(animation.skeleton.getPrimaryCount(1401524640), (byte) -47)][];
			animation.secondaryTracks = new fp[animation.skeleton.getSecondaryCount(-2065341548)][];
			CurveBinding[] bindings = new CurveBinding[count];
			for (int index = 0; index < count; index++) {
				int typeOrdinal = buffer.readUnsignedByte(524589548);
				TransformType type = (TransformType) EnumLookup.byOrdinal(new TransformType[]{TransformType.NONE, TransformType.BONE, TransformType.VERTEX, TransformType.COLOUR, TransformType.TRANSPARENCY, TransformType.TEXTURE}, typeOrdinal,
						-1750943989);
				if (null == type) {
					// With the expected guard, an unknown type falls back to NONE, as in
					// readSequence.
					if (guard != 987411017) {
						throw new IllegalStateException();
					}
					type = TransformType.NONE;
				}
				int target = buffer.readSmartShortSigned(732261395);
				int componentOrdinal = buffer.readUnsignedByte(926900108);
				CurveComponent component = (CurveComponent) EnumLookup.byOrdinal(new CurveComponent[]{CurveComponent.NONE, CurveComponent.ROTATE_X, CurveComponent.ROTATE_Y, CurveComponent.ROTATE_Z, CurveComponent.TRANSLATE_X,
						CurveComponent.TRANSLATE_Y, CurveComponent.TRANSLATE_Z, CurveComponent.SCALE_X, CurveComponent.SCALE_Y, CurveComponent.SCALE_Z, CurveComponent.COLOUR_HUE, CurveComponent.COLOUR_SATURATION, CurveComponent.COLOUR_LIGHTNESS, CurveComponent.TEXTURE_U, CurveComponent.TEXTURE_V,
						CurveComponent.TEXTURE_ROTATION, CurveComponent.TRANSPARENCY}, componentOrdinal, -984353426);
				if (null == component) {
					if (guard != 987411017) {
						return;
					}
					component = CurveComponent.NONE;
				}
				AnimationCurve curve = new AnimationCurve();
				curve.decode(buffer, version, (byte) 32);
				bindings[index] = new CurveBinding(animation, curve, type, component, target);
				int componentCount = type.getComponentCount(505434100);
				fp[][] tracks;
				if (type == TransformType.BONE) {
					if (guard != 987411017) {
						throw new IllegalStateException();
					}
					tracks = animation.primaryTracks;
				} else {
					tracks = animation.secondaryTracks;
				}
				if (tracks[target] == null) {
					if (guard != 987411017) {
						return;
					}
					tracks[target] = new fp[componentCount];
				}
				if (TransformType.TRANSPARENCY == type) {
					if (guard != 987411017) {
						throw new IllegalStateException();
					}
					animation.hasSpecial = true;
				}
			}
			int perThread = count / (1716166007 * Animation.threadCount);
			int remainder = count % (1716166007 * Animation.threadCount);
			int end = 0;
			int thread = 0;
			// A while loop is used so that thread advances only after a task has been submitted;
			// an empty range still ends the split.
			while (thread < Animation.threadCount * 1716166007) {
				int start = end;
				end += perThread;
				if (remainder > 0) {
					if (guard != 987411017) {
						return;
					}
					end++;
					remainder--;
				}
				if (start != end) {
					animation.pendingTasks.add(executor.submit(new CurveDecodeTask(animation, start, end, bindings)));
					thread++;
					continue;
				}
				if (guard != 987411017) {
					throw new IllegalStateException();
				}
				break;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.ax(").append(')').toString());
		}
	}

	/**
	 * Static form of readSequence on the given instance, with no guard checks; its header reads,
	 * track allocation and task split follow the same steps.
	 */
	public static void readSequenceStatic(Animation animation, AbstractBuffer buffer, int version) {
		if (animation == null) {
			animation.prepareSkeleton();
		}
		buffer.readUShort(-986513430);
		buffer.readUShort(-986513430);
		animation.sequenceId = buffer.readUnsignedByte(2103787587) * -1846548403;
		int count = buffer.readUShort(-986513430);
		animation.primaryTracks = new fp[Helper.roundCapacity(animation.skeleton.getPrimaryCount(1409325162), (byte) -42)][];
		animation.secondaryTracks = new fp[animation.skeleton.getSecondaryCount(-2065341548)][];
		CurveBinding[] bindings = new CurveBinding[count];
		for (int index = 0; index < count; index++) {
			int typeOrdinal = buffer.readUnsignedByte(2095206048);
			TransformType type = (TransformType) EnumLookup.byOrdinal(new TransformType[]{TransformType.NONE, TransformType.BONE, TransformType.VERTEX, TransformType.COLOUR, TransformType.TRANSPARENCY, TransformType.TEXTURE}, typeOrdinal,
					-686517705);
			if (null == type) {
				type = TransformType.NONE;
			}
			int target = buffer.readSmartShortSigned(732261395);
			int componentOrdinal = buffer.readUnsignedByte(1819375997);
			CurveComponent component = (CurveComponent) EnumLookup.byOrdinal(new CurveComponent[]{CurveComponent.NONE, CurveComponent.ROTATE_X, CurveComponent.ROTATE_Y, CurveComponent.ROTATE_Z, CurveComponent.TRANSLATE_X,
					CurveComponent.TRANSLATE_Y, CurveComponent.TRANSLATE_Z, CurveComponent.SCALE_X, CurveComponent.SCALE_Y, CurveComponent.SCALE_Z, CurveComponent.COLOUR_HUE, CurveComponent.COLOUR_SATURATION, CurveComponent.COLOUR_LIGHTNESS, CurveComponent.TEXTURE_U, CurveComponent.TEXTURE_V,
					CurveComponent.TEXTURE_ROTATION, CurveComponent.TRANSPARENCY}, componentOrdinal, -1199959785);
			if (null == component) {
				component = CurveComponent.NONE;
			}
			AnimationCurve curve = new AnimationCurve();
			curve.decode(buffer, version, (byte) 32);
			bindings[index] = new CurveBinding(animation, curve, type, component, target);
			int componentCount = type.getComponentCount(-176516725);
			fp[][] tracks;
			if (type == TransformType.BONE) {
				tracks = animation.primaryTracks;
			} else {
				tracks = animation.secondaryTracks;
			}
			if (tracks[target] == null) {
				tracks[target] = new fp[componentCount];
			}
			if (TransformType.TRANSPARENCY == type) {
				animation.hasSpecial = true;
			}
		}
		int perThread = count / (1716166007 * Animation.threadCount);
		int remainder = count % (1716166007 * Animation.threadCount);
		int end = 0;
		for (int thread = 0; thread < Animation.threadCount * 1716166007; thread++) {
			int start = end;
			end += perThread;
			if (remainder > 0) {
				end++;
				remainder--;
			}
			if (start == end) {
				break;
			}
			animation.pendingTasks.add(executor.submit(new CurveDecodeTask(animation, start, end, bindings)));
		}
	}

	/**
	 * Instance method with the guarded structure of decodeSequences. It reads the header and the
	 * bindings, allocates track arrays and submits CurveDecodeTask ranges, and on a guard other
	 * than 987411017 it throws or returns early.
	 */
	void readSequenceRemapped(AbstractBuffer buffer, int version, int guard) {
		try {
			buffer.readUnsignedShort(-986513430);
			buffer.readUShort(-986513430);
			this.sequenceId = buffer.readUnsignedByte(1207120364) * -1846548403;
			int count = buffer.readUnsignedShort(-986513430);
			this.primaryTracks = new fp[Helper.roundCapacity(this.skeleton.getPrimaryCount(1401524640), (byte) -47)][];
			this.secondaryTracks = new fp[this.skeleton.getSecondaryCount(-2065341548)][];
			CurveBinding[] bindings = new CurveBinding[count];
			for (int index = 0; index < count; index++) {
				int typeOrdinal = buffer.readUnsignedByte(524589548);
				TransformType type = (TransformType) EnumLookup.byOrdinal(new TransformType[]{TransformType.NONE, TransformType.BONE, TransformType.VERTEX, TransformType.COLOUR, TransformType.TRANSPARENCY, TransformType.TEXTURE}, typeOrdinal,
						-1750943989);
				if (null == type) {
					if (guard != 987411017) {
						throw new IllegalStateException();
					}
					type = TransformType.NONE;
				}
				int target = buffer.readSmartShortSigned(732261395);
				int componentOrdinal = buffer.readUnsignedByte(926900108);
				CurveComponent component = (CurveComponent) EnumLookup.byOrdinal(new CurveComponent[]{CurveComponent.NONE, CurveComponent.ROTATE_X, CurveComponent.ROTATE_Y, CurveComponent.ROTATE_Z, CurveComponent.TRANSLATE_X,
						CurveComponent.TRANSLATE_Y, CurveComponent.TRANSLATE_Z, CurveComponent.SCALE_X, CurveComponent.SCALE_Y, CurveComponent.SCALE_Z, CurveComponent.COLOUR_HUE, CurveComponent.COLOUR_SATURATION, CurveComponent.COLOUR_LIGHTNESS, CurveComponent.TEXTURE_U, CurveComponent.TEXTURE_V,
						CurveComponent.TEXTURE_ROTATION, CurveComponent.TRANSPARENCY}, componentOrdinal, -984353426);
				if (null == component) {
					if (guard != 987411017) {
						return;
					}
					component = CurveComponent.NONE;
				}
				AnimationCurve curve = new AnimationCurve();
				curve.decode(buffer, version, (byte) 32);
				bindings[index] = new CurveBinding(this, curve, type, component, target);
				int componentCount = type.getComponentCount(505434100);
				fp[][] tracks;
				if (type == TransformType.TRANSPARENCY) {
					if (guard != 987411017) {
						throw new IllegalStateException();
					}
					tracks = this.primaryTracks;
				} else {
					tracks = this.secondaryTracks;
				}
				if (tracks[target] == null) {
					if (guard != 987411017) {
						return;
					}
					tracks[target] = new fp[componentCount];
				}
				if (TransformType.COLOUR == type) {
					if (guard != 987411017) {
						throw new IllegalStateException();
					}
					this.hasSpecial = true;
				}
			}
			int perThread = count / (1716166007 * Animation.threadCount);
			int remainder = count % (1716166007 * Animation.threadCount);
			int end = 0;
			int thread = 0;
			while (thread < Animation.threadCount * 1716166007) {
				int start = end;
				end += perThread;
				if (remainder > 0) {
					if (guard != 987411017) {
						return;
					}
					end++;
					remainder--;
				}
				if (start != end) {
					this.pendingTasks.add(executor.submit(new CurveDecodeTask(this, start, end, bindings)));
					thread++;
					continue;
				}
				if (guard != 987411017) {
					throw new IllegalStateException();
				}
				break;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.ax(").append(')').toString());
		}
	}

	/**
	 * Delegates to isDone2, so it reflects only whether the main decode task has finished.
	 */
	public boolean isAvailable() {
		return this.isDone2((byte) -53);
	}

	/**
	 * Renders into PoseTarget.defaultTarget; the last argument is dropped.
	 */
	public void renderDefault(int frame, ModelSet pose, int bone, int unused1, int unused2) {
		this.render(PoseTarget.defaultTarget, frame, pose, bone, unused1);
	}

	/**
	 * Float-time path for one bone. Time is the frame plus AnimationClock.tickOffset, so a
	 * fractional offset samples between integer frames. Rotation and then scale are combined into
	 * a pooled transform, the translation is written last, and the result goes to the target
	 * before the transform is released.
	 */
	public void render(PoseTarget target, int frame, ModelSet pose, int bone, int unused) {
		float time = (float) frame + AnimationClock.tickOffset;
		Transform transform = Transform.obtain();
		this.applyRotationKeys(transform, bone, pose, time);
		this.applyTranslationKeys(transform, bone, pose, time);
		this.applyTranslationValues(transform, bone, pose, time);
		target.applyBoneTransform(transform, bone);
		transform.release();
	}

	/**
	 * Starts from the values pose.getColor returns for this sequence and replaces each axis that
	 * has a curve. The axes are composed as Z, then X, then Y by multiplying into one quaternion,
	 * and the result is combined into transform as a rotation. Changing that order changes the
	 * resulting orientation whenever more than one angle is non-zero.
	 */
	public void applyRotationKeys(Transform transform, int bone, ModelSet pose, float time) {
		float[] defaults = pose.getColor(-1829400443 * this.sequenceId, (byte) 0);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		// Slots 0–2 of the bone's nine. A zero entry means no curve, and the default stays in
		// place.
		int curveX = this.keyframeIndices[bone * 9 + 0];
		int curveY = this.keyframeIndices[bone * 9 + 1];
		int curveZ = this.keyframeIndices[bone * 9 + 2];

		if (curveX != 0) {
			x = this.sampleCurve(curveX, time);
		}

		if (curveY != 0) {
			y = this.sampleCurve(curveY, time);
		}

		if (curveZ != 0) {
			z = this.sampleCurve(curveZ, time);
		}

		// Both quaternions and the temporary transform are released at the end of the method; an
		// early return added in between would skip those releases.
		Quaternion rotation = Quaternion.obtain();
		Quaternion step = Quaternion.obtain();
		step.setAxisAngle(0.0F, 0.0F, 1.0F, z);
		Quaternion.multiplyInto(rotation, step);
		step.setAxisAngle(1.0F, 0.0F, 0.0F, x);
		Quaternion.multiplyInto(rotation, step);
		step.setAxisAngle(0.0F, 1.0F, 0.0F, y);
		Quaternion.multiplyInto(rotation, step);
		Transform rotationTransform = Transform.obtain();
		rotationTransform.assignRotation(rotation, (byte) 0);
		Transform.combine(transform, rotationTransform, (byte) 0);
		rotationTransform.release();
		rotation.release();
		step.release();
	}

	/**
	 * Reads slots 6–8, with defaults from pose.getNormals, and combines them into transform as a
	 * scale rather than a translation.
	 */
	public void applyTranslationKeys(Transform transform, int bone, ModelSet pose, float time) {
		float[] defaults = pose.getNormals(-1829400443 * this.sequenceId, 0);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		int curveX = this.keyframeIndices[bone * 9 + 6];
		int curveY = this.keyframeIndices[bone * 9 + 7];
		int curveZ = this.keyframeIndices[bone * 9 + 8];
		if (curveX != 0) {
			x = this.sampleCurve(curveX, time);
		}
		if (curveY != 0) {
			y = this.sampleCurve(curveY, time);
		}
		if (curveZ != 0) {
			z = this.sampleCurve(curveZ, time);
		}
		Transform scaleTransform = Transform.obtain();
		scaleTransform.assignScale(x, y, z, 0);
		Transform.combine(transform, scaleTransform, (byte) 0);
		scaleTransform.release();
	}

	// Curve references are stored one-based; zero means "no curve".
	public float sampleCurve(int curve, float time) {
		return this.evaluateKeys(curve - 1, time);
	}

	/**
	 * Reads slots 3–5 and writes them straight into transform.translation, replacing the old
	 * values instead of combining with them; render calls it last.
	 */
	public void applyTranslationValues(Transform transform, int bone, ModelSet pose, float time) {
		float[] defaults = pose.getCoords(this.sequenceId * -1829400443, 0);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		int curveX = this.keyframeIndices[bone * 9 + 3];
		int curveY = this.keyframeIndices[bone * 9 + 4];
		int curveZ = this.keyframeIndices[bone * 9 + 5];
		if (curveX != 0) {
			x = this.sampleCurve(curveX, time);
		}
		if (curveY != 0) {
			y = this.sampleCurve(curveY, time);
		}
		if (curveZ != 0) {
			z = this.sampleCurve(curveZ, time);
		}
		transform.translation.x = x;
		transform.translation.y = y;
		transform.translation.z = z;
	}

	/**
	 * Delegates to ArrayUtil2.findRoots. evaluateKeys passes count + 1 coefficients lowest degree
	 * first with bounds 0 and 1 both inclusive, reads roots[0], and treats the return value as the
	 * number of roots found.
	 */
	public static int solveCubic(float[] coeffs, int count, float lo, boolean loInclusive, float hi, boolean hiInclusive,
			float[] roots) {
		return ArrayUtil2.findRoots(coeffs, count, lo, loInclusive, hi, hiInclusive, roots, -791687031);
	}

	public int getSequenceId() {
		return -1829400443 * this.sequenceId;
	}

	/**
	 * Integer-frame path over primaryTracks. Rotation, scale and translation are applied in that
	 * order to a transform from WeightedSpawner, pose.applyTransform consumes it, and then it is
	 * recycled.
	 */
	public void renderFrame(int frame, ModelSet pose, int bone, int unused) {
		Transform transform = WeightedSpawner.acquire(-1588423522);
		this.applyRotationXyz(transform, bone, pose, frame, (byte) -34);
		this.applyScale(transform, bone, pose, frame, 1543857586);
		this.applyTranslation(transform, bone, pose, frame, -278541194);
		pose.applyTransform(transform, (byte) 87);
		transform.recycleNow();
	}

	/**
	 * Follows the same steps as renderFrame; apart from the argument values, it differs only in
	 * calling recycleChecked instead of recycleNow.
	 */
	public void renderFrameAlt(int frame, ModelSet pose, int bone, int unused) {
		Transform transform = WeightedSpawner.acquire(-404070474);
		this.applyRotationXyz(transform, bone, pose, frame, (byte) -13);
		this.applyScale(transform, bone, pose, frame, 1543857586);
		this.applyTranslation(transform, bone, pose, frame, -756221301);
		pose.applyTransform(transform, (byte) 100);
		transform.recycleChecked(1189403175);
	}

	/**
	 * Static form of renderFrameAlt for the given instance.
	 */
	public static void renderStatic(Animation animation, int frame, ModelSet pose, int bone, int unused) {
		if (animation == null) {
			animation.isLooping();
		}
		Transform transform = WeightedSpawner.acquire(278569586);
		animation.applyRotationXyz(transform, bone, pose, frame, (byte) -49);
		animation.applyScale(transform, bone, pose, frame, 1543857586);
		animation.applyTranslation(transform, bone, pose, frame, 603467457);
		pose.applyTransform(transform, (byte) 126);
		transform.recycleChecked(915791595);
	}

	/**
	 * Integer-frame rotation from bone slots 0–2, where each present fp track overrides its axis
	 * default. The three axis quaternions are multiplied into combined in the order Z, X, Y and
	 * then combined into transform.
	 */
	void applyRotationZyx(Transform transform, int bone, ModelSet pose, int frame) {
		float[] defaults = pose.getColor(this.sequenceId * 1257781659, (byte) 1);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		if (null != this.primaryTracks[bone]) {
			fp curveX = this.primaryTracks[bone][0];
			fp curveY = this.primaryTracks[bone][1];
			fp curveZ = this.primaryTracks[bone][2];
			if (curveX != null) {
				x = curveX.evaluate(frame, 2051232306);
			}
			if (null != curveY) {
				y = curveY.evaluate(frame, 1824379441);
			}
			if (curveZ != null) {
				z = curveZ.evaluate(frame, 2040161967);
			}
		}
		Quaternion rotationX = Quaternion.obtain();
		rotationX.setAxisAngle(1.0F, 0.0F, 0.0F, x, -906553749);
		Quaternion rotationY = Quaternion.obtain();
		rotationY.setAxisAngle(0.0F, 1.0F, 0.0F, y, 715181932);
		Quaternion rotationZ = Quaternion.obtain();
		rotationZ.setAxisAngle(0.0F, 0.0F, 1.0F, z, 1538750791);
		Quaternion combined = Quaternion.obtain();
		// combined is multiplied by Z, then X, then Y; reordering these calls changes the
		// orientation.
		combined.multiply(rotationZ, -1800697085);
		combined.multiply(rotationX, -2063057750);
		combined.multiply(rotationY, -1906538754);
		Transform rotationTransform = WeightedSpawner.acquire(545623038);
		rotationTransform.assignRotation(combined, (byte) 22);
		Transform.combine(transform, rotationTransform, (byte) 31);
		// All four quaternions and the temporary transform go back to their pools here.
		rotationX.releaseToPool((byte) -93);
		rotationY.releaseToPool((byte) -37);
		rotationZ.releaseToPool((byte) -18);
		combined.releaseToPool((byte) 20);
		rotationTransform.recycleNow();
	}

	public int getSequenceIdShort(short unused) {
		try {
			return -1829400443 * this.sequenceId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.af(").append(')').toString());
		}
	}

	public boolean isFlagged(byte unused) {
		try {
			return this.hasSpecial;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.ao(").append(')').toString());
		}
	}

	/**
	 * Evaluates slots 0–2 and composes Z, X, Y the same way as applyRotationZyx. A guard of 64
	 * throws as soon as a bone track exists, and any RuntimeException is rethrown through
	 * ExceptionWrapper.
	 */
	void applyRotationXyz(Transform transform, int bone, ModelSet pose, int frame, byte guard) {
		try {
			float[] defaults = pose.getColor(this.sequenceId * -1829400443, (byte) 1);
			float x = defaults[0];
			float y = defaults[1];
			float z = defaults[2];
			if (null != this.primaryTracks[bone]) {
				if (guard == 64) {
					throw new IllegalStateException();
				}
				fp curveX = this.primaryTracks[bone][0];
				fp curveY = this.primaryTracks[bone][1];
				fp curveZ = this.primaryTracks[bone][2];
				if (curveX != null) {
					if (guard == 64) {
						throw new IllegalStateException();
					}
					x = curveX.evaluate(frame, 2031103279);
				}
				if (null != curveY) {
					y = curveY.evaluate(frame, 1691318314);
				}
				if (curveZ != null) {
					if (guard == 64) {
						throw new IllegalStateException();
					}
					z = curveZ.evaluate(frame, 1940011077);
				}
			}
			Quaternion rotationX = Quaternion.obtain();
			rotationX.setAxisAngle(1.0F, 0.0F, 0.0F, x, 2023633901);
			Quaternion rotationY = Quaternion.obtain();
			rotationY.setAxisAngle(0.0F, 1.0F, 0.0F, y, 249949471);
			Quaternion rotationZ = Quaternion.obtain();
			rotationZ.setAxisAngle(0.0F, 0.0F, 1.0F, z, 852048183);
			Quaternion combined = Quaternion.obtain();
			combined.multiply(rotationZ, -1719025518);
			combined.multiply(rotationX, -1897078853);
			combined.multiply(rotationY, -2094618400);
			Transform rotationTransform = WeightedSpawner.acquire(300727972);
			rotationTransform.assignRotation(combined, (byte) 22);
			Transform.combine(transform, rotationTransform, (byte) 31);
			rotationX.releaseToPool((byte) 16);
			rotationY.releaseToPool((byte) -123);
			rotationZ.releaseToPool((byte) -66);
			combined.releaseToPool((byte) 20);
			rotationTransform.recycleChecked(1248397814);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.ay(").append(')').toString());
		}
	}

	/**
	 * Evaluates slots 6–8 of the bone's tracks and combines them as a scale. Each present track
	 * checks guard against 1543857586: a mismatch throws for X and Z but returns early for Y,
	 * which skips the scale combine entirely.
	 */
	void applyScale(Transform transform, int bone, ModelSet pose, int frame, int guard) {
		try {
			float[] defaults = pose.getNormals(this.sequenceId * -1829400443, -1899413633);
			float x = defaults[0];
			float y = defaults[1];
			float z = defaults[2];
			if (null != this.primaryTracks[bone]) {
				fp curveX = this.primaryTracks[bone][6];
				fp curveY = this.primaryTracks[bone][7];
				fp curveZ = this.primaryTracks[bone][8];
				if (curveX != null) {
					if (guard != 1543857586) {
						throw new IllegalStateException();
					}
					x = curveX.evaluate(frame, 1747212175);
				}
				if (curveY != null) {
					if (guard != 1543857586) {
						return;
					}
					y = curveY.evaluate(frame, 2097129929);
				}
				if (curveZ != null) {
					if (guard != 1543857586) {
						throw new IllegalStateException();
					}
					z = curveZ.evaluate(frame, 1674359419);
				}
			}
			Transform scaleTransform = WeightedSpawner.acquire(1946552482);
			scaleTransform.assignScale(x, y, z, -429521986);
			Transform.combine(transform, scaleTransform, (byte) 124);
			scaleTransform.recycleChecked(1116860095);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.as(").append(')').toString());
		}
	}

	/**
	 * Unguarded static form of applyScale for the given instance, without exception wrapping.
	 */
	public static void applyScaleStatic(Animation animation, Transform transform, int bone, ModelSet pose, int frame) {
		float[] defaults = pose.getNormals(animation.sequenceId * -1829400443, -2064011309);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		if (null != animation.primaryTracks[bone]) {
			fp curveX = animation.primaryTracks[bone][6];
			fp curveY = animation.primaryTracks[bone][7];
			fp curveZ = animation.primaryTracks[bone][8];
			if (curveX != null) {
				x = curveX.evaluate(frame, 1718186994);
			}
			if (curveY != null) {
				y = curveY.evaluate(frame, 1964907981);
			}
			if (curveZ != null) {
				z = curveZ.evaluate(frame, 2021592733);
			}
		}
		Transform scaleTransform = WeightedSpawner.acquire(-1503216155);
		scaleTransform.assignScale(x, y, z, 1147947648);
		Transform.combine(transform, scaleTransform, (byte) 110);
		scaleTransform.recycleChecked(-388328382);
	}

	/**
	 * Evaluates slots 3–5 and writes them directly into transform.translation. pose.getCoords
	 * supplies the defaults for absent tracks, and a guard of -222239268 throws once a track
	 * exists.
	 */
	void applyTranslation(Transform transform, int bone, ModelSet pose, int frame, int guard) {
		try {
			float[] defaults = pose.getCoords(-1829400443 * this.sequenceId, -425935807);
			float x = defaults[0];
			float y = defaults[1];
			float z = defaults[2];
			if (this.primaryTracks[bone] != null) {
				if (guard == -222239268) {
					throw new IllegalStateException();
				}
				fp curveX = this.primaryTracks[bone][3];
				fp curveY = this.primaryTracks[bone][4];
				fp curveZ = this.primaryTracks[bone][5];
				if (null != curveX) {
					if (guard == -222239268) {
						throw new IllegalStateException();
					}
					x = curveX.evaluate(frame, 1925050372);
				}
				if (curveY != null) {
					y = curveY.evaluate(frame, 2087920804);
				}
				if (null != curveZ) {
					z = curveZ.evaluate(frame, 1732968955);
				}
			}
			transform.translation.x = x;
			transform.translation.y = y;
			transform.translation.z = z;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.al(").append(')').toString());
		}
	}

	// Evaluates a curve at the given time, using cubic Bezier segments when the curve has tangent data
	// and Hermite polynomials otherwise.
	public float evaluateKeys(int curve, float time) {
		// Reads the curve's key range. Times outside the keys are handled first, so
		// updateIndexCache only sees times inside them.
		int start = this.groupRanges[curve * 2];
		int end = this.groupRanges[curve * 2 + 1];
		short firstTime = this.keyTimes[start];
		short lastTime = this.keyTimes[end - 1];
		// Mode 0 holds the first key's value before the range, and any other mode goes through
		// extrapolate. Example: keys at 10..40 with mode 0 give key 10's value at time 5.
		if (time < firstTime) {
			return this.extrapModes[curve * 2] == 0 ? this.keyValues[start * 5 + 0] : this.extrapolate(curve, time, true);
		}
		if (time > lastTime) {
			return this.extrapModes[curve * 2 + 1] == 0 ? this.keyValues[(end - 1) * 5 + 0] : this.extrapolate(curve, time, false);
		}
		// Time is truncated to int for the search; the polynomials below still use the float time.
		boolean changed = this.updateIndexCache(curve, (int) time, start, end);
		int key = this.cachedIndex[curve];
		int tangent = this.tangentIndex[curve];
		if (end - start <= 0) {
			return 0.0F;
		}
		// The key's outgoing tangent decides the kind of segment: (0, 0) holds the key's value,
		// two Float.MAX_VALUE entries mark a stepped key, and anything else interpolates to the
		// next key.
		float outTangentX = this.keyValues[key * 5 + 3];
		float outTangentY = this.keyValues[key * 5 + 4];
		boolean constant = false;
		boolean stepped = false;
		if (0.0F == outTangentX && 0.0F == outTangentY) {
			constant = true;
		} else if (Float.MAX_VALUE == outTangentX && Float.MAX_VALUE == outTangentY) {
			stepped = true;
		} else if (key + 1 < end) {
			// Coefficients are rebuilt only when the search moved to a new segment. On other
			// calls, the values cached in segmentCoeffs and tangentCoeffs are reused.
			if (changed) {
				float startTime = this.keyTimes[key];
				float startValue = this.keyValues[key * 5 + 0];
				// Control points sit one third of the way along the tangents. Example: a key at
				// time 10 with value 0 and out tangent (6, 3) puts the first control point at (12,
				// 1).
				float control1Time = startTime + 0.33333334F * outTangentX;
				float control1Value = outTangentY * 0.33333334F + startValue;
				float endTime = this.keyTimes[key + 1];
				float endValue = this.keyValues[(key + 1) * 5 + 0];
				// keyValues[key*5+6] is offset 1 of the next key, its incoming tangent X. Together
				// with offset 2 below, it places the second control point one third back from the
				// next key.
				float control2Time = endTime - 0.33333334F * this.keyValues[key * 5 + 6];
				float control2Value = endValue - this.keyValues[(key + 1) * 5 + 2] * 0.33333334F;
				if (tangent != -1) {
					float duration = endTime - startTime;
					// A zero-length segment skips the rebuild and leaves the previous coefficients
					// in place.
					if (duration != 0.0F) {
						float offset1 = control1Time - startTime;
						float offset2 = control2Time - startTime;
						// t1 and t2 are the control times normalized to the segment, where 0 is
						// the start key and 1 is the next key.
						float t1 = offset1 / duration;
						float t2 = offset2 / duration;
						// When the controls sit at exactly 1/3 and 2/3, the time polynomial is the
						// identity, so evaluation can use progress directly without solving.
						this.tangentCoeffs[tangent + 5] = t1 == 0.33333334F && t2 == 0.6666667F ? 1.0F : 0.0F;
						float originalT1 = t1;
						float originalT2 = t2;
						// Control times are first clamped into the segment: t1 to no less than 0
						// and t2 to no more than 1.
						if (t1 < 0.0F) {
							t1 = 0.0F;
						}
						if (t2 > 1.0F) {
							t2 = 1.0F;
						}
						// reversedT2 measures the second control back from the segment end, so
						// both control times share one scale. Example: t2 = -1.5 gives reversedT2
						// = 2.5.
						if (t1 > 1.0F || t2 < -1.0F) {
							float reversedT2 = 1.0F - t2;
							if (reversedT2 < 0.0F) {
								reversedT2 = 0.0F;
							}
							// Keeps the time curve monotonic so it can be inverted.
							if ((t1 > 1.0F || reversedT2 > 1.0F)
									&& 1.0F + t1 * (t1 - 2.0F + reversedT2) + (reversedT2 - 2.0F) * reversedT2 + Animation.epsilon > 0.0F) {
								// The test above checks whether r² + (t1−2)r + (t1−1)² is
								// non-negative, with r standing for reversedT2. Below t1 = 4/3, r
								// is moved just inside the two roots of that quadratic. At 4/3 its
								// discriminant (t1−2)² − 4(t1−1)² reaches 0, so larger t1 values
								// are pinned just below 4/3 and r just below 1/3.
								if (Animation.epsilon + t1 < 1.3333334F) {
									float b = t1 - 2.0F;
									float c = t1 - 1.0F;
									// b² − 4c² is the discriminant of r² + b·r + c², whose roots
									// are upper and lower. Example: t1 = 1.2 gives b = −0.8, c =
									// 0.2, root = √0.48 ≈ 0.693, upper ≈ 0.746 and lower ≈ 0.054.
									float root = (float) Math.sqrt(b * b - c * 4.0F * c);
									float upper = (-b + root) * 0.5F;
									if (reversedT2 + Animation.epsilon > upper) {
										reversedT2 = upper - Animation.epsilon;
									} else {
										float lower = 0.5F * (-b - root);
										if (reversedT2 < lower + Animation.epsilon) {
											reversedT2 = lower + Animation.epsilon;
										}
									}
								} else {
									t1 = 1.3333334F - Animation.epsilon;
									reversedT2 = 0.33333334F - Animation.epsilon;
								}
							}
							// Converts the adjusted distance back to a normalized time.
							t2 = 1.0F - reversedT2;
						}
						// When a control time moves, its value offset is scaled by the same
						// factor, which keeps the tangent's slope. Example: t1 moving from 0.5 to
						// 0.25 halves control1Value − startValue.
						if (t1 != originalT1 && originalT1 != 0.0F) {
							control1Value = startValue + (control1Value - startValue) * t1 / originalT1;
						}
						if (t2 != originalT2 && originalT2 != 0.0F) {
							// The second control value is scaled the same way, measured back from
							// endValue. Example: t2 moving from 0.5 to 0.75 halves endValue −
							// control2Value.
							control2Value = endValue - (endValue - control2Value) * (1.0F - t2) / (1.0F - originalT2);
						}
						// The start time is stored per curve and the end time in the tangent
						// block; evaluation maps the float time onto 0..1 with these two values.
						this.segmentCoeffs[curve * 5 + 4] = startTime;
						this.tangentCoeffs[tangent + 4] = endTime;
						float timeDelta0 = t1 - 0.0F;
						float timeDelta1 = t2 - t1;
						float timeDelta2 = 1.0F - t2;
						// With control times 0, t1, t2 and 1, the Bezier time is 3t1·s +
						// 3(t2−2t1)·s² + (1−3t2+3t1)·s³, stored lowest degree first. Example: t1 =
						// 1/3 and t2 = 2/3 give 1, 0, 0, so time equals s.
						float timeCurvature = timeDelta1 - timeDelta0;
						this.segmentCoeffs[curve * 5 + 3] = timeDelta2 - timeDelta1 - timeCurvature;
						this.segmentCoeffs[curve * 5 + 2] = timeCurvature + timeCurvature + timeCurvature;
						this.segmentCoeffs[curve * 5 + 1] = timeDelta0 + timeDelta0 + timeDelta0;
						this.segmentCoeffs[curve * 5 + 0] = 0.0F;
						// The value polynomial uses the same Bezier expansion over startValue,
						// control1Value, control2Value and endValue, with startValue as the
						// constant term.
						float valueDelta0 = control1Value - startValue;
						float valueDelta1 = control2Value - control1Value;
						float valueDelta2 = endValue - control2Value;
						float valueCurvature = valueDelta1 - valueDelta0;
						this.tangentCoeffs[tangent + 3] = valueDelta2 - valueDelta1 - valueCurvature;
						this.tangentCoeffs[tangent + 2] = valueCurvature + valueCurvature + valueCurvature;
						this.tangentCoeffs[tangent + 1] = valueDelta0 + valueDelta0 + valueDelta0;
						this.tangentCoeffs[tangent + 0] = startValue;
					}
				} else {
					// Without tangent data, the segment becomes a Hermite cubic in elapsed time,
					// using the slopes toward each control point.
					this.segmentCoeffs[curve * 5 + 4] = startTime;
					float duration = endTime - startTime;
					float valueDelta = endValue - startValue;
					float control1Offset = control1Time - startTime;
					float startSlope = 0.0F;
					float endSlope = 0.0F;
					if (control1Offset != 0.0F) {
						startSlope = (control1Value - startValue) / control1Offset;
					}
					float control2Offset = endTime - control2Time;
					if (control2Offset != 0.0F) {
						endSlope = (endValue - control2Value) / control2Offset;
					}
					// The cubic term is (d·m0 + d·m1 − 2Δ)/d³ and the quadratic term is (3Δ −
					// 2d·m0 − d·m1)/d². Example: from (0, 0) to (10, 10) with both slopes 1, both
					// terms are 0, so the value equals the elapsed time.
					float inverseSquare = 1.0F / (duration * duration);
					float startTerm = duration * startSlope;
					float endTerm = duration * endSlope;
					this.segmentCoeffs[curve * 5 + 0] = inverseSquare * (startTerm + endTerm - valueDelta - valueDelta) / duration;
					this.segmentCoeffs[curve * 5 + 1] = (valueDelta + valueDelta + valueDelta - startTerm - startTerm - endTerm) * inverseSquare;
					this.segmentCoeffs[curve * 5 + 2] = startSlope;
					this.segmentCoeffs[curve * 5 + 3] = startValue;
				}
			}
		} else {
			constant = true;
		}
		// A held segment returns the key's own value across its whole span.
		if (constant) {
			return this.keyValues[key * 5 + 0];
		}
		if (!stepped) {
			if (tangent != -1) {
				float progress;
				// Exact matches at either end give 0 or 1 without dividing.
				if (this.segmentCoeffs[curve * 5 + 4] == time) {
					progress = 0.0F;
				} else if (time == this.tangentCoeffs[tangent + 4]) {
					progress = 1.0F;
				} else {
					// Example: start 10, end 20 and time 13 give progress 0.3.
					progress = (time - this.segmentCoeffs[curve * 5 + 4]) / (this.tangentCoeffs[tangent + 4] - this.segmentCoeffs[curve * 5 + 4]);
				}
				float parameter;
				// A linear time curve uses progress as the parameter directly; otherwise time(s) =
				// progress is solved for s in [0, 1].
				if (this.tangentCoeffs[tangent + 5] != 0.0F) {
					parameter = progress;
				} else {
					Animation.scratchCoeffs[3] = this.segmentCoeffs[curve * 5 + 3];
					Animation.scratchCoeffs[2] = this.segmentCoeffs[curve * 5 + 2];
					Animation.scratchCoeffs[1] = this.segmentCoeffs[curve * 5 + 1];
					Animation.scratchCoeffs[0] = this.segmentCoeffs[curve * 5 + 0] - progress;
					Arrays.fill(Animation.solveRoots, 0.0F);
					// Any count other than exactly one root falls back to s = 0, which gives the
					// segment's start value.
					if (solveCubic(Animation.scratchCoeffs, 3, 0.0F, true, 1.0F, true, Animation.solveRoots) == 1) {
						parameter = Animation.solveRoots[0];
					} else {
						parameter = 0.0F;
					}
				}
				return parameter * (this.tangentCoeffs[tangent + 1] + (parameter * this.tangentCoeffs[tangent + 3] + this.tangentCoeffs[tangent + 2]) * parameter) + this.tangentCoeffs[tangent + 0];
			}
			// Hermite path: evaluates value + slope·e + b·e² + a·e³ in nested form, where e is the
			// time since the segment start.
			float elapsed = time - this.segmentCoeffs[curve * 5 + 4];
			return this.segmentCoeffs[curve * 5 + 3] + elapsed * (this.segmentCoeffs[curve * 5 + 2] + (this.segmentCoeffs[curve * 5 + 1] + elapsed * this.segmentCoeffs[curve * 5 + 0]) * elapsed);
		}
		// A stepped segment gives this key's value only at the key's exact time; later times in
		// the segment return the next key's value, unless this is the last key.
		return this.keyTimes[key] != time && key + 1 < end ? this.keyValues[(key + 1) * 5 + 0] : this.keyValues[key * 5 + 0];
	}

	// Handles times outside the key range according to the curve's pre- and post-extrapolation modes.
	public float extrapolate(int curve, float time, boolean before) {
		// The result stays 0 when the curve has no keys.
		float result = 0.0F;
		byte preMode = this.extrapModes[curve * 2];
		byte postMode = this.extrapModes[curve * 2 + 1];
		int start = this.groupRanges[curve * 2];
		int end = this.groupRanges[curve * 2 + 1];
		if (end - start != 0) {
			float firstTime = (float) this.keyTimes[start];
			float lastTime = (float) this.keyTimes[end - 1];
			float duration = lastTime - firstTime;
			// A curve whose keys all share one time has no span to repeat, so every mode returns
			// the first value.
			if (0.0F == duration) {
				return this.keyValues[start * 5 + 0];
			} else {
				float cycles;
				// cycles counts spans past the nearer end: positive after the range and negative
				// before it. The int cast truncates toward zero.
				if (time > lastTime) {
					cycles = (time - lastTime) / duration;
				} else {
					cycles = (time - firstTime) / duration;
				}
				float wholeCycles = (int) cycles;
				// localTime is the offset into a single span. cycleCount counts spans including
				// the current one, and half is 0.5 when that count is odd and 0 when it is even.
				float localTime = Math.abs(cycles - wholeCycles) * duration;
				float cycleCount = Math.abs(wholeCycles + 1.0F);
				float half = cycleCount / 2.0F;
				half = half - (int) half;
				// Example with keys at 0..10 and time −3: cycles is −0.3, localTime 3 and
				// cycleCount 1. Modes 2 and 3 evaluate at 10 − 3 = 7, wrapping backwards, while
				// mode 4 with an odd count evaluates at 0 + 3 = 3, mirroring.
				if (before) {
					if (preMode == 4) {
						if (0.0F != half) {
							localTime += firstTime;
						} else {
							localTime = lastTime - localTime;
						}
					} else if (preMode == 2 || preMode == 3) {
						localTime = lastTime - localTime;
					} else if (preMode == 1) {
						float distance = firstTime - time;
						float slopeX = this.keyValues[start * 5 + 1];
						float slopeY = this.keyValues[start * 5 + 2];
						result = this.keyValues[start * 5 + 0];
						if (0.0F != slopeX) {
							result -= slopeY * distance / slopeX;
						}

						return result;
					}
				} else if (postMode == 4) {
					if (half != 0.0F) {
						localTime = lastTime - localTime;
					} else {
						localTime += firstTime;
					}
				} else if (postMode != 2 && postMode != 3) {
					// Mode 1 extends the last key's outgoing tangent. Example: value 5, tangent
					// (2, 1) and time 4 past the end give 5 + 1·4/2 = 7.
					if (postMode == 1) {
						float distance = time - lastTime;
						float slopeX = this.keyValues[(end - 1) * 5 + 3];
						float slopeY = this.keyValues[(end - 1) * 5 + 4];
						result = this.keyValues[(end - 1) * 5 + 0];
						if (0.0F != slopeX) {
							result += slopeY * distance / slopeX;
						}

						return result;
					}
				} else {
					localTime += firstTime;
				}

				// For modes 2, 3 and 4 the mapped time lies within the keys, so this recursion
				// evaluates inside the range instead of extrapolating again.
				result = this.evaluateKeys(curve, localTime);
				// Mode 3 also shifts the result by the value change across the range once per
				// counted span. Example: first value 0, last value 4 and cycleCount 2 after the
				// range add 8.
				if (before && preMode == 3) {
					result -= cycleCount * (this.keyValues[(end - 1) * 5 + 0] - this.keyValues[start * 5 + 0]);
				} else if (!before && postMode == 3) {
					result += (this.keyValues[(end - 1) * 5 + 0] - this.keyValues[start * 5 + 0]) * cycleCount;
				}

				return result;
			}
		} else {
			return result;
		}
	}

	/**
	 * Keeps bits 7–15 of angleIdx and rescales its low 7 bits by angle/128, clamped to 2..126; an
	 * angleIdx of -1 returns 12345678. Example: angleIdx 300 and angle 64 give 256 + 44·64/128 =
	 * 278. When a clamp is needed and extra is not 4210688, it throws.
	 */
	static final int packAngle(int angleIdx, int angle, int extra) {
		try {
			if (angleIdx == -1) {
				return 12345678;
			} else {
				int scaled = (angleIdx & 0x7F) * angle / 128;
				if (scaled < 2) {
					if (extra != 4210688) {
						throw new IllegalStateException();
					}
					scaled = 2;
				} else if (scaled > 126) {
					if (extra != 4210688) {
						throw new IllegalStateException();
					}
					scaled = 126;
				}
				return (angleIdx & 0xFF80) + scaled;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.an(").append(')').toString());
		}
	}

	/**
	 * Polls the decode future and the curve-task futures without blocking. A finished decode
	 * future is cleared, and finished task futures are removed as they are found. Once none are
	 * pending the list is set to null, after which every call returns true at once.
	 */
	public boolean isLoadComplete() {
		if (null == this.loadTask && this.pendingTasks == null) {
			return true;
		} else {
			if (this.loadTask != null) {
				if (!this.loadTask.isDone()) {
					return false;

				}
				this.loadTask = null;
			}
			boolean allDone = true;

			// After removing an entry during the scan, the index steps back so the element that
			// shifted into this slot is still checked.
			for (int index = 0; index < this.pendingTasks.size(); ++index) {
				if (!((Future) this.pendingTasks.get(index)).isDone()) {
					allDone = false;
				} else {
					this.pendingTasks.remove(index);
					--index;
				}
			}
			if (!allDone) {
				return false;

			}
			this.pendingTasks = null;
			return true;
		}
	}

	/**
	 * Returns a new vector scaled by the reciprocal of Vector3.length, leaving the input
	 * unchanged. If length returns 0, the float division gives an infinite scale, and a zero
	 * component times infinity is NaN.
	 */
	public static final Vector3 normalizeVector(Vector3 vector, int unused) {
		try {
			Vector3 result = Vector3.create(0.0F, 0.0F, 0.0F);
			float scale = 1.0F / Vector3.length(vector, 797855219);
			result.x = vector.x * scale;
			result.y = scale * vector.y;
			result.z = vector.z * scale;
			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.af(").append(')').toString());
		}
	}

	public int getSequenceIdLocal() {
		return this.sequenceId * -1829400443;
	}

	public int getSequenceIdAlt() {
		return this.sequenceId * -1829400443;
	}

	public int getSequenceIdValue() {
		return this.sequenceId * -1829400443;
	}

	public int getSequenceIdRaw() {
		return this.sequenceId * -1829400443;
	}

	/**
	 * Checks the text with NumberParser in base 10; any RuntimeException is rethrown through
	 * ExceptionWrapper.
	 */
	public static boolean isDecimal(CharSequence text, int unused) {
		try {
			return NumberParser.isNumber(text, 10, true, (byte) 23);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.ax(").append(')').toString());
		}
	}

	// Maps a curve component to its slot within the curve's target, or -1 when it has none.
	public static int mapFrameIndex(int component) {
		// Components 1–9 map to slots 0–8 and 10–15 map to 0–5; 16 maps to 0, while 0 and any
		// value outside 0..16 map to -1. Example: 7 gives 6 and 13 gives 3.
		if (component >= 0 && component <= 9) {
			return component - 1;
		} else if (component >= 10 && component <= 15) {
			return component - 10;
		} else {
			return component == 16 ? 0 : -1;
		}
	}

	/**
	 * Looks only at loadTask. Once it is done, both future fields are cleared, so later
	 * isLoadComplete calls return true without checking the curve tasks.
	 */
	public boolean isDone2(byte unused) {
		Future task = this.loadTask;
		if (task == null) {
			return true;
		} else if (task.isDone()) {
			this.loadTask = null;
			this.pendingTasks = null;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Evaluates slots 0–2 with their pose defaults and multiplies the axis quaternions in the
	 * order Z, X, Y, as applyRotationXyz does, then combines the result into transform.
	 */
	void applyRotationXzy(Transform transform, int bone, ModelSet pose, int frame) {
		float[] defaults = pose.getColor(this.sequenceId * -1829400443, (byte) 1);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		if (null != this.primaryTracks[bone]) {
			fp curveX = this.primaryTracks[bone][0];
			fp curveY = this.primaryTracks[bone][1];
			fp curveZ = this.primaryTracks[bone][2];
			if (curveX != null) {
				x = curveX.evaluate(frame, 1973366658);
			}
			if (null != curveY) {
				y = curveY.evaluate(frame, 1934688802);
			}
			if (curveZ != null) {
				z = curveZ.evaluate(frame, 1635600115);
			}
		}
		Quaternion rotationX = Quaternion.obtain();
		rotationX.setAxisAngle(1.0F, 0.0F, 0.0F, x, -1846694620);
		Quaternion rotationY = Quaternion.obtain();
		rotationY.setAxisAngle(0.0F, 1.0F, 0.0F, y, -1823228344);
		Quaternion rotationZ = Quaternion.obtain();
		rotationZ.setAxisAngle(0.0F, 0.0F, 1.0F, z, -1170853981);
		Quaternion combined = Quaternion.obtain();
		combined.multiply(rotationZ, -2006367810);
		combined.multiply(rotationX, -2031090339);
		combined.multiply(rotationY, -1654629878);
		Transform rotationTransform = WeightedSpawner.acquire(1739125021);
		rotationTransform.assignRotation(combined, (byte) 22);
		Transform.combine(transform, rotationTransform, (byte) 20);
		rotationX.releaseToPool((byte) -19);
		rotationY.releaseToPool((byte) -54);
		rotationZ.releaseToPool((byte) -41);
		combined.releaseToPool((byte) -71);
		rotationTransform.recycleChecked(1788662336);
	}

	public boolean isLooping() {
		return this.hasSpecial;
	}

	/**
	 * Evaluates slots 0–2 and composes them in the order Z, X, Y, as applyRotationXzy does, before
	 * combining the rotation into transform.
	 */
	void applyRotationYzx(Transform transform, int bone, ModelSet pose, int frame) {
		float[] defaults = pose.getColor(this.sequenceId * -1829400443, (byte) 1);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		if (null != this.primaryTracks[bone]) {
			fp curveX = this.primaryTracks[bone][0];
			fp curveY = this.primaryTracks[bone][1];
			fp curveZ = this.primaryTracks[bone][2];
			if (curveX != null) {
				x = curveX.evaluate(frame, 1930372603);
			}
			if (null != curveY) {
				y = curveY.evaluate(frame, 1739601926);
			}
			if (curveZ != null) {
				z = curveZ.evaluate(frame, 1758613048);
			}
		}
		Quaternion rotationX = Quaternion.obtain();
		rotationX.setAxisAngle(1.0F, 0.0F, 0.0F, x, 1271437589);
		Quaternion rotationY = Quaternion.obtain();
		rotationY.setAxisAngle(0.0F, 1.0F, 0.0F, y, -1954450914);
		Quaternion rotationZ = Quaternion.obtain();
		rotationZ.setAxisAngle(0.0F, 0.0F, 1.0F, z, 46006807);
		Quaternion combined = Quaternion.obtain();
		combined.multiply(rotationZ, -1993115755);
		combined.multiply(rotationX, -2046379057);
		combined.multiply(rotationY, -1997109571);
		Transform rotationTransform = WeightedSpawner.acquire(1123695071);
		rotationTransform.assignRotation(combined, (byte) 22);
		Transform.combine(transform, rotationTransform, (byte) 47);
		rotationX.releaseToPool((byte) -4);
		rotationY.releaseToPool((byte) 12);
		rotationZ.releaseToPool((byte) -85);
		combined.releaseToPool((byte) -97);
		rotationTransform.recycleChecked(1993997760);
	}

	// Runs the world map script ops; returns 1 when the op was handled, 2 otherwise.
	static int executeOp(int op, ScriptContext context, boolean unused, byte flag) {
		// Ints are popped by the minus step on ScriptState.lastIndex and read at the new index,
		// and pushed by the plus step and written one slot below it. A step of 153761830, twice
		// the single step, pops two values, read at the base and at base + 1.
		try {
			// Each branch first throws IllegalStateException when flag is 32 or less, except ops
			// 6602, 6605, 6610, 6619 and 6627, which skip that entry check.
			if (6600 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				// The player's position is shifted right by 7, which divides it by 128, and added
				// to the view base. Example: a base product of 3200 and a position product of 6400
				// give 3250.
				int plane = 267563645 * AuthToken.mainView.plane;
				int x = -1556856429 * AuthToken.mainView.baseX + (-57431313 * LocalPlayerHolder.localPlayer.x >> 7);
				int y = AuthToken.mainView.baseY * -1702622311 + (LocalPlayerHolder.localPlayer.z * -1226890569 >> 7);

				ClientState.getWorldMap(-1444618402).jumpToCoords(plane, x, y, true, -549210660);
				return 1;

			}

			if (6601 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				// Pops an area id and pushes the area's name onto the string stack, or the empty
				// string when no area is found.
				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				String name = "";

				HashUtil2 area = ClientState.getWorldMap(471896145).getArea(areaId, (byte) 0);
				if (null != area) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					name = area.getName((short) -911627313);
				}
				IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = name;
				return 1;
			}

			// Pops an area id and opens that area on the world map; it pushes nothing.
			if (op == 6602) {
				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				ClientState.getWorldMap(-22186673).openArea(areaId, (byte) -80);
				return 1;
			}

			if (6603 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				// Pushes the world map's current area id.
				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState.getWorldMap(-1789909827).getCurrentAreaId((byte) 76);
				return 1;
			}

			if (6604 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				ClientState.getWorldMap(214888908).setCurrentArea(areaId, (byte) 75);
				return 1;
			}

			// Pushes 1 when the world map reports it is open, otherwise 0.
			if (op == 6605) {
				int[] values = IntStack.values;
				int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
				int result;
				if (ClientState.getWorldMap(-1200313799).isOpen((byte) -81)) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				values[slot] = result;
				return 1;
			}

			// Pops a packed coordinate, unpacked by MathUtil, and jumps the map to its x and y;
			// ops 6607 to 6609 do the same with panTo, jumpToPosition and panToPosition, the last
			// two also passing the plane.
			if (6606 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				ClientState.getWorldMap(415876505).jumpTo(coord.x * -57120625, 993901363 * coord.y, 1904771677);
				return 1;
			}

			if (6607 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				ClientState.getWorldMap(831648354).panTo(coord.x * -57120625, 993901363 * coord.y, (byte) 79);
				return 1;
			}

			if (6608 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				ClientState.getWorldMap(-1040377405).jumpToPosition(coord.plane * 1202911147, coord.x * -57120625, coord.y * 993901363, (byte) 102);
				return 1;
			}

			if (op == 6609) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				ClientState.getWorldMap(-434608020).panToPosition(coord.plane * 1202911147, coord.x * -57120625, coord.y * 993901363, 1261142410);
				return 1;
			}

			// Pushes display X, then display Y, so a script popping them gets Y first.
			if (6610 == op) {
				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState.getWorldMap(-818747530).getDisplayX(1001847954);
				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState.getWorldMap(-2125925008).getDisplayY(-1267680163);
				return 1;
			}

			// Pops an area id and pushes its packed coordinates, or 0 when no area is found.
			if (op == 6611) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				HashUtil2 area = ClientState.getWorldMap(-2004632372).getArea(areaId, (byte) 0);

				if (null == area) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = area.duplicateCoords((byte) 124).pack(-1868484071);
				}

				return 1;
			}

			// Pushes the area's width, then its height, at 64 per chunk, counting both end chunks.
			// Example: min chunk 50 and max chunk 52 give (52 − 50 + 1)·64 = 192. When no area is
			// found it pushes 0 and 0.
			if (op == 6612) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				HashUtil2 area = ClientState.getWorldMap(1179703737).getArea(areaId, (byte) 0);

				if (null == area) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = (area.getMaxChunkX(-1832509056) - area.getMinChunkX(2057216697) + 1) * 64;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = (area.getMaxChunkY(-1770579768) - area.getMinChunkY((byte) -77) + 1) * 64;
				}
				return 1;
			}

			// Pushes min x, min y, max x and max y, with each max taken to the last unit of its
			// chunk. Example: min chunk 50 gives 3200 and max chunk 52 gives 52·64 + 63 = 3391.
			if (6613 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				HashUtil2 area = ClientState.getWorldMap(-1186988391).getArea(areaId, (byte) 0);

				if (area == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = area.getMinChunkX(-395859271) * 64;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = area.getMinChunkY((byte) -121) * 64;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = area.getMaxChunkX(-1792642467) * 64 + 64 - 1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = area.getMaxChunkY(-1920634875) * 64 + 64 - 1;
				}
				return 1;
			}

			// Pops an area id and pushes its scale value, or -1 when no area is found.
			if (op == 6614) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int areaId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				HashUtil2 area = ClientState.getWorldMap(-477639908).getArea(areaId, (byte) 0);

				if (area == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = area.getScaleValue(1280970985);
				}
				return 1;
			}

			// Pushes the map centre's x and y, or -1 and -1 when getCenter returns null.
			if (op == 6615) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = ClientState.getWorldMap(1603893057).getCenter(1275104793);

				if (null == coord) {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -57120625 * coord.x;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = coord.y * 993901363;
				}
				return 1;
			}

			if (6616 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState.getWorldMap(-326129601).getZoom(1628683451);
				return 1;
			}

			// Pops a packed coordinate and pushes the two values getLayerDataStatic returns for it
			// in the current area, or -1 and -1 when there is no current area or no data.
			if (op == 6617) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				HashUtil2 area = ClientState.getWorldMap(2124743300).getCurrentArea(-703916090);

				if (null == area) {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					return 1;
				}

				int[] display = HashUtil2.getLayerDataStatic(area, -57120625 * coord.x, 993901363 * coord.y, coord.plane * 1202911147, 1000660844);

				if (null == display) {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = display[0];
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = display[1];
				}
				return 1;
			}

			// Pops a packed coordinate and pushes the packed result of getCoordsAt in the current
			// area, or -1 when that returns null.
			if (op == 6618) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				HashUtil2 area = ClientState.getWorldMap(-1145433875).getCurrentArea(-703916090);

				if (area == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					return 1;
				}

				MathUtil worldCoord = area.getCoordsAt(coord.x * -57120625, coord.y * 993901363, -1335773899);

				if (null == worldCoord) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldCoord.pack(-2007686660);
				}

				return 1;
			}

			// Pops an id at the base and a packed coordinate at base + 1 in one step, then
			// navigates; op 6620 passes true for the flag instead of false.
			if (op == 6619) {
				ScriptState.lastIndex -= 153761830;
				MapNavigator.navigate(IntStack.values[ScriptState.lastIndex * 502205979], new MathUtil(IntStack.values[1 + ScriptState.lastIndex * 502205979]), false, 1665834738);
				return 1;
			}

			if (6620 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ScriptState.lastIndex -= 153761830;
				MapNavigator.navigate(IntStack.values[ScriptState.lastIndex * 502205979], new MathUtil(IntStack.values[502205979 * ScriptState.lastIndex + 1]), true, 1696722352);
				return 1;
			}

			// Pops an area id and a packed coordinate, then pushes 1 when the area contains the
			// point in its layers and 0 otherwise, or 0 when no area is found.
			if (op == 6621) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ScriptState.lastIndex -= 153761830;
				int areaId = IntStack.values[502205979 * ScriptState.lastIndex];
				MathUtil coord = new MathUtil(IntStack.values[ScriptState.lastIndex * 502205979 + 1]);
				HashUtil2 area = ClientState.getWorldMap(-419879346).getArea(areaId, (byte) 0);
				if (area == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
					return 1;
				}
				int[] values = IntStack.values;
				int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
				int result;
				if (area.containsPointInLayers(coord.x * -57120625, 993901363 * coord.y, coord.plane * 1202911147, (byte) 127)) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				values[slot] = result;
				return 1;
			}

			// Pushes the map's target X, then its target Y.
			if (op == 6622) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState.getWorldMap(2064462698).getTargetX((short) 255);
				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState.getWorldMap(1470851210).getTargetY((byte) 65);
				return 1;
			}

			// Pops a packed coordinate and pushes the map id of the area found there, or -1 when
			// none is found.
			if (6623 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MathUtil coord = new MathUtil(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979]);
				HashUtil2 area = ClientState.getWorldMap(-7987525).findArea(coord.plane * 1202911147, coord.x * -57120625, coord.y * 993901363, -1635133613);

				if (area == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = HashUtil2.mapIdOf(area, -170631139);
				}
				return 1;
			}

			// Pops a value and passes it to setZoom; ops 6625 to 6627 reset the map, flash a
			// popped element and clear the flashes, pushing nothing.
			if (6624 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ClientState.getWorldMap(565916141).setZoom(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], -1507166043);
				return 1;
			}

			if (op == 6625) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ClientState.getWorldMap(1254877691).reset(-272413643);
				return 1;
			}

			if (op == 6626) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ClientState.getWorldMap(1477840333).flashElement(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], 63306939);
				return 1;
			}

			if (op == 6627) {
				ClientState.getWorldMap(-1788084053).clearFlashes(821943714);
				return 1;
			}

			// Pops an int and treats only 1 as true; any other value disables the flash loop.
			if (6628 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				boolean enabled;
				if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}

				boolean loop = enabled;
				ClientState.getWorldMap(994973417).setFlashLoop(loop, (byte) 117);
				return 1;
			}

			if (6629 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int elementId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				ClientState.getWorldMap(-1427315713).disableElement(elementId, -336693860);
				return 1;
			}

			if (6630 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int categoryId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				ClientState.getWorldMap(1993892159).disableCategory(categoryId, 750572547);
				return 1;
			}

			if (op == 6631) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ClientState.getWorldMap(1720299827).stopFlashing(-1746221094);
				return 1;
			}

			// Pops an int and treats only 1 as true when setting the elements-disabled state.
			if (6632 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				boolean enabled;
				if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					enabled = true;
				} else {
					enabled = false;
				}
				boolean disabled = enabled;

				ClientState.getWorldMap(993407195).setElementsDisabled(disabled, 274472059);
				return 1;
			}

			// Pops an element id and a flag in one step; the flag is true only when it equals 1.
			if (6633 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ScriptState.lastIndex -= 153761830;
				int elementId = IntStack.values[502205979 * ScriptState.lastIndex];
				boolean disabled = IntStack.values[1 + 502205979 * ScriptState.lastIndex] == 1;

				ClientState.getWorldMap(-667042602).setElementDisabled(elementId, disabled, 2002369369);
				return 1;
			}

			if (6634 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ScriptState.lastIndex -= 153761830;
				int categoryId = IntStack.values[502205979 * ScriptState.lastIndex];
				boolean disabled = IntStack.values[ScriptState.lastIndex * 502205979 + 1] == 1;

				ClientState.getWorldMap(1640549796).setCategoryDisabled(categoryId, disabled, -1825947462);

				return 1;
			}

			// Pushes 1 when elements are disabled, otherwise 0; ops 6636 and 6637 pop an element
			// or category id and push its disabled state the same way.
			if (op == 6635) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int[] values = IntStack.values;
				int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
				int result;
				if (ClientState.getWorldMap(-353594596).isElementsDisabled(1641123613)) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				values[slot] = result;
				return 1;
			}

			if (op == 6636) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int elementId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				int[] values = IntStack.values;
				int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
				int result;
				if (ClientState.getWorldMap(-2126724049).isElementDisabled(elementId, -2108741838)) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				values[slot] = result;
				return 1;
			}

			if (6637 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				int categoryId = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
				int[] values = IntStack.values;
				int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
				int result;
				if (ClientState.getWorldMap(-2098746067).isCategoryDisabled(categoryId, (byte) -40)) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					result = 1;
				} else {
					result = 0;
				}
				values[slot] = result;
				return 1;
			}

			// Pops an element id and a packed coordinate, then pushes the packed position
			// findElement returns, or -1 when it returns null.
			if (6638 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				ScriptState.lastIndex -= 153761830;

				int elementId = IntStack.values[ScriptState.lastIndex * 502205979];
				MathUtil coord = new MathUtil(IntStack.values[ScriptState.lastIndex * 502205979 + 1]);
				MathUtil found = ClientState.getWorldMap(-378117234).findElement(elementId, coord, 1289368958);
				if (null == found) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = found.pack(-1668578695);
				}
				return 1;
			}

			// Pushes the id and packed position of the element firstElement returns, or -1 and -1
			// when it returns null; op 6640 does the same with nextElement.
			if (6639 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MapIcon element = ClientState.getWorldMap(2094541689).firstElement(879028624);

				if (null == element) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = element.getElementId(575336293);
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = element.position.pack(-1459030334);
				}
				return 1;
			}

			if (op == 6640) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				MapIcon element = ClientState.getWorldMap(1890994207).nextElement(-482192456);

				if (element == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = element.getElementId(389081047);
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = element.position.pack(-1514033305);
				}
				return 1;
			}

			// Pops a type id and pushes the type's name, or the empty string when the name is
			// null.
			if (op == 6693) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				GraphicsHost type = EntryType.getOrCreate(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], (byte) 63);

				if (null == type.name) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
				} else {
					IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = type.name;
				}
				return 1;
			}

			// Pops a type id and pushes the type's text size multiplied by its constant.
			if (6694 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				GraphicsHost type = EntryType.getOrCreate(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], (byte) 48);

				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1029683451 * type.textSize;
				return 1;
			}

			// Pops a type id and pushes its sprite id, or -1 when getOrCreate returns null; op
			// 6696 does the same for the hover sprite.
			if (6695 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				GraphicsHost type = EntryType.getOrCreate(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], (byte) 41);

				if (type == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 300807761 * type.spriteId;
				}

				return 1;
			}

			if (6696 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				GraphicsHost type = EntryType.getOrCreate(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], (byte) 36);

				if (type == null) {
					if (flag <= 32) {
						throw new IllegalStateException();
					}

					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
					return 1;
				} else {
					IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1765668873 * type.hoverSpriteId;
					return 1;
				}
			}

			// Pushes PathFinder.pathHelper's index; ops 6698 and 6699 push its first and second
			// positions packed.
			if (6697 == op) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 2109336631 * PathFinder.pathHelper.index;
				return 1;
			}

			if (op == 6698) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = PathFinder.pathHelper.first.pack(-1452256584);
				return 1;
			}

			if (op == 6699) {
				if (flag <= 32) {
					throw new IllegalStateException();
				}

				IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = PathFinder.pathHelper.second.pack(-1551553249);
				return 1;
			}
			// Ops outside the handled set return 2 without touching either stack.
			return 2;
		} catch (RuntimeException e) {
			// Any RuntimeException from an op is rethrown through ExceptionWrapper with a fixed
			// tag string.
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("fx.bn(").append(')').toString());
		}
	}

	// Binary-searches the key segment containing the time; returns true when the cached segment changed.
	public boolean updateIndexCache(int curve, int time, int start, int end) {
		int key = this.cachedIndex[curve];
		// The cached key is still valid when its time is at or before the target and the next key,
		// if there is one, is later; only then is the search skipped. Example: keys 0, 10, 20 and
		// 30 with cached key 1 cover times 10 through 19.
		if (key < 0 || this.keyTimes[key] > time || key + 1 < end && this.keyTimes[key + 1] <= time) {
			if (end - start > 0) {
				int low = start;
				int high = end - 1;
				do {
					// Example: keys 0, 10, 20 and 30 with time 15 give middle 1. 15 is neither
					// below nor equal to 10 but is below keys[2] = 20, so key is 1.
					int middle = high + low >> 1;
					if (time < this.keyTimes[middle]) {
						if (time > this.keyTimes[middle - 1]) {
							key = middle - 1;
							break;
						}
						high = middle - 1;
					} else {
						if (time <= this.keyTimes[middle]) {
							key = middle;
							break;
						}

						if (time < this.keyTimes[middle + 1]) {
							key = middle;
							break;
						}

						low = middle + 1;
					}
				} while (low <= high);
			}

			// The assert only runs when assertions are enabled for this class.
			assert key != -1;

			// Returns true only on a real change, which tells evaluateKeys to rebuild that
			// segment's coefficients.
			if (key != this.cachedIndex[curve]) {
				this.cachedIndex[curve] = key;
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads slots 6–8 with defaults from pose.getNormals and combines them as a scale, evaluating
	 * them as applyScale does but with no guard checks or exception wrapping.
	 */
	void applyRotationBlend(Transform transform, int bone, ModelSet pose, int frame) {
		float[] defaults = pose.getNormals(this.sequenceId * -1829400443, -2115396250);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		if (null != this.primaryTracks[bone]) {
			fp curveX = this.primaryTracks[bone][6];
			fp curveY = this.primaryTracks[bone][7];
			fp curveZ = this.primaryTracks[bone][8];
			if (curveX != null) {
				x = curveX.evaluate(frame, 1689965640);
			}
			if (curveY != null) {
				y = curveY.evaluate(frame, 2101828964);
			}
			if (curveZ != null) {
				z = curveZ.evaluate(frame, 1735664514);
			}
		}
		Transform scaleTransform = WeightedSpawner.acquire(409095114);
		scaleTransform.assignScale(x, y, z, 613565076);
		Transform.combine(transform, scaleTransform, (byte) 79);
		scaleTransform.recycleNow();
	}

	/**
	 * Follows the same steps as readSequence. Each call replaces both track arrays and appends a
	 * new set of task futures to pendingTasks.
	 */
	void readSequenceAlt(AbstractBuffer buffer, int version) {
		buffer.readUShort(-986513430);
		buffer.readUShort(-986513430);
		this.sequenceId = buffer.readUnsignedByte(1442644486) * -1846548403;
		int count = buffer.readUShort(-986513430);
		this.primaryTracks = new fp[Helper.roundCapacity(this.skeleton.getPrimaryCount(108887937), (byte) -36)][];
		this.secondaryTracks = new fp[this.skeleton.getSecondaryCount(-2065341548)][];
		CurveBinding[] bindings = new CurveBinding[count];
		for (int index = 0; index < count; index++) {
			int typeOrdinal = buffer.readUnsignedByte(1698559646);
			TransformType type = (TransformType) EnumLookup.byOrdinal(new TransformType[]{TransformType.NONE, TransformType.BONE, TransformType.VERTEX, TransformType.COLOUR, TransformType.TRANSPARENCY, TransformType.TEXTURE}, typeOrdinal,
					-67146225);
			if (null == type) {
				type = TransformType.NONE;
			}
			int target = buffer.readSmartShortSigned(732261395);
			int componentOrdinal = buffer.readUnsignedByte(1944698227);
			CurveComponent component = (CurveComponent) EnumLookup.byOrdinal(new CurveComponent[]{CurveComponent.NONE, CurveComponent.ROTATE_X, CurveComponent.ROTATE_Y, CurveComponent.ROTATE_Z, CurveComponent.TRANSLATE_X,
					CurveComponent.TRANSLATE_Y, CurveComponent.TRANSLATE_Z, CurveComponent.SCALE_X, CurveComponent.SCALE_Y, CurveComponent.SCALE_Z, CurveComponent.COLOUR_HUE, CurveComponent.COLOUR_SATURATION, CurveComponent.COLOUR_LIGHTNESS, CurveComponent.TEXTURE_U, CurveComponent.TEXTURE_V,
					CurveComponent.TEXTURE_ROTATION, CurveComponent.TRANSPARENCY}, componentOrdinal, -1313383632);
			if (null == component) {
				component = CurveComponent.NONE;
			}
			AnimationCurve curve = new AnimationCurve();
			curve.decode(buffer, version, (byte) 32);
			bindings[index] = new CurveBinding(this, curve, type, component, target);
			int componentCount = type.getComponentCount(-666280534);
			fp[][] tracks;
			if (type == TransformType.BONE) {
				tracks = this.primaryTracks;
			} else {
				tracks = this.secondaryTracks;
			}
			if (tracks[target] == null) {
				tracks[target] = new fp[componentCount];
			}
			if (TransformType.TRANSPARENCY == type) {
				this.hasSpecial = true;
			}
		}
		int perThread = count / (1716166007 * Animation.threadCount);
		int remainder = count % (1716166007 * Animation.threadCount);
		int end = 0;
		for (int thread = 0; thread < Animation.threadCount * 1716166007; thread++) {
			int start = end;
			end += perThread;
			if (remainder > 0) {
				end++;
				remainder--;
			}
			if (start == end) {
				break;
			}
			this.pendingTasks.add(executor.submit(new CurveDecodeTask(this, start, end, bindings)));
		}
	}

	/**
	 * Unguarded static form of applyTranslation for the given instance; it writes the translation
	 * fields directly.
	 */
	public static void applyTranslationStatic(Animation animation, Transform transform, int bone, ModelSet pose, int frame) {
		float[] defaults = pose.getCoords(-1829400443 * animation.sequenceId, 1527643626);
		float x = defaults[0];
		float y = defaults[1];
		float z = defaults[2];
		if (animation.primaryTracks[bone] != null) {
			fp curveX = animation.primaryTracks[bone][3];
			fp curveY = animation.primaryTracks[bone][4];
			fp curveZ = animation.primaryTracks[bone][5];
			if (null != curveX) {
				x = curveX.evaluate(frame, 1784747810);
			}
			if (curveY != null) {
				y = curveY.evaluate(frame, 1905054322);
			}
			if (null != curveZ) {
				z = curveZ.evaluate(frame, 1698814145);
			}
		}
		transform.translation.x = x;
		transform.translation.y = y;
		transform.translation.z = z;
	}

	/**
	 * Runs on the calling thread the same preparation that the constructor submits to the pool.
	 */
	public void prepareSkeleton() {
		this.skeleton.frameMap.prepare();
	}

	/**
	 * Returns the cached instance for id, or builds one when the frame file and its skeleton file
	 * are both present. Otherwise it returns null without caching anything, so a later call can
	 * try again. Being synchronized on the class, two callers of this method cannot both create
	 * the pool or both build the same id.
	 */
	public static synchronized Animation getAnimation(int id) {

		Animation animation = (Animation) cache.get(id);
		if (animation != null) {
			return animation;
		}

		ArchiveLoader frameArchive = client.archives[CacheStores.KEYFRAMES];
		ArchiveLoader skeletonArchive = client.archives[CacheStores.SKELETONS];
		// The id's high 16 bits select the group and its low 16 bits the file. Example: id
		// 0x00050003 reads group 5, file 3.
		byte[] frameData = ArchiveLoader.readFile(frameArchive, id >> 16 & 0xFFFF, id & 0xFFFF, 0);

		boolean ready;
		if (frameData == null) {
			ready = false;
		} else {
			// Bytes 1 and 2 of the frame file form the skeleton id, high byte first. Example: 0x01
			// and 0x2C give 300.
			ready = ArchiveLoader.readFile(skeletonArchive, (frameData[1] & 0xFF) << 8 | frameData[2] & 0xFF, 0, 0) != null;
		}

		if (ready) {
			// Pool with no core threads, a maximum of the scaled thread count, and a bounded queue
			// whose overflow goes to TaskRejectionHandler. With zero core threads,
			// ThreadPoolExecutor starts extra workers only when the queue is full, so work runs on
			// a single worker until then.
			if (executor == null) {
				threadCount = Runtime.getRuntime().availableProcessors() * 1906920519;
				executor = new ThreadPoolExecutor(0, threadCount * 1716166007, 0L, TimeUnit.MILLISECONDS,
						new ArrayBlockingQueue(threadCount * 1716166007 * 100 + 100), new TaskRejectionHandler());
			}

			animation = new Animation(client.archives[CacheStores.KEYFRAMES], client.archives[CacheStores.SKELETONS], id);
			// The instance is cached before its decode finishes, so callers poll isLoadComplete or
			// isDone2 before evaluating.
			cache.put(animation, id);
			return animation;
		} else {
			return null;
		}
	}

	/**
	 * Uncached counterpart of getAnimation: it makes the same presence checks and sets up the pool
	 * lazily. It returns null both when a file is absent and when construction throws.
	 */
	public static Animation load(ArchiveLoader frameArchive, ArchiveLoader skeletonArchive, int id) {
		byte[] frameData = ArchiveLoader.readFile(frameArchive, id >> 16 & 0xffff, id & 0xffff, (byte) -47);
		boolean ready;
		if (frameData == null) {
			ready = false;
		} else {
			ready = ArchiveLoader.readFile(skeletonArchive, (frameData[1] & 0xff) << 8 | frameData[2] & 0xff, 0, (byte) -66) != null;
		}
		if (!ready) {
			return null;
		}
		if (null == executor) {
			threadCount = Runtime.getRuntime().availableProcessors() * 1906920519;
			executor = new ThreadPoolExecutor(0, 1716166007 * threadCount, 0L, TimeUnit.MILLISECONDS,
					new ArrayBlockingQueue(100 + -182091140 * threadCount), new TaskRejectionHandler());
		}
		try {
			// Catching Exception turns any failure while reading the header or the skeleton into a
			// null result.
			return new Animation(frameArchive, skeletonArchive, id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same steps as load: presence checks, lazy pool setup, and null on an absent file or a failed
	 * construction.
	 */
	public static Animation loadIfAvailable(ArchiveLoader frameArchive, ArchiveLoader skeletonArchive, int id) {
		byte[] frameData = ArchiveLoader.readFile(frameArchive, id >> 16 & 0xffff, id & 0xffff, (byte) 67);
		boolean ready;
		if (frameData == null) {
			ready = false;
		} else {
			ready = ArchiveLoader.readFile(skeletonArchive, (frameData[1] & 0xff) << 8 | frameData[2] & 0xff, 0, (byte) 23) != null;
		}
		if (!ready) {
			return null;
		}
		if (null == executor) {
			threadCount = Runtime.getRuntime().availableProcessors() * 1906920519;
			executor = new ThreadPoolExecutor(0, 1716166007 * threadCount, 0L, TimeUnit.MILLISECONDS,
					new ArrayBlockingQueue(100 + -182091140 * threadCount), new TaskRejectionHandler());
		}
		try {
			return new Animation(frameArchive, skeletonArchive, id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same steps as load: presence checks, lazy pool setup, and null on an absent file or a failed
	 * construction.
	 */
	public static Animation loadVariant(ArchiveLoader frameArchive, ArchiveLoader skeletonArchive, int id) {
		byte[] frameData = ArchiveLoader.readFile(frameArchive, id >> 16 & 0xffff, id & 0xffff, (byte) 23);
		boolean ready;
		if (frameData == null) {
			ready = false;
		} else {
			ready = ArchiveLoader.readFile(skeletonArchive, (frameData[1] & 0xff) << 8 | frameData[2] & 0xff, 0, (byte) 47) != null;
		}
		if (!ready) {
			return null;
		}
		if (null == executor) {
			threadCount = Runtime.getRuntime().availableProcessors() * 1906920519;
			executor = new ThreadPoolExecutor(0, 1716166007 * threadCount, 0L, TimeUnit.MILLISECONDS,
					new ArrayBlockingQueue(100 + -182091140 * threadCount), new TaskRejectionHandler());
		}
		try {
			return new Animation(frameArchive, skeletonArchive, id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same steps as load: presence checks, lazy pool setup, and null on an absent file or a failed
	 * construction.
	 */
	public static Animation create(ArchiveLoader frameArchive, ArchiveLoader skeletonArchive, int id) {
		byte[] frameData = ArchiveLoader.readFile(frameArchive, id >> 16 & 0xffff, id & 0xffff, (byte) 40);
		boolean ready;
		if (frameData == null) {
			ready = false;
		} else {
			ready = ArchiveLoader.readFile(skeletonArchive, (frameData[1] & 0xff) << 8 | frameData[2] & 0xff, 0, (byte) 14) != null;
		}
		if (!ready) {
			return null;
		}
		if (null == executor) {
			threadCount = Runtime.getRuntime().availableProcessors() * 1906920519;
			executor = new ThreadPoolExecutor(0, 1716166007 * threadCount, 0L, TimeUnit.MILLISECONDS,
					new ArrayBlockingQueue(100 + -182091140 * threadCount), new TaskRejectionHandler());
		}
		try {
			return new Animation(frameArchive, skeletonArchive, id);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Runs on the pool. The first pass reads each curve's header, records where its keys start and
	 * skips them, so the total key and tangent counts are known before the flat arrays are
	 * allocated. The second pass seeks back to each recorded offset and fills keyTimes and
	 * keyValues. Readers check isLoadComplete or isDone2 before using the arrays.
	 */
	public void decodeFromStream(AbstractBuffer buffer) {
		try {
			buffer.readUnsignedShort();
			buffer.readUnsignedShort();
			this.sequenceId = buffer.readUnsignedByteAlt() * -1846548403;
			// Nine slots per bone, matching the bone * 9 + slot layout the render methods read.
			this.keyframeIndices = new int[this.skeleton.frameMap.getBoneCount() * 9];
			this.singleIndices = new int[this.skeleton.size * -547253971 * 1];
			int curveCount = buffer.readUnsignedShort();
			int[] dataOffsets = new int[curveCount];
			this.groupRanges = new int[curveCount * 2];
			this.cachedIndex = new int[curveCount];
			// -1 marks every curve as having no cached segment, which forces a search on the first
			// evaluation.
			Arrays.fill(this.cachedIndex, -1);
			this.tangentIndex = new int[curveCount];
			this.segmentCoeffs = new float[curveCount * 5];
			this.extrapModes = new byte[curveCount * 2];
			int keyCount = 0;
			int tangentCount = 0;

			for (int curve = 0; curve < curveCount; ++curve) {
				int type = buffer.readUnsignedByteAlt();
				int target = buffer.readShort((byte) -77);
				int component = buffer.readUnsignedByteAlt();
				int curveKeys = buffer.readUnsignedShort();
				// One byte of each curve header is read and discarded.
				buffer.readUnsignedByte(0);
				this.extrapModes[curve * 2] = buffer.readByte();
				this.extrapModes[curve * 2 + 1] = buffer.readByte();
				boolean hasTangents = buffer.readUnsignedByteAlt() != 0;
				// Example: three curves without, with and with tangent data get -1, 0 and 6.
				this.tangentIndex[curve] = hasTangents ? 6 * tangentCount++ : -1;
				dataOffsets[curve] = buffer.getPosition();
				// Key ranges accumulate in file order. Example: curves with 3 and 2 keys get [0,
				// 3) and [3, 5).
				this.groupRanges[curve * 2] = keyCount;
				this.groupRanges[curve * 2 + 1] = keyCount + curveKeys;
				keyCount += curveKeys;

				// Skips the key data (a short time and five floats per key); it is read in the second pass.
				buffer.setPosition(buffer.getPosition() + 22 * curveKeys);
				int[] indices;
				int stride;
				if (type == 1) {
					indices = this.keyframeIndices;
					stride = 9;
				} else {
					indices = this.singleIndices;
					stride = 1;
				}
				int slot = mapFrameIndex(component);
				// Slots at or beyond the stride are dropped. Example: a type-2 curve with
				// component 13 maps to slot 3, which does not fit stride 1.
				if (slot < stride) {
					// Stored one-based so that 0 can mean no curve; sampleCurve subtracts the 1.
					indices[target * stride + slot] = curve + 1;
				}
				if (type == 4) {
					this.hasSpecial = true;
				}
			}

			this.tangentCoeffs = new float[6 * tangentCount];
			this.keyTimes = new short[keyCount];
			this.keyValues = new float[keyCount * 5];

			for (int curve = 0; curve < curveCount; ++curve) {
				buffer.setPosition(dataOffsets[curve]);
				int key = this.groupRanges[curve * 2];

				for (int end = this.groupRanges[curve * 2 + 1]; key < end; ++key) {
					// Each key is a signed short time followed by five floats, 22 bytes in all,
					// matching the skip in the first pass.
					this.keyTimes[key] = (short) buffer.readSignedShort((byte) -77);
					for (int value = 0; value < 5; ++value) {
						this.keyValues[key * 5 + value] = buffer.readFloatDefault();
					}
				}
			}

		} catch (Exception e) {
			// Logs with the file id multiplied by -1934517055 and rethrows, so the failure ends up
			// in loadTask's future.
			client.logger.error("AnimMaya{}", this.fileId * -1934517055, e);
			throw e;
		}
	}
}
