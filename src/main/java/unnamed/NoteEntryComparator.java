package unnamed;

import java.util.Comparator;

/**
 * Orders waiting samples by the time they are first needed, earliest first.
 */
public class NoteEntryComparator implements Comparator<NoteEntry> {

	@Override
	public int compare(NoteEntry a, NoteEntry b) {
		// Equal times compare as 0, leaving their order to the queue.
		return Integer.compare(a.time, b.time);
	}
}
