/*
 * Loads one archive's index and its groups, checks each against CRC-32 and version values, and
 * tracks which groups can be served from a source. The index comes from a matching pending node in
 * the shared RequestQueue.requests list, from a read of primarySource, or from a BlockStore
 * request. acceptResponse checks it, then decodeIndex and refreshReadyFlags fill the per-group
 * arrays and the ready flags. Group bytes go through the same choice with secondarySource, and
 * acceptResponse keeps them only when their CRC and trailing version match groupCrcs and
 * groupVersions. ready is null until refreshReadyFlags runs, so the group methods that read it
 * depend on the index load happening first.
 */
package unnamed;

import java.util.zip.CRC32;

public class ResourceArchive extends ArchiveLoader {

    /**
     * When true, getAvailability and getProgress also report 100 while state reads 2 under its
     * read multiplier.
     */
    boolean passive;
    /**
     * Stored as a product; every check multiplies it by -746288049 before comparing. A reading of
     * 1 makes the loaded checks true and makes index handling throw. It is volatile so a write
     * from one thread is seen by the others.
     */
    volatile int state;
    /**
     * Version the decoded index must carry; written as version * 2019440195 and compared as
     * expectedVersion * 1493386859.
     */
    int expectedVersion;
    /**
     * Source for group bytes; when null, groups come only from the store and refreshReadyFlags
     * queues no reads.
     */
    Source2 secondarySource;
    /**
     * Every fallback, for the index and for groups, goes through requestGroup or prioritize on
     * this store.
     */
    BlockStore store;
    /**
     * This archive's key, stored multiplied; every use reads it as groupKey * -1743099121, which
     * is what getGroupKey returns.
     */
    int groupKey;
    /**
     * When set, a failed or short group reply that came with callback false is still requested
     * again from the store.
     */
    boolean alwaysNotify;
    /**
     * CRC-32 the whole compressed index must have; compared as expectedCrc * -489386857.
     */
    int expectedCrc;
    static final int STATE_NEW = 0;
    static final int STATE_LOADING = 1;
    static final int STATE_LOADED = 2;
    /**
     * One flag per group, set when the bytes from secondarySource passed the CRC and version check
     * or were just queued for it. The array is null until refreshReadyFlags runs.
     */
    volatile boolean[] ready;
    static final int STATE_MAX = 200;
    static final int STATE_FRESH_LIMIT = 200;
    /**
     * Holds the negation of the class's assertion status, so the check in acceptResponse runs only
     * with assertions enabled.
     */
    private static final boolean assertionsDisabled = !ResourceArchive.class.desiredAssertionStatus();
    /**
     * Group index of the last read queued by refreshReadyFlags, kept in stored form; a reply for
     * it with callback false sets state.
     */
    int lastIndex;
    /**
     * One CRC32 shared by every archive; each use locks on it and resets it first, because the
     * object keeps its running value between updates.
     */
    static CRC32 crc = new CRC32();
    boolean prefetch = false;
    /**
     * Source for the index bytes; when null the index is requested from the store instead.
     */
    Source2 primarySource;

    /**
     * Records the CRC and version the index must match, then loads it. With a primary source, a
     * pending queue node for the group key that holds bytes (size reading 0) is used if found,
     * else the source is read; either result goes to acceptResponse, which asks the store itself
     * if the bytes are null or fail a check. Without a primary source the index is requested from
     * the store under the TYPE_255 code.
     */
    void setRequestIndex(int crc, int version)
    {
        this.expectedCrc = -732450009 * crc;
        expectedVersion = version * 2019440195;
        if(null != this.primarySource)
        {
            int headerIndex = groupKey * -1743099121;
            Source2 primarySource = this.primarySource;
            byte[] headerBlock = null;
            synchronized( RequestQueue.requests)
            {
                // The first node from the head with the same key and source and a size reading 0
                // wins. The lock covers only the scan, and acceptResponse runs after it is
                // released.
                for(CacheEntryBase head = (CacheEntryBase) RequestQueue.requests.pollHead(); head != null; head = (CacheEntryBase) RequestQueue.requests.nextNode())
                {
                    if(headerIndex == head.key && head.model == primarySource && 371900679 * head.size == 0)
                    {
                        headerBlock = head.data;
                        break;
                    }
                }
            }
            if(headerBlock != null)
            {
                acceptResponse(primarySource, headerIndex, headerBlock, true, (byte) 3);
            }
            else
            {
                // A null read is passed on as is; acceptResponse then falls back to a store
                // request.
                headerBlock = primarySource.read(headerIndex, 368097512);
                acceptResponse(primarySource, headerIndex, headerBlock, true, (byte) 3);
            }
        }
        else
        {
            store.requestGroup(this, ClientConfig.TYPE_255.code * -209392545, -1743099121 * groupKey, -489386857 * expectedCrc, (byte) 0, true, 993700355);
        }
    }

    /**
     * Fetches one group. When a secondary source exists and the group is flagged ready, the bytes
     * come from a pending queue node or a read and go to acceptResponse with callback true, so a
     * good copy is also kept in groupData. Otherwise the store is asked, with the group's expected
     * CRC taken from groupCrcs.
     */
    @Override
    void requestBlockOrStore(int index)
    {
        // The ready null check covers calls made before any index was decoded; such calls go to
        // the store.
        if(this.secondarySource != null && ready != null && ready[index])
        {
            Source2 secondarySource = this.secondarySource;
            byte[] blockData = null;
            synchronized( RequestQueue.requests)
            {
                for(CacheEntryBase node = (CacheEntryBase) RequestQueue.requests.pollHead(); null != node; node = (CacheEntryBase) RequestQueue.requests.nextNode())
                {
                    if(index == node.key && secondarySource == node.model && 0 == node.size * 371900679)
                    {
                        blockData = node.data;
                        break;
                    }
                }

            }
            if(null != blockData)
                acceptResponse(secondarySource, index, blockData, true, (byte)3);
            else
            {
                blockData = secondarySource.read(index, -1385114030);
                acceptResponse(secondarySource, index, blockData, true, (byte)3);
            }
        } else
        {
            store.requestGroup(this, groupKey * -1743099121, index, groupCrcs[index], (byte)4, true, 993700355);
        }
    }

        /**
         * Masks i to its low 14 bits, so the index falls in 0 to 16383; for example 16385 reads
         * entry 1. guard is not used. Any RuntimeException, such as an index past the table's end,
         * is rethrown through ExceptionWrapper with the tag string.
         */
        public static int lookupStaticTable(int i, int guard) {
    try {
      return StaticTable.table[i & 16383]; 
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, ("pu.af(" + ')'));
    }
  }

    /**
     * Stores bytes received from the store. With callback true the bytes are the index. Otherwise
     * they are group index, and the version trailer is written into the last four bytes. guard must
     * be 41 or the method throws.
     */
    void storeBlock(int index, byte[] data, boolean callback, boolean alwaysNotify, byte guard)
    {
        try {
            if (callback) {
                if (guard != 41)
                    throw new IllegalStateException();
                if (1 == -746288049 * state) {
                    if (guard != 41)
                        throw new IllegalStateException();
                    throw new RuntimeException();
                }
                if (null != primarySource) {
                    if (guard != 41)
                        throw new IllegalStateException();
                    int idx = groupKey * -1743099121;
                    Source2 source = primarySource;
                    CacheEntryBase node = new CacheEntryBase();
                    node.size = 0;
                    node.key = idx;
                    node.data = data;
                    node.model = source;
                    synchronized (RequestQueue.requests) {
                        // addFirst puts this node ahead of older ones, so the head-first scans in
                        // setRequestIndex and loadHeaderStatic find it before any older pending
                        // index for the same key.
                        RequestQueue.requests.addFirst(node);
                    }

                    Bridge.wake(36578160);
                }

                // The index is decoded from these bytes directly, without the CRC and version
                // checks that acceptResponse applies to bytes read from a source.
                decodeIndex(data, -1494735734);
                refreshReadyFlags(-1461648567);
            } else {
                // Overwrites the last four bytes with the group's version, high byte first, so
                // that a later read passes acceptResponse's four-byte trailer check; for example
                // version 0x01020304 gives the bytes 1, 2, 3, 4. The array must be at least four
                // bytes long, and its old last four bytes are lost.
                data[data.length - 4] = (byte) (groupVersions[index] >> 24);
                data[data.length - 3] = (byte) (groupVersions[index] >> 16);
                data[data.length - 2] = (byte) (groupVersions[index] >> 8);
                data[data.length - 1] = (byte) groupVersions[index];
                if (secondarySource != null) {
                    if (guard != 41)
                        throw new IllegalStateException();
                    Source2 source = secondarySource;
                    CacheEntryBase node = new CacheEntryBase();
                    node.size = 0;
                    node.key = index;
                    node.data = data;
                    node.model = source;
                    synchronized (RequestQueue.requests) {
                        RequestQueue.requests.appendNode(node);
                    }

                    Bridge.wake(-1269576043);
                    // The flag is set here without a CRC check, and it needs ready to exist, that
                    // is, an index already decoded.
                    ready[index] = true;
                }
                // alwaysNotify here is the parameter, which hides the field of the same name; when
                // it is true the bytes, trailer included, are kept in groupData.
                if (alwaysNotify)
                    groupData[index] = BlockFactory.wrap(data, false, -2117361629);
            }
            return;

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("pu.ay(" + ')'));
        }
    } 

    /**
     * Static copy of setRequestIndex that takes the archive as an argument. Its scan tests the
     * size with -291633335 instead of 371900679; both products are 0 for the size 0 that the
     * storing paths write.
     */
    public static void setHeaderStatic(ResourceArchive archiveOrNull, int crcOrIndex, int version) {
        if(archiveOrNull == null) {
            archiveOrNull.isBlockReady(crcOrIndex, crcOrIndex);
        }

        archiveOrNull.expectedCrc = -732450009 * crcOrIndex;
        archiveOrNull.expectedVersion = version * 2019440195;

        if(null != archiveOrNull.primarySource) {
            int key = archiveOrNull.groupKey * -1743099121;
            Source2 primarySource = archiveOrNull.primarySource;
            byte[] cachedData = null;

            synchronized(RequestQueue.requests) {
                for(CacheEntryBase node = (CacheEntryBase) RequestQueue.requests.pollHead(); node != null; node = (CacheEntryBase) RequestQueue.requests.nextNode()) {
                    if(key == node.key && node.model == primarySource && -291633335 * node.size == 0) {
                        cachedData = node.data;
                        break;
                    }
                }
            }

            if(cachedData != null) {
                archiveOrNull.acceptResponse(primarySource, key, cachedData, true, (byte)3);
            } else {
                archiveOrNull.acceptResponse(primarySource, key, primarySource.read(key, -2002791310), true, (byte)3);
            }
        } else {
            archiveOrNull.store.requestGroup(archiveOrNull, ClientConfig.TYPE_255.code * -209392545, -1743099121 * archiveOrNull.groupKey, -489386857 * archiveOrNull.expectedCrc, (byte)0, true, 993700355);
        }
    }

    /**
     * Static form of the index load. When a primary source exists, guard must be negative; a
     * non-negative value throws inside the scan.
     */
    public static void loadHeaderStatic(ResourceArchive archiveOrNull, int crcValue, int version, byte guard) {
        if(archiveOrNull == null) {
            archiveOrNull.loadHeader(crcValue, crcValue, guard);
            return;
        }
        try {
            archiveOrNull.expectedCrc = -732450009 * crcValue;
            archiveOrNull.expectedVersion = version * 2019440195;
            if(null != archiveOrNull.primarySource) {
                if(guard >= 0)
                    throw new IllegalStateException();
                int key = archiveOrNull.groupKey * -1743099121;
                Source2 primarySource = archiveOrNull.primarySource;
                byte[] cachedData = null;
                synchronized(RequestQueue.requests) {
                    for(CacheEntryBase node = (CacheEntryBase) RequestQueue.requests.pollHead(); node != null; node = (CacheEntryBase) RequestQueue.requests.nextNode()) {
                        if(guard >= 0)
                            throw new IllegalStateException();
                        if(key == node.key) {
                            if(guard >= 0)
                                throw new IllegalStateException();
                            if(node.model == primarySource && 371900679 * node.size == 0) {
                                if(guard >= 0)
                                    throw new IllegalStateException();
                                cachedData = node.data;
                                break;
                            }
                        }
                    }
                }
                if(cachedData != null) {
                    if(guard >= 0)
                        return;
                    archiveOrNull.acceptResponse(primarySource, key, cachedData, true, (byte)3);
                } else {
                    archiveOrNull.acceptResponse(primarySource, key, primarySource.read(key, -1955816239), true, (byte)3);
                }
            } else {
                // With no primary source, the store is asked for the index under the TYPE_255
                // code, passing the expected CRC.
                archiveOrNull.store.requestGroup(archiveOrNull, ClientConfig.TYPE_255.code * -209392545, -1743099121 * archiveOrNull.groupKey, -489386857 * archiveOrNull.expectedCrc, (byte)0, true, 993700355);
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ad(" + ')');
        }
    }

    /**
     * Like loadHeaderStatic, but it scans the queue from the tail, so the newest pending node for
     * the key is taken first. guard must be negative when primarySource is set.
     */
    void loadHeader(int crcValue, int version, byte guard) {
        try {
            expectedCrc = -732450009 * crcValue;
            expectedVersion = version * 2019440195;
            if(null != primarySource) {
                if(guard >= 0)
                    throw new IllegalStateException();
                int key = groupKey * -1743099121;
                Source2 primarySource = this.primarySource;
                byte[] cachedData = null;
                synchronized(RequestQueue.requests) {
                    // last() and previous() walk from the tail, so the most recently appended
                    // matching node is the one used.
                    for(CacheEntryBase node = (CacheEntryBase) RequestQueue.requests.last(); node != null; node = (CacheEntryBase) RequestQueue.requests.previous()) {
                        if(guard >= 0)
                            throw new IllegalStateException();
                        if(key == node.key) {
                            if(guard >= 0)
                                throw new IllegalStateException();
                            if(node.model == primarySource && 371900679 * node.size == 0) {
                                if(guard >= 0)
                                    throw new IllegalStateException();
                                cachedData = node.data;
                                break;
                            }
                        }
                    }
                }
                if(cachedData != null) {
                    if(guard >= 0)
                        return;
                    acceptResponse(primarySource, key, cachedData, true, (byte)3);
                } else {
                    acceptResponse(primarySource, key, primarySource.read(key, -1955816239), true, (byte)3);
                }
            } else {
                // Unlike the other index loaders, this one passes ClientConfig.TYPE_ALTERNATE's
                // code to the store.
                store.requestGroup(this, ClientConfig.TYPE_ALTERNATE.code * -209392545, -1743099121 * groupKey, -489386857 * expectedCrc, (byte)0, true, 993700355);
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ad(" + ')');
        }
    }

    /**
     * Returns the key in the form the rest of the code uses: the stored field times -1743099121.
     */
    public int getGroupKey()
    {
        return -1743099121 * groupKey;
    }

    /**
     * guard is not used. ready is null until refreshReadyFlags has run, and an index outside the
     * group count also fails; both exceptions come out wrapped by ExceptionWrapper.
     */
    public boolean isBlockReady(int index, int guard)
    {
        try {
            return ready[index];
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ab(" + ')');
        }
    }

    /**
     * Static form of storeBlock. With callback true the index is appended to the primary source's
     * queue under the group key before it is decoded. guard must be 41 on every path that checks
     * it.
     */
    public static void storeBlockStatic(ResourceArchive archiveOrNull, int index, byte[] data, boolean callback, boolean alwaysNotify, byte guard) {
        if(archiveOrNull == null) {
            archiveOrNull.storeBlock(index, data, callback, callback, guard);
        }

        try {
            if(callback) {
                if(guard != 41) throw new IllegalStateException();
                if(1 == -746288049 * archiveOrNull.state) {
                    if(guard != 41) throw new IllegalStateException();
                    throw new RuntimeException();
                }
                if(null != archiveOrNull.primarySource) {
                    if(guard != 41) throw new IllegalStateException();
                    final int slot = -1743099121 * archiveOrNull.groupKey;
                    final Source2 primary = archiveOrNull.primarySource;
                    CacheEntryBase node = new CacheEntryBase();
                    node.size = 0;
                    node.key = slot;
                    node.data = data;
                    node.model = primary;
                    synchronized(RequestQueue.requests) {
                        // This copy appends at the tail, where storeBlock uses addFirst; a
                        // tail-first scan such as the one in loadHeader finds this node before
                        // older ones.
                        RequestQueue.requests.appendNode(node);
                    }
                    Bridge.wake(36578160);
                }
                archiveOrNull.decodeIndex(data, -1494735734);
                archiveOrNull.refreshReadyFlags(-1461648567);
                // The index path returns here, so the four-byte version trailer below is written
                // only into group bytes.
                return;
            }

            data[data.length - 4] = (byte)(archiveOrNull.groupVersions[index] >> 24);
            data[data.length - 3] = (byte)(archiveOrNull.groupVersions[index] >> 16);
            data[data.length - 2] = (byte)(archiveOrNull.groupVersions[index] >> 8);
            data[data.length - 1] = (byte)archiveOrNull.groupVersions[index];
            if(archiveOrNull.secondarySource != null) {
                if(guard != 41) throw new IllegalStateException();
                final Source2 s = archiveOrNull.secondarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = index;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-1269576043);
                archiveOrNull.ready[index] = true;
            }

            if(alwaysNotify) {
                archiveOrNull.groupData[index] = BlockFactory.wrap(data, false, -2117361629);
            }
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ay(" + ')');
        }
    }

    /**
     * Single-argument form used by acceptResponse; it forwards to the two-argument decodeIndex
     * with a fixed second value.
     */
    public void decodeIndex(byte bytes[])
    {
        decodeIndex(bytes, 2015377125);
    }

    /**
     * Delegates to PathFinder.decompressBytes. acceptResponse uses the result only to read the
     * format byte and version, not to decode the index.
     */
    public static byte[] decompressBlock(byte data[])
    {
        return PathFinder.decompressBytes(data, 1467257846);
    }

    // Larger blocks are kept in a dedicated container, small ones as raw bytes
    public static Object wrapBlock(byte[] bytes, boolean def)
    {
        if(bytes == null)
            return null;
        // The cut-off is strict: 137 bytes or more go into a LargeBlock filled by
        // BlockWriter.fill, while 136 bytes or fewer return the same array object.
        if(bytes.length > 136) {
            LargeBlock block = new LargeBlock();
            BlockWriter.fill(block, bytes);
            return block;
        }
        return bytes;
    }

    /**
     * Empties every per-group array, so loops over groupData.length see no groups and
     * computeProgress and the averaging methods then return 100. state is overwritten with a fixed
     * stored value.
     */
    void resetArrays()
    {
        state = -1097984674;
        groupIds = new int[0];
        groupCrcs = new int[0];
        groupVersions = new int[0];
        groupFileCounts = new int[0];
        fileIds = new int[0][];
        groupData = new Object[0];
        files = new Object[0][];
    }

    /**
     * True when fetchGroup returns something for the group. guard is not used, and fetchGroup gets
     * a fixed second argument.
     */
    public boolean hasBlockCached(int block, byte guard)
    {
        try {
            return fetchGroup(block, (byte) 9) != null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.av(" + ')');
        }
    }

    /**
     * Rebuilds ready after the index is decoded: all false, then a read request for every group
     * that has files. Without a secondary source nothing can be read, so the state is set at once.
     * guard must be below -590392079, though this is checked only while there are groups to visit.
     */
    void refreshReadyFlags(int guard)
    {
        try {
            // A fresh array sized to groupData, so ready indices line up with group indices. Java
            // already fills it with false, and the loop below clears it again.
            ready = new boolean[groupData.length];
            int i = 0;
            do {
                if (i >= ready.length)
                    break;
                if (guard >= -590392079)
                    throw new IllegalStateException();
                ready[i] = false;
                i++;
            } while (true);
            if (secondarySource == null) {
                state = 1598491311;
                return;
            }
            // lastIndex goes back to its starting value, so that a value left from an earlier run
            // cannot match a reply; each queued read below replaces it.
            lastIndex = 933949175;
            i = 0;
            do {
                if (i >= ready.length)
                    break;
                if (guard >= -590392079)
                    throw new IllegalStateException();
                // Only groups with at least one file get a read request; empty groups keep ready
                // false and never change lastIndex.
                if (groupFileCounts[i] > 0) {
                    if (guard >= -590392079)
                        return;
                    Source2 source = secondarySource;
                    CacheEntryBase node = new CacheEntryBase();
                    // The size is odd and nonzero, so its product with the odd multipliers that
                    // the scans use is nonzero and those scans, which look for size reading 0,
                    // skip this node. It carries no data, and node.frame points back to this
                    // archive.
                    node.size = 2088950967;
                    node.key = i;
                    node.model = source;
                    node.frame = this;
                    synchronized (RequestQueue.requests) {
                        RequestQueue.requests.appendNode(node);
                    }

                    Bridge.wake(1428538955);
                    // Stored in the form that acceptResponse reads with * 1557384505. Since i only
                    // grows, the last assignment belongs to the highest group that has files, and
                    // the reply for that group is the one that sets state.
                    lastIndex = -933949175 * i;
                }
                i++;
            } while (true);
            // If lastIndex still reads as -1 here, state is set now, because acceptResponse only
            // sets it on a reply whose blockIndex equals that read value.
            if (-1 == 1557384505 * lastIndex) {
                if (guard >= -590392079)
                    throw new IllegalStateException();
                state = 1598491311;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, ("pu.as(" + ')'));
        }
    }   

    /**
     * Only the index argument is used: values 0 to 22 store this archive in that slot of
     * client.archives, and any other value is ignored, as are the other arguments. The constructor
     * passes its raw groupKey argument here.
     */
    public void registerSelf(Source2 secondary, Source2 primary, BlockStore blockStore, int index, boolean reusable, boolean shared, boolean notifyAll) {
        if (index >= 0 && index < 23)
            client.archives[index] = this;
    } 

    /**
     * Static form of computeProgress. guard must be above 16 or the method throws.
     */
    public static int computePercentStatic(ResourceArchive archiveOrNull, byte guard) {
        if(archiveOrNull == null) {
            return archiveOrNull.computeProgress(guard);
        }
        try {
            int total = 0;
            int progress = 0;
            for(int i = 0; i < archiveOrNull.groupData.length; i++) {
                if(guard <= 16) throw new IllegalStateException();
                if(archiveOrNull.groupFileCounts[i] > 0) {
                    if(guard <= 16) throw new IllegalStateException();
                    total += 100;
                    progress += archiveOrNull.getBlockProgress(i, 1645844131);
                }
            }
            if(total == 0) {
                if(guard <= 16) throw new IllegalStateException();
                return 100;
            }
            // Each group with files adds 100 to total. For example, groups at 100 and 50 give 100
            // * 150 / 200 = 75.
            return 100 * progress / total;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ai(" + ')');
        }
    } 

    /**
     * Fields are first set to defaults and then overwritten from the arguments, so passive and
     * alwaysNotify end up as passed. groupKey is stored multiplied, and the store registration
     * passes it times -1743099121, the form every other read uses. registerSelf runs last and
     * receives the raw groupKey argument. ready stays null until an index is loaded.
     */
    public ResourceArchive(Source2 secondarySource, Source2 primarySource, BlockStore store, int groupKey, boolean reusable, boolean shared, boolean alwaysNotify, boolean passive, boolean prefetch) {
        super(reusable, shared);
        this.passive = false;
        this.state = 0;
        this.alwaysNotify = false;
        this.lastIndex = 933949175;
        this.secondarySource = secondarySource;
        this.primarySource = primarySource;
        this.groupKey = groupKey * -1642257425;
        this.alwaysNotify = alwaysNotify;
        this.passive = passive;
        this.prefetch = prefetch;
        this.store = store;
        this.store.register(this, this.groupKey * -1743099121, (byte) 4);
        registerSelf(secondarySource, primarySource, store, groupKey, reusable, shared, alwaysNotify);
    } 

    /**
     * Same test as isLoaded: state times -746288049 equals 1.
     */
    public boolean isLoadedFlag() {
        return this.state * -746288049 == 1;
    } 

    /**
     * Returns 100 for a group held in memory or marked ready; otherwise returns the store's
     * download progress. guard must not be -352124240.
     */
    @Override
    int getBlockProgress(int block, int guard) {
        try {
            if(null != groupData[block]) {
                if(guard == -352124240)
                    throw new IllegalStateException();
                return 100;
            }
            if(ready[block]) {
                if(guard == -352124240)
                    throw new IllegalStateException();
                return 100;
            }
            // Neither held nor flagged: the store reports progress for this group key and group
            // index.
            return BlockStore.progressOf(store, groupKey * -1743099121, block, -419167358);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.aw(" + ')');
        }
    }

    /**
     * getBlockProgress without the guard check: 100 for a group in groupData or flagged ready,
     * otherwise the store's figure. ready must already exist.
     */
    @Override
    int blockCompletion(int block) {
        if(null != groupData[block])
            return 100;
        if(ready[block])
            return 100;
        return BlockStore.progressOf(store, groupKey * -1743099121, block, -1985272817);
    }

    /**
     * Unwrapped read of ready; it throws directly when no index has been loaded yet or the index
     * is out of range.
     */
    public boolean isBlockReadyFlag(int index) {
        return ready[index];
    }

    /**
     * Primary-source bytes are treated as the index. Null bytes, a CRC-32 mismatch against
     * expectedCrc, or a version mismatch each send a new store request, and only a fully matching
     * index is decoded and followed by a ready-flag rebuild. Bytes from any other source are a
     * group, checked against groupCrcs and groupVersions with a four-byte and then a two-byte
     * version trailer. With callback true a good group is also kept in groupData.
     */
    public void acceptResponse(Source2 source, int blockIndex, byte[] data, boolean callback, byte guard) {
        if (source == primarySource) {
            // Header response
            if(state * -746288049 == 1)
                throw new RuntimeException();

            if(data == null) {
                // A null read, for example when setRequestIndex found nothing queued and the
                // source had nothing, asks the store with the literal 255 and the expected CRC.
                store.requestGroup(this, 255, groupKey * -1743099121, expectedCrc * -489386857, (byte)0, true, 993700355);
            } else {
                int computed;
                // The CRC covers the whole compressed array; the lock is needed because crc is
                // shared by every archive.
                synchronized(crc) {
                    crc.reset();
                    crc.update(data, 0, data.length);
                    computed = (int)crc.getValue();
                }
                if(computed != expectedCrc * -489386857) {
                    store.requestGroup(this, 255, groupKey * -1743099121, expectedCrc * -489386857, (byte)0, true, 993700355);
                } else {
                    AbstractBuffer buf = new AbstractBuffer(decompressBlock(data));
                    int format = buf.readUnsignedByteAlt();
                    // Only formats 5, 6 and 7 are accepted. Anything else throws with the format,
                    // group key and block index in the message, and no new request is made.
                    if(format < 5 || format > 7)
                        throw new RuntimeException(format + "," + groupKey * -1743099121 + "," + blockIndex);
                    int version = 0;
                    // Format 5 has no version field, so version stays 0 and must match an
                    // expectedVersion that reads 0; formats 6 and 7 read a four-byte version.
                    if(format >= 6) {
                        version = buf.readIntPlain();
                    }

                    if(version != expectedVersion * 1493386859) {
                        store.requestGroup(this, 255, groupKey * -1743099121, expectedCrc * -489386857, (byte)0, true, 993700355);
                    } else {
                        // decodeIndex receives the original, still compressed array, not the
                        // buffer read above.
                        decodeIndex(data);
                        refreshReadyFlagsNoArg();
                    }
                }
            }
        } else {
            // Block response
            if(!callback && blockIndex == lastIndex * 1557384505) {
                // This runs before any check, so a reply with callback false for the last queued
                // group sets state even if its bytes then fail.
                state = 1598491311;
            }
            // Four bytes or fewer cannot hold content plus a trailer. The group is flagged not
            // ready and is asked for again only when alwaysNotify or callback is set.
            if(null == data || data.length <= 4) {
                ready[blockIndex] = false;
                if(alwaysNotify || callback) {
                    store.requestGroup(this, groupKey * -1743099121, blockIndex, groupCrcs[blockIndex], (byte)4, callback, 993700355);
                }
            } else {
                // First try a four-byte big-endian version trailer. For a 10-byte array, the CRC
                // covers bytes 0 to 5 and the version comes from bytes 6 to 9.
                int computed;
                synchronized(crc) {
                    crc.reset();
                    crc.update(data, 0, data.length - 4);
                    computed = (int)crc.getValue();
                }
                int tail = (data[data.length - 4] & 0xFF) << 24
                          | (data[data.length - 3] & 0xFF) << 16
                          | (data[data.length - 2] & 0xFF) << 8
                          | (data[data.length - 1] & 0xFF);
                // On a mismatch, the last two bytes are tried as a 16-bit version, with the CRC
                // over all but them. For the same 10-byte array that means a CRC over bytes 0 to 7
                // and a version from bytes 8 and 9, so a version above 65535 can match only in the
                // four-byte form.
                if(computed != groupCrcs[blockIndex] || tail != groupVersions[blockIndex]) {
                    // fall back to a two-byte version trailer
                    synchronized(crc) {
                        crc.reset();
                        crc.update(data, 0, data.length - 2);
                        computed = (int)crc.getValue();
                    }
                    tail = ((data[data.length - 2] & 0xFF) << 8)
                          + (data[data.length - 1] & 0xFF);
                }
                if(computed != groupCrcs[blockIndex] || tail != groupVersions[blockIndex]) {
                    ready[blockIndex] = false;
                    if(alwaysNotify || callback) {
                        store.requestGroup(this, groupKey * -1743099121, blockIndex, groupCrcs[blockIndex], (byte)4, callback, 993700355);
                    }
                } else {
                    // The kept bytes include the trailer. With assertions enabled, a group that
                    // already has data in groupData fails here.
                    ready[blockIndex] = true;
                    if(callback) {
                        if(!assertionsDisabled && groupData[blockIndex] != null)
                            throw new AssertionError();
                        groupData[blockIndex] = wrapBlock(data, false);
                    }
                }
            }
        }
    } 

    /**
     * Delegates to ByteCopier.copy and returns its result unchanged.
     */
    public static int copyBytes(byte src[], int srcOff, byte dst[], int dstOff, int len) {
        return ByteCopier.copy(src, srcOff, dst, dstOff, len);
    } 

    /**
     * True when state reads as loaded. guard must be below 1 when loaded, or the method throws.
     */
    public boolean isDone(byte guard) {
        try {
            boolean flag = false;
            if(state * -746288049 == 1) {
                if(guard >= 1)
                    throw new IllegalStateException();
                flag = true;
            }
            return flag;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ac(" + ')');
        }
    } 

    public static void resetArraysStatic(ResourceArchive archiveOrNull, int guard) {
        if(archiveOrNull == null) {
            archiveOrNull.resetState(guard);
            return;
        }

        // Same clearing as resetArrays, applied to the given archive; any failure is wrapped by
        // ExceptionWrapper with its tag.
        try {
            archiveOrNull.state = -1097984674;
            archiveOrNull.groupIds = new int[0];
            archiveOrNull.groupCrcs = new int[0];
            archiveOrNull.groupVersions = new int[0];
            archiveOrNull.groupFileCounts = new int[0];
            archiveOrNull.fileIds = new int[0][];
            archiveOrNull.groupData = new Object[0];
            archiveOrNull.files = new Object[0][];
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ao(" + ')');
        }
    }

    /**
     * Same as computePercentStatic for this archive. guard must be above 16 whenever a group is
     * visited or the result is 100.
     */
    public int computeProgress(byte guard) {
        try {
            int total = 0;
            int done = 0;
            for(int i = 0; i < groupData.length; i++) {
                if(guard <= 16)
                    throw new IllegalStateException();
                if(groupFileCounts[i] > 0) {
                    if(guard <= 16)
                        throw new IllegalStateException();
                    total += 100;
                    done += getBlockProgress(i, 1645844131);
                }
            }

            if(total == 0) {
                if(guard <= 16)
                    throw new IllegalStateException();
                return 100;
            }
            // The division rounds down: groups at 33, 33 and 34 give 100 * 100 / 300 = 33.
            return 100 * done / total;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ai(" + ')');
        }
    }

    /**
     * Returns 100 once state reads 1, or reads 2 on a passive archive, and 99 when groupData is
     * not null. Otherwise it returns the store's figure for the index request, capped at 99, so
     * 100 comes only from the first case; for example a store figure of 100 returns 99 until state
     * is set.
     */
    public int getAvailability() {
        if(state * -746288049 != 1 && (!passive || 2 != state * -746288049)) {
            if(groupData != null) {
                return 99;
            }
            int avail = BlockStore.progressOf(store, ClientConfig.TYPE_255.code * -209392545, groupKey * -1743099121, -72656461);
            if(avail >= 100) avail = 99;
            return avail;
        }
        return 100;
    }

    /**
     * Same as getAvailability. guard must not be 1 on any path that checks it.
     */
    public int getProgress(byte guard) {
        try {
            if(-746288049 * state != 1) {
                if(guard == 1) throw new IllegalStateException();
                if(!passive || 2 != -746288049 * state) {
                    if(groupData != null) {
                        if(guard == 1) throw new IllegalStateException();
                        return 99;
                    }
                    int avail = BlockStore.progressOf(store, ClientConfig.TYPE_255.code * -209392545, groupKey * -1743099121, 285517516);
                    if(avail >= 100) {
                        if(guard == 1) throw new IllegalStateException();
                        avail = 99;
                    }
                    return avail;
                }
                if(guard == 1) throw new IllegalStateException();
            }
            return 100;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ax(" + ')');
        }
    }

    /**
     * True once state reads 1 under its multiplier; index replies throw from then on.
     */
    public boolean isLoaded() {
        return state * -746288049 == 1;
    }

    /**
     * Same as hasBlockCached without a guard parameter, passing a different fixed value to
     * fetchGroup.
     */
    public boolean hasBlock(int block) {
        return fetchGroup(block, (byte) 112) != null;
    }

    /**
     * Forwards the name to requestByName with a fixed second argument.
     */
    public void requestNamedResource(String name) {
        requestByName(name, -1209300074);
    }

    /**
     * Same averaging as computeProgress with no guard checks. The value it passes to
     * getBlockProgress is not -352124240, so that call does not trip its guard check.
     */
    public int getAverageProgress() {
        int total = 0;
        int done = 0;
        for(int i = 0; i < groupData.length; i++) {
            if(groupFileCounts[i] > 0) {
                total += 100;
                done += getBlockProgress(i, -136032744);
            }
        }
        return total == 0 ? 100 : 100 * done / total;
    }

    /**
     * Static copy of acceptResponse. Its store requests use ClientConfig.TYPE_255's code instead
     * of the literal 255, and the buffer reads go through readUnsignedByte and readInt. It calls
     * decodeIndex and refreshReadyFlags directly, and a good group is wrapped with
     * BlockFactory.wrap with no assertion.
     */
    public static void acceptResponseStatic(ResourceArchive archiveOrNull, Source2 source, int blockIndex, byte[] data, boolean callback) {
        if(archiveOrNull.primarySource == source) {
            // Header-source branch
            if(1 == -746288049 * archiveOrNull.state)
                throw new RuntimeException();

            if(data == null) {
                archiveOrNull.store.requestGroup(archiveOrNull, -209392545 * ClientConfig.TYPE_255.code, -1743099121 * archiveOrNull.groupKey, -489386857 * archiveOrNull.expectedCrc, (byte)0, true, 993700355);
                return;
            }
            int headerCrc;
            synchronized(crc) {
                crc.reset();
                crc.update(data, 0, data.length);
                headerCrc = (int)crc.getValue();
            }
            if(headerCrc != archiveOrNull.expectedCrc * -489386857) {
                archiveOrNull.store.requestGroup(archiveOrNull, -209392545 * ClientConfig.TYPE_255.code, -1743099121 * archiveOrNull.groupKey, archiveOrNull.expectedCrc * -489386857, (byte)0, true, 993700355);
                return;
            }
            AbstractBuffer buf = new AbstractBuffer(PathFinder.decompressBytes(data, 1415055248));
            int format = buf.readUnsignedByte(602372626);
            if(format < 5 || format > 7)
                throw new RuntimeException(format + "," + archiveOrNull.groupKey * -1743099121 + "," + blockIndex);
            int version = 0;
            if(format >= 6)
                version = buf.readInt(1093901941);

            if(version != archiveOrNull.expectedVersion * 1493386859) {
                archiveOrNull.store.requestGroup(archiveOrNull, ClientConfig.TYPE_255.code * -209392545, -1743099121 * archiveOrNull.groupKey, -489386857 * archiveOrNull.expectedCrc, (byte)0, true, 993700355);
                return;
            }
            archiveOrNull.decodeIndex(data, 1890351126);
            archiveOrNull.refreshReadyFlags(-1652004764);
        } else {
            // Block-source branch
            if(!callback && blockIndex == archiveOrNull.lastIndex * 1557384505)
                archiveOrNull.state = 1598491311;

            if(null == data || data.length <= 4) {
                archiveOrNull.ready[blockIndex] = false;
                // Nothing is requested again unless alwaysNotify or callback is set.
                if(!archiveOrNull.alwaysNotify && !callback) return;
                archiveOrNull.store.requestGroup(archiveOrNull, archiveOrNull.groupKey * -1743099121, blockIndex, archiveOrNull.groupCrcs[blockIndex], (byte)4, callback, 993700355);
                return;
            }

            int computed, tail;
            synchronized(crc) {
                crc.reset();
                crc.update(data, 0, data.length - 4);
                computed = (int)crc.getValue();
            }

            // Gives the same value as the or-combination in acceptResponse: each masked byte sits
            // in its own eight bits, so adding them cannot carry.
            tail = ((data[data.length - 3] & 0xFF) << 16)
                  + ((data[data.length - 4] & 0xFF) << 24)
                  + ((data[data.length - 2] & 0xFF) << 8)
                  + (data[data.length - 1] & 0xFF);

            if(computed != archiveOrNull.groupCrcs[blockIndex] || archiveOrNull.groupVersions[blockIndex] != tail) {
                synchronized(crc) {
                    crc.reset();
                    crc.update(data, 0, data.length - 2);
                    computed = (int)crc.getValue();
                }
                tail = ((data[data.length - 2] & 0xFF) << 8) + (data[data.length - 1] & 0xFF);
            }

            if(computed != archiveOrNull.groupCrcs[blockIndex] || archiveOrNull.groupVersions[blockIndex] != tail) {
                archiveOrNull.ready[blockIndex] = false;
                if(!archiveOrNull.alwaysNotify && !callback) return;
                archiveOrNull.store.requestGroup(archiveOrNull, archiveOrNull.groupKey * -1743099121, blockIndex, archiveOrNull.groupCrcs[blockIndex], (byte)4, callback, 993700355);
                return;
            }

            archiveOrNull.ready[blockIndex] = true;
            if(callback)
                archiveOrNull.groupData[blockIndex] = BlockFactory.wrap(data, false, -1393108923);
        }
    }

    /**
     * Same steps as storeBlock without guard checks, except that index bytes are appended at the
     * tail of the queue instead of placed at its head. The group branch needs ready to exist and
     * an array of at least four bytes.
     */
    void deliverBlock(int blockIndex, byte[] data, boolean callback, boolean alwaysNotify) {
        if(callback) {
            if(1 == -746288049 * state)
                throw new RuntimeException();
            if(null != primarySource) {
                int slot = groupKey * -1743099121;
                Source2 s = primarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = slot;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-240043338);
            }
            decodeIndex(data, -1788817004);
            refreshReadyFlags(-1077517099);
        } else {
            data[data.length - 4] = (byte)(groupVersions[blockIndex] >> 24);
            data[data.length - 3] = (byte)(groupVersions[blockIndex] >> 16);
            data[data.length - 2] = (byte)(groupVersions[blockIndex] >> 8);
            data[data.length - 1] = (byte)groupVersions[blockIndex];
            if(secondarySource != null) {
                Source2 s = secondarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = blockIndex;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(1400782859);
                ready[blockIndex] = true;
            }
            if(alwaysNotify) {
                groupData[blockIndex] = BlockFactory.wrap(data, false, -1989552102);
            }
        }
    }

    /**
     * Another copy of deliverBlock; only the fixed values passed to Bridge.wake, decodeIndex,
     * refreshReadyFlags and BlockFactory.wrap differ. Its refreshReadyFlags value is below
     * -590392079, so that method's guard checks pass.
     */
    void storeDelivered(int blockIndex, byte[] data, boolean callback, boolean alwaysNotify) {
        if(callback) {
            if(1 == -746288049 * state)
                throw new RuntimeException();
            if(null != primarySource) {
                int slot = groupKey * -1743099121;
                Source2 s = primarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = slot;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-1211953432);
            }
            decodeIndex(data, -769179117);
            refreshReadyFlags(-1130939205);
        } else {
            data[data.length - 4] = (byte)(groupVersions[blockIndex] >> 24);
            data[data.length - 3] = (byte)(groupVersions[blockIndex] >> 16);
            data[data.length - 2] = (byte)(groupVersions[blockIndex] >> 8);
            data[data.length - 1] = (byte)groupVersions[blockIndex];
            if(secondarySource != null) {
                Source2 s = secondarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = blockIndex;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-1524064982);
                ready[blockIndex] = true;
            }
            if(alwaysNotify) {
                groupData[blockIndex] = BlockFactory.wrap(data, false, -773697834);
            }
        }
    }

    /**
     * A further copy of deliverBlock with its own fixed call values. Index bytes are decoded
     * without a CRC check, and group bytes are stamped with the version trailer before they are
     * queued.
     */
    void acceptDelivered(int blockIndex, byte[] data, boolean callback, boolean alwaysNotify) {
        if(callback) {
            if(1 == -746288049 * state)
                throw new RuntimeException();
            if(null != primarySource) {
                int slot = groupKey * -1743099121;
                Source2 s = primarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = slot;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-1576323132);
            }
            decodeIndex(data, -1415180880);
            refreshReadyFlags(-1551090934);
        } else {
            data[data.length - 4] = (byte)(groupVersions[blockIndex] >> 24);
            data[data.length - 3] = (byte)(groupVersions[blockIndex] >> 16);
            data[data.length - 2] = (byte)(groupVersions[blockIndex] >> 8);
            data[data.length - 1] = (byte)groupVersions[blockIndex];
            if(secondarySource != null) {
                Source2 s = secondarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = blockIndex;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(694360646);
                ready[blockIndex] = true;
            }
            if(alwaysNotify) {
                groupData[blockIndex] = BlockFactory.wrap(data, false, -1121127245);
            }
        }
    }

    /**
     * A further copy of deliverBlock. As in the others, alwaysNotify is the parameter, not the
     * field, and decides whether the bytes are kept in groupData.
     */
    void handleDelivered(int blockIndex, byte[] data, boolean callback, boolean alwaysNotify) {
        if(callback) {
            if(1 == -746288049 * state)
                throw new RuntimeException();
            if(null != primarySource) {
                int slot = groupKey * -1743099121;
                Source2 s = primarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = slot;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-89585188);
            }
            decodeIndex(data, 1432791056);
            refreshReadyFlags(-1038909699);
        } else {
            data[data.length - 4] = (byte)(groupVersions[blockIndex] >> 24);
            data[data.length - 3] = (byte)(groupVersions[blockIndex] >> 16);
            data[data.length - 2] = (byte)(groupVersions[blockIndex] >> 8);
            data[data.length - 1] = (byte)groupVersions[blockIndex];
            if(secondarySource != null) {
                Source2 s = secondarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = blockIndex;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-817737521);
                ready[blockIndex] = true;
            }
            if(alwaysNotify) {
                groupData[blockIndex] = BlockFactory.wrap(data, false, -1399009896);
            }
        }
    }

    /**
     * Last copy of the delivery handler. Index bytes are appended at the tail, and group bytes get
     * the version trailer, the secondary-source node and the ready flag as in deliverBlock.
     */
    void completeDelivery(int blockIndex, byte[] data, boolean callback, boolean alwaysNotify) {
        if(callback) {
            if(1 == -746288049 * state)
                throw new RuntimeException();
            if(null != primarySource) {
                int slot = groupKey * -1743099121;
                Source2 s = primarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = slot;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-976932090);
            }
            decodeIndex(data, 222803945);
            refreshReadyFlags(-1373611017);
        } else {
            data[data.length - 4] = (byte)(groupVersions[blockIndex] >> 24);
            data[data.length - 3] = (byte)(groupVersions[blockIndex] >> 16);
            data[data.length - 2] = (byte)(groupVersions[blockIndex] >> 8);
            data[data.length - 1] = (byte)groupVersions[blockIndex];
            if(secondarySource != null) {
                Source2 s = secondarySource;
                CacheEntryBase node = new CacheEntryBase();
                node.size = 0;
                node.key = blockIndex;
                node.data = data;
                node.model = s;
                synchronized(RequestQueue.requests) {
                    RequestQueue.requests.appendNode(node);
                }
                Bridge.wake(-1545527119);
                ready[blockIndex] = true;
            }
            if(alwaysNotify) {
                groupData[blockIndex] = BlockFactory.wrap(data, false, -1142868850);
            }
        }
    }

    /**
     * Same as getAverageProgress. An archive with no group that has files returns 100 instead of
     * dividing by zero.
     */
    public int getOverallProgress() {
        int total = 0;
        int done = 0;
        for(int i = 0; i < groupData.length; i++) {
            if(groupFileCounts[i] > 0) {
                total += 100;
                done += getBlockProgress(i, -824168078);
            }
        }
        return total == 0 ? 100 : 100 * done / total;
    }

    /**
     * Clears the index arrays like resetArrays, but replaces fileNameHashes and leaves
     * groupFileCounts and fileIds as they were. guard is unused, and any failure is wrapped.
     */
    void resetState(int guard) {
        try {
            state = -1097984674;
            groupIds = new int[0];
            groupVersions = new int[0];
            groupCrcs = new int[0];
            groupVersions = new int[0];
            fileNameHashes = new int[0][];
            groupData = new Object[0];
            files = new Object[0][];
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ao(" + ')');
        }
    } 

    /**
     * Asks the store to move this group ahead in its queue; nothing is read or checked here, and
     * guard is not used.
     */
    @Override
    void requestBlock(int blockIndex, byte guard) {
        try {
            this.store.prioritize(-1743099121 * this.groupKey, blockIndex, -723708453);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.ah(" + ')');
        }
    } 

    /**
     * Serves the group locally when the secondary source has it marked ready; otherwise asks the
     * store. guard must be -80419674 whenever a secondary source exists.
     */
    @Override
    void requestBlockFromSource(int index, int guard) {
        try {
            Source2 secondarySource = this.secondarySource;
            if(secondarySource != null) {
                if(guard != -80419674)
                    throw new IllegalStateException();
                if(ready != null && ready[index]) {
                    if(guard != -80419674)
                        throw new IllegalStateException();
                    byte[] blockData = null;
                    synchronized( RequestQueue.requests) {
                        for(CacheEntryBase head = (CacheEntryBase) RequestQueue.requests.pollHead(); null != head; head = (CacheEntryBase) RequestQueue.requests.nextNode()) {
                            if(guard != -80419674)
                                throw new IllegalStateException();
                            if(index == head.key) {
                                if(guard != -80419674)
                                    throw new IllegalStateException();
                                if(secondarySource == head.model) {
                                    if(guard != -80419674)
                                        throw new IllegalStateException();
                                    if(0 == head.size * 371900679) {
                                        blockData = head.data;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if(null != blockData)
                    {
                        if(guard != -80419674)
                            throw new IllegalStateException();
                        acceptResponse(secondarySource, index, blockData, true, (byte) 3);
                    } else
                    {
                        // When nothing is found in the queue, the group is read from the secondary
                        // source; with callback true, acceptResponse sends a null or bad read back
                        // to the store.
                        blockData = secondarySource.read(index, 586360545);
                        acceptResponse(secondarySource, index, blockData, true, (byte)3);
                    }
                    return;
                }
            }
            // Reached with no secondary source, when ready is null, or when the group is not
            // flagged.
            store.requestGroup(this, groupKey * -1743099121, index, groupCrcs[index], (byte)4, true, 993700355);
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pu.af(" + ')');
        }
    }

    /**
     * Same choice as requestBlockOrStore, written with continue statements. Its size test uses
     * 1183572435, which also gives 0 for the size 0 that stored nodes carry.
     */
    @Override
    void requestBlockRetry(int index) {
        if(this.secondarySource != null && ready != null && ready[index]) {
            final Source2 secondarySource = this.secondarySource;
            byte[] blockData = null;
            synchronized( RequestQueue.requests) {
                for(CacheEntryBase head = (CacheEntryBase)RequestQueue.requests.pollHead(); null != head; head = (CacheEntryBase)RequestQueue.requests.nextNode()) {
                    if(index != head.key)
                        continue;
                    if(secondarySource != head.model)
                        continue;
                    if(0 != head.size * 1183572435)
                        continue;
                    blockData = head.data;
                    break;
                }
            }

            if(null != blockData)
                acceptResponse(secondarySource, index, blockData, true, (byte)3);
            else
            {
                blockData = secondarySource.read(index, 173760037);
                acceptResponse(secondarySource, index, blockData, true, (byte) 3);
            }
        } else
        {
            store.requestGroup(this, groupKey * -1743099121, index, groupCrcs[index], (byte)4, true, 993700355);
        }
    }

    /**
     * Third copy of the resetArrays clearing, with the same arrays and the same state value.
     */
    void resetArraysC() {
        state = -1097984674;
        groupIds = new int[0]; 
        groupCrcs = new int[0]; 
        groupVersions = new int[0]; 
        groupFileCounts = new int[0]; 
        fileIds = new int[0][];
        groupData = new Object[0]; 
        files = new Object[0][];
    }

    /**
     * Fourth form of the ready, then queue, then read choice, with the same steps as
     * requestBlockOrStore for the same arguments.
     */
    @Override
    void requestBlockNow(int index) {
        if(this.secondarySource != null && ready != null && ready[index]) {
            final Source2 secondarySource = this.secondarySource;
            byte[] blockData = null;
            synchronized( RequestQueue.requests) {
                for(CacheEntryBase head = (CacheEntryBase)RequestQueue.requests.pollHead(); null != head; head = (CacheEntryBase)RequestQueue.requests.nextNode()) {
                    if(index != head.key)
                        continue;
                    if(secondarySource != head.model)
                        continue;
                    if(0 != head.size * 371900679)
                        continue;
                    blockData = head.data;
                    break;
                }
            }

            if(null != blockData)
                acceptResponse(secondarySource, index, blockData, true, (byte)3);
            else 
            {
                blockData = secondarySource.read(index, 724324865);
                acceptResponse(secondarySource, index, blockData, true, (byte)3);
            }
        } else
        {
            store.requestGroup(this, groupKey * -1743099121, index, groupCrcs[index], (byte)4, true, 993700355);
        }
    }

    /**
     * Passes -671791292, which is below -590392079, so the guard checks in refreshReadyFlags pass;
     * acceptResponse calls this after decoding an index.
     */
    public void refreshReadyFlagsNoArg() {
        refreshReadyFlags(-671791292);
    } 

    /**
     * Same call as requestBlock without the exception wrapper: it only asks the store to
     * prioritize this group.
     */
    @Override
    void requestBlockPrefetch(int index) {
        store.prioritize(-1743099121 * groupKey, index, -1597655245);
    } 
}
