package unnamed;

/**
 * Places points of a world view in the top-level view, and packs the tags drawn entities are
 * picked by.
 */
public class Projection {

	/**
	 * The top-level position of local point (x, y) of view, as a pooled vector (x, y, 0). A view
	 * carried by a world entity is turned by the entity's orientation about its own centre and
	 * moved to where the entity stands; the top-level view, or a view whose entity is gone, is
	 * taken as it is.
	 */
	static Vector3 projectLocation(AuthToken view, int x, int y, byte guard) {
		int id = view.id * 1556374901;
		WorldEntity entity = id == -1 || AuthToken.mainView == null ? null : (WorldEntity) AuthToken.mainView.worldEntities.getLink(id);
		if (entity == null) {
			return Vector3.create(x, y, 0.0F);
		}
		// This is the offset from the view's centre: a view 8 tiles wide has its centre at 8 * 64
		// = 512 fine units.
		double dx = x - view.sizeX * 690289157 * 64;
		double dy = y - view.sizeY * 2136348891 * 64;
		// 2048 orientation units make a full turn, so 512 is a quarter turn.
		double angle = entity.getOrientation(0) * Math.PI / 1024.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		return Vector3.create((float) (dx * cos + dy * sin + entity.getX(0)), (float) (dy * cos - dx * sin + entity.getY((byte) 0)), 0.0F);
	}

	/**
	 * The tag types of the players' and the NPCs' models; a loc's is its slot (0 to 2), a ground
	 * item pile's 3 and the tile overlay's 5.
	 */
	static final int PLAYER = 4;
	static final int NPC = 6;
	static final int ITEM_PILE = 3;

	/**
	 * The tag of an entity: tile x in bits 0-6, tile y in bits 7-13, the plane in bits 14-15, the
	 * entity type in bits 16-18, the interactive flag in bit 19, the id in bits 20-51 and the world
	 * view id in bits 52-63 (4095 for the top-level view).
	 */
	static long packTag(int plane, int x, int y, int type, boolean interactive, int id, int viewId, byte guard) {
		// Each field is masked, so an x of 130 is stored as 2 and spills into no other field.
		long tag = (long) (x & 127) | (long) (y & 127) << 7 | (long) (plane & 3) << 14 | (long) (type & 7) << 16;
		if (interactive) {
			tag |= 1L << 19;
		}
		tag |= ((long) id & 0xffffffffL) << 20;
		// The top-level view's id of -1 masks to 4095.
		tag |= ((long) viewId & 4095L) << 52;
		return tag;
	}
}
