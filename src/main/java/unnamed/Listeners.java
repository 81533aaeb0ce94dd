package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * What wants to hear about the ids queued for a world view each cycle.
 */
public class Listeners {
	/**
	 * Copy on write: a listener may be added or removed during dispatch without disturbing the
	 * loop.
	 */
	static final CopyOnWriteArrayList<BiConsumer<AuthToken, Integer>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Hands the id, with its view, to every listener; nothing happens unless notify is set.
	 */
	static void dispatch(AuthToken context, int id, boolean notify, short guard) {
		if (!notify) {
			return;
		}
		for (BiConsumer<AuthToken, Integer> listener : listeners) {
			// A listener that throws stops the rest for this id.
			listener.accept(context, id);
		}
	}
}
