package unnamed;

/**
 * Adds entries to the right-click menu while it is being built.
 */
public class MenuBuilder {

	/**
	 * Nothing is added while the menu is open or once it holds Menu.CAPACITY entries.
	 */
	static void addEntry(String option, String target, int opcode, int identifier, int argument1, int argument2, int itemId, boolean shiftClick, int worldViewId, int guard) {
		if (client.menuOpen) {
			return;
		}
		Menu menu = client.menu;
		int size = menu.size * -1440796611;
		if (size < Menu.CAPACITY) {
			menu.options[size] = option;
			menu.targets[size] = target;
			menu.opcodes[size] = opcode;
			menu.identifiers[size] = identifier;
			menu.arguments1[size] = argument1;
			menu.arguments2[size] = argument2;
			menu.itemIds[size] = itemId;
			menu.shiftClick[size] = shiftClick;
			menu.worldViewIds[size] = worldViewId;
			menu.size = (size + 1) * 389211925;
		}
	}
}
