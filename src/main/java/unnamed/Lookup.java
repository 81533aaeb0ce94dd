package unnamed;

/**
 * A palette-indexed sprite.
 */
public class Lookup {
}
