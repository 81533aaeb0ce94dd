package unnamed;

import java.util.Arrays;
import java.util.HashMap;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.WorldView;

/**
 * One world view: the top-level map (id -1) or the map carried by one world entity. It holds the
 * view's players, NPCs and world entities, its per-tile ground items, flags and heights, one
 * collision map per plane, and its scene. Integer fields are stored encoded and read back through
 * their multipliers.
 */
public class AuthToken extends LinkedNode implements WorldView {

	/**
	 * The latest view made with id -1, the top-level one; player updates are applied to it.
	 */
	static AuthToken mainView;

	int id;
	int baseX;
	int baseY;
	int sizeX;
	int sizeY;
	int plane;
	final int planeCount;
	final ConnectionState source;
	Position scene;
	final CollisionMap[] maps;
	final byte[][][] tileFlags;
	final int[][][] tileHeights;
	final EntityQueue[][][] groundItems;
	final EntityCache playerTable = new EntityCache(2048);
	final EntityCache npcTable = new EntityCache(64);
	final EntityCache worldEntities = new EntityCache(16);
	final SampleBuffer indexList = new SampleBuffer(32768);
	final SampleBuffer entityIndices = new SampleBuffer(2048);
	EntityQueue pendingLocs = new EntityQueue();
	EntityQueue ambientSounds = new EntityQueue();
	/**
	 * Menu op overrides of this view's objects, by object hash.
	 */
	final HashMap opOverrides = new HashMap();
	/**
	 * The plane (stored as is) the view takes back when a map load is queued while the game runs.
	 */
	int latestRevision;
	final Settings settings = new Settings();

	/**
	 * How the view's click actions rank against other views': views are offered in order of
	 * priority, and one at 0 or below is left out unless it is the top-level view.
	 */
	static final class Settings {
		float priority;
	}

	/**
	 * Each of the planeCount planes gets its own collision map and sizeX by sizeY tile arrays;
	 * heights have one more row and column, for the far corners of the last tiles.
	 */
	AuthToken(int id, int sizeX, int sizeY, int planeCount, ConnectionState source) {
		// Read back by getId as id * 1556374901.
		this.id = id * -497843491;
		this.sizeX = sizeX * 805094093;
		this.sizeY = sizeY * 1812996947;
		this.planeCount = planeCount;
		this.source = source;
		this.maps = new CollisionMap[planeCount];
		for (int level = 0; level < planeCount; level++) {
			// The collision maps and tile arrays take the plain sizes, not the encoded fields.
			this.maps[level] = new CollisionMap(sizeX, sizeY, true);
		}
		this.tileFlags = new byte[planeCount][sizeX][sizeY];
		// For example, a 104 by 104 view has 105 by 105 heights per plane.
		this.tileHeights = new int[planeCount][sizeX + 1][sizeY + 1];
		this.groundItems = new EntityQueue[planeCount][sizeX][sizeY];
		// Any later view made with id -1 replaces mainView.
		if (id == -1) {
			mainView = this;
		}
	}

	/**
	 * The registered view with this id (-1 is the top-level view), or null.
	 */
	static AuthToken forId(int id) {
		return WorldViewManager.getViewByIndex(client.viewManager, id, (byte) -50);
	}

	/**
	 * The op overrides of the object with this hash, or null when it has none.
	 */
	OpOverrides getOpOverrides(long hash) {
		// The map is keyed by boxed Long, so hash must be stored as a Long to be found.
		return (OpOverrides) this.opOverrides.get(hash);
	}

	public static Player findPlayer(AuthToken view, int index, int guard) {
		return view.getPlayer(index);
	}

	public Player getPlayer(int index) {
		return (Player) EntityCache.findLink(this.playerTable, index);
	}

	/**
	 * The ambient sounds placed in this view.
	 */
	static EntityQueue getList(AuthToken view, int guard) {
		return view.ambientSounds;
	}

	/**
	 * The top-level view is the one with id -1.
	 */
	boolean isTopLevel(int guard) {
		// Decoded before the comparison, because the stored id is not -1.
		return this.id * 1556374901 == -1;
	}

	public IndexedObjectSet npcs() {
		return this.npcTable;
	}

	/**
	 * Forgets every player, NPC, world entity, ground item, pending loc and ambient sound of the
	 * view, keeping its size, terrain and scene.
	 */
	void resetState(int guard) {
		this.playerTable.clearLinks();
		this.npcTable.clearLinks();
		this.worldEntities.clearLinks();
		this.indexList.reset((short) 0);
		this.entityIndices.reset((short) 0);
		// New queues replace the old ones, so anyone still holding an old queue keeps its
		// contents.
		this.pendingLocs = new EntityQueue();
		this.ambientSounds = new EntityQueue();
		for (int level = 0; level < this.planeCount; level++) {
			// Bounded by the decoded size. The raw field is the encoded value.
			for (int x = 0; x < this.sizeX * 690289157; x++) {
				for (int y = 0; y < this.sizeY * 2136348891; y++) {
					this.groundItems[level][x][y] = null;
				}
			}
		}
	}

	/**
	 * Resets the terrain: collision flags back to open ground inside a blocked border, tile flags
	 * and heights to 0, and the plane to the ground.
	 */
	void clearState() {
		for (int level = 0; level < this.planeCount; level++) {
			this.maps[level].resetFlags(-988884542);
			for (int x = 0; x < this.sizeX * 690289157; x++) {
				Arrays.fill(this.tileFlags[level][x], (byte) 0);
			}
			// Walks the arrays themselves, so the extra row and column of heights are cleared as
			// well.
			for (int[] column : this.tileHeights[level]) {
				Arrays.fill(column, 0);
			}
		}
		// 0 encodes to 0, so no multiplier is needed here.
		this.plane = 0;
	}

	/**
	 * Empties the view: entities and terrain are reset as by resetState and clearState.
	 */
	void unload(int guard) {
		// Entities are cleared first, then the terrain under them.
		resetState(guard);
		clearState();
	}

	/**
	 * Takes the view out of the manager's list. Its scene is kept: the top-level view is put back
	 * after a clear and goes on with it.
	 */
	void release() {
		// Only the links change. The scene, terrain and entities stay as they were.
		unlink();
	}

	@Override
	public int getId() {
		return this.id * 1556374901;
	}

	@Override
	public int getBaseX() {
		return this.baseX * -1556856429;
	}

	@Override
	public int getBaseY() {
		return this.baseY * -1702622311;
	}

	@Override
	public int getSizeX() {
		return this.sizeX * 690289157;
	}

	@Override
	public int getSizeY() {
		return this.sizeY * 2136348891;
	}

	@Override
	public int getPlane() {
		return this.plane * 267563645;
	}

	@Override
	public boolean isTopLevel() {
		return isTopLevel(0);
	}

	@Override
	public int[][][] getTileHeights() {
		return this.tileHeights;
	}
}
