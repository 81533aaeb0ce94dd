package unnamed;

/**
 * Wipes the frame when the viewport of a world view is shaped anew, so nothing drawn for the old
 * shape stays outside the new one.
 */
public class SceneRefresher {

	static void refresh(AuthToken view) {
		// A null view clears nothing.
		if (view != null) {
			FrameClock.clear();
		}
	}
}
