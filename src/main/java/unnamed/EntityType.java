package unnamed;

/**
 * How the client treats the entities of one world view. DEFAULT is the treatment of every view
 * with no override of its own.
 */
public class EntityType {

	static final EntityType DEFAULT = new EntityType();

	EntityType() {
	}
}
