package unnamed;

/**
 * Orders PlayerEntry objects by the length of their display name, ascending or descending; ties
 * go to the next comparator in the chain. Also remembers the world view last published as the
 * active scene.
 */
public class SceneInit extends ComparatorHolder {
	static AuthToken initialised;
	final boolean ascending;

	SceneInit(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b) {
		PlayerEntry left = (PlayerEntry) a;
		PlayerEntry right = (PlayerEntry) b;
		// A null name counts as length 0, so it sorts with the empty names.
		int leftKey = left.getName() == null ? 0 : left.getName().length();
		int rightKey = right.getName() == null ? 0 : right.getName().length();
		if (leftKey != rightKey) {
			// Descending swaps the arguments instead of negating the result.
			return this.ascending ? Integer.compare(leftKey, rightKey) : Integer.compare(rightKey, leftKey);
		}
		// Reached only on equal lengths.
		return this.compareSecondary(left, right, 0);
	}

	static void init(AuthToken scene, int guard) {
		initialised = scene;
	}
}
