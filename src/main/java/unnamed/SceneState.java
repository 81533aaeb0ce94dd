package unnamed;

/**
 * The live scene's y values, kept with the other live scene arrays (see StateSnapshot).
 */
public class SceneState {

	/**
	 * One static array for the whole client, shared by the scene code.
	 */
	static int[] liveYValues;
}
