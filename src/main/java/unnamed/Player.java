package unnamed;

/**
 * One player as shown in one world view. PlayerList keeps the player's state across views and
 * hands it to each view's Player: the appearance buffer, the chat line, the queued steps and the
 * animations. Integer fields are stored encoded and read back through their multipliers.
 */
public class Player extends LoadState implements net.runelite.api.Player {

	int index;
	NameNode nameNode;
	String name;

	/**
	 * Text around the name in menus: before it, between it and the level, and after the level.
	 */
	String[] nameParts = { "", "", "" };

	int combatLevel;
	int skillLevel;

	/**
	 * Team cape number, 0 for none.
	 */
	int team;

	boolean hidden;
	String[] options;

	/**
	 * The appearance; null until one has been read.
	 */
	HandlerDispatcher model;

	String chatText;
	int chatColor;
	int chatEffect;
	int chatTimer;
	boolean chatPublic;
	boolean chatFiltered;
	int[] chatWords;

	int moveProgress;

	/**
	 * Recolouring: the cycles it starts and ends at, and its hue, saturation, lightness and amount.
	 */
	int pathX;
	int pathY;
	final Quad pathState = new Quad();

	int spawnPlane;
	int turnTarget;
	int listPriority;

	/**
	 * Id of the world view the player is in (-1 for the top-level one), stored as the view's encoded
	 * id times 1967304247.
	 */
	int authId;

	int tick;
	int nextTick;

	/**
	 * Health bars shown over the player: bar id, the cycle its change started, its value and how
	 * long the change lasts. A slot with bar id -1 is free.
	 */
	final int[] barIds = { -1, -1, -1, -1 };
	final int[] barCycles = new int[4];
	final int[] barValues = new int[4];
	final int[] barDurations = new int[4];

	/**
	 * Hit splats shown over the player: type, value, the cycle they go away at, and a second type
	 * and value drawn with them (-1 for none). A slot with type -1 is free.
	 */
	final int[] splatTypes = { -1, -1, -1, -1 };
	final int[] splatValues = new int[4];
	final int[] splatCycles = new int[4];
	final int[] splatTypes2 = { -1, -1, -1, -1 };
	final int[] splatValues2 = new int[4];

	/**
	 * Graphic shown on the player: id, height, the cycle it starts at and its slot.
	 */
	int spotId = -1;
	int spotHeight;
	int spotCycle;
	int spotSlot;

	/**
	 * The model drawn for the appearance look, made from it once.
	 */
	private Packet shape;
	private HandlerDispatcher look;

	private Boolean friend;
	private Boolean clanMember;
	private Boolean friendsChatMember;

	Player(int index) {
		// The index is stored encoded; getId reads it back.
		this.index = index * 289295415;
	}

	/**
	 * Reads the appearance from the start of buffer: a flags byte (bit 0 hides the player), the
	 * team, the combat level, the skill level, the name, the body type, then one unsigned short per
	 * body or equipment slot after their count (the head first), and the idle and walk sequences
	 * (65535 for none). The buffer's position is left where it was.
	 */
	void setBuffer(AbstractBuffer buffer, int guard) {
		// The appearance is always read from offset 0, and the caller's position is restored at
		// the end.
		int position = buffer.position;
		buffer.position = 0;
		int flags = buffer.readUnsignedByte(1237939411);
		this.hidden = (flags & 1) != 0;
		// The reads below follow the wire order exactly; each value is stored through its field's
		// multiplier.
		this.team = buffer.readUnsignedByte(1237939411) * -1257893453;
		this.combatLevel = buffer.readUnsignedByte(1237939411) * 1915140699;
		this.skillLevel = buffer.readUnsignedShort(-986513430) * -1687824005;
		this.name = buffer.readCString(1400431138);
		this.nameNode = new NameNode(this.name, ExceptionWrapper.instance);
		HandlerDispatcher appearance = new HandlerDispatcher();
		appearance.stateId = buffer.readUnsignedByte(1237939411) * 1775418947;
		int count = buffer.readUnsignedByte(1237939411);
		appearance.ids = new int[count];
		for (int i = 0; i < count; i++) {
			appearance.ids[i] = buffer.readUnsignedShort(-986513430);
		}
		int idle = buffer.readUnsignedShort(-986513430);
		int walk = buffer.readUnsignedShort(-986513430);
		// 65535 is the unsigned short meaning none, and it becomes -1. Only idleAnimation is
		// encoded; walkAnimation is stored as read.
		this.idleAnimation = (idle == 65535 ? -1 : idle) * -1414801685;
		this.walkAnimation = walk == 65535 ? -1 : walk;
		this.model = appearance;
		buffer.position = position;
		// A new name can change these answers, so the cached friend and channel checks are
		// dropped.
		this.friend = null;
		this.clanMember = null;
		this.friendsChatMember = null;
	}

	/**
	 * The appearance's models (its ids are model ids) merged and lit; null while one of them is
	 * not loaded.
	 */
	Packet getModel() {
		// The model is rebuilt only when the appearance object changes. A failed load leaves look
		// null, so the next call tries again.
		if (this.look != this.model) {
			this.shape = ModelData3.loadActor(this.model.ids, null, null);
			this.look = this.shape == null ? null : this.model;
		}
		return this.shape;
	}

	/**
	 * The world view the player is in.
	 */
	AuthToken getAuth(short guard) {
		// Both multipliers together take authId back to the plain view id.
		int id = this.authId * -1456314489 * 1556374901;
		return id == -1 ? AuthToken.mainView : AuthToken.forId(id);
	}

	/**
	 * A player is shown once its appearance has been read.
	 */
	boolean isActive(int guard) {
		return this.model != null;
	}

	boolean isFriend(short guard) {
		if (this.friend == null) {
			// The result is cached until refresh or a new appearance. A player without a name is
			// never a friend.
			this.friend = this.nameNode != null && UrlConfigLoader.sharedInstance.isFriendListed(this.nameNode, false);
		}
		return this.friend;
	}

	boolean isClanMember(int guard) {
		if (this.clanMember == null) {
			// Channel 0 is the clan's own; isFriendsChatMember checks 1 and 2.
			this.clanMember = inChannel(0);
		}
		return this.clanMember;
	}

	/**
	 * True when the player is in one of the chat channels other than the clan's own.
	 */
	boolean isFriendsChatMember(int guard) {
		if (this.friendsChatMember == null) {
			this.friendsChatMember = inChannel(1) || inChannel(2);
		}
		return this.friendsChatMember;
	}

	private boolean inChannel(int channelIndex) {
		ClanChannelImpl channel = client.clanChannels[channelIndex];
		// An empty channel slot, or a player without a name, counts as not in the channel.
		return channel != null && this.nameNode != null
				&& ClanChannelImpl.indexOfNameIn(channel, this.nameNode.getOriginal()) != -1;
	}

	/**
	 * True when the attack option is lowered for the player as a fellow member of a channel.
	 */
	boolean isFlagged(int guard) {
		return this.isFriendsChatMember(guard) || this.isClanMember(guard);
	}

	/**
	 * Forgets the friend and channel checks, so the next ones look again.
	 */
	void refresh(int guard) {
		this.friend = null;
		this.clanMember = null;
		this.friendsChatMember = null;
	}

	/**
	 * Clears what the previous chat line carried besides its text.
	 */
	void clearChat(int guard) {
		this.chatWords = null;
		this.chatPublic = false;
		this.chatFiltered = false;
	}

	public int getId() {
		return this.index * 320285063;
	}

	public int getX() {
		return this.x * -57431313;
	}

	public int getY() {
		// The API's y is the z field, which placeEntity sets from the tile y.
		return this.z * -1226890569;
	}

	public int getLevel() {
		return this.spawnPlane * 212511775;
	}

	@Override
	public int getPlane() {
		return this.getLevel();
	}

	/**
	 * Drops the queued steps; once an exact move has run its course the player stands on the tile
	 * (x, y) it ended on.
	 */
	void setMoveTarget(int x, int y, byte guard) {
		// Index 0 holds the newest step, and moveSmooth measures the next step from it.
		this.stepX[0] = x;
		this.stepY[0] = y;
		this.pathLength = 0;
	}

	/**
	 * Puts the player on tile (x, y) of its view at once, with no steps queued.
	 */
	static void placeEntity(Player player, int x, int y, byte guard) {
		player.stepX[0] = x;
		player.stepY[0] = y;
		player.pathLength = 0;
		player.moveProgress = 0;
		// This is the tile centre in fine units: tile 3 gives 3 * 128 + 64 = 448.
		player.x = (x * 128 + 64) * -1960393713;
		player.z = (y * 128 + 64) * -1695982841;
	}

	/**
	 * Queues a step to tile (x, y) of the view, walked in the given style. A tile more than two
	 * tiles from the last queued one cannot be walked to and is jumped to instead.
	 */
	static void moveSmooth(Player player, AuthToken view, int x, int y, MoveStyle style, byte guard) {
		// The distance is taken from the newest queued step, not from where the player is drawn.
		int dx = x - player.stepX[0];
		int dy = y - player.stepY[0];
		// Example: from (10, 10), a step to (12, 8) is queued, but (13, 10) places the player
		// there at once.
		if (dx < -2 || dx > 2 || dy < -2 || dy > 2) {
			placeEntity(player, x, y, guard);
			return;
		}
		// The queue holds at most MAX_STEPS entries; when it is full, the oldest step falls off
		// the end.
		int length = Math.min(player.pathLength * -859513317, MAX_STEPS - 1);
		// The shift runs from the end down, so no step is overwritten before it has been copied.
		for (int i = length; i > 0; i--) {
			player.stepX[i] = player.stepX[i - 1];
			player.stepY[i] = player.stepY[i - 1];
			player.moveStyles[i] = player.moveStyles[i - 1];
		}
		player.stepX[0] = x;
		player.stepY[0] = y;
		player.moveStyles[0] = style;
		player.pathLength = (length + 1) * -745354221;
	}

	/**
	 * Makes the player face its turn target now.
	 */
	static void sendUpdate(Player player, byte guard) {
		// The two multipliers carry the value from turnTarget's encoding to orientation's.
		player.orientation = player.turnTarget * -1312455809 * 1288584319;
	}

	/**
	 * Shows a hit splat until delay cycles after cycle, in the first free slot or, with all taken,
	 * over the one that goes away first. type2 and value2 are drawn with it (type2 -1 for none).
	 */
	static void updateLoad(Player player, int type, int value, int type2, int value2, int cycle, int delay, int guard) {
		int slot = 0;
		// The loop stops at the first free slot; until then, slot tracks the one that ends
		// earliest.
		for (int i = 0; i < player.splatTypes.length; i++) {
			if (player.splatTypes[i] == -1) {
				slot = i;
				break;
			}
			// With all four slots taken, the smallest end cycle is replaced, and a tie keeps the
			// lower slot.
			if (player.splatCycles[i] < player.splatCycles[slot]) {
				slot = i;
			}
		}
		player.splatTypes[slot] = type;
		player.splatValues[slot] = value;
		player.splatTypes2[slot] = type2;
		player.splatValues2[slot] = value2;
		player.splatCycles[slot] = cycle + delay;
	}

	/**
	 * Sets health bar id to value, the change starting at cycle + delay and lasting duration
	 * cycles; a bar not shown yet takes a free slot (or the oldest one).
	 */
	static void drawEntity(Player player, int id, int cycle, int delay, int duration, int value, int unused, int guard) {
		int slot = -1;
		int oldest = 0;
		for (int i = 0; i < player.barIds.length; i++) {
			// A bar already shown keeps its slot, even when a free slot comes earlier.
			if (player.barIds[i] == id) {
				slot = i;
				break;
			}
			// Only the first free slot is kept.
			if (player.barIds[i] == -1 && slot == -1) {
				slot = i;
			}
			// oldest is the slot whose change started first. It is used only when no slot matches
			// and none is free.
			if (player.barCycles[i] < player.barCycles[oldest]) {
				oldest = i;
			}
		}
		if (slot == -1) {
			slot = oldest;
		}
		player.barIds[slot] = id;
		player.barCycles[slot] = cycle + delay;
		player.barDurations[slot] = duration;
		player.barValues[slot] = value;
	}

	/**
	 * Removes health bar id.
	 */
	static void setVisible(Player player, int id, byte guard) {
		// Every slot holding id is freed, in case there is more than one.
		for (int i = 0; i < player.barIds.length; i++) {
			if (player.barIds[i] == id) {
				player.barIds[i] = -1;
			}
		}
	}

	/**
	 * Shows graphic id at the given height from cycle on, in the given slot.
	 */
	void setBounds(int id, int height, int cycle, int slot, int guard) {
		this.spotId = id;
		this.spotHeight = height;
		this.spotCycle = cycle;
		this.spotSlot = slot;
	}
}
