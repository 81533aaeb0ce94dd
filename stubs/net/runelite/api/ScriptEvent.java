/*
 * Stand-in for the host's ScriptEvent (net.runelite.api.ScriptEvent): an interface event that runs
 * a script, or a host callback given as its first argument.
 */
package net.runelite.api;

public interface ScriptEvent {

	/**
	 * The script id or callback first, then the script's arguments.
	 */
	Object[] getArguments();
}
