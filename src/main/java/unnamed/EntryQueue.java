package unnamed;

/**
 * Entries waiting their turn, oldest first.
 */
public class EntryQueue extends NodeDeque {
}
