package unnamed;

/**
 * Helpers for interface components and map chunks, and the script ops 7600 to 7699.
 */
public class ActorHelper {

	static boolean isHidden(ActorEntity component, byte guard) {
		return component.hidden;
	}

	/**
	 * The x offset, 0 to 7, of a tile of an 8 x 8 chunk turned by rotation quarter turns: the
	 * offset itself, then y, then 7 - x, then 7 - y.
	 */
	static int getRotatedIndex(int x, int y, int rotation, int guard) {
		// & 3 maps any rotation, negative ones included, to 0 to 3. For example, -1 & 3 is 3.
		switch (rotation & 3) {
			case 0:
				return x;
			case 1:
				return y;
			case 2:
				return 7 - x;
			default:
				return 7 - y;
		}
	}

	/**
	 * The interface group's components are laid out and drawn again.
	 */
	static void refreshGroup(int groupId, int guard) {
		// An out-of-range group sets no flag but still asks for a full redraw.
		if (groupId >= 0 && groupId < client.refreshFlags.length) {
			client.refreshFlags[groupId] = true;
		}
		client.needsRedraw = true;
	}

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		return 2;
	}
}
