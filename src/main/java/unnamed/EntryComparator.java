package unnamed;

/**
 * Orders chat players by the world they are on, lowest first; players on the same world go to the
 * next comparator of the chain.
 */
public class EntryComparator extends ComparatorHolder {

	int compareTyped(PlayerEntry first, PlayerEntry second, byte guard) {
		// The world is stored encoded, so it is decoded first to order by the real number.
		// Integer.compare avoids the overflow that a subtraction could give.
		int firstWorld = first.world * -1639903705;
		int secondWorld = second.world * -1639903705;
		return firstWorld != secondWorld ? Integer.compare(firstWorld, secondWorld) : this.compareSecondary(first, second, -866817048);
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareTyped((PlayerEntry) first, (PlayerEntry) second, (byte) -109);
	}
}
