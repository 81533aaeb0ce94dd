/*
 * Orders items by an integer sortKey that is read back through a fixed multiplier. Each comparison
 * override takes a NameEntry or Object, casts it to SortKeyItem and delegates to compareKeys, so a
 * non-SortKeyItem argument ends as a wrapped ClassCastException. It also holds a quicksort that
 * sorts a String array with a parallel long array, and a helper that picks a random frame and
 * offset for a handler.
 */
package unnamed;

import net.runelite.api.Ignore;

public class SortKeyItem extends NameEntry implements Ignore
{
	
	static final int SLOT_COUNT;
	
	static
	{
		SLOT_COUNT = 24;
	}
	
	int sortKey;
	
	/**
	 * Returns this key minus the other key, so a positive result places this item after the other;
	 * the magic argument is not read.
	 */
	int compareKeys(SortKeyItem other, int magic)
	{
		try
		{
			return (sortKey * -488015107) - (other.sortKey * -488015107);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tx.ac(" + ')');
		}
	}
	
	public static int compareByKey(SortKeyItem a, SortKeyItem b)
	{
		return (a.sortKey * -488015107) - (b.sortKey * -488015107);
	}
	
	public static final int PRIORITY_LEVEL;
	
	static
	{
		PRIORITY_LEVEL = 6;
	}
	
	/**
	 * Sorts keys[lo..hi] in place and applies every swap to values as well, so each long stays
	 * paired with its string. A magic value at or above the threshold throws; the recursive calls
	 * pass values below it.
	 */
	public static void quickSortPairs(final String[] keys, final long[] values, final int lo, final int hi, int magic)
	{
		try
		{
			if (lo < hi)
			{
				if (magic >= -1082795221)
					throw new IllegalStateException();
				// The middle element is the pivot and is parked at hi during partitioning; e.g.
				// [c, a, b] becomes [c, b, a], then ends as [a, b, c].
				final int mid = (hi + lo) / 2;
				int store = lo;
				String pivot = keys[mid];
				keys[mid] = keys[hi];
				keys[hi] = pivot;
				long pivotValue = values[mid];
				values[mid] = values[hi];
				values[hi] = pivotValue;
				for (int j = lo; j < hi; ++j)
				{
					if (magic >= -1082795221)
						return;
					// Null keys stay right of the pivot, and a null pivot moves every element
					// left. A key equal to the pivot moves left at odd j and stays right at even
					// j, which spreads duplicates over both halves.
					if (pivot != null && (magic >= -1082795221 || (keys[j] == null || keys[j].compareTo(pivot) >= (j & 1))))
					{
						if (magic >= -1082795221)
							throw new IllegalStateException();
					}
					else
					{
						String tmp = keys[j];
						keys[j] = keys[store];
						keys[store] = tmp;
						long tmpValue = values[j];
						values[j] = values[store];
						values[store++] = tmpValue;
					}
				}
				// Puts the pivot at store, between the smaller keys and the rest, and excludes it
				// from both recursive calls.
				keys[hi] = keys[store];
				keys[store] = pivot;
				values[hi] = values[store];
				values[store] = pivotValue;
				quickSortPairs(keys, values, lo, store - 1, -1913714178);
				quickSortPairs(keys, values, 1 + store, hi, -1202171201);
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tx.af(" + ')');
		}
	}
	
	int keyDelta(SortKeyItem other)
	{
		return (sortKey * -985243312) - (other.sortKey * 908467462);
	}
	
	@Override
	public int compareName(NameEntry node, int magic)
	{
		try
		{
			return compareKeys((SortKeyItem) node, 1003329757);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tx.ax(" + ')');
		}
	}
	
	@Override
	public int compareTo(Object o)
	{
		try
		{
			return compareKeys((SortKeyItem) o, -1725671298);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tx.compareTo(" + ')');
		}
	}
	
	@Override
	public int compareNameC(Object o)
	{
		return compareKeys((SortKeyItem) o, 2026182685);
	}
	
	@Override
	public int compareNameA(Object o)
	{
		return compareKeys((SortKeyItem) o, -562376907);
	}
	
	SortKeyItem()
	{
	}
	
	@Override
	public int compareNodes(NameEntry node)
	{
		return compareKeys((SortKeyItem) node, 1800347995);
	}
	
	@Override
	public int compareNameB(Object o)
	{
		return compareKeys((SortKeyItem) o, -571973724);
	}
	
	int compareKeyLeft(SortKeyItem other)
	{
		return (sortKey * 1573690051) - (other.sortKey * 643216265);
	}
	
	int compareKeyRight(SortKeyItem other)
	{
		return (sortKey * -1662064874) - (other.sortKey * -488015107);
	}
	
	int compareKeyPlain(SortKeyItem other)
	{
		return (sortKey * -488015107) - (other.sortKey * -488015107);
	}
	
	/**
	 * With the node's Maya flag off, picks a random frame and a random offset below that frame's
	 * length; with it on, picks a random index below the node's total offset and leaves offset
	 * unchanged. Both results are stored multiplied by fixed constants, and nothing happens when
	 * the handler has no node.
	 */
	public static void randomize(InteractionHandler handler)
	{
		if (null != handler.node)
		{
			if (!PathNode.isMayaEnabled(handler.node, 2094912464))
			{
				int frame = (int) (Math.random() * (double) handler.node.frames.length);
				handler.index = frame * 2004949203;
				handler.offset = (int) (Math.random() * (double) handler.node.frameLengths[frame]) * -365931097;
			}
			else
				handler.index = (int) (Math.random() * (double) handler.node.getTotalOffset(-1235425709)) * 2004949203;
		}
	}
	
	@Override
	public int compareNodesAlt(NameEntry node)
	{
		return compareKeys((SortKeyItem) node, -1247343935);
	}
	
	int compareKeyScaled(SortKeyItem other)
	{
		return (sortKey * -104280349) - (other.sortKey * -488015107);
	}
}
