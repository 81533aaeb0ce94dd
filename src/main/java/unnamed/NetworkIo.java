/*
 * Holds one NPC kind's definition. decode reads opcode bytes until a 0 and hands each to
 * decodeOpcode, which sets only the fields that opcode names, so every field keeps its initial
 * value unless the data overrides it. transform later uses the varbit or varp read by opcode 106
 * or 118 to pick another kind at run time, and getIntParam reads the params that opcode 249 fills.
 * writeBytes is a separate static helper that stores op keys on a widget.
 */
package unnamed;

import java.util.HashMap;

/**
 * The definition of an NPC kind, decoded from group 9 of the config archive: its models, name,
 * size, animations, menu actions, combat level and the rules for showing it, plus the kinds it turns
 * into by a varbit or varp, and its params.
 */
public class NetworkIo extends LinkedNode {
	static ObjectCache cache = new ObjectCache(64);
	// Read as id * -1173914549.
	int id;
	String name = "null";
	int size = 1;
	int[] models;
	int[] chatheadModels;
	int idleAnimation = -1;
	int walkAnimation = -1;
	int turnLeftAnimation = -1;
	int turnRightAnimation = -1;
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	String[] actions = new String[5];
	boolean showOnMap = true;
	// Read as combatLevel * -1814967157.
	int combatLevel = -1 * -1255720157;
	int widthScale = 128;
	int heightScale = 128;
	boolean enabled;
	int ambient;
	int contrast;
	int rotation = 32;
	int transformVarbit = -1;
	int transformVarp = -1;
	int[] transforms;
	boolean isInteractable = true;
	boolean rotationFlag = true;
	boolean isFollower;
	boolean hasLowPriorityOptions;
	HashMap<Integer, Object> params;

	/**
	 * Reads opcodes until 0; each one sets the fields it stands for.
	 */
	void decode(AbstractBuffer buffer, byte guard) {
		while (true) {
			// Any opcode that decodeOpcode does not know reads no bytes, so the rest of the record
			// would be read out of step.
			int opcode = buffer.readUnsignedByte(619592519);
			if (opcode == 0) {
				return;
			}
			this.decodeOpcode(buffer, opcode);
		}
	}

	void decodeOpcode(AbstractBuffer buffer, int opcode) {
		if (opcode == 1) {
			// A count byte, then that many unsigned-short model ids.
			int count = buffer.readUnsignedByte(619592519);
			this.models = new int[count];
			for (int i = 0; i < count; ++i) {
				this.models[i] = buffer.readUnsignedShort(-986513430);
			}
		} else if (opcode == 2) {
			this.name = buffer.readCString(1400431138);
		} else if (opcode == 12) {
			this.size = buffer.readUnsignedByte(619592519);
		} else if (opcode == 13) {
			this.idleAnimation = buffer.readUnsignedShort(-986513430);
		} else if (opcode == 14) {
			this.walkAnimation = buffer.readUnsignedShort(-986513430);
		} else if (opcode == 15) {
			this.turnLeftAnimation = buffer.readUnsignedShort(-986513430);
		} else if (opcode == 16) {
			this.turnRightAnimation = buffer.readUnsignedShort(-986513430);
		} else if (opcode >= 30 && opcode < 35) {
			// Opcodes 30 to 34 fill action slots 0 to 4; "Hidden", in any case, clears the slot.
			this.actions[opcode - 30] = buffer.readCString(1400431138);
			if (this.actions[opcode - 30].equalsIgnoreCase("Hidden")) {
				this.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			int count = buffer.readUnsignedByte(619592519);
			this.recolorFrom = new short[count];
			this.recolorTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.recolorFrom[i] = (short) buffer.readUnsignedShort(-986513430);
				this.recolorTo[i] = (short) buffer.readUnsignedShort(-986513430);
			}
		} else if (opcode == 41) {
			int count = buffer.readUnsignedByte(619592519);
			this.retextureFrom = new short[count];
			this.retextureTo = new short[count];
			for (int i = 0; i < count; ++i) {
				this.retextureFrom[i] = (short) buffer.readUnsignedShort(-986513430);
				this.retextureTo[i] = (short) buffer.readUnsignedShort(-986513430);
			}
		} else if (opcode == 60) {
			int count = buffer.readUnsignedByte(619592519);
			this.chatheadModels = new int[count];
			for (int i = 0; i < count; ++i) {
				this.chatheadModels[i] = buffer.readUnsignedShort(-986513430);
			}
		} else if (opcode == 93) {
			this.showOnMap = false;
		} else if (opcode == 95) {
			this.combatLevel = buffer.readUnsignedShort(-986513430) * -1255720157;
		} else if (opcode == 97) {
			this.widthScale = buffer.readUnsignedShort(-986513430);
		} else if (opcode == 98) {
			this.heightScale = buffer.readUnsignedShort(-986513430);
		} else if (opcode == 99) {
			this.enabled = true;
		} else if (opcode == 100) {
			this.ambient = buffer.readByte(0);
		} else if (opcode == 101) {
			// A signed byte scaled by 5, so a stored 10 gives 50 and a stored -4 gives -20.
			this.contrast = buffer.readByte(0) * 5;
		} else if (opcode == 103) {
			this.rotation = buffer.readUnsignedShort(-986513430);
		} else if (opcode == 106 || opcode == 118) {
			this.transformVarbit = buffer.readUnsignedShort(-986513430);
			// 65535 is the "none" value here and in every id below, turned into -1.
			if (this.transformVarbit == 65535) {
				this.transformVarbit = -1;
			}
			this.transformVarp = buffer.readUnsignedShort(-986513430);
			if (this.transformVarp == 65535) {
				this.transformVarp = -1;
			}
			int last = -1;
			// Only opcode 118 carries the fallback kind; for 106 the fallback stays -1.
			if (opcode == 118) {
				last = buffer.readUnsignedShort(-986513430);
				if (last == 65535) {
					last = -1;
				}
			}
			int count = buffer.readUnsignedByte(619592519);
			// The count + 1 ids read below, plus the fallback in the last slot. For example, count
			// 2 reads ids into slots 0 to 2 and puts the fallback in slot 3, giving length 4.
			this.transforms = new int[count + 2];
			for (int i = 0; i <= count; ++i) {
				this.transforms[i] = buffer.readUnsignedShort(-986513430);
				if (this.transforms[i] == 65535) {
					this.transforms[i] = -1;
				}
			}
			this.transforms[count + 1] = last;
		} else if (opcode == 107) {
			this.isInteractable = false;
		} else if (opcode == 109) {
			this.rotationFlag = false;
		} else if (opcode == 111) {
			this.isFollower = true;
		} else if (opcode == 122) {
			this.hasLowPriorityOptions = true;
		} else if (opcode == 249) {
			int count = buffer.readUnsignedByte(619592519);
			// Created on the first opcode 249, so a later 249 adds to the same map.
			if (this.params == null) {
				this.params = new HashMap<>();
			}
			for (int i = 0; i < count; ++i) {
				// A type byte of 1 means a string value; any other type means a 4-byte int. The
				// key is a 3-byte big-endian number.
				boolean isString = buffer.readUnsignedByte(619592519) == 1;
				int key = buffer.readUnsignedMediumBe();
				this.params.put(key, isString ? (Object) buffer.readCString(1400431138) : (Object) buffer.readInt(-223046775));
			}
		}
	}

	/**
	 * Nothing is derived after decoding: an NPC kind is complete as read.
	 */
	void postDecode(int guard) {
	}

	/**
	 * The kind this one shows as now: the value of the varbit (or varp) picks among transforms,
	 * values out of range taking the last one. Null when that is -1.
	 */
	final NetworkIo transform(int guard) {
		int index = -1;
		if (this.transformVarbit != -1) {
			// The varbit wins when both are set; with neither set, index stays -1 and the fallback
			// is used.
			index = MidiPlayer.getVarbit(this.transformVarbit, 1946379156);
		} else if (this.transformVarp != -1) {
			index = Varps.values[this.transformVarp];
		}
		int kind;
		// With length 4, values 0 to 2 pick their own entry, while 3, -1 or anything larger picks
		// slot 3, the fallback.
		if (index >= 0 && index < this.transforms.length - 1) {
			kind = this.transforms[index];
		} else {
			kind = this.transforms[this.transforms.length - 1];
		}
		// A chosen entry of -1 means the NPC shows as no kind at all.
		return kind != -1 ? ClanMember.loadDefinition(kind, -1960672513) : null;
	}

	final int getIntParam(int key, int defaultValue, int guard) {
		if (this.params == null) {
			return defaultValue;
		}
		Object value = this.params.get(key);
		// A missing key and a string value both give defaultValue.
		return value instanceof Integer ? (Integer) value : defaultValue;
	}

	/**
	 * Sets the keys that trigger the widget's op slot (0 to 9, 10 for the default op), and their
	 * modifiers.
	 */
	static void writeBytes(ActorEntity widget, int slot, byte[] keys, byte[] modifiers, int guard) {
		// Both arrays get 11 slots at once, one per op slot 0 to 10, so each exists whenever the
		// other does.
		if (widget.opKeys == null) {
			widget.opKeys = new byte[11][];
			widget.opKeyModifiers = new byte[11][];
		}
		widget.opKeys[slot] = keys;
		widget.opKeyModifiers[slot] = modifiers;
	}
}
