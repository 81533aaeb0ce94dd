package unnamed;

/**
 * A model chosen for an item lying on the ground in place of its own (for example its look once
 * dropped): the id of the model to show.
 */
public class MonoRenderer {

	/**
	 * It is fixed at construction, so another model needs another instance.
	 */
	final int modelId;

	MonoRenderer(int modelId) {
		this.modelId = modelId;
	}
}
