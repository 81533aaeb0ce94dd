package unnamed;

/**
 * A node that carries a tag object.
 */
public class TextNode {
	Object tag;

	void reset() {
		// This drops the reference so the tag object can be collected.
		this.tag = null;
	}
}
