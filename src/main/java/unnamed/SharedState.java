package unnamed;

import java.util.HashMap;

/**
 * The varbits active this session, in two tables, and how many changed since they were cleared.
 */
public class SharedState {
	static final HashMap primary = new HashMap();
	static final SharedState secondary = new SharedState();
	static int counter;
	final HashMap values = new HashMap();

	void reset(byte guard) {
		// Clears only this instance's values; primary and counter are left as they are.
		values.clear();
	}
}
