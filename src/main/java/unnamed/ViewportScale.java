package unnamed;

/**
 * The scale the scene is projected with.
 */
public class ViewportScale {
	static int scale;
}
