package unnamed;

/**
 * An animator's length and the metrics it steps by.
 */
public class Dimensions {
	Metrics metrics;
	int length;

	int getLength(int guard) {
		return this.length;
	}

	/**
	 * Fails when no metrics are set.
	 */
	void validate() {
		// Only a null metrics fails here; the length is not checked.
		if (this.metrics == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * How far one step of the animator goes.
	 */
	static class Metrics {
		/**
		 * A step is one unit unless it is set otherwise.
		 */
		int step = 1;
	}
}
