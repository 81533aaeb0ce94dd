package unnamed;

/**
 * A world map element definition: its name (null for none), its category, and the sprites drawn
 * for it normally and under the mouse (-1 for none). Ints are stored so that reads multiply
 * category by -1029683451, spriteId by 300807761 and hoverSpriteId by -1765668873.
 */
public class MapElementType {
	String name;
	int category;
	int spriteId;
	int hoverSpriteId;
}
