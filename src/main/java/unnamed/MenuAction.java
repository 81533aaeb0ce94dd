package unnamed;

/**
 * What a menu action does with the click: act at the clicked position, turn toward the clicked
 * direction, walk there, or rotate.
 */
public enum MenuAction {
	DIRECTIONAL, MOVE, POSITIONAL, ROTATE;
}
