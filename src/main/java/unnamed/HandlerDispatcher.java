package unnamed;

/**
 * How a player looks: its body type, the ids of its body parts and equipment (the head first) and
 * the colour of each recolourable part. A component showing a player model holds its own copy,
 * which the script ops 1207 to 1210 set and change.
 */
public class HandlerDispatcher {

	/**
	 * The body type. Stored multiplied by 1775418947, read multiplied by -1425211797.
	 */
	int stateId;
	int[] ids = new int[0];
	final int[] colors = new int[5];

	/**
	 * The id the head is shown with, -1 when the look has none.
	 */
	int getStateId(int guard) {
		// An empty look has no head and returns -1.
		return this.ids.length == 0 ? -1 : this.ids[0];
	}

	static void dispatch(HandlerDispatcher look, int bodyType, byte guard) {
		look.stateId = bodyType * 1775418947;
	}

	/**
	 * From now on slot holds id.
	 */
	void setRange(int slot, int id, int guard) {
		// slot must be within ids. While ids is the empty start array, every call throws.
		this.ids[slot] = id;
	}

	/**
	 * From now on part is drawn in color.
	 */
	void setOrder(int part, int color, byte guard) {
		// part must be 0 to 4.
		this.colors[part] = color;
	}
}
