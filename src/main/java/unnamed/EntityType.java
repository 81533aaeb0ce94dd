package unnamed;

/**
 * What a click on one world view does, by view id. DEFAULT, the mode of every view with no
 * override of its own, walks to the clicked tile; DIRECTIONAL turns toward the click (the minimap
 * shows the direction sprites). POSITIONAL is DEFAULT under the name the menu code gives it: such a
 * view offers "walk here" at the clicked position.
 */
public class EntityType {

	static final EntityType DEFAULT = new EntityType();
	static final EntityType DIRECTIONAL = new EntityType();
	/**
	 * Same instance as DEFAULT, so an identity test against either name gives the same answer.
	 */
	static final EntityType POSITIONAL = DEFAULT;

	EntityType() {
	}
}
