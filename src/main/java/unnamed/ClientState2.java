package unnamed;

/**
 * The friends chat channel the player is in (null when in none), and the depth that the renderer
 * stores for a camera-space z.
 */
public class ClientState2 {
	static Channel activeTable;

	/**
	 * The depth-buffer value for camera-space depth z: its reciprocal, so nearer points have
	 * larger values and depth interpolates linearly across a projected triangle.
	 */
	static float shadeFor(float z, short guard) {
		// z 2 gives 0.5 and z 4 gives 0.25; z 0 gives Infinity, since float division does not
		// throw.
		return 1.0F / z;
	}

	/**
	 * A friends chat channel: its name, tooltip, flags, the rank value scripts read, and its
	 * members.
	 */
	static class Channel extends KeyedNodeTable {
		String displayName;
		String tooltip;
		byte flags;
		int scrollPosition;

		Channel() {
			super(500);
		}

		/**
		 * Drops each member's cached friend check, so it is made again against the current
		 * friends list.
		 */
		void refresh(int guard) {
			// usedCount is read on every pass, and each used slot must be a Target2 for the cast.
			for (int index = 0; index < this.usedCount(guard); index++) {
				((Target2) KeyedNodeTable.fetchNode(this, index, (byte) 0)).reset();
			}
		}

		/**
		 * Every factory below makes Target2, which keeps the cast in refresh valid.
		 */
		@Override
		NameEntry[] newNodeArray(int count) {
			return new Target2[count];
		}

		@Override
		NameEntry[] newNodeBuffer(int count) {
			return new Target2[count];
		}

		@Override
		NameEntry[] allocNodes(int count, byte flag) {
			return new Target2[count];
		}

		@Override
		NameEntry createNode() {
			return new Target2();
		}

		@Override
		NameEntry createEntry() {
			return new Target2();
		}

		@Override
		NameEntry newEntry() {
			return new Target2();
		}

		@Override
		NameEntry allocNode(short flag) {
			return new Target2();
		}
	}
}
