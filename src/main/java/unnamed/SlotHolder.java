package unnamed;

/**
 * Two slots, each holding an id or -1 when empty.
 */
public class SlotHolder {
	// Read as primarySlot * -2062804753 and secondarySlot * -2089998237.
	int primarySlot = -1 * -1137043953;
	/**
	 * Starts empty, like primarySlot.
	 */
	int secondarySlot = -1 * 1597413707;

	/**
	 * Whether slot 0 (the primary) or slot 1 (the secondary) holds an id.
	 */
	boolean select(int slot, int guard) {
		// Any slot other than 0 or 1 gives false.
		return slot == 0 ? this.primarySlot * -2062804753 != -1 : slot == 1 && this.secondarySlot * -2089998237 != -1;
	}
}
