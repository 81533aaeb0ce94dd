package unnamed;

import java.util.HashMap;

/**
 * The four kinds of world-map layer, by the id a map area's data gives them; id is read as
 * id * 2052279649. Also the reading of varbits: a varbit (group 14 of the config archive) is bits
 * lowBit to highBit of one varp.
 */
public class LayerType implements ValueProvider {

	static final LayerType FIRST = new LayerType(0);
	static final LayerType SECOND = new LayerType(1);
	static final LayerType THIRD = new LayerType(2);
	static final LayerType FOURTH = new LayerType(3);

	/**
	 * Decoded varbits by id: varp, low bit, high bit.
	 */
	static final HashMap varbits = new HashMap();

	final int id;

	LayerType(int id) {
		this.id = id * -1498016095;
	}

	@Override
	public int computeValue(int guard) {
		return this.id * 2052279649;
	}

	@Override
	public int getSize() {
		return this.id * 2052279649;
	}

	/**
	 * The value of a varbit in the current varps. A varbit's file holds opcode 1 (varp as 2
	 * bytes, low and high bit as a byte each) and ends with 0.
	 */
	static int getVarbitValue(int varbitId, int guard) {
		int[] varbit = (int[]) varbits.get(varbitId);
		if (varbit == null) {
			// With no file or no opcode 1 it stays varp 0, bits 0 to 0, and reads bit 0 of varp 0.
			varbit = new int[3];
			byte[] data = ArchiveLoader.readFile(Archives.configArchive, 14, varbitId, 0);
			if (data != null) {
				AbstractBuffer buffer = new AbstractBuffer(data);
				// Any opcode other than 1 reads nothing, so the byte after it is taken as the next
				// opcode.
				for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
					if (opcode == 1) {
						varbit[0] = buffer.readUnsignedShort(0);
						varbit[1] = buffer.readUnsignedByte(0);
						varbit[2] = buffer.readUnsignedByte(0);
					}
				}
			}
			// Cached even when empty, so a missing file is read only once.
			varbits.put(varbitId, varbit);
		}
		int bits = varbit[2] - varbit[1];
		// bits + 1 bits wide: low 3, high 5 gives mask 7. From 31 on the shift would overflow, so
		// the full mask.
		int mask = bits >= 31 ? -1 : (1 << bits + 1) - 1;
		return Varps.values[varbit[0]] >> varbit[1] & mask;
	}

	/**
	 * Tells the player that name has to leave the ignore list before it can join the friend list.
	 */
	static void show(String name, byte guard) {
		ChatMessages.add(30, "", Strings.friendConflictPrefix + name + " from your ignore list first.", (byte) 0);
	}

	/**
	 * Stops the music and asks for the song of that name from the music archive, at the given
	 * volume. An unknown name stops the music only.
	 */
	static void openNamed(String name, int volume, int guard) {
		// Stopped first, so an unknown name leaves nothing playing.
		MessageSender.stopMusic(0, 0, 0);
		int group = ArchiveLoader.getGroupId(ItemConstants.DEFAULT_KIND, name, 0);
		if (group != -1) {
			CombatOps.pendingRequests.add(new QueueNode(ItemConstants.DEFAULT_KIND, group, 0, volume, false));
		}
	}
}
