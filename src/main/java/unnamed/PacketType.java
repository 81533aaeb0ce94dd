package unnamed;

/**
 * The kind of a packet the client sends: its opcode and its payload length. A length of -1 means
 * the payload carries its own length in a leading byte, -2 in a leading short.
 */
public class PacketType {
	static final PacketType FRIEND_REQUEST = new PacketType(0, -1);
	static final PacketType FRIEND_UPDATE = new PacketType(1, -1);
	static final PacketType NAME_REQUEST = new PacketType(2, -1);
	static final PacketType IGNORE_INDEX = new PacketType(3, -1);
	static final PacketType IGNORE_UPDATE = new PacketType(4, -1);
	static final PacketType MENU_ACTION = new PacketType(5, 1);
	static final PacketType ACTION = new PacketType(6, 9);
	static final PacketType ACTION_WITH_OPTION = new PacketType(7, 10);
	static final PacketType COMMAND = new PacketType(8, -1);
	static final PacketType clanRequest = new PacketType(9, -1);
	static final PacketType playerOp = new PacketType(10, -1);
	static final PacketType itemAction = new PacketType(11, 7);
	/**
	 * Length 0: the packet is the opcode alone.
	 */
	static final PacketType freeCameraExit = new PacketType(12, 0);
	/**
	 * Ids 13 to 29 are fixed 8-byte ranks; forId never returns them.
	 */
	static final PacketType FIRST = new PacketType(13, 8);
	static final PacketType SECOND = new PacketType(14, 8);
	static final PacketType THIRD = new PacketType(15, 8);
	static final PacketType FOURTH = new PacketType(16, 8);
	static final PacketType FIFTH = new PacketType(17, 8);
	static final PacketType SIXTH = new PacketType(18, 8);
	static final PacketType SEVENTH = new PacketType(19, 8);
	static final PacketType EIGHTH = new PacketType(20, 8);
	static final PacketType NINTH = new PacketType(21, 8);
	static final PacketType TENTH = new PacketType(22, 8);
	static final PacketType ELEVENTH = new PacketType(23, 8);
	static final PacketType TWELFTH = new PacketType(24, 8);
	static final PacketType THIRTEENTH = new PacketType(25, 8);
	static final PacketType FOURTEENTH = new PacketType(26, 8);
	static final PacketType FIFTEENTH = new PacketType(27, 8);
	static final PacketType SIXTEENTH = new PacketType(28, 8);
	static final PacketType SEVENTEENTH = new PacketType(29, 8);
	static final PacketType WIDGET_ACTION = new PacketType(32, 9);
	static final PacketType WIDGET_RELEASE = new PacketType(33, 4);
	static final PacketType KEEP_ALIVE = new PacketType(34, 0);
	static final PacketType SUBMIT = new PacketType(35, 13);
	static final PacketType IGNORE_REQUEST = new PacketType(36, -1);
	static final PacketType FRIEND_RANK = new PacketType(37, -1);
	static final PacketType COMMAND_VALUES = new PacketType(38, -1);
	static int selectedX;
	final int id;
	final int length;

	PacketType(int id, int length) {
		this.id = id;
		this.length = length;
	}

	/**
	 * The kind of message the client sends with this id, or null; ids 13 to 29 are ranks, not
	 * messages.
	 */
	static PacketType forId(int id) {
		// A linear search; any id that is not listed gives null.
		for (PacketType type : new PacketType[] {FRIEND_REQUEST, FRIEND_UPDATE, NAME_REQUEST, IGNORE_INDEX, IGNORE_UPDATE, MENU_ACTION, ACTION,
				ACTION_WITH_OPTION, COMMAND, clanRequest, playerOp, itemAction, freeCameraExit, ClientPacket.CHAT_MESSAGE, ClientPacket.WALK,
				WIDGET_ACTION, WIDGET_RELEASE, KEEP_ALIVE, SUBMIT, IGNORE_REQUEST, FRIEND_RANK, COMMAND_VALUES}) {
			// The first match wins, so ids must be unique across this list and ClientPacket's.
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Copies length slots of source, from sourceOffset on, into target from targetOffset on. Both
	 * arrays are of the same kind; the caller has checked the ranges.
	 */
	public static void copy(PackedArray source, int sourceOffset, PackedArray target, int targetOffset, int length, byte guard) {
		// Only the source's kind is tested; the target is taken to be of the same kind.
		if (source.kind == ArrayKind.INT) {
			System.arraycopy(source.rawInts(), sourceOffset, target.rawInts(), targetOffset, length);
		} else if (source.kind == ArrayKind.LONG) {
			System.arraycopy(source.rawLongs(), sourceOffset, target.rawLongs(), targetOffset, length);
		} else {
			// Any kind other than INT and LONG is copied as objects.
			System.arraycopy(source.rawObjects(), sourceOffset, target.rawObjects(), targetOffset, length);
		}
	}
}
