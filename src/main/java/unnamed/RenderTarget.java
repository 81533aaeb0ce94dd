package unnamed;

/**
 * What a Drawable is measured and drawn against.
 */
public class RenderTarget {
}
