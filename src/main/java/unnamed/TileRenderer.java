/*
 * Projects world-space scene geometry to screen space through a Mat4, hands the results to static
 * Projector helpers, and also runs a block of script opcodes on the friend, ignore and
 * active-table lists. Tile methods build the four corners of a 128-unit tile from a height grid,
 * and vertex methods walk a VertexBuffer. Each transform writes into the shared projectedPoint
 * scratch array, and a point with depth below 50 (or render config mode 1) stops the work before
 * the Projector call. Entity draws consult packedState, a render key that can replace the caller's
 * key and is rewritten when the frame counter moves during a draw. The script handler pops
 * arguments from and pushes results to the static IntStack arrays, returning 1 when it handled an
 * opcode and 2 otherwise.
 */
package unnamed;

import net.runelite.api.FloatProjection;

public class TileRenderer extends Projector implements FloatProjection {

    /**
     * Render-key override state. Every write other than the constructor's zero multiplies the
     * plain value by 546076628697534179L, and every read multiplies by 7611289686877464267L, so
     * any new access must use the same pair. A plain value of zero means no override:
     * resolveRenderKey, resetPackedState and renderEntityKeyed all test for it first.
     */
    long packedState;
    /**
     * Scratch output for matrix.transformPoint, laid out as [x, y, depth]. Each transform
     * overwrites it, so callers copy the three values into locals before the next transform.
     * project(x, y, z) returns this very array.
     */
    float[] projectedPoint = new float[3];

    /**
     * One static 16-float buffer shared by every instance. getProjection fills and returns it, so
     * a later call on any renderer reuses the same array.
     */
    public static final float[] projectionMatrix = new float[16];

    public static final int CONSTANT_5 = 5;
    protected static boolean flagged;
    static final int CONSTANT_1 = 1;
    static final int CONSTANT_79 = 79;
    static final int CONSTANT_98 = 98;

    /**
     * Transform used by every projection in this class. It is set once by the constructor and
     * never replaced in the code shown.
     */
    Mat4 matrix;
    static int counter;
    static int sequence;
    static boolean clipEnabled;
    static int[] liveZValues;

    // True for a non-zero key whose bit 19 (0x80000) is clear.
    public static boolean isUnflaggedKey(long key) {
        return key != 0L && (key >>> 19 & 0x1L) == 0L;
    }

    /**
     * Projects one terrain tile's four corners and passes them to Projector.projectQuad. It draws
     * nothing if the mode is 1 or if any corner's depth is under 50. The guard byte matters only
     * when the fourth corner fails the depth test: with 18, as projectTile passes, it returns
     * quietly; with anything else it throws IllegalStateException, which the catch below wraps.
     */
    @Override
    void drawTileChecked(Position position, TileShape tile, int level, int tileX, int tileY, byte guard) {
        try {
            // Mode 1 turns off every tile and vertex projection in this class; each of them starts
            // with this same check.
            if (1 == Renderer.config.mode) {
                return;
            }

            // Tile indices become world units by shifting left 7, so each tile spans 128 units.
            // For example, tileX = 3 gives x0 = 384 and x1 = 512.
            float x0 = (float) (tileX << 7);
            float z0 = (float) (tileY << 7);
            float x1 = x0 + 128.0F;
            float z1 = z0 + 128.0F;
            // The corners read heights at tileX + 1 and tileY + 1, so the height grid for a level
            // needs one more entry per axis than there are tiles. A tile on the last index throws
            // ArrayIndexOutOfBoundsException.
            float heightA = position.heights[level][tileX][tileY];
            float heightB = position.heights[level][tileX + 1][tileY];
            float heightC = position.heights[level][tileX + 1][tileY + 1];
            float heightD = position.heights[level][tileX][tileY + 1];

            // Corner A is (x0, z0). The corners go A, B (x1, z0), C (x1, z1), D (x0, z1), walking
            // the tile's edge in order, and projectQuad receives them in that order.
            this.matrix.transformPoint(x0, heightA, z0, this.projectedPoint, (byte) -47);
            float screenXA = this.projectedPoint[0];
            float screenYA = this.projectedPoint[1];
            float screenDepthA = this.projectedPoint[2];
            // A corner nearer than depth 50 rejects the whole tile. No partial clipping is done,
            // so a tile straddling the near plane is simply not drawn.
            if (screenDepthA < 50.0F) {
                return;
            }

            this.matrix.transformPoint(x1, heightB, z0, this.projectedPoint, (byte) 21);
            float screenXB = this.projectedPoint[0];
            float screenYB = this.projectedPoint[1];
            float screenDepthB = this.projectedPoint[2];
            if (screenDepthB < 50.0F) {
                // Both outcomes of this guard test return, so for corners B and C the guard value
                // changes nothing.
                if (guard != 18)
                    return;
                return;
            }

            this.matrix.transformPoint(x1, heightC, z1, this.projectedPoint, (byte) 5);
            float screenXC = this.projectedPoint[0];
            float screenYC = this.projectedPoint[1];
            float screenDepthC = this.projectedPoint[2];
            if (screenDepthC < 50.0F) {
                if (guard != 18)
                    return;
                return;
            }

            this.matrix.transformPoint(x0, heightD, z1, this.projectedPoint, (byte) -79);
            float screenXD = this.projectedPoint[0];
            float screenYD = this.projectedPoint[1];
            float screenDepthD = this.projectedPoint[2];
            // Only here does the guard change the outcome: any value other than 18 turns the
            // near-plane rejection into an exception.
            if (screenDepthD < 50.0F) {
                if (guard != 18)
                    throw new IllegalStateException();
                return;
            }

            // Arguments are grouped by component, not by corner: four screen xs, then four ys,
            // then four depths, each in A, B, C, D order.
            Projector.projectQuad(this, position, tile, tileX, tileY, screenXA, screenXB, screenXC, screenXD, screenYA, screenYB, screenYC, screenYD, screenDepthA, screenDepthB, screenDepthC, screenDepthD, -1291086570);
            return;
        } catch (RuntimeException exception) {
            // Rewraps any runtime failure with a short tag naming this method, so a failure can be
            // traced to this routine.
            throw ExceptionWrapper.wrapException(exception, "ib.ax(" + ')');
        }
    }

    /**
     * Chooses the key for renderEntity. With stored value s = packedState * 7611289686877464267L,
     * a zero s keeps renderKey. A nonzero s replaces it unless renderKey is unflagged (nonzero,
     * bit 19 clear) while s is flagged. Example: s = 0x80005 with renderKey = 0x12 keeps 0x12. The
     * same s with renderKey = 0x80012 returns 0x5.
     */
    public long resolveRenderKey(long renderKey) {
        if (this.packedState * 7611289686877464267L != 0L && (!isUnflaggedKey(renderKey) || isUnflaggedKey(this.packedState * 7611289686877464267L))) {
            // The substituted key always leaves with bit 19 cleared, whatever flag the stored
            // state carries.
            return this.packedState * 7611289686877464267L & ~0x80000L;
        }

        return renderKey;
    }

    /**
     * Stores a plain state scaled by the write multiplier. Passing 0 switches off key overriding
     * until a nonzero state is stored. Any runtime failure is rewrapped with this method's tag.
     */
    void storePackedState(long state) {
        try {
            this.packedState = state * 546076628697534179L;
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "ib.av(" + ')');
        }
    }

    /**
     * Draws an entity model through this renderer's matrix with the possibly overridden key. It
     * skips the draw entirely while client.busyFlag is nonzero.
     */
    @Override
    void renderEntity(Entity3 model, int context, int localX, int localY, int height, long renderKey) {
        if (client.busyFlag == 0) {
            // Reads the frame counter, unscaled by 1802056723, before the draw so a change during
            // drawCylinder can be detected afterwards.
            int frameCountBefore = GameState.frameCounter * 1802056723;
            long effectiveKey = this.resolveRenderKey(renderKey);
            // The key the model sees comes from resolveRenderKey, so a stored packedState can
            // stand in for the caller's key.
            model.drawCylinder(context, this.matrix, localX, localY, height, effectiveKey);
            // If the frame counter moved while the model drew, the stored state is reduced by
            // resetPackedState so the next draw does not reuse the full key.
            if (frameCountBefore != GameState.frameCounter * 1802056723) {
                this.resetPackedState();
            }
        }
    }

    /**
     * FloatProjection entry point. It writes the transformed point into the caller's out array
     * through transformPointOut and returns that same array, so no new array is allocated.
     */
    @Override
    public float[] project(float x, float y, float z, float[] out) {
        this.matrix.transformPointOut(x, y, z, out);
        return out;
    }

    /**
     * Runs one script opcode from 3600 to 3657 against the friend list, the ignore list or
     * ClientState2.activeTable. It returns 1 when a branch handled the opcode and 2 when none
     * matched. Int pushes add 76880915 to ScriptState.lastIndex and write at the unscaled index
     * minus one; int pops subtract 76880915 and read at the unscaled index. String pushes and pops
     * follow the same pattern on IntStack.stringPointer with 743223397. Many branches throw
     * IllegalStateException when guard equals -358340832.
     */
    static int runScriptOp(int opcode, ScriptContext frame, boolean flag, int guard) {
        try {
            // Pushes one int describing the friend list: -2 when the loader's unscaled state is 0,
            // -1 when it is 1, and otherwise the friend count from usedCount.
            if (3600 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }
                if (-1082795221 * UrlConfigLoader.sharedInstance.state == 0) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    // Push form for ints: advance lastIndex first, then write at the new unscaled
                    // index minus one.
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -2;
                } else if (-1082795221 * UrlConfigLoader.sharedInstance.state == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                } else {
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = UrlConfigLoader.sharedInstance.friends.usedCount(1985957249);
                }
                return 1;
            }

            // Pops a friend index and always pushes two strings, the name and then the previous
            // name, or two empty strings. Script code can therefore pop two strings whether or not
            // the lookup succeeded.
            if (opcode == 3601) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                // Pop form for ints: step lastIndex back, then read at the new unscaled index. The
                // argument is consumed before the readiness check, so it is removed even when
                // nothing is found.
                int profileIdx = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (UrlConfigLoader.sharedInstance.isReady((byte) 7)) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    // The index must lie in [0, usedCount) of the friend list. For example, with 4
                    // friends, indices 0 to 3 succeed and 4 or -1 push two empty strings.
                    if (profileIdx >= 0 && profileIdx < UrlConfigLoader.sharedInstance.friends.usedCount(-1670200917)) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        // fetchNode returns the entry at that position, which is cast to
                        // FriendSortKey for the name lookups. A node of another type would throw
                        // ClassCastException, and the catch below wraps it.
                        FriendSortKey profile = (FriendSortKey) KeyedNodeTable.fetchNode(UrlConfigLoader.sharedInstance.friends, profileIdx, (byte) 113);
                        IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = NameEntry.nameOf(profile, -26284346);
                        IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = profile.getPrevNameTextB((byte) -18);
                        return 1;
                    }
                }
                // Fallback for an unready list or an out-of-range index. It keeps the two-string
                // result shape.
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                return 1;
            }

            // Pops a friend index and pushes that entry's world, or 0 when the list is not ready
            // or the index is outside [0, usedCount).
            if (3602 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int profileIdx = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (UrlConfigLoader.sharedInstance.isReady((byte) 10)) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (profileIdx >= 0) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        if (profileIdx < UrlConfigLoader.sharedInstance.friends.usedCount(1954126449)) {
                            if (guard == -358340832) {
                                throw new IllegalStateException();
                            }
                            // The world field is held scaled and is read back by multiplying by
                            // -1639903705.
                            IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ((PlayerEntry) KeyedNodeTable.fetchNode(UrlConfigLoader.sharedInstance.friends, profileIdx, (byte) 79)).world * -1639903705;
                            return 1;
                        }
                    }
                }
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                return 1;
            }

            // Same bounds rule as 3602, but pushes the entry's score, read back by multiplying by
            // -1819053219. It pushes 0 on failure.
            if (opcode == 3603) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int profileIdx = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (UrlConfigLoader.sharedInstance.isReady((byte) -44)) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (profileIdx >= 0 && profileIdx < UrlConfigLoader.sharedInstance.friends.usedCount(-1850130658)) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ((PlayerEntry) KeyedNodeTable.fetchNode(UrlConfigLoader.sharedInstance.friends, profileIdx, (byte) 88)).score * -1819053219;
                        return 1;
                    }
                }
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                return 1;
            }

            // Pops a string, then an int, in Java's left-to-right argument order, and hands both
            // to PacketBuilder.sendFriendMessage. Nothing is pushed.
            if (3604 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                PacketBuilder.sendFriendMessage((String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213], IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], (byte) 33);
                return 1;
            }

            // Pops a name and passes it with the shared loader to FriendsIgnoreManager.addFriend.
            // Nothing is pushed back.
            if (opcode == 3605) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                String text = (String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213];
                FriendsIgnoreManager.addFriend(UrlConfigLoader.sharedInstance, text, (byte) 16);
                return 1;
            }

            // Pops a name and passes it to the loader's addIgnore. Nothing is pushed back.
            if (opcode == 3606) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                String text = (String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213];
                UrlConfigLoader.sharedInstance.addIgnore(text, -737135879);
                return 1;
            }

            // Pops a name and passes it to removeFriendByName. Nothing is pushed back.
            if (opcode == 3607) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                String text = (String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213];
                UrlConfigLoader.sharedInstance.removeFriendByName(text, -737135879);
                return 1;
            }

            // Pops a name and calls removeIgnoreFull with true as its flag. It has no guard check.
            if (opcode == 3608) {
                String text = (String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213];
                UrlConfigLoader.sharedInstance.removeIgnoreFull(text, true, (byte) 17);
                return 1;
            }

            // Pops a name, normalizes it with Interface.normalizeName, and pushes 1 if the loader
            // reports it on the friend list, else 0.
            if (opcode == 3609) {
                String text = Interface.normalizeName((String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213], (byte) -1);
                int[] values = IntStack.values;
                // The result slot is reserved before the lookup runs, and values[slot] is filled
                // once the answer is known.
                int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
                int result;
                if (UrlConfigLoader.sharedInstance.isOnFriendList(new NameNode(text, ExceptionWrapper.instance), false, 725704248)) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    result = 1;
                } else {
                    result = 0;
                }
                values[slot] = result;
                return 1;
            }

            // Pushes the active table's displayName, or an empty string when no table is active.
            // Opcode 3610 has no branch and falls through to return 2.
            if (3611 == opcode) {
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = ClientState2.activeTable.displayName;
                } else {
                    IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                }
                return 1;
            }

            // Pushes the active table's entry count, or 0 when there is no table.
            if (3612 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState2.activeTable.usedCount(1384301400);
                } else {
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                }
                return 1;
            }

            // Pops an index and pushes the original text of that entry's name node, or an empty
            // string. Only the upper bound against usedCount is compared here.
            if (opcode == 3613) {
                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (index < ClientState2.activeTable.usedCount(1308260389)) {
                        IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = NameNode.originalText(KeyedNodeTable.fetchNode(ClientState2.activeTable, index, (byte) 94).getNameNode(1852655993), (byte) -7);
                        return 1;
                    }
                }
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                return 1;
            }

            // Pops an index and pushes PlayerEntry.worldOf for that active-table entry. It pushes
            // 0 when there is no table or the index is not below usedCount.
            if (opcode == 3614) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (ClientState2.activeTable != null && index < ClientState2.activeTable.usedCount(-1303604284)) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = PlayerEntry.worldOf((PlayerEntry) KeyedNodeTable.fetchNode(ClientState2.activeTable, index, (byte) 96), (byte) 76);
                } else {
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                }
                return 1;
            }

            // Pops an index and pushes the active-table entry's score, unscaled by -1819053219 as
            // in 3603, or 0.
            if (opcode == 3615) {
                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (index < ClientState2.activeTable.usedCount(570719862)) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ((PlayerEntry) KeyedNodeTable.fetchNode(ClientState2.activeTable, index, (byte) 75)).score * -1819053219;
                        return 1;
                    }
                }
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                return 1;
            }

            // Pushes the active table's flags byte, or 0 when there is no table.
            if (opcode == 3616) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int[] values = IntStack.values;
                int slot = (ScriptState.lastIndex += 76880915) * 502205979 - 1;
                byte flags;
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    flags = ClientState2.activeTable.flags;
                } else {
                    flags = 0;
                }
                // Storing the byte into the int array sign-extends it, so a flags byte of -1
                // pushes -1, not 255.
                values[slot] = flags;
                return 1;
            }

            // Pops a string and passes it to SettingsOps.setSetting. Nothing is pushed.
            if (3617 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                String settingName = (String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213];
                SettingsOps.setSetting(settingName, -2034133783);
                return 1;
            }

            // Pushes the active table's scrollPosition, unscaled by 1940830267, or 0 with no
            // table.
            if (opcode == 3618) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = ClientState2.activeTable != null ? ClientState2.activeTable.scrollPosition * 1940830267 : 0;
                return 1;
            }

            // Pops a string and passes it to FriendsIgnoreManager.sendNameRequestA. Nothing is
            // pushed.
            if (3619 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                String label = (String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213];
                FriendsIgnoreManager.sendNameRequestA(label);
                return 1;
            }

            // Takes no stack arguments and calls BlockStore.clearAll.
            if (opcode == 3620) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                BlockStore.clearAll(-760861941);
                return 1;
            }

            // Pushes the ignore count, or -1 while the loader is not ready. Unlike 3600, there is
            // no separate -2 case.
            if (opcode == 3621) {
                if (!UrlConfigLoader.sharedInstance.isReady((byte) -4)) {
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
                } else {
                    IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = UrlConfigLoader.sharedInstance.ignores.usedCount(2089504610);
                }
                return 1;
            }

            // Ignore-list version of 3601. It pops an index and always pushes two strings, the
            // name then the previous name, or two empty strings when not ready or out of [0,
            // usedCount).
            if (opcode == 3622) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (UrlConfigLoader.sharedInstance.isReady((byte) -21)) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (index >= 0) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        if (index < UrlConfigLoader.sharedInstance.ignores.usedCount(-1189492313)) {
                            if (guard == -358340832) {
                                throw new IllegalStateException();
                            }
                            // Entries are cast to SortKeyItem for the name lookups. The name comes
                            // from the static NameEntry.nameOf and the previous name from the
                            // entry itself.
                            SortKeyItem sortItem = (SortKeyItem) KeyedNodeTable.fetchNode(UrlConfigLoader.sharedInstance.ignores, index, (byte) 81);
                            IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = NameEntry.nameOf(sortItem, 1570329940);
                            IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = sortItem.getPrevNameTextB((byte) -94);
                            return 1;
                        }
                    }
                }
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                return 1;
            }

            // Pops and normalizes a name as 3609 does, and pushes 1 if it is on the ignore list,
            // else 0.
            if (3623 == opcode) {
                String text = Interface.normalizeName((String) IntStack.strings[(IntStack.stringPointer -= -743223397) * -1312719213], (byte) -1);
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = UrlConfigLoader.sharedInstance.isOnIgnoreList(new NameNode(text, ExceptionWrapper.instance), -1160860630) ? 1 : 0;
                return 1;
            }

            // Pops an index and pushes 1 only when the active-table entry's name node equals the
            // local player's name. The comparison uses the node's equals, so the two must agree on
            // type. Otherwise it pushes 0.
            if (opcode == 3624) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (index < ClientState2.activeTable.usedCount(2039215817)) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        if (KeyedNodeTable.fetchNode(ClientState2.activeTable, index, (byte) 100).getNameNode(2047934422).equals(LocalPlayerHolder.localPlayer.name)) {
                            if (guard == -358340832) {
                                throw new IllegalStateException();
                            }
                            IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
                            return 1;
                        }
                    }
                }
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                return 1;
            }

            // Pushes the active table's tooltip, or an empty string when there is no table or the
            // tooltip is null.
            if (3625 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (null != ClientState2.activeTable.tooltip) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = ClientState2.activeTable.tooltip;
                        return 1;
                    }
                }
                IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = "";
                return 1;
            }

            // Pops an index and pushes 1 when the active-table entry, cast to Target2, reports
            // isOnline. It pushes 0 otherwise or when out of range.
            if (3626 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (index < ClientState2.activeTable.usedCount(-396128120)) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        if (((Target2) KeyedNodeTable.fetchNode(ClientState2.activeTable, index, (byte) 94)).isOnline(-158475240)) {
                            if (guard == -358340832) {
                                throw new IllegalStateException();
                            }
                            IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
                            return 1;
                        }
                    }
                }
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                return 1;
            }

            // Same shape as 3626, but tests isFriendly on the Target2 entry.
            if (3627 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                int index = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979];
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    if (index < ClientState2.activeTable.usedCount(-1667757742)) {
                        if (guard == -358340832) {
                            throw new IllegalStateException();
                        }
                        if (((Target2) KeyedNodeTable.fetchNode(ClientState2.activeTable, index, (byte) 98)).isFriendly(941556059)) {
                            if (guard == -358340832) {
                                throw new IllegalStateException();
                            }
                            IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
                            return 1;
                        }
                    }
                }
                IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
                return 1;
            }

            // Calls resetComparator on the friend list. It takes no arguments and pushes nothing.
            if (opcode == 3628) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                UrlConfigLoader.sharedInstance.friends.resetComparator(2095321217);
                return 1;
            }

            // From here to 3638, each opcode pops one int and installs one comparator type on the
            // friend list, built with ascending set to whether the value was exactly 1. Sorting
            // happens only when 3639 runs, so several comparators can be set before one sort.
            if (3629 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                // Only the value 1 counts as ascending; 0, 2 or -1 all give false.
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new TcRankComparator(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator TcOrderComparator, with the same argument rule as 3629.
            if (opcode == 3630) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new TcOrderComparator(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator BlockFactory, with the same pop-one-int rule.
            if (opcode == 3631) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new BlockFactory(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator WorldComparator, with the same pop-one-int rule.
            if (3632 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new WorldComparator(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator SceneInit, with the same pop-one-int rule.
            if (3633 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new SceneInit(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator TlComparator. This branch has no guard check.
            if (3634 == opcode) {
                boolean ascending = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                UrlConfigLoader.sharedInstance.friends.setComparator(new TlComparator(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator PriorityComparator, with the same pop-one-int rule.
            if (3635 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                UrlConfigLoader.sharedInstance.friends.setComparator(new PriorityComparator(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator SortComparator, with the same pop-one-int rule.
            if (3636 == opcode) {
                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new SortComparator(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator Comparator2, with the same pop-one-int rule.
            if (opcode == 3637) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new Comparator2(ascending), (short) 255);
                return 1;
            }

            // Friend-list comparator NodeComparator, with the same pop-one-int rule.
            if (3638 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.friends.setComparator(new NodeComparator(ascending), (short) 255);
                return 1;
            }

            // Sorts the friend list with whatever comparator the preceding opcodes installed.
            if (opcode == 3639) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                UrlConfigLoader.sharedInstance.friends.sortWithComparator(-742406060);
                return 1;
            }

            // Ignore-list counterpart of 3628; it resets the ignore list's comparator.
            if (opcode == 3640) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                UrlConfigLoader.sharedInstance.ignores.resetComparator(266908784);
                return 1;
            }

            // Installs TcRankComparator on the ignore list. Ascending is true only for a popped 1.
            if (opcode == 3641) {
                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                UrlConfigLoader.sharedInstance.ignores.setComparator(new TcRankComparator(ascending), (short) 255);
                return 1;
            }

            // Installs TcOrderComparator on the ignore list.
            if (3642 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                UrlConfigLoader.sharedInstance.ignores.setComparator(new TcOrderComparator(ascending), (short) 255);
                return 1;
            }

            // Sorts the ignore list with its installed comparator. It has no guard check.
            if (opcode == 3643) {
                UrlConfigLoader.sharedInstance.ignores.sortWithComparator(-189399402);
                return 1;
            }

            // Resets the active table's comparator, or does nothing when no table is active. It
            // has no stack effect either way.
            if (opcode == 3644) {
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.resetComparator(-1699186341);
                }
                return 1;
            }

            // From here to 3654, plus 3657, each opcode sets a comparator on the active table. The
            // int argument is popped before the null check, so the script stack stays balanced
            // even when no table is active.
            if (opcode == 3645) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new TcRankComparator(ascending), (short) 255);
                }
                return 1;
            }

            // Active-table TcOrderComparator, with the argument popped whether or not a table
            // exists.
            if (opcode == 3646) {
                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (ClientState2.activeTable != null) {
                    ClientState2.activeTable.setComparator(new TcOrderComparator(ascending), (short) 255);
                }
                return 1;
            }

            if (3647 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (ClientState2.activeTable != null) {
                    ClientState2.activeTable.setComparator(new BlockFactory(ascending), (short) 255);
                }
                return 1;
            }

            if (3648 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new WorldComparator(ascending), (short) 255);
                }
                return 1;
            }

            if (3649 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                if (ClientState2.activeTable != null) {
                    ClientState2.activeTable.setComparator(new SceneInit(ascending), (short) 255);
                }
                return 1;
            }

            if (opcode == 3650) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new TlComparator(ascending), (short) 255);
                }
                return 1;
            }

            if (opcode == 3651) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new PriorityComparator(ascending), (short) 255);
                }
                return 1;
            }

            if (3652 == opcode) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new SortComparator(ascending), (short) 255);
                }
                return 1;
            }

            if (opcode == 3653) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new Comparator2(ascending), (short) 255);
                }
                return 1;
            }

            if (opcode == 3654) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new NodeComparator(ascending), (short) 255);
                }
                return 1;
            }

            // Sorts the active table with its installed comparator when one exists, and otherwise
            // does nothing.
            if (3655 == opcode) {
                if (ClientState2.activeTable != null) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }

                    ClientState2.activeTable.sortWithComparator(-1203577829);
                }
                return 1;
            }

            // Installs KeyComparator on the friend list. It pops its argument like the other
            // comparator opcodes.
            if (opcode == 3656) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending = IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1;
                UrlConfigLoader.sharedInstance.friends.setComparator(new KeyComparator(ascending), (short) 255);
                return 1;
            }

            // Installs KeyComparator on the active table. The argument is popped even if no table
            // exists.
            if (opcode == 3657) {
                if (guard == -358340832) {
                    throw new IllegalStateException();
                }

                boolean ascending;
                if (IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979] == 1) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ascending = true;
                } else {
                    ascending = false;
                }
                if (null != ClientState2.activeTable) {
                    if (guard == -358340832) {
                        throw new IllegalStateException();
                    }
                    ClientState2.activeTable.setComparator(new KeyComparator(ascending), (short) 255);
                }
                return 1;
            }

            // Signals that this handler did not recognize the opcode. Nothing was popped or pushed
            // on this path.
            return 2;
        } catch (RuntimeException exception) {
            // Rewraps any runtime failure, including a ClassCastException from a node cast, with
            // this method's tag.
            throw ExceptionWrapper.wrapException(exception, "ib.bl(" + ')');
        }
    }

    /**
     * Projects every vertex of the buffer, then hands the buffer to Projector.projectVertexBuffer.
     * The first vertex with depth under 50 ends the method before that call, leaving earlier
     * vertices already written to the static arrays.
     */
    @Override
    void projectVerticesNear(Position position, VertexBuffer buffer, int level, int offset) {
        if (Renderer.config.mode == 1) {
            return;
        }

        // The count comes from xs.length, so ys and zs must be at least as long. The static
        // VertexBuffer output arrays must also hold count entries or the loop throws.
        int count = buffer.xs.length;
        int index = 0;
        while (index < count) {
            float worldX = buffer.xs[index];
            float worldY = buffer.ys[index];
            float worldZ = buffer.zs[index];
            // Each call overwrites projectedPoint, so the three results are copied into locals at
            // once.
            this.matrix.transformPoint(worldX, worldY, worldZ, this.projectedPoint, (byte) -92);
            float screenX = this.projectedPoint[0];
            float screenY = this.projectedPoint[1];
            float screenZ = this.projectedPoint[2];
            // A single near vertex abandons the whole buffer. It also guarantees screenZ is at
            // least 50 before the divisions below.
            if (screenZ < 50.0F) {
                return;
            }
            // Integer screen coordinates are stored only for buffers that carry screenCoords. The
            // casts truncate toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
            if (buffer.screenCoords != null) {
                VertexBuffer.screenX[index] = (int) screenX;
                VertexBuffer.screenY[index] = (int) screenY;
                VertexBuffer.screenZ[index] = (int) screenZ;
            }
            // Perspective divide around the view center. For example, centerX 256, screenX 100,
            // zoom 512 and screenZ 256 give 256 + 100 * 512 / 256 = 456.
            VertexBuffer.outX[index] = Renderer.getCenterX() + screenX * Renderer.getZoom() / screenZ;
            VertexBuffer.outY[index] = Renderer.getCenterY() + screenY * Renderer.getZoom() / screenZ;
            // The per-vertex shade is derived from depth alone by ClientState2.shadeFor.
            VertexBuffer.shades[index] = ClientState2.shadeFor(screenZ, (short) 25566);
            index++;
        }
        // Reached only when every vertex passed the depth test, including the trivial case of an
        // empty buffer.
        Projector.projectVertexBuffer(this, position, buffer, level, offset, -1226890569);
    }

    /**
     * Same vertex loop as projectVerticesNear: a depth below 50 aborts before projectVertexBuffer,
     * and integer coordinates are written only when screenCoords is set. It differs only in the
     * small constants passed to transformPoint and shadeFor.
     */
    @Override
    void projectVerticesFar(Position position, VertexBuffer buffer, int level, int offset) {
        if (Renderer.config.mode == 1) {
            return;
        }

        int count = buffer.xs.length;
        int index = 0;
        while (index < count) {
            float worldX = buffer.xs[index];
            float worldY = buffer.ys[index];
            float worldZ = buffer.zs[index];
            this.matrix.transformPoint(worldX, worldY, worldZ, this.projectedPoint, (byte) -32);
            float screenX = this.projectedPoint[0];
            float screenY = this.projectedPoint[1];
            float screenZ = this.projectedPoint[2];
            if (screenZ < 50.0F) {
                return;
            }
            if (buffer.screenCoords != null) {
                VertexBuffer.screenX[index] = (int) screenX;
                VertexBuffer.screenY[index] = (int) screenY;
                VertexBuffer.screenZ[index] = (int) screenZ;
            }
            VertexBuffer.outX[index] = Renderer.getCenterX() + screenX * Renderer.getZoom() / screenZ;
            VertexBuffer.outY[index] = Renderer.getCenterY() + screenY * Renderer.getZoom() / screenZ;
            VertexBuffer.shades[index] = ClientState2.shadeFor(screenZ, (short) 26123);
            index++;
        }
        Projector.projectVertexBuffer(this, position, buffer, level, offset, -1226890569);
    }

    /**
     * Same tile projection as drawTileChecked, with the same mode test, 128-unit corners and
     * depth-50 rejection, but any near corner simply returns. It ends in projectQuad with its own
     * trailing int argument.
     */
    @Override
    void drawTileOverlay(Position position, TileShape tile, int level, int tileX, int tileY) {
        if (1 == Renderer.config.mode) {
            return;
        }

        float x0 = (float) (tileX << 7);
        float z0 = (float) (tileY << 7);
        float x1 = x0 + 128.0F;
        float z1 = z0 + 128.0F;
        float heightA = position.heights[level][tileX][tileY];
        float heightB = position.heights[level][tileX + 1][tileY];
        float heightC = position.heights[level][tileX + 1][tileY + 1];
        float heightD = position.heights[level][tileX][tileY + 1];

        this.matrix.transformPoint(x0, heightA, z0, this.projectedPoint, (byte) -105);
        float screenXA = this.projectedPoint[0];
        float screenYA = this.projectedPoint[1];
        float screenDepthA = this.projectedPoint[2];
        // Rejection happens before any further corner is transformed, so a tile whose first corner
        // is near costs one transform.
        if (screenDepthA < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x1, heightB, z0, this.projectedPoint, (byte) 20);
        float screenXB = this.projectedPoint[0];
        float screenYB = this.projectedPoint[1];
        float screenDepthB = this.projectedPoint[2];
        if (screenDepthB < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x1, heightC, z1, this.projectedPoint, (byte) -34);
        float screenXC = this.projectedPoint[0];
        float screenYC = this.projectedPoint[1];
        float screenDepthC = this.projectedPoint[2];
        if (screenDepthC < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x0, heightD, z1, this.projectedPoint, (byte) 47);
        float screenXD = this.projectedPoint[0];
        float screenYD = this.projectedPoint[1];
        float screenDepthD = this.projectedPoint[2];
        if (screenDepthD < 50.0F) {
            return;
        }

        // Corner values are passed grouped by component, as in drawTileChecked.
        Projector.projectQuad(this, position, tile, tileX, tileY, screenXA, screenXB, screenXC, screenXD, screenYA, screenYB, screenYC, screenYD, screenDepthA, screenDepthB, screenDepthC, screenDepthD, -109339195);
    }

    // Dereferences the argument only when it is null, raising a NullPointerException.
    public static void checkNotNull(ArrayUtil array, int i, int j) {
        if (array == null) {
            array.setPitchWheelRaw(i, j);
        }
    }

    /**
     * Shrinks a nonzero stored state to its bit-19 flag plus the fixed bits 0x50000, dropping
     * everything else. For example, 0x80123 becomes 0xD0000 and 0x123 becomes 0x50000. A zero
     * state stays zero, so no override is switched on here.
     */
    public void resetPackedState() {
        if (this.packedState * 7611289686877464267L != 0L) {
            // Unscale, keep only bit 19, OR in 0x50000, then rescale with the write multiplier.
            this.packedState = (this.packedState * 7611289686877464267L & 0x80000L | 0x50000L) * 546076628697534179L;
        }
    }

    /**
     * Another copy of the four-corner tile projection. Any corner nearer than 50 skips the tile,
     * and projectQuad is called with this method's own trailing int.
     */
    @Override
    void drawTileOutline(Position position, TileShape tile, int level, int tileX, int tileY) {
        if (1 == Renderer.config.mode) {
            return;
        }

        float x0 = (float) (tileX << 7);
        float z0 = (float) (tileY << 7);
        float x1 = x0 + 128.0F;
        float z1 = z0 + 128.0F;
        float heightA = position.heights[level][tileX][tileY];
        float heightB = position.heights[level][tileX + 1][tileY];
        float heightC = position.heights[level][tileX + 1][tileY + 1];
        float heightD = position.heights[level][tileX][tileY + 1];

        this.matrix.transformPoint(x0, heightA, z0, this.projectedPoint, (byte) 45);
        float screenXA = this.projectedPoint[0];
        float screenYA = this.projectedPoint[1];
        float screenDepthA = this.projectedPoint[2];
        if (screenDepthA < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x1, heightB, z0, this.projectedPoint, (byte) -109);
        float screenXB = this.projectedPoint[0];
        float screenYB = this.projectedPoint[1];
        float screenDepthB = this.projectedPoint[2];
        if (screenDepthB < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x1, heightC, z1, this.projectedPoint, (byte) -17);
        float screenXC = this.projectedPoint[0];
        float screenYC = this.projectedPoint[1];
        float screenDepthC = this.projectedPoint[2];
        if (screenDepthC < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x0, heightD, z1, this.projectedPoint, (byte) -64);
        float screenXD = this.projectedPoint[0];
        float screenYD = this.projectedPoint[1];
        float screenDepthD = this.projectedPoint[2];
        if (screenDepthD < 50.0F) {
            return;
        }

        Projector.projectQuad(this, position, tile, tileX, tileY, screenXA, screenXB, screenXC, screenXD, screenYA, screenYB, screenYC, screenYD, screenDepthA, screenDepthB, screenDepthC, screenDepthD, 1559995789);
    }

    /**
     * Another copy of the four-corner tile projection with the same mode test and depth-50
     * rejection; only the trailing projectQuad int and the transform bytes differ.
     */
    @Override
    void drawTileTint(Position position, TileShape tile, int level, int tileX, int tileY) {
        if (1 == Renderer.config.mode) {
            return;
        }

        float x0 = (float) (tileX << 7);
        float z0 = (float) (tileY << 7);
        float x1 = x0 + 128.0F;
        float z1 = z0 + 128.0F;
        float heightA = position.heights[level][tileX][tileY];
        float heightB = position.heights[level][tileX + 1][tileY];
        float heightC = position.heights[level][tileX + 1][tileY + 1];
        float heightD = position.heights[level][tileX][tileY + 1];

        this.matrix.transformPoint(x0, heightA, z0, this.projectedPoint, (byte) 36);
        float screenXA = this.projectedPoint[0];
        float screenYA = this.projectedPoint[1];
        float screenDepthA = this.projectedPoint[2];
        if (screenDepthA < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x1, heightB, z0, this.projectedPoint, (byte) -5);
        float screenXB = this.projectedPoint[0];
        float screenYB = this.projectedPoint[1];
        float screenDepthB = this.projectedPoint[2];
        if (screenDepthB < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x1, heightC, z1, this.projectedPoint, (byte) 2);
        float screenXC = this.projectedPoint[0];
        float screenYC = this.projectedPoint[1];
        float screenDepthC = this.projectedPoint[2];
        if (screenDepthC < 50.0F) {
            return;
        }

        this.matrix.transformPoint(x0, heightD, z1, this.projectedPoint, (byte) 46);
        float screenXD = this.projectedPoint[0];
        float screenYD = this.projectedPoint[1];
        float screenDepthD = this.projectedPoint[2];
        if (screenDepthD < 50.0F) {
            return;
        }

        Projector.projectQuad(this, position, tile, tileX, tileY, screenXA, screenXB, screenXC, screenXD, screenYA, screenYB, screenYC, screenYD, screenDepthA, screenDepthB, screenDepthC, screenDepthD, -1254061921);
    }

    /**
     * Vertex-loop variant taking a guard byte; projectVertices passes -1. With any other guard, a
     * non-empty buffer returns at the top of the first iteration without projecting anything. An
     * empty buffer still reaches projectVertexBuffer.
     */
    @Override
    void projectVerticesChecked(Position position, VertexBuffer buffer, int level, int offset, byte guard) {
        try {
            if (Renderer.config.mode == 1) {
                // Both outcomes return, so in mode 1 the guard has no effect.
                if (guard != -1) {
                    return;
                }
                return;
            }

            int count = buffer.xs.length;
            int index = 0;
            while (index < count) {
                // The guard is rechecked every pass, but since -1 is required to enter the body it
                // only stops the first pass.
                if (guard != -1) {
                    return;
                }

                float worldX = buffer.xs[index];
                float worldY = buffer.ys[index];
                float worldZ = buffer.zs[index];
                this.matrix.transformPoint(worldX, worldY, worldZ, this.projectedPoint, (byte) -26);
                float screenX = this.projectedPoint[0];
                float screenY = this.projectedPoint[1];
                float screenZ = this.projectedPoint[2];
                if (screenZ < 50.0F) {
                    if (guard != -1) {
                        throw new IllegalStateException();
                    }
                    return;
                }
                // With guard -1, this branch stores the integer screen coordinates as the other
                // vertex loops do.
                if (buffer.screenCoords != null) {
                    if (guard != -1) {
                        return;
                    }
                    VertexBuffer.screenX[index] = (int) screenX;
                    VertexBuffer.screenY[index] = (int) screenY;
                    VertexBuffer.screenZ[index] = (int) screenZ;
                }
                VertexBuffer.outX[index] = Renderer.getCenterX() + screenX * Renderer.getZoom() / screenZ;
                VertexBuffer.outY[index] = Renderer.getCenterY() + screenY * Renderer.getZoom() / screenZ;
                VertexBuffer.shades[index] = ClientState2.shadeFor(screenZ, (short) 23382);
                index++;
            }
            // Runtime failures from the loop or from projectVertexBuffer are rewrapped with this
            // method's tag.
            Projector.projectVertexBuffer(this, position, buffer, level, offset, -1226890569);
            return;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "ib.ah(" + ')');
        }
    }

    /**
     * Same vertex loop as the other projectVertices variants: the depth-50 abort, optional integer
     * coordinates and perspective divide. Only the transformPoint and shadeFor constants differ.
     */
    @Override
    void projectVerticesShade(Position position, VertexBuffer buffer, int level, int offset) {
        if (Renderer.config.mode == 1) {
            return;
        }

        int count = buffer.xs.length;
        int index = 0;
        while (index < count) {
            float worldX = buffer.xs[index];
            float worldY = buffer.ys[index];
            float worldZ = buffer.zs[index];
            this.matrix.transformPoint(worldX, worldY, worldZ, this.projectedPoint, (byte) -120);
            float screenX = this.projectedPoint[0];
            float screenY = this.projectedPoint[1];
            float screenZ = this.projectedPoint[2];
            if (screenZ < 50.0F) {
                return;
            }
            if (buffer.screenCoords != null) {
                VertexBuffer.screenX[index] = (int) screenX;
                VertexBuffer.screenY[index] = (int) screenY;
                VertexBuffer.screenZ[index] = (int) screenZ;
            }
            VertexBuffer.outX[index] = Renderer.getCenterX() + screenX * Renderer.getZoom() / screenZ;
            VertexBuffer.outY[index] = Renderer.getCenterY() + screenY * Renderer.getZoom() / screenZ;
            VertexBuffer.shades[index] = ClientState2.shadeFor(screenZ, (short) 9434);
            index++;
        }
        Projector.projectVertexBuffer(this, position, buffer, level, offset, -1226890569);
    }

    /**
     * Keyed counterpart of renderEntity. It can replace renderKey with one built from the stored
     * state, draws with drawCylinderAlt, and repacks the state if a frame passed during the draw.
     * There is no busyFlag check here.
     */
    @Override
    void renderEntityKeyed(Entity3 model, int context, int localX, int localY, int height, long renderKey) {
        // Captures a frame number before drawing. The check below compares it with the unscaled
        // GameState.frameCounter plus one.
        int frameBefore = FrameClock.nextFrame((short) 2708);
        // With a nonzero state s, the override applies unless renderKey is flagged while s is not,
        // as judged by KeyBits.isFlagged.
        if (7611289686877464267L * this.packedState != 0L && !(KeyBits.isFlagged(renderKey) && !KeyBits.isFlagged(7611289686877464267L * this.packedState))) {
            // The substitute key is derived from the unscaled state by IntStack.toEntityKey, not
            // taken raw.
            renderKey = IntStack.toEntityKey(this.packedState * 7611289686877464267L);
        }
        model.drawCylinderAlt(context, this.matrix, localX, localY, height, renderKey);
        // Repacking needs both a nonzero state and a frame number that no longer matches. A zero
        // state never gets filled in here.
        if (7611289686877464267L * this.packedState != 0L && 1 + 1802056723 * GameState.frameCounter != frameBefore) {
            // The new state comes from SampleRecorder.packFlags with the negated flag of the old
            // state and fixed arguments, and is stored scaled by the write multiplier.
            this.packedState = SampleRecorder.packFlags(0, 0, 0, 5, !KeyBits.isFlagged(7611289686877464267L * this.packedState), 0, 0, (byte) 4) * 546076628697534179L;
        }
    }

    /**
     * Returns the shared projectedPoint array, so the result is overwritten by the next transform
     * this renderer runs; callers that keep it must copy it.
     */
    @Override
    public float[] project(float x, float y, float z) {
        return project(x, y, z, this.projectedPoint);
    }

    /**
     * Another copy of the vertex loop: it aborts at the first depth below 50 and otherwise ends in
     * projectVertexBuffer. Only the transformPoint and shadeFor constants set it apart.
     */
    @Override
    void projectVerticesDepth(Position position, VertexBuffer buffer, int level, int offset) {
        if (Renderer.config.mode == 1) {
            return;
        }

        int count = buffer.xs.length;
        int index = 0;
        while (index < count) {
            float worldX = buffer.xs[index];
            float worldY = buffer.ys[index];
            float worldZ = buffer.zs[index];
            this.matrix.transformPoint(worldX, worldY, worldZ, this.projectedPoint, (byte) 72);
            float screenX = this.projectedPoint[0];
            float screenY = this.projectedPoint[1];
            float screenZ = this.projectedPoint[2];
            if (screenZ < 50.0F) {
                return;
            }
            if (buffer.screenCoords != null) {
                VertexBuffer.screenX[index] = (int) screenX;
                VertexBuffer.screenY[index] = (int) screenY;
                VertexBuffer.screenZ[index] = (int) screenZ;
            }
            VertexBuffer.outX[index] = Renderer.getCenterX() + screenX * Renderer.getZoom() / screenZ;
            VertexBuffer.outY[index] = Renderer.getCenterY() + screenY * Renderer.getZoom() / screenZ;
            VertexBuffer.shades[index] = ClientState2.shadeFor(screenZ, (short) 5790);
            index++;
        }
        Projector.projectVertexBuffer(this, position, buffer, level, offset, -1226890569);
    }

    /**
     * Stores a plain state scaled by the write multiplier. It does the same as setPackedState,
     * without the exception wrapping of storePackedState.
     */
    void assignPackedState(long state) {
        this.packedState = state * 546076628697534179L;
    }

    /**
     * The state starts at zero so no entity key is overridden until one of the setters stores a
     * nonzero value.
     */
    TileRenderer(Mat4 matrix) {
        this.packedState = 0L;
        this.matrix = matrix;
    }

    /**
     * Fills the shared static projectionMatrix from the matrix and returns that array itself.
     * Results from different instances therefore overwrite each other.
     */
    @Override
    public float[] getProjection() {
        this.matrix.getValues(projectionMatrix);
        return projectionMatrix;
    }

    /**
     * Stores a plain state scaled by the write multiplier. Zero turns off key overriding.
     */
    void setPackedState(long state) {
        this.packedState = state * 546076628697534179L;
    }

    /**
     * Public tile entry point. The guard 18 makes a near fourth corner skip the tile quietly
     * instead of throwing.
     */
    @Override
    public void projectTile(Position position, TileShape tile, int level, int tileX, int tileY) {
        this.drawTileChecked(position, tile, level, tileX, tileY, (byte) 18);
    }

    /**
     * Public vertex entry point. The guard -1 is the only value that lets projectVerticesChecked
     * project a non-empty buffer.
     */
    @Override
    public void projectVertices(Position position, VertexBuffer buffer, int level, int offset) {
        this.projectVerticesChecked(position, buffer, level, offset, (byte) -1);
    }
}
