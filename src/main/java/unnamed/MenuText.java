package unnamed;

/**
 * Text pieces of menu entries: the brackets around a combat level and the arrow between a used
 * item or spell and its target.
 */
public class MenuText {
	static final String levelOpen = "(";
	static final String levelClose = ")";
	static final String targetSeparator = "->";
}
