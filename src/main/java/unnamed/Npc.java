package unnamed;

import net.runelite.api.NPC;

/**
 * One NPC of a world view: its definition, the view it is in, and the steps it has queued. Integer
 * fields are stored encoded and read back through their multipliers.
 */
public class Npc extends LoadState implements NPC {

	/**
	 * Archive of the NPCs' sprite groups.
	 */
	static ArchiveLoader groupArchive;

	final int index;
	NetworkIo definition;

	/**
	 * Model and colour override set on this NPC, or null.
	 */
	NpcOverrideData override;

	/**
	 * Id of the world view the NPC is in (-1 for the top-level one), stored as the view's encoded id
	 * times 1967304247.
	 */
	int lastCycle;

	/**
	 * Set when the NPC is dropped from its view's list.
	 */
	boolean flagged;

	int combatLevelOverride = -628983795;
	int facing2;

	/**
	 * The model drawn for the definition shown, made from it once.
	 */
	private Packet shape;
	private NetworkIo shapeOf;

	Npc(int index) {
		this.index = index;
	}

	/**
	 * The world view the NPC is in.
	 */
	AuthToken getWorldView(short guard) {
		// Reads the stored view id back; -1 selects the top-level view.
		int id = this.lastCycle * -1456314489 * 1556374901;
		return id == -1 ? AuthToken.mainView : AuthToken.forId(id);
	}

	/**
	 * The models of the definition the NPC currently turns into, merged, recoloured and lit; null
	 * while one of them is not loaded or the NPC shows as nothing.
	 */
	Packet getModel() {
		// Only a definition with transforms can change what is shown; a null transform means no
		// model.
		NetworkIo shown = this.definition.transforms != null ? this.definition.transform(-5825601) : this.definition;
		// The model is rebuilt only when the shown definition changes. A failed build leaves
		// shapeOf null, so the next call tries again.
		if (shown != this.shapeOf) {
			this.shape = shown == null || shown.models == null ? null : ModelData3.loadActor(shown.models, shown.recolorFrom, shown.recolorTo);
			this.shapeOf = this.shape == null ? null : shown;
		}
		return this.shape;
	}

	/**
	 * The NPC stands on the plane its view shows.
	 */
	@Override
	public int getPlane() {
		return this.getWorldView((short) 0).plane * 267563645;
	}

	/**
	 * An NPC is shown once it has a definition.
	 */
	boolean isActive(int guard) {
		return this.definition != null;
	}

	/**
	 * Takes a new definition; the NPC's size follows it.
	 */
	void updateKey(NetworkIo definition) {
		this.definition = definition;
		// Stored encoded, like the other integer fields.
		this.size = definition.size * 228532923;
	}

	/**
	 * The name shown in menus: the name of the definition the NPC currently turns into.
	 */
	String getDisplayName(byte guard) {
		NetworkIo shown = this.definition.transforms != null ? this.definition.transform(-5825601) : this.definition;
		// When the NPC turns into nothing, the base definition's name is shown.
		return shown == null ? this.definition.name : shown.name;
	}

	/**
	 * True when the definition the NPC turns into has an action in slot and the NPC is not being
	 * dropped from its view.
	 */
	static boolean isActionVisible(Npc npc, int slot, int guard) {
		NetworkIo shown = npc.definition.transforms != null ? npc.definition.transform(-5825601) : npc.definition;
		// slot must lie from 0 to 4, the bounds of actions.
		return !npc.flagged && shown != null && shown.actions[slot] != null;
	}

	/**
	 * Moves the NPC to tile (x, y) of its view: at once when teleport is set or the tile is more
	 * than two tiles away, otherwise by queueing a walked step.
	 */
	void moveTo(int x, int y, boolean teleport, int guard) {
		int dx = x - this.stepX[0];
		int dy = y - this.stepY[0];
		// A distance of exactly 2 on either axis is still walked. Clearing pathLength drops the
		// queued steps, so none is walked after the jump.
		if (teleport || dx < -2 || dx > 2 || dy < -2 || dy > 2) {
			this.pathLength = 0;
			this.stepX[0] = x;
			this.stepY[0] = y;
			// The position is the tile times 128 plus half: tile 10 with a half of 64 gives 1344
			// before it is stored.
			int half = this.size * -323707712;
			this.x = (x * 128 + half) * -1960393713;
			this.z = (y * 128 + half) * -1695982841;
			return;
		}
		// Nearby tiles are reached by a queued walk step instead.
		this.queueStep(x, y, MoveStyle.WALK);
	}

	/**
	 * Queues one step in a direction from 0 to 7: north-west, north, north-east, west, east,
	 * south-west, south, south-east.
	 */
	void queueMove(int direction, MoveStyle style, int guard) {
		int x = this.stepX[0];
		int y = this.stepY[0];
		// Directions 0, 3 and 5 are the west column and 2, 4 and 7 the east; 1 and 6 keep x.
		if (direction == 0 || direction == 3 || direction == 5) {
			x--;
		} else if (direction == 2 || direction == 4 || direction == 7) {
			x++;
		}
		// Directions 0 to 2 are the north row and 5 to 7 the south; 3 and 4 keep y.
		if (direction <= 2) {
			y++;
		} else if (direction >= 5) {
			y--;
		}
		this.queueStep(x, y, style);
	}

	private void queueStep(int x, int y, MoveStyle style) {
		// At most MAX_STEPS steps are kept; on a full path the oldest, at the end, is dropped.
		int length = Math.min(this.pathLength * -859513317, MAX_STEPS - 1);
		// Copies from the end so no step is overwritten before it moves; the newest step goes to
		// index 0.
		for (int i = length; i > 0; i--) {
			this.stepX[i] = this.stepX[i - 1];
			this.stepY[i] = this.stepY[i - 1];
			this.moveStyles[i] = this.moveStyles[i - 1];
		}
		this.stepX[0] = x;
		this.stepY[0] = y;
		this.moveStyles[0] = style;
		this.pathLength = (length + 1) * -745354221;
	}
}
