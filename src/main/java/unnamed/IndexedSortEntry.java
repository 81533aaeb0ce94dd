/*
 * Holds one sort record of key, index, weight and tag, each stored after multiplication by a
 * constant and multiplied by another constant when read. The instance getters come in plain and
 * wrapped forms: wrapped ones take an unused int and route any RuntimeException through
 * ExceptionWrapper. Static helpers read the key or index of a given entry. A separate static
 * method swaps two elements of a PackedArray, handling int, long and object storage.
 */
package unnamed;

public class IndexedSortEntry {

    int sortTag;
    int sortIndex;
    int sortKey;
    int sortWeight;


    /**
     * Each argument is multiplied by its own constant before being stored; the getters read it
     * back through a second multiplication.
     */
    IndexedSortEntry(int key, int index, int weight, int tag) {
        this.sortKey = key * 1127432227;
        this.sortIndex = index * 1541297071;
        this.sortWeight = weight * -101345153;
        this.sortTag = tag * -1548880933;
    }


    /**
     * Index getters all return the stored index multiplied by -1127161009.
     */
    int sortIndexChecked(int accessFlag) {
        try {
            return this.sortIndex * -1127161009;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dj.ax(" + ')');
        }
    }
    int currentSortIndex() {
        return this.sortIndex * -1127161009;
    }

    /**
     * Returns the entry's stored key multiplied by -1283494005.
     */
    public static int getSortKeyOf(IndexedSortEntry entry, int accessFlag) {
        if (entry == null) entry.getSortKey(accessFlag);
        try {
            return -1283494005 * entry.sortKey;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dj.ac(" + ')');
        }
    }

    int getSortKey() {
        return -1283494005 * this.sortKey;
    }

    int getSortIndex() {
        return this.sortIndex * -1127161009;
    }

    int getSortTagChecked(int dumpNode) {
        try {
            return this.sortTag * -286732205;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dj.af(" + ')');
        }
    }

    /**
     * Weight getters all return the stored weight multiplied by 605169535.
     */
    int sortWeight() {
        return 605169535 * this.sortWeight;
    }

    /**
     * Tag getters all return the stored tag multiplied by -286732205.
     */
    int sortTag() {
        return this.sortTag * -286732205;
    }

    int getSortTag() {
        return this.sortTag * -286732205;
    }

    int getSortWeightChecked(int mode) {
        try {
            return 605169535 * this.sortWeight;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dj.ah(" + ')');
        }
    }

    int sortTagValue() {
        return this.sortTag * -286732205;
    }

    int getSortWeight() {
        return 605169535 * this.sortWeight;
    }

    public static int sortKeyOf(IndexedSortEntry entry) {
        return -1283494005 * entry.sortKey;
    }

    public static int sortIndexOf(IndexedSortEntry entry) {
        if (entry == null) entry.currentSortTag();
        return entry.sortIndex * -1127161009;
    }

    int currentSortTag() {
        return this.sortTag * -286732205;
    }

    /**
     * Multiplies the stored tag, not the stored key, by the key constant.
     */
    int getSortKey(int accessFlag) {
        try {
            return -1283494005 * this.sortTag;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dj.ac(" + ')');
        }
    }

    // Swaps two elements of the array in place; out-of-range indices throw.
    public static void swapElements(PackedArray array, int first, int second, int guard) {
        try {
            // The array is validated before any index is checked.
            ArrayValidator.validate(array, 1040591370);
            if (first >= 0) {
                // For non-negative indices, guard must be below -1244580036 or an
                // IllegalStateException is thrown and wrapped.
                if (guard >= -1244580036) throw new IllegalStateException();
                if (second >= 0) {
                    if (guard >= -1244580036) throw new IllegalStateException();
                    if (first < array.getSize(-226974897)) {
                        if (guard >= -1244580036) throw new IllegalStateException();
                        if (second < array.getSize(-226974897)) {
                            // Equal indices leave the array untouched and return normally.
                            if (first != second) {
                                if (guard >= -1244580036) throw new IllegalStateException();

                                // The storage kind picks which backing array is swapped; any kind
                                // other than INT or LONG is treated as objects.
                                if (ArrayKind.INT == array.kind) {
                                    if (guard >= -1244580036) {
                                        throw new IllegalStateException();
                                    }

                                    int[] ints = array.getInts(-321694453);
                                    int held = ints[first];
                                    ints[first] = ints[second];
                                    ints[second] = held;
                                } else if (ArrayKind.LONG == array.kind) {
                                    if (guard >= -1244580036) {
                                        return;
                                    }

                                    long[] longs = array.getLongs(-2121181462);
                                    long held = longs[first];
                                    longs[first] = longs[second];
                                    longs[second] = held;
                                } else {
                                    Object[] objects = PackedArray.objectsOf(array, 1336470458);
                                    Object held = objects[first];
                                    objects[first] = objects[second];
                                    objects[second] = held;
                                }
                            }
                            return;
                        }
                        if (guard >= -1244580036) return;
                    }
                }
            }
            // Reached when either index is negative or not below getSize, so bad indices end in a
            // wrapped RuntimeException.
            throw new RuntimeException();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "dj.ab(" + ')');
        }
    }
}
