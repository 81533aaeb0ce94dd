package unnamed;

/**
 * The textures of the texture archive: group 0 holds one definition file per texture id, read the
 * first time the texture is asked for. A textured tile is drawn on the map in its texture's
 * average colour, the packed hue, saturation and lightness its definition carries.
 */
public class TextureLoader {

	final ArchiveLoader archive;
	final TextureDefinition[] textures;

	TextureLoader(ArchiveLoader archive) {
		this.archive = archive;
		// There is one slot per file of group 0, so a texture id is also its file id.
		this.textures = new TextureDefinition[archive.getFileCount(0, (byte) 0)];
	}

	/**
	 * The definition of the texture, or null when the id is out of range or its file is missing.
	 */
	TextureDefinition get(int id) {
		if (id < 0 || id >= this.textures.length) {
			return null;
		}
		// A missing file leaves the slot null, so it is read again on every later call.
		if (this.textures[id] == null) {
			byte[] data = ArchiveLoader.readFile(this.archive, 0, id, 0);
			if (data != null) {
				this.textures[id] = new TextureDefinition(new AbstractBuffer(data));
			}
		}
		return this.textures[id];
	}

	/**
	 * The packed average colour of the texture; 0 when there is no such texture.
	 */
	int averageColor(int id, int guard) {
		TextureDefinition texture = get(id);
		// The average colour is taken from packedFlags.
		return texture == null ? 0 : texture.packedFlags;
	}
}
