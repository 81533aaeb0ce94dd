package unnamed;

import java.util.function.IntPredicate;
import net.runelite.api.Actor;
import net.runelite.api.events.InteractingChanged;

/**
 * A moving entity of a world view, the common part of players and NPCs: its position (x and z, in
 * local units, 128 per tile), its facing, the steps it has queued, the entity it faces, the
 * animation it plays and, during an exact move, where that move runs from and to. Integer fields
 * are stored encoded and read back through their multipliers.
 */
public abstract class LoadState extends LinkedNode implements Actor, Focusable {

	int x;
	/**
	 * Read as x * -57431313 and z * -1226890569; written as value * -1960393713 and value *
	 * -1695982841.
	 */
	int z;

	/**
	 * Size in tiles, stored so that size * -323707712 reads as half the size in local units.
	 */
	int size = 228532923;

	/**
	 * The facing the actor turns towards, and the facing it has now; 2048 units per turn.
	 */
	int orientation;
	int rotation;

	/**
	 * A facing to take once the actor has no steps left, -1 for none.
	 */
	int pendingOrientation = -958253403;
	boolean snapOrientation;

	int turnSpeed = 32 * 744554865;
	int turnTicks;

	/**
	 * Index of the player or NPC the actor faces, -1 for none.
	 */
	int targetIndex = -1996346275;
	boolean resetTargetWhenFacing;

	/**
	 * The pose's sequences, -1 for none: standing, turning (either way, or left and right), walking,
	 * and the one shown now.
	 */
	int idleAnimation = 1414801685;
	int turnAnimation = 288798677;
	int turnLeftAnimation = -477907455;
	int turnRightAnimation = 1110099011;
	/**
	 * poseAnimation is read as stored, not through a multiplier.
	 */
	int walkAnimation = -1;
	int poseAnimation = -1;

	/**
	 * Steps an actor can have queued; a longer route drops its oldest step.
	 */
	static final int MAX_STEPS = 10;

	/**
	 * Queued steps, newest first: the tiles (local to the actor's view) and how each is walked.
	 */
	final int[] stepX = new int[MAX_STEPS];
	final int[] stepY = new int[MAX_STEPS];
	final MoveStyle[] moveStyles = new MoveStyle[MAX_STEPS];

	/**
	 * Number of queued steps, and the cycles the actor waits before taking the next one.
	 */
	int pathLength;
	int pathDelay;

	/**
	 * The sequence the server started, the cycles it waits before it plays (written as delay *
	 * 1971940693), and the pose's.
	 */
	final InteractionHandler movement = new InteractionHandler();
	int pendingAction;
	final InteractionHandler pose = new InteractionHandler();

	/**
	 * The actor's own copy of its model, posed for the frame drawn.
	 */
	private Packet posedModel;

	/**
	 * The exact move: start and end tile (local to the view), the cycles it starts and ends at, and
	 * the facing held during it.
	 */
	int moveStartX;
	int moveStartY;
	int moveEndX;
	int moveEndY;
	int moveStartCycle;
	int moveEndCycle;
	int moveDirection;
	int moveStep;

	/**
	 * False while the update of the current cycle has yet to place the actor.
	 */
	boolean active;

	/**
	 * The actor's flag set, tested by flag number, and a count of locks on it (read * -1325617435).
	 * NodeHashTable.isLocked reads both; nothing in the tree sets them.
	 */
	IntPredicate flags;
	int lockCount;

	/**
	 * The position in local units.
	 */
	@Override
	public int getX(int guard) {
		return this.x * -57431313;
	}

	@Override
	public int getY(byte guard) {
		return this.z * -1226890569;
	}

	@Override
	public int getTileX() {
		// 128 units a tile: x 1600 is tile 12.
		return this.getX(0) >> 7;
	}

	@Override
	public int getTileY() {
		return this.getY((byte) 0) >> 7;
	}

	@Override
	public abstract int getPlane();

	@Override
	public int getLayer() {
		return this.getPlane();
	}

	/**
	 * The facing the actor has now.
	 */
	@Override
	public int getRotation() {
		return this.rotation * -1517311265;
	}

	/**
	 * The tiles the actor covers, in local units.
	 */
	@Override
	public int getWidthPx(byte guard) {
		// Twice the half size: a one-tile actor is 128 units wide, a two-tile one 256.
		return this.size * -323707712 * 2;
	}

	@Override
	public int getHeightPx(byte guard) {
		return this.size * -323707712 * 2;
	}

	/**
	 * An actor is drawn where it stands, at its own size, opaque and with no flags.
	 */
	@Override
	public int getOffsetX() {
		return 0;
	}

	@Override
	public int getOffsetY() {
		return 0;
	}

	@Override
	public float getScale() {
		return 1.0F;
	}

	@Override
	public float getAlpha() {
		return 1.0F;
	}

	@Override
	public int getFlags(int guard) {
		return 0;
	}

	int getPoseAnimation(byte guard) {
		return this.poseAnimation;
	}

	/**
	 * Tells the host that the entity the actor faces has changed. Target indices below 32768 are
	 * NPCs, the others players (index + 32768), looked up in the top-level view.
	 */
	void updateTarget(int guard) {
		// Index 40000 is player 7232; 500 is NPC 500.
		int index = this.targetIndex * 1522989067;
		LoadState target = null;
		// With no target or no main view the target posted is null.
		if (index != -1 && AuthToken.mainView != null) {
			target = index < 32768 ? (LoadState) EntityCache.findLink(AuthToken.mainView.npcTable, index)
					: (LoadState) EntityCache.findLink(AuthToken.mainView.playerTable, index - 32768);
		}
		// Posted even when the index finds no actor.
		ClientHolder.client.getCallbacks().post(new InteractingChanged(this, target));
	}

	/**
	 * Forgets the queued steps.
	 */
	void invalidate() {
		this.pathLength = 0;
		// moveStep is cleared together with the path.
		this.moveStep = 0;
	}

	/**
	 * Walks toward the oldest queued step, a tile in a server tick (600 ms, 30 cycles): 4 units a
	 * cycle, 8 for a run step or with more than two steps queued; faces the way it walks and drops
	 * the step on arrival. A step more than two tiles away is jumped to.
	 */
	void walkStep() {
		// pathLength, like x and z, is stored encoded and written back through its own multiplier.
		int length = this.pathLength * -859513317;
		if (length == 0) {
			return;
		}
		// Aims at the tile's centre: a one-tile actor at step (10, 20) heads for (1344, 2624).
		int half = this.size * -323707712;
		int toX = this.stepX[length - 1] * 128 + half;
		int toZ = this.stepY[length - 1] * 128 + half;
		int dx = toX - this.x * -57431313;
		int dz = toZ - this.z * -1226890569;
		// More than two tiles (256 units) off on either axis: the actor is put there at once.
		if (Math.abs(dx) > 256 || Math.abs(dz) > 256) {
			this.x = toX * -1960393713;
			this.z = toZ * -1695982841;
			// Drops the oldest step, the last in the newest-first arrays.
			this.pathLength = (length - 1) * -745354221;
			return;
		}
		// No turn on a zero move, which has no direction.
		if (dx != 0 || dz != 0) {
			this.orientation = Angles.fromDelta(-dx, -dz, 1183060743) * 1288584319;
		}
		// With more than two steps queued it moves at run speed to catch up.
		int speed = this.moveStyles[length - 1] == MoveStyle.RUN || length > 2 ? 8 : 4;
		// Clamped on each axis, so a diagonal step moves up to speed along both.
		int x = this.x * -57431313 + Math.max(-speed, Math.min(speed, dx));
		int z = this.z * -1226890569 + Math.max(-speed, Math.min(speed, dz));
		this.x = x * -1960393713;
		this.z = z * -1695982841;
		// Clamping lands exactly on the target, so this is reached once the remaining distance is
		// under speed.
		if (x == toX && z == toZ) {
			this.pathLength = (length - 1) * -745354221;
		}
	}

	/**
	 * Steps the sequences a cycle: the server's once its delay has run out, ending it when it is
	 * done, and the pose's, started again when poseAnimation names another.
	 */
	void animate() {
		// The server's sequence does not advance while its delay counts down, one cycle a call.
		if (this.pendingAction * 1634412541 > 0) {
			this.pendingAction -= 1971940693;
		} else if ((SoundTrackUtil.advanceFrame(this.movement, 1, null) & SoundTrackUtil.BOUNDS_FLAG) != 0) {
			this.movement.setFrame(-1, (byte) 0);
		}
		// Restarted only on a change, so a pose that stays keeps its frame.
		if (this.pose.getState((short) 0) != this.poseAnimation) {
			this.pose.setFrame(this.poseAnimation, (byte) 0);
			this.pose.clearFrameState(0);
		}
		SoundTrackUtil.advanceFrame(this.pose, 1, null);
	}

	/**
	 * The model posed at the frame shown (the server's sequence while it plays, else the pose's) on
	 * the actor's own copy, since the scene keeps the models it is given until it draws them; the
	 * model itself while no frame is shown or its frames have yet to load.
	 */
	Packet posed(Packet model) {
		// The server's sequence wins once its delay has run out.
		InteractionHandler shown = this.movement.hasPath(0) && this.pendingAction * 1634412541 <= 0 ? this.movement : this.pose;
		if (model == null || !shown.hasPath(0) || PathNode.isMayaEnabled(shown.getFrame(0), 0)) {
			return model;
		}
		// High 16 bits pick the frame set, low 16 the frame within it.
		int frame = shown.getFrame(0).frames[shown.getIndex(0)];
		ArchiveStore frames = frame == -1 ? null : CacheHelper.loadFrameSetCached(frame >> 16, 0);
		if (frames == null) {
			return model;
		}
		// One copy per actor, reused each frame; its face alpha array is kept when large enough.
		Packet copy = this.posedModel == null ? new Packet() : this.posedModel;
		this.posedModel = model.copyTo(false, copy, copy.faceAlpha != null && copy.faceAlpha.length >= model.faceCount ? copy.faceAlpha : new byte[model.faceCount]);
		this.posedModel.applyFrame(frames, frame & 0xffff);
		return this.posedModel;
	}

	/**
	 * True while the actor's animation plays.
	 */
	static boolean hasSequence(LoadState actor, int guard) {
		return actor.movement.hasPath(guard);
	}
}
