package unnamed;

/**
 * The config (group 72) a world entity is spawned with. The spawn's readers call the id they hand
 * here an animation, yet the entity's animation comes with its frame changes, and the one id a
 * spawn carries besides its index is this one, -1 for none, as an entity without a config is
 * hidden.
 */
public class AnimLookup {

	/**
	 * The world entity config with this id, or null for -1.
	 */
	static ObjectDefinition get(int id, int guard) {
		// Only -1 is special. Every other id goes to lookupDef as it is.
		return id == -1 ? null : ObjectDefinition.lookupDef(id);
	}
}
