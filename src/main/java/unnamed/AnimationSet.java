package unnamed;

/**
 * Which animation set an object uses; definitions refer to one by id.
 */
public class AnimationSet implements ValueProvider {

	static final AnimationSet DEFAULT = new AnimationSet(0);
	static final AnimationSet ALTERNATE = new AnimationSet(1);

	final int id;

	AnimationSet(int id) {
		this.id = id;
	}

	@Override
	public int computeValue(int guard) {
		// Both members return id, so DEFAULT gives 0 and ALTERNATE gives 1.
		return this.id;
	}

	@Override
	public int getSize() {
		return this.id;
	}
}
