package unnamed;

/**
 * The paint of one scene tile: the RGB colour its quad is filled with.
 */
public class TileShape {
	/**
	 * This is plain RGB, not the packed hue, saturation and lightness that textures carry.
	 */
	int color;
}
