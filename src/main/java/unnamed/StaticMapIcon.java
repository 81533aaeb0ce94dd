package unnamed;

/**
 * A map icon whose element and label are fixed when it is made.
 */
public class StaticMapIcon extends MapIcon {

	final int elementId;
	final LoginWidget label;

	/**
	 * Both values are final, so the icon's element and label never change after construction.
	 */
	StaticMapIcon(MathUtil sourcePosition, MathUtil position, int elementId, LoginWidget label) {
		super(sourcePosition, position);
		this.elementId = elementId * -166604351;
		this.label = label;
	}

	@Override
	int getElementId(int guard) {
		return this.elementId * 1173175873;
	}

	@Override
	LoginWidget getLabel(int guard) {
		return this.label;
	}
}
