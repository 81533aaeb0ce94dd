package unnamed;

/**
 * What a world entity lets the player do with it: passable lets the examine-style options
 * through, blocking the others. Configs refer to one by id.
 */
public class ShapeType implements ValueProvider {

	static final ShapeType NONE = new ShapeType(0, false, false);
	static final ShapeType EXAMINE = new ShapeType(1, true, false);
	static final ShapeType DEFAULT_SHAPE = new ShapeType(2, true, true);

	final int id;
	final boolean passable;
	final boolean blocking;

	ShapeType(int id, boolean passable, boolean blocking) {
		this.id = id;
		this.passable = passable;
		this.blocking = blocking;
	}

	@Override
	public int computeValue(int guard) {
		// computeValue and getSize both give the id, the number configs refer to this type by.
		return this.id;
	}

	@Override
	public int getSize() {
		return this.id;
	}
}
