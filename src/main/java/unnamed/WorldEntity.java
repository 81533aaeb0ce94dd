package unnamed;

/**
 * An entity that carries a world view of its own (a ship, say) and moves within its parent view.
 * model is where it stands now and target where the last update sends it; frames plays its
 * animation. entityIndex (its slot in the parent's world-entity table) is stored as
 * value * 1966441125 and read as entityIndex * -17394387, spawnTime as value * 1709212585 and
 * slot (the animation's start delay) as value * 402699805.
 */
public class WorldEntity extends LinkedNode implements net.runelite.api.WorldEntity, Focusable {

	final AuthToken worldView;
	/**
	 * model and target are owned by the entity and only ever written through Helper.copy, so no
	 * other object shares them.
	 */
	final Helper model = new Helper();
	final Helper target = new Helper();
	final InteractionHandler frames = new InteractionHandler();
	int entityIndex;
	int spawnTime;
	int slot;
	/**
	 * The entity's config, whose sprite marks it on the minimap; null while it has none.
	 */
	ObjectDefinition definition;
	Attachment attachment;
	int value;
	Phase phase = Phase.NONE;
	/**
	 * The plane the entity stands on in its parent view.
	 */
	int plane;

	public WorldEntity(int index, AuthToken worldView) {
		// Kept encoded; entityIndex * -17394387 gives the index back.
		this.entityIndex = index * 1966441125;
		this.worldView = worldView;
	}

	/**
	 * Stops the movement in progress: the entity stays where it stands.
	 */
	void release() {
		// The target becomes the current place, so nothing is left to move toward.
		Helper.copy(this.target, this.model, 0);
	}

	/**
	 * Where the entity stands now.
	 */
	Helper copyModel(int guard) {
		// Returns the entity's own object, not a copy: writing to it moves the entity.
		return this.model;
	}

	/**
	 * Moves the entity at once, ending any movement in progress.
	 */
	static void applyModel(WorldEntity entity, Helper model, short guard) {
		// Both are set so model and target agree and no movement is left.
		Helper.copy(entity.model, model, 0);
		Helper.copy(entity.target, model, 0);
	}

	/**
	 * Sends the entity towards the given place.
	 */
	void applyModelDelta(Helper frame, byte guard) {
		// Only the target changes; the model stays where it stands.
		Helper.copy(this.target, frame, 0);
	}

	void applyEffect(int value, int guard) {
		this.value = value;
	}

	void attach(Attachment attachment, int guard) {
		this.attachment = attachment;
	}

	void detach() {
		this.attachment = null;
	}

	/**
	 * Sets the config that the spawn names (see AnimLookup).
	 */
	void setAnimation(ObjectDefinition definition, int guard) {
		this.definition = definition;
	}

	/**
	 * Id of the animation playing, or -1.
	 */
	int slotOf(int guard) {
		return this.frames.getIndex(guard);
	}

	@Override
	public int getX(int guard) {
		return this.model.getX(guard);
	}

	@Override
	public int getY(byte guard) {
		return this.model.getY(guard);
	}

	@Override
	public int getTileX() {
		// 128 local units make a tile, and the shift floors, so 1000 gives tile 7 and -1 gives
		// tile -1.
		return this.getX(0) >> 7;
	}

	@Override
	public int getTileY() {
		return this.getY((byte) 0) >> 7;
	}

	@Override
	public int getPlane() {
		return this.plane;
	}

	@Override
	public int getLayer() {
		// The layer is the plane.
		return this.plane;
	}

	@Override
	public int getRotation() {
		return this.getOrientation(0);
	}

	/**
	 * The tiles of the entity's own view, in local units.
	 */
	@Override
	public int getWidthPx(byte guard) {
		// Tiles times 128 give local units: a view 8 tiles wide is 1024 units.
		return this.worldView.sizeX * 690289157 * 128;
	}

	@Override
	public int getHeightPx(byte guard) {
		return this.worldView.sizeY * 2136348891 * 128;
	}

	/**
	 * Drawn where it stands, at its own size, opaque and with no flags.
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

	int getOrientation(int guard) {
		return Helper.getOrientation(this.model, (byte) guard);
	}

	/**
	 * The plane of the entity's own view.
	 */
	int getLocalX(byte guard) {
		return this.worldView.getPlane();
	}

	int getLevel(byte guard) {
		return this.plane;
	}

	Phase getPhase(int guard) {
		return this.phase;
	}

	/**
	 * What the camera follows when it follows this entity: the view it carries.
	 */
	AuthToken getCameraFocus() {
		return this.worldView;
	}

	/**
	 * An entity without a config is not shown on the minimap.
	 */
	static boolean isHidden(WorldEntity entity, int guard) {
		// Only the config decides this; the attachment and the phase play no part.
		return entity.definition == null;
	}
}
