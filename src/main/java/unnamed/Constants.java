package unnamed;

/**
 * Client-wide settings and shared tables: the player's preferences, and the music task that is
 * playing.
 */
public class Constants {
	// When set, key presses are only listed, not queued as events.
	static boolean enabled;
	// The player's preferences, saved with the config.
	static NameTable settings;
	/**
	 * Static, so only one music task is held at a time.
	 */
	static ConcurrentTask currentTask;
}
