package unnamed;

import java.awt.Image;

/**
 * A map element definition (group 35 of the config archive): the sprite an icon shows, its label
 * and the label's text size and colour, how the sprite sits against the icon's position, whether
 * the element shows at all, and the category it is filtered by. Sprites come from the sprite
 * archive. Integer fields are stored encoded and read back through their multipliers.
 */
public class GraphicsHost {

	static ArchiveLoader archive;
	/**
	 * Number of elements, read as hostCount * 1333239599.
	 */
	static int hostCount;
	/**
	 * The image the client last drew its frame into.
	 */
	static Image current;

	/**
	 * The id is stored multiplied by 604207915.
	 */
	final int id;
	// Read as spriteId * 300807761 and hoverSpriteId * -1765668873.
	int spriteId = -133632689;
	int hoverSpriteId = 1233851961;
	String name;
	int color;
	int textSize;
	int category;
	boolean visible = true;
	Constants2 horizontalAlignment = Constants2.CENTER;
	PacketFactory verticalAlignment = PacketFactory.MIDDLE;

	GraphicsHost(int id) {
		this.id = id * 604207915;
	}

	/**
	 * Reads the definition's opcodes up to the closing 0: 1 sprite, 2 hover sprite (ints), 3 name,
	 * 4 label colour (3 bytes), 6 text size, 7 hidden, 19 category (2 bytes), 29 horizontal and
	 * 30 vertical alignment (1 byte each).
	 */
	void load(AbstractBuffer buffer, int guard) {
		while (true) {
			// Unknown opcodes read nothing and the loop goes on, so the next byte is taken as an
			// opcode. An opcode that carries data must be read here, or every later field is
			// misread.
			int opcode = buffer.readUnsignedByte(0);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				// The int is stored encoded, to be read back as spriteId * 300807761.
				this.spriteId = buffer.readInt(0) * 133632689;
			} else if (opcode == 2) {
				this.hoverSpriteId = buffer.readInt(0) * -1233851961;
			} else if (opcode == 3) {
				this.name = buffer.readCString(1400431138);
			} else if (opcode == 4) {
				this.color = buffer.readUnsignedMedium((byte) 0) * -969102191;
			} else if (opcode == 6) {
				this.textSize = buffer.readUnsignedByte(0) * 1910664653;
			} else if (opcode == 7) {
				// Opcode 7 carries no data.
				this.visible = false;
			} else if (opcode == 19) {
				// Stored as read, with no multiplier; getCategory returns it unchanged.
				this.category = buffer.readUnsignedShort(0);
			} else if (opcode == 29) {
				this.horizontalAlignment = Constants2.forValue(buffer.readUnsignedByte(0));
			} else if (opcode == 30) {
				this.verticalAlignment = PacketFactory.forValue(buffer.readUnsignedByte(0));
			}
		}
	}

	/**
	 * Runs once the opcodes are read: an element without a sprite and without a name has nothing
	 * to show.
	 */
	void finish(short guard) {
		// An element with a name but no sprite, or with a sprite but no name, stays visible.
		if (this.spriteId * 300807761 == -1 && this.name == null) {
			this.visible = false;
		}
	}

	/**
	 * The element's sprite, or its hover sprite; null when it has none or the archive does not
	 * hold it yet.
	 */
	Sprite getSprite(boolean hover, int guard) {
		int sprite = hover ? this.hoverSpriteId * -1765668873 : this.spriteId * 300807761;
		// A negative id means no sprite.
		if (sprite < 0 || archive == null) {
			return null;
		}
		// Only sprites that decode are cached, so a group that is not there yet is tried again on
		// the next call.
		Sprite cached = (Sprite) LoginHandler.spriteCache.get(sprite);
		if (cached != null) {
			return cached;
		}
		Sprite decoded = LoginHandler.decodeSprite(archive.getGroup(sprite, 0), (byte) 0);
		if (decoded != null) {
			ObjectCache.putInto(LoginHandler.spriteCache, decoded, sprite);
		}
		return decoded;
	}

	static int getCategory(GraphicsHost element, int guard) {
		return element.category;
	}
}
