package unnamed;

/**
 * Loads the minimap's sprites from the sprite archive.
 */
public class SpriteLoader {
}
