package unnamed;

public class MidiPlayer {

	/**
	 * The value of a varbit: its bits of the player variable, shifted down.
	 */
	static int getVarbit(int id, int guard) {
		Overlay varbit = ObjectDefinition.loadOverlay(id, 1950713293);
		int width = varbit.endBit - varbit.startBit;
		// Bits startBit to endBit inclusive: width 3 gives a mask of four bits, 15. From 31 up
		// every bit is taken, since 1 << 32 wraps to 1.
		int mask = width >= 31 ? -1 : (1 << width + 1) - 1;
		return Varps.values[varbit.baseVar] >> varbit.startBit & mask;
	}
}
