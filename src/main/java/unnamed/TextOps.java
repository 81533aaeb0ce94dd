package unnamed;

/**
 * Script ops 4000 to 4099, the integer arithmetic on the int stack, plus the per-archive voice
 * table and the container model key.
 */
public class TextOps {

	static int[] lastVoices;

	/**
	 * The ModelCache key of an item model in a container slot.
	 */
	static long packKey(int containerId, int slot, int itemId, int guard) {
		// containerId goes in bits 48 to 63, slot in bits 32 to 47 and itemId in the low 32. A
		// slot wider than 16 bits runs into containerId.
		return (long) containerId << 48 | (long) slot << 32 | itemId & 0xFFFFFFFFL;
	}

	static int pop() {
		return IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
	}

	static void push(int value) {
		IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = value;
	}

	/**
	 * Runs op id: 1 when it was handled, 2 when id is not one of these ops.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		if (id < 4000 || id > 4018) {
			return 2;
		}
		// b is the top of the stack and a the value pushed before it; 4004 and 4005 pop only b.
		int b = pop();
		int a = id == 4004 || id == 4005 ? b : pop();
		int result;
		switch (id) {
			case 4000:
				result = a + b;
				break;
			case 4001:
				result = a - b;
				break;
			case 4002:
				result = a * b;
				break;
			case 4003:
				// A b of 0 throws ArithmeticException, and the same goes for 4011.
				result = a / b;
				break;
			case 4004:
				result = (int) (Math.random() * b);
				break;
			case 4005:
				result = (int) (Math.random() * (b + 1));
				break;
			case 4006: {
				// from, to over the range start, end, at position b
				int end = a;
				int start = pop();
				int to = pop();
				int from = pop();
				// From 0 to 100 over the range 10 to 20 at b 15 gives 50.
				result = from + (to - from) * (b - start) / (end - start);
				break;
			}
			case 4007:
				// This raises a by b percent: 200 and 10 give 220. The long keeps the product from
				// overflowing.
				result = (int) (a + (long) a * b / 100L);
				break;
			case 4008:
				// Java uses only the low five bits of b as the shift count.
				result = a | 1 << b;
				break;
			case 4009:
				result = a & ~(1 << b);
				break;
			case 4010:
				result = (a & 1 << b) != 0 ? 1 : 0;
				break;
			case 4011:
				result = a % b;
				break;
			case 4012:
				// An a of 0 gives 0 even when b is 0.
				result = a == 0 ? 0 : (int) Math.pow(a, b);
				break;
			case 4013:
				result = a == 0 ? 0 : b == 0 ? Integer.MAX_VALUE : (int) Math.pow(a, 1.0D / b);
				break;
			case 4014:
				result = a & b;
				break;
			case 4015:
				result = a | b;
				break;
			case 4016:
				result = Math.min(a, b);
				break;
			case 4017:
				result = Math.max(a, b);
				break;
			// Only 4018 gets here, because of the range check.
			default: {
				// value times b over a: pops value, a, b
				int value = pop();
				result = (int) ((long) value * b / a);
			}
		}
		push(result);
		return 1;
	}
}
