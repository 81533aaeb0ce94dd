package unnamed;

/**
 * Graphics hosts kept by id; an id with no entry here gets a new host each time.
 */
public class GraphicsCache {
	static GraphicsHost[] entries = new GraphicsHost[0];
}
