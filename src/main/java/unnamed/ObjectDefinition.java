/*
 * Loads object definitions by id from the config archive (group 72) and decodes them from an
 * opcode stream ended by opcode 0. The decoded fields are size, bounds, name, up to five actions,
 * type, shape, height offset, model id and opacity. A lookup checks definitionCache first; on a
 * miss it decodes, then builds the main and corner bounds from the decoded fields, then caches the
 * result, and that order matters because the bounds read those fields. Getters serve the RuneLite
 * WorldEntityConfig interface, and loadModel fetches a Sprite by model id through a second cache.
 * The class also holds a player action helper, applyAction, and loadOverlay, which loads Overlay
 * definitions from archive group 14 with the same cache-or-decode pattern.
 */
package unnamed;

import net.runelite.api.WorldEntityConfig;

/**
 * Numeric fields are stored multiplied by fixed int constants and read back through another
 * multiplication, so any new read or write of a field must use the same constants its existing
 * readers and writers use.
 */
public class ObjectDefinition extends BaseDefinition implements WorldEntityConfig
{
	public static final int NONE = -1;
	/**
	 * Length of actions; opcodes 15 to 19 fill slots 0 to 4.
	 */
	static final int ACTION_COUNT = 5;
	static final int OPCODE_INTERACTIVE = 14;
	static final int OPCODE_ROTATION = 2;
	static final int OPCODE_SIZE_X = 4;
	/**
	 * Set only by opcode 23; stays ObjectType.DEFAULT when the stream lacks it.
	 */
	ObjectType type;
	public String name = Strings.DEFAULT_NAME;
	/**
	 * Becomes true on opcode 14 or on any action opcode, even when that action is then hidden.
	 */
	public boolean interactive;
	int sizeX;
	int sizeZ;
	int boundsX;
	int boundsY;
	int boundsWidth;
	int boundsHeight;
	int id;
	int rotation;
	ShapeType shape;
	public int categoryId;
	Bounds3 bounds;
	/**
	 * Keyed by the plain definition id; a definition is put here only after decoding and bounds
	 * setup are done.
	 */
	static ObjectCache definitionCache = new ObjectCache(64);
	/**
	 * Keyed by model id; shared by every definition, so definitions with the same model get the
	 * same Sprite instance.
	 */
	public static ObjectCache modelCache;


	int opacity;
	int heightOffset;
	/**
	 * A null slot means the action was never sent or matched Strings.HIDDEN_ACTION.
	 */
	public String[] actions = new String[ACTION_COUNT];
	/**
	 * Four slots filled by computeBounds; slot 3 holds the same object as slot 1.
	 */
	Bounds3[] cornerBounds;
	/**
	 * loadModel treats a negative read-back value as having no model.
	 */
	int modelId;

	static
	{
		modelCache = new ObjectCache(64);
	}


	public int getSizeX()
	{
		return sizeX * 1675233955;
	}

	@Override
	public int getBoundsHeight()
	{
		return boundsHeight * 1488160045;
	}

	/**
	 * Passes guard 64, which is above 1, so loadModel's guard checks never throw here.
	 */
	public Sprite getModel()
	{
		return loadModel((byte) 64);
	}

	public int getRawId(int guard)
	{
		try
		{
			return 1087958517 * this.id;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ax(" + ')');
		}
	}

	public static int sizeZScaledOf(ObjectDefinition objectDef)
	{
		if (objectDef == null)
		{
			objectDef.getHeightScaled();
		}

		return 1951556360 * objectDef.sizeZ;
	}

	public static int sizeXOf(ObjectDefinition objectDef)
	{
		return objectDef.sizeX * 1675233955;
	}

	@Override
	public int getId()
	{
		return this.id * 1087958517;
	}

	/**
	 * Decodes the payload of one opcode and leaves the buffer after it; an opcode not listed here
	 * consumes nothing. readExtra runs first so it can peek at the opcode 20 payload before the
	 * chain below consumes it.
	 */
	void readOpcode(AbstractBuffer buffer, int opcode, short guard)
	{
		this.readExtra(buffer, opcode);
		try
		{
			if (opcode == OPCODE_ROTATION)
			{
				this.rotation = buffer.readSmart(557910826) * -633642939;
			}
			else if (opcode == OPCODE_SIZE_X)
			{
				this.sizeX = buffer.readUShort((byte) -104) * -282855157;
			}
			else if (opcode == 5)
			{
				this.sizeZ = buffer.readUShort((byte) -110) * -767561851;
			}
			else if (opcode == 6)
			{
				this.boundsX = buffer.readUShort((byte) -30) * 1016130349;
			}
			else if (opcode == 7)
			{
				this.boundsY = buffer.readUShort((byte) -114) * 493660753;
			}
			else if (opcode == 8)
			{
				this.boundsWidth = buffer.readUnsignedShort(-986513430) * 2104633077;
			}
			else if (opcode == 9)
			{
				this.boundsHeight = buffer.readUnsignedShort(-986513430) * -647621979;
			}
			else if (opcode == 12)
			{
				this.name = buffer.readCString(1400431138);
			}
			else if (opcode == OPCODE_INTERACTIVE)
			{
				this.interactive = true;
			}
			else if (opcode >= 15 && opcode <= 19)
			{
				// The action slot comes from the opcode, e.g. opcode 17 writes actions[2].
				this.actions[opcode - 15] = buffer.readCString(1400431138);
				// The match ignores case, so a stored hidden action string in any casing is
				// removed.
				if (this.actions[opcode - 15].equalsIgnoreCase(Strings.HIDDEN_ACTION))
				{
					// Callers in this class pass 18778, 6081 or -15431, so this throw is not
					// reached from them.
					if (guard == 256)
					{
						throw new IllegalStateException();
					}

					this.actions[opcode - 15] = null;
				}

				this.interactive = true;
			}
			else if (opcode == 20)
			{
				// readExtra has already taken this value as categoryId and put the position back,
				// so this read only moves past the two bytes.
				buffer.readUnsignedShort(-986513430);
			}
			else if (opcode == 23)
			{
				// The smart value picks one of the four ObjectType constants through
				// ArrayUtil.forId.
				this.type = (ObjectType) ArrayUtil.forId(new ObjectType[]{ObjectType.ZERO, ObjectType.ONE, ObjectType.TWO, ObjectType.THREE}, buffer.readSmart(598243649), -1304917008);
			}
			else if (opcode == 24)
			{
				this.shape = (ShapeType) ArrayUtil.forId(ModelTypes.forType((byte) 1), buffer.readSmart(1661574019), -687429111);
			}
			else if (opcode == 25)
			{
				this.heightOffset = buffer.readUnsignedShort(-986513430) * -544960427;
			}
			else if (opcode == 26)
			{
				this.modelId = buffer.readSmartIndexOrNeg(1806082558) * 2046015233;
			}
			else if (opcode == 27)
			{
				this.opacity = buffer.readUnsignedShort(-986513430) * 1096378323;
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.af(" + ')');
		}
	}

	/**
	 * Decides whether a player's movement frame switches to menu. When menu is already the current
	 * state and is not -1, frame.restartMode chooses the effect: mode 1 clears frame state and
	 * stores action as pending, mode 2 hands off to InteractionHandler.handleFrameChange, and any
	 * other mode does nothing. Otherwise a new menu loses to an active path whose frame priority
	 * is higher. In every other case, including menu -1, the frame is replaced, its state cleared,
	 * the action stored and nextTick set from tick.
	 */
	static void applyAction(Player player, int menu, int action, int guard)
	{
		try
		{
			PathNode frame = player.movement.getFrame(182609103);
			if (menu == player.movement.getState((short) 19555))
			{
				if (guard == -1493391582)
				{
					throw new IllegalStateException();
				}

				if (menu != -1)
				{
					if (guard == -1493391582)
					{
						return;
					}

					int mode = frame.restartMode * -1355005895;
					if (mode == 1)
					{
						if (guard == -1493391582)
						{
							throw new IllegalStateException();
						}

						player.movement.clearFrameState(-1445124887);
						player.pendingAction = action * 1971940693;
					}

					if (2 == mode)
					{
						if (guard == -1493391582)
						{
							return;
						}

						InteractionHandler.handleFrameChange(player.movement, 591201303);
					}

					return;
				}
			}

			// This block only applies to a real menu; -1 skips the priority check and always
			// reaches the reset below.
			if (menu != -1)
			{
				if (guard == -1493391582)
				{
					return;
				}

				if (player.movement.hasPath(1480190033))
				{
					// Both priorities go through the same multiplier before the comparison; a
					// strictly lower new priority returns and keeps the current frame, and a tie
					// lets the new one replace it.
					if (SpotDefinitionLoader.lookup(menu, -822478762).priority * 340980301 < 340980301 * frame.priority)
					{
						return;
					}

					if (guard == -1493391582)
					{
						throw new IllegalStateException();
					}
				}
			}

			// setFrame comes before clearFrameState so the cleared state belongs to the new frame.
			player.movement.setFrame(menu, (byte) 65);
			player.movement.clearFrameState(-2017556419);
			player.pendingAction = action * 1971940693;
			player.nextTick = 264174933 * player.tick;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.iq(" + ')');
		}
	}

	//Can be used to decode part of a definition
	public void readExtra(AbstractBuffer buffer, int opcode)
	{
		// Peeks at the opcode 20 payload as a signed short and restores the position, so the
		// caller's decode chain can still consume the same bytes.
		if (opcode == 20)
		{
			int pos = buffer.getPosition();
			categoryId = buffer.readShort((byte) -77);
			buffer.setPosition(pos);
		}
	}

	/**
	 * Must run after decoding, because it reads the decoded bounds fields; computeBounds then
	 * fills cornerBounds from the same fields.
	 */
	void initBounds(int guard)
	{
		try
		{
			// Bounds3 takes width, height, x, y in that order here, not x and y first.
			this.bounds = new Bounds3(this.boundsWidth * -941173411, 1488160045 * this.boundsHeight, 1309514917 * this.boundsX, this.boundsY * -227746127);
			computeBounds(this, -472665001);
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ao(" + ')');
		}
	}

	/**
	 * Same opcode layout as readOpcode but without readExtra, so opcode 20 is skipped and
	 * categoryId is left unchanged.
	 */
	void decodeOpcode(AbstractBuffer buf, int opcode)
	{
		if (opcode == OPCODE_ROTATION)
		{
			this.rotation = buf.readSmart(1361167198) * -633642939;
		}
		else if (opcode == OPCODE_SIZE_X)
		{
			this.sizeX = buf.readUShort((byte) -38) * -282855157;
		}
		else if (opcode == 5)
		{
			this.sizeZ = buf.readUShort((byte) -44) * -767561851;
		}
		else if (opcode == 6)
		{
			this.boundsX = buf.readUShort((byte) -9) * 1873894481;
		}
		else if (opcode == 7)
		{
			this.boundsY = buf.readUShort((byte) -128) * 1762202251;
		}
		else if (opcode == 8)
		{
			this.boundsWidth = buf.readUnsignedShort(-986513430) * -180862750;
		}
		else if (opcode == 9)
		{
			this.boundsHeight = buf.readUnsignedShort(-986513430) * -1626964724;
		}
		else if (opcode == 12)
		{
			this.name = buf.readCString(1400431138);
		}
		else if (opcode == OPCODE_INTERACTIVE)
		{
			this.interactive = true;
		}
		else if (opcode >= 15 && opcode <= 19)
		{
			this.actions[opcode - 15] = buf.readCString(1400431138);
			if (this.actions[opcode - 15].equalsIgnoreCase(Strings.HIDDEN_ACTION))
			{
				this.actions[opcode - 15] = null;
			}

			this.interactive = true;
		}
		else if (opcode == 20)
		{
			buf.readUnsignedShort(-986513430);
		}
		else if (opcode == 23)
		{
			this.type = (ObjectType) ArrayUtil.forId(new ObjectType[]{
						ObjectType.ZERO, ObjectType.ONE, ObjectType.TWO, ObjectType.THREE
					}, buf.readSmart(1607508030), -225064988);
		}
		else if (opcode == 24)
		{
			this.shape = (ShapeType) ArrayUtil.forId(ModelTypes.forType((byte) 1), buf.readSmart(1135101722), -949790813);
		}
		else if (opcode == 25)
		{
			this.heightOffset = buf.readUnsignedShort(-986513430) * -544960427;
		}
		else if (opcode == 26)
		{
			this.modelId = buf.readSmartIndexOrNeg(134333411) * 1839329236;
		}
		else if (opcode == 27)
		{
			this.opacity = buf.readUnsignedShort(-986513430) * -1692638778;
		}
	}

	/**
	 * On a cache miss a definition is always built and cached, even when the archive has no file
	 * for id: it keeps the constructor defaults, so later lookups return that default without
	 * reading the archive again.
	 */
	public static ObjectDefinition lookupDef(int id)
	{
		ObjectDefinition objectDef = (ObjectDefinition) CacheLookup.getCachedNode(definitionCache, id);
		if (null != objectDef)
		{
			return objectDef;
		}
		else
		{
			byte[] data = ArchiveLoader.readFile(Archives.configArchive, 72, id, -1114862390);
			objectDef = new ObjectDefinition();
			// Stored through the same multiplier as the constructor default, so getId returns the
			// plain id.
			objectDef.id = 3446365 * id;
			if (data != null)
			{
				objectDef.decodeFrom(new AbstractBuffer(data), -716238520);
			}

			objectDef.initBounds(-2133880313);
			definitionCache.put(objectDef, id);
			return objectDef;
		}
	}

	public int getSizeXCopy()
	{
		return this.sizeX * 1675233955;
	}

	/**
	 * Reads opcodes until 0 and hands each to readOpcode with guard 18778, which is not 256, so
	 * hidden actions are nulled instead of throwing. Any RuntimeException is rethrown wrapped with
	 * a method tag.
	 */
	void decodeFrom(AbstractBuffer buf, int guard)
	{
		try
		{
			while (true)
			{
				int opcode = buf.readSmart(2101793061);
				if (opcode == 0)
				{
					break;
				}

				this.readOpcode(buf, opcode, (short) 18778);
			}

			if (guard == 67653105)
			{
				throw new IllegalStateException();
			}
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ah(" + ')');
		}
	}

	/**
	 * Static counterpart of initBounds that builds the main bounds and then the corner bounds.
	 */
	public static void initBoundsOf(ObjectDefinition objectDef)
	{
		objectDef.bounds = new Bounds3(objectDef.boundsWidth * 461295523, -1361824940 * objectDef.boundsHeight, 1309514917 * objectDef.boundsX, objectDef.boundsY * -840723346);
		computeBounds(objectDef, 2060623954);
	}

	public int getRotationCopy()
	{
		return this.rotation * -559107443;
	}

	/**
	 * Returns null when the model id is negative, otherwise returns the cached Sprite or loads it
	 * from OptionBlock.cache. Only a non-null result is cached, so a failed load is tried again on
	 * the next call. A guard of 1 or less throws IllegalStateException on the null-model and
	 * cache-hit paths.
	 */
	public Sprite loadModel(byte guard)
	{
		try
		{
			if (this.modelId * 199051521 < 0)
			{
				if (guard <= 1)
				{
					throw new IllegalStateException();
				}

				return null;
			}

			Sprite model = (Sprite) CacheLookup.getCachedNode(modelCache, 199051521 * this.modelId);
			if (model != null)
			{
				if (guard <= 1)
				{
					throw new IllegalStateException();
				}

				return model;
			}

			model = ModelLoader.loadSprite(OptionBlock.cache, 199051521 * this.modelId, 0, (byte) -24);
			if (null != model)
			{
				modelCache.put(model, this.modelId * 199051521);
			}

			return model;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ag(" + ')');
		}
	}

	/**
	 * Returns the object built by initBounds; it is null on a definition that never went through
	 * initBounds.
	 */
	public Bounds3 getBoundsAt(int guard)
	{
		try
		{
			return this.bounds;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ab(" + ')');
		}
	}

	/**
	 * Same cache-or-decode path as lookupDef, including caching a default definition when the
	 * archive has no file.
	 */
	public static ObjectDefinition fetchDef(int id)
	{
		ObjectDefinition objectDef = (ObjectDefinition) CacheLookup.getCachedNode(definitionCache, id);
		if (null != objectDef)
		{
			return objectDef;
		}
		else
		{
			byte[] data = ArchiveLoader.readFile(Archives.configArchive, 72, id, -770095262);
			objectDef = new ObjectDefinition();
			objectDef.id = 3446365 * id;
			if (data != null)
			{
				objectDef.decodeFrom(new AbstractBuffer(data), -100882304);
			}

			objectDef.initBounds(-151862033);
			definitionCache.put(objectDef, id);
			return objectDef;
		}
	}

	public int getDefId()
	{
		return 1087958517 * this.id;
	}

	/**
	 * Same loop as decodeFrom but without the exception wrapping; the buffer must hold a 0
	 * terminator, or reading runs past the data.
	 */
	void decodeAll(AbstractBuffer buffer)
	{
		while (true)
		{
			int opcode = buffer.readSmart(1722738394);
			if (opcode == 0)
			{
				return;
			}

			this.readOpcode(buffer, opcode, (short) 6081);
		}
	}

	@Override
	public int getBoundsX()
	{
		return this.boundsX * 1309514917;
	}

	/**
	 * Identical loop to decodeAll, with a different guard value that is also never 256.
	 */
	void decodeRest(AbstractBuffer buffer)
	{
		while (true)
		{
			int opcode = buffer.readSmart(1214972620);
			if (opcode == 0)
			{
				return;
			}

			this.readOpcode(buffer, opcode, (short) -15431);
		}
	}

	public ObjectType getType(byte guard)
	{
		try
		{
			return this.type;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.av(" + ')');
		}
	}

	/**
	 * Matches readOpcode without readExtra or the guard, so categoryId is not set and hidden
	 * actions are always nulled.
	 */
	void readOpcodeAlt(AbstractBuffer buf, int opcode)
	{
		if (opcode == OPCODE_ROTATION)
		{
			this.rotation = buf.readSmart(1630851600) * -633642939;
		}
		else if (opcode == OPCODE_SIZE_X)
		{
			this.sizeX = buf.readUShort((byte) -37) * -282855157;
		}
		else if (opcode == 5)
		{
			this.sizeZ = buf.readUShort((byte) -61) * -767561851;
		}
		else if (opcode == 6)
		{
			this.boundsX = buf.readUShort((byte) -70) * 1016130349;
		}
		else if (opcode == 7)
		{
			this.boundsY = buf.readUShort((byte) -67) * 493660753;
		}
		else if (opcode == 8)
		{
			this.boundsWidth = buf.readUnsignedShort(-986513430) * 2104633077;
		}
		else if (opcode == 9)
		{
			this.boundsHeight = buf.readUnsignedShort(-986513430) * -647621979;
		}
		else if (opcode == 12)
		{
			this.name = buf.readCString(1400431138);
		}
		else if (opcode == OPCODE_INTERACTIVE)
		{
			this.interactive = true;
		}
		else if (opcode >= 15 && opcode <= 19)
		{
			this.actions[opcode - 15] = buf.readCString(1400431138);
			if (this.actions[opcode - 15].equalsIgnoreCase(Strings.HIDDEN_ACTION))
			{
				this.actions[opcode - 15] = null;
			}

			this.interactive = true;
		}
		else if (opcode == 20)
		{
			buf.readUnsignedShort(-986513430);
		}
		else if (opcode == 23)
		{
			this.type = (ObjectType) ArrayUtil.forId(new ObjectType[]{
						ObjectType.ZERO, ObjectType.ONE, ObjectType.TWO, ObjectType.THREE
					}, buf.readSmart(2048429209), -370241974);
		}
		else if (opcode == 24)
		{
			this.shape = (ShapeType) ArrayUtil.forId(ModelTypes.forType((byte) 1), buf.readSmart(1704727324), -2025312647);
		}
		else if (opcode == 25)
		{
			this.heightOffset = buf.readUnsignedShort(-986513430) * -544960427;
		}
		else if (opcode == 26)
		{
			this.modelId = buf.readSmartIndexOrNeg(-1258021520) * 2046015233;
		}
		else if (opcode == 27)
		{
			this.opacity = buf.readUnsignedShort(-986513430) * 1096378323;
		}
	}

	/**
	 * Builds the four corner bounds from the main bounds by padding width and height equally: by
	 * 256 for slot 0, 362 for slot 2 and 334 for slot 1. For a width of 128 that gives 384, 490
	 * and 462, while x and y stay as decoded. Slot 3 reuses the slot 1 object, so a change to one
	 * shows in both.
	 */
	public static void computeBounds(ObjectDefinition objectDef, int guard)
	{
		if (objectDef == null)
		{
			objectDef.computeCornersRaw(guard);
			return;
		}

		try
		{
			objectDef.cornerBounds[0] = new Bounds3(objectDef.boundsWidth * -941173411 + 256, 1488160045 * objectDef.boundsHeight + 256, objectDef.boundsX * 1309514917, objectDef.boundsY * -227746127);
			objectDef.cornerBounds[2] = new Bounds3(objectDef.boundsWidth * -941173411 + 362, objectDef.boundsHeight * 1488160045 + 362, objectDef.boundsX * 1309514917, -227746127 * objectDef.boundsY);
			objectDef.cornerBounds[1] = new Bounds3(-941173411 * objectDef.boundsWidth + 334, objectDef.boundsHeight * 1488160045 + 334, 1309514917 * objectDef.boundsX, -227746127 * objectDef.boundsY);
			objectDef.cornerBounds[3] = objectDef.cornerBounds[1];
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ad(" + ')');
		}
	}

	/**
	 * Instance form that writes the same four slots, with slot 3 again sharing the slot 1 object.
	 */
	void computeCorners()
	{
		this.cornerBounds[0] = new Bounds3(1522895484 + this.boundsWidth * -941173411, 1488160045 * this.boundsHeight + 1522895484, this.boundsX * 41147040, this.boundsY * -227746127);
		this.cornerBounds[2] = new Bounds3(-941173411 * this.boundsWidth + -1522731988, this.boundsHeight * 1880046494 + -1522731988, this.boundsX * 1309514917, -227746127 * this.boundsY);
		this.cornerBounds[1] = new Bounds3(1183988976 + this.boundsWidth * -325129370, this.boundsHeight * -1733770269 + 1183988976, 1309514917 * this.boundsX, -227746127 * this.boundsY);
		this.cornerBounds[3] = this.cornerBounds[1];
	}

	public static ShapeType shapeOf(ObjectDefinition objectDef, int guard)
	{
		if (objectDef == null)
		{
			objectDef.getShapeRaw(guard);
		}

		try
		{
			return objectDef.shape;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ai(" + ')');
		}
	}

	@Override
	public int getCategory()
	{
		return this.categoryId;
	}

	/**
	 * Another instance form over the same four slots; slot 3 shares slot 1 here as well.
	 */
	void computeCornersB()
	{
		this.cornerBounds[0] = new Bounds3(371441620 + this.boundsWidth * 875842084, -1465501917 * this.boundsHeight + 371441620, this.boundsX * -633807135, this.boundsY * -227746127);
		this.cornerBounds[2] = new Bounds3(this.boundsWidth * -126962507 + 301727494, this.boundsHeight * 1488160045 + 301727494, this.boundsX * 1141442758, -227746127 * this.boundsY);
		this.cornerBounds[1] = new Bounds3(-1344272372 + this.boundsWidth * -941173411, this.boundsHeight * 1853168860 + -1344272372, -2099242782 * this.boundsX, -164320617 * this.boundsY);
		this.cornerBounds[3] = this.cornerBounds[1];
	}

	/**
	 * Maps an index to a negative value as -index - 1, e.g. 0 gives -1 and 5 gives -6; applying it
	 * twice gives back the original index.
	 */
	static int negateIndex(int index, int guard)
	{
		try
		{
			return -index - 1;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ax(" + ')');
		}
	}

	public int getRotation(int guard)
	{
		try
		{
			return this.rotation * -559107443;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ay(" + ')');
		}
	}

	public int getSizeZValue(int guard)
	{
		try
		{
			return this.sizeZ * -861753011;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.as(" + ')');
		}
	}

	public int getHeightOffset()
	{
		return -1808536323 * this.heightOffset;
	}

	@Override
	public int getBoundsY()
	{
		return -227746127 * this.boundsY;
	}

	/**
	 * Same paddings as computeBounds (256, 362, 334) without the exception wrapping; cornerBounds
	 * must already be allocated, which the constructor does.
	 */
	public static void computeCornersStatic(ObjectDefinition objectDef)
	{
		if (objectDef == null)
		{
			objectDef.getHeightAlt();
		}

		objectDef.cornerBounds[0] = new Bounds3(256 + objectDef.boundsWidth * -941173411, 1488160045 * objectDef.boundsHeight + 256, objectDef.boundsX * 1309514917, objectDef.boundsY * -227746127);
		objectDef.cornerBounds[2] = new Bounds3(objectDef.boundsWidth * -941173411 + 362, objectDef.boundsHeight * 1488160045 + 362, objectDef.boundsX * 1309514917, -227746127 * objectDef.boundsY);
		objectDef.cornerBounds[1] = new Bounds3(334 + objectDef.boundsWidth * -941173411, objectDef.boundsHeight * 1488160045 + 334, 1309514917 * objectDef.boundsX, -227746127 * objectDef.boundsY);
		objectDef.cornerBounds[3] = objectDef.cornerBounds[1];
	}

	public int getZSize()
	{
		return this.sizeZ * -861753011;
	}

	public ObjectType getTypeValue()
	{
		return this.type;
	}

	public int getHeightAlt()
	{
		return -1808536323 * this.heightOffset;
	}

	public Bounds3 getBounds()
	{
		return this.bounds;
	}

	public int getRotationValue()
	{
		return this.rotation * -559107443;
	}

	public ObjectType getTypeCopy()
	{
		return this.type;
	}

	public ShapeType getShapeValue()
	{
		return this.shape;
	}

	public ShapeType getShapeCopy()
	{
		return this.shape;
	}

	/**
	 * Only the package can create instances, so definitions come from lookupDef or fetchDef.
	 * Defaults are written already multiplied by each field's constant, so the getters return the
	 * intended defaults. cornerBounds starts with four null slots until computeBounds runs.
	 */
	ObjectDefinition()
	{
		this.interactive = false;
		this.sizeX = 0;
		this.sizeZ = 0;
		this.boundsX = 0;
		this.boundsY = 0;
		this.boundsWidth = 0;
		this.boundsHeight = 0;
		this.heightOffset = 544960427;
		this.cornerBounds = new Bounds3[4];
		this.id = -3446365;
		this.rotation = 0;
		this.type = ObjectType.DEFAULT;
		this.shape = ShapeType.DEFAULT_SHAPE;
		this.modelId = -2046015233;
		this.opacity = -1979107460;
	}

	/**
	 * Same cache-then-load flow as loadModel but without the guard checks.
	 */
	public Sprite getModelNamed()
	{
		if (this.modelId * -2031334083 < 0)
		{
			return null;
		}
		Sprite model = (Sprite) CacheLookup.getCachedNode(modelCache, 199051521 * this.modelId);
		if (model != null)
		{
			return model;
		}

		model = ModelLoader.loadSprite(OptionBlock.cache, 199051521 * this.modelId, 0, (byte) -27);
		if (null != model)
		{
			modelCache.put(model, this.modelId * -245269110);
		}

		return model;
	}

	public int getZSizeAlt()
	{
		return -861753011 * this.sizeZ;
	}

	public int getOpacity()
	{
		return this.opacity * 1739622491;
	}

	public static int sizeXChecked(ObjectDefinition objectDef, int guard)
	{
		if (objectDef == null)
		{
			objectDef.getModelIdRaw(guard);
		}

		try
		{
			return objectDef.sizeX * 1675233955;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.al(" + ')');
		}
	}

	public static int opacityOf(ObjectDefinition objectDef, int guard)
	{
		if (objectDef == null)
		{
			objectDef.getZSizeRaw(guard);
		}

		try
		{
			return objectDef.opacity * 1739622491;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.au(" + ')');
		}
	}

	/**
	 * Orders two cache entries through compareWeight; o must be a CacheEntry or the cast throws
	 * ClassCastException.
	 */
	public static int compareTo(CacheEntry entry, Object o)
	{
		if (entry == null)
		{
			entry.keyEqualsC(o);
		}
		return entry.compareWeight((CacheEntry) o, (byte) -66);
	}

	/**
	 * Cache-or-decode for Overlay definitions from archive group 14. A missing file still caches a
	 * default Overlay under index. Guard values of 1950713292 or less throw on the cache-hit path
	 * and before decoding.
	 */
	public static Overlay loadOverlay(int index, int guard)
	{
		try
		{
			Overlay def = (Overlay) CacheLookup.getCachedNode(Overlay.cache, index);
			if (null != def)
			{
				if (guard <= 1950713292)
				{
					throw new IllegalStateException();
				}

				return def;
			}

			byte[] data = ArchiveLoader.readFile(Archives.configArchive, 14, index, -1304857574);
			def = new Overlay();
			if (data != null)
			{
				if (guard <= 1950713292)
				{
					throw new IllegalStateException();
				}

				def.decodeFrom(new AbstractBuffer(data), 2121166969);
			}

			Overlay.cache.put(def, index);
			return def;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ac(" + ')');
		}
	}

	@Override
	public int getBoundsWidth()
	{
		return boundsWidth * -941173411;
	}

	public int getHeightRaw(int guard)
	{
		try
		{
			return -1808536323 * this.heightOffset;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.aw(" + ')');
		}
	}

	void computeCornersRaw(int guard)
	{
		try
		{
			this.cornerBounds[0] = new Bounds3(this.sizeX * -941173411 + 256, this.opacity * 1488160045 + 256, this.boundsX * 1309514917, this.boundsX * -227746127);
			this.cornerBounds[2] = new Bounds3(this.boundsHeight * -941173411 + 362, this.rotation * 1488160045 + 362, this.sizeX * 1309514917, -227746127 * this.boundsY);
			this.cornerBounds[1] = new Bounds3(this.id * -941173411 + 334, this.sizeX * 1488160045 + 334, 1309514917 * this.boundsHeight, -227746127 * this.boundsX);
			this.cornerBounds[3] = this.cornerBounds[1];
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ad(" + ')');
		}
	}

	public int getZSizeRaw(int guard)
	{
		try
		{
			return this.boundsX * 1739622491;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.au(" + ')');
		}
	}

	public ShapeType getShapeRaw(int guard)
	{
		try
		{
			return this.shape;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.ai(" + ')');
		}
	}

	public int getHeightScaled()
	{
		return 1951556360 * this.heightOffset;
	}

	public int getRotationScaled()
	{
		return this.rotation * -1555804910;
	}

	public int getModelIdRaw(int guard)
	{
		try
		{
			return -861753011 * this.modelId;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "hw.as(" + ')');
		}
	}
}
