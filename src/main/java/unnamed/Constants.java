package unnamed;

/**
 * Client-wide settings and shared tables.
 */
public class Constants {
	// When set, key presses are only listed, not queued as events.
	static boolean enabled;
}
