package unnamed;

/**
 * Loads the groups and files of one cache archive.
 */
public class ArchiveLoader {
}
