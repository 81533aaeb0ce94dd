package unnamed;

/**
 * The font of the message box drawn near the top-left of the screen.
 */
public class Fonts {
	static Font font;
}
