package unnamed;

import java.util.ArrayList;

/**
 * A queue of things waiting their turn, such as the script events the input handlers raise: send
 * puts one at the end of the queue, sendLater in a second queue for the next turn. first and next
 * walk the queue from its head.
 */
public class SessionContext {
	final ArrayList<Object> entries = new ArrayList<>();
	final ArrayList<Object> later = new ArrayList<>();
	private int cursor;

	void send(ActionPacket event) {
		entries.add(event);
	}

	void sendLater(ActionPacket event) {
		later.add(event);
	}

	Object first() {
		cursor = 0;
		return next();
	}

	Object next() {
		return cursor < entries.size() ? entries.get(cursor++) : null;
	}

	/**
	 * Runs this turn's script events in order (those without arguments name no script), events
	 * they send included; then the events sent for later make the next turn's queue.
	 */
	void drain() {
		// next checks the size on each call, so events sent while draining are appended and run in
		// this same turn.
		for (Object event = first(); event != null; event = next()) {
			if (((ActionPacket) event).args != null) {
				LoginWidget.showPanel((ActionPacket) event, 0);
			}
		}
		// The queue is emptied before the later events are moved in, so nothing runs twice.
		entries.clear();
		entries.addAll(later);
		later.clear();
	}
}
