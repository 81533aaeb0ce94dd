package unnamed;

/**
 * A world-map record that fills a whole 64 by 64 region from one source region.
 */
public class Landscape extends Record {

	/**
	 * Passes everything to Record; a landscape adds no fields.
	 */
	Landscape(int groupId, int regionX, int regionY, int plane) {
		super(groupId, regionX, regionY, plane);
	}
}
