package unnamed;

/**
 * The player's input in game, taken once a cycle: the menu built from what the mouse is over, a
 * left click carrying out the menu's top entry, and the typed keys going to the focused
 * component's text field.
 */
public class GameInput {

	/**
	 * Menu opcode of a component's op: the identifier is the op (from 1), argument1 the child
	 * slot (-1 for the component itself) and argument2 the component id.
	 */
	static final int COMPONENT_OP = 57;
	/**
	 * Menu opcode of a component's op ranked below the others; carried out as COMPONENT_OP.
	 */
	static final int COMPONENT_OP_LOW = 1007;
	/**
	 * Menu opcode of a component that is used on things (its target verb): the identifier is its
	 * target mask, the arguments as for COMPONENT_OP.
	 */
	static final int COMPONENT_TARGET = 25;

	static final KeyInputHandler keys = new KeyInputHandler();

	static void cycle() {
		if (client.gameState * 258007965 != 30) {
			return;
		}
		int root = InterfaceRoot.id * -1733482315;
		boolean loaded = CacheIndex.widgetCache.load(root, 0);
		if (loaded) {
			BitBuffer.refreshLayout(ClientHolder.client, client.highDetail);
		}
		if (!client.menuOpen) {
			client.menu.reset(0);
			ActorEntity hovered = loaded ? addEntries(CacheIndex.widgetCache.entries[root], -1, client.viewX * 1711904427, client.viewY * -1983286311) : null;
			if (MouseHandler.selectionMode * -1632729059 == 1) {
				keys.setMenu(hovered != null && hovered.getWidget(0) != null ? hovered : null, (byte) 1);
				if (client.menu.size * -1440796611 > 0) {
					choose(client.menu.size * -1440796611 - 1);
				}
			}
		}
		while (client.keyboard.nextEvent((byte) 0)) {
			if (client.keyboard.currentKey * -573691711 == -1) {
				keys.typeCharacter(client.keyboard.currentChar, 0);
			} else {
				keys.keyPressed(client.keyboard.currentKey * -573691711, (byte) 1);
			}
		}
	}

	/**
	 * Adds the menu entries of each visible component under the mouse in layer parentId (-1 for
	 * the top level), whose top left is at (x, y), in drawing order, so that the topmost
	 * component's entries come last. Returns the topmost component, or null.
	 */
	static ActorEntity addEntries(ActorEntity[] components, int parentId, int x, int y) {
		int mouseX = MouseHandler.lastMouseX * -1854903895;
		int mouseY = MouseHandler.lastMouseY * -1733872219;
		ActorEntity topmost = null;
		for (ActorEntity component : components) {
			if (component == null || component.hidden || component.parentId * 866954779 != parentId) {
				continue;
			}
			int left = x + component.x * -278344495;
			int top = y + component.y * 1344029017;
			if (mouseX < left || mouseY < top || mouseX >= left + component.getWidth() || mouseY >= top + component.getHeight()) {
				continue;
			}
			int id = component.id * -117435851;
			for (int op = component.options == null ? 0 : component.options.length; op > 0; op--) {
				if (component.options[op - 1] != null && !component.options[op - 1].isEmpty()) {
					Packet.insertMenuItem(component.options[op - 1], component.label, COMPONENT_OP, op, -1, id, -1, false, -1, 0);
				}
			}
			int targets = Resources.toInt(BitUtil2.getFlags(component, 0), 0);
			if (targets != 0) {
				Packet.insertMenuItem(component.targetVerb, component.label, COMPONENT_TARGET, targets, -1, id, -1, false, -1, 0);
			}
			ActorEntity child = addEntries(components, id, left, top);
			topmost = child != null ? child : component;
		}
		return topmost;
	}

	/**
	 * Carries out menu entry index: a component's op through its sender, a component used on
	 * things becomes the selection that the menu's target entries name.
	 */
	static void choose(int index) {
		Menu menu = client.menu;
		int opcode = menu.opcodes[index];
		if (opcode == COMPONENT_OP || opcode == COMPONENT_OP_LOW) {
			ModelSet.sendModelEvent(menu.identifiers[index], menu.arguments2[index], menu.arguments1[index], menu.itemIds[index], menu.targets[index], (byte) 0);
		} else if (opcode == COMPONENT_TARGET) {
			ScriptState.applySceneState(menu.arguments2[index], menu.arguments1[index], menu.identifiers[index], menu.itemIds[index], -700000000);
			client.selectedSpellAction = menu.options[index];
			client.selectedSpellName = menu.targets[index];
		}
	}
}
