package unnamed;

/**
 * Punctuation of menu texts: the brackets around a level, and the arrow between what is used and
 * what it is used on.
 */
public class Separators {
	static final String levelOpen = "(";
	static final String levelClose = ")";
	/**
	 * Written between the used item and its target in menu texts.
	 */
	static final String targetArrow = "->";
}
