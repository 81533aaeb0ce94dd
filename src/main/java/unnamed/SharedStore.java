package unnamed;

/**
 * A store shared by the file and sound code; each keeps its own static reference.
 */
public class SharedStore {
}
