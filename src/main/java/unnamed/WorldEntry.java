/*
 * Holds one world-list entry and implements the RuneLite World interface over int fields kept in
 * scaled form. loadWorldList polls a URL request, decodes the binary reply into the shared
 * WorldList.worlds array and sorts it with sortRange under the static sortKeys and sortDescending
 * arrays; the promoteSortKey methods reorder those arrays and sort again. A second path, the
 * sortWorlds methods and sortWorldsByKeys, reorders the same array by a primary and an optional
 * secondary field through compareByKeys. firstWorld and nextWorld walk the loaded array with the
 * static cursor, so a load must finish first.
 */
package unnamed;

import java.net.URL;
import java.util.EnumSet;

import net.runelite.api.World;
import net.runelite.api.WorldType;
import net.runelite.api.events.WorldListLoad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Integer fields are stored multiplied by fixed constants; reads multiply by the matching inverse.
public class WorldEntry implements World
{
    /**
     * Count of worlds in WorldList.worlds, stored encoded: write with -427408633, read with
     * 1482013367 (see loadWorldList and nextWorld).
     */
    static int worldCount = 0;
    /**
     * Column order for sortRange, most significant first: code 1 compares playerCount, 2 index, 3
     * the isFlagSetIntB bit, and any other code (0 here) compares id. The promoteSortKey methods
     * rebuild it and expect each code to appear exactly once.
     */
    static int[] sortKeys = new int[] { 0, 1, 2, 3 };
    /**
     * Per-slot direction for sortKeys as sortRange reads it: 1 puts smaller values first and sends
     * a playerCount of -1 after counts up to 2000, while 0 puts larger values first. Every slot
     * starts at 1.
     */
    static int[] sortDescending = new int[] { 1, 1, 1, 1 };
    /**
     * Read position of nextWorld; each call adds 1673077375 and the bound check reads it times
     * -2097111681. firstWorld and firstWorldAlt set it back to 0.
     */
    static int cursor = 0;
    /**
     * These codes match compareWorldsByField (1 player count, 2 location, 3 activity); in
     * sortRange the codes 2 and 3 select index and the isFlagSetIntB bit instead.
     */
    static final int SORT_LOCATION = 2;
    static final int SORT_ACTIVITY = 3;
    static final int SORT_PLAYERS = 1;
    /**
     * Type bit mask: setFlags and loadWorldList write it times -978208033, and getFlags and most
     * predicates read it times -642744033.
     */
    int flags;
    /**
     * Written times -754031519 by setLocation and loadWorldList; getLocation and
     * compareWorldsByField read it times 27213729.
     */
    int location;
    /**
     * Position in load order: loadWorldList and setIndex write it times -1213347221, and getIndex
     * and sortRange read it times 1257869891.
     */
    int index;
    String address;
    String activity;
    String label;

    /**
     * Written times 1895584973 and read times 1855698949; both sort paths give a read value of -1
     * special placement.
     */
    int playerCount;

    /**
     * Written times -1665114183 and read times 672790153; it is the fallback key in both sort
     * paths.
     */
    int id;

    WorldEntry() {}

    // Moves the given sort key to the front, keeps the others in order and re-sorts the world list.
    static void promoteSortKeyA(int sortKey, int descending) {
        int[] newKeys = new int[4];

        int[] newDescending = new int[4];
        newKeys[0] = sortKey;
        newDescending[0] = descending;
        int outIndex = 1;

        // Copies the other three keys after the new head, keeping their old order. Example: with
        // keys {0,1,2,3} and directions {1,1,1,1}, promoteSortKeyA(2, 0) gives keys {2,0,1,3} and
        // directions {0,1,1,1}. The code must already be present: if it is absent, outIndex
        // reaches 4 and the write throws ArrayIndexOutOfBoundsException.
        for(int i = 0; i < 4; ++i) {
            if(sortKeys[i] != sortKey) {
                newKeys[outIndex] = sortKeys[i];
                newDescending[outIndex] = sortDescending[i];
                ++outIndex;
            }
        }

        sortKeys = newKeys;
        sortDescending = newDescending;
        // Sorts the whole shared array, so WorldList.worlds must already be loaded; a null array
        // throws NullPointerException when its length is read.
        sortRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDescending);
    }

    /**
     * Tests the mask from BitFlag.FLAG_256 against the read flags. When the bit is set, any check
     * other than -362034901 raises IllegalStateException. That exception, like other runtime
     * failures here, is rethrown through ExceptionWrapper.wrapException with this method's tag.
     */
    boolean isHighRisk(int check) {
        try {
            boolean result;
            if ((BitFlag.FLAG_256.computeValue(-1066146622) & this.flags * -642744033) != 0) {
                if (check != -362034901) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.az(" + ')');
        }
    }

    boolean isSeasonal() {
        return (BitFlag.FLAG_2.computeValue(1415616263) & this.flags * -642744033) != 0;
    }

    boolean isFreeToPlay() {
        return (BitFlag.FLAG_1073741824.computeValue(768956964) & -642744033 * this.flags) != 0;
    }

    /**
     * Does nothing while worlds is null; otherwise it sorts every entry with compareByKeys.
     * firstSort is the primary field code, secondSort is the primary's descending flag, and a
     * secondaryKey of -1 turns off the tie-break.
     */
    static void sortWorldsA(int firstSort, boolean secondSort, int secondaryKey, boolean secondaryDescending) {
        if (WorldList.worlds != null) {
            sortWorldsByKeys(0, WorldList.worlds.length - 1, firstSort, secondSort, secondaryKey, secondaryDescending);
        }
    }

    /**
     * Recursive quicksort with a Lomuto partition over WorldList.worlds[start..end]. Example with
     * field 0 (id), ascending, and ids [3,1,2]: the middle pivot 1 is swapped to the end, giving
     * [3,2,1]. No entry compares <= 0 to it, so storeIndex stays 0, and the final swaps give
     * [1,2,3] before the calls on (0,-1) and (1,2). The sort is not stable, and a range of equal
     * keys sends every entry left, so recursion depth can grow linearly.
     */
    static void sortWorldsByKeys(int start, int end, int firstSort, boolean secondSort, int secondaryKey, boolean secondaryDescending) {
        if (start < end) {
            // Takes the midpoint as pivot and parks it at end, so the scan below leaves it in
            // place until the final swap.
            int middle = (start + end) / 2;
            int storeIndex = start;
            WorldEntry pivot = WorldList.worlds[middle];
            WorldList.worlds[middle] = WorldList.worlds[end];
            WorldList.worlds[end] = pivot;

            for(int i = start; i < end; ++i) {
                // Entries equal to the pivot also join the left part; each one is swapped into the
                // growing prefix at storeIndex.
                if (compareByKeys(WorldList.worlds[i], pivot, firstSort, secondSort, secondaryKey, secondaryDescending) <= 0) {
                    WorldEntry swap = WorldList.worlds[i];
                    WorldList.worlds[i] = WorldList.worlds[storeIndex];
                    WorldList.worlds[storeIndex++] = swap;
                }
            }

            // Moves the pivot into its final slot between the two parts; neither recursive range
            // includes it.
            WorldList.worlds[end] = WorldList.worlds[storeIndex];
            WorldList.worlds[storeIndex] = pivot;
            sortWorldsByKeys(start, storeIndex - 1, firstSort, secondSort, secondaryKey, secondaryDescending);
            sortWorldsByKeys(storeIndex + 1, end, firstSort, secondSort, secondaryKey, secondaryDescending);
        }
    }

    /**
     * Same steps as promoteSortKeyA: moves sortKey to slot 0 with the given direction, keeps the
     * other keys in order and re-sorts WorldList.worlds with sortRange. The same precondition
     * holds: the key must be present, and the array must be loaded.
     */
    static void promoteSortKeyB(int sortKey, int descending) {
        int[] newKeys = new int[4];

        int[] newDescending = new int[4];
        newKeys[0] = sortKey;
        newDescending[0] = descending;
        int outIndex = 1;

        for(int i = 0; i < 4; ++i) {
            if (sortKeys[i] != sortKey) {
                newKeys[outIndex] = sortKeys[i];
                newDescending[outIndex] = sortDescending[i];
                ++outIndex;
            }
        }

        sortKeys = newKeys;
        sortDescending = newDescending;
        sortRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDescending);
    }

    /**
     * Same body as promoteSortKeyA and promoteSortKeyB, with the same preconditions.
     */
    static void promoteSortKeyC(int sortKey, int descending) {
        int[] newKeys = new int[4];

        int[] newDescending = new int[4];
        newKeys[0] = sortKey;
        newDescending[0] = descending;
        int outIndex = 1;

        for(int i = 0; i < 4; ++i) {
            if (sortKeys[i] != sortKey) {
                newKeys[outIndex] = sortKeys[i];
                newDescending[outIndex] = sortDescending[i];
                ++outIndex;
            }
        }

        sortKeys = newKeys;
        sortDescending = newDescending;
        sortRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDescending);
    }

    /**
     * Tests the mask from BitFlag.FLAG_134217728; runtime failures are rethrown through
     * ExceptionWrapper.wrapException with this method's tag.
     */
    boolean isTrade(int check) {
        try {
            return (BitFlag.FLAG_134217728.computeValue(45145238) & this.flags * -642744033) != 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.ar(" + ')');
        }
    }

    boolean isRetired() {
        return (BitFlag.FLAG_1073741824.computeValue(1474265539) & -642744033 * this.flags) != 0;
    }

    boolean isFreeToPlayChecked(short check) {
        try {
            return (BitFlag.FLAG_1073741824.computeValue(-872506581) & -642744033 * this.flags) != 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.aa(" + ')');
        }
    }

    /**
     * Unlike getFlags, this scales flags by -1561910399 before masking with
     * BitFlag.FLAG_134217728, so its answer is not computed from getFlags().
     */
    boolean isLowLatencyAlt() {
        return (BitFlag.FLAG_134217728.computeValue(551796775) & this.flags * -1561910399) != 0;
    }

    /**
     * Tests the mask from BitFlag.FLAG_2. When the bit is set, the check must exceed 1731622383;
     * otherwise IllegalStateException is raised and rethrown wrapped.
     */
    boolean isFlagSetInt(int check) {
        try {
            boolean result;
            if ((BitFlag.FLAG_2.computeValue(-1516868879) & this.flags * -642744033) != 0) {
                if (check <= 1731622383) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.aq(" + ')');
        }
    }

    boolean isLowPlayer() {
        return (BitFlag.FLAG_8.computeValue(-1652201595) & this.flags * -642744033) != 0;
    }

    /**
     * Scales flags by 1266560098 rather than by the getFlags multiplier before masking.
     */
    boolean isNewPlayerWorld() {
        return (BitFlag.FLAG_8192.computeValue(1855469827) & this.flags * 1266560098) != 0;
    }

    /**
     * Tests the mask from BitFlag.FLAG_8192. When the bit is set, the check must exceed
     * 1553310700, or IllegalStateException is raised and wrapped. Every call from sortRange and
     * the compare methods in this class passes a larger value, so sorting only sees the boolean
     * result.
     */
    boolean isFlagSetIntB(int check) {
        try {
            boolean result;
            if ((BitFlag.FLAG_8192.computeValue(-1089947052) & this.flags * -642744033) != 0) {
                if (check <= 1553310700) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.aw(" + ')');
        }
    }

    boolean isCountry() {
        return (BitFlag.FLAG_33554432.computeValue(659065800) & this.flags * -642744033) != 0;
    }

    boolean isDeadman() {
        return (BitFlag.FLAG_2.computeValue(-2086526959) & this.flags * -642744033) != 0;
    }

    // Reads four weights from the named array; missing entries default to 0, 0, 1, 1.
    static float[] parseSortWeights(JSONObject obj, String arrayName, int check) throws JSONException {
        try {
            // A new array is built on each call, so each caller owns its result.
            float[] weights = new float[4];

            try {
                // getJSONArray throws JSONException when the name is absent or is not an array,
                // and the catch below then fills every slot with the defaults. optDouble returns
                // its default when an index is out of range or holds no number. Example: [0.5, 2]
                // yields {0.5, 2.0, 1.0, 1.0}, and a missing array yields {0, 0, 1, 1}. Values are
                // narrowed from double to float.
                JSONArray array = obj.getJSONArray(arrayName);
                weights[0] = (float) array.optDouble(0, 0.0D);
                weights[1] = (float) array.optDouble(1, 0.0D);
                weights[2] = (float) array.optDouble(2, 1.0D);
                weights[3] = (float) array.optDouble(3, 1.0D);
            } catch (JSONException e) {
                weights[0] = 0.0F;
                weights[1] = 0.0F;
                weights[2] = 1.0F;
                weights[3] = 1.0F;
            }

            return weights;
        } catch (RuntimeException e) {
            // JSONException from getJSONArray is handled above; other runtime failures are
            // rethrown through ExceptionWrapper.wrapException with this method's tag.
            throw ExceptionWrapper.wrapException(e, "bf.ac(" + ')');
        }
    }

    boolean isDangerous() {
        return (BitFlag.FLAG_2.computeValue(661619457) & this.flags * -642744033) != 0;
    }

    boolean isSkillTotal() {
        return (BitFlag.FLAG_8192.computeValue(-1850805198) & this.flags * -855551164) != 0;
    }

    boolean isRelease() {
        return (BitFlag.FLAG_4.computeValue(1379689256) & -642744033 * this.flags) != 0;
    }

    boolean isLowLatency() {
        return (BitFlag.FLAG_134217728.computeValue(364547394) & this.flags * -642744033) != 0;
    }

    boolean isArchived() {
        return (BitFlag.FLAG_1073741824.computeValue(-2028625060) & -642744033 * this.flags) != 0;
    }

    /**
     * Same as sortWorldsA: a no-op on a null array, otherwise a full sortWorldsByKeys pass.
     */
    static void sortWorldsC(int firstSort, boolean secondSort, int secondaryKey, boolean secondaryDescending) {
        if (WorldList.worlds != null) {
            sortWorldsByKeys(0, WorldList.worlds.length - 1, firstSort, secondSort, secondaryKey, secondaryDescending);
        }
    }

    boolean isLeagueWorld() {
        return (BitFlag.FLAG_2.computeValue(-1436907045) & this.flags * 1006989251) != 0;
    }

    /**
     * Resets cursor and returns WorldList.worlds[0], or null when worldCount is zero; firstWorld
     * does the same.
     */
    static WorldEntry firstWorldAlt() {
        cursor = 0;
        return nextWorld();
    }

    boolean isTournament() {
        return (BitFlag.FLAG_134217728.computeValue(-184025648) & this.flags * -642744033) != 0;
    }

    boolean isFrenzy() {
        return (BitFlag.FLAG_33554432.computeValue(-957340670) & this.flags * -642744033) != 0;
    }

    boolean isMembersOnly() {
        // Scales flags by -966934735 rather than by the getFlags multiplier before masking with
        // BitFlag.FLAG_4.
        return (BitFlag.FLAG_4.computeValue(-141443640) & this.flags * -966934735) != 0;
    }

    boolean isQuickChat(int check) {
        try {
            return (BitFlag.FLAG_4.computeValue(-263210092) & -642744033 * this.flags) != 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.ai(" + ')');
        }
    }

    boolean isPvpWorld() {
        return (BitFlag.FLAG_33554432.computeValue(-553851163) & this.flags * -642744033) != 0;
    }

    boolean isBounty() {
        return (BitFlag.FLAG_134217728.computeValue(-1036598145) & this.flags * -642744033) != 0;
    }

    @Override
    public void setIndex(int index) {
        this.index = index * -1213347221;
    }

    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    // Quicksort over the given keys; a key equal on every column stops the scan.
    static void sortRange(WorldEntry[] list, int start, int end, int[] keys, int[] descending) {
        // Hoare-style quicksort. The middle entry is swapped to start as the pivot. right moves
        // down from end+1 and left moves up from start-1, each stopping on an entry that belongs
        // on the other side or that ties the pivot on all four keys, and then the two entries are
        // swapped. Ranges of zero or one entry, including an empty array where end is -1, return
        // at once.
        if (start < end) {
            int left = start - 1;
            int right = 1 + end;
            int middle = (end + start) / 2;
            WorldEntry pivot = list[middle];
            list[middle] = list[start];
            list[start] = pivot;

            while (left < right) {
                int keepMoving = 1;
                do {
                    right--;
                    int k = 0;
                    while (k < 4) {
                        int pivotValue;
                        int candidate;
                        // Key code 2 compares index, 1 compares playerCount, 3 compares the
                        // isFlagSetIntB bit as 0 or 1, and any other code compares id, each read
                        // with its field's multiplier.
                        if (2 == keys[k]) {
                            candidate = 1257869891 * list[right].index;
                            pivotValue = 1257869891 * pivot.index;
                        } else if (keys[k] == 1) {
                            candidate = 1855698949 * list[right].playerCount;
                            pivotValue = pivot.playerCount * 1855698949;
                            // With direction 1 (smaller first), a count of -1 becomes 2001, so
                            // those worlds land after every count up to 2000. Example: counts 5,
                            // -1 and 300, sorted on key 1 with direction 1, end up as 5, 300, -1.
                            if (-1 == candidate && descending[k] == 1) {
                                candidate = 2001;
                            }
                            if (pivotValue == -1 && 1 == descending[k]) {
                                pivotValue = 2001;
                            }
                        } else if (3 == keys[k]) {
                            candidate = list[right].isFlagSetIntB(1744266212) ? 1 : 0;
                            pivotValue = pivot.isFlagSetIntB(1903953882) ? 1 : 0;
                        } else {
                            candidate = list[right].id * 672790153;
                            pivotValue = 672790153 * pivot.id;
                        }
                        // A tie on one key moves on to the next key. A tie on the fourth key stops
                        // the scan, so the pivot itself halts each pointer and keeps it inside the
                        // range.
                        if (pivotValue == candidate) {
                            if (k == 3) {
                                keepMoving = 0;
                            }
                            k++;
                            continue;
                        }
                        // right keeps moving only while its entry belongs after the pivot: larger
                        // under direction 1, smaller under direction 0. Any other direction value
                        // stops the scan at once.
                        if ((1 != descending[k] || candidate <= pivotValue) && (0 != descending[k] || candidate >= pivotValue)) {
                            keepMoving = 0;
                        }
                        break;
                    }
                } while (keepMoving != 0);

                int keepMovingLeft = 1;
                do {
                    left++;
                    int k = 0;
                    while (k < 4) {
                        int candidate;
                        int pivotValue;
                        if (keys[k] == 2) {
                            candidate = list[left].index * 1257869891;
                            pivotValue = 1257869891 * pivot.index;
                        } else if (keys[k] == 1) {
                            candidate = 1855698949 * list[left].playerCount;
                            pivotValue = pivot.playerCount * 1855698949;
                            // Applies the same -1 substitution as the right scan, so both pointers
                            // compare the same values.
                            if (-1 == candidate && 1 == descending[k]) {
                                candidate = 2001;
                            }
                            if (-1 == pivotValue && 1 == descending[k]) {
                                pivotValue = 2001;
                            }
                        } else if (keys[k] == 3) {
                            candidate = list[left].isFlagSetIntB(1621559032) ? 1 : 0;
                            pivotValue = pivot.isFlagSetIntB(1745919010) ? 1 : 0;
                        } else {
                            candidate = 672790153 * list[left].id;
                            pivotValue = pivot.id * 672790153;
                        }
                        if (candidate == pivotValue) {
                            if (k == 3) {
                                keepMovingLeft = 0;
                            }
                            k++;
                            continue;
                        }
                        // left keeps moving only while its entry belongs before the pivot: smaller
                        // under direction 1, larger under direction 0.
                        if ((descending[k] != 1 || candidate >= pivotValue) && (0 != descending[k] || candidate <= pivotValue)) {
                            keepMovingLeft = 0;
                        }
                        break;
                    }
                } while (keepMovingLeft != 0);

                // Once the pointers meet or cross, no swap is made and the outer loop ends with
                // right as the split point.
                if (left < right) {
                    WorldEntry swap = list[left];
                    list[left] = list[right];
                    list[right] = swap;
                }
            }

            // Hoare split into [start, right] and [right+1, end]. With the pivot at start, right
            // stays below end, so each call works on a smaller range.
            sortRange(list, start, right, keys, descending);
            sortRange(list, right + 1, end, keys, descending);
        }
    }

    boolean isMinigameWorld() {
        return (BitFlag.FLAG_65536.computeValue(1035741884) & this.flags * -642744033) != 0;
    }

    boolean isSpeedrun() {
        return (BitFlag.FLAG_256.computeValue(-44339608) & this.flags * -642744033) != 0;
    }

    boolean isTournamentOnly() {
        // Masks the location field, scaled by 1585791964, with BitFlag.FLAG_1073741824 rather than
        // masking flags.
        return (BitFlag.FLAG_1073741824.computeValue(-98401493) & this.location * 1585791964) != 0;
    }

    boolean isBeta() {
        return (BitFlag.FLAG_65536.computeValue(-98401493) & this.flags * 1585791964) != 0;
    }

    static void sortWorldsB(int firstSort, boolean secondSort, int secondaryKey, boolean secondaryDescending) {
        if (WorldList.worlds != null) {
            sortWorldsByKeys(0, WorldList.worlds.length - 1, firstSort, secondSort, secondaryKey, secondaryDescending);
        }
    }

    /**
     * Partitions the whole range exactly as sortWorldsByKeys does, then passes both halves to
     * sortWorldsByKeys for the rest of the sort.
     */
    static void sortWorldsByKeysSecondary(int start, int end, int firstSort, boolean secondSort, int secondaryKey, boolean secondaryDescending) {
        if (start < end) {
            int middle = (start + end) / 2;
            int storeIndex = start;
            WorldEntry pivot = WorldList.worlds[middle];
            WorldList.worlds[middle] = WorldList.worlds[end];
            WorldList.worlds[end] = pivot;

            for(int i = start; i < end; ++i) {
                if (compareByKeys(WorldList.worlds[i], pivot, firstSort, secondSort, secondaryKey, secondaryDescending) <= 0) {
                    WorldEntry swap = WorldList.worlds[i];
                    WorldList.worlds[i] = WorldList.worlds[storeIndex];
                    WorldList.worlds[storeIndex++] = swap;
                }
            }

            WorldList.worlds[end] = WorldList.worlds[storeIndex];
            WorldList.worlds[storeIndex] = pivot;
            sortWorldsByKeys(start, storeIndex - 1, firstSort, secondSort, secondaryKey, secondaryDescending);
            sortWorldsByKeys(storeIndex + 1, end, firstSort, secondSort, secondaryKey, secondaryDescending);
        }
    }

    @Override
    public int getId() {
        return this.id * 672790153;
    }

    @Override
    public int getLocation() {
        return this.location * 27213729;
    }

    boolean isHighPing() {
        return (BitFlag.FLAG_8.computeValue(-1013864650) & this.flags * -642744033) != 0;
    }

    static void promoteSortKeyD(int sortKey, int descending) {
        int[] newKeys = new int[4];

        int[] newDescending = new int[4];
        newKeys[0] = sortKey;
        newDescending[0] = descending;
        int outIndex = 1;

        for(int i = 0; i < 4; ++i) {
            if (sortKeys[i] != sortKey) {
                newKeys[outIndex] = sortKeys[i];
                newDescending[outIndex] = sortDescending[i];
                ++outIndex;
            }
        }

        sortKeys = newKeys;
        sortDescending = newDescending;
        sortRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDescending);
    }

    @Override
    public String getAddress() {
        return this.address;
    }

    boolean isPvpArena() {
        return (BitFlag.FLAG_65536.computeValue(-860015736) & this.flags * -642744033) != 0;
    }

    static WorldEntry firstWorld() {
        cursor = 0;
        return nextWorld();
    }

    boolean isStaffOnly() {
        return (BitFlag.FLAG_134217728.computeValue(-1659810708) & this.flags * -642744033) != 0;
    }

    boolean isRanked() {
        // Scales flags by -1500633024 rather than by the getFlags multiplier before masking with
        // BitFlag.FLAG_256.
        return (BitFlag.FLAG_256.computeValue(3773393) & this.flags * -1500633024) != 0;
    }

    boolean isProfessional() {
        return (BitFlag.FLAG_134217728.computeValue(790808545) & this.flags * 628363696) != 0;
    }

    boolean isQuest() {
        return (BitFlag.FLAG_4.computeValue(-667209810) & -642744033 * this.flags) != 0;
    }

    @Override
    public String getActivity() {
        return this.activity;
    }

    @Override
    public EnumSet getTypes() {
        // WorldType.fromMask turns the read flags into a set of RuneLite world types; setTypes
        // goes the other way through WorldType.toMask and setFlags.
        return WorldType.fromMask(this.getFlags());
    }

    /**
     * Returns the next entry and advances cursor, or returns null once cursor reaches worldCount.
     * The bound is worldCount, not the array length, so both must come from the same load.
     */
    static WorldEntry nextWorld() {
        if (-2097111681 * cursor < worldCount * 1482013367) {
            // cursor is advanced before indexing, which is why 1 is subtracted: right after a
            // reset, the first call reads slot 0.
            return WorldList.worlds[(cursor += 1673077375) * -2097111681 - 1];
        }
        return null;
    }

    // Polls the pending world list request; once the response has arrived it is parsed and sorted.
    static boolean loadWorldList() {
        try {
            // The first call only opens the request and returns false. Later calls return false
            // until hasChanged reports the reply, so callers must poll this repeatedly.
            if (null == WorldListFetch.request) {
                // ClientSettings.worldListUrl must be a valid URL; a MalformedURLException lands
                // in the catch below.
                WorldListFetch.request = RequestHub.urlRequester.open(new URL(ClientSettings.worldListUrl), -878014469);
                return false;
            }
            if (!WorldListFetch.request.hasChanged(1158886420)) {
                return false;
            }
            // Reply layout: one int that is read and dropped, then an unsigned-short world count,
            // then for each world an unsigned-short id, an int flags value, the address and
            // activity strings, an unsigned-byte location and a signed-short player count.
            byte[] data = WorldListFetch.request.getDataOrThrow((byte) 27);
            AbstractBuffer buffer = new AbstractBuffer(data);
            buffer.readInt(-1839069069);
            // As an unsigned short, the count is 0 to 65535. A count of 0 gives an empty array,
            // and the sort below returns at once.
            worldCount = buffer.readUnsignedShort(-986513430) * -427408633;
            WorldList.worlds = new WorldEntry[worldCount * 1482013367];
            for (int i = 0; i < 1482013367 * worldCount; i++) {
                WorldEntry world = WorldList.worlds[i] = new WorldEntry();
                world.id = buffer.readUnsignedShort(-986513430) * -1665114183;
                world.flags = buffer.readInt(-1882009141) * -978208033;
                world.address = buffer.readString(1400431138);
                world.activity = buffer.readString(1400431138);
                world.location = buffer.readUnsignedByte(760774085) * -754031519;
                world.playerCount = buffer.readShort((byte) -60) * 1895584973;
                // Records load order so that later sorts can still order by it.
                world.index = -1213347221 * i;
            }
            // Sorts under whatever key order the promoteSortKey methods last set, before the list
            // is handed back through firstWorld and nextWorld.
            sortRange(WorldList.worlds, 0, WorldList.worlds.length - 1, sortKeys, sortDescending);
            // Clearing the request makes the next call open a fresh fetch.
            WorldListFetch.request = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            WorldListFetch.request = null;
            return false;
        }
    }

    public static boolean isFlagSetByteStatic(WorldEntry world, byte check) {
        if(null == world) {
            world.isFlagSetByteB(check);
        }

        // Tests the mask from BitFlag.FLAG_536870912 on the given world. With the bit set, a check
        // of -2 raises IllegalStateException, which is rethrown wrapped.
        try {
            boolean result;
            if ((BitFlag.FLAG_536870912.computeValue(-1693005227) & -642744033 * world.flags) != 0) {
                if (check == -2) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.au(" + ')');
        }
    }

    /**
     * Tests the mask from BitFlag.FLAG_1073741824 on the given world's flags, read with the
     * getFlags multiplier.
     */
    public static boolean isMembersStaticB(WorldEntry world) {
        if (world == null) {
            world.isStaffOnly();
        }
        return (BitFlag.FLAG_1073741824.computeValue(799973556) & -642744033 * world.flags) != 0;
    }

    // Compares by the primary key, falling back to the secondary key (-1 means none).
    static int compareByKeys(WorldEntry first, WorldEntry second, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
        // The primary flag is passed to compareWorldsByField, which uses it only for -1 counts and
        // "-" activities, and then flips the sign. Example on field 1 with counts 10 and 40:
        // descending gives -(10-40) = 30, so larger counts come first. A count of -1 stays -1 when
        // descending, giving -(-1-40) = 41, and becomes 2001 when ascending; either way those
        // worlds go last.
        int result = compareWorldsByField(first, second, primaryKey, primaryDescending);
        if (result != 0) {
            if (primaryDescending) {
                return -result;
            }
            return result;
        }
        // A secondaryKey of -1 turns off the tie-break; a primary tie then returns 0, and the
        // partition decides the order of the two.
        if (secondaryKey == -1) {
            return 0;
        }
        int secondaryResult = compareWorldsByField(first, second, secondaryKey, secondaryDescending);
        if (secondaryDescending) {
            return -secondaryResult;
        }
        return secondaryResult;
    }

    /**
     * Same steps and results as compareByKeys.
     */
    static int compareByKeysAlt(WorldEntry first, WorldEntry second, int primaryKey, boolean primaryDescending, int secondaryKey, boolean secondaryDescending) {
        int result = compareWorldsByField(first, second, primaryKey, primaryDescending);
        if (result != 0) {
            if (primaryDescending) {
                return -result;
            }
            return result;
        }
        if (secondaryKey == -1) {
            return 0;
        }
        int secondaryResult = compareWorldsByField(first, second, secondaryKey, secondaryDescending);
        if (secondaryDescending) {
            return -secondaryResult;
        }
        return secondaryResult;
    }

    /**
     * Field codes: 1 player count, 2 location, 3 activity, 4 the isFlagSetByte bit, 5 the
     * isFlagSetShort bit, 6 the isQuickChat bit, 7 the isFlagSetIntB bit, and any other code id.
     * For the bit fields, a world with the bit set compares after one without it. Values loaded by
     * loadWorldList are short counts, byte locations and unsigned-short ids, too small for the
     * subtractions to overflow; values given through the setters can be large enough to overflow.
     */
    static int compareWorldsByField(WorldEntry first, WorldEntry second, int field, boolean descending) {
        if (field == 1) {
            int firstCount = first.playerCount * 1855698949;
            int secondCount = 1855698949 * second.playerCount;
            // Only ascending order turns -1 into 2001. Descending order leaves -1 below any count
            // of 0 or more, so compareByKeys' sign flip still sends it last.
            if (!descending) {
                if (firstCount == -1) {
                    firstCount = 2001;
                }

                if (secondCount == -1) {
                    secondCount = 2001;
                }
            }

            return firstCount - secondCount;
        } else if (2 == field) {
            return first.location * 27213729 - 27213729 * second.location;
        } else if (field == 3) {
            // A "-" activity sorts after every other activity in either direction once
            // compareByKeys flips the sign. Other activities use String.compareTo, which compares
            // UTF-16 code units and so is case-sensitive.
            if (first.activity.equals("-")) {
                if (second.activity.equals("-")) {
                    return 0;
                } else {
                    return descending ? -1 : 1;
                }
            } else if (second.activity.equals("-")) {
                return descending ? 1 : -1;
            } else {
                return first.activity.compareTo(second.activity);
            }
        } else if (field == 4) {
            // Passes 0, the only check isFlagSetByte accepts without throwing when the bit is set.
            return first.isFlagSetByte((byte) 0) ? (second.isFlagSetByte((byte) 0) ? 0 : 1) : (second.isFlagSetByte((byte) 0) ? -1 : 0);
        } else if (5 == field) {
            // None of these checks is 1300, the one value isFlagSetShort rejects.
            return isFlagSetShort(first, (short) 417) ? (isFlagSetShort(second, (short) 13061) ? 0 : 1) : (isFlagSetShort(second, (short) 5017) ? -1 : 0);
        } else if (field == 6) {
            return first.isQuickChat(772245234) ? (second.isQuickChat(772245234) ? 0 : 1) : (second.isQuickChat(772245234) ? -1 : 0);
        } else if (7 == field) {
            return first.isFlagSetIntB(1812087535) ? (second.isFlagSetIntB(1713297589) ? 0 : 1) : (second.isFlagSetIntB(1879579165) ? -1 : 0);
        } else {
            return 672790153 * first.id - 672790153 * second.id;
        }
    }

    /**
     * Same field codes and results as compareWorldsByField.
     */
    static int compareWorldsByFieldAlt(WorldEntry first, WorldEntry second, int field, boolean descending) {
        if (field == 1) {
            int firstCount = first.playerCount * 1855698949;
            int secondCount = 1855698949 * second.playerCount;
            if (!descending) {
                if (firstCount == -1) {
                    firstCount = 2001;
                }

                if (secondCount == -1) {
                    secondCount = 2001;
                }
            }

            return firstCount - secondCount;
        } else if (2 == field) {
            return first.location * 27213729 - 27213729 * second.location;
        } else if (field == 3) {
            return first.activity.equals("-") ? (second.activity.equals("-") ? 0 : (descending ? -1 : 1)) : (second.activity.equals("-") ? (descending ? 1 : -1) : first.activity.compareTo(second.activity));
        } else if (field == 4) {
            return first.isFlagSetByte((byte) 0) ? (second.isFlagSetByte((byte) 0) ? 0 : 1) : (second.isFlagSetByte((byte) 0) ? -1 : 0);
        } else if (5 == field) {
            // None of these checks is 1300, so isFlagSetShort returns normally.
            return isFlagSetShort(first, (short) -20147) ? (isFlagSetShort(second, (short) 11682) ? 0 : 1) : (isFlagSetShort(second, (short) 10388) ? -1 : 0);
        } else if (field == 6) {
            return first.isQuickChat(772245234) ? (second.isQuickChat(772245234) ? 0 : 1) : (second.isQuickChat(772245234) ? -1 : 0);
        } else if (7 == field) {
            return first.isFlagSetIntB(1831945277) ? (second.isFlagSetIntB(1603977373) ? 0 : 1) : (second.isFlagSetIntB(1638727715) ? -1 : 0);
        } else {
            return 672790153 * first.id - 672790153 * second.id;
        }
    }

    /**
     * Uses the same field codes as compareWorldsByField, and the activity and flag branches match
     * it. The count, location and id branches scale each side by its own multiplier and substitute
     * other values for -1.
     */
    static int compareWorldsByFieldExtended(WorldEntry first, WorldEntry second, int field, boolean descending) {
        if (field == 1) {
            int firstCount = first.playerCount * 1855698949;
            int secondCount = 1665926267 * second.playerCount;
            if (!descending) {
                if (firstCount == -1) {
                    firstCount = 91247908;
                }

                if (secondCount == -1) {
                    secondCount = 233373071;
                }
            }

            return firstCount - secondCount;
        } else if (2 == field) {
            return first.location * -230630567 - -1327500004 * second.location;
        } else if (field == 3) {
            if (first.activity.equals("-")) {
                if (second.activity.equals("-")) {
                    return 0;
                } else {
                    return descending ? -1 : 1;
                }
            } else if (second.activity.equals("-")) {
                return descending ? 1 : -1;
            } else {
                return first.activity.compareTo(second.activity);
            }
        } else if (field == 4) {
            return first.isFlagSetByte((byte) 0) ? (second.isFlagSetByte((byte) 0) ? 0 : 1) : (second.isFlagSetByte((byte) 0) ? -1 : 0);
        } else if (5 == field) {
            return isFlagSetShort(first, (short) 496) ? (isFlagSetShort(second, (short) 25435) ? 0 : 1) : (isFlagSetShort(second, (short) 2369) ? -1 : 0);
        } else if (field == 6) {
            return first.isQuickChat(772245234) ? (second.isQuickChat(772245234) ? 0 : 1) : (second.isQuickChat(772245234) ? -1 : 0);
        } else if (7 == field) {
            return first.isFlagSetIntB(1883772720) ? (second.isFlagSetIntB(1565317146) ? 0 : 1) : (second.isFlagSetIntB(2051677445) ? -1 : 0);
        } else {
            return 1146096914 * first.id - 555011575 * second.id;
        }
    }

    public static boolean isFlagSetShort(WorldEntry world, short check) {
        if(null == world) {
            world.isFlagSetShortB(check);
        }

        try {
            boolean result;
            // Tests the mask from BitFlag.FLAG_2 on the given world. With the bit set, only a
            // check of 1300 raises IllegalStateException, which is rethrown wrapped. The compare
            // methods use this for field 5.
            if ((BitFlag.FLAG_2.computeValue(-588163419) & world.flags * -642744033) != 0) {
                if (check == 1300) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.av(" + ')');
        }
    }

    public static boolean isMembersWorldStatic(WorldEntry world) {
        if(null == world) {
            world.isLeagueWorld();
        }

        // Tests the mask from BitFlag.FLAG_8 on the given world's flags, read with the getFlags
        // multiplier.
        return (BitFlag.FLAG_8.computeValue(-2027457301) & world.flags * -642744033) != 0;
    }

    public static boolean isFlagSetIndex(WorldEntry world, int check) {
        if(null == world) {
            return world.isFlagSetIndexB(check);
        }

        try {
            boolean result;
            // Tests the mask from BitFlag.FLAG_65536; when the bit is set, the check must exceed
            // 307700326 or the call throws wrapped.
            if ((BitFlag.FLAG_65536.computeValue(-1235554378) & world.flags * -642744033) != 0) {
                if (check <= 307700326) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.ab(" + ')');
        }
    }

    public static boolean isFlagSetInt(WorldEntry world, int check) {
        if(null == world) {
            return world.isFlagSetInt(check);
        }

        try {
            boolean result;
            // Unlike the instance isFlagSetInt, this masks with BitFlag.FLAG_33554432; the
            // threshold and the wrap tag are the same.
            if ((BitFlag.FLAG_33554432.computeValue(-1516868879) & world.flags * -642744033) != 0) {
                if (check <= 1731622383) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.aq(" + ')');
        }
    }

    boolean isFlagSetByte(byte check) {
        try {
            boolean result;
            // Tests the mask from BitFlag.FLAG_8; with the bit set, only a check of 0 passes. The
            // compare methods use this for field 4 and pass 0.
            if ((BitFlag.FLAG_8.computeValue(-2033695380) & this.flags * -642744033) != 0) {
                if (check != 0) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.ag(" + ')');
        }
    }

    boolean isFlagSetIndexB(int check) {
        try {
            return (BitFlag.FLAG_65536.computeValue(-263210092) & -642744033 * this.flags) != 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.ai(" + ')');
        }
    }

    boolean isFlagSetShortB(short check) {
        try {
            boolean result;
            // Masks the location field, scaled by -642744033, with BitFlag.FLAG_1073741824 rather
            // than masking flags. With the bit set, a check of 1300 throws wrapped.
            if ((BitFlag.FLAG_1073741824.computeValue(-588163419) & this.location * -642744033) != 0) {
                if (check == 1300) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.av(" + ')');
        }
    }

    boolean isFlagSetByteB(byte check) {
        try {
            boolean result;
            // Tests the mask from BitFlag.FLAG_33554432; with the bit set, a check of -2 throws
            // wrapped.
            if ((BitFlag.FLAG_33554432.computeValue(-1693005227) & -642744033 * this.flags) != 0) {
                if (check == -2) {
                    throw new IllegalStateException();
                }
                result = true;
            } else {
                result = false;
            }
            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "bf.au(" + ')');
        }
    }

    @Override
    public void setId(int id) {
        this.id = id * -1665114183;
    }

    @Override
    public void setLocation(int location) {
        this.location = location * -754031519;
    }

    @Override
    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount * 1895584973;
    }

    @Override
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setFlags(int flags) {
        this.flags = flags * -978208033;
    }

    public int getFlags() {
        return this.flags * -642744033;
    }

    @Override
    public void setTypes(EnumSet types) {
        // WorldType.toMask builds the bit mask, and setFlags stores it in scaled form for getFlags
        // and getTypes to read back.
        this.setFlags(WorldType.toMask(types));
    }

    @Override
    public int getPlayerCount() {
        // Uses the same multiplier as both sort paths, so a -1 returned here marks the worlds
        // those sorts move last.
        return this.playerCount * 1855698949;
    }

    @Override
    public int getIndex() {
        return this.index * 1257869891;
    }

    // Posts WorldListLoad once the last entry of the client's world list is this world.
    public void postWorldListLoad(int check) {
        // Only the entry that is the last element of the client's list posts, so calling this on
        // every entry sends one WorldListLoad per list. A null or empty list posts nothing.
        WorldEntry[] worldList = ClientHolder.client.getWorldList();
        if (worldList != null && worldList.length > 0 && worldList[worldList.length - 1] == this) {
            WorldListLoad load = new WorldListLoad(worldList);
            ClientHolder.client.getCallbacks().post(load);
        }
    }

}
