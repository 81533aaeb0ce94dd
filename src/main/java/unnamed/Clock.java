/*
 * Defines seven fixed Clock instances, each holding an index and a value, and exposes the value
 * through the ValueProvider interface. The class also hosts static helpers that share no state
 * with those instances. logClientError logs and forwards a client error, and getSyncedTime returns
 * a wall-clock time corrected for backward jumps using fields kept in MonotonicClock.
 * dispatchByRange routes a script opcode to a handler class chosen by its numeric range. The other
 * helpers load a sprite file from an archive, return a holder's item list and empty
 * PendingQueue.files.
 */
package unnamed;

import java.util.ArrayList;

public class Clock implements ValueProvider {

    /**
     * Builds a new array on every call, so callers may change it freely. The order is NONE,
     * TYPE_D, TYPE_E, TYPE_C, TYPE_B, TYPE_A, TYPE_F, which is not the index order; values,
     * valuesArray and valuesClone return the same order.
     */
    static Clock[] valuesCopy() {
        return new Clock[]{NONE, TYPE_D, TYPE_E, TYPE_C, TYPE_B, TYPE_A, TYPE_F};
    }

    static final Clock TYPE_E;
    static final Clock TYPE_D;
    /**
     * Stored multiplied by a constant in the constructor, and read back through another constant
     * in computeValue and getSize.
     */
    final int value;
    static final Clock NONE;
    final int index;
    static final Clock TYPE_A;
    public static final int DEFAULT_SIZE = 32;
    static final Clock TYPE_C;
    static final Clock TYPE_F;
    static final Clock TYPE_B;
    static Lookup[] registry;

    static {
        // Each instance gets an (index, value) pair: NONE is (0, -1), TYPE_A to TYPE_E are indexes
        // 1 to 5 with values 2 to 6, and TYPE_F is (6, 22).
        NONE = new Clock(0, -1);
        TYPE_A = new Clock(1, 2);
        TYPE_B = new Clock(2, 3);
        TYPE_C = new Clock(3, 4);
        TYPE_D = new Clock(4, 5);
        TYPE_E = new Clock(5, 6);
        TYPE_F = new Clock(6, 22);
    }

    static Clock[] values() {
        return new Clock[]{NONE, TYPE_D, TYPE_E, TYPE_C, TYPE_B, TYPE_A, TYPE_F};
    }

    static Clock[] valuesArray() {
        return new Clock[]{NONE, TYPE_D, TYPE_E, TYPE_C, TYPE_B, TYPE_A, TYPE_F};
    }

    static Clock[] valuesClone() {
        return new Clock[]{NONE, TYPE_D, TYPE_E, TYPE_C, TYPE_B, TYPE_A, TYPE_F};
    }

    /**
     * Neither field is stored as passed; each is multiplied by its own constant before assignment.
     */
    Clock(int index, int value) {
        this.index = -345416139 * index;
        this.value = 458837455 * value;
    }

    @Override
    public int computeValue(int ignored) {
        try {
            return 63346991 * this.value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cc.ax(" + ')');
        }
    }

    @Override
    public int getSize() {
        return 63346991 * this.value;
    }

    /**
     * The short argument is not used. If the throwable is a ReportedException with an empty
     * message, its cause is logged and forwarded in its place, so the wrapper itself does not
     * reach the log.
     */
    public static void logClientError(String message, Throwable throwable, short ignored) {
        Throwable cause = throwable;
        if (throwable instanceof ReportedException && "".equals(throwable.getMessage())) {
            cause = throwable.getCause();
        }
        // A null message selects the log line without a placeholder. The callbacks receive the
        // message as given, even when it is null.
        if (message == null) {
            client.logger.error("Client error", cause);
        } else {
            client.logger.error("Client error: {}", message, cause);
        }
        // The error is sent to the client's callbacks after it is logged, so both happen on every
        // call.
        ClientHolder.client.getCallbacks().error(message, cause);
    }

    // Monotonic time: accumulates an offset whenever the system clock goes backwards.
    public static final synchronized long getSyncedTime(int ignored) {
        // The method is synchronized because it reads and writes the shared static fields
        // lastCallTime and lastTimeOffset in MonotonicClock.
        try {
            long now = System.currentTimeMillis();
            // Both stored times are read and written through multiplier constants. With a recorded
            // last call time of 1000 and now equal to 900, the gap of 100 is added to the offset.
            if (now < 3632817904326271175L * MonotonicClock.lastCallTime) {
                MonotonicClock.lastTimeOffset += 5046053216919182111L * (MonotonicClock.lastCallTime * 3632817904326271175L - now);
            }
            // The current reading is recorded even after a backward jump, so the next comparison
            // is made against this time and not against the earlier, higher one.
            MonotonicClock.lastCallTime = now * -6382367709987544841L;
            // The caller gets the raw time plus all of the offset accumulated so far, not the raw
            // system time.
            return now + MonotonicClock.lastTimeOffset * -1890963775521267489L;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cc.ac(" + ')');
        }
    }

    // Routes an opcode to the handler for its range; returns 2 for opcodes outside all ranges.
    static int dispatchByRange(int id, ScriptContext context, boolean flag, byte guard) {
        // Most ranges are 100 ids wide. Wider ones are 3000-3199, 4300-5099, 5100-5399, 5400-5599,
        // 5700-6299, 6300-6599, 7200-7499 and 7700-7999. Most branches throw IllegalStateException
        // when guard is non-negative, so callers pass a negative guard.
        try {
            // No lower bound is checked, so negative ids also go to CoreOps.
            if (id < 1000) {
                if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                return CoreOps.handleOp(id, context, flag, (byte) 30);
            } else if (id < 1100) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                // Ids 1000-1099 and 2000-2099 both reach MiscOps.handleOp with the same last
                // argument. Several other handlers are also reached from two ranges, for example
                // ParamOps at 1100 and 2100.
                return MiscOps.handleOp(id, context, flag, (byte) 0);
            } else if (id < 1200) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ParamOps.handleOp(id, context, flag, (byte) -74);
            } else if (id < 1300) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ScriptOps.executeClientOp(id, context, flag, -2090506936);
            } else if (id < 1400) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ChatMessage.executeChatOp(id, context, flag, 1882905982);
            } else if (id < 1500) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return StringOps.handleOp(id, context, flag, 582869034);
            } else if (id < 1600) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ChatMessage.executeChatQuery(id, context, flag, (byte) 49);
            } else if (id < 1700) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return MathOps.handleOp(id, context, flag, (byte) 116);
            } else if (id < 1800) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ActorEntity.handleOp(id, context, flag, 1089253975);
            } else if (id < 1900) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return KeyConstants.runScriptOp(id, context, flag, (byte) -36);
            } else if (id < 2000) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return CombatOps.handleOp(id, context, flag, (byte) 36);
            } else if (id < 2100) {
                // This range skips the guard check, as do 3000-3199, 4000-4099, 4200-4299,
                // 6900-7099 and 7500-7699.
                return MiscOps.handleOp(id, context, flag, (byte) 0);
            } else if (id < 2200) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ParamOps.handleOp(id, context, flag, (byte) -41);
            } else if (id < 2300) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ScriptOps.executeClientOp(id, context, flag, -2029319515);
            } else if (id < 2400) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ChatMessage.executeChatOp(id, context, flag, 1882905982);
            } else if (id < 2500) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return StringOps.handleOp(id, context, flag, 204396450);
            } else if (id < 2600) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ChatOps.handleOp(id, context, flag, (byte) 46);
            } else if (id < 2700) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return WidgetOps.handleOp(id, context, flag, (byte) 122);
            } else if (id < 2800) {
                if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                return Entity3.handleOp(id, context, flag, 1147436386);
            } else if (id < 2900) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return CollisionGrid.handleWidgetStringOp(id, context, flag, (byte) 0);
            } else if (id < 3000) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return CombatOps.handleOp(id, context, flag, (byte) 57);
            } else if (id < 3200) {
                // For example, id 3150 lands here because this range covers 3000 to 3199.
                return ResourceKey.handleOp(id, context, flag, -1288397174);
            } else if (id < 3300) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ChatOps.handleOp(id, context, flag, -796063337);
            } else if (id < 3400) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return PlayerOps.handleOp(id, context, flag, -1530948165);
            } else if (id < 3500) {
                if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                return SoundOps.handleOp(id, context, flag, (byte) -61);
            } else if (id < 3600) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return RandomHolder.runScriptOp(id, context, flag, -1177577138);
            } else if (id < 3700) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return TileRenderer.runScriptOp(id, context, flag, -1221018497);
            } else if (id < 3800) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return VarbitOps.handleOp(id, context, flag, -197950972);
            } else if (id < 3900) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return client.handleOp(id, context, flag, (byte) 15);
            } else if (id < 4000) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return NetworkOps.handleOp(id, context, flag, (byte) 103);
            } else if (id < 4100) {
                return TextOps.handleOp(id, context, flag, -1277205873);
            } else if (id < 4200) {
                if (guard >= 0) {
                        throw new IllegalStateException();
                     }
                return DialogOps.handleOp(id, context, flag, 1182451437);
            } else if (id < 4300) {
                return ClanOps.handleOp(id, context, flag, 521790596);
            } else if (id < 5100) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return SettingsOps.handleOp(id, context, flag, 680879376);
            } else if (id < 5400) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return LocalPlayerHolder.handleOpcode(id, context, flag, (byte) 34);
            } else if (id < 5600) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return LocationOps.handleOp(id, context, flag, -1861133544);
            } else if (id < 5700) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return BufferHelper.setStateFlag(id, context, flag, (byte) 34);
            } else if (id < 6300) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ScreenOps.handleOp(id, context, flag, 1869374176);
            } else if (id < 6600) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ScriptHandler.executeScriptOp(id, context, flag, (byte) 125);
            } else if (id < 6700) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return Animation.executeOp(id, context, flag, (byte) 112);
            } else if (id < 6800) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ModelTypes.handleOp(id, context, flag, -1040299544);
            } else if (id < 6900) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return LoginHandler.handleOp(id, context, flag, (byte) -13);
            } else if (id < 7000) {
                return TimerOps.handleOp(id, context, flag, (byte) 8);
            } else if (id < 7100) {
                // Ids 7000-7099 go to RandomHolder.runNoOp, a different method from the
                // runScriptOp used for 3500-3599.
                return RandomHolder.runNoOp(id, context, flag, -1114353262);
            } else if (id < 7200) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return FriendOps.handleOp(id, context, flag, (byte) -28);
            } else if (id < 7500) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return NetworkOps.handleOp(id, context, flag, -1692012865);
            } else if (id < 7600) {
                return GrandExchangeOps.handleOp(id, context, flag, 1838781766);
            } else if (id < 7700) {
                return ActorHelper.handleOp(id, context, flag, (byte) -8);
            } else if (id < 8000) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return SampleBuffer.handleOp(id, context, flag, (byte) -9);
            } else if (id < 8100) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ViewportOps.handleOp(id, context, flag, 1802659917);
            } else if (id >= 13000 && id < 14000) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                }
                return ExtendedOps.handleOp(id, context, flag, (byte) 26);
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            // Every handler's runtime exception is rethrown through ExceptionWrapper with this
            // method's tag, so the handler's own failure reaches the caller inside the wrapper.
            throw ExceptionWrapper.wrapException(e, "cc.ad(" + ')');
        }
    }

    /**
     * Returns false when the entry is absent. Otherwise the sprite file is decoded into SpriteData
     * and true is returned.
     */
    static boolean loadSpriteData(ArchiveLoader loader, int group, int file, int guard) {
        try {
            byte[] data = ArchiveLoader.readFile(loader, group, file, -1749946767);
            if (null == data) {
                // A missing file with guard at or below this threshold throws instead of returning
                // false.
                if (guard <= -1665822362) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                // The decoded result is not returned. Callers learn only that decoding ran,
                // through the true result.
                SpriteData.decode(data);
                return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cc.av(" + ')');
        }
    }

    public static ArrayList getItemList(ScriptEventHolder holder) {
        // For a non-null holder, the list held in its data object is returned directly.
        return holder == null ? holder.buildList() : holder.data.items;
    }

    /**
     * Empties PendingQueue.files. The argument is not used.
     */
    public static void clearRegistry(int ignored) {
        try {
            PendingQueue.files.clear();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cc.ax(" + ')');
        }
    }
}
