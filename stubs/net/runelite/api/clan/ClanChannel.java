package net.runelite.api.clan;

import java.util.List;

/**
 * Stand-in for the host's clan channel: its name and members.
 */
public interface ClanChannel {

	String getName();

	List getMembers();

	ClanChannelMember findMember(String name);
}
