/*
 * Keeps a bounded list of NameEntry records in an array, in insertion or sorted order, plus two
 * HashMaps that index the same records by name and by prevName. Inserts check the name map for a
 * duplicate, get an entry from the subclass's allocNode, set its names, append it to the array and
 * then index it. Removals shift the array down and then drop both map keys, so the array and the
 * maps have to change together. Lookups try the name map first and fall back to the prevName map,
 * and they answer null or false for a NameNode whose hasNormalizedFlag check fails. An optional
 * comparator, which can be chained through ComparatorHolder, orders the live part of the array
 * when it is sorted, and onNodeChanged and onEntryAdded are no-op hooks for subclasses.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.api.NameableContainer;

public abstract class KeyedNodeTable implements NameableContainer {

   /**
    * Entry count in stored form: reads multiply it by 248578769 and updates add or subtract
    * 1294428623, so apart from the reset to 0 it is never read or assigned as a plain number.
    */
   int size = 0;

   /**
    * Maps each live entry's name to the entry; unlinkNode and detachNode throw when a name they
    * remove is absent.
    */
   HashMap primaryMap;

   /**
    * Entry storage; only the slots below the count read from size are live, and sorts, scans and
    * getMembers touch only that prefix.
    */
   NameEntry[] nodes;

   /**
    * Capacity in stored form, set once in the constructor and read as -565681157 * capacity by
    * isFull and getSize.
    */
   final int capacity;

   /**
    * Maps an entry's prevName to the entry; putNode gives each prevName to at most one entry.
    */
   HashMap secondaryMap;

   abstract NameEntry[] newNodeArray(int count);

   abstract NameEntry[] newNodeBuffer(int count);

   public NameEntry[] getNodes() {
      return this.nodes;
   }

   @Override
   public int getCount() {
      // Every bounds check and loop in this class uses this same product as the live count.
      return 248578769 * this.size;
   }

   abstract NameEntry createNode();

   public boolean isFull() {
      // Compares the stored count with the stored capacity; none of the insert paths here call it,
      // so a caller that needs a limit has to check before adding.
      return -565681157 * this.capacity == 248578769 * this.size;
   }

   NameEntry getFromPrimary(NameNode key, int flag) {
      try {
         // Returns null without touching the map when the key fails its hasNormalizedFlag check.
         return !key.hasNormalizedFlag(-1173268813) ? null : (NameEntry)this.primaryMap.get(key);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bp(").append(')').toString());
      }
   }

   final void updateNode(NameEntry node, NameNode newName, NameNode newAltName, int flag) {
      try {
         // The old name and prevName have to leave the maps before initNames overwrites them;
         // otherwise stale keys would still point at this node.
         this.unlinkNode(node, (byte)8);
         node.initNames(newName, newAltName, -1312719213);
         putNode(this, node, 1073261993);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.br(").append(')').toString());
      }
   }

   final void pushNode(NameEntry entry) {
      // size is advanced first and the write goes one slot below the new count, so the entry lands
      // just past the previous last element.
      this.nodes[248578769 * (this.size -= 1294428623) - 1] = entry;
   }

   public static void clearTable(KeyedNodeTable table, int flag) {
      if (table == null) {
         table.resetComparatorField(flag);
      }
      try {
         // Resets the count, nulls every array slot and empties both maps; the comparator is kept.
         table.size = 0;
         Arrays.fill(table.nodes, null);
         table.primaryMap.clear();
         table.secondaryMap.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bu(").append(')').toString());
      }
   }

   final void mapNodeKeys(NameEntry node, int flag) {
      try {
         // The name key is replaced without a check, so a second entry with an equal name takes
         // over the slot; the insert paths call getPrimary first to prevent that.
         this.primaryMap.put(node.name, node);
         if (null != node.prevName) {
            // With this flag value the prevName map is left untouched.
            if (flag == -882900141) {
               return;
            }
            // put hands back whichever entry held this prevName before, if any.
            NameEntry previous = (NameEntry)this.secondaryMap.put(node.prevName, node);
            if (previous != null) {
               if (flag == -882900141) {
                  throw new IllegalStateException();
               }
               if (node != previous) {
                  if (flag == -882900141) {
                     throw new IllegalStateException();
                  }
                  // The earlier holder loses its prevName so only one entry claims the key, and
                  // fireNameChanged(-1) lets it report the change.
                  previous.prevName = null;
                  previous.fireNameChanged(-1);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.cq(").append(')').toString());
      }
   }

   final void unlinkNode(NameEntry node, byte flag) {
      try {
         // With flag 8, which every caller here passes, a name missing from the primary map
         // throws; any other flag just returns.
         if (this.primaryMap.remove(node.name) == null) {
            if (flag != 8) {
               return;
            }
            throw new IllegalStateException();
         }
         if (node.prevName != null) {
            // Flag 8 skips this throw, so a present prevName is removed from the secondary map.
            if (flag != 8) {
               throw new IllegalStateException();
            }
            this.secondaryMap.remove(node.prevName);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bb(").append(')').toString());
      }
   }

   public final NameEntry getNodeAt(int index) {
      // Valid indices run from 0 to count - 1; with 3 live entries, index 3 throws
      // ArrayIndexOutOfBoundsException.
      if (index >= 0 && index < 248578769 * this.size) {
         return this.nodes[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   public boolean hasKey(NameNode key, int flag) {
      try {
         // True when the key is either a current name or a prevName; keys failing the
         // hasNormalizedFlag check are reported absent.
         return !key.hasNormalizedFlag(1308424025) ? false : this.primaryMap.containsKey(key) || this.secondaryMap.containsKey(key);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bs(").append(')').toString());
      }
   }

   public void notifyNodeChanged(NameEntry node) {
      // Forwards to the onNodeChanged hook; removeNode calls it before the entry leaves the table.
      this.onNodeChanged(node);
   }

   public void onNodeChanged(NameEntry entry) {
   }

   public boolean containsNodeKey(NameNode key) {
      return !key.hasNormalizedFlag(1235510277) ? false : this.primaryMap.containsKey(key) || this.secondaryMap.containsKey(key);
   }

   public NameEntry getNode(NameNode key) {
      // A miss on the name map falls back to the prevName map through lookupNode.
      NameEntry entry = this.getPrimary(key, (byte)-115);
      return (null != entry) ? entry : lookupNode(this, key, -1392046476);
   }

   final void appendNode(NameEntry node, byte flag) {
      try {
         // Same placement as pushNode, with any failure wrapped by ExceptionWrapper.
         this.nodes[248578769 * (this.size -= 1294428623) - 1] = node;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bn(").append(')').toString());
      }
   }

   public static void putNode(KeyedNodeTable table, NameEntry entry, int flag) {
      if (table == null) {
         table.mapNodeKeys(entry, flag);
      }
      // Static form of mapNodeKeys: the name key is put first, then the prevName key with the same
      // single-owner rule.
      try {
         table.primaryMap.put(entry.name, entry);
         if (null != entry.prevName) {
            if (flag == -882900141) {
               return;
            }
            NameEntry other = (NameEntry)table.secondaryMap.put(entry.prevName, entry);
            if (other != null) {
               if (flag == -882900141) {
                  throw new IllegalStateException();
               }
               if (entry != other) {
                  if (flag == -882900141) {
                     throw new IllegalStateException();
                  }
                  other.prevName = null;
                  other.fireNameChanged(-1);
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.cq(").append(')').toString());
      }
   }

   public final void clearComparator() {
      // With no comparator, later sorts use the entries' natural ordering.
      this.comparator = null;
   }

   final void removeSlot(int index, byte flag) {
      try {
         // The count shrinks before the shift, so the copy length count - index moves exactly the
         // entries above index; if the count read after the update is 4 and index is 1, slots 2 to
         // 4 move to 1 to 3. A flag other than 0 only changes the count.
         this.size -= -1294428623;
         if (index < 248578769 * this.size && flag == 0) {
            System.arraycopy(this.nodes, index + 1, this.nodes, index, 248578769 * this.size - index);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.ci(").append(')').toString());
      }
   }

   public NameEntry getPrimaryNode(NameNode key) {
      // Searches names only; unlike getNode there is no prevName fallback.
      return this.getPrimary(key, (byte)-82);
   }

   public static NameEntry addNewNodeStatic(KeyedNodeTable table, NameNode key) {
      if (table == null) {
         table.getCount();
      }
      // Inserts with no prevName and runs the onEntryAdded hook; a duplicate name throws
      // IllegalStateException.
      return insertNode(table, key, null, -677340337);
   }

   public NameEntry findNode(NameNode key) {
      NameEntry entry = this.getPrimary(key, (byte)-116);
      // Name map first, then prevName map; returns null when both miss.
      return (null != entry) ? entry : lookupNode(this, key, -1392046476);
   }

   final void detachNode(NameEntry node) {
      // Removes both keys without touching the array; the node's name must be present or
      // IllegalStateException is thrown.
      if (this.primaryMap.remove(node.name) == null) {
         throw new IllegalStateException();
      }
      if (node.prevName != null) {
         this.secondaryMap.remove(node.prevName);
      }
   }

   NameEntry getPrimaryKey(NameNode key) {
      // Name-map lookup gated by the key's hasNormalizedFlag check.
      return !key.hasNormalizedFlag(1130973931) ? null : (NameEntry)this.primaryMap.get(key);
   }

   public final void resetComparator(int flag) {
      try {
         this.comparator = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.cn(").append(')').toString());
      }
   }

   NameEntry addKeyed(NameNode primaryName, NameNode secondaryName) {
      // A duplicate name throws before anything is allocated; unlike insertNode this path does not
      // call onEntryAdded.
      if (this.getPrimary(primaryName, (byte)-116) != null) {
         throw new IllegalStateException();
      } else {
         NameEntry entry = this.allocNode((short)256);
         entry.initNames(primaryName, secondaryName, -1312719213);
         pushNodeStatic(this, entry, (byte)0);
         putNode(this, entry, 2139821667);
         return entry;
      }
   }

   final void removeShift(int index) {
      // Same shift as removeSlot but unconditional; the map keys are left for the caller to
      // remove.
      this.size -= -1294428623;
      if (index < 248578769 * this.size) {
         System.arraycopy(this.nodes, index + 1, this.nodes, index, 248578769 * this.size - index);
      }
   }

   @Override
   public Nameable findByName(String name) {
      // Wraps the raw string in a NameNode and searches current names only, so an entry known only
      // by its prevName is not found.
      NameNode key = new NameNode(name, ExceptionWrapper.instance);
      return this.getPrimaryNode(key);
   }

   NameEntry getSecondary(NameNode key) {
      // prevName-map lookup gated by the key's hasNormalizedFlag check.
      return !key.hasNormalizedFlag(-1045946671) ? null : (NameEntry)this.secondaryMap.get(key);
   }

   public void clearNodes() {
      // Empties the array prefix and both maps and resets the count; the comparator is kept.
      this.size = 0;
      Arrays.fill(this.nodes, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   NameEntry getBySecondaryKey(NameNode key) {
      return !key.hasNormalizedFlag(-182720513) ? null : (NameEntry)this.secondaryMap.get(key);
   }

   public boolean containsName(NameNode key) {
      // Delegates to hasKey, so both the name and prevName maps count.
      return this.hasKey(key, 1102820231);
   }

   NameEntry newNode(NameNode key, int flag) {
      try {
         // Inserts the key with no prevName through insertNode, so onEntryAdded runs.
         return insertNode(this, key, null, -398005876);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.by(").append(')').toString());
      }
   }

   public static void removeEntryAt(KeyedNodeTable table, int index) {
      if (table == null) {
         table.resetAll();
      }
      // Shrinks the count, then closes the gap at index; the map keys stay in place.
      table.size -= -1294428623;
      if (index < 248578769 * table.size) {
         System.arraycopy(table.nodes, index + 1, table.nodes, index, 248578769 * table.size - index);
      }
   }

   final void detachNodeSlot(NameEntry node) {
      // Same as detachNode: the primary key must exist, and the prevName key is dropped when set.
      if (this.primaryMap.remove(node.name) == null) {
         throw new IllegalStateException();
      }
      if (node.prevName != null) {
         this.secondaryMap.remove(node.prevName);
      }
   }

   final void relinkWithKeys(NameEntry node, NameNode newName, NameNode newAltName) {
      // Unlink, rename, reindex, in that order, so the maps never keep the old keys.
      this.unlinkNode(node, (byte)8);
      node.initNames(newName, newAltName, -1312719213);
      putNode(this, node, -1745722894);
   }

   public final NameEntry getNodeAtIndex(int index) {
      // Same bounds rule as getNodeAt.
      if (index >= 0 && index < 248578769 * this.size) {
         return this.nodes[index];
      } else {
         throw new ArrayIndexOutOfBoundsException(index);
      }
   }

   public static void removeNodeAt(KeyedNodeTable table, int index, byte flag) {
      if (table == null) {
         table.removeSlot(index, flag);
         return;
      }
      try {
         // Only flag 0 shifts the array; other flags just shrink the count.
         table.size -= -1294428623;
         if (index < 248578769 * table.size && flag == 0) {
            System.arraycopy(table.nodes, index + 1, table.nodes, index, 248578769 * table.size - index);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.ci(").append(')').toString());
      }
   }

   @Override
   public Nameable[] getMembers() {
      // Returns a new array of the live prefix, so reordering it leaves the table alone, though
      // the entries themselves are shared.
      return Arrays.copyOf(this.getNodes(), this.getCount());
   }

   public boolean isFullBySize(byte flag) {
      try {
         // Same comparison as isFull, with failures wrapped.
         return -565681157 * this.capacity == 248578769 * this.size;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bc(").append(')').toString());
      }
   }

   public static int[][] getIndexTable(CollisionGrid grid) {
      // Returns the grid's costs array itself, so writes through it change the grid.
      return grid.costs;
   }

   final void releaseNode(NameEntry node) {
      // Same key removal as detachNode, with no array change.
      if (this.primaryMap.remove(node.name) == null) {
         throw new IllegalStateException();
      }
      if (node.prevName != null) {
         this.secondaryMap.remove(node.prevName);
      }
   }

   final void relinkNode(NameEntry node, NameNode newName, NameNode newAltName) {
      // The old keys go before initNames replaces the names, then putNode indexes the new ones.
      this.unlinkNode(node, (byte)8);
      node.initNames(newName, newAltName, -1312719213);
      putNode(this, node, 590792265);
   }

   final void removeNode(NameEntry node, short flag) {
      // The hook runs before the index search, so it fires even when the entry is not in the
      // table.
      this.notifyNodeChanged(node);
      try {
         // Matches by identity, not equals, so an equal but different entry is not found.
         int index = this.findIndex(node, -1101316083);
         if (-1 == index) {
            // Callers here pass other values, so an absent entry is ignored rather than reported.
            if (flag == 204) {
               throw new IllegalStateException();
            }
            return;
         }

         // The array shifts first, then unlinkNode drops the keys; with flag 8 that throws if the
         // name is no longer mapped, after the array has already changed.
         removeNodeAt(this, index, (byte)0);
         this.unlinkNode(node, (byte)8);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bx(").append(')').toString());
      }
   }

   public final void sortWithDefault() {
      // Only the live prefix is sorted; with no comparator the entries must be Comparable, and any
      // index read earlier may point elsewhere afterwards.
      if (null == this.comparator) {
         Arrays.sort(this.nodes, 0, 248578769 * this.size);
      } else {
         Arrays.sort(this.nodes, 0, 248578769 * this.size, this.comparator);
      }
   }

   NameEntry getPrimary(NameNode key, byte flag) {
      try {
         // Callers pass negative flags, so a key failing the check gets null instead of
         // IllegalStateException.
         if (!key.hasNormalizedFlag(-712242704)) {
            if (flag >= 8) {
               throw new IllegalStateException();
            }
            return null;
         }
         return (NameEntry)this.primaryMap.get(key);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bw(").append(')').toString());
      }
   }

   public final void sortByOrder() {
      // Same sort as sortWithDefault.
      if (null == this.comparator) {
         Arrays.sort(this.nodes, 0, 248578769 * this.size);
      } else {
         Arrays.sort(this.nodes, 0, 248578769 * this.size, this.comparator);
      }
   }

   /**
    * A miss on the name falls back to the prevName index and may return null; nothing is added.
    */
   public NameEntry findNodeChecked(NameNode name, int flag) {
      try {
         NameEntry entry = this.getPrimary(name, (byte)-46);
         if (null != entry) {
            // A hit throws unless flag is below -176352562, so the entry comes back only to
            // callers passing such a value.
            if (flag >= -176352562) {
               throw new IllegalStateException();
            }
            return entry;
         } else {
            return lookupNode(this, name, -1392046476);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bg(").append(')').toString());
      }
   }

   final int indexOfNode(NameEntry node) {
      // Identity scan over the live prefix, returning -1 when the node is absent.
      for (int i = 0; i < 248578769 * this.size; i++) {
         if (node == this.nodes[i]) {
            return i;
         }
      }

      return -1;
   }

   NameEntry addWithKeys(NameNode primaryName, NameNode secondaryName) {
      // Same steps as addKeyed: duplicate check, allocate, set names, append, index; no
      // onEntryAdded.
      if (this.getPrimary(primaryName, (byte)-68) != null) {
         throw new IllegalStateException();
      } else {
         NameEntry entry = this.allocNode((short)256);
         entry.initNames(primaryName, secondaryName, -1312719213);
         pushNodeStatic(this, entry, (byte)0);
         putNode(this, entry, 1718302829);
         return entry;
      }
   }

   public static void pushNodeStatic(KeyedNodeTable table, NameEntry entry, byte flag) {
      if (table == null) {
         table.appendNode(entry, flag);
      }
      try {
         // No room check: pushing past the end of nodes fails with an
         // ArrayIndexOutOfBoundsException that is wrapped.
         table.nodes[248578769 * (table.size -= 1294428623) - 1] = entry;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bn(").append(')').toString());
      }
   }

   @Override
   public int getSize() {
      // Returns the capacity, not the number of entries; getCount gives the latter.
      return -565681157 * this.capacity;
   }

   public final boolean removeNodeByKey(NameNode key) {
      // Looks up by name only, so an entry reachable just through its prevName is not removed.
      NameEntry entry = this.getPrimary(key, (byte)-37);
      if (entry == null) {
         return false;
      } else {
         this.removeNode(entry, (short)-160);
         return true;
      }
   }

   public final void removeComparator() {
      // Same as clearComparator.
      this.comparator = null;
   }

   public final void dropComparator() {
      // Same as clearComparator.
      this.comparator = null;
   }

   public boolean containsAnyKey(NameNode key) {
      // Same test as hasKey, without wrapping.
      return !key.hasNormalizedFlag(640993412) ? false : this.primaryMap.containsKey(key) || this.secondaryMap.containsKey(key);
   }

   public final boolean removeIfPresent(NameNode key) {
      // Removal goes through removeNode, which runs the change hook before shifting the array.
      NameEntry entry = this.getPrimary(key, (byte)-99);
      if (entry == null) {
         return false;
      } else {
         this.removeNode(entry, (short)-8767);
         return true;
      }
   }

   abstract NameEntry[] allocNodes(int count, byte flag);

   public static NameEntry fetchNode(KeyedNodeTable table, int index, byte flag) {
      if (table == null) {
         return table.getNodeChecked(index, flag);
      }
      // Reads succeed only when flag is above 73; a negative index ends in
      // ArrayIndexOutOfBoundsException, wrapped.
      try {
         if (index >= 0) {
            if (flag <= 73) {
               throw new IllegalStateException();
            }
            if (index < 248578769 * table.size) {
               return table.nodes[index];
            }
            if (flag <= 73) {
               throw new IllegalStateException();
            }
         }
         throw new ArrayIndexOutOfBoundsException(index);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.be(").append(')').toString());
      }
   }

   public static NameEntry insertUnique(KeyedNodeTable table, NameNode name, NameNode altName) {
      if (table == null) {
         table.getSecondary(name);
      }
      // Duplicate names throw; the entry is appended and indexed, but onEntryAdded is not run.
      if (table.getPrimary(name, (byte)-74) != null) {
         throw new IllegalStateException();
      } else {
         NameEntry entry = table.allocNode((short)256);
         entry.initNames(name, altName, -1312719213);
         pushNodeStatic(table, entry, (byte)0);
         putNode(table, entry, -1331973680);
         return entry;
      }
   }

   public static NameEntry insertNode(KeyedNodeTable table, NameNode primaryName, NameNode secondaryName, int flag) {
      if (table == null) {
         table.addNodeKeyed(primaryName, primaryName, flag);
      }
      try {
         // Both branches throw the same IllegalStateException, so the flag does not change the
         // duplicate handling.
         if (table.getPrimary(primaryName, (byte)-47) != null) {
            if (flag == -1447039751) {
               throw new IllegalStateException();
            } else {
               throw new IllegalStateException();
            }
         } else {
            // The array receives the entry before putNode indexes it, and the hook runs last, once
            // the entry can be found.
            NameEntry entry = table.allocNode((short)256);
            entry.initNames(primaryName, secondaryName, -1312719213);
            pushNodeStatic(table, entry, (byte)0);
            putNode(table, entry, -274678717);
            table.notifyEntryAdded(primaryName, secondaryName);
            return entry;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bf(").append(')').toString());
      }
   }

   public void notifyEntryAdded(NameNode primaryName, NameNode secondaryName) {
      // Forwards to the onEntryAdded hook, which only insertNode and addNodeKeyed call.
      this.onEntryAdded(primaryName, secondaryName);
   }

   public void clearEntries() {
      // Same reset as clearNodes.
      this.size = 0;
      Arrays.fill(this.nodes, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   final int indexOf(NameEntry node) {
      // Identity scan, same as indexOfNode.
      for (int i = 0; i < 248578769 * this.size; i++) {
         if (node == this.nodes[i]) {
            return i;
         }
      }

      return -1;
   }

   public final void setComparator(Comparator other, short flag) {
      try {
         // When no comparator is set, flag must be 255 or IllegalStateException is thrown.
         if (null == this.comparator) {
            if (flag != 255) {
               throw new IllegalStateException();
            }
            this.comparator = other;
         } else if (this.comparator instanceof ComparatorHolder) {
            if (flag != 255) {
               throw new IllegalStateException();
            }
            ((ComparatorHolder)this.comparator).appendComparator(other, -1490951377);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.ck(").append(')').toString());
      }
   }

   public static NameEntry lookupByKey(KeyedNodeTable table, NameNode key) {
      if (table == null) {
         table.clearComparator();
      }
      // Consults only the prevName map.
      return !key.hasNormalizedFlag(1381137326) ? null : (NameEntry)table.secondaryMap.get(key);
   }

   public static void sortNodes(KeyedNodeTable table) {
      // Static form of sortWithDefault, sorting only the live prefix.
      if (null == table.comparator) {
         Arrays.sort(table.nodes, 0, 248578769 * table.size);
      } else {
         Arrays.sort(table.nodes, 0, 248578769 * table.size, table.comparator);
      }
   }

   public final boolean removeByKey(NameNode key, int flag) {
      try {
         // A name-map miss returns false and leaves everything as it was.
         NameEntry entry = this.getPrimary(key, (byte)-34);
         if (entry == null) {
            return false;
         } else {
            this.removeNode(entry, (short)21114);
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bi(").append(')').toString());
      }
   }

   /**
    * null means natural ordering; once set, a plain comparator can only be replaced after one of
    * the clear methods.
    */
   Comparator comparator = null;

   NameEntry addNewNode(NameNode key) {
      // Inserts with no prevName and runs onEntryAdded.
      return insertNode(this, key, null, 812334535);
   }

   NameEntry getAltKey(NameNode key) {
      // prevName-map lookup, same as getSecondary.
      return !key.hasNormalizedFlag(-533659261) ? null : (NameEntry)this.secondaryMap.get(key);
   }

   public final void applyComparator(Comparator comparator) {
      // Same chaining rule as setComparator, without the flag check.
      if (null == this.comparator) {
         this.comparator = comparator;
      } else if (this.comparator instanceof ComparatorHolder) {
         ((ComparatorHolder)this.comparator).appendComparator(comparator, -1490951377);
      }
   }

   public final void chainComparator(Comparator other) {
      // Same as applyComparator.
      if (null == this.comparator) {
         this.comparator = other;
      } else if (this.comparator instanceof ComparatorHolder) {
         ((ComparatorHolder)this.comparator).appendComparator(other, -1490951377);
      }
   }

   public final void sortWithComparator(int flag) {
      try {
         // With no comparator set, a flag of 304122790 or more skips the sort entirely.
         if (null == this.comparator) {
            if (flag >= 304122790) {
               return;
            }
            Arrays.sort(this.nodes, 0, 248578769 * this.size);
         } else {
            Arrays.sort(this.nodes, 0, 248578769 * this.size, this.comparator);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bz(").append(')').toString());
      }
   }

   public static NameEntry lookupNode(KeyedNodeTable table, NameNode key, int flag) {
      if (table == null) {
         return table.getFromPrimary(key, flag);
      }
      try {
         // Consults only the prevName map; getNode and findNode call it after a name-map miss.
         return !key.hasNormalizedFlag(-1173268813) ? null : (NameEntry)table.secondaryMap.get(key);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bp(").append(')').toString());
      }
   }

   KeyedNodeTable(int cap) {
      // Both maps start with cap / 8 as initial capacity, for example 25 when cap is 200; HashMap
      // grows them as entries arrive.
      this.capacity = cap * 962277171;
      this.nodes = this.allocNodes(cap, (byte)118);
      primaryMap = new HashMap(cap / 8);
      secondaryMap = new HashMap(cap / 8);
   }

   abstract NameEntry createEntry();

   public void onEntryAdded(NameNode primaryName, NameNode secondaryName) {
   }

   public void resetComparatorField(int flag) {
      try {
         // Same as clearComparator, with failures wrapped.
         this.comparator = null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.cn(").append(')').toString());
      }
   }

   public void resetAll() {
      // Same reset as clearNodes.
      this.size = 0;
      Arrays.fill(this.nodes, null);
      this.primaryMap.clear();
      this.secondaryMap.clear();
   }

   public final NameEntry getNodeChecked(int index, byte flag) {
      try {
         // Same rule as fetchNode: flag must exceed 73 for any index at or above 0.
         if (index >= 0) {
            if (flag <= 73) {
               throw new IllegalStateException();
            }
            if (index < 248578769 * this.size) {
               return this.nodes[index];
            }
            if (flag <= 73) {
               throw new IllegalStateException();
            }
         }
         throw new ArrayIndexOutOfBoundsException(index);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.be(").append(')').toString());
      }
   }

   NameEntry addNodeKeyed(NameNode primaryName, NameNode secondaryName, int flag) {
      try {
         // Same insert as insertNode, ending with the onEntryAdded hook.
         if (this.getPrimary(primaryName, (byte)-47) != null) {
            if (flag == -1447039751) {
               throw new IllegalStateException();
            } else {
               throw new IllegalStateException();
            }
         } else {
            NameEntry node = this.allocNode((short)256);
            node.initNames(primaryName, secondaryName, -1312719213);
            pushNodeStatic(this, node, (byte)0);
            putNode(this, node, -274678717);
            this.notifyEntryAdded(primaryName, secondaryName);
            return node;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bf(").append(')').toString());
      }
   }

   abstract NameEntry newEntry();

   final int findIndex(NameEntry node, int flag) {
      try {
         // A flag of 1803639348 or more throws on the first loop pass; smaller flags give an
         // identity scan returning -1 on a miss.
         for (int i = 0; i < 248578769 * this.size; i++) {
            if (flag >= 1803639348) {
               throw new IllegalStateException();
            }

            if (node == this.nodes[i]) {
               if (flag >= 1803639348) {
                  throw new IllegalStateException();
               }

               return i;
            }
         }

         return -1;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.ba(").append(')').toString());
      }
   }

   /**
    * The only factory the insert paths use; each passes 256 and sets the returned entry's names
    * itself.
    */
   abstract NameEntry allocNode(short flag);

   public int usedCount(int flag) {
      try {
         // Same product as getCount, with failures wrapped.
         return 248578769 * this.size;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, new StringBuilder().append("tv.bl(").append(')').toString());
      }
   }
}
