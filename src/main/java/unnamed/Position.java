package unnamed;

/**
 * A scene and the position set on it.
 */
public class Position {
	int x;
	int y;

	void set(int x, int y, int guard) {
		this.x = x;
		this.y = y;
	}
}
