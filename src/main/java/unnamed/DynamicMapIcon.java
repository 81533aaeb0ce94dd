package unnamed;

/**
 * The map icon of an object that changes with the player's variables: update() resolves the
 * object to its current form and takes that form's map element and label.
 */
public class DynamicMapIcon extends MapIcon {

	final int objectId;
	final SceneTile tile;
	int elementId = -1;
	LoginWidget label;

	DynamicMapIcon(MathUtil sourcePosition, MathUtil position, int objectId, SceneTile tile) {
		super(sourcePosition, position);
		this.objectId = objectId;
		this.tile = tile;
		// Resolved at once, so the element and label match the object's current form from the
		// start.
		update(0);
	}

	void update(int guard) {
		AmbientDefinition current = AmbientDefinition.resolveImpostor(AmbientDefinition.load(this.objectId));
		// With no current form the element is -1, which clears the label below.
		int element = current == null ? -1 : current.mapIconId * -610747083;
		// The label is rebuilt only when the element changes, not on every update.
		if (element != this.elementId) {
			this.elementId = element;
			this.label = element == -1 ? null : this.tile.createIconAt(element);
		}
	}

	@Override
	int getElementId(int guard) {
		return this.elementId;
	}

	@Override
	LoginWidget getLabel(int guard) {
		return this.label;
	}
}
