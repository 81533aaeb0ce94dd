/*
 * Stand-in for the host's World (net.runelite.api.World): one entry of the world list, which the
 * host reads to show and pick worlds.
 */
package net.runelite.api;

import java.util.EnumSet;

public interface World {

	int getId();

	void setId(int id);

	int getIndex();

	void setIndex(int index);

	int getLocation();

	void setLocation(int location);

	int getPlayerCount();

	void setPlayerCount(int playerCount);

	String getAddress();

	void setAddress(String address);

	String getActivity();

	void setActivity(String activity);

	EnumSet<WorldType> getTypes();

	void setTypes(EnumSet<WorldType> types);
}
