package unnamed;

/**
 * A clan's member list as the clan settings give it: each member's name, rank and the day they
 * joined (in days after epoch day 11745).
 */
public class ClanData {
	String[] names;
	byte[] ranks;
	int[] joinDays;

	/**
	 * Returns the array itself, so changes show in this clan data.
	 */
	String[] memberNames() {
		return this.names;
	}

	byte[] rankIds() {
		return this.ranks;
	}
}
