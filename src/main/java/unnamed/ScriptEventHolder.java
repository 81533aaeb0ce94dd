package unnamed;

import java.util.ArrayList;

/**
 * Holds the items a script event was raised with.
 */
public class ScriptEventHolder {

	static class Data {
		final ArrayList items = new ArrayList();
	}

	final Data data = new Data();

	/**
	 * A copy of the items, which the caller may change.
	 */
	ArrayList buildList() {
		// A shallow copy: the list belongs to the caller, the items are shared.
		return new ArrayList(data.items);
	}
}
