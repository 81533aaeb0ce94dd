package unnamed;

/**
 * Replacement texts for an object's menu ops, and which ops are shown at all. Ops are numbered
 * from 0; an op with no replacement has a null text.
 */
public class OpOverrides {

	final String[] ops;
	final boolean[] shown;

	OpOverrides(String[] ops, boolean[] shown) {
		this.ops = ops;
		this.shown = shown;
	}

	public String getOpOverride(int op) {
		// Out-of-range ops, negative ones included, have no replacement, so callers get null
		// instead of an exception.
		return op >= 0 && op < ops.length ? ops[op] : null;
	}

	/**
	 * Ops beyond the end of the table are shown.
	 */
	public boolean isOpShown(int op) {
		return op < 0 || op >= shown.length || shown[op];
	}
}
