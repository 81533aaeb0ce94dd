package unnamed;

public class StateDefaults {

	/**
	 * The login screen's state when it is first shown.
	 */
	static final StateChange initial = new StateChange();
}
