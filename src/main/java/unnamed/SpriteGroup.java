package unnamed;

/**
 * The sprites of the minimap's frame, loaded together.
 */
public class SpriteGroup {
}
