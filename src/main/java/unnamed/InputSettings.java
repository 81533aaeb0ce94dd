package unnamed;

/**
 * Set once the input options have been loaded; until then a middle-button click counts as a click
 * on the minimap.
 */
public class InputSettings {
	static boolean initialized;
}
