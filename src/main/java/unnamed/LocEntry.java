package unnamed;

/**
 * One loc of a world-map record: the object's id, its placement type (wall, scenery and so on,
 * as numbered by ActionType) and its rotation in quarter turns.
 */
public class LocEntry {

	final int objectId;
	final int type;
	final int rotation;

	LocEntry(int objectId, int type, int rotation) {
		// All three are stored encoded; read them back through their own multipliers.
		this.objectId = objectId * 1370245949;
		this.type = type * -1741192539;
		this.rotation = rotation * 576522919;
	}
}
