package unnamed;

import java.util.Arrays;
import java.util.HashMap;

/**
 * An interface component: its id and the id of the layer it sits in, its children, menu options,
 * model settings, scroll state and the script arguments of its events. Int fields are read with
 * the multiplier noted on them.
 */
public class ActorEntity {

	/**
	 * The component's packed id (interface << 16 | child); read * 564201471.
	 */
	int key;
	/**
	 * The key of the layer it sits in; read * -1216466647.
	 */
	int parentKey;
	/**
	 * The component it is linked to; read * 866954779.
	 */
	int linkId;
	/**
	 * read * -117435851
	 */
	int linkShift;
	/**
	 * read * 1917044539; 0 when enabled.
	 */
	int flags;
	/**
	 * read * -852257533
	 */
	int contentType;
	/**
	 * First and last child index in use; read * -475587215 and * 1240106845.
	 */
	int startIndex;
	int endIndex;
	ActorEntity[] children;
	boolean hidden;
	int width;
	int height;
	int x;
	int y;
	int scrollY;
	/**
	 * read * 627778459
	 */
	int scrollWidth;

	String label;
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
	int[] opTypes;
	int[] opActions;
	byte[][] opKeys;
	byte[][] opKeyModifiers;

	int mode;
	int valueA;
	int animation;
	int sizeA;
	int sizeB;
	int sizeC;
	int offsetA;
	int offsetB;
	int offsetC;
	int scaleA;
	int scaleB;
	int alphaLevel;
	int tintValue;
	boolean transformFlag;
	boolean clearFlag;

	int intValueA;
	int intValueB;
	int intValueD;
	int intValueE;
	int intValueF;
	boolean flagA;
	boolean flagB;
	boolean flagC;
	ActorEntity arrValueX;

	/**
	 * Script arguments of the component's events.
	 */
	Object[] listener;
	Object[] actionListener;
	HashMap<Integer, Object> params;
	/**
	 * The look of the player model the component shows, or null.
	 */
	HandlerDispatcher handler;

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The param stored under key, or fallback when there is none.
	 */
	Object lookup(int key, Object fallback, int guard) {
		Object value = params == null ? null : params.get(key);
		return value == null ? fallback : value;
	}

	static void setOption(ActorEntity entity, int index, String option, byte guard) {
		if (entity.options == null || entity.options.length <= index) {
			entity.options = Arrays.copyOf(entity.options == null ? new String[0] : entity.options, index + 1);
		}
		entity.options[index] = option;
	}

	static void setOptionAt(ActorEntity entity, int row, int index, String option, int guard) {
		if (entity.stringTable == null) {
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
		float pivot = keys[(low + high) >>> 1];
		int i = low;
		int j = high;
		while (i <= j) {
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
		sortRange(keys, values, low, j, guard);
		sortRange(keys, values, i, high, guard);
	}
}
