package unnamed;

/**
 * The definition of a client variable: whether its value is saved (opcode 2).
 */
public class VarClientDefinition extends BaseDefinition {
	boolean persistent;

	void read(AbstractBuffer buffer) {
		PlayerEntry.readEntries(this, buffer);
	}

	void readField(AbstractBuffer buffer, int opcode, byte guard) {
		if (opcode == 2) {
			// Only opcode 2 sets anything; every other opcode is ignored.
			persistent = true;
		}
	}
}
