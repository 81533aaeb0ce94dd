/*
 * Stand-in for the host's VarClientIntChanged event (net.runelite.api.events.VarClientIntChanged):
 * posted when a client variable holding an int changes, with its index.
 */
package net.runelite.api.events;

public class VarClientIntChanged {
	private final int index;

	public VarClientIntChanged(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public String toString() {
		return "VarClientIntChanged(index=" + index + ")";
	}
}
