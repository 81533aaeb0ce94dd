/*
 * Keeps one ActorEntity as the active menu and feeds key presses, key releases and typed
 * characters to the TextEditor widget that the menu exposes. Press handlers check the menu's
 * KeyBindings. Codes 81 and 82 raise the Ctrl and Shift flags, and other handled codes go through
 * handleKeyInput, which edits the text, moves the cursor or submits the entry. Submits and focus
 * changes send an ActionPacket through getSessionContext, with the menu as target and an argument
 * array taken from its MenuEntry. Switching menus with setMenu or setTarget closes the old menu
 * through closeMenuChecked before focusing the new one's root entry widget. Many methods take a
 * guard value and throw IllegalStateException when it crosses a fixed threshold; the callers in
 * this class pass values that stay clear of it.
 */
package unnamed;

import java.awt.event.WindowEvent;

/**
 * Tracks the Shift and Ctrl state and routes key and character input to the widget of the current
 * menu, which holds at most one ActorEntity at a time.
 */
public class KeyInputHandler implements KeyHandler {

	static final int DEFAULT_SIZE = 12;

	/**
	 * If the shift key is pressed down.
	 */
	boolean shiftDown = false;

	/**
	 * If the control key is pressed down.
	 */
	boolean ctrlDown = false;

	/**
	 * The current input target which this input handler is handling input for.
	 */
	ActorEntity menu = null;

	/**
	 * Closes the current menu and performs the bound callback if its widget was focused.
	 */
	public void closeMenu() {
		// With no menu there is nothing to close, and no packet is sent.
		if (null == this.menu) {
			return;
		}

		// cache the menu entry and the target
		MenuEntry entry = this.menu.getMenuEntry(1873641026);
		// The target is captured before menu is cleared because the callback packet below still
		// needs it as its target.
		ActorEntity target = this.menu;

		// clear the current menu
		this.menu = null;

		// abort if there was no entry
		if (null == entry) {
			return;
		}

		// A callback is sent only when the widget still has focus and focusArgs is non-null; the
		// widget is unfocused in either case.
		if (entry.widget.isFocused(1379529505)) {
			if (null != entry.focusArgs) {
				// execute the callback
				ActionPacket unused = new ActionPacket();
				unused.setTarget(target, -1797478309);
				unused.setArguments(entry.focusArgs, -193078829);
				// getSessionContext ignores its byte argument, so every send in this class goes to
				// client.session.
				getSessionContext((byte) 20).send(unused);
			}
		}

		// unfocus the entry's widget
		TextEditor.setFocusedOf(entry.widget, false, -1681721606);
	}

	/**
	 * Gets the current menu for this input handler.
	 *
	 * @return the menu.
	 */
	public ActorEntity getMenu(int unused) {
		// Returns the field as it stands, and the int argument is ignored; null means no menu is
		// active.
		try {
			return menu;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.ai(" + ')');
		}
	}

	/**
	 * Dispatches a key press on the widget of the current menu.
	 *
	 * @param context
	 *            The key input handler.
	 * @param auxData
	 *            The key code.
	 * @return true if the key was handled.
	 */
	public static boolean dispatchWidgetKey(KeyInputHandler context, int auxData) {
		// abort if we have no menu
		if (null == context.menu) {
			return false;
		}


		// get the widget node
		TextEditor child = context.menu.getWidget(-1251489265);

		// Once the widget is present and enabled, every listed code returns true, even when the
		// modifier test fails and nothing changes; unlisted codes and a missing or disabled widget
		// fall through to false.
		if (null != child && TextEditor.isEnabledOf(child, -265193924)) {

			switch (auxData) {

				// Code 13 closes through closeMenuChecked, which may send the focus callback
				// before unfocusing the widget.
				case 13:
					context.closeMenuChecked(-2047129927);
					return true;

				case 48:
					// For codes 48, 65, 66 and 67 Shift is required; without it the key does
					// nothing but is still reported as handled.
					if (context.shiftDown) {
						child.selectAll(-873877870);
					}
					return true;


				case 65:
					if (context.shiftDown) {
						TextEditor.cutOf(child, ConstantsHolder.platform.getClipboard((byte) 1), -324385424);
					}
					return true;

				case 66:
					if (context.shiftDown) {
						child.copy(SpriteMasks.clipboard(2132983232), 148279178);
					}
					return true;

				case 67:
					if (context.shiftDown) {
						child.paste(ConstantsHolder.platform.getClipboard((byte) 1), -453512179);
					}
					return true;
				case 84:

					// Code 84 with submit mode 0 always inserts character 10. Otherwise the entry
					// is submitted unless Ctrl is held on a multiline widget, which inserts
					// character 10 instead. Example: submit mode 1 with Ctrl up sends a packet
					// with submitArgs and closes the menu.
					if (child.getSubmitMode((byte) -5) == 0) {
						TextEditor.typeCharOf(child, 10, -980106113);
						return true;
					}

					if (!context.ctrlDown || !child.isMultiline((byte) 7)) {
						MenuEntry callbackHost = context.menu.getMenuEntry(944901984);
						ActionPacket unused = new ActionPacket();

						// The packet is built and sent before closeMenuChecked because closing
						// sets menu to null. Closing can then send a second packet, carrying
						// focusArgs, if the widget was focused.
						unused.setTarget(context.menu, -1740080322);
						unused.setArguments(callbackHost.submitArgs, -193078829);

						// dispatch the action packet
						getSessionContext((byte) 32).send(unused);
						context.closeMenuChecked(-2013506634);
					} else {
						TextEditor.typeCharOf(child, 10, -980106113);
					}

					return true;

				case 85:
					// For codes 85 and 101 Shift picks whole-word deletion over a single
					// character. For codes 96 through 105 Shift picks the word, text or view
					// variant, and ctrlDown is passed through to the widget call.
					if (context.shiftDown) {
						child.deleteWordBefore(245394389);
					} else {
						child.deleteCharBefore(-1306533493);
					}
					return true;

				case 96:
					if (context.shiftDown) {
						child.moveWordLeft(context.ctrlDown, 2104415526);
					} else {
						TextEditor.moveLeft(child, context.ctrlDown, -2028479679);
					}
					return true;

				case 97:
					if (context.shiftDown) {
						child.moveWordRight(context.ctrlDown, 1667107216);
					} else {
						child.moveRight(context.ctrlDown, 1312716043);
					}
					return true;

				case 98:
					if (context.shiftDown) {
						child.scrollUp(348685703);
					} else {
						child.moveUp(context.ctrlDown, (byte) 114);
					}
					return true;

				case 99:
					if (context.shiftDown) {
						TextEditor.scrollPageDownOf(child, (byte) 1);
					} else {
						child.moveDown(context.ctrlDown, 2107308918);
					}
					return true;

				case 101:
					if (context.shiftDown) {
						child.deleteWordAfter(1126613400);
					} else {
						child.deleteCharAfter(-2055642575);
					}
					return true;

				case 102:
					if (context.shiftDown) {
						child.moveToTextStart(context.ctrlDown, 65535);

					} else {
						child.moveToLineStart(context.ctrlDown, 91529368);
					}
					return true;

				case 103:
					if (context.shiftDown) {
						child.moveToTextEnd(context.ctrlDown, (byte) -8);
					} else {
						TextEditor.moveToLineEndOf(child, context.ctrlDown, -1414337140);
					}
					return true;

				case 104:
					if (context.shiftDown) {
						TextEditor.jumpToViewTop(child, context.ctrlDown, (byte) 0);
					} else {
						child.pageUp(context.ctrlDown, (byte) 81);
					}
					return true;

				case 105:
					if (context.shiftDown) {
						TextEditor.moveToViewBottomOf(child, context.ctrlDown, (byte) 1);
					} else {
						TextEditor.pageDownOf(child, context.ctrlDown, (byte) 22);
					}
					return true;

			}
		}

		return false;
	}

	/**
	 * Closes the current menu and performs a callback if it should be performed.
	 */

	public void closeMenuChecked(int unused) {
		// Shares closeMenu's flow, but the argument also acts as a guard and any RuntimeException
		// is wrapped.
		try {
			if (null == this.menu) {
				return;
			}

			MenuEntry entry = this.menu.getMenuEntry(1082999827);
			ActorEntity target = this.menu;

			// menu is cleared before the entry test, so a menu without an entry is still dropped.
			this.menu = null;

			if (null == entry) {
				// Any argument at or above -1854903895 throws here and in the focused branch.
				// Callers in this class pass values such as -2047129927, which lie below it, so
				// the check passes.
				if (unused >= -1854903895) {
					throw new IllegalStateException();
				}
				return;
			}

			if (entry.widget.isFocused(-1497617602)) {
				if (unused >= -1854903895) {
					throw new IllegalStateException();
				}

				if (null != entry.focusArgs) {
					ActionPacket action = new ActionPacket();
					action.setTarget(target, -1599421446);
					action.setArguments(entry.focusArgs, -193078829);
					getSessionContext((byte) -26).send(action);
				}
			}


			TextEditor.setFocusedOf(entry.widget, false, -1951830442);

		} catch (RuntimeException e) {
			// Every RuntimeException, including the guard's IllegalStateException, leaves through
			// ExceptionWrapper.wrapException tagged with this method's label.
			throw ExceptionWrapper.wrapException(e, "kv.au(" + ')');
		}
	}

	/**
	 * Uses the same key table as dispatchWidgetKey, with identical handling of code 84, Shift and
	 * Ctrl; only the constant arguments passed to the widget calls differ.
	 */
	public static boolean dispatchKeyCodes(KeyInputHandler context, int auxData) {
		// abort if we have no menu
		if (null == context.menu) {
			return false;
		}


		// get the widget node
		TextEditor child = context.menu.getWidget(-1393093339);

		if (null != child && TextEditor.isEnabledOf(child, -1892425377)) {
			switch (auxData) {

				case 13:
					context.closeMenuChecked(-1917143419);
					return true;

				case 48:
					if (context.shiftDown) {
						child.selectAll(-1723686984);
					}
					return true;


				case 65:
					if (context.shiftDown) {
						TextEditor.cutOf(child, ConstantsHolder.platform.getClipboard((byte) 1), -1237885955);
					}
					return true;

				case 66:
					if (context.shiftDown) {
						child.copy(SpriteMasks.clipboard(2133916411), 805063438);
					}
					return true;

				case 67:
					if (context.shiftDown) {
						child.paste(ConstantsHolder.platform.getClipboard((byte) 1), -453512179);
					}
					return true;
				case 84:

					if (child.getSubmitMode((byte) 62) == 0) {
						TextEditor.typeCharOf(child, 10, -980106113);
						return true;
					}

					if (!context.ctrlDown || !child.isMultiline((byte) 7)) {
						MenuEntry callbackHost = context.menu.getMenuEntry(1703965493);
						ActionPacket unused = new ActionPacket();

						unused.setTarget(context.menu, -1844095195);
						unused.setArguments(callbackHost.submitArgs, -193078829);

						// dispatch the action packet
						getSessionContext((byte) 78).send(unused);
						context.closeMenuChecked(-2029546433);
					} else {
						TextEditor.typeCharOf(child, 10, -980106113);
					}

					return true;

				case 85:
					if (context.shiftDown) {
						child.deleteWordBefore(1401899436);
					} else {
						child.deleteCharBefore(1791314399);
					}
					return true;

				case 96:
					if (context.shiftDown) {
						child.moveWordLeft(context.ctrlDown, 2144807625);
					} else {
						TextEditor.moveLeft(child, context.ctrlDown, -1840931911);
					}
					return true;

				case 97:
					if (context.shiftDown) {
						child.moveWordRight(context.ctrlDown, -949366926);
					} else {
						child.moveRight(context.ctrlDown, 1595258680);
					}
					return true;

				case 98:
					if (context.shiftDown) {
						child.scrollUp(2023891037);
					} else {
						child.moveUp(context.ctrlDown, (byte) 114);
					}
					return true;

				case 99:
					if (context.shiftDown) {
						TextEditor.scrollPageDownOf(child, (byte) 1);
					} else {
						child.moveDown(context.ctrlDown, 2130430823);
					}
					return true;

				case 101:
					if (context.shiftDown) {
						child.deleteWordAfter(827853483);
					} else {
						child.deleteCharAfter(-2009576370);
					}
					return true;

				case 102:
					if (context.shiftDown) {
						child.moveToTextStart(context.ctrlDown, 65535);

					} else {
						child.moveToLineStart(context.ctrlDown, 91529368);
					}
					return true;

				case 103:
					if (context.shiftDown) {
						child.moveToTextEnd(context.ctrlDown, (byte) -42);
					} else {
						TextEditor.moveToLineEndOf(child, context.ctrlDown, -1414337140);
					}
					return true;

				case 104:
					if (context.shiftDown) {
						TextEditor.jumpToViewTop(child, context.ctrlDown, (byte) 0);
					} else {
						child.pageUp(context.ctrlDown, (byte) 84);
					}
					return true;

				case 105:
					if (context.shiftDown) {
						TextEditor.moveToViewBottomOf(child, context.ctrlDown, (byte) 1);
					} else {
						TextEditor.pageDownOf(child, context.ctrlDown, (byte) 31);
					}
					return true;

			}
		}

		return false;
	}

	/**
	 * Acts only while a menu with key bindings is active. A guard of zero or below throws when
	 * there is no menu or no bindings. It also throws after a handled key, and by then
	 * handleKeyInput has already changed the widget.
	 */
	@Override
	public boolean keyPressed(int keyCode, byte guard) {
		try {
			// abort if we have no menu or any bindings
			if (menu == null) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				return false;
			}

			KeyBindings keybindings = menu.getKeyBindings((short) 30757);

			if (null == keybindings) {
				if (guard <= 0) {
					throw new IllegalStateException();
				}
				return false;
			}

			// handle specific keys
			if (keybindings.handlesKey(keyCode, 1045777798)) {
				// The Ctrl and Shift flags are raised only when the bindings handle codes 81 and
				// 82. The release methods clear them whatever the bindings say.
				switch (keyCode) {
					case 81: // 'CTRL'
						ctrlDown = true;
						break;
					case 82: // 'SHIFT'
						shiftDown = true;
						break;
					default:
						// check if the key press should perform an action
						if (handleKeyInput(this, keyCode, (short) -24158)) {
							if (guard <= 0) {
								throw new IllegalStateException();
							}
							AudioUtil.notifyInputChanged(menu, (byte) -32);
						}
						break;
				}
			}

			// The result comes from the bindings' consume rule and does not depend on whether the
			// key changed anything.
			return KeyBindings.consumesKey(keybindings, keyCode, -2137987806);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.ac(" + ')');
		}
	}

	/**
	 * Uses the same key table and code 84 handling as dispatchWidgetKey, reading the modifier
	 * flags from handler.
	 */
	public static boolean dispatchKeyAction(KeyInputHandler handler, int keyCode) {
		if (null == handler.menu) {
			return false;
		}

		TextEditor widget = handler.menu.getWidget(-1925395176);

		if (null != widget && TextEditor.isEnabledOf(widget, -727714144)) {
			switch (keyCode) {

				case 13:
					handler.closeMenuChecked(-2084990534);
					return true;

				case 48:
					if (handler.shiftDown) {
						widget.selectAll(-1411596943);
					}
					return true;


				case 65:
					if (handler.shiftDown) {
						TextEditor.cutOf(widget, ConstantsHolder.platform.getClipboard((byte) 1), -907729709);
					}
					return true;

				case 66:
					if (handler.shiftDown) {
						widget.copy(SpriteMasks.clipboard(2147051128), 888798329);
					}
					return true;

				case 67:
					if (handler.shiftDown) {
						widget.paste(ConstantsHolder.platform.getClipboard((byte) 1), -453512179);
					}
					return true;
				case 84:

					if (widget.getSubmitMode((byte) 30) == 0) {
						TextEditor.typeCharOf(widget, 10, -980106113);
						return true;
					}

					if (!handler.ctrlDown || !widget.isMultiline((byte) 7)) {
						MenuEntry callbackHost = handler.menu.getMenuEntry(738196713);
						ActionPacket unused = new ActionPacket();

						unused.setTarget(handler.menu, -1892334833);
						unused.setArguments(callbackHost.submitArgs, -193078829);

						// dispatch the action packet
						getSessionContext((byte) 97).send(unused);
						handler.closeMenuChecked(-2044362535);
					} else {
						TextEditor.typeCharOf(widget, 10, -980106113);
					}

					return true;

				case 85:
					if (handler.shiftDown) {
						widget.deleteWordBefore(1302688921);
					} else {
						widget.deleteCharBefore(1291777718);
					}
					return true;

				case 96:
					if (handler.shiftDown) {
						widget.moveWordLeft(handler.ctrlDown, 2131576151);
					} else {
						TextEditor.moveLeft(widget, handler.ctrlDown, -1913512265);
					}
					return true;

				case 97:
					if (handler.shiftDown) {
						widget.moveWordRight(handler.ctrlDown, -1542435977);
					} else {
						widget.moveRight(handler.ctrlDown, 363498870);
					}
					return true;

				case 98:
					if (handler.shiftDown) {
						widget.scrollUp(287217919);
					} else {
						widget.moveUp(handler.ctrlDown, (byte) 114);
					}
					return true;

				case 99:
					if (handler.shiftDown) {
						TextEditor.scrollPageDownOf(widget, (byte) 1);
					} else {
						widget.moveDown(handler.ctrlDown, 2115492082);
					}
					return true;

				case 101:
					if (handler.shiftDown) {
						widget.deleteWordAfter(1732153527);
					} else {
						widget.deleteCharAfter(-2095586370);
					}
					return true;

				case 102:
					if (handler.shiftDown) {
						widget.moveToTextStart(handler.ctrlDown, 65535);

					} else {
						widget.moveToLineStart(handler.ctrlDown, 91529368);
					}
					return true;

				case 103:
					if (handler.shiftDown) {
						widget.moveToTextEnd(handler.ctrlDown, (byte) 2);
					} else {
						TextEditor.moveToLineEndOf(widget, handler.ctrlDown, -1414337140);
					}
					return true;

				case 104:
					if (handler.shiftDown) {
						TextEditor.jumpToViewTop(widget, handler.ctrlDown, (byte) 0);
					} else {
						widget.pageUp(handler.ctrlDown, (byte) 39);
					}
					return true;

				case 105:
					if (handler.shiftDown) {
						TextEditor.moveToViewBottomOf(widget, handler.ctrlDown, (byte) 1);
					} else {
						TextEditor.pageDownOf(widget, handler.ctrlDown, (byte) 111);
					}
					return true;

			}
		}

		return false;
	}

	public static void resetState(ClientState.WorldMap api) {
		if (api == null) {
			api.validate();
		}
		api.background = -307638786;

	}

	/**
	 * Closes the current menu and performs the bound callback if its widget was focused.
	 */
	public void closeTab() {
		// Identical to closeMenu except for the constant arguments passed to the calls.
		if (null == this.menu) {
			return;
		}

		// cache the menu entry and the target
		MenuEntry entry = this.menu.getMenuEntry(1166079879);
		ActorEntity target = this.menu;

		// clear the current menu
		this.menu = null;

		// abort if there was no entry
		if (null == entry) {
			return;
		}

		if (entry.widget.isFocused(-1450165413)) {
			if (null != entry.focusArgs) {
				// execute the callback
				ActionPacket action = new ActionPacket();
				action.setTarget(target, -1543891425);
				action.setArguments(entry.focusArgs, -193078829);
				getSessionContext((byte) 35).send(action);
			}
		}

		// unfocus the entry's widget
		TextEditor.setFocusedOf(entry.widget, false, -1810194372);
	}

	/**
	 * Makes target the active menu. On the non-null path a guard byte of zero or below throws
	 * before any state changes. A null target skips the guard and just closes the current menu.
	 */
	public void setMenu(ActorEntity target, byte unused) {
		try {
			if (target != null) {
				if (unused <= 0) {
					throw new IllegalStateException();
				}
				// A different target first closes the old menu, which sends its focus callback if
				// its widget was focused, and then stores the new menu. Setting the same target
				// again skips the close.
				if (menu != target) {
					if (unused <= 0) {
						throw new IllegalStateException();
					}
					// call the closing handler
					closeMenuChecked(-2100068024);


					// store the new menu
					menu = target;
				}

				// get the root entry
				MenuEntry entry = target.getMenuEntry(1244947296);
				if (null != entry) {
					if (unused <= 0) {
						throw new IllegalStateException();
					}
					// The focus packet is sent only when the widget goes from unfocused to
					// focused. Calling again with a menu whose widget is already focused sends
					// nothing extra, though setFocusedOf still runs.
					if (!entry.widget.isFocused(1151470094)) {
						if (unused <= 0) {
							throw new IllegalStateException();
						}
						if (entry.focusArgs != null) {
							if (unused <= 0) {
								throw new IllegalStateException();
							}
							ActionPacket action = new ActionPacket();
							action.setTarget(target, -1596328938);
							action.setArguments(entry.focusArgs, -193078829);
							getSessionContext((byte) -48).send(action);

						}
					}
					// focus the root entry's widget
					TextEditor.setFocusedOf(entry.widget, true, -1909681807);
				}

			} else {
				// call the closing handler
				closeMenuChecked(-2091912495);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.ag(" + ')');
		}
	}

	/**
	 * These focus and lifecycle callbacks change no state and always return false.
	 */
	@Override
	public boolean setFocusLost(boolean isFocus, int unused) {
		try {
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.af(" + ')');
		}
	}

	/**
	 * Always returns false, whatever the argument.
	 */
	@Override
	public boolean setPaused(boolean isFocus) {
		return false;
	}

	/**
	 * Always returns false, whatever the argument.
	 */
	@Override
	public boolean setActive(boolean isExit) {
		return false;
	}

	/**
	 * Inserts a typed character into the active widget. It returns false when there is no menu,
	 * the character fails CharFilter.isTypable, the widget is missing or disabled, or the bindings
	 * are null; otherwise consumesChar decides. A guard of 889879650 or more throws at several
	 * points along the way.
	 */
	@Override
	public boolean typeCharacter(char keyChar, int unused) {
		try {
			if (menu == null) {
				if (unused >= 889879650) {
					throw new IllegalStateException();
				}
				return false;
			}

			if (!CharFilter.isTypable(keyChar, -1404660778)) {
				if (unused >= 889879650) {
					throw new IllegalStateException();
				}
				return false;
			}

			TextEditor child = menu.getWidget(-1648043686);

			if (null != child) {
				if (unused >= 889879650) {
					throw new IllegalStateException();
				}

				if (TextEditor.isEnabledOf(child, 587069791)) {
					KeyBindings keybindings = menu.getKeyBindings((short) 16663);

					if (keybindings == null)
						return false;

					// insert the typed character if the bindings allow it
					if (keybindings.handlesChar(keyChar, (byte) 4) && TextEditor.typeCharOf(child, keyChar, -980106113)) {
						if (unused >= 889879650) {
							throw new IllegalStateException();
						}
						AudioUtil.notifyInputChanged(menu, (byte) 14);
					}

					// The return value depends only on the bindings, so a character can be
					// reported consumed even when nothing was inserted.
					return KeyBindings.consumesChar(keybindings, keyChar, (short) 25727);
				}
			}
			return false;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.ah(" + ')');
		}
	}

	/**
	 * Follows the same flow as setMenu, without the guard byte or exception wrapping.
	 */
	public void setTarget(ActorEntity target) {
		if (target != null) {
			if (menu != target) {
				// call the closing handler
				closeMenuChecked(-1916362163);

				// store the new menu
				menu = target;
			}
			// get the root entry
			MenuEntry entry = target.getMenuEntry(1717678586);
			if (null != entry) {

				// Both conditions are tested together. A packet goes out only for an unfocused
				// widget with focusArgs, and the widget is focused either way.
				if (!entry.widget.isFocused(-1367111931) && entry.focusArgs != null) {
					ActionPacket action = new ActionPacket();
					action.setTarget(target, -1858168137);
					action.setArguments(entry.focusArgs, -193078829);
					getSessionContext((byte) 46).send(action);

				}

				// focus the root entry's widget
				TextEditor.setFocusedOf(entry.widget, true, -665270314);
			}

		} else {
			// call the closing handler
			closeMenuChecked(-1972404043);
		}
	}

	/**
	 * Returns client.session on each call; the byte argument has no effect.
	 */
	public static SessionContext getSessionContext(byte b) {
		try {
			return client.session;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.ih(" + ')');
		}


	}

	/**
	 * Closes the current menu and performs the bound callback if its widget was focused.
	 */
	public void closeOverlay() {
		if (null == this.menu) {
			return;
		}

		// cache the menu entry and the target
		MenuEntry entry = this.menu.getMenuEntry(1864386012);
		ActorEntity target = this.menu;

		// clear the current menu
		this.menu = null;

		// abort if there was no entry
		if (null == entry) {
			return;
		}

		if (entry.widget.isFocused(-2083081037)) {
			if (null != entry.focusArgs) {
				// execute the callback
				ActionPacket action = new ActionPacket();
				action.setTarget(target, -1811573904);
				action.setArguments(entry.focusArgs, -193078829);
				getSessionContext((byte) 40).send(action);
			}
		}

		// unfocus the entry's widget
		TextEditor.setFocusedOf(entry.widget, false, -1031074481);
	}

	/**
	 * Static form of the key table used by the press handlers. A guard of 6600 or more throws on
	 * the no-menu path and in many branches after the menu is found; the press handlers pass
	 * negative shorts. Code 84 returns early after inserting character 10 when submit mode is 0 or
	 * when Ctrl is held on a multiline widget; every other path through code 84 submits.
	 */
	public static boolean handleKeyInput(KeyInputHandler handler, int keyCode, short guard) {
		if (handler != null) {
			try {
				// abort if we have no menu
				if (null == handler.menu) {
					if (guard >= 6600) {
						throw new IllegalStateException();
					}
					return false;
				}


				// get the widget node
				TextEditor child = handler.menu.getWidget(-1171581020);

				if (null != child) {
					if (guard >= 6600) {
						throw new IllegalStateException();
					}
					if (TextEditor.isEnabledOf(child, -1533135556)) {
						switch (keyCode) {

							case 13:
								handler.closeMenuChecked(-1930095221);
								return true;

							case 48:
								if (handler.shiftDown) {
									child.selectAll(-1059305452);
								}
								return true;


							case 65:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									TextEditor.cutOf(child, ConstantsHolder.platform.getClipboard((byte) 1), -359309368);
								}
								return true;

							case 66:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.copy(SpriteMasks.clipboard(2141676535), 1568246586);
								}
								return true;

							case 67:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.paste(ConstantsHolder.platform.getClipboard((byte) 1), -453512179);
								}
								return true;
							case 84:

								if (child.getSubmitMode((byte) -19) == 0) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									TextEditor.typeCharOf(child, 10, -980106113);
									return true;
								}

								if (handler.ctrlDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									if (child.isMultiline((byte) 7)) {
										if (guard >= 6600) {
											throw new IllegalStateException();
										}
										TextEditor.typeCharOf(child, 10, -980106113);
										return true;
									}
								}

								// The submit packet takes handler.menu as target before
								// closeMenuChecked clears it, so the order of these lines matters.
								MenuEntry callbackHost = handler.menu.getMenuEntry(1871965186);
								ActionPacket unused = new ActionPacket();

								unused.setTarget(handler.menu, -2100073904);
								unused.setArguments(callbackHost.submitArgs, -193078829);

								// dispatch the action packet
								getSessionContext((byte) -23).send(unused);
								handler.closeMenuChecked(-2049642195);

								return true;

							case 85:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.deleteWordBefore(557289611);
								} else {
									child.deleteCharBefore(753936220);
								}
								return true;

							case 96:
								if (handler.shiftDown) {
									child.moveWordLeft(handler.ctrlDown, 2036051392);
								} else {
									TextEditor.moveLeft(child, handler.ctrlDown, -1813514284);
								}
								return true;

							case 97:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.moveWordRight(handler.ctrlDown, 1277961166);
								} else {
									child.moveRight(handler.ctrlDown, 1831196502);
								}
								return true;

							case 98:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.scrollUp(1154747926);
								} else {
									child.moveUp(handler.ctrlDown, (byte) 114);
								}
								return true;

							case 99:
								if (handler.shiftDown) {
									TextEditor.scrollPageDownOf(child, (byte) 1);
								} else {
									child.moveDown(handler.ctrlDown, 1946033630);
								}
								return true;

							case 101:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.deleteWordAfter(1573897820);
								} else {
									child.deleteCharAfter(-2001252448);
								}
								return true;

							case 102:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									child.moveToTextStart(handler.ctrlDown, 65535);
								} else {
									child.moveToLineStart(handler.ctrlDown, 91529368);
								}
								return true;

							case 103:
								if (handler.shiftDown) {
									child.moveToTextEnd(handler.ctrlDown, (byte) -100);
								} else {
									TextEditor.moveToLineEndOf(child, handler.ctrlDown, -1414337140);
								}
								return true;

							case 104:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									TextEditor.jumpToViewTop(child, handler.ctrlDown, (byte) 0);
								} else {
									child.pageUp(handler.ctrlDown, (byte) 44);
								}
								return true;

							case 105:
								if (handler.shiftDown) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									TextEditor.moveToViewBottomOf(child, handler.ctrlDown, (byte) 1);
								} else {
									TextEditor.pageDownOf(child, handler.ctrlDown, (byte) 102);
								}
								return true;

						}
					}
					// Reached when the widget is disabled or the code is not in the table; after
					// the guard check the method returns false.
					if (guard >= 6600) {
						throw new IllegalStateException();
					}
				}

				return false;

			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "kv.aq(" + ')');
			}
		} else {
			return handler.processKey(keyCode, guard);
		}
	}

	/**
	 * Closes the current menu and performs the bound callback if its widget was focused.
	 */
	public void closeDialog() {
		// Identical to closeMenu except for the constant arguments passed to the calls.
		if (null == this.menu) {
			return;
		}

		// cache the menu entry and the target
		MenuEntry entry = this.menu.getMenuEntry(1377357081);
		ActorEntity target = this.menu;

		// clear the current menu
		this.menu = null;

		// abort if there was no entry
		if (null == entry) {
			return;
		}

		if (entry.widget.isFocused(939078385)) {
			if (null != entry.focusArgs) {
				// execute the callback
				ActionPacket action = new ActionPacket();
				action.setTarget(target, -1747877523);
				action.setArguments(entry.focusArgs, -193078829);
				getSessionContext((byte) -123).send(action);
			}
		}

		// unfocus the entry's widget
		TextEditor.setFocusedOf(entry.widget, false, -1170463879);
	}

	/**
	 * Runs the same checks and insertion as typeCharacter, without the guard or exception
	 * wrapping.
	 */
	@Override
	public boolean typeChar(char keyChar) {
		if (menu == null) {
			return false;
		} else if (CharFilter.isTypable(keyChar, -1953348119)) {
			TextEditor child = menu.getWidget(-1418045591);

			if (null != child && TextEditor.isEnabledOf(child, -510663806)) {
				KeyBindings keybindings = menu.getKeyBindings((short) 25225);

				if (keybindings == null)
					return false;

				// insert the typed character if the bindings allow it
				if (keybindings.handlesChar(keyChar, (byte) 4) && TextEditor.typeCharOf(child, keyChar, -980106113))
					AudioUtil.notifyInputChanged(menu, (byte) 63);

				return KeyBindings.consumesChar(keybindings, keyChar, (short) 26922);
			}

		}
		return false;
	}

	/**
	 * Adds model to renderContext's scene at a point offset from the map center along angle. The
	 * offset distance, size, comes from the viewport height and field of view and never drops
	 * below 512; if the expression gives 300, size is 512. x subtracts the sine times size, and y
	 * subtracts the cosineFixed result times size divided by 65536. The tag from
	 * Projection.packTag is built from the tile coordinates of x and y and from the context's
	 * plane and id.
	 */
	static void drawOverlay(AuthToken renderContext, int angle, Packet model, int unused) {
		try {
			float scaler = client.viewportHeight * -1930198835 / 334.0F;
			int size = Math.max(512, (int) (1400.0F - 4.0F * (client.viewportFov * 266199759) / scaler));
			// offset from the camera position along the given angle
			int x = client.mapCenterX * -43096211 - (int) (TrigUtil.sine(angle, (byte) 9) * size);
			int y = client.mapCenterY * 2125579783 - (int) (size * (TrigTable.cosineFixed(angle, -2089614392) / 65536.0));
			long info = Projection.packTag(renderContext.plane * 267563645, MathUtil.toTileCoord(x, (byte) 0), MathUtil.toTileCoord(y, (byte) 0), 5, false, -1, renderContext.id * 1556374901, (byte) 82);
			renderContext.scene.addModel(renderContext.plane * 267563645, x, y, client.cameraZ * 871036229, 60, model, angle, info, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.in(" + ')');
		}

	}

	/**
	 * Counts the elements equal to target in the index range from (inclusive) to to (exclusive) of
	 * container. Int and long arrays compare primitive values; other kinds compare references,
	 * then equals. A guard of exactly -776198831 throws at many points.
	 */
	public static int countMatches(PackedArray container, Object target, int from, int to, int guard) {
		try {
			int matches;

			if (from < 0) {
				if (guard == -776198831) {
					throw new IllegalStateException();
				}

				from = 0;
			}

			// to is clamped to the container size when it is negative or larger than the size.
			// Example: size 5, from -3 and to 10 scans indices 0 to 4. When from exceeds to the
			// loop never runs and the result is 0.
			if (to < 0 || to > container.getSize(-226974897)) {
				to = container.getSize(-226974897);
			}

			matches = 0;

			if (container.kind == ArrayKind.INT) {
				if (guard == -776198831) {
					throw new IllegalStateException();
				}

				int[] values = container.getInts(-321694453);
				// target must be an Integer here, and a Long in the next branch. Any other type
				// throws ClassCastException and null throws NullPointerException on unboxing; both
				// are wrapped below.
				int val = (Integer) target;

				for (int i = from; i < to; ++i) {
					if (guard == -776198831) {
						throw new IllegalStateException();
					}

					if (values[i] == val) {
						if (guard == -776198831) {
							throw new IllegalStateException();
						}

						++matches;
					}
				}
			} else if (ArrayKind.LONG == container.kind) {
				if (guard == -776198831) {
					throw new IllegalStateException();
				}

				long[] values = container.getLongs(-1040166884);
				long val = (Long) target;

				for (int i = from; i < to; ++i) {
					if (guard == -776198831) {
						throw new IllegalStateException();
					}

					if (values[i] == val) {
						if (guard == -776198831) {
							throw new IllegalStateException();
						}

						++matches;
					}
				}
			} else {
				Object[] values = container.getObjectsChecked(1336470458);

				for (int i = from; i < to; ++i) {
					if (guard == -776198831) {
						throw new IllegalStateException();
					}

					// Identical references are counted first, so a null target matches null slots.
					// Otherwise null slots are skipped and equals decides.
					if (target != values[i]) {
						if (guard == -776198831) {
							throw new IllegalStateException();
						}

						if (values[i] == null) {
							continue;
						}

						if (guard == -776198831) {
							throw new IllegalStateException();
						}

						if (!values[i].equals(target)) {
							continue;
						}

						if (guard == -776198831) {
							throw new IllegalStateException();
						}
					}

					++matches;
				}
			}

			return matches;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.af(" + ')');
		}
	}

	/**
	 * Each release variant clears the flag for code 81 or 82 and returns false for every code, so
	 * a release is never reported as consumed.
	 */
	@Override
	public boolean markReleased(int keyCode) {
		switch (keyCode) {
			case 81:
				ctrlDown = false;
				return false;
			case 82:
				shiftDown = false;
				return false;
		}
		return false;
	}

	/**
	 * Behaves the same as markReleased.
	 */
	@Override
	public boolean releaseKeyCode(int keyCode) {
		switch (keyCode) {
			case 81:
				ctrlDown = false;
				return false;
			case 82:
				shiftDown = false;
				return false;
		}
		return false;
	}

	/**
	 * Behaves the same as markReleased.
	 */
	@Override
	public boolean releaseKey(int keyCode) {
		switch (keyCode) {
			case 81:
				ctrlDown = false;
				return false;
			case 82:
				shiftDown = false;
				return false;
		}
		return false;
	}

	public static void onWindowEvent(WindowHost window, WindowEvent event) {
		if (window == null) {
			window.refresh();
		}

	}


	/**
	 * Follows the same flow as keyPressed, without the guard byte or exception wrapping;
	 * handleKeyInput gets -21762, which is below its threshold.
	 */
	@Override
	public boolean pressKey(int keyCode) {
		// abort if we have no menu or any bindings
		if (menu == null) {
			return false;
		}

		KeyBindings keybindings = menu.getKeyBindings((short) 21601);

		if (null == keybindings) {
			return false;
		}

		// handle specific keys
		if (keybindings.handlesKey(keyCode, 1089075384)) {
			switch (keyCode) {
				case 81: // 'CTRL'
					ctrlDown = true;
					break;
				case 82: // 'SHIFT'
					shiftDown = true;
					break;
				default:
					// check if the key press should perform an action
					if (handleKeyInput(this, keyCode, (short) -21762)) {
						AudioUtil.notifyInputChanged(menu, (byte) 30);
					}
					break;
			}
		}

		return KeyBindings.consumesKey(keybindings, keyCode, -2137987806);
	}

	/**
	 * Follows the same flow as pressKey; handleKeyInput gets -20636.
	 */
	@Override
	public boolean pressKeyCode(int keyCode) {
		// abort if we have no menu or any bindings
		if (menu == null) {
			return false;
		}

		KeyBindings keybindings = menu.getKeyBindings((short) 21088);

		if (null == keybindings) {
			return false;
		}

		// handle specific keys
		if (keybindings.handlesKey(keyCode, 847094781)) {
			switch (keyCode) {
				case 81: // 'CTRL'
					ctrlDown = true;
					break;
				case 82: // 'SHIFT'
					shiftDown = true;
					break;
				default: {

					if (handleKeyInput(this, keyCode, (short) -20636)) {
						AudioUtil.notifyInputChanged(menu, (byte) -53);
					}

				}

				break;
			}
		}

		return KeyBindings.consumesKey(keybindings, keyCode, -2137987806);
	}

	/**
	 * Same as markReleased, with any RuntimeException wrapped.
	 */
	@Override
	public boolean keyReleased(int keyCode, int auxData) {
		try {
			switch (keyCode) {
				case 81:
					ctrlDown = false;
					return false;
				case 82:
					shiftDown = false;
					return false;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.ax(" + ')');
		}
	}


	/**
	 * Instance key table with guard threshold 6600. For code 84 it reads getInputMode rather than
	 * getSubmitMode, and a submit sends altSubmitArgs through sendLater rather than send. Its
	 * modifier tests and widget calls differ case by case from those in handleKeyInput, so check
	 * each case before assuming the same behaviour.
	 */
	boolean processKey(int keyCode, short guard) {
		try {
			// abort if we have no menu
			if (null == menu) {
				if (guard >= 6600) {
					throw new IllegalStateException();
				}
				return false;
			}


			// get the widget node
			TextEditor child = menu.getWidget(-1171581020);

			if (null != child) {
				if (guard >= 6600) {
					throw new IllegalStateException();
				}
				if (TextEditor.isEnabledOf(child, -1533135556)) {
					switch (keyCode) {

						case 13:
							closeMenuChecked(-1930095221);
							return true;

						case 48:
							if (ctrlDown) {
								child.selectAll(-1059305452);
							}
							return true;


						case 65:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								TextEditor.cutOf(child, ConstantsHolder.platform.getClipboard((byte) 1), -359309368);
							}
							return true;

						case 66:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.copy(SpriteMasks.clipboard(2141676535), 1568246586);
							}
							return true;

						case 67:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.paste(ConstantsHolder.platform.getClipboard((byte) 1), -453512179);
							}
							return true;
						case 84:

							if (child.getInputMode((byte) -19) == 0) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								TextEditor.typeCharOf(child, 10, -980106113);
								return true;
							}

							if (ctrlDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								if (child.isMultiline((byte) 7)) {
									if (guard >= 6600) {
										throw new IllegalStateException();
									}
									TextEditor.typeCharOf(child, 10, -980106113);
									return true;
								}
							}

							// menu is read for the entry and the packet target before
							// closeMenuChecked sets it to null.
							MenuEntry callbackHost = menu.getMenuEntry(1871965186);
							ActionPacket unused = new ActionPacket();

							unused.setTarget(menu, -2100073904);
							unused.setArguments(callbackHost.altSubmitArgs, -193078829);

							// dispatch the action packet
							getSessionContext((byte) -23).sendLater(unused);
							closeMenuChecked(-2049642195);

							return true;

						case 85:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.deleteCharAfter(557289611);
							} else {
								child.deleteCharAfter(753936220);
							}
							return true;

						case 96:
							if (ctrlDown) {
								child.moveRight(shiftDown, 2036051392);
							} else {
								TextEditor.moveLeft(child, ctrlDown, -1813514284);
							}
							return true;

						case 97:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.moveToLineStart(shiftDown, 1277961166);
							} else {
								child.moveRight(shiftDown, 1831196502);
							}
							return true;

						case 98:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.deleteCharBefore(1154747926);
							} else {
								child.moveUp(shiftDown, (byte) 114);
							}
							return true;

						case 99:
							if (ctrlDown) {
								TextEditor.scrollPageDownOf(child, (byte) 1);
							} else {
								child.moveToLineStart(ctrlDown, 1946033630);
							}
							return true;

						case 101:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.deleteWordAfter(1573897820);
							} else {
								child.deleteCharBefore(-2001252448);
							}
							return true;

						case 102:
							if (ctrlDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								child.moveToLineStart(shiftDown, 65535);
							} else {
								child.moveWordRight(shiftDown, 91529368);
							}
							return true;

						case 103:
							if (ctrlDown) {
								child.pageUp(shiftDown, (byte) -100);
							} else {
								TextEditor.moveToLineEndOf(child, ctrlDown, -1414337140);
							}
							return true;

						case 104:
							if (ctrlDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								TextEditor.jumpToViewTop(child, ctrlDown, (byte) 0);
							} else {
								child.moveUp(ctrlDown, (byte) 44);
							}
							return true;

						case 105:
							if (shiftDown) {
								if (guard >= 6600) {
									throw new IllegalStateException();
								}
								TextEditor.moveToViewBottomOf(child, ctrlDown, (byte) 1);
							} else {
								TextEditor.pageDownOf(child, ctrlDown, (byte) 102);
							}
							return true;

					}
				}
				if (guard >= 6600) {
					throw new IllegalStateException();
				}
			}

			// Reached with no widget, or after the guard check for a disabled widget or an
			// unlisted code.
			return false;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kv.aq(" + ')');
		}
	}
}
