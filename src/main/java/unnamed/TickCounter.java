package unnamed;

/**
 * The client cycle at which the friend or ignore list last changed, so the lists are drawn again.
 */
public class TickCounter {
	static int lastChange;

	static void resetTick(int guard) {
		// The cycle is stored multiplied by this constant, never as the plain cycle.
		lastChange = client.cycle * 1224452417;
	}
}
