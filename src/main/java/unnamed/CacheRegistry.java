package unnamed;

/**
 * An item definition (group 10 of the config archive), cached by CacheLookup.loadDefinition. An
 * item can be linked to another one in three ways, each through a template whose look it takes:
 * its note (first link), its bought form (second) and its placeholder (third). Integer fields are
 * stored encoded and read back through their multipliers.
 */
public class CacheRegistry extends LinkedNode {

	static ObjectCache cache = new ObjectCache(64);
	/**
	 * Models, by model id.
	 */
	static ObjectCache firstCache = new ObjectCache(50);
	/**
	 * Ground models, by item id.
	 */
	static ObjectCache secondCache = new ObjectCache(100);
	/**
	 * Inventory sprites, by item id.
	 */
	static ObjectCache thirdCache = new ObjectCache(200);

	int id;
	/**
	 * "null" stays the name when opcode 2 is absent.
	 */
	String name = "null";
	String description;
	int modelId;
	/**
	 * Inventory model zoom and angles (sizeA, sizeB, sizeC) and offsets (offsetA, offsetB,
	 * offsetC).
	 */
	int sizeA = 2000 * 1458003257;
	int sizeB;
	int sizeC;
	int offsetA;
	int offsetB;
	int offsetC;
	int stackable;
	/**
	 * Defaults are kept encoded like decoded values, so this reads back as 1 through the
	 * multiplier.
	 */
	int baseValue = 1 * 279311551;
	boolean restricted;
	boolean available = true;
	int storedValue;
	int groupId;
	/**
	 * Indexed by opcode - 30, so opcode 32 replaces the default Take.
	 */
	String[] primaryOptions = {null, null, "Take", null, null};
	/**
	 * Indexed by opcode - 35, so opcode 39 replaces the default Drop.
	 */
	String[] secondaryOptions = {null, null, null, null, "Drop"};
	String[][] secondaryOptionExtras;
	short[] recolorFrom;
	short[] recolorTo;
	/**
	 * The items shown instead of this one from stack sizes countThresholds on.
	 */
	int[] countItems;
	int[] countThresholds;
	/**
	 * -1 means no link or template. It is kept encoded, so the stored value is -1 times the
	 * multiplier.
	 */
	int firstLinkId = -1 * 717624949;
	int firstTemplateId = -1 * 1825135377;
	int secondLinkId = -1 * -313923347;
	int secondTemplateId = -1 * -2010998331;
	int thirdLinkId = -1 * 674310241;
	int thirdTemplateId = -1 * -54383419;
	NodeHashTable params;

	/**
	 * Reads opcodes up to the closing 0: 1 model, 2 name, 3 description, 4 zoom, 5 and 6 angles,
	 * 7 to 9 offsets (2 bytes each), 11 stackable, 12 value (4 bytes), 16 members only, 30 to 34
	 * ground options and 35 to 39 inventory options (strings), 40 recolours (a count, then pairs
	 * of 2 bytes), 97 and 98 note template and link, 100 to 109 stack variants (item and count,
	 * 2 bytes each), 139 and 140 bought link and template, 148 and 149 placeholder link and
	 * template (2 bytes each), 249 params.
	 */
	static void decode(CacheRegistry item, AbstractBuffer buffer, byte guard) {
		// An opcode with no branch here consumes no bytes.
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				item.modelId = buffer.readUnsignedShort(0);
			} else if (opcode == 2) {
				item.name = buffer.readCString(1400431138);
			} else if (opcode == 3) {
				item.description = buffer.readCString(1400431138);
			} else if (opcode == 4) {
				item.sizeA = buffer.readUnsignedShort(0) * 1458003257;
			} else if (opcode == 5) {
				item.sizeB = buffer.readUnsignedShort(0) * 1805238851;
			} else if (opcode == 6) {
				item.sizeC = buffer.readUnsignedShort(0) * -1774627561;
			} else if (opcode == 7) {
				// Offsets are signed: casting the 2 bytes to short turns 65535 into -1.
				item.offsetA = (short) buffer.readUnsignedShort(0) * -417302983;
			} else if (opcode == 8) {
				item.offsetB = (short) buffer.readUnsignedShort(0) * 1392080739;
			} else if (opcode == 9) {
				item.offsetC = (short) buffer.readUnsignedShort(0) * -1843638965;
			} else if (opcode == 11) {
				// Opcode 11 carries no payload; it sets stackable to 1, encoded.
				item.stackable = 1 * -635309193;
			} else if (opcode == 12) {
				item.baseValue = buffer.readInt(0) * 279311551;
			} else if (opcode == 16) {
				item.restricted = true;
			} else if (opcode >= 30 && opcode < 35) {
				item.primaryOptions[opcode - 30] = buffer.readCString(1400431138);
			} else if (opcode >= 35 && opcode < 40) {
				item.secondaryOptions[opcode - 35] = buffer.readCString(1400431138);
			} else if (opcode == 40) {
				int count = buffer.readUnsignedByte(0);
				// A later opcode 40 replaces both arrays rather than adding to them.
				item.recolorFrom = new short[count];
				item.recolorTo = new short[count];
				for (int i = 0; i < count; i++) {
					item.recolorFrom[i] = (short) buffer.readUnsignedShort(0);
					item.recolorTo[i] = (short) buffer.readUnsignedShort(0);
				}
			} else if (opcode == 97) {
				item.firstTemplateId = buffer.readUnsignedShort(0) * 1825135377;
			} else if (opcode == 98) {
				item.firstLinkId = buffer.readUnsignedShort(0) * 717624949;
			} else if (opcode >= 100 && opcode < 110) {
				// Ten slots are made on first use. Opcode 100 fills slot 0 and 109 fills slot 9,
				// each with a 2-byte item then a 2-byte threshold.
				if (item.countItems == null) {
					item.countItems = new int[10];
					item.countThresholds = new int[10];
				}
				item.countItems[opcode - 100] = buffer.readUnsignedShort(0);
				item.countThresholds[opcode - 100] = buffer.readUnsignedShort(0);
			} else if (opcode == 139) {
				item.secondLinkId = buffer.readUnsignedShort(0) * -313923347;
			} else if (opcode == 140) {
				item.secondTemplateId = buffer.readUnsignedShort(0) * -2010998331;
			} else if (opcode == 148) {
				item.thirdLinkId = buffer.readUnsignedShort(0) * 674310241;
			} else if (opcode == 149) {
				item.thirdTemplateId = buffer.readUnsignedShort(0) * -54383419;
			} else if (opcode == 249) {
				item.params = HashUtil.readParams(buffer, item.params, 0);
			}
		}
	}

	/**
	 * Runs once the opcodes are read: only stackable items keep their stack variants.
	 */
	void postDecode(byte guard) {
		// stackable reads back through its multiplier; any value but 1 drops the variants.
		if (this.stackable * -42936761 != 1) {
			this.countItems = null;
			this.countThresholds = null;
		}
	}

	/**
	 * Makes this the note of linked: the template's look, linked's name, value and membership,
	 * always stackable.
	 */
	void applyFirstLink(CacheRegistry linked, CacheRegistry template, byte guard) {
		takeLook(template);
		this.name = linked.name;
		this.baseValue = linked.baseValue;
		this.restricted = linked.restricted;
		this.stackable = 1 * -635309193;
	}

	/**
	 * Makes this the bought form of linked: linked's look, name, options and params, the
	 * template's value.
	 */
	void applySecondLink(CacheRegistry linked, CacheRegistry template, byte guard) {
		takeLook(linked);
		this.name = linked.name;
		this.restricted = linked.restricted;
		this.stackable = linked.stackable;
		// Shares the option arrays and params table with linked by reference.
		this.primaryOptions = linked.primaryOptions;
		this.secondaryOptions = linked.secondaryOptions;
		this.params = linked.params;
		this.baseValue = template.baseValue;
	}

	/**
	 * Makes this the placeholder of linked: the template's look with linked's name, worth
	 * nothing.
	 */
	void applyThirdLink(CacheRegistry linked, CacheRegistry template, int guard) {
		takeLook(template);
		this.name = linked.name;
		this.restricted = linked.restricted;
		this.stackable = linked.stackable;
		// 0 times any multiplier is still 0, so it is stored as is.
		this.baseValue = 0;
	}

	private void takeLook(CacheRegistry source) {
		this.modelId = source.modelId;
		this.sizeA = source.sizeA;
		this.sizeB = source.sizeB;
		this.sizeC = source.sizeC;
		this.offsetA = source.offsetA;
		this.offsetB = source.offsetB;
		this.offsetC = source.offsetC;
		// The recolour arrays are shared with source by reference, so a change to one shows in
		// both.
		this.recolorFrom = source.recolorFrom;
		this.recolorTo = source.recolorTo;
	}

	/**
	 * The definition shown for a stack of quantity: the stack variant with the highest threshold
	 * the quantity reaches, or this one.
	 */
	CacheRegistry forQuantity(int quantity) {
		// A single item, or one with no variants, shows as itself.
		if (this.countItems != null && quantity > 1) {
			int chosen = -1;
			for (int i = 0; i < this.countItems.length; i++) {
				// Slots with threshold 0 are unused. Every slot is checked, so the last slot
				// reached wins. For example, thresholds 2 and 5 with quantity 7 pick the second.
				if (this.countThresholds[i] != 0 && quantity >= this.countThresholds[i]) {
					chosen = this.countItems[i];
				}
			}
			if (chosen != -1) {
				return CacheLookup.loadDefinition(chosen, 0);
			}
		}
		return this;
	}

	/**
	 * The ground model of a stack of quantity.
	 */
	static Packet modelForQuantity(CacheRegistry item, int quantity, int guard) {
		CacheRegistry shown = item.forQuantity(quantity);
		// Keyed by the shown item's id, so each stack variant gets its own cached model.
		Packet model = (Packet) secondCache.get(shown.id * -1757340835);
		if (model == null) {
			model = loadModel(shown.modelId);
			if (model != null) {
				// Only a model that loaded is cached, so a missing one is read again on the next
				// call.
				ObjectCache.putInto(secondCache, model, shown.id * -1757340835);
			}
		}
		return model;
	}

	/**
	 * The model the renderer shows for this item: the renderer's model in place of the item's
	 * own.
	 */
	Packet modelFor(MonoRenderer renderer, byte guard) {
		return loadModel(renderer.modelId);
	}

	/**
	 * A model by id, from firstCache or else read from the model archive and lit as actors are;
	 * null while the model is not loaded.
	 */
	static Packet loadModel(int modelId) {
		// Keyed by model id, so items sharing a model share one lit copy.
		Packet model = (Packet) firstCache.get(modelId);
		if (model == null) {
			ModelData3 data = ModelData3.load(TransformFactory.modelArchive, modelId, 0);
			model = data == null ? null : ModelData3.lightModel(data, 64, 768, -50, -10, -50);
			if (model != null) {
				ObjectCache.putInto(firstCache, model, modelId);
			}
		}
		return model;
	}

	/**
	 * Returns the default both when there are no params and when paramId is absent.
	 */
	int getIntParam(int paramId, int defaultValue, int guard) {
		if (this.params == null) {
			return defaultValue;
		}
		ScriptValue entry = (ScriptValue) this.params.findNode(paramId);
		return entry == null ? defaultValue : entry.value;
	}

	String getStringParam(int paramId, String defaultValue, int guard) {
		return VorbisDecoder.getStringParam(this.params, paramId, defaultValue, 0);
	}

	/**
	 * The second coordinate of (x, z) turned by the direction (dirX, dirZ); ProjectionMath.computeX
	 * gives the first.
	 */
	static float computeY(float x, float z, float dirZ, float dirX, int guard) {
		// For example, (x, z) = (2, 3) with dirX 0 and dirZ 1 gives 2.
		return x * dirZ + z * dirX;
	}
}
