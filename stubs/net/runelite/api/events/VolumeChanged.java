/*
 * Stand-in for the host's VolumeChanged event (net.runelite.api.events.VolumeChanged): posted when
 * the player changes the music, sound effect or area sound volume.
 */
package net.runelite.api.events;

public class VolumeChanged {

	public enum Type {
		MUSIC,
		EFFECTS,
		AREA
	}

	private final Type type;

	public VolumeChanged(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	@Override
	public String toString() {
		return "VolumeChanged(type=" + type + ")";
	}
}
