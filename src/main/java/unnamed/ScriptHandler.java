/*
 * Executes a group of client script opcodes in the 6500 to 6531 range that move data between the
 * shared IntStack int and string arrays and the world list, definition parameters and client
 * flags, alongside a few small static accessors. executeScriptOp pops operands by moving
 * ScriptState.lastIndex back and pushes results by moving it forward, while string results move
 * IntStack.stringPointer, so the order of writes inside an opcode fixes where each value lands.
 * World opcodes push a six-slot record of four ints and two strings. Definition opcodes pop a
 * definition id and a parameter id, then push one string or one int depending on the parameter's
 * Writer. The other helpers return stored fields scaled by fixed multipliers, fill LoginFields or
 * add a chat message, and the try-wrapped ones rethrow runtime failures through
 * ExceptionWrapper.wrapException.
 */
package unnamed;

public class ScriptHandler {
	static final int ZERO = 0;
	static final int HUNDRED = 100;
	static final int THREE = 3;
	public static final int THIRTEEN = 13;
	/**
	 * MASK_23_BITS is 8388607, which is 2^23 - 1, so all of the low 23 bits are set.
	 */
	static final int MASK_23_BITS = 8388607;
	
	
    /**
     * Returns targetIndex multiplied by a fixed constant; the product wraps in 32-bit int
     * arithmetic, so a positive field can give a negative result.
     */
    public static int getPyUnits(HintArrowCoords state) {
    	return state.targetIndex * -510227370;
    }

    
    /**
     * Runs one script opcode from the 6500-6531 range.
     * Returns 1 when the opcode was handled here and 2 otherwise.
     */
	static int executeScriptOp(int opcode, ScriptContext script, boolean flag, byte dummy) {
        // The whole dispatch sits in one try, so any RuntimeException, including the
        // IllegalStateException guards below, leaves through the catch at the end.
        try {
            if (opcode == 6500) {
                // Most branches throw IllegalStateException when dummy is 1 or less, so callers
                // must pass a dummy above 1 for those opcodes to complete.
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Int push: the pointer is advanced first, then scaled and reduced by one to form
                // the slot written; the same pattern recurs for every int push below.
                int index = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
                int value;
                // Pushes 1 when WorldEntry.loadWorldList returns true and 0 otherwise.
                if (WorldEntry.loadWorldList()) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    value = 1;
                } else {
                    value = 0;
                }
                IntStack.ints[index] = value;
                return 1;
            }
            if (6501 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Takes the first world from Palette.getFirstWorld and pushes it as a record: ints
                // id and flags, string activity, ints location and playerCount, then string
                // address.
                WorldEntry worldEntry = Palette.getFirstWorld(455921799);
                if (null != worldEntry) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.id * 672790153;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.flags * -642744033;
                    // String pushes move IntStack.stringPointer instead of lastIndex, so the
                    // record spreads four ints and two strings across the two arrays in a fixed
                    // order.
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = worldEntry.activity;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.location * 27213729;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.playerCount * 1855698949;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = worldEntry.address;
                } else {
                    // With no world, the same six slots are filled with -1, 0, "", 0, 0, "" so the
                    // stack shape matches the found case, with -1 in the id slot.
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                }
                return 1;
            }
            if (6502 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Same record layout and empty fallback as 6501, but the world comes from
                // EntryType.nextFromQueue.
                WorldEntry nextWorld = EntryType.nextFromQueue(-153511247);
                if (nextWorld != null) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = nextWorld.id * 672790153;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = nextWorld.flags * -642744033;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = nextWorld.activity;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = nextWorld.location * 27213729;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = nextWorld.playerCount * 1855698949;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = nextWorld.address;
                } else {
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                }
                return 1;
            }
            if (6506 == opcode) {
                // Pops one int, the world id to find: the pointer is moved back first, and its
                // scaled value indexes the popped slot directly, without the minus one used by
                // pushes.
                int worldId = IntStack.ints[(ScriptState.lastIndex -= 76880915) * 502205979];
                WorldEntry worldEntry = null;
                // Linear search over the first worldCount entries of WorldList.worlds, comparing
                // scaled ids. The first match wins, so with duplicate ids later entries are never
                // returned. With worldCount zero the body never runs, no dummy check happens and
                // the empty record is pushed.
                for (int i = 0; i < 1482013367 * WorldEntry.worldCount; ++i) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    if (672790153 * WorldList.worlds[i].id != worldId) continue;
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    worldEntry = WorldList.worlds[i];
                    break;
                }
                if (worldEntry != null) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 672790153 * worldEntry.id;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -642744033 * worldEntry.flags;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = worldEntry.activity;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.location * 27213729;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1855698949 * worldEntry.playerCount;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = worldEntry.address;
                } else {
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                }
                return 1;
            }
            if (opcode == 6507) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Pops four ints at once by moving the pointer back four steps, then reads them at
                // offsets 0 to 3 from the new base. The values at offsets 1 and 3 become true only
                // when exactly 1; for example, 2 yields false.
                int firstValue = IntStack.ints[502205979 * (ScriptState.lastIndex -= 76880915 * 4)];
                boolean firstFlag = IntStack.ints[1 + ScriptState.lastIndex * 502205979] == 1;
                int secondValue = IntStack.ints[ScriptState.lastIndex * 502205979 + 2];
                boolean readFlag;
                if (1 == IntStack.ints[502205979 * ScriptState.lastIndex + 3]) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    readFlag = true;
                } else {
                    readFlag = false;
                }
                boolean secondFlag = readFlag;
                // Passes the two value and flag pairs in stack order to WorldEntry.sortWorldsA;
                // nothing is pushed back.
                WorldEntry.sortWorldsA(firstValue, firstFlag, secondValue, secondFlag);
                return 1;
            }
            if (opcode == 6511) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Pops a list position rather than a world id, unlike 6506.
                int index = IntStack.ints[(ScriptState.lastIndex -= 76880915) * 502205979];
                // Only 0 <= index < worldCount reads WorldList.worlds; for example, with 5 worlds
                // an index of 5 or -1 falls through to the empty record below.
                if (index >= 0) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    if (index < 1482013367 * WorldEntry.worldCount) {
                        if (dummy <= 1) {
                            throw new IllegalStateException();
                        }
                        WorldEntry worldEntry = WorldList.worlds[index];
                        IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.id * 672790153;
                        IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.flags * -642744033;
                        IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = worldEntry.activity;
                        IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.location * 27213729;
                        IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = worldEntry.playerCount * 1855698949;
                        IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = worldEntry.address;
                        return 1;
                    }
                }
                // Reached for any out-of-range index; pushes the same six-slot empty record as the
                // other world opcodes.
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                return 1;
            }
            if (6512 == opcode) {
                // Pops one int and sets client.scriptSetting to true only when it is exactly 1;
                // any other value, such as 2 or -1, stores false.
                client.scriptSetting = IntStack.ints[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                return 1;
            }
            if (6513 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Subtracting 153761830, twice the single-slot step 76880915, pops two ints at
                // once; definitionId is read at the base and paramId at base + 1.
                ScriptState.lastIndex -= 153761830;
                int definitionId = IntStack.ints[502205979 * ScriptState.lastIndex];
                int paramId = IntStack.ints[502205979 * ScriptState.lastIndex + 1];
                // The parameter's Writer decides the result type: when isSolid is true one string
                // is pushed, otherwise one int. The net effect is two ints popped and either one
                // string or one int pushed.
                Writer writer = Writer.getDefinition(paramId);
                if (writer.isSolid((byte)-93)) {
                    // ClanMember.loadDefinition supplies the definition; writer.name goes with the
                    // string lookup and the scaled writer.size with the int lookup.
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = ParamReader.readString(ClanMember.loadDefinition(definitionId, -1960672513), paramId, writer.name, -1665666685);
                } else {
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClanMember.loadDefinition(definitionId, -1960672513).getIntParam(paramId, 1454455119 * writer.size, -954978495);
                }
                return 1;
            }
            if (6514 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                ScriptState.lastIndex -= 153761830;
                int definitionId = IntStack.ints[ScriptState.lastIndex * 502205979];
                int paramId = IntStack.ints[1 + 502205979 * ScriptState.lastIndex];
                Writer writer = Writer.getDefinition(paramId);
                // Same two-int pop and string-or-int push as 6513, but the definition comes from
                // AmbientDefinition.load.
                if (writer.isSolid((byte)-46)) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = AmbientDefinition.load(definitionId).getParamString(paramId, writer.name, -1402609044);
                } else {
                    // The int path calls getParamIntSafe, passing the scaled writer.size like the
                    // other definition opcodes.
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = AmbientDefinition.load(definitionId).getParamIntSafe(paramId, 1454455119 * writer.size, -1037243309);
                }
                return 1;
            }
            if (opcode == 6515) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Same two-int pop as 6513; the definition comes from CacheLookup.loadDefinition,
                // loaded separately in each branch.
                ScriptState.lastIndex -= 153761830;
                int definitionId = IntStack.ints[ScriptState.lastIndex * 502205979];
                int paramId = IntStack.ints[ScriptState.lastIndex * 502205979 + 1];
                Writer writer = Writer.getDefinition(paramId);
                if (writer.isSolid((byte)-38)) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = CacheLookup.loadDefinition(definitionId, 460289355).getStringParam(paramId, writer.name, -1899485815);
                } else {
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = CacheLookup.loadDefinition(definitionId, -1343116619).getIntParam(paramId, writer.size * 1454455119, (byte)13);
                }
                return 1;
            }
            if (6516 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Same pop and push pattern again, with DefinitionLoader.loadDefinition as the
                // source.
                ScriptState.lastIndex -= 153761830;
                int definitionId = IntStack.ints[502205979 * ScriptState.lastIndex];
                int paramId = IntStack.ints[ScriptState.lastIndex * 502205979 + 1];
                Writer writer = Writer.getDefinition(paramId);
                if (writer.isSolid((byte)-71)) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = DefinitionLoader.loadDefinition(definitionId, (byte)-31).getStringParam(paramId, writer.name, 1203781125);
                } else {
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = DefinitionLoader.loadDefinition(definitionId, (byte)-56).getIntParam(paramId, writer.size * 1454455119, 1763065181);
                }
                return 1;
            }
            if (opcode == 6518) {
                // The push slot is reserved before the flag is read; the value is written into it
                // after the branch.
                int index = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
                int value;
                // Pushes 1 when client.featureEnabled is set and 0 otherwise. No guard runs before
                // this branch, so with dummy at most 1 a false flag still pushes 0 while a true
                // flag throws.
                if (client.featureEnabled) {
                    if (dummy <= 1) {
                        throw new IllegalStateException();
                    }
                    value = 1;
                } else {
                    value = 0;
                }
                IntStack.ints[index] = value;
                return 1;
            }
            if (6519 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Pushes client.modeValue scaled by a fixed multiplier, with the same wrapping int
                // arithmetic as the world fields.
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = client.modeValue * 1144329113;
                return 1;
            }
            // 6520 and 6521 only run the dummy guard and report the opcode as handled, leaving
            // both stacks unchanged.
            if (opcode == 6520) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                return 1;
            }
            if (6521 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                return 1;
            }
            if (6522 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Subtracting the negated string step moves stringPointer opposite to a push and
                // discards one string; with the int pop below, 6522 drops one string and one int
                // and pushes nothing.
                IntStack.stringPointer -= -743223397;
                ScriptState.lastIndex -= 76880915;
                return 1;
            }
            if (6523 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // 6523 has the same effect as 6522: one string and one int are discarded.
                IntStack.stringPointer -= -743223397;
                ScriptState.lastIndex -= 76880915;
                return 1;
            }
            if (6524 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // 6524 pushes a constant -1, and 6525 and 6526 each push a constant 1.
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                return 1;
            }
            if (6525 == opcode) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
                return 1;
            }
            if (opcode == 6526) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
                return 1;
            }
            if (6527 == opcode) {
                // Pushes client.configValue scaled; like 6512, this branch has no dummy guard.
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1207146091 * client.configValue;
                return 1;
            }
            if (opcode == 6531) {
                if (dummy <= 1) {
                    throw new IllegalStateException();
                }
                // Pushes two constant ints, 236 then 1, in that order.
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 236;
                IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
                return 1;
            }

            // Any other opcode, such as 6503 to 6505, 6508 to 6510, 6517 or 6528 to 6530, touches
            // neither stack.
            return 2;
        }
        catch (RuntimeException e) {
            // Wraps the runtime exception with a fixed tag string through
            // ExceptionWrapper.wrapException and throws the result; stack pointer moves made
            // before the failure are not undone.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mn.bb(").append(')').toString());
        }
    }

	public static boolean isUnset(AuthToken token) {
    	// True only when id scaled by the fixed multiplier equals -1.
    	return token.id * 1556374901 == -1;
    }
	
	
    public static void dispatchState(TextEditor editor, int state) {
    	// Forwards the editor's textBuffer and the given state to TextBuffer.setVerticalAlignment,
    	// with a fixed extra argument.
    	TextBuffer.setVerticalAlignment(editor.textBuffer, state, -32344732);
    }

	
    public static int getCount(PackedArray array) {
    	// Returns size scaled by a fixed multiplier, wrapping in 32-bit arithmetic.
    	return array.size * 1338593105;
    }
	
    
    /**
     * Stores the given name, session and id strings in LoginFields.
     */
    static void showMessage(String name, String session, String id, int dummy) {
        try {
            // The three fields are overwritten in this order, and null arguments are stored as
            // given.
            LoginFields.name = name;
            LoginFields.session = session;
            LoginFields.id = id;
            return;
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mn.aa(").append(')').toString());
        }
    }
    
    
	public static int getSequence(RecordHeader header) {
    	// Returns sequence scaled by a fixed multiplier.
    	return header.sequence * 226117315;
    }
	
	
	public static String getLabel(LabeledEntry obj) {
		// A null entry fails here by calling through the null reference.
		if (obj == null) {
			obj.validate();
		}
		// For a non-null entry, returns its label field directly without calling validate.
		return obj.label;
	}
	
	static final void addAlreadyFriendMessage(String message, int dummy) {
        try {
            // Appends Strings.messageSuffix to the message and adds the result to ChatMessages,
            // with 30 as the first argument and an empty second string. StringBuilder appends a
            // null message as the text "null".
            ChatMessages.add(30, "", new StringBuilder().append(message).append(Strings.messageSuffix).toString(), (byte)119);
            return;
        }
        catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mn.ac(").append(')').toString());
        }
    }


	/**
	 * Throws Error on every call, so no instance can be created through this constructor; the
	 * class is used through its static members.
	 */
	ScriptHandler() throws Throwable {
		throw new Error();
	}
}
