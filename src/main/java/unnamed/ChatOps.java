package unnamed;

/**
 * Script ops 2500 to 2599, which read a component given by id, and the animation sets objects
 * choose from.
 */
public class ChatOps {

	static AnimationSet[] getAnimationSets(int guard) {
		// A new array on each call, so callers may change it freely.
		return new AnimationSet[] { AnimationSet.DEFAULT, AnimationSet.ALTERNATE };
	}

	/**
	 * 2500 to 2505 push the component's x, y, width, height, hidden flag (1 or 0) and parent.
	 * Returns 1 when the op ran and 2 for an op this family does not have.
	 */
	static int handleOp(int opcode, ScriptContext context, boolean flag, byte guard) {
		// Ids 2506 to 2599, and any id outside the family, return 2 without touching the stack.
		if (opcode < 2500 || opcode > 2505) {
			return 2;
		}
		// Pops the component id; the push below restores the depth, so each op takes one int and
		// leaves one.
		ActorEntity component = CacheIndex.widgetCache.get(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], 0);
		int value;
		if (opcode == 2500) {
			value = component.x * -278344495;
		} else if (opcode == 2501) {
			value = component.y * 1344029017;
		} else if (opcode == 2502) {
			value = component.getWidth();
		} else if (opcode == 2503) {
			value = component.getHeight();
		} else if (opcode == 2504) {
			value = component.hidden ? 1 : 0;
		} else {
			value = component.parentKey * -1216466647;
		}
		// The result goes into the slot the id was popped from.
		IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = value;
		return 1;
	}

	/**
	 * The sound ops, 3200 to 3299, are not run here; the op is reported as missing.
	 */
	static int handleOp(int opcode, ScriptContext context, boolean flag, int guard) {
		return 2;
	}
}
