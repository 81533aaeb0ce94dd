package unnamed;

/**
 * A list of file entries: the first count slots of entries are in use.
 */
public class FileIndex {

	FileEntry[] entries;
	int count;

	FileIndex(int capacity) {
		this.entries = new FileEntry[capacity];
	}

	/**
	 * Throws when the count runs past the slots.
	 */
	void verify() {
		// count may equal entries.length, meaning every slot is used. A negative count, or one
		// above the length, throws.
		if (this.count < 0 || this.count > this.entries.length) {
			throw new IllegalStateException();
		}
	}

	static int getCount(FileIndex index, byte guard) {
		return index.count;
	}
}
