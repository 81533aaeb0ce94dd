package unnamed;

/**
 * Names kept for sorting by name.
 */
public class NameCache {
}
