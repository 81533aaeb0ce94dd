package unnamed;

/**
 * The component a running script works on when the script names no component of its own.
 */
public class ActorEntityHolder {
	static ActorEntity localActor;
}
