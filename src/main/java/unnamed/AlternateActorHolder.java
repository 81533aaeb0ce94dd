package unnamed;

/**
 * The component the script ops of a script's alternate form act on.
 */
public class AlternateActorHolder {

	static ActorEntity alternate;
}
