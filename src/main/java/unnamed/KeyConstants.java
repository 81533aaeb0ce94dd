/*
 * Groups key and sign constants with static helpers and is never instantiated. runScriptOp handles
 * opcodes 1800 to 1802: it reads from an ActorEntity and pushes results onto the IntStack int or
 * string stack. Small helpers pack coordinates and offset them. selectWorld copies a WorldEntry
 * into client and connection state, picks a login logo from the world's flag bits, and derives two
 * ports before refreshing the interface.
 */
package unnamed;

public class KeyConstants {
	static final int KEY_BACK = -2;
	public static final int KEY_SHIFT = 16;
	public static final int KEY_CTRL = 8;
	public static final int KEY_ALT = -3;

	/**
	 * Returns 1 when the opcode is handled here and 2 otherwise. useLocal chooses
	 * ScriptTargets.actorSource, and otherwise Interpolation.defaultActor is used.
	 */
	static int runScriptOp(int opcode, ScriptContext context, boolean useLocal, byte check) {
		try {
			ActorEntity selected;
			if (useLocal) {
				if (check >= 2) {
					throw new IllegalStateException();
				}

				selected = ScriptTargets.actorSource;
			} else {
				selected = Interpolation.defaultActor;
			}

			ActorEntity actor = selected;
			if (1800 == opcode) {
				if (check >= 2) {
					throw new IllegalStateException();
				}

				// Pushes the actor's flags, converted by Resources.toInt, by advancing
				// ScriptState.lastIndex and writing into the new top slot.
				IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = Resources.toInt(BitUtil2.getFlags(actor, 349391694), 1556374901);
				return 1;
			} else if (opcode == 1801) {
				if (check >= 2) {
					throw new IllegalStateException();
				}

				// Pops a one-based option index from the int stack, so after the decrement option
				// 1 reads actor.options[0].
				int optionIndex = IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979];
				--optionIndex;
				if (actor.options != null) {
					if (check >= 2) {
						throw new IllegalStateException();
					}

					if (optionIndex < actor.options.length && actor.options[optionIndex] != null) {
						IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = actor.options[optionIndex];
						return 1;
					}
				}

				// Falls back to an empty string when options is null, the index is past the end,
				// or the slot is null, so exactly one string is always pushed.
				IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
				return 1;
			} else if (opcode == 1802) {
				if (check >= 2) {
					throw new IllegalStateException();
				}

				// A null label is pushed as an empty string, so the string stack still gains one
				// entry.
				if (actor.label == null) {
					if (check >= 2) {
						throw new IllegalStateException();
					}

					IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
				} else {
					IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = actor.label;
				}

				return 1;
			} else {
				// Unrecognised opcodes touch neither stack.
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pk.ap(" + ')');
		}
	}

	/**
	 * Shifts x left by 8 and adds y: x=3, y=5 gives 3*256+5 = 773. y is not masked, so a y of 256
	 * or more carries into x's bits.
	 */
	public static int packCoords(int x, int y) {
		return (x << 8) + y;
	}

	/**
	 * True when the scaled mayaAnimId is zero or positive.
	 */
	public static boolean isVisible(PathNode pathNode) {
		return !(pathNode.mayaAnimId * 531650405 < 0);
	}

	public static int packPosition(int x, int y) {
		return (x << 8) + y;
	}

	/**
	 * Subtracts 512, so an x of 600 becomes 88. toLocalY and toLocalZ apply the same offset.
	 */
	public static int toLocalX(int x) {
		return -512 + x;
	}

	public static int toLocalY(int y) {
		return -512 + y;
	}

	KeyConstants() throws Throwable {
		throw new Error();
	}

	public static int toLocalZ(int z) {
		return -512 + z;
	}

	/**
	 * Derived state is refreshed only when it differs from what client already holds. The cached
	 * flag and secure link change only when the world flag differs, and the logo reloads only when
	 * the world flags differ from client.worldFlags.
	 */
	static void selectWorld(WorldEntry world, int check) {
		try {
			if (world.isFlagSetIntB(1855892576) != client.cachedFlags) {
				// With check at 2094838296 or above, the method only refreshes the interface and
				// returns, leaving all world state unchanged.
				if (check >= 2094838296) {
					client.updateInterface();
					return;
				}

				client.cachedFlags = world.isFlagSetIntB(1609644200);
				boolean secure = world.isFlagSetIntB(1700737564);
				// When the secure setting changes, OptionBlock.clearCaches runs before the new
				// value is stored.
				if (ConnectionState.secureLink != secure) {
					if (check >= 2094838296) {
						throw new IllegalStateException();
					}

					OptionBlock.clearCaches(1079102644);
					ConnectionState.secureLink = secure;
				}
			}

			if (-642744033 * world.flags != 348752371 * client.worldFlags) {
				ResourceArchive assets = LoginAssets.assetArchive;
				int flagBits = -642744033 * world.flags;
				// Mode bits are tested in a fixed priority order, so a world with several bits set
				// gets the first matching logo. With none of the bits set, the plain logo loads.
				if ((flagBits & BitFlag.FLAG_536870912.computeValue(2008032302)) != 0) {
					if (check >= 2094838296) {
						throw new IllegalStateException();
					}

					ActivityState.handler = FrameDef.loadHandler(assets, "logo_deadman_mode", "", 111434801);
				} else if ((flagBits & BitFlag.FLAG_1073741824.computeValue(-1790022174)) != 0) {
					ActivityState.handler = FrameDef.loadHandler(assets, "logo_seasonal_mode", "", 1718739458);
				} else if ((flagBits & BitFlag.FLAG_256.computeValue(-1160014859)) != 0) {
					if (check >= 2094838296) {
						throw new IllegalStateException();
					}

					ActivityState.handler = FrameDef.loadHandler(assets, "logo_speedrunning", "", -1093717045);
				} else if ((flagBits & BitFlag.FLAG_2048.computeValue(-489748345)) != 0) {
					if (check >= 2094838296) {
						throw new IllegalStateException();
					}

					ActivityState.handler = FrameDef.loadHandler(assets, "logo_ugc_world", "", 274316768);
				} else {
					ActivityState.handler = FrameDef.loadHandler(assets, "logo", "", 1714807702);
				}
			}

			PasswordSetting.worldAddress = world.address;
			client.selectedWorld = -887750297 * world.id;
			client.worldFlags = world.flags * -1891800283;
			LoginAssets.loginLabel = world.label;
			int port;
			// With loginWorldState zero, both ports are fixed constants. Otherwise they come from
			// the world id term: an id term of 5 gives 40005 here and 50005 below.
			if (1539473995 * client.loginWorldState == 0) {
				if (check >= 2094838296) {
					throw new IllegalStateException();
				}

				port = '\uaa4a';
			} else {
				port = 672790153 * world.id + 40000;
			}

			TileRenderer.sequence = port * 60696765;
			if (0 == client.loginWorldState * 1539473995) {
				if (check >= 2094838296) {
					throw new IllegalStateException();
				}

				port = 443;
			} else {
				port = 50000 + world.id * 672790153;
			}

			// The first port is held in TileRenderer.sequence and then copied into
			// PortHolder.secondaryPort, while the second port becomes PortConfig.primaryPort.
			PortConfig.primaryPort = port * 1180040241;
			PortHolder.secondaryPort = TileRenderer.sequence * 1384991069;
			// The interface refresh runs last, after every world field has been written.
			client.updateInterface();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pk.an(" + ')');
		}
	}
}
