/*
 * Stand-in for the host's InteractingChanged event (net.runelite.api.events.InteractingChanged):
 * posted when an actor starts or stops facing another actor (target null).
 */
package net.runelite.api.events;

import net.runelite.api.Actor;

public final class InteractingChanged {

	private final Actor source;
	private final Actor target;

	public InteractingChanged(Actor source, Actor target) {
		this.source = source;
		this.target = target;
	}

	public Actor getSource() {
		return source;
	}

	public Actor getTarget() {
		return target;
	}
}
