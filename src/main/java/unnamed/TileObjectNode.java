/*
 * List node carrying a tile object's position, plane, level, model and object reference.
 */
package unnamed;

import net.runelite.api.Model;
import net.runelite.api.TileObject;

class TileObjectNode extends LinkedNode
{
	public int tileX;
	public int tileY;
	public int plane;
	public int level;
	public Model model;
	public TileObject tileObject;

	public TileObjectNode() {
	}
}
