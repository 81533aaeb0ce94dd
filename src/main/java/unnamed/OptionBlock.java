/*
 * Holds five on/off option bits and an optional string table, with lookups that never fail on a
 * bad index. The flag, version and cursor fields are stored multiplied by a constant, and each
 * reader multiplies by another constant, so set and read these fields only through these methods.
 * Several checks come in a plain form and a checked form. The checked forms take an extra guard or
 * mode argument and throw IllegalStateException when that argument is outside the value they
 * accept. Any RuntimeException they raise is wrapped through ExceptionWrapper with a tag string.
 * computeAngle and clearCaches are static helpers that use no instance state.
 */
package unnamed;

public final class OptionBlock extends LinkedNode {

  int version;
  int capacity;
  int offsetX;
  int offsetY;
  int stride;
  int depth;
  int lastIndex;
  int lastValue;
  static final int radix = 31;
  public static ArchiveLoader cache;
  int scale;
  int limit;
  int cursor = 0;
  int mask;
  int bits;
  /**
   * Option bits 0 to 4 are kept in scaled form: writers store value * -1086597825, and every
   * reader multiplies by -1024681281 before masking.
   */
  int flags;
  /**
   * The loc type of the pending spawn; read * 2078643907.
   */
  int type;
  static long timestamp;
  /**
   * A null table means there are no entries, and a single null slot is treated as absent by the
   * hasEntry checks.
   */
  String[] entries;
  public static final int tableSize = 1009;
  static final int offsetSeed = 23;

  /**
   * Indices 0 to 4 test the matching bit of the unscaled flags; for example, index 2 tests mask 4.
   * Any other index, negative or above 4, returns true.
   */
  boolean isOptionOn(int index) {
    if (index >= 0 && index <= 4) return 0 != (flags * -1024681281 & 1 << index);
    return true;
  }

  /**
   * Replaces all five bits at once, so a caller changing one option must first combine it with the
   * current bits.
   */
  public static void setFlags(OptionBlock block, int value) {
    if (block == null) block.getVersion();
    block.flags = -1086597825 * value;
  }

  void storeFlags(int value, int guard) {
    try {
      flags = -1086597825 * value;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ac(" + ')');
    }
  }

  /**
   * True only when the table exists, the index is in range and that slot is non-null; a bad index
   * gives false rather than an exception.
   */
  boolean hasEntryIn(int index) {
    return null != entries
        ? index >= 0 && index < entries.length && null != entries[index]
        : false;
  }

  /**
   * Mode must be 67 for every check after the table is found non-null. With a null table it
   * returns false without looking at mode, and a wrong mode raises IllegalStateException, which
   * the catch wraps.
   */
  boolean hasEntryChecked(int index, byte mode) {
    try {
      if (null != entries)
        if (mode != 67) throw new IllegalStateException();
        else if (index >= 0)
          if (mode != 67) throw new IllegalStateException();
          else if (index < entries.length)
            if (mode != 67) throw new IllegalStateException();
            else if (null != entries[index])
              if (mode != 67) throw new IllegalStateException();
              else return true;
      return false;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.af(" + ')');
    }
  }

  /**
   * New blocks start with a fixed scaled version and flag set, not with zero.
   */
  OptionBlock() {
    version = -951166573;
    flags = 675205793;
  }

  void setEntries(String[] entries) {
    this.entries = entries;
  }

  /**
   * For a negative index it returns true without testing the guard. Otherwise the guard must
   * exceed 1703000188 before anything else is checked, and isOptionSet passes 1979924014. An index
   * above 4 returns true, and a clear bit returns false.
   */
  boolean isFlagOnChecked(int index, int guard) {
    try {
      if (index >= 0)
        if (guard <= 1703000188) throw new IllegalStateException();
        else if (index <= 4)
          if (0 != (flags * -1024681281 & 1 << index))
            if (guard <= 1703000188) throw new IllegalStateException();
            else return true;
          else return false;
      return true;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ah(" + ')');
    }
  }

  /**
   * Cursor is stored scaled by this multiplier, as the flag and version fields are.
   */
  public void setCursor(int value) {
    cursor = value * -651145003;
  }

  boolean isFlagOn(int index) {
    if (index >= 0 && index <= 4) return 0 != (flags * -1024681281 & 1 << index);
    return true;
  }

  boolean isFlagEnabled(int index) {
    if (index >= 0 && index <= 4) return 0 != (flags * -1024681281 & 1 << index);
    return true;
  }

  boolean isExtendedFlagOn(int index) {
    if (index >= 0 && index <= 4) return 0 != (flags * -1024681281 & 1 << index);
    return true;
  }

  void setEntriesChecked(String[] entries, byte mode) {
    try {
      this.entries = entries;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ax(" + ')');
    }
  }

  public String getEntry(int index) {
    return getEntryFrom(this, index, 401752975);
  }

  /**
   * Returns null for a missing table or an out-of-range index. Once the table is non-null, the
   * guard must be above -1731995523 or IllegalStateException is thrown; getEntry supplies
   * 401752975.
   */
  public static String getEntryFrom(OptionBlock block, int index, int guard) {
    if (block == null) return block.getEntryChecked(index, index);
    try {
      if (null != block.entries)
        if (guard <= -1731995523) throw new IllegalStateException();
        else if (index >= 0)
          if (guard <= -1731995523) throw new IllegalStateException();
          else if (index < block.entries.length)
            if (guard <= -1731995523) throw new IllegalStateException();
            else return block.entries[index];
      return null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ao(" + ')');
    }
  }

  boolean hasEntry(int index) {
    return null != entries
        ? index >= 0 && index < entries.length && null != entries[index]
        : false;
  }

  String getEntryOrNull(int index) {
    if (null != entries && index >= 0 && index < entries.length) return entries[index];
    return null;
  }

  public boolean isOptionSet(int index) {
    return isFlagOnChecked(index, 1979924014);
  }

  String getEntryQuiet(int index) {
    if (null != entries && index >= 0 && index < entries.length) return entries[index];
    return null;
  }

  /**
   * Clears the three caches in order, so a failure in one leaves the later ones uncleared, and
   * that exception is wrapped.
   */
  public static void clearCaches(int index) {
    try {
      CacheRegistry.firstCache.clear();
      CacheRegistry.secondCache.clear();
      CacheRegistry.thirdCache.clear();
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ah(" + ')');
    }
  }

  public int getVersion() {
    return version * -1539026075;
  }

  // Maps atan2 onto a 14-bit angle (16384 units per full turn).
  public static int computeAngle(int x, int y, int unused) {
    try {
      // The factor is 16384 / (2 pi), so atan2(1, 0) = pi / 2 rounds to 4096. Negative results
      // wrap through the mask: atan2(-1, 0) gives -4096 & 16383 = 12288. The first argument, x, is
      // the one passed as atan2's y term.
      return (int) Math.round(Math.atan2(x, y) * 2607.5945876176133) & 16383;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ax(" + ')');
    }
  }

  /**
   * Instance form of getEntryFrom with the same guard threshold; it returns null, not an
   * exception, for a null table or an out-of-range index.
   */
  String getEntryChecked(int index, int guard) {
    try {
      if (null != entries)
        if (guard <= -1731995523) throw new IllegalStateException();
        else if (index >= 0)
          if (guard <= -1731995523) throw new IllegalStateException();
          else if (index < entries.length)
            if (guard <= -1731995523) throw new IllegalStateException();
            else return entries[index];
      return null;
    } catch (RuntimeException e) {
      throw ExceptionWrapper.wrapException(e, "cj.ao(" + ')');
    }
  }
}
