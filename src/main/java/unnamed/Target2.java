package unnamed;

/**
 * A friends chat member. type is DEFAULT until the member is checked against the friends list,
 * then SMALL when listed there and LARGE when not.
 */
public class Target2 extends PlayerEntry {
	NameNode key;
	TypeTag type = TypeTag.DEFAULT;

	void reset() {
		this.type = TypeTag.DEFAULT;
	}

	boolean isFriendly(int guard) {
		// The check runs once, then again only after reset puts type back to DEFAULT.
		if (this.type == TypeTag.DEFAULT) {
			UrlResource.assignMode(this);
		}
		return this.type == TypeTag.SMALL;
	}

	/**
	 * Online means on some world.
	 */
	boolean isOnline(int guard) {
		// World 0 means the member is not on any world.
		return PlayerEntry.worldOf(this, (byte) 0) != 0;
	}
}
