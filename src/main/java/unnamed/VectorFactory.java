package unnamed;

/**
 * The world map event scripts read: the element it came from and its two coordinates.
 */
public class VectorFactory {
	static MapEvent activeView;

	/**
	 * id is stored so that reads multiply it by 2109336631.
	 */
	static class MapEvent {
		int id;
		MathUtil origin;
		MathUtil destination;
	}
}
