/*
 * Stand-in for the host's JavaScriptCallback (net.runelite.api.widgets.JavaScriptCallback): host
 * code put where an interface event would name a script; the client runs it with the event.
 */
package net.runelite.api.widgets;

import net.runelite.api.ScriptEvent;

public interface JavaScriptCallback {

	void run(ScriptEvent event);
}
