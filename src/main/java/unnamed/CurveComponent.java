package unnamed;

/**
 * Which component of its target an animation curve drives, in the order of the ids the sequence
 * file uses (NONE is 0). slot is the component's index in its target's track array: rotation,
 * translation and scale of a bone take 0-2, 3-5 and 6-8.
 */
public enum CurveComponent {
	/**
	 * NONE shares slot 0 with ROTATE_X, so compare constants, not slots.
	 */
	NONE(0),
	ROTATE_X(0),
	ROTATE_Y(1),
	ROTATE_Z(2),
	TRANSLATE_X(3),
	TRANSLATE_Y(4),
	TRANSLATE_Z(5),
	SCALE_X(6),
	SCALE_Y(7),
	SCALE_Z(8),
	/**
	 * Colour, texture and transparency slots restart at 0 within their own targets' arrays.
	 */
	COLOUR_HUE(0),
	COLOUR_SATURATION(1),
	COLOUR_LIGHTNESS(2),
	TEXTURE_U(0),
	TEXTURE_V(1),
	TEXTURE_ROTATION(2),
	TRANSPARENCY(0);

	final int slot;

	CurveComponent(int slot) {
		this.slot = slot;
	}
}
