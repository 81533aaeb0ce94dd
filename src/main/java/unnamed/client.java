package unnamed;

import net.runelite.api.hooks.Callbacks;

/**
 * The game client that the host loads: the host hands it its callbacks and starts it; it reads
 * the keyboard through keyboard and counts its cycles in cycle.
 */
public final class client extends Applet {

	// Read as cycle * 1224452417.
	static int cycle;
	static KeyQueue keyboard;
	Callbacks callbacks;

	public Callbacks getCallbacks() {
		return callbacks;
	}

	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	void init() {
		ClientHolder.client = this;
		keyboard = new KeyQueue();
		addKeyListener(keyboard);
	}

	@Override
	void cycle() {
		keyboard.reset();
		cycle += -1510611263;
	}
}
