package unnamed;

/**
 * Whether a component shows its alternate animation: while it is the component in use.
 */
public class ActorFlags {

	static boolean isAlternateActive(ActorEntity component, int guard) {
		// A component without an alternate animation (-1) never switches, even while it is active.
		return component == LocalPlayerHolder2.activeComponent && component.alternateAnimation * 905629803 != -1;
	}
}
