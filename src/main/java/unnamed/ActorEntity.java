package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One interface component: its type, layout, look, text, actions and script handlers, as the
 * definition decoder reads them, the parts that handle input on it (its menu entry, the text it
 * edits and its key bindings), and the state scripts set on it (the item it shows, its ops and
 * their keys, its params). Int fields are stored scaled by the constants their readers use.
 */
public class ActorEntity {
	/**
	 * The type of a component that is a one-line text field: its definition has no block of its
	 * own, and the component is given its field, key bindings and menu entry when decoded.
	 */
	static final int TEXT_FIELD = 11;

	// Read as id * -117435851 and parentId * 866954779; -1 for none.
	int id = -1539584029;
	int parentId = 2026996717;
	// The component's packed id (interface << 16 | child), read as key * 564201471, and the key
	// of the layer it sits in, read as parentKey * -1216466647; -1 for none.
	int key = 836831233;
	int parentKey = -1944779545;
	// First and last child index in use, read as startIndex * -475587215 and endIndex * 1240106845.
	int startIndex;
	int endIndex;
	ActorEntity[] children;
	// Set on components made by scripts rather than loaded.
	boolean scripted;
	// Read as type * 1917044539.
	int type;
	// Read as contentType * -852257533.
	int contentType;
	boolean modernFormat;
	boolean hidden;
	// Read as flags * -869463735.
	int flags;
	String label = "";

	// Read as baseX * 1664086591 and baseY * -769634857; scaleB (the width as decoded) as
	// scaleB * -786329281.
	int baseX;
	int baseY;
	int scaleB;
	int baseHeight;
	int widthMode;
	int heightMode;
	// Read as xAlignment * -1509336865 and yAlignment * 838279891.
	int xAlignment;
	int yAlignment;
	// Read as x * -278344495, y * 1344029017, width * 627778459 and height * -453512179.
	int x;
	int y;
	int width;
	int height;
	// A layer's content size, read as scrollWidth * -1570263221 and scrollHeight * 871558989, and
	// how far it is scrolled down, read as scrollY * -1117844689.
	int scrollWidth;
	int scrollHeight;
	int scrollY;
	boolean scrollBar;
	boolean noClickThrough;
	int dragZoneSize;
	int dragThreshold;

	int spriteId = 1366729881;
	int spriteAngle;
	boolean spriteTiled;
	int transparency;
	// The outline level, read as alphaLevel * 2118409081, and the shadow colour, read as
	// tintValue * 1900546569.
	int alphaLevel;
	int tintValue;
	boolean flipVertical;
	boolean flipHorizontal;
	int color;
	boolean filled;
	int lineWidth = -1357132175;
	boolean lineDirection;

	// The model type and id shown, read as mode * 1575787777 and modelId * 25482073.
	int mode = -1252236543;
	int modelId = -515392745;
	int modelOffsetX;
	int modelOffsetY;
	// The model zoom, written as offsetC = zoom * 1832488517, and the width it is scaled against,
	// read as scaleA * 748378137.
	int offsetC = -1434742028;
	int scaleA;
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
	// The item shown, written as itemId * 135571417 and itemQuantity * 357576843; animation is how
	// its quantity is shown (written as mode * 972566641).
	int itemId;
	int itemQuantity;
	int animation;
	int sizeA;
	int sizeB;
	int sizeC;
	int offsetA;
	int offsetB;

	int fontId = 306140401;
	String text = "";
	int lineHeight;
	int textXAlign;
	int textYAlign;
	boolean textShadow;

	String[] options;
	/**
	 * Sub-options: one row of options per option slot.
	 */
	String[][] stringTable;
	String[] stringArrayA;
	String stringValueA;
	String stringValueB;
	/**
	 * The selected option slot, -1 for none.
	 */
	int selectedIndex;
	byte[][] opKeys;
	byte[][] opKeyModifiers;
	int[] slotItems;
	int[] slotTimers;
	String targetVerb = "";
	Object data;

	int intValueE;
	int intValueF;
	boolean flagA;
	boolean flagB;
	boolean flagC;
	ActorEntity arrValueX;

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
	HashMap<Integer, Object> params;
	/**
	 * The look of the player model the component shows, or null.
	 */
	HandlerDispatcher handler;

	/**
	 * The component shows a copy of look while enabled, and no player look otherwise.
	 */
	void applyState(HandlerDispatcher look, boolean enabled, byte guard) {
		// Disabling drops the look entirely, so no stale copy is kept.
		if (!enabled) {
			this.handler = null;
			return;
		}
		// The component gets a look of its own, so later changes to look do not reach it. look
		// must not be null here. The new object's colors array must be at least as long as
		// look.colors, or the copy throws.
		this.handler = new HandlerDispatcher();
		this.handler.stateId = look.stateId;
		this.handler.ids = look.ids.clone();
		System.arraycopy(look.colors, 0, this.handler.colors, 0, look.colors.length);
	}

	MenuEntry menuEntry;
	TextEditor textField;
	KeyBindings keyBindings;
	// Set when the layout moved the component, cleared once it has been drawn there.
	boolean moved;

	public int getWidth() {
		// These undo the stored scaling. getHeight does the same with its own constant.
		return width * 627778459;
	}

	public int getHeight() {
		return height * -453512179;
	}

	/**
	 * Reads the component's definition in the current format.
	 */
	void decode(AbstractBuffer buffer) {
		Permission.decodeDefinition(this, buffer);
		// type is stored scaled, and the product is the real type.
		if (type * 1917044539 == TEXT_FIELD) {
			textField = new TextEditor();
			keyBindings = new KeyBindings();
			menuEntry = new MenuEntry();
			// The menu entry acts on the same text field that the component edits.
			menuEntry.widget = textField;
		}
	}

	/**
	 * A script handler: a count byte, then for each argument a type byte (0 an int, 1 a string)
	 * and the value. A count of 0 gives null.
	 */
	static Object[] readField(ActorEntity target, AbstractBuffer buffer, byte guard) {
		int count = buffer.readUnsignedByte(1242190002);
		// A count of 0 means no handler, so callers test for null rather than for an empty array.
		if (count == 0) {
			return null;
		}
		Object[] handler = new Object[count];
		for (int i = 0; i < count; ++i) {
			int kind = buffer.readUnsignedByte(1242190002);
			// Any other kind byte leaves the slot null and reads no value bytes.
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
	static int[] readFieldWide(ActorEntity target, AbstractBuffer buffer, byte guard) {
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

	/**
	 * The shape of the component's sprite: for each row, the columns from the first to the last
	 * opaque pixel; a row with none matches no column. Built once per sprite id and kept in cache.
	 * null when the component has no sprite or the sprite archive does not hold it yet. A click
	 * test and a draw use the same mask.
	 */
	SpriteMask getSpriteMask(ObjectCache cache, boolean clicked, byte guard) {
		int id = spriteId * 735613015;
		// A negative id means there is no sprite. Without the sprite archive, nothing can be
		// loaded yet.
		if (id < 0 || client.archives[CacheStores.SPRITES] == null) {
			return null;
		}
		// Masks are keyed by sprite id, so every component showing the same sprite shares one
		// mask.
		SpriteMask mask = (SpriteMask) cache.get(id);
		if (mask != null) {
			return mask;
		}
		Sprite sprite = ModelLoader.loadSprite(client.archives[CacheStores.SPRITES], id, 0, (byte) 0);
		// Nothing is cached on this path, so a later call tries again.
		if (sprite == null) {
			return null;
		}
		// The mask spans the sprite's offset as well as its pixels. For example, offsetX 3 and
		// width 10 give 13 columns.
		int width = sprite.offsetX + sprite.width;
		int height = sprite.offsetY + sprite.height;
		int[] starts = new int[height];
		int[] widths = new int[height];
		for (int row = 0; row < height; ++row) {
			int first = -1;
			int last = -1;
			// Rows above offsetY are offset padding and stay empty.
			if (row >= sprite.offsetY) {
				for (int column = 0; column < sprite.width; ++column) {
					// A pixel value of 0 counts as transparent.
					if (sprite.pixels[(row - sprite.offsetY) * sprite.width + column] != 0) {
						if (first == -1) {
							first = column;
						}
						last = column;
					}
				}
			}
			// An empty row gets start 0 and width -1, so no column falls inside it. A single
			// opaque pixel at column 4 with offsetX 2 gives start 6 and width 0.
			starts[row] = first == -1 ? 0 : sprite.offsetX + first;
			widths[row] = first == -1 ? -1 : last - first;
		}
		mask = new SpriteMask(height, width, widths, starts, 0);
		cache.put(mask, id);
		return mask;
	}

	MenuEntry getMenuEntry(int guard) {
		return menuEntry;
	}

	TextEditor getWidget(int guard) {
		return textField;
	}

	KeyBindings getKeyBindings(short guard) {
		return keyBindings;
	}

	/**
	 * index is not read. A move along either axis sets the same flag.
	 */
	void refreshX(int index) {
		moved = true;
	}

	void refreshY(int index) {
		moved = true;
	}

	void touch() {
		moved = false;
	}

	/**
	 * The param stored under key, or fallback when there is none.
	 */
	Object lookup(int key, Object fallback, int guard) {
		// A stored null also yields fallback, so a param can never hold null.
		Object value = params == null ? null : params.get(key);
		return value == null ? fallback : value;
	}

	static void setOption(ActorEntity entity, int index, String option, byte guard) {
		// The array grows only to index + 1, and skipped slots stay null. index must not be
		// negative.
		if (entity.options == null || entity.options.length <= index) {
			entity.options = Arrays.copyOf(entity.options == null ? new String[0] : entity.options, index + 1);
		}
		entity.options[index] = option;
	}

	static void setOptionAt(ActorEntity entity, int row, int index, String option, int guard) {
		if (entity.stringTable == null) {
			// There are always ten rows, so row must be 0 to 9 or this throws.
			entity.stringTable = new String[10][];
		}
		String[] options = entity.stringTable[row];
		if (options == null || options.length <= index) {
			options = Arrays.copyOf(options == null ? new String[0] : options, index + 1);
			entity.stringTable[row] = options;
		}
		options[index] = option;
	}

	/**
	 * Sorts keys[low..high] ascending, moving values along with them.
	 */
	static void sortRange(float[] keys, int[] values, int low, int high, int guard) {
		if (low >= high) {
			return;
		}
		// high is inclusive. The pivot is the middle key, and >>> 1 keeps the midpoint right even
		// when low + high overflows.
		float pivot = keys[(low + high) >>> 1];
		int i = low;
		int j = high;
		while (i <= j) {
			// Both scans stop at keys equal to the pivot, which keeps them inside the range.
			while (keys[i] < pivot) {
				i++;
			}
			while (keys[j] > pivot) {
				j--;
			}
			if (i <= j) {
				float key = keys[i];
				keys[i] = keys[j];
				keys[j] = key;
				int value = values[i];
				values[i] = values[j];
				values[j] = value;
				i++;
				j--;
			}
		}
		// After the loop j < i. Anything between j and i equals the pivot and is already in place.
		sortRange(keys, values, low, j, guard);
		sortRange(keys, values, i, high, guard);
	}
}
