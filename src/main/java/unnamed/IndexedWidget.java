package unnamed;

/**
 * A widget with an index, which ScriptOps.getWidgetIndex reads multiplied by 119212578.
 */
public class IndexedWidget {

	/**
	 * Stored encoded; read it only through its multiplier.
	 */
	int index;
}
