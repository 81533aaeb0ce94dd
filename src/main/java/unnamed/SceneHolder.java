package unnamed;

/**
 * The world view whose map is being loaded (the top-level one).
 */
public class SceneHolder {
	static AuthToken scene;
}
