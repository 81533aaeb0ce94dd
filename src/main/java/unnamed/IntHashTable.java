/*
 * Maps int keys to values. Overrides live in a lazily created HashMap of KeyedValue wrappers, and
 * any key never set falls back to a ValueSource. The map stays null until the first write, so
 * reads go straight to the fallback and iteration returns an empty iterator. The four setters
 * share one pattern: create the map if needed, then either add a new wrapper or overwrite the
 * existing wrapper's value in place. The int getters cast the stored or fallback value to Integer,
 * so a non-Integer value throws ClassCastException and a null one throws NullPointerException when
 * unboxed.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//yes, it's literally getting an integer from {int -> Object} using a HashMap
public class IntHashTable implements IndexedList
{
	/**
	 * Null until the first write; each value is a KeyedValue holding the same int it is keyed by.
	 */
	Map entries;

	/**
	 * Consulted whenever the map is null or has no entry for the key.
	 */
	final ValueSource fallback;

	/**
	 * Compares two entries according to the sort mode. Mode 1 compares by count, 2 by order, 3 by
	 * label, 4 to 7 by one boolean flag each, and any other mode by id. Every branch throws
	 * IllegalStateException unless idk is -903995842, and any RuntimeException is rewrapped by
	 * ExceptionWrapper under a tag.
	 */
	static int compareItems (ListEntry first, ListEntry second, int sort, boolean inverted, int idk)
	{
		try {
			if (sort == 1) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				int id1 = first.count * 1855698949;
				int id2 = 1855698949 * second.count;
				if (!inverted) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					// Only when not inverted, a count of -1 becomes 2001, so it compares above
					// ordinary counts: -1 against 5 gives 2001 - 5 = 1996. When inverted, -1 is
					// kept as it is and compares below them.
					if (id1 == -1) {
						id1 = 2001;
					}

					if (id2 == -1) {
						if (idk != -903995842) {
							throw new IllegalStateException();
						}

						id2 = 2001;
					}
				}

				return (id1 - id2);
			} else if (2 == sort) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				return (first.order * 27213729 - 27213729 * second.order);
			} else if (sort == 3) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				// A "-" label compares after real labels, or before them when inverted. Two "-"
				// labels tie, and all other labels use String.compareTo.
				if (first.label.equals("-")) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					if (second.label.equals("-")) {
						if (idk != -903995842) {
							throw new IllegalStateException();
						}

						return 0;
					} else {
						return inverted ? -1 : 1;
					}
				} else if (second.label.equals("-")) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					return inverted ? 1 : -1;
				} else {
					return (first.label.compareTo(second.label));
				}
			} else if (sort == 4) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				// Gives 1 when only first has the flag, -1 when only second has it, and 0 when
				// both or neither do; modes 5 to 7 follow the same rule with other flags.
				byte id2 = 0;
				if (first.hasFirstFlag((byte) 0)) {
					if (second.hasFirstFlag((byte) 0)) {
						if (idk != -903995842) {
							throw new IllegalStateException();
						}

						id2 = 0;
					} else {
						id2 = 1;
					}
				} else if (second.hasFirstFlag((byte) 0)) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					id2 = -1;
				}

				return id2;
			} else if (5 == sort) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				byte id2 = 0;
				if (ListEntry.hasSecondFlag(first, (short) 15815)) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					if (ListEntry.hasSecondFlag(second, (short) -2032)) {
						if (idk != -903995842) {
							throw new IllegalStateException();
						}

						id2 = 0;
					} else {
						id2 = 1;
					}
				} else if (ListEntry.hasSecondFlag(second, (short) -7800)) {
					id2 = -1;
				}

				return id2;
			} else if (sort == 6) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				byte id2 = 0;
				if (first.hasThirdFlag(772245234)) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					if (second.hasThirdFlag(772245234)) {
						id2 = 0;
					} else {
						id2 = 1;
					}
				} else if (second.hasThirdFlag(772245234)) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					id2 = -1;
				}

				return id2;
			} else if (7 == sort) {
				if (idk != -903995842) {
					throw new IllegalStateException();
				}

				byte id2 = 0;
				if (first.hasFourthFlag(2091940845)) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					if (second.hasFourthFlag(1850530735)) {
						id2 = 0;
					} else {
						id2 = 1;
					}
				} else if (second.hasFourthFlag(1855569536)) {
					if (idk != -903995842) {
						throw new IllegalStateException();
					}

					id2 = -1;
				}

				return id2;
			} else {
				return (672790153 * first.id - 672790153 * second.id);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wx.ay(" + ')');
		}
	}

	@Override
	public int lookupInt(int key)
	{
		if (entries != null) {
			KeyedValue kv = (KeyedValue) entries.get(key);
			if (null != kv) {
				return (Integer) kv.value;
			}
		}
		return (Integer) fallback.lookup(key, 1029882224);
	}

	@Override
	public void insert (int idx, Object value, int dummy)
	{
		try {
			if (entries == null) {
				if (dummy == -1967850753) {
					throw new IllegalStateException();
				}

				entries = new HashMap();
				entries.put(idx, new KeyedValue(idx, value));
			} else {
				KeyedValue kv = (KeyedValue) entries.get(idx);

				if (kv == null) {
					entries.put(idx, new KeyedValue(idx, value));
				} else {
					// Updates the existing wrapper in place, so anyone already holding it sees the
					// new value and the map gets no new entry.
					kv.value = value;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wx.ax(" + ')');
		}
	}

	@Override
	public Iterator iterator ()
	{
		try {
			if (entries == null) {
				return Collections.emptyList().iterator();
			}

			return (entries.values().iterator());
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wx.iterator(" + ')');
		}
	}

	public Iterator entryIterator ()
	{
		if (entries == null) {
			return Collections.emptyList().iterator();
		} else {
			return entries.values().iterator();
		}
	}

	public IntHashTable (ValueSource value)
	{
		fallback = value;
	}

	@Override
	public void addAt(int i, Object entity) {
		if (this.entries == null) {
			this.entries = new HashMap();
			this.entries.put(i, new KeyedValue(i, entity));
		}
		else
		{
			KeyedValue kv = (KeyedValue) this.entries.get(i);
			if (kv == null) {
				this.entries.put(i, new KeyedValue(i, entity));
			} else {
				kv.value = entity;
			}
		}
	}

	@Override
	public void append2(int i, Object entity) {
		if (this.entries == null) {
			this.entries = new HashMap();
			this.entries.put(i, new KeyedValue(i, entity));
		}
		else
		{
			KeyedValue kv = (KeyedValue) this.entries.get(i);
			if (kv == null) {
				this.entries.put(i, new KeyedValue(i, entity));
			} else {
				kv.value = entity;
			}
		}
	}

	@Override
	public void set(int i, Object entity) {
		if (this.entries == null) {
			this.entries = new HashMap();
			this.entries.put(i, new KeyedValue(i, entity));
		}
		else
		{
			KeyedValue kv = (KeyedValue) this.entries.get(i);
			if (kv == null) {
				this.entries.put(i, new KeyedValue(i, entity));
			} else {
				kv.value = entity;
			}
		}
	}

	@Override
	public int countOf(int i) {
		if (entries != null) {
			KeyedValue kv = (KeyedValue) entries.get(i);
			if (null != kv) {
				return (Integer) kv.value;
			}
		}
		return (Integer) fallback.lookup(i, -1906922449);
	}

	@Override
	public int getIntAt(int key) {
		if (entries == null) {
			return (Integer) fallback.lookup(key, -141635152);
		}
		KeyedValue kv = (KeyedValue) entries.get(key);
		return null == kv ? (Integer) fallback.lookup(key, -141635152) : (Integer) kv.value;
	}

	@Override
	public int indexOfRange(int i, int max) {
		try {
			if (entries == null) {
				return (Integer) fallback.lookup(i, -1157117969);
			}
			if (max != 477991478) {
				throw new IllegalStateException();
			}
			KeyedValue key = (KeyedValue) entries.get(i);
			if (null == key)
			{
				return (Integer) fallback.lookup(i, -1157117969);
			}
			if (max != 477991478) {
				throw new IllegalStateException();
			}
			return (Integer) key.value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wx.ac(" + ')');
		}
	}
}
