/*
 * Declares an iterable collection addressed by index, for inserting, setting and appending items
 * and for reading or counting ints by position or id.
 */
package unnamed;

public interface IndexedList extends Iterable {

	void insert(int index, Object item, int flags);

	int getIntAt(int index);

	void set(int index, Object item);

	int indexOfRange(int start, int end);

	void append2(int flags, Object item);

	int lookupInt(int id);

	int countOf(int itemId);

	void addAt(int index, Object item);
}
