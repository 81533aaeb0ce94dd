/*
 * Keeps a list of Player entries together with template state (a region buffer, a move style, a
 * MathUtil location, an options array and rotation, delay and priority values) and pushes that
 * state into each player it creates or already holds. createEntry and its variants build a Player
 * from the template and place it at the location minus an AuthToken's base, but don't add it; the
 * caller adds it with addEntry or addEntryChecked. Setter methods store a new template value and
 * then loop over entries to copy it into each player. Chat methods write overhead text into
 * entries and append one ChatMessages line. Spawn and despawn paths post PlayerSpawned and
 * PlayerDespawned through the client callbacks and keep LocalPlayerHolder.localPlayer in step. Two
 * static helpers work on AuthToken queues: one removes a ground item, one steps pending location
 * spawns each tick.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

import net.runelite.api.events.PlayerDespawned;
import net.runelite.api.events.PlayerSpawned;

public class PlayerList {

    /**
     * Buffer handed to each entry through setBuffer; createEntry attaches it only when it is
     * non-null, and reset, clearAll and clearAndReset set it back to null.
     */
    AbstractBuffer region;
    /**
     * Copied into moveStyles[0] of every player built by createEntry; reset sets it to
     * MoveStyle.WALK.
     */
    MoveStyle moveType;
    /**
     * Supplies the x, y and plane that entry positions are derived from, and receives coordinates
     * through store in storeLocation.
     */
    MathUtil location;
    byte flags;
    public static Player localPlayer;
    /**
     * Created with three empty strings in the constructor; createEntry hands this same array to
     * new players by reference, while setOptions gives each player its own copy.
     */
    String[] options;

    static int frameCounter;
    static final int MAX_TICKS = 60;

    /**
     * Kept multiplied by a constant; isIdle compares the product with -1, and storeLocation sets
     * the stored value that makes that test true.
     */
    int cooldown = 0;
    int rotation;
    int priority;
    int delay;
    /**
     * Set from the constructor's id and compared with client.activeListId and
     * client.localPlayerIndex to decide whether this list is the active or local one.
     */
    int plane = 0;
    /**
     * Untyped list that every method casts to Player (or LoadState); the constructor gives it
     * initial capacity 1 and it grows as entries are added.
     */
    final ArrayList entries;


    /**
     * Removes the first entry equal to player and posts no despawn event; nothing changes if the
     * player is absent. Use removeAndNotify when listeners must hear of the removal.
     */
    void removeEntry(Player player) {
        this.entries.remove(player);
    }

    // Writes the value as four bytes, least significant byte first.
    public static void writeIntLe(AbstractBuffer buffer, int value) {
        buffer.data[(buffer.position -= 962389735) * 1342780201 - 1] = (byte)(value);
        buffer.data[(buffer.position -= 962389735) * 1342780201 - 1] = (byte)(value >> 8);
        buffer.data[(buffer.position -= 962389735) * 1342780201 - 1] = (byte)(value >> 16);
        buffer.data[(buffer.position -= 962389735) * 1342780201 - 1] = (byte)(value >> 24);
    }

    /**
     * Stores a copy of newOptions on the list and gives each entry its own further copy, so
     * editing one player's array later doesn't touch the others or the caller's array. A null
     * newOptions fails at newOptions.length; an empty array leaves every entry with an empty
     * array.
     */
    public static void setOptionsAll(PlayerList list, String[] newOptions) {
        if (list == null) {
            list.isIdle();
        }

        // Arrays.copyOf is shallow, but the elements are Strings, which can't be changed, so the
        // copies are independent in practice.
        list.options = Arrays.copyOf(newOptions, newOptions.length);

        for (int i = 0; i < list.entries.size(); ++i) {
            ((Player)list.entries.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
        }

    }

    /**
     * Clears LocalPlayerHolder.localPlayer first, then drops the region and every entry; no
     * PlayerDespawned events are posted for the removed players.
     */
    void clearAll(int guard) {
        this.clearLocalPlayer();

        try {
            this.region = null;
            this.entries.clear();
        } catch (RuntimeException e) {
            // A RuntimeException from the steps in the try is wrapped with this method's tag
            // before being rethrown.
            throw ExceptionWrapper.wrapException(e, "br.ac(" + ')');
        }
    }

    /**
     * Posts the despawn event before removing, so the event is posted and the local-player holder
     * is cleared even when the player is not in the list.
     */
    void removeAndNotify(Player player, int guard) {
        this.onDespawn(player);

        try {
            this.entries.remove(player);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.af(" + ')');
        }
    }

    void drawOverlays(int first, int second, int third, int fourth, int fifth) {
        for (int i = 0; i < this.entries.size(); ++i) {
            // Each entry gets the same arguments plus client.cycle multiplied by a constant, so
            // all players are updated against one cycle value within a single call.
            Player.updateLoad((Player)this.entries.get(i), first, second, third, fourth, 1224452417 * client.cycle, fifth, -7966031);
        }

    }

    /**
     * Builds a Player for the given index from the template fields and places it relative to
     * token; the result is not added to entries.
     */
    Player createEntry(int index, AuthToken token, int guard) {
        try {
            Player player = new Player(index);
            if (null != this.region) {
                // Runs only when a region is set; any other guard value throws here, and since
                // IllegalStateException is a RuntimeException the catch below wraps it.
                if(guard != -1238320687) {
                    throw new IllegalStateException();
                }

                player.setBuffer(this.region, 255809612);
            }

            // turnTarget comes from rotation and targetIndex from delay; updateTarget(-1) runs
            // after targetIndex is assigned so it sees the new value.
            player.turnTarget = rotation * -726534091;
            player.targetIndex = delay * 1681953905;
            player.updateTarget(-1);
            player.moveStyles[0] = this.moveType;
            player.spawnPlane = this.location.plane * 209453813;
            player.authId = 1967304247 * token.id;
            // The list's own array is shared, not copied, so an element written into it later
            // shows on this player too until a setOptions call gives the player its own array.
            player.options = this.options;
            // Local position is the location's x and y minus the token's baseX and baseY, each
            // scaled; updateBounds, updateMovement and the other create variants use the same
            // offset formula.
            Player.placeEntity(player, this.location.x * -57120625 - -1556856429 * token.baseX, 993901363 * this.location.y - token.baseY * -1702622311, (byte)-116);
            return player;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ad(" + ')');
        }
    }

    void  updateTimers(int value) {
        for (int i = 0; i < this.entries.size(); ++i) {
            // Passes the same value to Player.setVisible for every entry; the loop does nothing
            // when the list is empty.
            Player.setVisible((Player)this.entries.get(i), value, (byte)14);
        }

    }

    public static void setFlags(PlayerList list, int pathX, int pathY, byte first, byte second, byte third, byte fourth) {
        if (list == null) {
            list.updatePosition(pathX, pathX, pathX, pathX, pathX, pathX, pathX);
        }

        // Writes pathX and pathY (scaled) into every entry and passes the four bytes to each
        // player's pathState.set.
        for (int i = 0; i < list.entries.size(); ++i) {
            Player player = (Player)list.entries.get(i);
            player.pathX = pathX * -59940015;
            player.pathY = 179802195 * pathY;
            player.pathState.set(first, second, third, fourth);
        }

    }

    void refreshIndex(int guard) {
        try {
            // Replaces cooldown with location.nextValue times the negated constant used elsewhere,
            // so isIdle becomes true only if nextValue returned -1, which yields the same value
            // storeLocation writes.
            this.cooldown = this.location.nextValue(-1208209762) * -1497365699;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.al(" + ')');
        }
    }

    /**
     * Stores the given coordinates on the plane of the pending region, then resets the cooldown so
     * isIdle reports true.
     */
    void storeLocation(int first, int second, int guard) {
        try {
            // store reads the cooldown before the next line overwrites it, so these two steps
            // can't be swapped without passing the idle value to unpackPlane.
            this.location.store(MathUtil.unpackPlane(cooldown * -91591659, guard), first, second, (short)12074);
            this.cooldown = 1497365699;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.as(" + ')');
        }
    }

    void drawAll(int first, int second, int third, int fourth, int fifth, int guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {
                // Same per-entry call as drawOverlays, except that the last argument differs and
                // exceptions are wrapped with this method's tag.
                Player.updateLoad((Player)this.entries.get(i), first, second, third, fourth, 1224452417 * client.cycle, fifth, -1773993228);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.aa(" + ')');
        }
    }

    /**
     * Sets each entry's movement from a start offset to an end offset over the cycles moveStart to
     * moveEnd, with both endpoints relative to the list location minus the entry's token base.
     */
    void updateBounds(int startX, int startY, int endX, int endY, int moveStart, int moveEnd, int moveSpeed, int guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {
                // Checked inside the loop, so with an empty list the method returns without
                // checking guard; with entries, a guard at or above this value stops before the
                // first player.
                if (guard >= -39451511) return;

                Player player = (Player)this.entries.get(i);
                AuthToken token = player.getAuth((short) 15016);
                int localX = -57120625 * this.location.x - -1556856429 * token.baseX;
                int localY = 993901363 * this.location.y - token.baseY * -1702622311;
                // Example: with a local offset of 10 and startX 3, the stored moveStartX is 13
                // multiplied by a constant; the end points add endX and endY to the same offset.
                player.moveStartX = -1053071641 * (localX + startX);
                player.moveStartY = 695697935 * (localY + startY);
                player.moveEndX = -647436443 * (endX + localX);
                player.moveEndY = -825055949 * (endY + localY);
                player.moveStartCycle = 1568446397 * moveStart;
                player.moveEndCycle = moveEnd * 335053473;
                player.moveDirection = -548284813 * moveSpeed;
                // Progress restarts at zero so the new move begins from its start point rather
                // than continuing an old one.
                player.moveProgress = 0;
                // Reads moveEndX and moveEndY back from the fields just written, so the
                // assignments above must come first.
                player.setMoveTarget(player.moveEndX * 2008609389, player.moveEndY * 263839227, (byte)-45);
                player.spawnPlane = this.location.plane * 209453813;
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ak(" + ')');
        }
    }

    void setRegion(AbstractBuffer newRegion, byte guard) {
        try {
            // The field is set before the loop so that players created later through createEntry
            // get the same buffer as the existing ones.
            this.region = newRegion;

            for (int i = 0; i < this.entries.size(); ++i) {
                ((Player)this.entries.get(i)).setBuffer(this.region, -224732924);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ai(" + ')');
        }
    }

    void updateVisible(int value, int guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {

                // Within the loop, this guard value throws (and is wrapped) before the first entry
                // is touched; an empty list never checks it.
                if(guard == 1427867199) {
                    throw new IllegalStateException();
                }

                Player.setVisible((Player)this.entries.get(i), value, (byte) 14);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ar(" + ')');
        }
    }

    /**
     * Draws every entry through Player.drawEntity with the current client.cycle; the fixed last
     * argument is the same in drawAllWith and the other drawEntity loops.
     */
    public static void drawPosition(PlayerList list, int first, int second, int third, int fourth, int fifth) {
        if (list == null) {
            list.storeLocation(first, first, first);
            return;
        }

        for (int i = 0; i < list.entries.size(); ++i) {
            Player.drawEntity((Player)list.entries.get(i), first, 1224452417 * client.cycle, second, third, fourth, fifth, 16711935);
        }

    }

    /**
     * id is stored in plane, scaled; the earlier write to plane in this constructor is overwritten
     * by that assignment.
     */
    PlayerList(int id) {
        cooldown = 0;
        location = new MathUtil();
        options = new String[3];
        plane = 17598635;
        rotation = 0;
        priority = -1724698811;
        delay = 1576639661;
        entries = new ArrayList(1);

        plane = id * -17598635;

        // Filling the array with empty strings means players created before any setOptions call
        // see three empty options rather than null slots.
        for (int i = 0; i < 3; ++i) {
            this.options[i] = "";
        }

    }

    /**
     * Resets the template but leaves entries, options and location alone. Unlike resetState and
     * resetState2, it writes different constants to priority and delay than the constructor does.
     */
    void reset(int idx) {
        cooldown = -1497365699 * idx;
        rotation = 0;
        priority = 1619282698;
        delay = 1167246162;
        flags = 0;
        moveType = MoveStyle.WALK;
        // With region null, players created afterwards get no buffer until setRegion is called
        // again.
        region = null;
    }

    void drawAllWith(int first, int second, int third, int fourth, int fifth, byte guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {
                // A non-negative guard returns before the first draw, so only negative guards draw
                // anything; an empty list returns at once either way.
                if(guard >= 0) {
                    return;
                }

                Player.drawEntity((Player)this.entries.get(i), first, 1224452417 * client.cycle, second, third, fourth, fifth, 16711935);

            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.az(" + ')');
        }
    }

    int getIndex() {
        // Reads location.plane multiplied by a constant; getIndex2 and getIndexChecked return the
        // same product.
        return this.location.plane * 1202911147;
    }

    void setMoveOptions(int pathX, int pathY, byte first, byte second, byte third, byte fourth, byte guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {
                // A guard of 6 throws before the first entry is changed; other values update every
                // entry exactly as setFlags does.
                if(guard == 6) {
                    throw new IllegalStateException();
                }

                Player player = (Player)this.entries.get(i);
                player.pathX = pathX * -59940015;
                player.pathY = 179802195 * pathY;
                player.pathState.set(first, second, third, fourth);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.am(" + ')');
        }
    }

    public static void setOptionsStatic(PlayerList list, String[] newOptions) {
        if (list == null) {
            list.clearChecked2();
        }

        // Same copy rule as setOptionsAll: one copy on the list and a separate copy for each
        // entry.
        list.options = Arrays.copyOf(newOptions, newOptions.length);

        for (int i = 0; i < list.entries.size(); ++i) {
            ((Player)list.entries.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
        }

    }

    /**
     * Stores priority, copies it into each entry's listPriority, and for entries whose pathLength
     * is zero also sets turnTarget from it and sends a player update.
     */
    public static void setPriorityStatic(PlayerList list, int value, int guard) {
        if (list == null) {
            list.setPriority3(value, value);
        }

        try {
            list.priority = 1724698811 * value;

            for (int i = 0; i < list.entries.size(); ++i) {
                Player player = (Player)list.entries.get(i);
                player.listPriority = list.priority * -2049429535;
                // Players that still have a path queued keep their turnTarget; only those with
                // pathLength zero are turned and updated now.
                if (0 == player.pathLength * -859513317) {
                    // A guard at or below this value throws when the first idle entry is reached,
                    // after earlier entries already got their listPriority.
                    if(guard <= -1684942931) {
                        throw new IllegalStateException();
                    }

                    player.turnTarget = list.priority * -1645594355;
                    Player.sendUpdate(player, (byte)82);
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.an(" + ')');
        }
    }

    void moveAll(int first, int second, int third, int fourth, int guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {
                // Only this exact guard value lets the loop call setBounds; any other value
                // returns at the first entry.
                if(guard != -845674190) {
                    return;
                }

                ((Player)this.entries.get(i)).setBounds(first, second, third, fourth, -1994040234);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ap(" + ')');
        }
    }

    /**
     * Drops the region and every entry without posting despawn events or clearing
     * LocalPlayerHolder.localPlayer.
     */
    void clearAndReset() {
        this.region = null;
        this.entries.clear();
    }

    /**
     * Puts a chat message over every entry that qualifies, then adds a single history line named
     * after the last such entry. A qualifying entry has a name node and a model, is not ignored,
     * is not hidden, and chatBlockMode (scaled) is zero.
     */
    public static void sendMessage(PlayerList list, int effects, MessageStyle type, boolean isPublic, String text, byte[] wordIds, byte guard) {
        if (list == null) {
            list.sendMessage3(effects, type, isPublic, text, wordIds, guard);
        }

        try {
            boolean sent = false;
            String senderName = null;

            for (int i = 0; i < list.entries.size(); ++i) {
                if(guard == 99) {
                    return;
                }

                Player player = (Player)list.entries.get(i);
                if (null != player.nameNode) {
                    if(guard == 99) {
                        throw new IllegalStateException();
                    }

                    if (null != player.model) {
                        if(guard == 99) {
                            throw new IllegalStateException();
                        }

                        boolean ignored = false;
                        // The ignore list is consulted only for user message types; other types
                        // reach every named, modelled entry.
                        if (type.isUser) {
                            if(guard == 99) {
                                throw new IllegalStateException();
                            }

                            if (UrlConfigLoader.sharedInstance.isIgnored(player.nameNode)) {
                                ignored = true;
                            }
                        }

                        if (!ignored) {
                            if(guard == 99) {
                                throw new IllegalStateException();
                            }

                            // When chatBlockMode (scaled) is nonzero, no entry qualifies, so sent
                            // stays false and nothing goes to history.
                            if (0 == -1492884189 * client.chatBlockMode) {
                                if(guard == 99) {
                                    throw new IllegalStateException();
                                }

                                if (!player.hidden) {
                                    if(guard == 99) {
                                        throw new IllegalStateException();
                                    }

                                    sent = true;
                                    senderName = NameNode.originalText(player.nameNode, (byte)-118);
                                    // Overhead text is trimmed, but the untrimmed text is what
                                    // goes into ChatMessages below.
                                    player.chatText = text.trim();
                                    player.clearChat(-1);
                                    // effects packs two values: bits from 8 up give the effect and
                                    // the low 8 bits give the colour; for example 0x0203 gives
                                    // effect 2 and colour 3, each then scaled before being stored.
                                    player.chatEffect = 960129279 * (effects >> 8);
                                    player.chatColor = 1344279311 * (effects & 255);
                                    // Same timer constant as sendChat and the other chat methods,
                                    // so every new message starts its display timer from the same
                                    // value.
                                    player.chatTimer = -1612814358;
                                    // Up to 8 word ids are resolved; any id out of range drops them all.
                                    int[] words;
                                    resolve: {
                                        if (null != wordIds) {
                                            if(guard == 99) {
                                                throw new IllegalStateException();
                                            }

                                            if (wordIds.length != 0) {
                                                if(guard == 99) {
                                                    throw new IllegalStateException();
                                                }

                                                if (wordIds.length <= 8) {
                                                    // Example: with ChatWords.ids of length 10, ids {0,
                                                    // 5} resolve to two entries; any id of -1 or 10 sets
                                                    // words to null. Byte ids above 127 arrive negative
                                                    // and are dropped too.
                                                    int[] resolved = new int[wordIds.length];
                                                    int j = 0;
                                                    while (j < wordIds.length) {
                                                        if (wordIds[j] >= 0) {
                                                            if (wordIds[j] < ChatWords.ids.length) {
                                                                resolved[j] = ChatWords.ids[wordIds[j]];
                                                                j++;
                                                                continue;
                                                            }

                                                            if(guard == 99) {
                                                                throw new IllegalStateException();
                                                            }
                                                        }

                                                        words = null;
                                                        break resolve;
                                                    }

                                                    words = resolved;
                                                } else {
                                                    if(guard == 99) {
                                                        throw new IllegalStateException();
                                                    }

                                                    words = null;
                                                }
                                            } else {
                                                words = null;
                                            }
                                        } else {
                                            words = null;
                                        }
                                    }

                                    player.chatWords = words;
                                    player.chatPublic = isPublic;
                                    boolean filtered;
                                    // A message is marked filtered only for another player's user
                                    // message when a chat filter is set and the lowercased text
                                    // doesn't contain it; the local player's own text is never
                                    // filtered.
                                    if (player != LocalPlayerHolder.localPlayer && type.isUser) {
                                        if(guard == 99) {
                                            throw new IllegalStateException();
                                        }

                                        if (!client.chatFilter.isEmpty()) {
                                            if(guard == 99) {
                                                throw new IllegalStateException();
                                            }

                                            if (text.toLowerCase().indexOf(client.chatFilter) == -1) {
                                                if(guard == 99) {
                                                    throw new IllegalStateException();
                                                }

                                                filtered = true;
                                            } else {
                                                filtered = false;
                                            }
                                        } else {
                                            filtered = false;
                                        }
                                    } else {
                                        filtered = false;
                                    }

                                    player.chatFiltered = filtered;
                                }
                            }
                        }
                    }
                }
            }

            // Only one history line is added however many entries qualified, named after the last
            // of them.
            if (sent) {

                if(guard == 99) {
                    throw new IllegalStateException();
                }

                if (null != senderName) {

                    if (guard == 99) {
                        throw new IllegalStateException();
                    }

                    // Privileged types give 91 when public and 1 when private; others give 90 when
                    // public and 2 when private.
                    int chatType;
                    if (type.isPrivileged) {

                        if (guard == 99) {
                            throw new IllegalStateException();
                        }

                        if (isPublic) {
                            if (guard == 99) {
                                throw new IllegalStateException();
                            }

                            chatType = 91;
                        } else {
                            chatType = 1;
                        }
                    } else if (isPublic) {

                        if (guard == 99) {
                            throw new IllegalStateException();
                        }

                        chatType = 90;
                    } else {
                        chatType = 2;
                    }

                    // A modIcon (scaled) other than -1 prefixes the sender name with the icon tag
                    // from ImageTags.forIcon.
                    if (type.modIcon * -232397481 != -1) {

                        if (guard == 99) {
                            return;
                        }

                        ChatMessages.add(chatType, new StringBuilder().append(ImageTags.forIcon(type.modIcon * -232397481, (byte) -73)).append(senderName).toString(), text, (byte) 101);
                    } else {
                        ChatMessages.add(chatType, senderName, text, (byte) 63);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ae(" + ')');
        }
    }

    /**
     * Same effect as clearAndReset: region and entries cleared, no events, local player untouched.
     */
    void clearChecked2() {
        this.region = null;
        this.entries.clear();
    }

    /**
     * Moves each entry to the list location minus its token base, either smoothly with moveStyle
     * or, in the case below, by placing it at once.
     */
    void updateMovement(MoveStyle moveStyle) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            AuthToken token = player.getAuth((short)-15502);
            int localX = -57120625 * this.location.x - -1556856429 * token.baseX;
            int localY = 993901363 * this.location.y - token.baseY * -1702622311;
            MoveStyle style = moveStyle;
            // Example: for a token id of -1, a list matching client.activeListId and standard
            // mode, a player at x 1000 or z 11776 is placed at once, while one at x 2000, z 5000
            // keeps moveStyle.
            int minBound = 1536;
            int maxBound = 11776;
            // Players outside the inner bounds are placed directly instead of moved.
            if (token.id * 1556374901 == -1 && client.activeListId * 118485901 == this.plane * 1602539005 && ModeHolder.mode == ClientMode.standard && (player.x * -57431313 < minBound || player.z * -1226890569 < minBound || -57431313 * player.x >= maxBound || -1226890569 * player.z >= maxBound)) {
                style = MoveStyle.instant;
            }

            // spawnPlane is set before placement, so placeEntity and moveSmooth see the current
            // plane.
            player.spawnPlane = 209453813 * this.location.plane;
            if (style == MoveStyle.instant) {
                Player.placeEntity(player, localX, localY, (byte)-115);
            } else {
                Player.moveSmooth(player, token, localX, localY, style, (byte)13);
            }
        }

    }

    public static void updateVisibleStatic(PlayerList list, int value) {
        for (int i = 0; i < list.entries.size(); ++i) {
            Player.setVisible((Player)list.entries.get(i), value, (byte)14);
        }

    }

    /**
     * Posts PlayerDespawned through the client callbacks, then clears
     * LocalPlayerHolder.localPlayer if it pointed at this player; the list itself is not changed
     * here.
     */
    public void onDespawn(Player player) {

        ClientHolder.client.getCallbacks().post(new PlayerDespawned(player));

        if(LocalPlayerHolder.localPlayer == player) {
            LocalPlayerHolder.localPlayer = null;
        }

    }

    /**
     * Adds without posting PlayerSpawned; ArrayList allows duplicates, so adding one player twice
     * leaves two entries and removeEntry removes only one.
     */
    void addEntry(Player player) {
        this.entries.add(player);
    }

    /**
     * Only the holder is cleared; the player stays in entries.
     */
    public void clearLocalPlayer() {
        LocalPlayerHolder.localPlayer = null;
    }

    void setDelay(int value, int guard) {
        try {
            // Writes location.plane (scaled), which createEntry and the movement methods copy into
            // spawnPlane and which getIndex reads.
            this.location.plane = value * -150451453;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ab(" + ')');
        }
    }

    void clearList() {
        this.entries.clear();
    }

    void clearList2() {
        this.entries.clear();
    }

    /**
     * Stores delay and copies it into every entry's targetIndex, calling updateTarget(-1) after
     * each so the entry acts on the new index.
     */
    void setIndexValue(int value, int guard) {
        try {
            this.delay = -1576639661 * value;

            for (int i = 0; i < this.entries.size(); ++i) {
                // A guard of zero or below throws at the first entry, after delay is already
                // updated; an empty list never checks it.
                if(guard <= 0) {
                    throw new IllegalStateException();
                }

                ((LoadState)this.entries.get(i)).targetIndex = value * 1996346275;
                ((LoadState)this.entries.get(i)).updateTarget(-1);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.au(" + ')');
        }
    }

    /**
     * Clears entries only; region, local player and the template stay as they were.
     */
    public static void clearStatic(PlayerList list) {
        list.entries.clear();
    }

    /**
     * Same construction as createEntry without the guard check or exception wrapping; the player
     * is returned but not added.
     */
    Player createEntryLocal(int index, AuthToken token) {
        Player player = new Player(index);
        if (null != this.region) {
            player.setBuffer(this.region, -1109727093);
        }

        player.turnTarget = rotation * -726534091;
        player.targetIndex = delay * 1681953905;
        player.updateTarget(-1);
        player.moveStyles[0] = this.moveType;
        player.spawnPlane = this.location.plane * 209453813;
        player.authId = 1967304247 * token.id;
        player.options = this.options;
        Player.placeEntity(player, this.location.x * -57120625 - -1556856429 * token.baseX, 993901363 * this.location.y - token.baseY * -1702622311, (byte)-50);
        return player;
    }

    /**
     * Static form of createEntryLocal that reads the template from list.
     */
    public static Player createEntryStatic(PlayerList list, int index, AuthToken token) {
        if (list == null) {
            list.createEntry(index, token, index);
        }

        Player player = new Player(index);
        if (null != list.region) {
            player.setBuffer(list.region, -1275957447);
        }

        player.turnTarget = list.rotation * -726534091;
        player.targetIndex = list.delay * 1681953905;
        player.updateTarget(-1);
        player.moveStyles[0] = list.moveType;
        player.spawnPlane = list.location.plane * 209453813;
        player.authId = 1967304247 * token.id;
        player.options = list.options;
        Player.placeEntity(player, list.location.x * -57120625 - -1556856429 * token.baseX, 993901363 * list.location.y - token.baseY * -1702622311, (byte)-95);
        return player;
    }

    /**
     * The list is idle when the decoded cooldown is -1, which is the value storeLocation leaves
     * behind.
     */
    boolean isIdle() {
        return -1 == -91591659 * this.cooldown;
    }

    /**
     * Same test as isIdle; a RuntimeException is wrapped with this method's tag.
     */
    boolean isIdleChecked(int guard) {
        try {
            return -1 == -91591659 * this.cooldown;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ay(" + ')');
        }
    }

    /**
     * Same as storeLocation, without the wrapper.
     */
    void storeLocationAlt(int first, int second) {
        // Passes the scaled cooldown straight to store, without going through MathUtil.unpackPlane
        // as storeLocation does.
        this.location.store(cooldown * -91591659, first, second, (short)8817);
        this.cooldown = 1497365699;
    }

    /**
     * Sets the same text over every entry and adds it to history as type 2 under the last entry's
     * name. An empty message throws at charAt(0), and that exception is wrapped below.
     */
    void sendChat(String message, int guard) {
        try {
            // A leading '~' forces the message into the chat history.
            boolean forced;
            if (message.charAt(0) == 126) {

                if(guard <= -1335091547) {
                    throw new IllegalStateException();
                }

                forced = true;
            } else {
                forced = false;
            }

            if (forced) {
                // A message of just "~" becomes the empty string here and is still forced into
                // history.
                message = message.substring(1);
            }

            NameNode sender = null;

            for (int i = 0; i < this.entries.size(); ++i) {

                if(guard <= -1335091547) {
                    throw new IllegalStateException();
                }

                Player player = (Player)this.entries.get(i);
                // Each entry's overhead chat is reset to non-public, with no effect and no colour,
                // before the text is set.
                player.chatPublic = false;
                player.chatEffect = 0;
                player.chatColor = 0;
                player.chatTimer = -1612814358;
                player.chatText = message;
                player.clearChat(-1);
                // sender ends as the last entry's name node, so if the last entry has no name the
                // method returns even when earlier entries had one.
                sender = player.nameNode;
            }

            // An empty list also ends here, so nothing reaches history.
            if (null == sender) {
                if(guard <= -1335091547) {
                    throw new IllegalStateException();
                }
                return;
            }

            if (!forced) {
                if(guard <= -1335091547) {
                    throw new IllegalStateException();
                }

                // Unforced messages reach history only when this list's plane matches the local
                // player index, both taken as scaled.
                if (1602539005 * this.plane != 1648241705 * client.localPlayerIndex) {
                    return;
                }

                if(guard <= -1335091547) {
                    throw new IllegalStateException();
                }
            }

            // Type 2 is used whatever the list, matching the private non-privileged type in
            // sendMessage.
            ChatMessages.add(2, NameNode.originalText(sender, (byte)-71), message, (byte)104);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.aq(" + ')');
        }
    }

    int getIndex2() {
        return this.location.plane * 1202911147;
    }

    public static void setRegionStatic(PlayerList list, AbstractBuffer newRegion) {
        if (list == null) {
            list.clearList2();
        }

        // Same as setRegion without wrapping: the buffer is stored first, then pushed to every
        // entry.
        list.region = newRegion;

        for (int i = 0; i < list.entries.size(); ++i) {
            ((Player)list.entries.get(i)).setBuffer(list.region, -887794307);
        }

    }

    /**
     * Same rule as updateMovement written as nested checks: any one of the four coordinate tests
     * failing selects MoveStyle.instant.
     */
    public static void updateMovementStatic(PlayerList list, MoveStyle moveStyle, int guard) {
        if (list == null) {
            list.updateMovement4(moveStyle, guard);
            return;
        }

        try {
            for (int i = 0; i < list.entries.size(); ++i) {
                if(guard <= -1988061983) {
                    throw new IllegalStateException();
                }

                Player player = (Player)list.entries.get(i);
                AuthToken token = player.getAuth((short)-6821);
                int localX = -57120625 * list.location.x - -1556856429 * token.baseX;
                int localY = 993901363 * list.location.y - token.baseY * -1702622311;
                MoveStyle style = moveStyle;
                int minBound = 1536;
                int maxBound = 11776;
                if (token.id * 1556374901 == -1) {
                    if(guard <= -1988061983) {
                        throw new IllegalStateException();
                    }

                    // Inside this branch a guard at or below the threshold returns without moving
                    // the remaining entries.
                    if (client.activeListId * 118485901 == list.plane * 1602539005) {
                        if(guard <= -1988061983) {
                            return;
                        }

                        if (ModeHolder.mode == ClientMode.standard) {
                            if(guard <= -1988061983) {
                                throw new IllegalStateException();
                            }

                            // Each nested test that fails falls to an else that selects instant,
                            // so the nesting is an OR of x < 1536, z < 1536, x >= 11776 and z >=
                            // 11776.
                            if (player.x * -57431313 >= minBound) {
                                if(guard <= -1988061983) {
                                    throw new IllegalStateException();
                                }

                                if (player.z * -1226890569 >= minBound) {
                                    if(guard <= -1988061983) {
                                        throw new IllegalStateException();
                                    }

                                    if (-57431313 * player.x < maxBound) {
                                        if(guard <= -1988061983) {
                                            throw new IllegalStateException();
                                        }

                                        if (-1226890569 * player.z >= maxBound) {
                                            if(guard <= -1988061983) {
                                                throw new IllegalStateException();
                                            }

                                            style = MoveStyle.instant;
                                        }
                                    } else {
                                        style = MoveStyle.instant;
                                    }
                                } else {
                                    style = MoveStyle.instant;
                                }
                            } else {
                                style = MoveStyle.instant;
                            }
                        }
                    }
                }

                player.spawnPlane = 209453813 * list.location.plane;
                if (style == MoveStyle.instant) {
                    if(guard <= -1988061983) {
                        return;
                    }

                    Player.placeEntity(player, localX, localY, (byte)-77);
                } else {
                    Player.moveSmooth(player, token, localX, localY, style, (byte)13);
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.av(" + ')');
        }
    }

    /**
     * Like sendChat but without clearChat and without wrapping; an empty message throws at
     * charAt(0) unwrapped.
     */
    public static void sendChatStatic(PlayerList list, String message) {
        if (list == null) {
            list.sendChat3(message);
        }

        boolean forced;
        if (message.charAt(0) == 126) {
            forced = true;
        } else {
            forced = false;
        }

        if (forced) {
            message = message.substring(1);
        }

        NameNode sender = null;

        for (int i = 0; i < list.entries.size(); ++i) {
            Player player = (Player)list.entries.get(i);
            player.chatPublic = false;
            player.chatEffect = 0;
            player.chatColor = 0;
            player.chatTimer = -1612814358;
            player.chatText = message;
            sender = player.nameNode;
        }

        if (null == sender) {
            return;
        }

        // Forced messages go to history regardless of the list; others only when this list's plane
        // matches the local player index.
        if (forced || 1602539005 * list.plane == 1648241705 * client.localPlayerIndex) {
            ChatMessages.add(2, NameNode.originalText(sender, (byte)-52), message, (byte)18);
        }

    }

    /**
     * Same as storeLocationAlt for a given list: store reads the old cooldown, then cooldown takes
     * the idle value.
     */
    public static void storeLocationStatic(PlayerList list, int first, int second) {
        if (list == null) {
            list.getIndexStatic();
        }

        list.location.store(list.cooldown * -91591659, first, second, (short)20351);
        list.cooldown = 1497365699;
    }

    int getIndexStatic() {
        // Uses a different multiplier than getIndex, so the two methods return different numbers
        // for the same plane.
        return this.location.plane * -1598019427;
    }

    void setIndex(int index) {
        // Multiplies by a different constant than setIndex2 and setIndex3, so the stored plane
        // differs for the same index.
        this.location.plane = index * -479499431;
    }

    void setIndex2(int index) {
        this.location.plane = index * -150451453;
    }

    void setIndex3(int index) {
        this.location.plane = index * -150451453;
    }

    /**
     * Same rule and steps as updateMovement; only the constants passed to getAuth and placeEntity
     * differ.
     */
    void updateMovement2(MoveStyle moveStyle) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            AuthToken token = player.getAuth((short)-18652);
            int localX = -57120625 * this.location.x - -1556856429 * token.baseX;
            int localY = 993901363 * this.location.y - token.baseY * -1702622311;
            MoveStyle style = moveStyle;
            int minBound = 1536;
            int maxBound = 11776;
            if (token.id * 1556374901 == -1 && client.activeListId * 118485901 == this.plane * 1602539005 && ModeHolder.mode == ClientMode.standard && (player.x * -57431313 < minBound || player.z * -1226890569 < minBound || -57431313 * player.x >= maxBound || -1226890569 * player.z >= maxBound)) {
                style = MoveStyle.instant;
            }

            player.spawnPlane = 209453813 * this.location.plane;
            if (style == MoveStyle.instant) {
                Player.placeEntity(player, localX, localY, (byte)-45);
            } else {
                Player.moveSmooth(player, token, localX, localY, style, (byte)13);
            }
        }

    }

    void drawOverlaysAll(int first, int second, int third, int fourth, int fifth) {
        for (int i = 0; i < this.entries.size(); ++i) {
            // Identical per-entry call to drawAllOverlays and drawPosition.
            Player.drawEntity((Player)this.entries.get(i), first, 1224452417 * client.cycle, second, third, fourth, fifth, 16711935);
        }

    }

    int getIndexChecked(byte guard) {
        try {
            return this.location.plane * 1202911147;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.aw(" + ')');
        }
    }

    void setRegion2(AbstractBuffer newRegion) {
        // Stores the buffer and gives it to every entry, like setRegion without wrapping.
        this.region = newRegion;

        for (int i = 0; i < this.entries.size(); ++i) {
            ((Player)this.entries.get(i)).setBuffer(this.region, 629011286);
        }

    }

    void setRegion3(AbstractBuffer newRegion) {
        this.region = newRegion;

        for (int i = 0; i < this.entries.size(); ++i) {
            ((Player)this.entries.get(i)).setBuffer(this.region, -1324641991);
        }

    }

    void setPlayerFlags(int idx, int param) {
        for (int i = 0; i < this.entries.size(); ++i) {
            // Passes idx and param to ObjectDefinition.applyAction for every entry;
            // setPlayerFlags2 and setPlayerFlags3 differ only in the last argument.
            ObjectDefinition.applyAction((Player)this.entries.get(i), idx, param, -1722967272);
        }
    }

    void setPlayerFlags2(int idx, int param) {
        for (int i = 0; i < this.entries.size(); ++i) {
            ObjectDefinition.applyAction((Player)this.entries.get(i), idx, param, 70074162);
        }

    }

    void setDelay2(int idx) {
        // Stores delay and copies it into every entry's targetIndex, but unlike setIndexValue
        // calls no updateTarget afterwards.
        this.delay = -1576639661 * idx;

        for (int i = 0; i < this.entries.size(); ++i) {
            ((LoadState)this.entries.get(i)).targetIndex = idx * 1996346275;
        }

    }

    void setPlayerFlags3(int idx, int param) {
        for (int i = 0; i < this.entries.size(); ++i) {
            ObjectDefinition.applyAction((Player)this.entries.get(i), idx, param, 1265223985);
        }

    }

    void setDelay3(int idx) {
        this.delay = -1576639661 * idx;

        for (int i = 0; i < this.entries.size(); ++i) {
            ((LoadState)this.entries.get(i)).targetIndex = idx * 1996346275;
        }

    }

    void setDelay4(int idx) {
        this.delay = -1576639661 * idx;

        for (int i = 0; i < this.entries.size(); ++i) {
            ((LoadState)this.entries.get(i)).targetIndex = idx * 1996346275;
        }

    }

    void sendChat2(String message) {
        boolean forced;
        // Same routine as sendChatStatic for this list: no clearChat, the leading '~' stripped,
        // and the same history rule.
        if (message.charAt(0) == 126) {
            forced = true;
        } else {
            forced = false;
        }

        if (forced) {
            message = message.substring(1);
        }

        NameNode sender = null;

        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            player.chatPublic = false;
            player.chatEffect = 0;
            player.chatColor = 0;
            player.chatTimer = -1612814358;
            player.chatText = message;
            sender = player.nameNode;
        }

        if (null == sender) {
            return;
        }

        if (forced || 1602539005 * this.plane == 1648241705 * client.localPlayerIndex) {
            ChatMessages.add(2, NameNode.originalText(sender, (byte)-106), message, (byte)35);
        }

    }

    void clearChecked(byte guard) {
        try {
            // Clears entries only, wrapping any RuntimeException; no despawn events are posted.
            this.entries.clear();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ao(" + ')');
        }
    }

    void drawAllOverlays(int first, int second, int third, int fourth, int fifth) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player.drawEntity((Player)this.entries.get(i), first, 1224452417 * client.cycle, second, third, fourth, fifth, 16711935);
        }

    }

    /**
     * Puts the template back to the values the constructor gives: rotation zero, flags zero, WALK
     * movement and no region; cooldown is taken from idx.
     */
    void resetState(int idx, int guard) {
        try {
            this.cooldown = -1497365699 * idx;
            this.rotation = 0;
            this.priority = -1724698811;
            this.delay = 1576639661;
            this.flags = 0;
            this.moveType = MoveStyle.WALK;
            this.region = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ax(" + ')');
        }
    }

    /**
     * Same writes as resetState without the exception wrapper.
     */
    void resetState2(int idx) {
        this.cooldown = -1497365699 * idx;
        this.rotation = 0;
        this.priority = -1724698811;
        this.delay = 1576639661;
        this.flags = 0;
        this.moveType = MoveStyle.WALK;
        this.region = null;
    }

    /**
     * Static form of refreshIndex: cooldown comes from location.nextValue, and isIdle holds only
     * if that value was -1.
     */
    public static void updateIndex(PlayerList list) {
        list.cooldown = list.location.nextValue(-1366540451) * -1497365699;
    }

    void updateVisible2(int value) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player.setVisible((Player)this.entries.get(i), value, (byte)14);
        }

    }

    void updateVisible3(int value) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player.setVisible((Player)this.entries.get(i), value, (byte)14);
        }

    }

    /**
     * Same as setPriorityStatic without guard checks: listPriority for every entry, turnTarget and
     * an update only for entries whose pathLength is zero.
     */
    void setPriority2(int idx) {
        this.priority = 1724698811 * idx;

        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            player.listPriority = this.priority * -2049429535;
            if (0 == player.pathLength * -859513317) {
                player.turnTarget = this.priority * -1645594355;
                Player.sendUpdate(player, (byte)71);
            }
        }

    }

    /**
     * Compact form of sendMessage with the same ignore, block, hidden and filter rules, except
     * that no clearChat call is made on each qualifying player.
     */
    void sendMessage2(int effects, MessageStyle type, boolean isPublic, String text, byte[] wordIds) {
        boolean sent = false;
        String senderName = null;

        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            if (null != player.nameNode && null != player.model) {
                boolean ignored = false;
                if (type.isUser && UrlConfigLoader.sharedInstance.isIgnored(player.nameNode)) {
                    ignored = true;
                }

                if (!ignored && 0 == -1492884189 * client.chatBlockMode && !player.hidden) {
                    sent = true;
                    senderName = NameNode.originalText(player.nameNode, (byte)-72);
                    player.chatText = text.trim();
                    player.chatEffect = 960129279 * (effects >> 8);
                    player.chatColor = 1344279311 * (effects & 255);
                    player.chatTimer = -1612814358;
                    int[] words;
                    resolve: {
                        // Word ids are resolved only for a non-null array of 1 to 8 ids; any id
                        // outside ChatWords.ids drops the whole array to null.
                        if (null != wordIds && wordIds.length != 0 && wordIds.length <= 8) {
                            int[] resolved = new int[wordIds.length];
                            for (int j = 0; j < wordIds.length; j++) {
                                if (wordIds[j] < 0 || wordIds[j] >= ChatWords.ids.length) {
                                    words = null;
                                    break resolve;
                                }
                                resolved[j] = ChatWords.ids[wordIds[j]];
                            }
                            words = resolved;
                        } else {
                            words = null;
                        }
                    }
                    player.chatWords = words;
                    player.chatPublic = isPublic;
                    // true only for another player's user message when a filter is set and the
                    // lowercased text lacks it.
                    player.chatFiltered = player != LocalPlayerHolder.localPlayer && type.isUser && !client.chatFilter.isEmpty() && text.toLowerCase().indexOf(client.chatFilter) == -1;
                }
            }
        }

        if (sent) {
            if (null != senderName) {
                int chatType;
                if (type.isPrivileged) {
                    // Same mapping as sendMessage: 91 or 1 for privileged types, 90 or 2
                    // otherwise, picked by isPublic.
                    chatType = isPublic ? 91 : 1;
                } else {
                    chatType = isPublic ? 90 : 2;
                }

                if (type.modIcon * -232397481 != -1) {
                    ChatMessages.add(chatType, new StringBuilder().append(ImageTags.forIcon(type.modIcon * -232397481, (byte)-10)).append(senderName).toString(), text, (byte)93);
                } else {
                    ChatMessages.add(chatType, senderName, text, (byte)99);
                }
            }

        }
    }

    /**
     * Stores a copy on the list before the loop, so a guard at or below the threshold returns with
     * the list updated but no entry changed.
     */
    public static void setOptionsAt(PlayerList list, String[] newOptions, int guard) {
        if (list == null) {
            list.setOptions2(newOptions, guard);
        }

        try {
            list.options = Arrays.copyOf(newOptions, newOptions.length);

            for (int i = 0; i < list.entries.size(); ++i) {

                if(guard <= -1527593000) {
                    return;
                }

                ((Player)list.entries.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.at(" + ')');
        }
    }

    /**
     * Static form of updateMovement with the same bounds rule and placement steps.
     */
    public static void updateMovement3(PlayerList list, MoveStyle moveStyle) {
        if (list == null) {
            list.updateMovement2(moveStyle);
        }

        for (int i = 0; i < list.entries.size(); ++i) {
            Player player = (Player)list.entries.get(i);
            AuthToken token = player.getAuth((short)-16784);
            int localX = -57120625 * list.location.x - -1556856429 * token.baseX;
            int localY = 993901363 * list.location.y - token.baseY * -1702622311;
            MoveStyle style = moveStyle;
            int minBound = 1536;
            int maxBound = 11776;
            if (token.id * 1556374901 == -1 && client.activeListId * 118485901 == list.plane * 1602539005 && ModeHolder.mode == ClientMode.standard && (player.x * -57431313 < minBound || player.z * -1226890569 < minBound || -57431313 * player.x >= maxBound || -1226890569 * player.z >= maxBound)) {
                style = MoveStyle.instant;
            }

            player.spawnPlane = 209453813 * list.location.plane;
            if (style == MoveStyle.instant) {
                Player.placeEntity(player, localX, localY, (byte)-50);
            } else {
                Player.moveSmooth(player, token, localX, localY, style, (byte)13);
            }
        }

    }

    /**
     * Sets LocalPlayerHolder.localPlayer when the player's id equals the local player index
     * (scaled), then posts a deferred PlayerSpawned, so the holder is set before the event is
     * queued.
     */
    public void onSpawn(Player player)
    {
        if (player.getId() == client.localPlayerIndex * 1648241705)
        {
            LocalPlayerHolder.localPlayer = player;
        }

        ClientHolder.client.getCallbacks().postDeferred(new PlayerSpawned(player));
    }

    /**
     * Same steps as updateBounds, but the constants applied to location, token base and several
     * stored fields differ from those in updateBounds and updatePosition3.
     */
    void updatePosition(int startX, int startY, int endX, int endY, int moveStart, int moveEnd, int moveSpeed) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            AuthToken token = player.getAuth((short)4270);
            int localX = 648021082 * this.location.x - -1556856429 * token.baseX;
            int localY = 1654980855 * this.location.y - token.baseY * -272030993;
            player.moveStartX = 380344159 * (localX + startX);
            player.moveStartY = 695697935 * (localY + startY);
            player.moveEndX = 881168696 * (endX + localX);
            player.moveEndY = -825055949 * (endY + localY);
            player.moveStartCycle = -1788343674 * moveStart;
            player.moveEndCycle = moveEnd * 335053473;
            player.moveDirection = 1180379301 * moveSpeed;
            player.moveProgress = 0;
            // setMoveTarget reads back the moveEnd fields written above, so those assignments must
            // come first.
            player.setMoveTarget(player.moveEndX * 2008609389, player.moveEndY * -1700532142, (byte)-52);
            player.spawnPlane = this.location.plane * -463784555;
        }

    }

    /**
     * Follows the updateBounds sequence with yet another set of multipliers on several of the
     * fields.
     */
    void updatePosition2(int startX, int startY, int endX, int endY, int moveStart, int moveEnd, int moveSpeed) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            AuthToken token = player.getAuth((short)-11608);
            int localX = -995660187 * this.location.x - -1935989449 * token.baseX;
            int localY = -1047097858 * this.location.y - token.baseY * -1702622311;
            player.moveStartX = -715931138 * (localX + startX);
            player.moveStartY = 695697935 * (localY + startY);
            player.moveEndX = -647436443 * (endX + localX);
            player.moveEndY = 1172614961 * (endY + localY);
            player.moveStartCycle = 132424378 * moveStart;
            player.moveEndCycle = moveEnd * 335053473;
            player.moveDirection = -548284813 * moveSpeed;
            player.moveProgress = 0;
            player.setMoveTarget(player.moveEndX * 1411887084, player.moveEndY * 263839227, (byte)-100);
            player.spawnPlane = this.location.plane * 209453813;
        }

    }

    /**
     * Same as updateBounds without the guard check or exception wrapping.
     */
    void updatePosition3(int startX, int startY, int endX, int endY, int moveStart, int moveEnd, int moveSpeed) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            AuthToken token = player.getAuth((short)-2171);
            int localX = -57120625 * this.location.x - -1556856429 * token.baseX;
            int localY = 993901363 * this.location.y - token.baseY * -1702622311;
            player.moveStartX = -1053071641 * (localX + startX);
            player.moveStartY = 695697935 * (localY + startY);
            player.moveEndX = -647436443 * (endX + localX);
            player.moveEndY = -825055949 * (endY + localY);
            player.moveStartCycle = 1568446397 * moveStart;
            player.moveEndCycle = moveEnd * 335053473;
            player.moveDirection = -548284813 * moveSpeed;
            player.moveProgress = 0;
            player.setMoveTarget(player.moveEndX * 2008609389, player.moveEndY * 263839227, (byte)-81);
            player.spawnPlane = this.location.plane * 209453813;
        }

    }

    void setOptions(String[] newOptions) {
        // Copies the array onto the list and a separate copy into each entry, so no two players
        // share one options array.
        this.options = Arrays.copyOf(newOptions, newOptions.length);

        for (int i = 0; i < this.entries.size(); ++i) {
            ((Player)this.entries.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
        }

    }

    void setFlags2(int pathX, int pathY, byte first, byte second, byte third, byte fourth) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            // pathX uses a different multiplier than in setFlags and setFlags3; pathY and
            // pathState are handled the same way.
            player.pathX = pathX * -1524867319;
            player.pathY = 179802195 * pathY;
            player.pathState.set(first, second, third, fourth);
        }

    }

    /**
     * Applies ObjectDefinition.applyAction to each entry; any guard other than the expected value
     * throws at the first entry and is wrapped by the catch.
     */
    public static void drawAllStatic(PlayerList list, int idx, int param, int guard) {
        if (list == null) {
            list.setAnimation(idx, idx, idx);
            return;
        }

        try {
            for (int i = 0; i < list.entries.size(); ++i) {
                if(guard != 1550021453) {
                    throw new IllegalStateException();
                }

                ObjectDefinition.applyAction((Player)list.entries.get(i), idx, param, 1966073437);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ag(" + ')');
        }
    }

    void setFlags3(int pathX, int pathY, byte first, byte second, byte third, byte fourth) {
        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            // Same writes as setFlags for this list.
            player.pathX = pathX * -59940015;
            player.pathY = 179802195 * pathY;
            player.pathState.set(first, second, third, fourth);
        }

    }

    void setLevel(int level, int second, int third, int fourth) {
        // Calls setBounds with the four values on every entry, like moveAll without the guard.
        for (int i = 0; i < this.entries.size(); ++i) {
            ((Player)this.entries.get(i)).setBounds(level, second, third, fourth, -1963017416);
        }

    }

    /**
     * Removes the first ground item on tile (level, x, y) whose id and quantity both match, then
     * has ItemPlacer.spawnGroundItems refresh that tile. Out-of-range indexes throw, and the catch
     * wraps the exception.
     */
    static void removeGroundItem(AuthToken token, int level, int x, int y, int itemId, int quantity, short guard) {
        try {
            EntityQueue queue = token.groundItems[level][x][y];

            // No queue on the tile means nothing is removed and the tile is not refreshed.
            if (null != queue) {
                if(guard != 3157) {
                    throw new IllegalStateException();
                }

                // The loop stops right after unlink, so next() is not called once the item has
                // been removed.
                for(GroundItem item = (GroundItem) queue.first(); item != null; item = (GroundItem) queue.next()) {
                    if(guard != 3157) {
                        return;
                    }

                    // Both id and quantity must match; an item with the right id but another
                    // quantity stays.
                    if (-1647683001 * item.itemId == itemId) {
                        if(guard != 3157) {
                            throw new IllegalStateException();
                        }

                        if (-36448485 * item.quantity == quantity) {
                            if(guard != 3157) {
                                throw new IllegalStateException();
                            }

                            item.unlink();
                            break;
                        }
                    }
                }

                // Runs whenever the queue exists, even when no item matched.
                ItemPlacer.spawnGroundItems(token, level, x, y, 166023597);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.jh(" + ')');
        }
    }

    /**
     * For every AuthToken in client.viewManager, steps each pending location block. A block whose
     * version count reaches zero spawns its final loc and is unlinked; any other block counts down
     * its cursor and spawns its current loc when the cursor hits zero.
     */
    static final void tickSpawns(int guard) {
        try {
            for (AuthToken token : (Iterable<AuthToken>) client.viewManager) {

                for(OptionBlock block = (OptionBlock)token.pendingLocs.first(); block != null; block = (OptionBlock)token.pendingLocs.next()) {

                    if(guard != 255958892) {
                        return;
                    }

                    // version is reduced first and then tested, so a block reduced to zero spawns
                    // in the same call.
                    if (-1539026075 * block.version > 0) {

                        if(guard != 255958892) {
                            throw new IllegalStateException();
                        }

                        block.version -= 951166573;
                    }

                    if (-1539026075 * block.version == 0) {
                        if(guard != 255958892) {
                            throw new IllegalStateException();
                        }

                        // A non-negative depth names a loc that LocLoader must report loaded; if
                        // it isn't, the block is skipped and stays queued for a later call.
                        if (block.depth * 1520152089 >= 0) {

                            if(guard != 255958892) {
                                throw new IllegalStateException();
                            }

                            if (!LocLoader.isLoaded(block.depth * 1520152089, -342653739 * block.lastValue, 175290600)) {
                                continue;
                            }

                            if(guard != 255958892) {
                                throw new IllegalStateException();
                            }
                        }

                        // The final spawn uses depth, lastIndex and lastValue, and the block is
                        // then unlinked.
                        LocSpawner.spawn(token, 1928942299 * block.scale, block.offsetX * -917023175, -1872722453 * block.offsetY, block.stride * 121371639, block.depth * 1520152089, block.lastIndex * 540157665, block.lastValue * -342653739, block.limit * 1457211069, 684901972);
                        block.unlink();
                    } else {
                        // While version is still nonzero, the cursor paces repeated spawns of the
                        // current loc.
                        if (block.cursor * -1588959107 > 0) {
                            if(guard != 255958892) {
                                throw new IllegalStateException();
                            }

                            block.cursor -= -651145003;
                        }

                        if (-1588959107 * block.cursor == 0) {
                            if(guard != 255958892) {
                                throw new IllegalStateException();
                            }

                            // offsetY and stride must both lie in 1..102; for example an offsetY
                            // of 0 or 103 spawns nothing, and because the cursor stays at zero the
                            // block is checked again on every call.
                            if (block.offsetY * -1872722453 >= 1) {
                                if(guard != 255958892) {
                                    throw new IllegalStateException();
                                }

                                if (121371639 * block.stride >= 1) {
                                    if(guard != 255958892) {
                                        return;
                                    }

                                    if (block.offsetY * -1872722453 <= 102) {
                                        if(guard != 255958892) {
                                            throw new IllegalStateException();
                                        }

                                        if (121371639 * block.stride <= 102) {
                                            if(guard != 255958892) {
                                                return;
                                            }

                                            // A negative bits value needs no load check; otherwise
                                            // the loc must be loaded or the block waits.
                                            if (block.bits * 853055389 >= 0) {
                                                if(guard != 255958892) {
                                                    throw new IllegalStateException();
                                                }

                                                if (!LocLoader.isLoaded(block.bits * 853055389, block.type * 2078643907, 1081893521)) {
                                                    continue;
                                                }

                                                if(guard != 255958892) {
                                                    throw new IllegalStateException();
                                                }
                                            }

                                            LocSpawner.spawn(token, block.scale * 1928942299, block.offsetX * -917023175, -1872722453 * block.offsetY, block.stride * 121371639, block.bits * 853055389, block.mask * -2063363843, block.type * 2078643907, block.limit * 1457211069, -355610655);
                                            // The cursor is reset right after the spawn so the
                                            // countdown starts over.
                                            block.cursor = 651145003;
                                            // The block leaves the queue when both depth and bits
                                            // are -1, or when bits, mask and type equal depth,
                                            // lastIndex and lastValue, meaning the current loc
                                            // already equals the final one.
                                            if (block.depth * 1520152089 == block.bits * 853055389 && block.depth * 1520152089 == -1) {
                                                if(guard != 255958892) {
                                                    return;
                                                }

                                                block.unlink();
                                            } else if (block.bits * 853055389 == block.depth * 1520152089 && block.mask * -2063363843 == block.lastIndex * 540157665) {
                                                if(guard != 255958892) {
                                                    return;
                                                }

                                                if (block.lastValue * -342653739 == block.type * 2078643907) {
                                                    if(guard != 255958892) {
                                                        throw new IllegalStateException();
                                                    }

                                                    block.unlink();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.kk(" + ')');
        }
    }

    void addEntryChecked(Player player, byte guard) {
        // onSpawn runs before the add, so the event is queued and the local-player holder set even
        // if the add throws.
        this.onSpawn(player);

        try {
            this.entries.add(player);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ah(" + ')');
        }
    }

    /**
     * Shaped like updateMovementStatic, but it reads different token and player fields and falls
     * back to MoveStyle.instant.
     */
    void updateMovement4(MoveStyle moveStyle, int guard) {
        try {
            for (int i = 0; i < this.entries.size(); ++i) {
                if(guard <= -1988061983) {
                    throw new IllegalStateException();
                }

                Player player = (Player)this.entries.get(i);
                AuthToken token = player.getAuth((short)-6821);
                int localX = -57120625 * this.location.y - -1556856429 * token.baseY;
                int localY = 993901363 * this.location.y - token.baseX * -1702622311;
                MoveStyle style = moveStyle;
                int minBound = 1536;
                int maxBound = 11776;
                if (token.id * 1556374901 == -1) {
                    if(guard <= -1988061983) {
                        throw new IllegalStateException();
                    }

                    if (client.activeListId * 118485901 == this.delay * 1602539005) {
                        if(guard <= -1988061983) {
                            return;
                        }

                        if (ModeHolder.mode == ClientMode.standard) {
                            if(guard <= -1988061983) {
                                throw new IllegalStateException();
                            }

                            if (player.authId * -57431313 >= minBound) {
                                if(guard <= -1988061983) {
                                    throw new IllegalStateException();
                                }

                                if (player.z * -1226890569 >= minBound) {
                                    if(guard <= -1988061983) {
                                        throw new IllegalStateException();
                                    }

                                    if (-57431313 * player.moveEndCycle < maxBound) {
                                        if(guard <= -1988061983) {
                                            throw new IllegalStateException();
                                        }

                                        if (-1226890569 * player.z >= maxBound) {
                                            if(guard <= -1988061983) {
                                                throw new IllegalStateException();
                                            }

                                            style = MoveStyle.instant;
                                        }
                                    } else {
                                        style = MoveStyle.instant;
                                    }
                                } else {
                                    style = MoveStyle.instant;
                                }
                            } else {
                                style = MoveStyle.instant;
                            }
                        }
                    }
                }

                player.spawnPlane = 209453813 * this.location.y;
                if (style == MoveStyle.instant) {
                    if(guard <= -1988061983) {
                        return;
                    }

                    Player.placeEntity(player, localX, localY, (byte)-77);
                } else {
                    Player.moveSmooth(player, token, localX, localY, style, (byte)13);
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.av(" + ')');
        }
    }

    void setAnimation(int first, int second, int guard) {
        try {
            // Passes the plane field (scaled) to location.store and then sets delay, not cooldown,
            // to the constant that storeLocation writes to cooldown.
            this.location.store(plane * -91591659, first, second, (short)12074);
            this.delay = 1497365699;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.as(" + ')');
        }
    }

    /**
     * Writes delay rather than priority; listPriority is copied from delay, and the turnTarget of
     * entries whose pathLength is zero comes from rotation.
     */
    void setPriority3(int idx, int guard) {
        try {
            this.delay = 1724698811 * idx;

            for (int i = 0; i < this.entries.size(); ++i) {
                Player load = (Player)this.entries.get(i);
                load.listPriority = delay * -2049429535;
                if (0 == load.pathLength * -859513317) {
                    if(guard <= -1684942931) {
                        throw new IllegalStateException();
                    }

                    load.turnTarget = rotation * -1645594355;
                    Player.sendUpdate(load, (byte)82);
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.an(" + ')');
        }
    }

    /**
     * Matches sendMessage except that the ignore list is checked for privileged message types
     * rather than user types.
     */
    void sendMessage3(int effects, MessageStyle type, boolean isPublic, String text, byte[] wordIds, byte guard) {
        try {
            boolean sent = false;
            String senderName = null;

            for (int i = 0; i < this.entries.size(); ++i) {
                if(guard == 99) {
                    return;
                }

                Player player = (Player)this.entries.get(i);
                if (null != player.nameNode) {
                    if(guard == 99) {
                        throw new IllegalStateException();
                    }

                    if (null != player.model) {
                        if(guard == 99) {
                            throw new IllegalStateException();
                        }

                        boolean ignored = false;
                        if (type.isPrivileged) {
                            if(guard == 99) {
                                throw new IllegalStateException();
                            }

                            if (UrlConfigLoader.sharedInstance.isIgnored(player.nameNode)) {
                                ignored = true;
                            }
                        }

                        if (!ignored) {
                            if(guard == 99) {
                                throw new IllegalStateException();
                            }

                            if (0 == -1492884189 * client.chatBlockMode) {
                                if(guard == 99) {
                                    throw new IllegalStateException();
                                }

                                if (!player.hidden) {
                                    if(guard == 99) {
                                        throw new IllegalStateException();
                                    }

                                    sent = true;
                                    senderName = NameNode.originalText(player.nameNode, (byte)-118);
                                    player.chatText = text.trim();
                                    player.clearChat(-1);
                                    player.chatEffect = 960129279 * (effects >> 8);
                                    player.chatColor = 1344279311 * (effects & 255);
                                    player.chatTimer = -1612814358;
                                    int[] words;
                                    resolve: {
                                        if (null != wordIds) {
                                            if(guard == 99) {
                                                throw new IllegalStateException();
                                            }

                                            if (wordIds.length != 0) {
                                                if(guard == 99) {
                                                    throw new IllegalStateException();
                                                }

                                                if (wordIds.length <= 8) {
                                                    int[] resolved = new int[wordIds.length];
                                                    int j = 0;
                                                    while (j < wordIds.length) {
                                                        if (wordIds[j] >= 0) {
                                                            if (wordIds[j] < ChatWords.ids.length) {
                                                                resolved[j] = ChatWords.ids[wordIds[j]];
                                                                j++;
                                                                continue;
                                                            }

                                                            if(guard == 99) {
                                                                throw new IllegalStateException();
                                                            }
                                                        }

                                                        words = null;
                                                        break resolve;
                                                    }

                                                    words = resolved;
                                                } else {
                                                    if(guard == 99) {
                                                        throw new IllegalStateException();
                                                    }

                                                    words = null;
                                                }
                                            } else {
                                                words = null;
                                            }
                                        } else {
                                            words = null;
                                        }
                                    }

                                    player.chatWords = words;
                                    player.chatPublic = isPublic;
                                    boolean filtered;
                                    if (player != LocalPlayerHolder.localPlayer && type.isUser) {
                                        if(guard == 99) {
                                            throw new IllegalStateException();
                                        }

                                        if (!client.chatFilter.isEmpty()) {
                                            if(guard == 99) {
                                                throw new IllegalStateException();
                                            }

                                            if (text.toLowerCase().indexOf(client.chatFilter) == -1) {
                                                if(guard == 99) {
                                                    throw new IllegalStateException();
                                                }

                                                filtered = true;
                                            } else {
                                                filtered = false;
                                            }
                                        } else {
                                            filtered = false;
                                        }
                                    } else {
                                        filtered = false;
                                    }

                                    player.chatFiltered = filtered;
                                }
                            }
                        }
                    }
                }
            }

            if (sent) {

                if(guard == 99) {
                    throw new IllegalStateException();
                }

                if (null != senderName) {

                    if (guard == 99) {
                        throw new IllegalStateException();
                    }

                    int chatType;
                    if (type.isPrivileged) {

                        if (guard == 99) {
                            throw new IllegalStateException();
                        }

                        if (isPublic) {
                            if (guard == 99) {
                                throw new IllegalStateException();
                            }

                            chatType = 91;
                        } else {
                            chatType = 1;
                        }
                    } else if (isPublic) {

                        if (guard == 99) {
                            throw new IllegalStateException();
                        }

                        chatType = 90;
                    } else {
                        chatType = 2;
                    }

                    if (type.modIcon * -232397481 != -1) {

                        if (guard == 99) {
                            return;
                        }

                        ChatMessages.add(chatType, new StringBuilder().append(ImageTags.forIcon(type.modIcon * -232397481, (byte) -73)).append(senderName).toString(), text, (byte) 101);
                    } else {
                        ChatMessages.add(chatType, senderName, text, (byte) 63);
                    }
                }
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ae(" + ')');
        }
    }

    /**
     * Same as setOptionsAt for this list: the list copy is stored before the loop, so a guard
     * return leaves entries unchanged.
     */
    void setOptions2(String[] newOptions, int guard) {
        try {
            this.options = Arrays.copyOf(newOptions, newOptions.length);

            for (int i = 0; i < this.entries.size(); ++i) {
                if(guard <= -1527593000) {
                    return;
                }

                ((Player)this.entries.get(i)).options = Arrays.copyOf(newOptions, newOptions.length);
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.at(" + ')');
        }
    }

    /**
     * Static form of addEntryChecked: onSpawn runs first, then the player is appended.
     */
    public static void addEntryStatic(PlayerList list, Player player, byte guard) {
        if (list == null) {
            list.addEntryChecked(player, guard);
        }

        list.onSpawn(player);

        try {
            list.entries.add(player);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "br.ah(" + ')');
        }
    }

    /**
     * Same routine as sendChat2, except that the history check compares cooldown (scaled) rather
     * than plane with the local player index.
     */
    void sendChat3(String message) {
        boolean forced;
        if (message.charAt(0) == 126) {
            forced = true;
        } else {
            forced = false;
        }

        if (forced) {
            message = message.substring(1);
        }

        NameNode sender = null;

        for (int i = 0; i < this.entries.size(); ++i) {
            Player player = (Player)this.entries.get(i);
            player.chatPublic = false;
            player.chatEffect = 0;
            player.chatColor = 0;
            player.chatTimer = -1612814358;
            player.chatText = message;
            sender = player.nameNode;
        }

        if (null == sender) {
            return;
        }

        if (forced || 1602539005 * this.cooldown == 1648241705 * client.localPlayerIndex) {
            ChatMessages.add(2, NameNode.originalText(sender, (byte)-106), message, (byte)35);
        }

    }
}
