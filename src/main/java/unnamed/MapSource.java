package unnamed;

/**
 * What the world map draws from.
 */
public interface MapSource {
}
