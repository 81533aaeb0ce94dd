/*
 * Keeps item containers in a static hash table keyed by container id and exposes each one through
 * RuneLite's ItemContainer interface. Each container holds parallel arrays of item ids, where -1
 * is an empty slot, and quantities. The static setters create a container on first write and grow
 * its arrays to fit the slot. The static getters return 0 for a missing container or a bad slot,
 * and the flush methods unlink a container node. Unrelated static helpers pick a rendering plane
 * from the camera, send an item-action packet, record a scene selection and sum an int array.
 */
package unnamed;

import javax.annotation.Nonnull;

import net.runelite.api.Item;
import net.runelite.api.ItemContainer;

public class ScriptState extends LinkedNode implements ItemContainer {

	public static final int SIZE_HINT = 87;

	/**
	 * Index-aligned with itemQuantities, so both arrays must always be replaced together, as the
	 * setters do. A new container starts with one empty slot, so size() is 1 before any write.
	 */
	int[] itemIds = {-1};

	static int lastIndex;

	/**
	 * Lookup table for every container, keyed by container id, that all static accessors go
	 * through.
	 */
	static NodeHashTable2 containers = new NodeHashTable2(32);

	public static final int MAX_CAPACITY = 1008;

	int[] itemQuantities = {0};

	static final int DEFAULT_SLOTS = 6;

	/**
	 * Does nothing for an unknown id, and otherwise unlinks the container node.
	 */
	static void flushContainer(int containerId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return;
		}
		container.unlink();
	}

	@Override
	public int size() {
		return itemIds.length;
	}

	@Override
	public int getId() {
		// Narrows the node key back to int, which holds because containers are only added under
		// int ids.
		return (int) this.key;
	}

	/**
	 * The quantity argument is not used; the cache key is packed from the container id, slot and
	 * item id.
	 */
	static Packet fetchPacket(int containerId, int slot, int itemId, int quantity) {
		try {
			return (Packet) ModelCache.models.get(TextOps.packKey(containerId, slot, itemId, 1256470255));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.ax(" + ')');
		}
	}

	static int getSlotQuantity(int containerId, int slot) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			return 0;
		}

		// Out-of-range slots, including negative ones, give 0 instead of an array exception.
		if (slot < 0 || slot >= container.itemQuantities.length) {
			return 0;
		}

		return container.itemQuantities[slot];
	}

	ScriptState() {
		// intentionally empty default constructor
	}

	/**
	 * Combines the entity's world-view id with the x size of its definition.
	 */
	public static int computeHash(WorldEntity view) {
		return 1228833088 * view.worldView.id + ObjectDefinition.sizeXOf(view.definition);
	}

	/**
	 * Sums quantities over every slot holding itemId. For example, slots holding 4151 with
	 * quantities 1 and 3 give 4. Rejecting -1 keeps empty slots from being summed.
	 */
	static int getItemQuantity(int containerId, int itemId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return 0;
		}

		if (itemId == -1) {
			return 0;
		}

		int total = 0;

		for (int slot = 0; slot < container.itemQuantities.length; ++slot) {
			if (container.itemIds[slot] == itemId) {
				total += container.itemQuantities[slot];
			}
		}

		return total;
	}

	static int getItemQuantityAlt(int containerId, int itemId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return 0;
		}

		if (itemId == -1) {
			return 0;
		}

		int total = 0;

		for (int slot = 0; slot < container.itemQuantities.length; ++slot) {
			if (container.itemIds[slot] == itemId) {
				total += container.itemQuantities[slot];
			}
		}

		return total;
	}

	@Nonnull
	@Override
	public Item[] getItems() {
		Item[] items = new Item[itemIds.length];
		for (int i = 0; i < itemIds.length; i++) {
			items[i] = new Item(itemIds[i], itemQuantities[i]);
		}
		return items;
	}

	static int getItemQuantityAlt2(int containerId, int itemId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return 0;
		}

		if (itemId == -1) {
			return 0;
		}

		int total = 0;

		for (int slot = 0; slot < container.itemQuantities.length; ++slot) {
			if (container.itemIds[slot] == itemId) {
				total += container.itemQuantities[slot];
			}
		}

		return total;
	}

	/**
	 * Creates the container on demand and, if the slot is past the end, grows both arrays to slot
	 * + 1. For example, a length-1 container written at slot 3 becomes length 4: index 0 is kept,
	 * 1 and 2 become empty (-1, 0), and 3 gets the new values. A negative slot skips growth and
	 * fails on the array store.
	 */
	static void setItemSlot(int containerId, int slot, int itemId, int quantity) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			container = new ScriptState();
			containers.addNode(container, containerId);
		}

		if (container.itemIds.length <= slot) {
			int[] newIds = new int[slot + 1];
			int[] newQuantities = new int[slot + 1];

			for (int i = 0; i < container.itemIds.length; ++i) {
				newIds[i] = container.itemIds[i];
				newQuantities[i] = container.itemQuantities[i];
			}

			// Stops before slot because that index is written just below. Gap ids need the
			// explicit -1, since new int arrays start at 0.
			for (int i = container.itemIds.length; i < slot; ++i) {
				newIds[i] = -1;
				newQuantities[i] = 0;
			}

			container.itemIds = newIds;
			container.itemQuantities = newQuantities;
		}

		container.itemIds[slot] = itemId;
		container.itemQuantities[slot] = quantity;
	}

	static void setItemSlotAlt(int containerId, int slot, int itemId, int quantity) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			container = new ScriptState();
			containers.addNode(container, containerId);
		}

		if (container.itemIds.length <= slot) {
			int[] newIds = new int[slot + 1];
			int[] newQuantities = new int[slot + 1];

			for (int i = 0; i < container.itemIds.length; ++i) {
				newIds[i] = container.itemIds[i];
				newQuantities[i] = container.itemQuantities[i];
			}

			for (int i = container.itemIds.length; i < slot; ++i) {
				newIds[i] = -1;
				newQuantities[i] = 0;
			}

			container.itemIds = newIds;
			container.itemQuantities = newQuantities;
		}

		container.itemIds[slot] = itemId;
		container.itemQuantities[slot] = quantity;
	}

	static void setItemSlotAlt2(int containerId, int slot, int itemId, int quantity) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			container = new ScriptState();
			containers.addNode(container, containerId);
		}

		if (container.itemIds.length <= slot) {
			int[] newIds = new int[slot + 1];
			int[] newQuantities = new int[slot + 1];

			for (int i = 0; i < container.itemIds.length; ++i) {
				newIds[i] = container.itemIds[i];
				newQuantities[i] = container.itemQuantities[i];
			}

			for (int i = container.itemIds.length; i < slot; ++i) {
				newIds[i] = -1;
				newQuantities[i] = 0;
			}

			container.itemIds = newIds;
			container.itemQuantities = newQuantities;
		}

		container.itemIds[slot] = itemId;
		container.itemQuantities[slot] = quantity;
	}

	@Override
	public int find(int itemId) {
		for (int slot = 0; slot < itemIds.length; ++slot) {
			if (itemIds[slot] == itemId) {
				return slot;
			}
		}

		return -1;
	}

	@Override
	public boolean contains(int itemId) {
		for (int id : itemIds) {
			if (id == itemId) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Picks the plane to render from. With the roof-hidden setting on, it is the main view's
	 * plane. Otherwise the camera coordinates (StringSetting.counter as x, CameraState.cameraY as
	 * y) are shifted right by 7, so 1300 becomes tile 10. Both tiles must lie in 0..103, or the
	 * main plane is returned.
	 */
	static final int resolvePlane(int x) {
		try {
			if (Constants.settings.isRoofHidden(1341229709)) {
				if (x >= 182686991) {
					throw new IllegalStateException();
				}
				return 267563645 * AuthToken.mainView.plane;
			}
			int tileX = StringSetting.counter * -1003238733 >> 7;
			int tileY = 1065097567 * CameraState.cameraY >> 7;
			if (tileX >= 0) {
				if (x >= 182686991) {
					throw new IllegalStateException();
				}
				if (104 > tileX && tileY >= 0) {
					if (x >= 182686991) {
						throw new IllegalStateException();
					}
					if (104 > tileY) {
						// Ground height at the camera minus the TextEditor.lineIndex value must be
						// under 800. The tile's flag bit 4 must also be set to keep the current
						// plane. Every other in-bounds case returns plane 3.
						if (PathCost.getHeightAt(AuthToken.mainView, -1003238733 * StringSetting.counter, CameraState.cameraY * 1065097567, AuthToken.mainView.plane * 267563645, -25024854) - -1062572077 * TextEditor.lineIndex < 800) {
							if (x >= 182686991) {
								throw new IllegalStateException();
							}
							if (0 != (AuthToken.mainView.tileFlags[267563645 * AuthToken.mainView.plane][tileX][tileY] & 4)) {
								if (x >= 182686991) {
									throw new IllegalStateException();
								}
								return AuthToken.mainView.plane * 267563645;
							}
						}
						return 3;
					}
					if (x >= 182686991) {
						throw new IllegalStateException();
					}
				}
			}
			return 267563645 * AuthToken.mainView.plane;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.id(" + ')');
		}
	}

	/**
	 * Keeps the array lengths and only resets each slot to empty (-1, 0).
	 */
	static void clearItems(int containerId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return;
		}

		for (int slot = 0; slot < container.itemIds.length; ++slot) {
			container.itemIds[slot] = -1;
			container.itemQuantities[slot] = 0;
		}
	}

	@Override
	public int count(int itemId) {
		int total = 0;

		for (int slot = 0; slot < itemIds.length; ++slot) {
			if (itemIds[slot] == itemId) {
				int quantity = itemQuantities[slot];
				if (quantity > 1) {
					return quantity;
				}

				++total;
			}
		}

		return total;
	}

	static void flushContainerAlt(int containerId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return;
		}
		container.unlink();
	}

	static void setItemSlotAlt3(int containerId, int slot, int itemId, int quantity) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			container = new ScriptState();
			containers.addNode(container, containerId);
		}

		if (container.itemIds.length <= slot) {
			int[] newIds = new int[slot + 1];
			int[] newQuantities = new int[slot + 1];

			for (int i = 0; i < container.itemIds.length; ++i) {
				newIds[i] = container.itemIds[i];
				newQuantities[i] = container.itemQuantities[i];
			}

			for (int i = container.itemIds.length; i < slot; ++i) {
				newIds[i] = -1;
				newQuantities[i] = 0;
			}

			container.itemIds = newIds;
			container.itemQuantities = newQuantities;
		}

		container.itemIds[slot] = itemId;
		container.itemQuantities[slot] = quantity;
	}

	static void flushContainerAlt2(int containerId) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (null == container) {
			return;
		}
		container.unlink();
	}

	@Override
	public Item getItem(int slot) {
		if (slot < 0 || slot >= itemIds.length || itemIds[slot] == -1) {
			return null;
		}
		return new Item(itemIds[slot], itemQuantities[slot]);
	}

	/**
	 * Builds an itemAction packet in a fixed field order (item id, slot, modifier, container id)
	 * and queues it on the client's packet writer. The modifier is client.actionModifier when
	 * withFlag is set, and 0 otherwise.
	 */
	static void sendWidgetAction(int containerId, int slot, int itemId, boolean withFlag, int extra) {
		try {
			Packet2 packet = PacketBuilder.create(PacketType.itemAction, client.packetWriter.cipher, -1779200100);
			packet.buffer.writeShortBe(itemId);
			AbstractBuffer.writeShortStaticTwo(packet.buffer, slot, (byte) 11);
			BitBuffer buffer = packet.buffer;
			int flagValue;
			if (withFlag) {
				if (extra == 2133213159) {
					throw new IllegalStateException();
				}
				flagValue = client.actionModifier * -1877570907;
			} else {
				flagValue = 0;
			}
			buffer.putModifier(flagValue, 659975299);
			AbstractBuffer.putContainerId(packet.buffer, containerId, -2142144795);
			client.packetWriter.send(packet, (byte) 20);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.oa(" + ')');
		}
	}

	@Override
	public int count() {
		int total = 0;

		for (int itemId : itemIds) {
			if (itemId != -1) {
				++total;
			}
		}

		return total;
	}

	static int getSlotQuantityAlt(int containerId, int slot) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			return 0;
		}

		if (slot < 0 || slot >= container.itemQuantities.length) {
			return 0;
		}

		return container.itemQuantities[slot];
	}

	/**
	 * The container id is ignored; only the shared sound player is reset.
	 */
	public static void resetState(int containerId) {
		try {
			SoundOps.player.reset();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.ac(" + ')');
		}
	}

	/**
	 * Looks up the actor at the scene coordinates in the widget cache. If it has an onTargetEnter
	 * handler, that handler is dispatched as an ActionPacket through LoginWidget.showPanel. The
	 * selection time, active flag, coordinates and mode are then stored on shared client state,
	 * and ActorMovement.refresh runs, even when no actor was found.
	 */
	static void applySceneState(int sceneX, int sceneY, int mode, int rawTime, int guard) {
		try {
			ActorEntity actor = CacheIndex.widgetCache.get(sceneX, sceneY, -898818616);
			if (null != actor) {
				if (guard >= -656785390) {
					throw new IllegalStateException();
				}
				if (null != actor.onTargetEnter) {
					if (guard >= -656785390) {
						throw new IllegalStateException();
					}
					ActionPacket canvas = new ActionPacket();
					canvas.source = actor;
					canvas.args = actor.onTargetEnter;
					LoginWidget.showPanel(canvas, 1742564178);
				}
			}

			client.selectionTime = rawTime * -30085617;
			client.selectionActive = true;
			PacketType.selectedX = 1019544733 * sceneX;
			client.selectedY = 686266621 * sceneY;
			CombatOps.spellTargetFlags = -1366396573 * mode;
			ActorMovement.refresh(actor, (byte) 24);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.lj(" + ')');
		}
	}

	static int getSlotQuantityAlt2(int containerId, int slot) {
		ScriptState container = (ScriptState) containers.getNode(containerId);
		if (container == null) {
			return 0;
		}

		if (slot < 0 || slot >= container.itemQuantities.length) {
			return 0;
		}

		return container.itemQuantities[slot];
	}

	/**
	 * Checks that the array holds ints, then sums its first size elements into a long so the total
	 * cannot wrap. For example, 2147483647 and 1 give 2147483648.
	 */
	public static long checksum(PackedArray array, byte b) {
		try {
			ArrayKind.checkType(array, ArrayKind.INT, false, -1433610698);

			int[] ints = array.getInts(-321694453);
			int size = array.getSize(-226974897);
			long sum = 0L;

			for (int i = 0; i < size; ++i) {
				if (b >= 2) {
					throw new IllegalStateException();
				}
				sum += (long) ints[i];
			}

			return sum;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "cm.au(" + ')');
		}
	}
}
