package unnamed;

public class ViewState {

	/**
	 * Height of the point the camera looks at, stored as value * -102385965.
	 */
	static int focusZ;
}
