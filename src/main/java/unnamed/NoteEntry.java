package unnamed;

/**
 * A sample waiting to be decoded by the music loader thread; time is the track time at which the
 * sample's program first sounds, so that samples needed sooner are decoded first.
 */
public class NoteEntry {

	/**
	 * A smaller time sorts first in NoteEntryComparator, so that sample is decoded sooner.
	 */
	final int time;
	final SharedHandle handle;

	NoteEntry(int time, SharedHandle handle) {
		this.time = time;
		this.handle = handle;
	}
}
