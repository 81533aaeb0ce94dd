/*
 * Stand-in for the host's event posted once an object definition has been decoded
 * (net.runelite.api.events.PostObjectComposition); it carries the definition.
 */
package net.runelite.api.events;

import net.runelite.api.ObjectComposition;

public class PostObjectComposition {

	private final ObjectComposition objectComposition;

	public PostObjectComposition(ObjectComposition objectComposition) {
		this.objectComposition = objectComposition;
	}

	public ObjectComposition getObjectComposition() {
		return this.objectComposition;
	}
}
