package unnamed;

/**
 * The five size kinds, from SMALL to GIANT.
 */
public enum SizeKind {
	/**
	 * Declaration order is size order: SMALL has ordinal 0 and GIANT has 4. Reordering changes
	 * ordinals and compareTo.
	 */
	SMALL,
	MEDIUM,
	LARGE,
	HUGE,
	GIANT
}
