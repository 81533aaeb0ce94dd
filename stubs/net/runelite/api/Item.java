package net.runelite.api;

/**
 * Stand-in for the host's item of a container: an id and a quantity.
 */
public final class Item {
	private final int id;
	private final int quantity;

	public Item(int id, int quantity) {
		this.id = id;
		this.quantity = quantity;
	}

	public int getId() {
		return id;
	}

	public int getQuantity() {
		return quantity;
	}
}
