/*
 * Stand-in for the host's object composition (net.runelite.api.ObjectComposition): the
 * definition of a placeable object as the host reads (and adjusts) it.
 */
package net.runelite.api;

public interface ObjectComposition extends ParamHolder {

	int getId();

	String getName();

	String[] getActions();

	int getMapSceneId();

	void setMapSceneId(int mapSceneId);

	int getMapIconId();

	void setMapIconId(int mapIconId);

	int[] getImpostorIds();

	/**
	 * The definition this object currently shows as, chosen by its varbit or varp.
	 */
	ObjectComposition getImpostor();

	int getSizeX();

	int getSizeY();

	int getVarbitId();

	int getVarPlayerId();
}
