package unnamed;

/**
 * One entry of a FileIndex.
 */
public class FileEntry {
}
