/*
 * Keeps a short list of timed entries, each with a start time, a duration and x, y, z values, kept
 * to at most four entries. The add methods walk the whole list. They update an entry in place when
 * its time matches exactly, or they link in a new entry and drop the head entry once the list is
 * full. The poll methods take a current time, discard every entry that an equal-or-earlier later
 * entry supersedes, and return the last entry that has started if it has not yet expired. Expiry
 * adds the entry's duration and the window from the shared context to its start time.
 */
package unnamed;

public class TimedQueue extends LinkedNode {
   	/**
   	 * Supplies the window term that every poll method adds when deciding whether an entry is still
   	 * live.
   	 */
   	Defaults context;
   	/* Linked list of TimedEntry objects */
   	LinkedNodeSet entries = new LinkedNodeSet();
    public static final int MAX_SIZE = 82;
    // Maximum number of TimedEntry objects kept
    static final int MAX_COUNT = 4;

   
   	/**
   	 * Returns the latest entry whose time is at or before the given time, discarding the entries
   	 * passed over, or null if none has started or it has expired.
   	 */
   	TimedEntry pollOverdue(int time) {
		TimedEntry first = (TimedEntry) entries.pollFirst();
		// On an empty list, or when even the head entry starts after the given time, nothing is
		// discarded.
		if (first == null || -182598485 * first.time > time) {
			return null;
		}
		
		// Each step replaces first with the following entry while that entry has also started, so
		// only the last started entry survives the loop.
		for (TimedEntry next = (TimedEntry) LinkedNodeSet.stepCursorIn(this.entries); next != null && -182598485 * next.time <= time; next = (TimedEntry) LinkedNodeSet.stepCursorIn(this.entries)) {
			first.discard();
			first = next;
		}
		
		// The entry stays live while its time plus its duration term plus the context window term
		// is still past the given time; otherwise it is discarded too and null is returned.
		if(first.duration * 1987724587 + -182598485 * first.time + -1264004329 * context.window > time) {
			return first;
		} else {
			first.discard();
			return null;
		}
	}

	/**
	 * Follows the same add-or-update rules as addEntry, with guard checks inside the walk and
	 * failures rethrown through the wrapper.
	 */
	void insert(int time, int x, int y, int z, int guard) {
		try {
			TimedEntry preceding = null;
			int entryCount = 0;

			for (TimedEntry entry = (TimedEntry) entries.pollFirst(); entry != null; entry = (TimedEntry) LinkedNodeSet.stepCursorIn(entries)) {
				if(guard <= 696058557) {
					throw new IllegalStateException();
				}
				entryCount++;
				// An exact time match overwrites the existing entry's values in place, so the list
				// never holds two entries with the same time.
				if (time == entry.time * -182598485) {
					if(guard <= 696058557) {
						return;
					}
					entry.update(time, x, y, z, -334970809);
					return;
				}

				// Because the walk continues to the end, preceding ends as the last entry in list
				// order whose time is at or before the new time.
				if (-182598485 * entry.time <= time) {
					if(guard <= 696058557) {
						throw new IllegalStateException();
					}
					preceding = entry;
				}
			}

			// When no entry is at or before the new time, the entry is appended only while fewer
			// than MAX_COUNT entries exist; otherwise it is silently dropped.
			if (preceding == null) {
				if(guard <= 696058557) {
					return;
				}
				if (entryCount < MAX_COUNT) {
					entries.linkAtEnd(new TimedEntry(time, x, y, z));
				}
			} else {
				LinkedNodeSet.linkBefore(new TimedEntry(time, x, y, z), preceding);

				// entryCount was counted before the new entry was linked, so a full list grows to
				// five and then loses its head entry, keeping the total at four.
				if (entryCount >= MAX_COUNT) {
					if(guard <= 696058557) {
						throw new IllegalStateException();
					}
					entries.pollFirst().discard();
				}
			}
		} catch (RuntimeException e) {
			// Any runtime failure is rethrown wrapped with a label naming this method.
			throw ExceptionWrapper.wrapException(e, "do.ac(" + ')');
		}
	}

    public Defaults getContext()
    {
        return context;
    }

    /**
     * The fixed guard passed here is below the threshold that takeEntryAt checks against, so none
     * of its guard throws fire.
     */
    public TimedEntry getEntryAt(int time) {
        return takeEntryAt(time, -2014718822);
    }
   
   	TimedQueue(Defaults configContext) {
        context = configContext;
	    }
   
   	/**
   	 * For example, with entries at 10, 20, 30 and 40, adding 25 sets preceding to 20, links the
   	 * new entry and then discards the head, leaving four entries. Adding 5 finds no preceding
   	 * entry and a full list, so nothing changes.
   	 */
   	void addEntry(int time, int x, int y, int z) {
		TimedEntry preceding = null;
		int entryCount = 0;

		for (TimedEntry entry = (TimedEntry) entries.pollFirst(); entry != null; entry = (TimedEntry) LinkedNodeSet.stepCursorIn(entries)) {
			entryCount++;
			if (time == entry.time * -182598485) {
				entry.update(time, x, y, z, -1841453933);
				return;
			}

			if (-182598485 * entry.time <= time) {
				preceding = entry;
			}
		}

		if (preceding == null) {
			if (entryCount < MAX_COUNT) {
				entries.linkAtEnd(new TimedEntry(time, x, y, z));
			}
		} else {
			LinkedNodeSet.linkBefore(new TimedEntry(time, x, y, z), preceding);

			if (entryCount >= MAX_COUNT) {
				entries.pollFirst().discard();
			}
		}
   	}
    
    /**
     * Inserts entry in queue based on time
     */
   	void addOrdered(int time, int x, int y, int z) {
		// Applies the same walk, update and trimming rules as addEntry, with the cursor advanced
		// at the end of the while body.
		TimedEntry preceding = null;
		int entryCount = 0;

                TimedEntry entry = (TimedEntry) entries.pollFirst();
		while (entry != null) { 	
			entryCount++;
			if (time == -182598485 * entry.time)  {
				entry.update(time, x, y, z, 1630202966);
				return;
			}
			if (-182598485 * entry.time <= time) {
				preceding = entry;
			}
                    entry = (TimedEntry) LinkedNodeSet.stepCursorIn(entries);
		}

		if (preceding == null) {
			if (entryCount < MAX_COUNT) {
				entries.linkAtEnd(new TimedEntry(time, x, y, z));
			}
		} else {
			LinkedNodeSet.linkBefore(new TimedEntry(time, x, y, z), preceding); 	
			if (entryCount >= MAX_COUNT) {
				entries.pollFirst().discard();
			}
		}
   	}              

    boolean isEmpty() {
	    // Reports whether the underlying node set holds no nodes.
	    return this.entries.hasNoNodes();
	}

     /** Retrieves TimedEntry Object from 'entries'
     **/
   	TimedEntry takeEntryAt(int time, int guard) {
		// Applies the same catch-up and expiry logic as pollOverdue, but breaks out at the first
		// entry that starts later instead of testing in the loop condition.
		try {
    	
	    TimedEntry current = (TimedEntry) entries.pollFirst();
	    if (current == null)
	    {
	    	return null;
	    }
	    if (current.time * -182598485 > time)
	    {
	    	if(guard >= -1008054943) {
				throw new IllegalStateException();
			}
	    	return null;
	    }

	    for (TimedEntry next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries); next != null; next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries)) {
	    	if(guard >= -1008054943) {
				throw new IllegalStateException();
			}
	    	if (-182598485 * next.time > time) {
	    		break;
	    	}

	    	if(guard >= -1008054943) {
				throw new IllegalStateException();
			}
	    	current.discard();
	    	current = next;
	    }
    
	    if (current.duration * 1987724587 + current.time * -182598485 + -1264004329 * context.window > time) {
	    	if(guard >= -1008054943) {
				throw new IllegalStateException();
			}
	    	return current;
	    }
    
	    current.discard();
	    return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "do.ax(" + ')');
		}
	}
   
   	/**
   	 * Returns the same result as pollOverdue: the last started, unexpired entry, with superseded
   	 * or expired entries discarded along the way.
   	 */
   	TimedEntry pollDue(int time) {
		TimedEntry current = (TimedEntry) entries.pollFirst();
		if (current == null || current.time * -182598485 > time)
		{
			return null;
		}

		for (TimedEntry next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries); next != null; next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries)) {
			if (-182598485 * next.time > time)
			{
				break;
			}

			current.discard();
			current = next;
		}
	    
		if (current.duration * 1987724587 + current.time * -182598485 + -1264004329 * context.window > time) {
			return current;
		} else {
			current.discard();
			return null;
		}
	}
   
   	/**
   	 * Same logic as pollDue; each call discards the entries it passes.
   	 */
   	TimedEntry pollReady(int time) {
		TimedEntry current = (TimedEntry) entries.pollFirst();
		if (current == null || current.time * -182598485 > time)
		{
			return null;
		}

		for (TimedEntry next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries); next != null; next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries)) {
			if (-182598485 * next.time > time)
			{
				break;
			}

			current.discard();
			current = next;
		}
	    
		if (current.duration * 1987724587 + current.time * -182598485 + -1264004329 * context.window > time) {
			return current;
		} else {
			current.discard();
			return null;
		}
	}
   
   	/**
   	 * Same logic as pollDue and pollReady.
   	 */
   	TimedEntry pollEarliest(int time) {
		TimedEntry current = (TimedEntry) entries.pollFirst();
		if (current == null || current.time * -182598485 > time)
		{
			return null;
		}

		for (TimedEntry next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries); next != null; next = (TimedEntry) LinkedNodeSet.stepCursorIn(entries)) {
			if (-182598485 * next.time > time)
			{
				break;
			}

			current.discard();
			current = next;
		}

		if (current.duration * 1987724587 + current.time * -182598485 + -1264004329 * context.window > time) {
			return current;
		} else {
			current.discard();
			return null;
		}
	}
    
    /**
     * Empties the registry cache, every bucket of the registry table and the resource list, and
     * then resets the message cache counter to zero.
     */
    static void clearAll(byte b) {
        try {
            Registry.cache.clear();
            NodeHashTable.clearAllBuckets(Registry.table);
            IntrusiveList.clearList(Registry.resources);
            Messages.cacheCounter = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "do.ad(" + ')');
        }
    }
    
    
    /**
     * Generates the maximum unsigned (positive) long integer value for a given field size.
     * @param fieldSize the field size (in bits)
     * @return the largest positive (unsigned) number that can be contained in fieldSize bits
     * @throws FormattedException  for fieldSize values that cannot be accurately stored in a
     *     java long. Values > 63 will throw exception.
     */
    public static long maxUnsigned(int fieldSize, int guard ) {
        try {
            if(fieldSize > 63) {
                if(guard != 983138369) {
                    throw new IllegalStateException();
                }
                throw new FormattedException("Cannot generate max unsigned value for more than 63 bits as this is " +
                        "greater than the boundaries of a java long. Value provided: %d", new Object[]{fieldSize});
            } else {
                // Computes two to the fieldSize power minus one, for example 8 bits gives 256 - 1
                // = 255.
                return (long)Math.pow(2.0D, (double)fieldSize) - 1L;
            }
        } catch (RuntimeException e) {
            // FormattedException and the guard exception are both runtime failures here, so
            // callers receive them through the wrapper.
            throw ExceptionWrapper.wrapException(e, "do.al(" + ')');
        }
    }

    /**
     * For a non-null queue, returns whether its entry set has no nodes, so true means there is
     * nothing queued.
     */
    public static boolean hasPending(TimedQueue timedQueue, int guard) {
        if (null == timedQueue)
            return timedQueue.hasEntries(guard);
        else {
            try {
                return timedQueue.entries.hasNoNodes();
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrapException(e, "do.ah(" + ')');
            }
        }
    }

    boolean hasEntries(int guard) {
        try {
            // Asks the node set through noElements, which is a different method from the
            // hasNoNodes call used by isEmpty.
            return this.entries.noElements();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "do.ah(" + ')');
        }
    }


}
