package unnamed;

/**
 * Holds a pooled vector until it is given back with ItemPlacer.releaseSlot.
 */
public class ItemHolder {

	/**
	 * Owned by the pool again once released; drop it then.
	 */
	Vector3 slot;
}
