/*
 * Checks the static container helpers of ScriptState. setItemSlot writes an item id and quantity
 * into one slot of the container node for an id, which is kept in ScriptState.containers. The
 * quantity, slot and search reads then report those values, and absent containers, slots and ids
 * read as zero or null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ItemContainerTest {

	@AfterEach
	void flush() {
		// Container 93 is static state shared by both tests, so it is dropped after each one.
		ScriptState.flushContainer(93);
	}

	@Test
	void slotsAreKeptInTheContainerOfTheirId() {
		ScriptState.setItemSlot(93, 3, 995, 100);
		ScriptState.setItemSlot(93, 0, 995, 20);
		ScriptState.setItemSlot(93, 1, 4151, 1);

		// Item 995 sits in slots 0 and 3, so its total is 20 + 100.
		assertEquals(120, ScriptState.getItemQuantity(93, 995));
		assertEquals(1, ScriptState.getSlotQuantity(93, 1));
		ScriptState inventory = (ScriptState) ScriptState.containers.getNode(93);
		assertEquals(93, inventory.getId());
		assertArrayEquals(new int[] {995, 4151, -1, 995}, inventory.itemIds);
		assertNull(inventory.getItem(2));
		assertEquals(100, inventory.getItem(3).getQuantity());
		assertEquals(1, inventory.find(4151));
		assertEquals(3, inventory.count());
	}

	@Test
	void missingContainersSlotsAndEmptyIdsReadAsNothing() {
		assertEquals(0, ScriptState.getItemQuantity(94, 995));
		ScriptState.setItemSlot(93, 0, 995, 5);
		assertEquals(0, ScriptState.getSlotQuantity(93, 1));
		assertEquals(0, ScriptState.getSlotQuantity(93, -1));
		assertEquals(0, ScriptState.getItemQuantity(93, -1));

		// Clearing empties the slots and keeps the container; flushing drops it.
		ScriptState.clearItems(93);
		ScriptState inventory = (ScriptState) ScriptState.containers.getNode(93);
		assertEquals(1, inventory.size());
		assertFalse(inventory.contains(995));
		ScriptState.flushContainer(93);
		assertNull(ScriptState.containers.getNode(93));
		assertEquals(0, ScriptState.getItemQuantity(93, 995));
	}
}
