/*
 * Holds a static local Player reference, plus an owner and per-instance float values, hash, seed,
 * count and label. Its static helpers forward menu entries to Packet.insertMenuItem and run script
 * opcodes 5306 to 5310. Those opcodes share state through IntStack.stack and
 * ScriptState.lastIndex.
 */
package unnamed;

public class LocalPlayerHolder {

	static final int MODE_TWO = 2;
	static final int MODE_ONE = 1;
	static final int MODE_ZERO = 0;
	static Player localPlayer;
	final Owner owner;

	public float[] values;

	public int hash;

	public int seed;

	public int count;

	public String label;

	/**
	 * Starts with four zeroed float values, fixed hash and seed constants and a count of zero, and
	 * leaves label null.
	 */
	LocalPlayerHolder(Owner owner) {
		this.owner = owner;
		this.values = new float[4];
		this.hash = -1783783273;
		this.seed = -862240061;
		this.count = 0;
	}

	/**
	 * Forwards the entry to Packet.insertMenuItem, with false and -1 for its extra arguments, and
	 * rewraps any RuntimeException with a tag naming this method.
	 */
	static final int processDefault(String first, String second, int opcode, int identifier, int argument1, int argument2, int itemId, int guard) {
		try {
			return Packet.insertMenuItem(first, second, opcode, identifier, argument1, argument2, itemId, false, -1, 444749880);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kn.lo(" + ')');
		}
	}

	// Script opcodes 5306-5310; returns 1 when handled, 2 otherwise.
	static int handleOpcode(int opcode, ScriptContext script, boolean flag, byte guard) {
		try {
			if (opcode == 5306) {
				// Each handled branch throws IllegalStateException when guard is 54 or more,
				// before it touches the stack.
				if (guard >= 54) {
					throw new IllegalStateException();
				}
				// ScriptState.lastIndex is advanced first, then the slot the new index selects
				// receives TrigUtil.getMode's value.
				IntStack.stack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = TrigUtil.getMode(2089309574);
				return 1;
			} else {
				if (5307 == opcode) {
					if (guard >= 54) {
						throw new IllegalStateException();
					}
					// Pops a value, and only 1 or 2 reaches Printer.setMode; popping 3 still
					// consumes it but returns 1 with the mode unchanged.
					int value = IntStack.stack[(ScriptState.lastIndex -= 76880915) * 502205979];
					if (value != 1) {
						if (guard >= 54) {
							throw new IllegalStateException();
						}

						if (value != 2) {
							return 1;
						}
					}

					Printer.setMode(value, (byte) 90);
					return 1;
				} else {
					if (opcode == 5308) {
						if (guard >= 54) {
							throw new IllegalStateException();
						}
						IntStack.stack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = Constants.settings.read(1240820949);
						return 1;
					} else {
						if (5309 == opcode) {
							if (guard >= 54) {
								throw new IllegalStateException();
							}
							// Same filter as 5307: a popped 1 or 2 is written to
							// Constants.settings, and any other value is dropped.
							int value = IntStack.stack[(ScriptState.lastIndex -= 76880915) * 502205979];
							if (1 != value) {
								if (2 != value) {
									return 1;
								}
								if (guard >= 54) {
									throw new IllegalStateException();
								}
							}
							Constants.settings.write(value, -1579649869);
							return 1;
						} else {
							if (opcode == 5310) {
								if (guard >= 54) {
									throw new IllegalStateException();
								}
								// Drops one stack value without reading it.
								ScriptState.lastIndex -= 76880915;
								return 1;
							} else {
								// Any opcode other than 5306 to 5310 returns 2 and leaves the
								// stack untouched.
								return 2;
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "kn.by(" + ')');
		}
	}

}
