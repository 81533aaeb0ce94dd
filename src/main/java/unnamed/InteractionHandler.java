package unnamed;

/**
 * Playback of one animation sequence on an entity: the sequence shown (node, with its id), the
 * frame reached, the time spent in that frame, the number of loops played and the time played in
 * all. index and offset are stored encoded and read back through their multipliers; slot is read
 * as slot * 1767374991.
 */
public class InteractionHandler {

	int id = -1;
	PathNode node;

	/**
	 * The sequence shown while none is set.
	 */
	PathNode secondary;

	int index;
	int offset;
	int loopCount;
	int time;
	int slot;

	/**
	 * Starts sequence id (-1 for none) from its first frame once clearFrameState has run.
	 */
	void setFrame(int id, byte guard) {
		this.id = id;
		// For -1 there is no lookup and node becomes null, so hasPath is false.
		this.node = id == -1 ? null : SpotDefinitionLoader.lookup(id, -822478762);
	}

	/**
	 * Rewinds the sequence to its first frame and forgets the loops played.
	 */
	void clearFrameState(int guard) {
		// time is not reset here; use setTime for that.
		this.index = 0;
		this.offset = 0;
		this.loopCount = 0;
	}

	PathNode getFrame(int guard) {
		return this.node;
	}

	/**
	 * The id of the sequence shown, -1 for none.
	 */
	int getState(short guard) {
		return this.id;
	}

	boolean hasPath(int guard) {
		return this.node != null;
	}

	int getIndex(int guard) {
		// This multiplier undoes the one in setState, so getIndex returns the index setState was
		// given.
		return this.index * -2687141;
	}

	int getOffset(byte guard) {
		return this.offset * 1555759639;
	}

	int getLoopCount(byte guard) {
		return this.loopCount;
	}

	int getTime(byte guard) {
		return this.time;
	}

	void setTime(int time, int guard) {
		this.time = time;
	}

	void setState(int index, int offset, int loops, int guard) {
		// Stored encoded; getIndex and getOffset multiply back to the values given.
		this.index = index * 2004949203;
		this.offset = offset * -365931097;
		this.loopCount = loops;
	}

	/**
	 * The running sequence was started again with restart mode 2: it keeps its frame, and its loop
	 * count starts over.
	 */
	static void handleFrameChange(InteractionHandler handler, int guard) {
		// Only the loop count resets; index and offset stay, so the current frame carries on.
		handler.loopCount = 0;
	}

	/**
	 * Sets the type and action of the widget's op slot (0 to 9, 10 for the default op).
	 */
	static void apply(ActorEntity widget, int slot, int type, int action, byte guard) {
		// Both arrays are created together, 11 slots each, the first time any slot is set; a slot
		// above 10 throws.
		if (widget.slotItems == null) {
			widget.slotItems = new int[11];
			widget.slotTimers = new int[11];
		}
		widget.slotItems[slot] = type;
		widget.slotTimers[slot] = action;
	}
}
