package net.runelite.api.clan;

/**
 * Stand-in for the host's clan rank: the client's rank number.
 */
public final class ClanRank {
	private final int rank;

	public ClanRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ClanRank && ((ClanRank) o).rank == rank;
	}

	@Override
	public int hashCode() {
		return rank;
	}

	@Override
	public String toString() {
		return "ClanRank(rank=" + rank + ")";
	}
}
