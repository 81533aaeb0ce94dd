/*
 * Merges server-sent entry lists into a keyed table that holds at most 400 FriendSortKey nodes.
 * Each reader loops over a buffer until its position reaches a byte limit and decodes one record
 * per pass. It resolves the record against the table by its key and optional alternate key, then
 * updates or inserts a node. When an existing node's group changes, it queues a PendingPlayer in
 * pendingLogins, or cancels an opposite change already queued for the same name. A group change
 * also draws a new index from the shared counter, and the table is sorted once after the whole
 * batch.
 */
package unnamed;

import net.runelite.api.Deque;
import net.runelite.api.FriendContainer;

/**
 * Fixes the base table's capacity at MAX_ENTRIES and satisfies FriendContainer by exposing
 * pendingLogins. Each factory override below returns a FriendSortKey or a FriendSortKey array, and
 * the casts in the readers and lookups depend on that.
 */
public class EntryTable extends KeyedNodeTable implements FriendContainer {

    /**
     * Passed as the second argument to every NameNode the readers build from buffer strings, so
     * decoded keys carry this table's owner value.
     */
    final EncodingType owner;
    /**
     * Serves twice: it is the capacity handed to the base table in the constructor, and it is the
     * count at which readers stop inserting new nodes. Existing nodes are still updated once the
     * table is full.
     */
    static final int MAX_ENTRIES = 400;
    public static final int DEFAULT_ENTRIES = 200;
    /**
     * Holds PendingPlayer records for group changes of existing nodes. Readers append at the end
     * and unlink records that cancel out. getPendingLogins hands this same deque to
     * FriendContainer callers.
     */
    public NodeDeque pendingLogins;
    /**
     * Stored in scaled form. The readers change it only by subtracting a fixed step inside the
     * index expression and never reset it.
     */
    int counter;

    /**
     * Returns false when the key has no node. With requireActive set, it also returns false when
     * the node's decoded world is 0. On those paths checkCode must equal the expected constant, or
     * an IllegalStateException is raised and then wrapped by the catch below.
     */
    public boolean isListed(NameNode key, boolean requireActive, int checkCode) {
        try {
            // findNodeChecked looks the key up in the base table. The cast is valid because the
            // factory overrides return FriendSortKey nodes.
            FriendSortKey node = (FriendSortKey) findNodeChecked(key, -1281937491);
            if (node == null) {
                if (checkCode != -605202809) {
                    throw new IllegalStateException();
                }
                return false;
            }
            if (requireActive) {
                if (checkCode != -605202809) {
                    throw new IllegalStateException();
                }
                // Only a decoded world of exactly 0 counts as inactive. Any other value, including
                // -1, passes and yields true.
                if (node.world * -1639903705 == 0) {
                    if (checkCode != -605202809) {
                        throw new IllegalStateException();
                    }
                    return false;
                }
            }
            return true;
        } catch (RuntimeException e) {
            // Every RuntimeException, including the IllegalStateException from a wrong checkCode,
            // leaves this method wrapped by ExceptionWrapper with a short tag string.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("to.ah(").append(')').toString());
        }
    }

    @Override
    NameEntry allocNode(short s) {
        try {
            return new FriendSortKey();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("to.ac(").append(')')
                    .toString());
        }
    }

    @Override
    public Deque getPendingLogins() {
        // Returns the field itself, so callers see and change the same deque the readers fill and
        // unlink from.
        return pendingLogins;
    }

    /**
     * The super call sizes the base table before the fields are set. pendingLogins and counter
     * therefore exist before any reader can run.
     */
    public EntryTable(EncodingType owner) {
        super(MAX_ENTRIES);
        this.pendingLogins = new NodeDeque();
        // Seed for the index sequence. Because readers only subtract from it, indices keep moving
        // along one sequence for the life of the table.
        this.counter = -1014355647;
        this.owner = owner;
    }

    /**
     * Static, guarded form of the merge on an explicit table. guard must equal the expected
     * constant. A mismatch throws IllegalStateException at most checks but returns early at the
     * two checks after the alt lookup and before the update, which skips the final sort. Any
     * RuntimeException, guard failures included, is rethrown wrapped with the tag string.
     */
    public static void readEntriesV1(EntryTable table, AbstractBuffer buf, int limit, int guard) {
        if (table == null) {
            table.readEntriesDirect(buf, limit, limit);
        }
        FriendSortKey node = null;
        try {

            // The position is multiplied by a fixed constant before the comparison, as in every
            // reader here. Each pass must consume exactly one whole record so the next pass starts
            // on a record boundary; a record that crosses limit is still read to its end.
            while (buf.position * 1342780201 < limit) {
                if (guard != 76880915) {
                    throw new IllegalStateException();
                }
                // read the flags and the key data of the entry
                int hasAlt;
                // Only a byte of exactly 1 enables the alternate-key lookup. A byte of 0, 2 or
                // anything else leaves the alt key read but unused.
                if (buf.readUnsignedByte(1409450668) == 1) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    hasAlt = 1;
                } else {
                    hasAlt = 0;
                }
                int altFlag = hasAlt;
                // Both names are read on every record, even without the alt flag, because the
                // layout always contains two strings.
                NameNode key = new NameNode(buf.readCString(1400431138), table.owner);
                NameNode altKey = new NameNode(buf.readCString(1400431138), table.owner);
                // group is an unsigned 16-bit value, 0 to 65535, so it can never be -1. The later
                // -1 test can therefore only match the node's old world, not the incoming group.
                int group = buf.readUnsignedShort(-986513430);
                int score = buf.readUnsignedByte(1730365721);
                int flags = buf.readUnsignedByte(1775440337);

                boolean pinnedFlag;
                // Bit 0x2 of flags becomes primaryFlag and bit 0x1 becomes secondaryFlag. For
                // example, flags = 3 sets both, flags = 2 sets only primaryFlag, and flags = 0
                // clears both.
                if (0 != (flags & 0x2)) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    pinnedFlag = true;
                } else {
                    pinnedFlag = false;
                }

                boolean pinnedValue = pinnedFlag;

                boolean mutedFlag;
                if ((flags & 0x1) != 0) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    mutedFlag = true;
                } else {
                    mutedFlag = false;
                }

                boolean mutedValue = mutedFlag;

                // extra fields are only sent for a positive group
                if (group > 0) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    // These three values are read only to move the cursor past them; nothing keeps
                    // them.
                    buf.readCString(1400431138);
                    buf.readUnsignedByte(1654492725);
                    buf.readInt(-1146632616);
                }
                // Every record ends with one more string, which is also read and discarded.
                buf.readCString(1400431138);
                if (key != null) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    // A key without the normalized flag aborts the rest of the batch with
                    // IllegalStateException. Nodes already changed by earlier records stay
                    // changed, and sortWithComparator is not reached.
                    if (!key.hasNormalizedFlag(-64636866)) {
                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }
                        throw new IllegalStateException();
                    }
                } else {
                    throw new IllegalStateException();
                }
                // get the primary node if it exists

                node = (FriendSortKey) table.getPrimary(key, (byte) -76);

                // get the alternate node if there is an alt key

                if (altFlag != 0) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    // When the alt key resolves to a different node than the primary key, one of
                    // two things happens. If both nodes exist, the alt node is removed as a
                    // duplicate and the primary node is kept. If only the alt node exists, it
                    // becomes this record's node, so its state carries over under the new key. If
                    // both keys hit the same node, nothing changes here.
                    FriendSortKey altNode = (FriendSortKey) table.getPrimary(altKey, (byte) -111);
                    if (null != altNode) {
                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }

                        if (node != altNode) {
                            if (guard != 76880915) {
                                return;
                            }
                            if (node != null) {
                                if (guard != 76880915) {
                                    throw new IllegalStateException();
                                }
                                table.removeNode(altNode, (short) 21014);
                            } else {
                                node = altNode;
                            }
                        }
                    }
                }

                // if a node is found, update it
                if (null != node) {
                    if (guard != 76880915) {
                        return;
                    }

                    // updateNode rewrites the node's keys from this record. This matters most when
                    // the node was found by its alt key.
                    table.updateNode(node, key, altKey, -1691505836);
                    // Only a group change on a node that already existed reaches the pending
                    // queue. Nodes inserted in the else branch never enter pendingLogins.
                    if (-1639903705 * node.world != group) {

                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }
                        // Walks pendingLogins looking for records with the same name. A queued
                        // world of 0 meeting a nonzero group, or a queued nonzero world meeting
                        // group 0, cancels: the old record is unlinked and nothing new is queued.
                        // Example: queued (key, 0) then group 7 leaves neither record. Queued
                        // (key, 3) then group 7 keeps the old record and appends (key, 7).
                        boolean addNew = true;
                        for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(table.pendingLogins);
                             null != pending;
                             pending = (PendingPlayer) NodeDeque.pollFirstChecked(table.pendingLogins)) {
                            if (guard != 76880915) {
                                throw new IllegalStateException();
                            }
                            if (pending.nameHolder.equals(key)) {
                                if (guard != 76880915) {
                                    throw new IllegalStateException();
                                }
                                if (group != 0) {
                                    if (guard != 76880915) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == pending.world) {
                                        if (guard != 76880915) {
                                            throw new IllegalStateException();
                                        }
                                        pending.unlink();
                                        addNew = false;
                                        // Skipping to the next record here bypasses the group-0
                                        // test, which cannot match because group is nonzero on
                                        // this path.
                                        continue;
                                    }
                                }

                                if (0 == group) {
                                    if (guard != 76880915) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 != pending.world) {
                                        if (guard != 76880915) {
                                            throw new IllegalStateException();
                                        }
                                        pending.unlink();
                                        addNew = false;
                                    }
                                }
                            }
                        }


                        // One cancellation is enough to suppress the append, even if other records
                        // for the same name remain queued.
                        if (addNew) {
                            if (guard != 76880915) {
                                throw new IllegalStateException();
                            }
                            // queue the status change
                            table.pendingLogins.insertAtEnd(new PendingPlayer(key, group));
                        }

                    }
                }
                // otherwise create a new node
                else {
                    // if we are out of space, skip
                    if (table.usedCount(-1569383152) >= MAX_ENTRIES) {
                        // The record's bytes have already been consumed, so skipping keeps the
                        // stream aligned. The entry is dropped for this batch and may be inserted
                        // by a later one once there is room.
                        continue;
                    }
                    // Registers a new node under key and altKey. Its initial world is compared
                    // with group just below, so the index block runs whenever the two differ.
                    node = (FriendSortKey) KeyedNodeTable.insertNode(table, key, altKey, -434886076);
                }

                // update meta
                if (group != -1639903705 * node.world) {
                    // The old group is still in node.world here, because it is only overwritten at
                    // the end of this block. Moving that write earlier would break the -1 test
                    // below. The counter is lowered before each use, so each group change takes
                    // the next value in the table-wide sequence.
                    node.index = ((table.counter -= 1014355647) * -542677311 - 1) * -1856225965;
                    // Negation happens only for the transition from an old world of -1 to a new
                    // group of 0. That node gets the counter-derived index with its sign flipped;
                    // every other transition keeps the value as computed.
                    if (-1 == node.world * -1639903705) {
                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }
                        if (group == 0) {
                            if (guard != 76880915) {
                                throw new IllegalStateException();
                            }
                            node.index = -(1 * node.index);
                        }
                    }

                    // world is updated only when the group actually changed; a record repeating
                    // the same group leaves world and index untouched.
                    node.world = -756448873 * group;
                }

                // Score and both flags are rewritten on every record that reaches here, whether or
                // not the group changed.
                node.score = score * -1222936331;
                node.primaryFlag = pinnedValue;
                node.secondaryFlag = mutedValue;
            }

            // The table is re-sorted once, after all records are merged, so ordering by the new
            // index and world values takes effect together. The early guard returns and any
            // exception skip this step.
            table.sortWithComparator(-590933465);

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("to.as(").append(')').toString());
        }
    }

    /**
     * Same record layout, alt-key merge, capacity rule and pending-queue logic as readEntriesV1,
     * on an explicit table. It has no guard argument and no exception wrapping, so failures
     * propagate unwrapped.
     */
    public static void readEntriesV2(EntryTable table, AbstractBuffer buf, int limit) {
        if (table == null) {
            table.readEntriesAlt(buf, limit);
        }

        FriendSortKey node = null;
        // Stops once the decoded position reaches limit. A limit at or below the current position
        // reads nothing but still sorts the table.
        while (buf.position * 1342780201 < limit) {

            int hasAlt;
            // As in the guarded reader, only a byte equal to 1 enables the alternate lookup.
            if (buf.readUnsignedByte(1490362271) == 1) {
                hasAlt = 1;
            } else {
                hasAlt = 0;
            }
            int altFlag = hasAlt;

            NameNode key = new NameNode(buf.readCString(1400431138), table.owner);
            NameNode altKey = new NameNode(buf.readCString(1400431138), table.owner);

            int group = buf.readUnsignedShort(-986513430);
            int score = buf.readUnsignedByte(2134014935);
            int flags = buf.readUnsignedByte(2051810707);

            boolean pinned = 0 != (flags & 0x2);
            boolean muted = (flags & 0x1) != 0;

            if (group > 0) {
                buf.readCString(1400431138);
                buf.readUnsignedByte(896247177);
                buf.readInt(657177239);
            }

            buf.readCString(1400431138);

            // An unnormalized key throws immediately. Earlier records of this batch stay applied,
            // and the sort is skipped.
            if (key == null || !key.hasNormalizedFlag(268174136)) {
                throw new IllegalStateException();
            }

            node = (FriendSortKey) table.getPrimary(key, (byte) -6);

            // Merges duplicates: an existing primary node wins and the distinct alt node is
            // removed. Without a primary node, the alt node is adopted as this record's node.
            if (altFlag != 0) {
                FriendSortKey altNode = (FriendSortKey) table.getPrimary(altKey, (byte) -58);

                if (null != altNode && node != altNode) {
                    if (node != null) {
                        table.removeNode(altNode, (short) 6618);
                    } else {
                        node = altNode;
                    }
                }
            }

            if (null != node) {
                table.updateNode(node, key, altKey, -2033215514);

                // A group change on an existing node runs the cancel-or-append pass over
                // pendingLogins before the index is recomputed below.
                if (-1639903705 * node.world != group) {
                    boolean addNew = true;

                    for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(table.pendingLogins);
                         null != pending;
                         pending = (PendingPlayer) NodeDeque.pollFirstChecked(table.pendingLogins)) {
                        // The else-if gives one cancellation test per matching record, the same
                        // outcome as the continue in the guarded version.
                        if (pending.nameHolder.equals(key)) {
                            if (group != 0 && 0 == pending.world) {
                                pending.unlink();
                                addNew = false;
                            } else if (0 == group && 0 != pending.world) {
                                pending.unlink();
                                addNew = false;
                            }
                        }
                    }

                    if (addNew) {
                        table.pendingLogins.insertAtEnd(new PendingPlayer(key, group));
                    }
                }

            } else {
                // Full table: the record is skipped after being fully read, so no new node is
                // created. Updates to nodes already present are unaffected by this limit.
                if (table.usedCount(657355522) >= MAX_ENTRIES) {
                    continue;
                }
                node = (FriendSortKey) KeyedNodeTable.insertNode(table, key, altKey, -929588338);
            }

            // Runs both for changed groups on existing nodes and for fresh nodes whose initial
            // world differs from group.
            if (group != -1639903705 * node.world) {
                node.index = ((table.counter -= 1014355647) * -542677311 - 1) * -1856225965;

                // Combined test: the sign flips only when the old world decodes to -1 and the new
                // group is 0.
                if (-1 == node.world * -1639903705 && group == 0) {
                    node.index = -(1 * node.index);
                }

                node.world = -756448873 * group;
            }

            node.score = score * -1222936331;
            node.primaryFlag = pinned;
            node.secondaryFlag = muted;
        }

        // Single sort after the loop, reached only when no record threw.
        table.sortWithComparator(-974006355);
    }

    @Override
    NameEntry createNode() {
        return new FriendSortKey();
    }

    @Override
    NameEntry[] allocNodes(int i, byte b) {
        try {
            return new FriendSortKey[i];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("to.ax(")
                    .append(')').toString());
        }
    }

    @Override
    NameEntry createEntry() {
        return new FriendSortKey();
    }

    /**
     * Applies the same merge as readEntriesV2 to an explicit table, with the same record format,
     * 400-entry insert limit, pending-queue handling and final sort.
     */
    public static void readEntriesV3(EntryTable table, AbstractBuffer buf, int limit) {

        if (table == null) {
            table.getPendingLogins();
        }

        FriendSortKey node = null;
        while (buf.position * 1342780201 < limit) {

            int hasAlt;
            if (buf.readUnsignedByte(1291794865) == 1) {
                hasAlt = 1;
            } else {
                hasAlt = 0;
            }
            int altFlag = hasAlt;

            // Both keys are built with table.owner, so they are comparable with keys already
            // stored in that table.
            NameNode key = new NameNode(buf.readCString(1400431138), table.owner);
            NameNode altKey = new NameNode(buf.readCString(1400431138), table.owner);

            int group = buf.readUnsignedShort(-986513430);
            int score = buf.readUnsignedByte(682314499);
            int flags = buf.readUnsignedByte(2056849194);

            boolean pinned = 0 != (flags & 0x2);
            boolean muted = (flags & 0x1) != 0;

            if (group > 0) {
                buf.readCString(1400431138);
                buf.readUnsignedByte(1517869977);
                buf.readInt(1492591140);
            }

            buf.readCString(1400431138);

            if (key == null || !key.hasNormalizedFlag(-1431104966)) {
                throw new IllegalStateException();
            }

            // Primary lookup first; the alt key is consulted only when the record's first byte was
            // 1.
            node = (FriendSortKey) table.getPrimary(key, (byte) -61);

            if (altFlag != 0) {
                FriendSortKey altNode = (FriendSortKey) table.getPrimary(altKey, (byte) -53);

                if (null != altNode && node != altNode) {
                    if (node != null) {
                        table.removeNode(altNode, (short) -16978);
                    } else {
                        node = altNode;
                    }
                }
            }

            if (null != node) {
                table.updateNode(node, key, altKey, -2081354850);

                // Queueing is triggered by comparing the decoded old world with the incoming
                // group. Equal values mean no pending record is added or removed.
                if (-1639903705 * node.world != group) {
                    boolean addNew = true;

                    for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(table.pendingLogins);
                         null != pending;
                         pending = (PendingPlayer) NodeDeque.pollFirstChecked(table.pendingLogins)) {
                        if (pending.nameHolder.equals(key)) {
                            if (group != 0 && 0 == pending.world) {
                                pending.unlink();
                                addNew = false;
                            } else if (0 == group && 0 != pending.world) {
                                pending.unlink();
                                addNew = false;
                            }
                        }
                    }

                    if (addNew) {
                        table.pendingLogins.insertAtEnd(new PendingPlayer(key, group));
                    }
                }

            } else {
                // Checked only when neither key found a node, so updates never count against the
                // limit.
                if (table.usedCount(1441159759) >= MAX_ENTRIES) {
                    continue;
                }
                node = (FriendSortKey) KeyedNodeTable.insertNode(table, key, altKey, 116328152);
            }

            if (group != -1639903705 * node.world) {
                // Draws the next index from the table's shared counter. Records processed later in
                // the batch therefore get later values in the sequence.
                node.index = ((table.counter -= 1014355647) * -542677311 - 1) * -1856225965;

                if (-1 == node.world * -1639903705 && group == 0) {
                    node.index = -(1 * node.index);
                }

                node.world = -756448873 * group;
            }

            node.score = score * -1222936331;
            node.primaryFlag = pinned;
            node.secondaryFlag = muted;
        }

        // One sort for the whole batch; an exception part-way leaves the table merged but
        // unsorted.
        table.sortWithComparator(-2064596047);
    }

    /**
     * Applies the same merge as readEntriesV2 to an explicit table. A key seen twice in one batch
     * is updated twice, and the second record sees the first record's world.
     */
    public static void readEntriesV4(EntryTable table, AbstractBuffer buf, int limit) {
        if (table == null) {
            table.createEntry();
        }

        FriendSortKey node = null;
        while (buf.position * 1342780201 < limit) {

            int hasAlt;
            // The alt flag byte is compared with 1 exactly; other nonzero values do not enable the
            // alt lookup.
            if (buf.readUnsignedByte(1913062073) == 1) {
                hasAlt = 1;
            } else {
                hasAlt = 0;
            }
            int altFlag = hasAlt;

            NameNode key = new NameNode(buf.readCString(1400431138), table.owner);
            NameNode altKey = new NameNode(buf.readCString(1400431138), table.owner);

            int group = buf.readUnsignedShort(-986513430);
            int score = buf.readUnsignedByte(2084788542);
            int flags = buf.readUnsignedByte(1203373561);

            boolean pinned = 0 != (flags & 0x2);
            boolean muted = (flags & 0x1) != 0;

            // The three extra fields exist only for a positive group. With group 0 the record goes
            // straight to its trailing string.
            if (group > 0) {
                buf.readCString(1400431138);
                buf.readUnsignedByte(697307904);
                buf.readInt(-1784092552);
            }

            buf.readCString(1400431138);

            if (key == null || !key.hasNormalizedFlag(-892526950)) {
                throw new IllegalStateException();
            }

            node = (FriendSortKey) table.getPrimary(key, (byte) -19);

            if (altFlag != 0) {
                FriendSortKey altNode = (FriendSortKey) table.getPrimary(altKey, (byte) -94);

                // Removing the alt node keeps one node per entry when the server reports both
                // names for it.
                if (null != altNode && node != altNode) {
                    if (node != null) {
                        table.removeNode(altNode, (short) -5254);
                    } else {
                        node = altNode;
                    }
                }
            }

            if (null != node) {
                table.updateNode(node, key, altKey, 1038725616);

                // Example: a node stored with world 0 receiving group 5 first checks pendingLogins
                // for a queued (key, 0) to cancel; if none is found, it appends (key, 5).
                if (-1639903705 * node.world != group) {
                    boolean addNew = true;

                    for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(table.pendingLogins);
                         null != pending;
                         pending = (PendingPlayer) NodeDeque.pollFirstChecked(table.pendingLogins)) {
                        if (pending.nameHolder.equals(key)) {
                            if (group != 0 && 0 == pending.world) {
                                pending.unlink();
                                addNew = false;
                            } else if (0 == group && 0 != pending.world) {
                                pending.unlink();
                                addNew = false;
                            }
                        }
                    }

                    if (addNew) {
                        table.pendingLogins.insertAtEnd(new PendingPlayer(key, group));
                    }
                }

            } else {
                // Insertion is refused when usedCount is already 400 or more. The record is
                // dropped without error.
                if (table.usedCount(230077115) >= MAX_ENTRIES) {
                    continue;
                }
                node = (FriendSortKey) KeyedNodeTable.insertNode(table, key, altKey, -1180549847);
            }

            if (group != -1639903705 * node.world) {
                node.index = ((table.counter -= 1014355647) * -542677311 - 1) * -1856225965;

                // For a new node whose initial world decodes to -1 and an incoming group of 0, the
                // computed index is replaced by its negation.
                if (-1 == node.world * -1639903705 && group == 0) {
                    node.index = -(1 * node.index);
                }

                node.world = -756448873 * group;
            }

            node.score = score * -1222936331;
            node.primaryFlag = pinned;
            node.secondaryFlag = muted;
        }

        // Sorting happens after the loop so that every index and world change from this batch is
        // applied before ordering.
        table.sortWithComparator(-547899659);
    }

    @Override
    NameEntry[] newNodeBuffer(int i) {
        return new FriendSortKey[i];
    }

    @Override
    NameEntry[] newNodeArray(int i) {
        return new FriendSortKey[i];
    }

    public boolean hasEntry(NameNode key, boolean requireActive) {
        FriendSortKey node = (FriendSortKey) findNodeChecked(key, -1579081529);
        if (node == null) {
            return false;
        }
        if (requireActive) {
            if (node.world * -1639903705 == 0) {
                return false;
            }
        }
        return true;
    }

    public boolean hasActiveEntry(NameNode key, boolean requireActive) {
        FriendSortKey node = (FriendSortKey) findNodeChecked(key, -590679430);
        if (node == null) {
            return false;
        }
        if (requireActive) {
            if (node.world * -1639903705 == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    NameEntry newEntry() {
        return new FriendSortKey();
    }

    public static AuthToken buildTexture(WorldViewManager manager, int index, int first, int second) {
        if (manager == null) {
            manager.despawnWorldEntity(index);
        }
        manager.mainView = WorldViewManager.createView(manager, -1, index, first, second, ConnectionState.PENDING, 1920023190);
        return manager.mainView;
    }

    /**
     * Instance form of the unguarded merge, acting on this table and its own owner, pendingLogins
     * and counter. It uses the same layout and rules as readEntriesV2.
     */
    public void readEntries(AbstractBuffer buf, int limit) {

        FriendSortKey node = null;
        // The loop condition is the only stop; no count field bounds the number of records.
        while (buf.position * 1342780201 < limit) {

            int hasAlt;
            if (buf.readUnsignedByte(915485360) == 1) {
                hasAlt = 1;
            } else {
                hasAlt = 0;
            }
            int altFlag = hasAlt;

            NameNode key = new NameNode(buf.readCString(1400431138), owner);
            NameNode altKey = new NameNode(buf.readCString(1400431138), owner);

            int group = buf.readUnsignedShort(-986513430);
            int score = buf.readUnsignedByte(866117935);
            int flags = buf.readUnsignedByte(1153019522);

            boolean pinned = 0 != (flags & 0x2);
            boolean muted = (flags & 0x1) != 0;

            // The skipped string, byte and int appear only when group is positive; a group of 0
            // has no such block.
            if (group > 0) {
                buf.readCString(1400431138);
                buf.readUnsignedByte(1246020583);
                buf.readInt(1795842138);
            }

            buf.readCString(1400431138);

            // Fails the batch on an unnormalized key before any lookup or table change for that
            // record.
            if (key == null || !key.hasNormalizedFlag(1987907261)) {
                throw new IllegalStateException();
            }

            node = (FriendSortKey) getPrimary(key, (byte) -28);

            if (altFlag != 0) {
                FriendSortKey altNode = (FriendSortKey) getPrimary(altKey, (byte) -54);

                // A different alt node is either deleted, when the primary exists, or adopted,
                // when it does not.
                if (null != altNode && node != altNode) {
                    if (node != null) {
                        removeNode(altNode, (short) -29260);
                    } else {
                        node = altNode;
                    }
                }
            }

            if (null != node) {
                updateNode(node, key, altKey, -919244609);

                // Only existing nodes with a changed group touch pendingLogins. The loop below
                // both cancels opposite queued changes and decides whether to append.
                if (-1639903705 * node.world != group) {
                    boolean addNew = true;

                    for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(pendingLogins);
                         null != pending;
                         pending = (PendingPlayer) NodeDeque.pollFirstChecked(pendingLogins)) {
                        if (pending.nameHolder.equals(key)) {
                            if (group != 0 && 0 == pending.world) {
                                pending.unlink();
                                addNew = false;
                            } else if (0 == group && 0 != pending.world) {
                                pending.unlink();
                                addNew = false;
                            }
                        }
                    }

                    if (addNew) {
                        pendingLogins.insertAtEnd(new PendingPlayer(key, group));
                    }
                }

            } else {
                if (usedCount(-815512992) >= MAX_ENTRIES) {
                    continue;
                }
                // New node for a key not yet present; it receives an index below if its initial
                // world differs from group.
                node = (FriendSortKey) KeyedNodeTable.insertNode(this, key, altKey, -76014081);
            }

            if (group != -1639903705 * node.world) {
                node.index = ((counter -= 1014355647) * -542677311 - 1) * -1856225965;

                // The negated index marks the move from an old world of -1 to group 0. All other
                // changes use the counter-derived value as is.
                if (-1 == node.world * -1639903705 && group == 0) {
                    node.index = -(1 * node.index);
                }

                node.world = -756448873 * group;
            }

            node.score = score * -1222936331;
            node.primaryFlag = pinned;
            node.secondaryFlag = muted;
        }

        // Re-sorts this table once the whole buffer range is merged.
        sortWithComparator(-165530331);
    }

    /**
     * Guarded merge on this table with a different record layout. The alt flag is read with
     * readSmartUnsigned, the key as UTF-8 while the alt key stays a C string, group with
     * readSmartIndex, score as an unsigned short and flags with readSmartShortSigned. The optional
     * block also uses other reads, and queued changes go through appendLinked. Guard failures and
     * exceptions are handled as in readEntriesV1.
     */
    public void readEntriesDirect(AbstractBuffer buf, int limit, int guard) {
        FriendSortKey node = null;
        try {

            while (buf.position * 1342780201 < limit) {
                if (guard != 76880915) {
                    throw new IllegalStateException();
                }
                // read the flags and the key data of the entry
                int hasAlt;
                // As in the byte form, only a decoded value of exactly 1 enables the alternate
                // lookup.
                if (buf.readSmartUnsigned(1409450668) == 1) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    hasAlt = 1;
                } else {
                    hasAlt = 0;
                }
                int altFlag = hasAlt;
                // The key is decoded as UTF-8 but the alt key as a C string, so the two names in
                // one record use different string encodings.
                NameNode key = new NameNode(buf.readUtf8(1400431138), owner);
                NameNode altKey = new NameNode(buf.readCString(1400431138), owner);
                // group's range comes from readSmartIndex here, not from a fixed 16-bit read. The
                // group > 0 test and the -1 comparison apply to whatever that call returns.
                int group = buf.readSmartIndex(-986513430);
                int score = buf.readUnsignedShort(1730365721);
                // flags comes from a signed read, but only bits 0x1 and 0x2 are tested. A value of
                // -1 has both bits set and so sets both flags.
                int flags = buf.readSmartShortSigned(1775440337);

                boolean pinnedFlag;
                if (0 != (flags & 0x2)) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    pinnedFlag = true;
                } else {
                    pinnedFlag = false;
                }

                boolean pinnedValue = pinnedFlag;

                boolean mutedFlag;
                if ((flags & 0x1) != 0) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    mutedFlag = true;
                } else {
                    mutedFlag = false;
                }

                boolean mutedValue = mutedFlag;

                // extra fields are only sent for a positive group
                if (group > 0) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    buf.readCString(1400431138);
                    // These reads only advance the cursor past the optional block, which uses
                    // different calls than the byte layout's string, byte and int.
                    buf.readSmartNegative(1654492725);
                    buf.readUnsignedByteNegated(-1146632616);
                }
                buf.readCString(1400431138);
                if (key != null) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    if (!key.hasNormalizedFlag(-64636866)) {
                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }
                        throw new IllegalStateException();
                    }
                } else {
                    throw new IllegalStateException();
                }
                // get the primary node if it exists

                node = (FriendSortKey) getPrimary(key, (byte) -76);

                // get the alternate node if there is an alt key

                if (altFlag != 0) {
                    if (guard != 76880915) {
                        throw new IllegalStateException();
                    }
                    FriendSortKey altNode = (FriendSortKey) getPrimary(altKey, (byte) -111);
                    if (null != altNode) {
                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }

                        // The guard check between the alt lookup and the merge returns without
                        // sorting, unlike most guard failures, which throw.
                        if (node != altNode) {
                            if (guard != 76880915) {
                                return;
                            }
                            if (node != null) {
                                if (guard != 76880915) {
                                    throw new IllegalStateException();
                                }
                                removeNode(altNode, (short) 21014);
                            } else {
                                node = altNode;
                            }
                        }
                    }
                }

                // if a node is found, update it
                if (null != node) {
                    // Same early return on a wrong guard before the update. Records already
                    // applied earlier in the batch remain.
                    if (guard != 76880915) {
                        return;
                    }

                    updateNode(node, key, altKey, -1691505836);
                    if (-1639903705 * node.world != group) {

                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }
                        boolean addNew = true;
                        // The matching logic is the same as in the other readers: opposite queued
                        // states cancel, and otherwise the new state is queued.
                        for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(pendingLogins);
                             null != pending;
                             pending = (PendingPlayer) NodeDeque.pollFirstChecked(pendingLogins)) {
                            if (guard != 76880915) {
                                throw new IllegalStateException();
                            }
                            if (pending.nameHolder.equals(key)) {
                                if (guard != 76880915) {
                                    throw new IllegalStateException();
                                }
                                if (group != 0) {
                                    if (guard != 76880915) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 == pending.world) {
                                        if (guard != 76880915) {
                                            throw new IllegalStateException();
                                        }
                                        pending.unlink();
                                        addNew = false;
                                        continue;
                                    }
                                }

                                if (0 == group) {
                                    if (guard != 76880915) {
                                        throw new IllegalStateException();
                                    }
                                    if (0 != pending.world) {
                                        if (guard != 76880915) {
                                            throw new IllegalStateException();
                                        }
                                        pending.unlink();
                                        addNew = false;
                                    }
                                }
                            }
                        }


                        if (addNew) {
                            if (guard != 76880915) {
                                throw new IllegalStateException();
                            }
                            // queue the status change
                            pendingLogins.appendLinked(new PendingPlayer(key, group));
                        }

                    }
                }
                // otherwise create a new node
                else {
                    // if we are out of space, skip
                    if (usedCount(-1569383152) >= MAX_ENTRIES) {
                        // Skipped records still consumed their bytes, keeping later records
                        // aligned.
                        continue;
                    }
                    node = (FriendSortKey) KeyedNodeTable.insertNode(this, key, altKey, -434886076);
                }

                // update meta
                if (group != -1639903705 * node.world) {
                    // The counter is decremented before the index is derived, so no two group
                    // changes on this table read the same counter value in sequence.
                    node.index = ((counter -= 1014355647) * -542677311 - 1) * -1856225965;
                    if (-1 == node.world * -1639903705) {
                        if (guard != 76880915) {
                            throw new IllegalStateException();
                        }
                        if (group == 0) {
                            if (guard != 76880915) {
                                throw new IllegalStateException();
                            }
                            node.index = -(1 * node.index);
                        }
                    }

                    node.world = -756448873 * group;
                }

                node.score = score * -1222936331;
                node.primaryFlag = pinnedValue;
                node.secondaryFlag = mutedValue;
            }

            // Reached only after the loop ends normally; both early returns bypass it.
            sortWithComparator(-590933465);

        } catch (RuntimeException e) {
            // Uses the same tag string as readEntriesV1, so wrapped failures from either method
            // carry identical labels.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("to.as(").append(')').toString());
        }
    }

    /**
     * Unguarded merge on this table with another layout. The alt flag is an unsigned short, both
     * keys and the first optional string are UTF-8, score comes from readSmartShortSigned and
     * flags from readUnsignedByteNegated. Pending matches use keysEqual instead of equals.
     */
    public void readEntriesAlt(AbstractBuffer buf, int limit) {

        FriendSortKey node = null;
        while (buf.position * 1342780201 < limit) {

            int hasAlt;
            // The alt lookup is enabled only when the 16-bit value equals 1.
            if (buf.readUnsignedShort(915485360) == 1) {
                hasAlt = 1;
            } else {
                hasAlt = 0;
            }
            int altFlag = hasAlt;

            // Both names are UTF-8 here, while the trailing string below is still read as a C
            // string.
            NameNode key = new NameNode(buf.readUtf8(1400431138), owner);
            NameNode altKey = new NameNode(buf.readUtf8(1400431138), owner);

            int group = buf.readUnsignedShort(-986513430);
            int score = buf.readSmartShortSigned(866117935);
            // The flags value comes from a negated byte read, but the 0x2 and 0x1 bit tests are
            // the same as elsewhere.
            int flags = buf.readUnsignedByteNegated(1153019522);

            boolean pinned = 0 != (flags & 0x2);
            boolean muted = (flags & 0x1) != 0;

            if (group > 0) {
                // The optional block is read with UTF-8, readSmartIndexOrNeg and readInt, and all
                // three values are discarded.
                buf.readUtf8(1400431138);
                buf.readSmartIndexOrNeg(1246020583);
                buf.readInt(1795842138);
            }

            // The trailing string is read as a C string in this layout too.
            buf.readCString(1400431138);

            if (key == null || !key.hasNormalizedFlag(1987907261)) {
                throw new IllegalStateException();
            }

            node = (FriendSortKey) getPrimary(key, (byte) -28);

            if (altFlag != 0) {
                FriendSortKey altNode = (FriendSortKey) getPrimary(altKey, (byte) -54);

                if (null != altNode && node != altNode) {
                    if (node != null) {
                        removeNode(altNode, (short) -29260);
                    } else {
                        node = altNode;
                    }
                }
            }

            if (null != node) {
                updateNode(node, key, altKey, -919244609);

                if (-1639903705 * node.world != group) {
                    boolean addNew = true;

                    for (PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(pendingLogins);
                         null != pending;
                         pending = (PendingPlayer) NodeDeque.pollFirstChecked(pendingLogins)) {
                        // Matches are decided by keysEqual here; the other readers call equals on
                        // nameHolder.
                        if (pending.nameHolder.keysEqual(key)) {
                            if (group != 0 && 0 == pending.world) {
                                pending.unlink();
                                addNew = false;
                            } else if (0 == group && 0 != pending.world) {
                                pending.unlink();
                                addNew = false;
                            }
                        }
                    }

                    if (addNew) {
                        pendingLogins.insertAtEnd(new PendingPlayer(key, group));
                    }
                }

            } else {
                if (usedCount(-815512992) >= MAX_ENTRIES) {
                    continue;
                }
                node = (FriendSortKey) KeyedNodeTable.insertNode(this, key, altKey, -76014081);
            }

            if (group != -1639903705 * node.world) {
                // Same counter step and index derivation as the other readers, so this layout
                // shares one index sequence with them on the same table.
                node.index = ((counter -= 1014355647) * -542677311 - 1) * -1856225965;

                if (-1 == node.world * -1639903705 && group == 0) {
                    node.index = -(1 * node.index);
                }

                node.world = -756448873 * group;
            }

            node.score = score * -1222936331;
            node.primaryFlag = pinned;
            node.secondaryFlag = muted;
        }

        // Final sort once every record in range has been merged.
        sortWithComparator(-165530331);
    }
}
