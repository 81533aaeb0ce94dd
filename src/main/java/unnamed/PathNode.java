package unnamed;

import java.util.HashMap;

/**
 * One animation sequence: the frames it shows and how long each lasts, how it loops, its priority
 * against another sequence started on the same entity, and what a restart of the running sequence
 * does. Sequences are read from group 12 of the config archive and cached by id. Integer fields
 * are stored encoded and read back through their multipliers.
 */
public class PathNode extends BaseDefinition {

	static final ObjectCache cache = new ObjectCache(64);

	/**
	 * Cache of frame stores by group id, shared by the loaders of animation frames.
	 */
	static final ObjectCache frameDefCache = new ObjectCache(100);

	/**
	 * Each frame id holds the frame set (group) in its high 16 bits and the frame within that set
	 * in its low 16 bits. frameLengths holds each frame's duration at the same index.
	 */
	int[] frames;
	int[] frameLengths;

	/**
	 * Sounds played when a frame is reached: frame index to the list of its sound entries; null
	 * when the sequence plays none.
	 */
	HashMap entriesBySlot;

	/**
	 * Frames stepped back when the last frame is passed; -1 plays the sequence once.
	 */
	int frameStep = 936963479;

	/**
	 * Duration of the looped part, the last frameStep frames.
	 */
	int totalDuration;

	int maxLoops = -1199986163;
	int priority = -2066091879;

	/**
	 * What starting this sequence again while it runs does: 0 nothing, 1 restart it, 2 hand it to
	 * InteractionHandler.handleFrameChange.
	 */
	int restartMode = 774331410;

	/**
	 * The skeletal animation played instead of frames, or -1.
	 */
	int mayaAnimId = 1634991507;

	/**
	 * Frame count of the skeletal animation.
	 */
	int frameCountCache;

	/**
	 * Whether the sequence's sounds are kept to the local player's own sequences; false unless set.
	 */
	boolean owner;

	/**
	 * Reads the sequence's fields, one opcode byte followed by its value, up to opcode 0.
	 */
	void decode(AbstractBuffer buffer) {
		while (true) {
			// Opcode 0 ends the record; any field that is not sent keeps its default.
			int opcode = buffer.readUnsignedByte(1237939411);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				// The record holds all the lengths first, then all the low halves of the frame
				// ids, then all the high halves, so the three loops must keep this order.
				int count = buffer.readUnsignedShort(-986513430);
				this.frameLengths = new int[count];
				this.frames = new int[count];
				for (int i = 0; i < count; i++) {
					this.frameLengths[i] = buffer.readUnsignedShort(-986513430);
				}
				for (int i = 0; i < count; i++) {
					this.frames[i] = buffer.readUnsignedShort(-986513430);
				}
				for (int i = 0; i < count; i++) {
					this.frames[i] += buffer.readUnsignedShort(-986513430) << 16;
				}
			} else if (opcode == 2) {
				this.frameStep = buffer.readUnsignedShort(-986513430) * -936963479;
			} else if (opcode == 5) {
				this.priority = buffer.readUnsignedByte(1237939411) * -1272211835;
			} else if (opcode == 8) {
				this.maxLoops = buffer.readUnsignedByte(1237939411) * -706257201;
			} else if (opcode == 11) {
				this.restartMode = buffer.readUnsignedByte(1237939411) * 387165705;
			} else if (opcode == 14) {
				this.mayaAnimId = buffer.readInt(-321592527) * -1634991507;
			} else if (opcode == 15) {
				this.frameCountCache = buffer.readUnsignedShort(-986513430) * 1706378743;
			}
		}
	}

	/**
	 * Fills the defaults that depend on other fields: a sequence without frames gets one frame of
	 * id -1, and the looped part's duration is summed from the frame lengths.
	 */
	void postDecode() {
		// Without opcode 1 both arrays stay null. This default keeps frames and frameLengths the
		// same length and never empty.
		if (this.frames == null) {
			this.frames = new int[] { -1 };
			this.frameLengths = new int[] { 1 };
		}
		// A step of 0 or less loops nothing, so the duration stays 0.
		int step = this.frameStep * 2063572441;
		int duration = 0;
		if (step > 0) {
			// The max guards against a step longer than the frame list: 5 frames with a step of 8
			// sum all 5 lengths.
			for (int i = Math.max(0, this.frames.length - step); i < this.frames.length; i++) {
				duration += this.frameLengths[i];
			}
		}
		this.totalDuration = duration * 1370871375;
	}

	/**
	 * The number of frames of the skeletal animation, or of the frame list for a frame sequence.
	 */
	int getTotalOffset(int guard) {
		if (isMayaEnabled(this, guard)) {
			return this.frameCountCache * -2125263929;
		}
		return this.frames.length;
	}

	/**
	 * True when the sequence plays frames, whose cursor keeps its own frame and time in it, rather
	 * than a skeletal animation timed by the cursor's total time.
	 */
	boolean hasFrames(int guard) {
		return !isMayaEnabled(this, guard);
	}

	/**
	 * True when the sequence plays a skeletal animation rather than frames.
	 */
	static boolean isMayaEnabled(PathNode node, int guard) {
		// A negative decoded id, such as the default -1, means frames are played.
		return node.mayaAnimId * 531650405 >= 0;
	}

	/**
	 * A copy of model posed at frame frameIndex of the sequence, for a loc placed at orientation (0
	 * to 3, quarter turns): the frame is applied with the model turned back to orientation 0. The
	 * copy is unposed when the frame's data is not loaded yet.
	 */
	Packet animate(Packet model, int frameIndex, int orientation, int guard) {
		return this.pose(model.copy(false), frameIndex, orientation);
	}

	/**
	 * Same as animate, with the copy made in the bank's buffers.
	 */
	Packet animateWithBank(SoundBank bank, Packet model, int frameIndex, int orientation) {
		return this.pose(model.loadWithBuffer(bank, false), frameIndex, orientation);
	}

	private Packet pose(Packet posed, int frameIndex, int orientation) {
		int frameId = this.frames[frameIndex];
		ArchiveStore frameSet = CacheHelper.loadFrameSetCached(frameId >> 16, 0);
		// While the frame set is not loaded, the copy goes back unturned and unposed.
		if (frameSet == null) {
			return posed;
		}
		// Only the low two bits count, so orientation 5 turns like 1.
		orientation &= 3;
		// The turn is undone first because the frame is applied at orientation 0. The loop after
		// applyFrame turns the model back.
		for (int i = 0; i < orientation; i++) {
			Packet.rotateQuarterBack(posed);
		}
		posed.applyFrame(frameSet, frameId & 0xffff);
		for (int i = 0; i < orientation; i++) {
			Packet.rotateQuarter(posed);
		}
		return posed;
	}

	/**
	 * The count strings of values starting at start, joined without separator.
	 */
	static String joinStrings(Object[] values, int start, int count, int guard) {
		// Every value in the range must be a String or null, and a null appends "null". If start +
		// count runs past the array, the loop throws.
		StringBuilder joined = new StringBuilder();
		for (int i = start; i < start + count; i++) {
			joined.append((String) values[i]);
		}
		return joined.toString();
	}
}
