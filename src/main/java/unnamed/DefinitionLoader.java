package unnamed;

/**
 * A struct: a definition that holds only params. Structs load by id from group 34 of the config
 * archive and are cached.
 */
public class DefinitionLoader extends BaseDefinition {

	static ArchiveLoader archive;
	static ObjectCache cache = new ObjectCache(64);
	NodeHashTable params;

	static DefinitionLoader loadDefinition(int id, byte guard) {
		// A cached struct comes back as the same instance on every call.
		DefinitionLoader definition = (DefinitionLoader) cache.get(id);
		if (definition != null) {
			return definition;
		}
		byte[] data = ArchiveLoader.readFile(archive, 34, id, 1117055657);
		definition = new DefinitionLoader();
		// A missing file still yields an empty struct, which is cached like any other, so its
		// params are all defaults.
		if (data != null) {
			definition.decode(new AbstractBuffer(data));
		}
		cache.put(definition, id);
		return definition;
	}

	/**
	 * Opcodes up to the closing 0; 249 is the params, and no other opcode carries data.
	 */
	void decode(AbstractBuffer buffer) {
		for (int opcode = buffer.readUnsignedByte(1); opcode != 0; opcode = buffer.readUnsignedByte(1)) {
			if (opcode == 249) {
				// The table read so far is handed in and replaced by the result.
				this.params = HashUtil.readParams(buffer, this.params, 0);
			}
		}
	}

	int getIntParam(int paramId, int defaultValue, int guard) {
		// A struct with no params gives the default for every param id.
		if (this.params == null) {
			return defaultValue;
		}
		ScriptValue entry = (ScriptValue) this.params.findNode(paramId);
		return entry == null ? defaultValue : entry.value;
	}

	String getStringParam(int paramId, String defaultValue, int guard) {
		if (this.params == null) {
			return defaultValue;
		}
		ValueHolder3 entry = (ValueHolder3) this.params.findNode(paramId);
		return entry == null ? defaultValue : (String) entry.value;
	}
}
