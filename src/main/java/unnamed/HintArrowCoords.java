package unnamed;

/**
 * The tile a hint arrow points at, and the offset within it.
 */
public class HintArrowCoords {

	static int getX(HintArrow arrow, int guard) {
		return arrow.x;
	}

	static int getOffsetX(HintArrow arrow, int guard) {
		return arrow.offsetX;
	}
}
