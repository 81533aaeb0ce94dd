package net.runelite.api.clan;

import net.runelite.api.ChatPlayer;
import net.runelite.api.Nameable;

/**
 * Stand-in for the host's member of a clan channel: name, world and rank, ordered by name.
 */
public interface ClanChannelMember extends ChatPlayer {

	ClanRank getRank();

	int compareTo(Nameable other);
}
