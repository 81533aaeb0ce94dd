package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The script interpreter's static state: the int and string operand stacks, the string stack's
 * size, the current frame's locals, the call frames and the op counter. The int stack's size is
 * ScriptState.lastIndex. The files name each stack in several ways; every name of a stack is the
 * same array.
 */
public class IntStack {
	static final int[] values = new int[1000];
	/**
	 * Aliases, not copies: a write through any name is seen through every other.
	 */
	static final int[] ints = values;
	static final int[] intValues = values;
	static final int[] intStack = values;
	static final int[] stack = values;
	static final Object[] strings = new Object[1000];
	static final Object[] stringValues = strings;
	static final Object[] stringStack = strings;
	static int stringPointer;
	static int[] intLocals;
	static Object[] objLocals;
	/**
	 * Holds at most 50 nested call frames.
	 */
	static final CacheHelper[] frames = new CacheHelper[50];
	static int frameDepth;
	static int opCount;
	static int entryPoint;
	static boolean dirtyFlag;
	static final List<IndexedSortEntry> pendingErrors = new ArrayList<>();

	/**
	 * The render key packed into a state, with the flag bit (bit 19) cleared.
	 */
	static long toEntityKey(long state) {
		// Example: 0x80005 gives 0x5; every other bit is kept.
		return state & ~0x80000L;
	}
}
