/*
 * Script opcode handlers that pop arguments off the shared IntStack and write them into a target
 * actor, plus a setter for the viewport's bounding box. executeClientOp chooses its actor,
 * refreshes it, and then dispatches on the opcode. It returns 1 when it handled the opcode and 2
 * when the opcode is not one of its own, which lets a caller try other handlers. Each pop lowers
 * ScriptState.lastIndex before the read, and the fields are written multiplied by constants.
 */
package unnamed;

public class ScriptOps {
	public static final int MAX_BIT_INDEX = -2;
	public static final int OP_WIDGET_MOVE = 9;
	public static final int OP_WIDGET_SCROLL = 5;
	public static final int OP_WIDGET_FLAGS = 8;
	public static final int OP_WIDGET_HIDE = 2;
	public static final int OP_WIDGET_SHOW = 3;
	public static final int OP_WIDGET_ITEM = 11;
	public static final int OP_WIDGET_MODEL = 21;
	public static final int OP_RESET = -1;
	public static final int OP_WIDGET_TEXT = 4;

	public static int getWidgetIndex(IndexedWidget widget) {
		return 119212578 * widget.index;
	}

	ScriptOps() throws Throwable {
		throw new Error();
	}

	/**
	 * Stores each min and max, then derives a centre of (min + max) / 2 and a half-extent of (max
	 * − min) / 2 for each axis. For minX 10 and maxX 30, the centre is 20 and the half-extent is
	 * 10.
	 */
	static void setViewportBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, int unused) {
		try {
			PasswordSetting.passwordFlags = minX * -1220005445;
			BoundsMinY.minY = -1147158005 * minY;
			GameState.minZ = minZ * 197632169;
			AudioConstants.maxX = maxX * 1207292525;
			ClientHolder.maxY = maxY * -2137856771;
			AbstractArchive.depthBias = -1668472775 * maxZ;
			CameraX.value = (minX + maxX) / 2 * 55698837;
			ChatMessage.cacheCounter = (minY + maxY) / 2 * 60521211;
			CameraZ.value = (minZ + maxZ) / 2 * 745655779;
			SpotDefinitionLoader.bias = (maxX - minX) / 2 * -1733968695;
			ViewFrustum.scale = (maxY - minY) / 2 * -122914777;
			MiscUtils.lastId = (maxZ - minZ) / 2 * 246440345;
			// The margins take absolute values of the half-extent fields written just above, so
			// these three lines must run after them. Bounds given in reverse order still yield a
			// positive margin.
			HashUtil3.margin = -933247263 * Math.abs(SpotDefinitionLoader.bias * 663690617);
			SoundSystem2.margin = -267272239 * Math.abs(ViewFrustum.scale * 1713207191);
			MoveFlags.margin = 175939967 * Math.abs(-1347722583 * MiscUtils.lastId);
			// The box gets the full extents, not the halves. dirty is set only after normalize has
			// run on it.
			GameState.box.set(maxX - minX, maxY - minY, maxZ - minZ, (byte) 16);
			Vector3.normalize(GameState.box, -1772906039);
			GameState.dirty = true;

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ow.aw(" + ')');
		}
	}

	static int executeClientOp(
		int opcode,
		ScriptContext context,
		boolean alternate,
		int guard)
	{
		try {
			ActorEntity actor;
			// Opcodes from 2000 up target a widget whose id is popped first. Subtracting 1000 maps
			// them onto the cases below, so 2201 acts as 1201 on that widget.
			if (opcode >= 2000) {
				opcode -= 1000;
				actor = CacheIndex.widgetCache.get(IntStack.values[(ScriptState.lastIndex -= 76880915)
						* 502205979], -20729646);
			} else if (alternate) {
				if (guard >= -2020883861) {
					throw new IllegalStateException();
				}
				// When alternate is set, the actor comes from ScriptTargets; otherwise it is the
				// default actor from Interpolation.
				actor = ScriptTargets.actorSource;
			} else {
				actor = Interpolation.defaultActor;
			}

			ActorMovement.refresh(actor, (byte) 29);
			if (opcode != 1200) {
				if (guard >= -2020883861) {
					throw new IllegalStateException();
				}

				if (1205 != opcode) {
					if (guard >= -2020883861) {
						throw new IllegalStateException();
					}

					if (1212 != opcode) {
						if (opcode == 1201) {
							if (guard >= -2020883861) {
								throw new IllegalStateException();
							}
							// Pops one value as the model id and sets the matching mode.
							actor.mode = 1790494210;
							actor.modelId = IntStack.values[(ScriptState.lastIndex -= 76880915)
									* 502205979] * 515392745;
							return 1;
						}

						if (opcode == 1202) {
							if (guard >= -2020883861) {
								throw new IllegalStateException();
							}
							actor.mode = 538257667;
							// Takes the model id from the local player's model state instead of
							// the stack.
							actor.modelId = LocalPlayerHolder.localPlayer.model
									.getStateId(-234154097) * 515392745;
							return 1;
						}

						if (opcode == 1207) {
							if (guard >= -2020883861) {
								throw new IllegalStateException();
							}
							// Only a popped value of exactly 1 enables the state; any other value
							// disables it.
							boolean enabled = IntStack.values[(ScriptState.lastIndex -= 76880915)
									* 502205979] == 1;
							actor.applyState(LocalPlayerHolder.localPlayer.model, enabled,
									(byte) 0);
							return 1;
						}

						if (1208 == opcode) {
							if (guard >= -2020883861) {
								throw new IllegalStateException();
							}
							int value = IntStack.values[(ScriptState.lastIndex -= 76880915)
									* 502205979];
							// Opcodes 1208, 1209 and 1210 need a handler on the actor. A missing
							// handler raises a RuntimeException with an empty message, which the
							// outer catch wraps.
							if (null == actor.handler) {
								if (guard >= -2020883861) {
									throw new IllegalStateException();
								}
								throw new RuntimeException("");
							}
							HandlerDispatcher.dispatch(actor.handler, value, (byte) 14);
							return 1;
						}

						if (opcode == 1209) {
							if (guard >= -2020883861) {
								throw new IllegalStateException();
							}
							// Drops the index by two slots at once and reads the pair upward, so
							// start is the deeper of the two values.
							ScriptState.lastIndex -= 153761830;
							int start = IntStack.values[ScriptState.lastIndex * 502205979];
							int end = IntStack.values[ScriptState.lastIndex * 502205979 + 1];
							if (actor.handler == null) {
								if (guard >= -2020883861) {
									throw new IllegalStateException();
								}
								throw new RuntimeException("");
							}
							actor.handler.setRange(start, end, 1410500936);
							return 1;
						}

						if (1210 == opcode) {
							int value = IntStack.values[(ScriptState.lastIndex -= 76880915)
									* 502205979];
							if (null == actor.handler) {
								if (guard >= -2020883861) {
									throw new IllegalStateException();
								}
								throw new RuntimeException("");
							}
							actor.handler.setOrder(LocalPlayerHolder.localPlayer.model.stateId
									* -1425211797, value, (byte) 51);
							return 1;
						}

						if (1214 == opcode) {
							actor.mode = -1427957752;
							actor.modelId = IntStack.values[(ScriptState.lastIndex -= 76880915)
									* 502205979] * 515392745;
							return 1;
						}

						if (opcode == 1215) {
							if (guard >= -2020883861) {
								throw new IllegalStateException();
							}
							actor.mode = 1614773001;
							actor.modelId = IntStack.values[(ScriptState.lastIndex -= 76880915)
									* 502205979] * 515392745;
							return 1;
						}

						// Unmatched opcodes return 2 without popping anything further. For opcodes
						// from 2000 up, the widget id has already been taken.
						return 2;
					}

					if (guard >= -2020883861) {
						throw new IllegalStateException();
					}
				}
			}

			// Opcodes 1200, 1205 and 1212 share the definition lookup below.
			ScriptState.lastIndex -= 153761830;
			int definitionId = IntStack.values[ScriptState.lastIndex * 502205979];
			int second = IntStack.values[ScriptState.lastIndex * 502205979 + 1];
			actor.itemId = definitionId * 135571417;
			actor.itemQuantity = second * 357576843;
			// Copies the loaded definition's sizes and offsets into the actor, each rescaled by
			// its own constant.
			CacheRegistry definition = CacheLookup.loadDefinition(definitionId, -2119158857);
			actor.sizeA = definition.sizeA * 520388873;
			actor.sizeB = definition.sizeB * -43312533;
			actor.sizeC = definition.sizeC * 1690120871;
			actor.offsetA = 1459263497 * definition.offsetA;
			actor.offsetB = definition.offsetB * -820264373;
			actor.offsetC = -1046162333 * definition.offsetC;
			// 1205 sets the animation to 0. Opcode 1212, or a definition whose stackable field
			// reads 1, picks one animation value; every other case picks the other.
			if (opcode == 1205) {
				if (guard >= -2020883861) {
					throw new IllegalStateException();
				}
				actor.animation = 0;
			} else {
				boolean special = opcode == 1212;
				boolean flagged;
				if (1 == -42936761 * definition.stackable) {
					if (guard >= -2020883861) {
						throw new IllegalStateException();
					}
					flagged = true;
				} else {
					flagged = false;
				}

				if (special | flagged) {
					if (guard >= -2020883861) {
						throw new IllegalStateException();
					}
					actor.animation = 972566641;
				} else {
					actor.animation = 1945133282;
				}
			}

			// offsetC is divided by scaleA when that is positive, else by scaleB when that is
			// positive. If neither is positive, offsetC keeps the copied value and no division by
			// zero can occur.
			if (actor.scaleA * 748378137 > 0) {
				if (guard >= -2020883861) {
					throw new IllegalStateException();
				}
				actor.offsetC = 1832488517 * (1623888288 * actor.offsetC / (748378137 * actor.scaleA));
			} else if (-786329281 * actor.scaleB > 0) {
				if (guard >= -2020883861) {
					throw new IllegalStateException();
				}
				actor.offsetC = 1832488517 * (1623888288 * actor.offsetC / (-786329281 * actor.scaleB));
			}

			return 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ow.ag(" + ')');
		}
	}
}
