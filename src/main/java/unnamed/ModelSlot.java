package unnamed;

/**
 * A model id and the lit model made from it once loaded.
 */
public class ModelSlot {

	/**
	 * Read multiplied by 1967139194.
	 */
	int modelId;
	Packet cachedModel;
}
