/*
 * Adapts an IntHashTable built from a ValueSource callback to WorldMapHelper by forwarding
 * delegateValue to the table's indexOfRange. It also offers a static helper that empties an
 * ObjectCache's list and table and then restores its remaining count to its capacity.
 */
package unnamed;

public class ServiceWrapper implements WorldMapHelper {
    public final IndexedList delegate;

    public int delegateValue(int i, int flag) {
        try {
            return this.delegate.indexOfRange(i, 477991478);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "uc.ac(" + ')');
        }
    }

    public ServiceWrapper(ValueSource callback) {
        this(new IntHashTable(callback));
    }

    ServiceWrapper(IntHashTable hashTable) {
        this.delegate = hashTable;
    }

    /**
     * Clears the entry list and the table first, then sets remaining back to capacity.
     */
    public static void resetCache(ObjectCache cache) {
        IntrusiveList.clearList(cache.entries);
        NodeHashTable.clearAllBuckets(cache.table);
        cache.remaining = cache.capacity;
    }
}
