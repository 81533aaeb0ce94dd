package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/**
 * What wants to hear about the ids queued for a world view each cycle.
 */
public class Listeners {
	static final CopyOnWriteArrayList<BiConsumer<RenderContext, Integer>> listeners = new CopyOnWriteArrayList<>();

	/**
	 * Hands the id, with its view, to every listener; nothing happens unless notify is set.
	 */
	static void dispatch(RenderContext context, int id, boolean notify, short guard) {
		if (!notify) {
			return;
		}
		for (BiConsumer<RenderContext, Integer> listener : listeners) {
			listener.accept(context, id);
		}
	}
}
