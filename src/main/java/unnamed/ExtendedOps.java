package unnamed;

import java.util.Arrays;

/**
 * The client's key code for each Java key code (-1 for keys it does not use), and the script ops
 * 13000 to 13999.
 */
public class ExtendedOps {
	/**
	 * Indexed by Java key code, 0 to 520.
	 */
	static final int[] keyCodes = new int[521];

	static {
		// Every Java key code maps to -1 until it is given a client code.
		Arrays.fill(keyCodes, -1);
	}

	/**
	 * No op from 13000 to 13999 is held, so each is reported as not handled (2).
	 */
	static int handleOp(int opcode, ScriptContext context, boolean alternate, byte guard) {
		return 2;
	}
}
