package unnamed;

public class FocalPoint {

	/**
	 * Y of the point the camera looks at, stored as value * 903875631.
	 */
	static int focusY;
}
