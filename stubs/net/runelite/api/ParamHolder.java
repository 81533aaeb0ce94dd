/*
 * Stand-in for the host's param holder (net.runelite.api.ParamHolder): a definition carrying a
 * table of int and string params by id.
 */
package net.runelite.api;

public interface ParamHolder {

	IterableHashTable getParams();

	void setParams(IterableHashTable params);

	int getIntValue(int paramId);

	void setValue(int paramId, int value);

	String getStringValue(int paramId);

	void setValue(int paramId, String value);
}
