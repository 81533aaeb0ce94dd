package unnamed;

/**
 * The layer a scene object sits on; objects on the floor draw under others at the same depth.
 */
public class Layer {
	/**
	 * Has no fields, so a layer is known by identity alone.
	 */
	static final Layer FLOOR = new Layer();
}
