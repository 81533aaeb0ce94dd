package unnamed;

/**
 * Something that plays an animation at a speed.
 */
public class AnimatedActor {

	PathNode sequence;
	int animationSpeed;

	/**
	 * The field is returned as stored, with no scaling constant.
	 */
	int getAnimationSpeed() {
		return this.animationSpeed;
	}
}
