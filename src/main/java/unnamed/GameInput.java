package unnamed;

/**
 * The player's input in game, taken once a cycle: the menu built from what the mouse is over, a
 * left click carrying out the menu's top entry, a right click opening the menu and a click in it
 * carrying out that entry, a click on the minimap walking there, the wheel and the scrollbars
 * scrolling the interface's scroll layers, a click in a text field focusing it and placing its
 * caret, and the typed keys going to the focused component's text field or, with none focused, to
 * the chat line.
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
	/**
	 * Menu opcode of a walk to the ground under the screen point argument1, argument2.
	 */
	static final int WALK = 23;
	/**
	 * Menu opcodes of an NPC's five actions and of its examine; the identifier is the NPC's index.
	 */
	static final int NPC_FIRST = 9;
	static final int NPC_LAST = 13;
	static final int NPC_EXAMINE = 1003;
	/**
	 * Menu opcodes of a loc's five ops and of its examine; the identifier is the loc's id,
	 * argument1 and argument2 its tile.
	 */
	static final int[] LOC_OPS = {3, 4, 5, 6, 1001};
	static final int LOC_EXAMINE = 1002;
	/**
	 * Menu opcodes of a ground item's five ops and of its examine; the identifier is the item, the
	 * arguments its tile.
	 */
	static final int ITEM_FIRST = 18;
	static final int ITEM_LAST = 22;
	static final int ITEM_EXAMINE = 1004;
	/**
	 * The chat line's keys, and its longest text.
	 */
	static final int ENTER = 84;
	static final int BACKSPACE = 85;
	static final int CHAT_LENGTH = 80;

	static final KeyInputHandler keys = new KeyInputHandler();
	/**
	 * The screen position of the top left of the component addEntries last found topmost.
	 */
	static int hoveredX;
	static int hoveredY;

	static void cycle() {
		// Input is handled only in state 30. In any other state the menu, scroll and keys are left
		// untouched.
		if (client.gameState * 258007965 != 30) {
			return;
		}
		int root = InterfaceRoot.id * -1733482315;
		// If the root group is not loaded yet, components is empty, so only scene entries can be
		// added.
		boolean loaded = CacheIndex.widgetCache.load(root, 0);
		if (loaded) {
			BitBuffer.refreshLayout(ClientHolder.client, client.highDetail);
			Locator.updateEntities(CacheIndex.widgetCache.entries[root], 0, CacheIndex.widgetCache.entries[root].length - 1, -1, -1, 0);
		}
		int clickX = MouseHandler.clickX * 176172761;
		int clickY = MouseHandler.clickY * -983587441;
		// While the menu is open, any click closes it. A click outside every row (-1) carries out
		// nothing.
		if (client.menuOpen) {
			if (MouseHandler.selectionMode * -1632729059 != 0) {
				int entry = client.menu.rowAt(clickX, clickY);
				client.menuOpen = false;
				if (entry != -1) {
					choose(entry);
				}
			}
		} else {
			MouseHandler.handleMenuInteraction(FrameDrawer.minimap, FrameDrawer.MINIMAP_X, FrameDrawer.MINIMAP_Y, (byte) 0);
			// The menu is rebuilt from nothing each cycle.
			client.menu.reset(0);
			ActorEntity[] components = loaded ? CacheIndex.widgetCache.entries[root] : new ActorEntity[0];
			// Scrolling runs first, so the entries below are placed with the clamped scroll.
			boolean overScrollbar = scroll(components, -1, client.viewX * 1711904427, client.viewY * -1983286311);
			ActorEntity hovered = addEntries(components, -1, client.viewX * 1711904427, client.viewY * -1983286311, false);
			// The first pass only finds the hovered component. Scene entries are added between the
			// passes, so component entries land above them.
			if (inScene(hovered) && !overScrollbar) {
				addSceneEntries(MouseHandler.lastMouseX * -1854903895, MouseHandler.lastMouseY * -1733872219);
			}
			addEntries(components, -1, client.viewX * 1711904427, client.viewY * -1983286311, true);
			client.menu.lowerLowPriority();
			int size = client.menu.size * -1440796611;
			int mode = MouseHandler.selectionMode * -1632729059;
			if (mode == 1) {
				// A left click focuses the hovered component if it has a text field, and clears
				// the focus otherwise. The press is given relative to the component's top left.
				keys.setMenu(hovered != null && hovered.getWidget(0) != null ? hovered : null, (byte) 1);
				if (keys.menu != null) {
					keys.menu.getWidget(0).press(clickX - hoveredX, clickY - hoveredY, false, keys.shiftDown, (byte) 0);
				}
				// The top entry is the last one. If isFocusSkipKey holds for its opcode, the click
				// opens the menu instead of carrying it out.
				if (size > 0 && MonotonicClock.isFocusSkipKey(ClientHolder.client, client.menu.opcodes[size - 1], false)) {
					client.menu.open(clickX, clickY);
				} else if (size > 0) {
					choose(size - 1);
				}
			} else if (mode == 2 && size > 0) {
				// A right click with no entries opens nothing.
				client.menu.open(clickX, clickY);
			}
		}
		// All queued keys are drained each cycle. Key -1 carries a character rather than a key
		// code.
		while (client.keyboard.nextEvent((byte) 0)) {
			if (keys.menu == null) {
				typeChat(client.keyboard.currentKey * -573691711, client.keyboard.currentChar);
			} else if (client.keyboard.currentKey * -573691711 == -1) {
				keys.typeCharacter(client.keyboard.currentChar, 0);
			} else {
				keys.keyPressed(client.keyboard.currentKey * -573691711, (byte) 1);
			}
		}
		// The focused field is ticked once a cycle, after it has received its keys.
		if (keys.menu != null && keys.menu.getWidget(0) != null) {
			keys.menu.getWidget(0).tick(0);
		}
	}

	/**
	 * Each visible scroll layer (a layer whose content is taller than it) in layer parentId, whose
	 * top left is at (x, y), takes the mouse through its scrollbar, 16 pixels wide just right of
	 * it, and the wheel over it or its bar; its scroll then stays within its content. Returns
	 * whether the mouse is over a scrollbar.
	 */
	static boolean scroll(ActorEntity[] components, int parentId, int x, int y) {
		int mouseX = MouseHandler.lastMouseX * -1854903895;
		int mouseY = MouseHandler.lastMouseY * -1733872219;
		boolean overScrollbar = false;
		for (ActorEntity component : components) {
			// A hidden layer's children are never reached, because children are only visited
			// through their parent.
			if (component == null || component.hidden || component.parentId * 866954779 != parentId) {
				continue;
			}
			int left = x + component.x * -278344495;
			int top = y + component.y * 1344029017;
			int height = component.getHeight();
			int content = component.scrollHeight * 871558989;
			// Only layers (type 0) with content taller than themselves scroll.
			if (component.type * 1917044539 == 0 && content > height) {
				int bar = left + component.getWidth();
				TlComparator.handleDragInput(component, bar, top, height, content, mouseX, mouseY, 0);
				// The scroll is clamped to 0..content - height: with content 300 and height 100 it
				// stays within 0..200.
				component.scrollY = Math.max(0, Math.min(content - height, component.scrollY * -1117844689)) * 1736973263;
				// The bar spans x from bar to bar + 15 and the layer's full height.
				overScrollbar |= mouseX >= bar && mouseX < bar + 16 && mouseY >= top && mouseY < top + height;
			}
			// Every shown component is searched for children, and its children are moved up by its
			// scroll.
			overScrollbar |= scroll(components, component.id * -117435851, left, top - component.scrollY * -1117844689);
		}
		return overScrollbar;
	}

	/**
	 * Whether the mouse is over the scene: inside the viewport the last frame drew, off the
	 * minimap, and over no drawn component (only layers, which draw nothing, let it through).
	 */
	static boolean inScene(ActorEntity hovered) {
		int mouseX = MouseHandler.lastMouseX * -1854903895 - FrameDrawer.MINIMAP_X;
		int mouseY = MouseHandler.lastMouseY * -1733872219 - FrameDrawer.MINIMAP_Y;
		// The minimap test is made relative to the minimap's top left corner.
		boolean overMinimap = mouseX >= 0 && mouseY >= 0 && mouseX < FrameDrawer.MINIMAP_SIZE && mouseY < FrameDrawer.MINIMAP_SIZE;
		return ClientPacket.mouseInViewport && !overMinimap && (hovered == null || hovered.type * 1917044539 == 0);
	}

	/**
	 * Adds the scene's entries at the mouse (x, y): the walk, then those of each entity the last
	 * frame picked under the mouse, in the order it picked them, each once.
	 */
	static void addSceneEntries(int x, int y) {
		// The walk is added first, so it ends up lowest in the menu.
		GeometryHelper.dispatchActions(x, y, 0);
		for (int i = 0; i < PacketWriter.pickedCount; i++) {
			long tag = PacketWriter.pickedTags[i];
			// The tag holds the view in bits 52 to 63 (4095 for the main view), the id from bit
			// 20, the type in bits 16 to 18, the plane in bits 14 and 15, tileY in bits 7 to 13
			// and tileX in bits 0 to 6.
			int viewId = (int) (tag >>> 52);
			AuthToken view = viewId == 4095 ? AuthToken.mainView : client.viewManager.getWorldView(viewId);
			// Only a tag equal to the one just before it is skipped.
			if (view == null || i > 0 && tag == PacketWriter.pickedTags[i - 1]) {
				continue;
			}
			int id = (int) (tag >>> 20);
			int type = (int) (tag >>> 16 & 7);
			int tileX = (int) (tag & 127);
			int tileY = (int) (tag >>> 7 & 127);
			if (type == Projection.PLAYER && EntityCache.findLink(view.playerTable, id) instanceof Player player) {
				KeyComparator.addPlayerMenuEntries(player, id, tileX, tileY, view.id * 1556374901, 0);
			} else if (type == Projection.NPC && EntityCache.findLink(view.npcTable, id) instanceof Npc npc) {
				MoverBase.addNpcMenuEntries(npc, id, tileX, tileY, view.id * 1556374901, 0);
			} else if (type <= Position.DECORATION) {
				addLocEntries(id, tileX, tileY, view.id * 1556374901);
			} else if (type == Projection.ITEM_PILE) {
				addItemEntries(view, (int) (tag >>> 14 & 3), tileX, tileY);
			}
		}
	}

	/**
	 * Adds the entries of each item on the tile, the last first so that the pile's top item's
	 * come last: its examine, then those of its definition's ground ops that its flags show.
	 */
	static void addItemEntries(AuthToken view, int plane, int x, int y) {
		EntityQueue items = view.groundItems[plane][x][y];
		// Walks backwards from the sentinel's prev. A tile with no queue adds nothing.
		for (LinkedNode node = items == null ? null : items.sentinel.prev; node != null && node != items.sentinel; node = node.prev) {
			GroundItem item = (GroundItem) node;
			CacheRegistry definition = CacheLookup.loadDefinition(item.getId(), 0);
			String name = TextColor.tag(0xff9040, (byte) 0) + definition.name;
			Packet.insertMenuItem(Strings.examineOption, name, ITEM_EXAMINE, item.getId(), x, y, -1, false, view.id * 1556374901, 0);
			// Ops are added from 4 down to 0, so op 0 ends up above the others and above the
			// examine added before them.
			for (int op = 4; op >= 0; op--) {
				// An op shows only when the definition names it and the item has its flag set.
				if (definition.primaryOptions[op] != null && item.isFlagSet(op, 658705791)) {
					Packet.insertMenuItem(definition.primaryOptions[op], name, ITEM_FIRST + op, item.getId(), x, y, -1, false, view.id * 1556374901, 0);
				}
			}
		}
	}

	/**
	 * Adds the entries of loc id on tile (x, y) of a view, when it can be interacted with: its
	 * ops, the first on top, then its examine.
	 */
	static void addLocEntries(int id, int x, int y, int viewId) {
		AmbientDefinition definition = AmbientDefinition.load(id);
		// With cullingFlags 0 the loc gets no entries at all, not even examine.
		if (definition.cullingFlags * 1243669917 == 0) {
			return;
		}
		String name = TextColor.tag(0x00ffff, (byte) 0) + definition.name;
		// Ops are added from 4 down to 0, so op 0 lands highest among the ops. The examine added
		// after them sits above all of them.
		for (int op = 4; op >= 0; op--) {
			if (definition.actions[op] != null) {
				Packet.insertMenuItem(definition.actions[op], name, LOC_OPS[op], id, x, y, -1, false, viewId, 0);
			}
		}
		Packet.insertMenuItem(Strings.examineOption, name, LOC_EXAMINE, id, x, y, -1, false, viewId, 0);
	}

	/**
	 * A key for the chat line: a typable character is added (up to CHAT_LENGTH), Backspace takes
	 * the last one off and Enter sends the line, a "::" command through the command handler, other
	 * text as public chat.
	 */
	static void typeChat(int key, char c) {
		String line = client.statusMessage;
		// Key -1 is a typed character. Once the line holds 80 characters, further ones are
		// dropped.
		if (key == -1 && CharFilter.isTypable(c, 0) && line.length() < CHAT_LENGTH) {
			client.statusMessage = line + c;
		} else if (key == BACKSPACE && !line.isEmpty()) {
			client.statusMessage = line.substring(0, line.length() - 1);
		} else if (key == ENTER && !line.isEmpty()) {
			// The line is cleared before it is handled.
			client.statusMessage = "";
			if (line.startsWith("::")) {
				// The "::" is stripped: "::abc" passes "abc" to the command handler.
				CommandProcessor.handleCommand(line.substring(2), (byte) -2);
			} else {
				client.packetWriter.send(ChatMessageEncoder.buildChatMessage(0, line, null, 0), (byte) 0);
			}
		}
	}

	/**
	 * Adds (when add is set) the menu entries of each visible component under the mouse in layer
	 * parentId (-1 for the top level), whose top left is at (x, y), in drawing order, so that the
	 * topmost component's entries come last; a layer's children are moved up by its scroll.
	 * Returns the topmost component, or null, and keeps its position in hoveredX and hoveredY.
	 */
	static ActorEntity addEntries(ActorEntity[] components, int parentId, int x, int y, boolean add) {
		int mouseX = MouseHandler.lastMouseX * -1854903895;
		int mouseY = MouseHandler.lastMouseY * -1733872219;
		ActorEntity topmost = null;
		for (ActorEntity component : components) {
			// Skipping a hidden component also skips its whole subtree.
			if (component == null || component.hidden || component.parentId * 866954779 != parentId) {
				continue;
			}
			int left = x + component.x * -278344495;
			int top = y + component.y * 1344029017;
			// Right and bottom edges are exclusive.
			if (mouseX < left || mouseY < top || mouseX >= left + component.getWidth() || mouseY >= top + component.getHeight()) {
				continue;
			}
			int id = component.id * -117435851;
			// The loop is skipped when add is false or there are no options. Ops run from last to
			// first, so op 1 ends up highest; the identifier counts ops from 1.
			for (int op = component.options == null || !add ? 0 : component.options.length; op > 0; op--) {
				if (component.options[op - 1] != null && !component.options[op - 1].isEmpty()) {
					Packet.insertMenuItem(component.options[op - 1], component.label, COMPONENT_OP, op, -1, id, -1, false, -1, 0);
				}
			}
			// A non-zero target mask adds the use-on entry under the component's target verb.
			int targets = Resources.toInt(BitUtil2.getFlags(component, 0), 0);
			if (targets != 0 && add) {
				Packet.insertMenuItem(component.targetVerb, component.label, COMPONENT_TARGET, targets, -1, id, -1, false, -1, 0);
			}
			// The recursion also runs when add is false, so that the topmost component is still
			// found.
			ActorEntity child = addEntries(components, id, left, top - component.scrollY * -1117844689, add);
			// A later sibling under the mouse replaces an earlier one, and a hovered child is
			// preferred over its parent.
			topmost = child != null ? child : component;
			// When a child was found, the deeper call has already stored its position.
			if (child == null) {
				hoveredX = left;
				hoveredY = top;
			}
		}
		return topmost;
	}

	/**
	 * Carries out menu entry index (an opcode lowered by 2000 as the opcode itself): a component's
	 * op through its sender, a component used on things becomes the selection that the menu's
	 * target entries name, a walk goes to the ground under its screen point, an NPC's or a loc's
	 * op or examine and an item's examine are sent as the menu action they are, and an item's op
	 * walks to its tile and is sent so.
	 */
	static void choose(int index) {
		Menu menu = client.menu;
		// Opcode 2057 is carried out as 57, which is COMPONENT_OP.
		int opcode = menu.opcodes[index] >= 2000 ? menu.opcodes[index] - 2000 : menu.opcodes[index];
		if (opcode == COMPONENT_OP || opcode == COMPONENT_OP_LOW) {
			ModelSet.sendModelEvent(menu.identifiers[index], menu.arguments2[index], menu.arguments1[index], menu.itemIds[index], menu.targets[index], (byte) 0);
		} else if (opcode == COMPONENT_TARGET) {
			ScriptState.applySceneState(menu.arguments2[index], menu.arguments1[index], menu.identifiers[index], menu.itemIds[index], -700000000);
			// The verb and name are kept for the target entries to show.
			client.selectedSpellAction = menu.options[index];
			client.selectedSpellName = menu.targets[index];
		} else if (opcode == WALK) {
			walk(menu.arguments1[index], menu.arguments2[index]);
		} else if (opcode >= NPC_FIRST && opcode <= NPC_LAST || opcode == NPC_EXAMINE || opcode == ITEM_EXAMINE
				|| opcode >= LOC_OPS[0] && opcode <= LOC_OPS[3] || opcode == LOC_OPS[4] || opcode == LOC_EXAMINE) {
			// LOC_OPS[0] to LOC_OPS[3] are tested as the range 3 to 6. LOC_OPS[4] (1001) is tested
			// on its own because it is not next to them.
			NameEntry.sendMenuPacket(ClientHolder.client, opcode);
		} else if (opcode >= ITEM_FIRST && opcode <= ITEM_LAST) {
			// The destination is set to the item's tile before the packet is sent.
			client.setDestination(menu.arguments1[index], menu.arguments2[index], 0, 0);
			NameEntry.sendMenuPacket(ClientHolder.client, opcode);
		}
	}

	/**
	 * Walks to the tile of the top-level view whose ground is under the screen point (x, y), seen
	 * from the camera the last frame was drawn from.
	 */
	static void walk(int x, int y) {
		// The pitch used is never below followHeight / 256: 76800 >> 8 gives 300.
		int pitch = Math.max(client.cameraPitch * -182314459, client.followHeight * 557869165 >> 8);
		Vector3 ground = SpriteArchive.screenToWorld(AuthToken.mainView, pitch, StringSetting.counter * -1003238733, TextEditor.lineIndex * -1062572077,
				CameraState.cameraY * 1065097567, x, y, Renderer.getZoom(), (byte) 0);
		if (ground != null) {
			// 128 world units make a tile: x 1000 >> 7 is tile 7. No ground under the point means
			// no walk.
			client.setDestination((int) ground.x >> 7, (int) ground.z >> 7, 0, 0);
			// Released only after x and z are read; the vector must not be used afterwards.
			ground.release(0);
		}
	}
}
