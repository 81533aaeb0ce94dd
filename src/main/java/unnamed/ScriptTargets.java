package unnamed;

/**
 * The widget that scripts act on when an op says so; a find op sets it.
 */
public class ScriptTargets {
	/**
	 * Static, so all scripts share one target at a time.
	 */
	static ActorEntity actorSource;
}
