package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The music requests: those waiting to be handed to a player, those playing, the players that
 * take them, and the songs queued to follow. Also the script ops 1900 to 1999 and 2900 to 2999,
 * and the flags of the selected spell's targets.
 */
public class CombatOps {
	/**
	 * Raw collections, so elements carry no type check when added.
	 */
	static final ArrayDeque pendingRequests = new ArrayDeque();
	static final ArrayList activeRequests = new ArrayList();
	static final ArrayList handlers = new ArrayList();
	static final ArrayList listeners = new ArrayList();
	// Songs to play next, in order; a list from the server replaces them all.
	static final ArrayList pendingItems = new ArrayList();
	// Read as spellTargetFlags * 249993291.
	static int spellTargetFlags;

	/**
	 * The ops of these ranges are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, byte guard) {
		// Every id in both ranges gets 2.
		return 2;
	}
}
