/*
 * Stand-in for the host's VarClientStrChanged event (net.runelite.api.events.VarClientStrChanged):
 * posted when a client variable holding a string changes, with its index.
 */
package net.runelite.api.events;

public class VarClientStrChanged {
	private final int index;

	public VarClientStrChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "VarClientStrChanged(index=" + index + ")";
	}
}
