package unnamed;

/**
 * An icon on the world map: a map element (sprite and label) shown at a world position. Where the
 * icon was last drawn is kept in screenX and screenY, written as v * 852054023 and v * 1857415845,
 * so that clicks can be matched against it.
 */
public abstract class MapIcon {

	/**
	 * Where the loc behind the icon lies in the record it came from.
	 */
	final MathUtil sourcePosition;
	final MathUtil position;
	int screenX;
	int screenY;

	MapIcon(MathUtil sourcePosition, MathUtil position) {
		this.sourcePosition = sourcePosition;
		this.position = position;
	}

	/**
	 * The map element shown, or -1 for none.
	 */
	abstract int getElementId(int guard);

	abstract LoginWidget getLabel(int guard);

	boolean isVisible(int guard) {
		return getElementId(guard) != -1;
	}

	/**
	 * True when (x, y) is on the element's sprite, centred where the icon was last drawn, or on
	 * the label under it.
	 */
	boolean contains(int x, int y, int guard) {
		// Decodes where the icon was last drawn; the sprite and label tests both use this point.
		int iconX = this.screenX * -872342089;
		int iconY = this.screenY * -2052068051;
		GraphicsHost element = EntryType.getOrCreate(getElementId(guard), (byte) 3);
		Sprite sprite = element.getSprite(false, guard);
		// The right and bottom edges are exclusive and take the odd pixel: width 5 spans iconX - 2
		// to iconX + 2.
		if (sprite != null && x >= iconX - sprite.width / 2 && x < iconX + sprite.width - sprite.width / 2
				&& y >= iconY - sprite.height / 2 && y < iconY + sprite.height - sprite.height / 2) {
			return true;
		}
		LoginWidget label = getLabel(guard);
		if (label == null) {
			return false;
		}
		int width = label.width * -951665473;
		int height = label.height * 30964813;
		// The label starts at iconY and hangs below it, centred only across.
		return x >= iconX - width / 2 && x < iconX + width - width / 2 && y >= iconY && y < iconY + height;
	}
}
