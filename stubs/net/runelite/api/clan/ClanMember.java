package net.runelite.api.clan;

import java.time.LocalDate;

/**
 * Stand-in for the host's member of a clan's settings: name, rank and the day of joining.
 */
public interface ClanMember {

	String getName();

	ClanRank getRank();

	LocalDate getJoinDate();
}
