package unnamed;

/**
 * One interface component: its type, layout, look, text, actions and script handlers, as the
 * definition decoder reads them, and the parts that handle input on it (its menu entry, the text
 * it edits and its key bindings). Int fields are stored scaled by the constants their readers use.
 */
public class InputTarget {
	// Read as id * -117435851 and parentId * 866954779; -1 for none.
	int id = -1539584029;
	int parentId = 2026996717;
	// Read as childId * 564201471 and parentChildId * -1216466647; -1 for none.
	int childId = 836831233;
	int parentChildId = -1944779545;
	// Read as firstChild * -475587215 and lastChild * 1240106845.
	int firstChild;
	int lastChild;
	InputTarget[] children;
	// Set on components made by scripts rather than loaded.
	boolean scripted;
	int type;
	int contentType;
	boolean modernFormat;
	boolean hidden;
	int flags;
	String name = "";
	int entityId;
	int tileX;

	int baseX;
	int baseY;
	int baseWidth;
	int baseHeight;
	int widthMode;
	int heightMode;
	int xMode;
	int yMode;
	int xAlignment;
	int yAlignment;
	int x;
	int y;
	int width;
	int height;
	int scrollWidth;
	int scrollHeight;
	boolean scrollBar;
	boolean noClickThrough;
	int dragZoneSize;
	int dragThreshold;

	int spriteId = 1366729881;
	int spriteAngle;
	boolean spriteTiled;
	int transparency;
	int outline;
	int shadowColor;
	boolean flipVertical;
	boolean flipHorizontal;
	int color;
	boolean filled;
	int lineWidth = -1357132175;
	boolean lineDirection;

	int modelType = -1252236543;
	int modelId = -515392745;
	int modelOffsetX;
	int modelOffsetY;
	int modelZoom = -1434742028;
	int modelWidth;
	int rotation;
	int rotationX;
	int rotationY;
	int rotationZ;
	boolean orthographic;
	int animationId = -1301756667;
	// Read as alternateAnimation * 905629803; -1 for none.
	int alternateAnimation = -1587502147;
	// Read as frame * 1981767239 and frameCycle * -1112868629.
	int frame;
	int frameCycle;
	// Two signed 16-bit speeds, x in the high half, read as rotationSpeed * -286659445.
	int rotationSpeed;

	int fontId = 306140401;
	String text = "";
	int lineHeight;
	int textXAlign;
	int textYAlign;
	boolean textShadow;

	String[] actions;
	int[] slotItems;
	int[] slotTimers;
	String targetVerb = "";
	Object data;

	Object[] onLoad;
	Object[] onMouseOver;
	Object[] onMouseLeave;
	Object[] onTargetLeave;
	Object[] onTargetEnter;
	Object[] onVarTransmit;
	Object[] onInvTransmit;
	Object[] onStatTransmit;
	Object[] onTimer;
	Object[] onOp;
	Object[] onMouseRepeat;
	Object[] onClick;
	Object[] onClickRepeat;
	Object[] onRelease;
	Object[] onHold;
	Object[] onDrag;
	Object[] onDragComplete;
	Object[] onScroll;
	int[] varTransmitTriggers;
	int[] invTransmitTriggers;
	int[] statTransmitTriggers;

	MenuEntry menuEntry;
	WidgetNode textField;
	KeyBindings keyBindings;
	// Set when the layout moved the component, cleared once it has been drawn there.
	boolean moved;

	/**
	 * Reads the component's definition in the current format.
	 */
	void decode(AbstractBuffer buffer) {
		Permission.decodeDefinition(this, buffer);
	}

	/**
	 * A script handler: a count byte, then for each argument a type byte (0 an int, 1 a string)
	 * and the value. A count of 0 gives null.
	 */
	static Object[] readField(InputTarget target, AbstractBuffer buffer, byte guard) {
		int count = buffer.readUnsignedByte(1242190002);
		if (count == 0) {
			return null;
		}
		Object[] handler = new Object[count];
		for (int i = 0; i < count; ++i) {
			int kind = buffer.readUnsignedByte(1242190002);
			if (kind == 0) {
				handler[i] = Integer.valueOf(buffer.readInt(527010397));
			} else if (kind == 1) {
				handler[i] = buffer.readCString(1400431138);
			}
		}
		return handler;
	}

	/**
	 * A trigger list: a count byte and that many ints. A count of 0 gives null.
	 */
	static int[] readFieldWide(InputTarget target, AbstractBuffer buffer, byte guard) {
		int count = buffer.readUnsignedByte(1242190002);
		if (count == 0) {
			return null;
		}
		int[] triggers = new int[count];
		for (int i = 0; i < count; ++i) {
			triggers[i] = buffer.readInt(527010397);
		}
		return triggers;
	}

	/**
	 * The interface script ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		return 2;
	}

	MenuEntry getMenuEntry(int guard) {
		return menuEntry;
	}

	WidgetNode getWidget(int guard) {
		return textField;
	}

	KeyBindings getKeyBindings(short guard) {
		return keyBindings;
	}

	void refreshX(int index) {
		moved = true;
	}

	void refreshY(int index) {
		moved = true;
	}

	void touch() {
		moved = false;
	}
}
