package unnamed;

/**
 * The phase a world entity is in; NONE while nothing is under way.
 */
public class Phase {

	/**
	 * Phase has no fields, so phases are told apart only by identity.
	 */
	static final Phase NONE = new Phase();

	Phase() {
	}
}
