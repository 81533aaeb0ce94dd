package unnamed;

/**
 * The flags of a component: what it reacts to and what it may target.
 */
public class BitUtil2 {

	static int getFlags(ActorEntity component, int guard) {
		// Decodes the stored flags.
		return component.flags * -869463735;
	}
}
