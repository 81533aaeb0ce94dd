/*
 * Holds one definition record decoded from group 32 of the config archive, together with the
 * static caches used to look up definitions, sprites and fonts by id. getDefinition checks
 * definitionCache first. On a miss it reads the raw bytes and runs decodeAll, which passes each
 * opcode byte to decodeField until it reads a zero byte, then caches the result. The Sprite and
 * Font getters turn the decoded id fields into loaded resources through shared caches, and the
 * variant resolvers pick a different definition by indexing modelIds with a varbit or varp value.
 * updateCamera is a separate static per-frame routine that works only on client and camera
 * globals.
 */
package unnamed;

public class ObjectDefinition3 extends BaseDefinition {
	static final int MAX_SLOTS = 70;

	public int contourHeight;
	public int actionFlags;
	public int recolorCount;
	/**
	 * Passed to ResourceLoader.load together with PacketBuilder.archive when a Font is loaded;
	 * nothing in this class assigns it.
	 */
	public static ArchiveLoader cacheModels;

	/**
	 * Set only by opcodes 17 and 18. It holds count + 1 ids read from the buffer plus one extra
	 * final slot for the fallback id, so its length is count + 2. A read of 65535 is stored as -1,
	 * which the variant resolvers treat as no definition. It stays null until one of those opcodes
	 * is decoded.
	 */
	public int[] modelIds;

	public int sizeX;
	public int translateX;
	public int translateY;
	public int ambientLight = 872330811;
	int textureId;
	String name;
	static final int MASK_RGB = 16777215;
	int modelIdA;

	int modelIdB = 77477091;

	int mapIconB;

	int mapIconA;

	/**
	 * Used by the Sprite getters for modelIdA, modelIdC, modelIdD and textureId, all of which load
	 * from PacketBuilder.archive with the same second argument. Equal ids from different fields
	 * therefore share a single entry in this 64-slot cache.
	 */
	public static ObjectCache modelCache = new ObjectCache(64);
	/**
	 * Holds the Font objects that getSprite, getSpriteA and getSpriteB load, keyed by the value
	 * read from modelIdB, with room for 20 entries.
	 */
	public static ObjectCache cacheSprites = new ObjectCache(20);
	/**
	 * Decoded definitions keyed by their archive id. getDefinition and getDefinitionB both read
	 * and fill this cache.
	 */
	public static ObjectCache definitionCache = new ObjectCache(64);

	/**
	 * A negative id means there is no sprite. On a cache miss the sprite is loaded and stored only
	 * if it is non-null, so a failed load is retried on the next call instead of being remembered.
	 */
	public Sprite getModelA() {
		if (-393427505 * this.modelIdA < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, -393427505 * this.modelIdA);
		if (null != cached) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, -393427505 * this.modelIdA, 0, (byte) -128);
		if (null != fresh) {
			modelCache.put(fresh, this.modelIdA * -393427505);
		}
		return fresh;
	}

	int modelIdC;

	/**
	 * Replaces each "%1" in name with the text from ProjectionMath.formatNumber(value), starting
	 * the search from the beginning again after every replacement. For example, "Level %1 of %1"
	 * takes two passes, every occurrence gets the same formatted text, and the loop ends when
	 * indexOf returns -1. An empty name comes back unchanged.
	 */
	public String formatName(int value) {
		String text = this.name;
		while (true) {
			int indexOf = text.indexOf("%1");
			if (indexOf < 0) {
				return text;
			}
			text = (text.substring(0, indexOf) + ProjectionMath.formatNumber(value, false, (byte) 42)) + text.substring(indexOf + 2);
		}
	}

	// Reads the value for one opcode from the definition buffer.
	void decodeField(AbstractBuffer buffer, int opcode, int mode) {
		// When mode is -1791655559, several branches return or throw before reading anything.
		// decodeLoop, decodeLoopB, decodeLoopC and decodeAll never pass that value, so when called
		// from them every branch reads its payload normally.
		try {
			if (1 == opcode) {
				if (mode == -1791655559) {
					return;
				}
				this.modelIdB = buffer.readIdSmart(1870186591) * -77477091;
			} else if (opcode == 2) {
				if (mode == -1791655559) {
					return;
				}
				this.ambientLight = buffer.readMedium((byte) 69) * -1862186555;
			} else if (opcode == 3) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				this.textureId = buffer.readIdSmart(2094752864) * -2067105807;
			} else if (4 == opcode) {
				this.modelIdA = buffer.readIdSmart(-2114451391) * 517480751;
			} else if (opcode == 5) {
				this.modelIdC = buffer.readIdSmart(-996087244) * 1232951153;
			} else if (6 == opcode) {
				this.modelIdD = buffer.readIdSmart(-1443698882) * -2016711895;
			} else if (7 == opcode) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				this.recolorCount = buffer.readShort((byte) -83) * -237956993;
			} else if (8 == opcode) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				this.name = buffer.readString(-508990411);
			} else if (opcode == 9) {
				this.sizeX = buffer.readUnsignedShort(-986513430) * 1635361475;
			} else if (opcode == 10) {
				if (mode == -1791655559) {
					return;
				}
				this.contourHeight = buffer.readShort((byte) -98) * 1826009097;
			} else if (opcode == 11) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				// Opcode 11 reads no payload bytes; it only clears actionFlags, and a later opcode
				// 14 in the same record can set it again.
				this.actionFlags = 0;
			} else if (opcode == 12) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				this.translateX = buffer.readUnsignedByte(875920543) * 178168105;
			} else if (opcode == 13) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				this.translateY = buffer.readShort((byte) -70) * -1357154559;
			} else if (opcode == 14) {
				if (mode == -1791655559) {
					throw new IllegalStateException();
				}
				this.actionFlags = buffer.readUnsignedShort(-986513430) * -1387644155;
			} else {
				// Opcodes 15 and 16 and anything above 18 land here and return without consuming
				// bytes, so the byte that follows is read as the next opcode.
				if (opcode != 17) {
					if (mode == -1791655559) {
						throw new IllegalStateException();
					}
					if (18 != opcode) {
						return;
					}
				}
				// A raw 65535 in either selector field is replaced by the same value the
				// constructor gives that field, so such a record behaves like one where no
				// selector was set.
				this.mapIconA = buffer.readUnsignedShort(-986513430) * 1259599013;
				if (65535 == this.mapIconA * -1504521427) {
					this.mapIconA = -1259599013;
				}
				this.mapIconB = buffer.readUnsignedShort(-986513430) * -137089545;
				if (this.mapIconB * 1117037511 == 65535) {
					this.mapIconB = 137089545;
				}
				// Only opcode 18 reads this fallback id. For opcode 17 the last modelIds slot
				// stays -1.
				int spare = -1;
				if (18 == opcode) {
					spare = buffer.readUnsignedShort(-986513430);
					if (spare == 65535) {
						if (mode == -1791655559) {
							throw new IllegalStateException();
						}
						spare = -1;
					}
				}
				// count is one unsigned byte, from 0 to 255. The loop fills slots 0..count with
				// count + 1 ids, and slot count + 1 receives the fallback. For example, count 2
				// gives an array of length 4: slots 0, 1 and 2 come from the buffer and slot 3
				// holds spare.
				int count = buffer.readUnsignedByte(1692848392);
				this.modelIds = new int[2 + count];
				for (int slot = 0; slot <= count; slot++) {
					if (mode == -1791655559) {
						throw new IllegalStateException();
					}
					this.modelIds[slot] = buffer.readUnsignedShort(-986513430);
					if (this.modelIds[slot] == 65535) {
						this.modelIds[slot] = -1;
					}
				}
				this.modelIds[count + 1] = spare;
			}
			return;
		} catch (RuntimeException e) {
			// Any RuntimeException raised while reading is passed to
			// ExceptionWrapper.wrapException, and the result is thrown with a tag naming this
			// method.
			throw ExceptionWrapper.wrapException(e, ("ir.ah(" + ')'));
		}
	}

	/**
	 * Picks a variant. If mapIconA is set it is looked up as a varbit through
	 * MidiPlayer.getVarbit; otherwise mapIconB indexes Varps.values; with neither set, index stays
	 * -1. Any index outside 0..length-2, including -1, selects the last slot, which is the
	 * fallback. Example: with modelIds {10, 11, 12, -1}, varbit 1 returns getDefinition(11), while
	 * varbit 7 picks slot 3, which holds -1, so the method returns null.
	 */
	public final ObjectDefinition3 getModelByType() {
		int index = -1;
		if (this.mapIconA * -1504521427 != -1) {
			index = MidiPlayer.getVarbit(this.mapIconA * -1504521427, 1946379156);
		} else if (-1 != this.mapIconB * 1117037511) {
			index = Varps.values[this.mapIconB * 1117037511];
		}
		int modelId;
		if (index >= 0 && index < this.modelIds.length - 1) {
			modelId = this.modelIds[index];
		} else {
			modelId = this.modelIds[this.modelIds.length - 1];
		}
		if (modelId != -1) {
			return ObjectDefinition3.getDefinition(modelId);
		}
		return null;
	}

	public static final int MODE_DEFAULT = 1;

	/**
	 * Performs the same "%1" substitution as formatName, but any RuntimeException is wrapped by
	 * ExceptionWrapper.
	 */
	public String formatNameWithArgs(int value, int extra) {
		try {
			String text = this.name;
			while (true) {
				int index = text.indexOf("%1");
				if (index < 0) {
					return text;
				}
				text = (text.substring(0, index) + ProjectionMath.formatNumber(value, false, (byte) 38)) + text.substring(index + 2);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.ao(" + ')'));
		}
	}

	/**
	 * Same cache-then-load lookup as getModelA, but for modelIdC. A guard at or below -16777216
	 * throws IllegalStateException on the negative-id, cache-hit and successful-load paths; only a
	 * failed load returns normally.
	 */
	public Sprite getModelB(int guard) {
		try {
			if (278301073 * this.modelIdC < 0) {
				if (guard <= -16777216) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, this.modelIdC * 278301073);
			if (cached != null) {
				if (guard <= -16777216) {
					throw new IllegalStateException();
				}
				return cached;
			}
			Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, this.modelIdC * 278301073, 0, (byte) -50);
			if (null != fresh) {
				if (guard <= -16777216) {
					throw new IllegalStateException();
				}
				modelCache.put(fresh, 278301073 * this.modelIdC);
			}
			return fresh;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.ay(" + ')'));
		}
	}

	/**
	 * Same lookup as getModelA for modelIdA. A guard at or below 1676701692 throws on the
	 * negative-id and successful-load paths, while a cache hit returns without checking the guard.
	 */
	public Sprite getModelC(int guard) {
		try {
			if (-393427505 * this.modelIdA < 0) {
				if (guard <= 1676701692) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, -393427505 * this.modelIdA);
			if (null != cached) {
				return cached;
			}
			Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, -393427505 * this.modelIdA, 0, (byte) -84);
			if (null != fresh) {
				if (guard <= 1676701692) {
					throw new IllegalStateException();
				}
				modelCache.put(fresh, this.modelIdA * -393427505);
			}
			return fresh;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.al(" + ')'));
		}
	}

	/**
	 * Cache-then-load lookup for modelIdD. A guard of 1 or less throws on a cache hit and after a
	 * successful load; a negative id and a failed load return null without checking it.
	 */
	public Sprite getModelD(byte guard) {
		try {
			if (this.modelIdD * 373842201 < 0) {
				return null;
			}
			Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, 373842201 * this.modelIdD);
			if (cached != null) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				return cached;
			}
			Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, this.modelIdD * 373842201, 0, (byte) -89);
			if (fresh != null) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				modelCache.put(fresh, this.modelIdD * 373842201);
			}
			return fresh;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.as(" + ')'));
		}
	}

	/**
	 * Loads the Font named by modelIdB, where -1 means there is none. guard must be exactly
	 * 1150944772, or every path except a failed load throws. The font is loaded with both
	 * PacketBuilder.archive and cacheModels and is cached only when non-null.
	 */
	public Font getSprite(int guard) {
		try {
			if (-1 == this.modelIdB * 334450485) {
				if (guard != 1150944772) {
					throw new IllegalStateException();
				}
				return null;
			}
			Font cached = (Font) CacheLookup.getCachedNode(cacheSprites, this.modelIdB * 334450485);
			if (null != cached) {
				if (guard != 1150944772) {
					throw new IllegalStateException();
				}
				return cached;
			}
			Font fresh = ResourceLoader.load(PacketBuilder.archive, cacheModels, 334450485 * this.modelIdB, 0, -183194438);
			if (null != fresh) {
				if (guard != 1150944772) {
					throw new IllegalStateException();
				}
				cacheSprites.put(fresh, 334450485 * this.modelIdB);
			}
			return fresh;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.aw(" + ')'));
		}
	}

	int modelIdD;

	/**
	 * A missing file still produces a definition holding the constructor defaults, and that
	 * default definition is cached under id, so later calls return it without reading the archive
	 * again. The guard -1100063425 is below decodeAll's -342855337 limit, so the zero terminator
	 * returns normally.
	 */
	public static ObjectDefinition3 getDefinition(int id) {
		ObjectDefinition3 cached = (ObjectDefinition3) CacheLookup.getCachedNode(definitionCache, id);
		if (cached != null) {
			return cached;
		}
		byte[] data = ArchiveLoader.readFile(Archives.configArchive, 32, id, 1170551955);
		ObjectDefinition3 definition = new ObjectDefinition3();
		if (null != data) {
			definition.decodeAll(new AbstractBuffer(data), -1100063425);
		}
		definitionCache.put(definition, id);
		return definition;
	}

	/**
	 * Same varbit-then-varp-then-fallback selection as getModelByType. guard must equal 1513582913
	 * whenever a selector is set or the index is non-negative, otherwise it throws.
	 */
	public final ObjectDefinition3 getModelE(int guard) {
		try {
			int index = -1;
			if (this.mapIconA * -1504521427 != -1) {
				if (guard != 1513582913) {
					throw new IllegalStateException();
				}
				index = MidiPlayer.getVarbit(this.mapIconA * -1504521427, 1143258286);
			} else if (-1 != this.mapIconB * 1117037511) {
				if (guard != 1513582913) {
					throw new IllegalStateException();
				}
				index = Varps.values[this.mapIconB * 1117037511];
			}
			int modelId;
			if (index >= 0) {
				if (guard != 1513582913) {
					throw new IllegalStateException();
				}
				if (index < this.modelIds.length - 1) {
					modelId = this.modelIds[index];
				} else {
					if (guard != 1513582913) {
						throw new IllegalStateException();
					}
					modelId = this.modelIds[this.modelIds.length - 1];
				}
			} else {
				modelId = this.modelIds[this.modelIds.length - 1];
			}
			if (modelId != -1) {
				return ObjectDefinition3.getDefinition(modelId);
			}
			return null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.af(" + ')'));
		}
	}

	/**
	 * modelIdA, modelIdC, modelIdD, textureId, translateX and actionFlags start at what their
	 * decode step would store for a raw -1; for example, modelIdA is -1 * 517480751. mapIconA and
	 * mapIconB match the values the decoder substitutes for 65535. name starts empty so the format
	 * methods work before opcode 8 is decoded.
	 */
	ObjectDefinition3() {
		this.sizeX = -1488813742;
		this.textureId = 2067105807;
		this.modelIdC = -1232951153;
		this.modelIdA = -517480751;
		this.modelIdD = 2016711895;
		this.recolorCount = 0;
		this.contourHeight = 0;
		this.actionFlags = 1387644155;
		this.name = "";
		this.translateX = -178168105;
		this.translateY = 0;
		this.mapIconA = -1259599013;
		this.mapIconB = 137089545;
	}

	/**
	 * Reads opcode bytes until it reads a 0. Each nonzero opcode goes to decodeField, which
	 * consumes that opcode's payload before the next opcode byte is read.
	 */
	void decodeLoop(AbstractBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(738375981);
			if (opcode == 0) {
				return;
			}
			this.decodeField(buffer, opcode, -709355170);
		}
	}

	/**
	 * Same loop as decodeLoop, but passes a different mode value, which is also not -1791655559.
	 */
	void decodeLoopB(AbstractBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1920078314);
			if (opcode == 0) {
				return;
			}
			this.decodeField(buffer, opcode, -1628065671);
		}
	}

	/**
	 * For each opcode it makes the same reads and stores as decodeField, but without the mode
	 * checks or exception wrapping. Opcodes outside 1–14, 17 and 18 read nothing.
	 */
	void decodeFieldC(AbstractBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIdB = buffer.readIdSmart(-479486206) * -77477091;
		} else if (opcode == 2) {
			this.ambientLight = buffer.readMedium((byte) 115) * -1862186555;
		} else if (opcode == 3) {
			this.textureId = buffer.readIdSmart(792767999) * -2067105807;
		} else if (4 == opcode) {
			this.modelIdA = buffer.readIdSmart(85781852) * 517480751;
		} else if (opcode == 5) {
			this.modelIdC = buffer.readIdSmart(1550697587) * 1232951153;
		} else if (6 == opcode) {
			this.modelIdD = buffer.readIdSmart(-1023883998) * -2016711895;
		} else if (7 == opcode) {
			this.recolorCount = buffer.readShort((byte) -121) * -237956993;
		} else if (8 == opcode) {
			this.name = buffer.readString(1626651988);
		} else if (opcode == 9) {
			this.sizeX = buffer.readUnsignedShort(-986513430) * 1635361475;
		} else if (opcode == 10) {
			this.contourHeight = buffer.readShort((byte) -121) * 1826009097;
		} else if (opcode == 11) {
			this.actionFlags = 0;
		} else if (opcode == 12) {
			this.translateX = buffer.readUnsignedByte(1159775902) * 178168105;
		} else if (opcode == 13) {
			this.translateY = buffer.readShort((byte) -64) * -1357154559;
		} else if (opcode == 14) {
			this.actionFlags = buffer.readUnsignedShort(-986513430) * -1387644155;
		} else if (opcode == 17 || 18 == opcode) {
			this.mapIconA = buffer.readUnsignedShort(-986513430) * 1259599013;
			if (65535 == this.mapIconA * -1504521427) {
				this.mapIconA = -1259599013;
			}
			this.mapIconB = buffer.readUnsignedShort(-986513430) * -137089545;
			if (this.mapIconB * 1117037511 == 65535) {
				this.mapIconB = 137089545;
			}
			int defaultId = -1;
			if (18 == opcode) {
				defaultId = buffer.readUnsignedShort(-986513430);
				if (defaultId == 65535) {
					defaultId = -1;
				}
			}
			int count = buffer.readUnsignedByte(504899998);
			this.modelIds = new int[2 + count];
			for (int slot = 0; slot <= count; slot++) {
				this.modelIds[slot] = buffer.readUnsignedShort(-986513430);
				if (this.modelIds[slot] == 65535) {
					this.modelIds[slot] = -1;
				}
			}
			this.modelIds[count + 1] = defaultId;
		}
	}

	/**
	 * Reads the same number and type of bytes for each opcode as decodeFieldC, so the buffer
	 * advances the same way, but several fields are stored with other multipliers.
	 */
	void decodeFieldD(AbstractBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIdB = buffer.readIdSmart(1401176348) * 370222719;
		} else if (opcode == 2) {
			this.ambientLight = buffer.readMedium((byte) 92) * -1862186555;
		} else if (opcode == 3) {
			this.textureId = buffer.readIdSmart(1031897932) * 1713616448;
		} else if (4 == opcode) {
			this.modelIdA = buffer.readIdSmart(1850482020) * 517480751;
		} else if (opcode == 5) {
			this.modelIdC = buffer.readIdSmart(-153581882) * 1232951153;
		} else if (6 == opcode) {
			this.modelIdD = buffer.readIdSmart(-1548198169) * -201212748;
		} else if (7 == opcode) {
			this.recolorCount = buffer.readShort((byte) -41) * -237956993;
		} else if (8 == opcode) {
			this.name = buffer.readString(962233957);
		} else if (opcode == 9) {
			this.sizeX = buffer.readUnsignedShort(-986513430) * 1635361475;
		} else if (opcode == 10) {
			this.contourHeight = buffer.readShort((byte) -109) * 1826009097;
		} else if (opcode == 11) {
			this.actionFlags = 0;
		} else if (opcode == 12) {
			this.translateX = buffer.readUnsignedByte(724417152) * 178168105;
		} else if (opcode == 13) {
			this.translateY = buffer.readShort((byte) -112) * -2091312161;
		} else if (opcode == 14) {
			this.actionFlags = buffer.readUnsignedShort(-986513430) * -1181475283;
		} else if (opcode == 17 || 18 == opcode) {
			this.mapIconA = buffer.readUnsignedShort(-986513430) * 1533321688;
			if (65535 == this.mapIconA * -1910263550) {
				this.mapIconA = 249722152;
			}
			this.mapIconB = buffer.readUnsignedShort(-986513430) * -1885412119;
			if (this.mapIconB * 546726669 == 65535) {
				this.mapIconB = 137089545;
			}
			int defaultId = -1;
			if (18 == opcode) {
				defaultId = buffer.readUnsignedShort(-986513430);
				if (defaultId == -1959651427) {
					defaultId = -1;
				}
			}
			int count = buffer.readUnsignedByte(1944626975);
			this.modelIds = new int[2 + count];
			for (int slot = 0; slot <= count; slot++) {
				this.modelIds[slot] = buffer.readUnsignedShort(-986513430);
				if (this.modelIds[slot] == 65535) {
					this.modelIds[slot] = -1;
				}
			}
			this.modelIds[count + 1] = defaultId;
		}
	}

	/**
	 * Performs the same reads and stores as decodeFieldC for every opcode.
	 */
	void decodeFieldE(AbstractBuffer buffer, int opcode) {
		if (1 == opcode) {
			this.modelIdB = buffer.readIdSmart(1847673398) * -77477091;
		} else if (opcode == 2) {
			this.ambientLight = buffer.readMedium((byte) 44) * -1862186555;
		} else if (opcode == 3) {
			this.textureId = buffer.readIdSmart(272336328) * -2067105807;
		} else if (4 == opcode) {
			this.modelIdA = buffer.readIdSmart(-193881395) * 517480751;
		} else if (opcode == 5) {
			this.modelIdC = buffer.readIdSmart(2115145726) * 1232951153;
		} else if (6 == opcode) {
			this.modelIdD = buffer.readIdSmart(-4758501) * -2016711895;
		} else if (7 == opcode) {
			this.recolorCount = buffer.readShort((byte) -109) * -237956993;
		} else if (8 == opcode) {
			this.name = buffer.readString(809985609);
		} else if (opcode == 9) {
			this.sizeX = buffer.readUnsignedShort(-986513430) * 1635361475;
		} else if (opcode == 10) {
			this.contourHeight = buffer.readShort((byte) -117) * 1826009097;
		} else if (opcode == 11) {
			this.actionFlags = 0;
		} else if (opcode == 12) {
			this.translateX = buffer.readUnsignedByte(845477616) * 178168105;
		} else if (opcode == 13) {
			this.translateY = buffer.readShort((byte) -45) * -1357154559;
		} else if (opcode == 14) {
			this.actionFlags = buffer.readUnsignedShort(-986513430) * -1387644155;
		} else if (opcode == 17 || 18 == opcode) {
			this.mapIconA = buffer.readUnsignedShort(-986513430) * 1259599013;
			if (65535 == this.mapIconA * -1504521427) {
				this.mapIconA = -1259599013;
			}
			this.mapIconB = buffer.readUnsignedShort(-986513430) * -137089545;
			if (this.mapIconB * 1117037511 == 65535) {
				this.mapIconB = 137089545;
			}
			int defaultId = -1;
			if (18 == opcode) {
				defaultId = buffer.readUnsignedShort(-986513430);
				if (defaultId == 65535) {
					defaultId = -1;
				}
			}
			int count = buffer.readUnsignedByte(1113505686);
			this.modelIds = new int[2 + count];
			for (int slot = 0; slot <= count; slot++) {
				this.modelIds[slot] = buffer.readUnsignedShort(-986513430);
				if (this.modelIds[slot] == 65535) {
					this.modelIds[slot] = -1;
				}
			}
			this.modelIds[count + 1] = defaultId;
		}
	}

	/**
	 * Same lookup as getModelD for modelIdD, but without a guard parameter.
	 */
	public Sprite getModelF() {
		if (this.modelIdD * 373842201 < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, 373842201 * this.modelIdD);
		if (cached != null) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, this.modelIdD * 373842201, 0, (byte) -49);
		if (fresh != null) {
			modelCache.put(fresh, this.modelIdD * 373842201);
		}
		return fresh;
	}

	/**
	 * Copies the first 16 entries of src.elements into dst.elements, so both arrays must hold at
	 * least 16 entries. System.arraycopy also handles the case where src and dst are the same
	 * object.
	 */
	public static void copyPalette(Mat4 dst, Mat4 src) {
		System.arraycopy(src.elements, 0, dst.elements, 0, 16);
	}

	// Mode 0 follows the focused entity; mode 1 is the keyboard-driven free camera.
	static final void updateCamera(int guard) {
		try {
			if (-379765409 * client.cameraMode == 0) {
				// The view for focusedViewIndex may not exist, in which case mainView is used.
				// Later, comparing ctx with mainView decides whether the focus coordinates need
				// projecting.
				AuthToken ctx = WorldViewManager.getViewByIndex(client.viewManager, client.focusedViewIndex * 400176273, (byte) -50);
				if (ctx == null) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					ctx = AuthToken.mainView;
				}
				Focusable focus = null;
				// kind 0 looks up the view's NPC table, 1 its player table and 2 its world
				// entities, all keyed by activeListId. Any other kind, or a missing entry, falls
				// back to the local player.
				switch (4310619 * ChunkData.cameraTarget.kind) {
				case 0:
					focus = (Focusable) EntityCache.findLink(ctx.npcTable, 118485901 * client.activeListId);
					break;
				case 1:
					focus = (Focusable) EntityCache.findLink(ctx.playerTable, client.activeListId * 118485901);
					break;
				case 2:
					focus = (Focusable) ctx.worldEntities.getLink(118485901 * client.activeListId);
					break;
				}
				if (focus == null) {
					focus = LocalPlayerHolder.localPlayer;
				}
				client.mapCenterX = focus.getX(858032876) * -771966363;
				client.mapCenterY = focus.getY((byte) 7) * 858048439;
				// Focus coordinates are local to ctx. projectLocation converts them into mainView
				// space, and the vector is released once x and y have been copied out.
				if (ctx != AuthToken.mainView) {
					Vector3 pos = Projection.projectLocation(ctx, focus.getX(-1299898231), focus.getY((byte) 14), (byte) 0);
					client.mapCenterX = -771966363 * (int) pos.x;
					client.mapCenterY = (int) pos.y * 858048439;
					pos.release(-883297913);
				}
				int plane = focus.getPlane();
				// Glide towards the target when close, otherwise jump straight to it.
				snapCamera: {
					// Gliding needs both axes within 500 units of the map center. Each call then
					// moves a sixteenth of the remaining gap using integer division; for example,
					// focusX 1000 with center 1160 moves by 10, and a gap of 15 moves by 0.
					if (Overlay.focusX * 2021185567 - -43096211 * client.mapCenterX >= -500) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						if (2021185567 * Overlay.focusX - -43096211 * client.mapCenterX <= 500) {
							if (guard <= -325000155) {
								throw new IllegalStateException();
							}
							if (499432143 * FocalPoint.focusY - 2125579783 * client.mapCenterY >= -500) {
								if (499432143 * FocalPoint.focusY - 2125579783 * client.mapCenterY <= 500) {
									if (-43096211 * client.mapCenterX != Overlay.focusX * 2021185567) {
										if (guard <= -325000155) {
											throw new IllegalStateException();
										}
										Overlay.focusX += (client.mapCenterX * -43096211 - Overlay.focusX * 2021185567) / 16 * -1092574241;
										client.onFocusXChanged(-1);
									}
									if (FocalPoint.focusY * 499432143 != 2125579783 * client.mapCenterY) {
										if (guard <= -325000155) {
											throw new IllegalStateException();
										}
										FocalPoint.focusY += (client.mapCenterY * 2125579783 - 499432143 * FocalPoint.focusY) / 16 * 903875631;
										client.onFocusYChanged(-1);
									}
									break snapCamera;
								}
								if (guard <= -325000155) {
									throw new IllegalStateException();
								}
							}
						}
					}
					// Reached when either axis is more than 500 units away; the focus is set
					// directly to the map center.
					Overlay.focusX = client.mapCenterX * 1952874227;
					client.onFocusXChanged(-1);
					FocalPoint.focusY = client.mapCenterY * 1359720265;
					client.onFocusYChanged(-1);
				}
				// Shifting right by 7 converts world units into tiles of 128 units. The 9x9 scan
				// runs only when tileX and tileY are from 4 to 99, which keeps dx and dz within
				// 0..103.
				int tileX = 2021185567 * Overlay.focusX >> 7;
				int tileY = 499432143 * FocalPoint.focusY >> 7;
				int cost = PathCost.getHeightAt(AuthToken.mainView, Overlay.focusX * 2021185567, FocalPoint.focusY * 499432143, plane, 1453075135);
				int maxDelta = 0;
				if (tileX > 3) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					if (tileY > 3 && tileX < 100) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						if (tileY < 100) {
							if (guard <= -325000155) {
								return;
							}
							for (int dx = tileX - 4; dx <= 4 + tileX; dx++) {
								if (guard <= -325000155) {
									return;
								}
								for (int dz = tileY - 4; dz <= 4 + tileY; dz++) {
									if (guard <= -325000155) {
										return;
									}
									int layer = plane;
									if (layer < 3) {
										if (guard <= -325000155) {
											throw new IllegalStateException();
										}
										// When plane is below 3 and the tile has bit 2 set in
										// tileFlags[1], the scan reads that tile's height from the
										// next level up.
										if ((AuthToken.mainView.tileFlags[1][dx][dz] & 2) == 2) {
											if (guard <= -325000155) {
												throw new IllegalStateException();
											}
											layer++;
										}
									}
									// maxDelta keeps the largest value of cost minus tile height
									// over the 81 scanned tiles. It stays 0 when none is positive
									// or the scan is skipped.
									int delta = cost - AuthToken.mainView.tileHeights[layer][dx][dz];
									if (delta > maxDelta) {
										if (guard <= -325000155) {
											return;
										}
										maxDelta = delta;
									}
								}
							}
						}
					}
				}
				// Each unit of delta counts 192, and the result is clamped to 32768..98048. For
				// example, maxDelta 300 gives 57600, and maxDelta 100 gives 19200, which is raised
				// to 32768.
				int zoomTarget = 192 * maxDelta;
				if (zoomTarget > 98048) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					zoomTarget = 98048;
				}
				if (zoomTarget < 32768) {
					if (guard <= -325000155) {
						return;
					}
					zoomTarget = 32768;
				}
				// followHeight moves toward zoomTarget by a 24th of the gap when rising and an
				// 80th when falling, so it climbs faster than it sinks. With a gap of 2400 it
				// rises by 100 or falls by 30 per call.
				if (zoomTarget > 557869165 * client.followHeight) {
					if (guard <= -325000155) {
						return;
					}
					client.followHeight += (zoomTarget - 557869165 * client.followHeight) / 24 * 2041307493;
					client.onFollowHeightChanged(-1);
				} else if (zoomTarget < 557869165 * client.followHeight) {
					client.followHeight += (zoomTarget - client.followHeight * 557869165) / 80 * 2041307493;
					client.onFollowHeightChanged(-1);
				}
				// The focus height is the ground height under the focus in its own view. If
				// mainView has a world entity whose id matches the view's id, the ground height
				// under that entity is added.
				int costWithFocus = PathCost.getHeightAt(ctx, focus.getX(-91257483), focus.getY((byte) -13), plane, 1204313448);
				WorldEntity region = (WorldEntity) AuthToken.mainView.worldEntities.getLink(1556374901 * ctx.id);
				if (null != region) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					costWithFocus += PathCost.getHeightAt(AuthToken.mainView, region.getX(-1749864373), region.getY((byte) -6), region.getLevel((byte) 10), -261503868);
				}
				client.focusHeight = costWithFocus * 477844877;
				// Recomputed on every mode-0 call as the focus height minus heightOffset.
				ViewState.focusZ = client.focusHeight * 1488991711 - client.heightOffset * 2037430407;
				client.onFocusZChanged(-1);
			} else if (client.cameraMode * -379765409 == 1) {
				if (guard <= -325000155) {
					throw new IllegalStateException();
				}
				// On reset the focus jumps to the local player, but only if its first step tile
				// lies in 0..103 on both axes. Otherwise resetFreeCamera stays set and the jump is
				// tried again on the next call.
				if (client.resetFreeCamera) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					if (LocalPlayerHolder.localPlayer != null) {
						int tileX = LocalPlayerHolder.localPlayer.stepX[0];
						int tileY = LocalPlayerHolder.localPlayer.stepY[0];
						if (tileX >= 0) {
							if (guard <= -325000155) {
								throw new IllegalStateException();
							}
							if (104 > tileX) {
								if (guard <= -325000155) {
									throw new IllegalStateException();
								}
								if (tileY >= 0) {
									if (guard <= -325000155) {
										throw new IllegalStateException();
									}
									if (104 <= tileY) {
										if (guard <= -325000155) {
											return;
										}
									} else {
										Overlay.focusX = -40365263 * LocalPlayerHolder.localPlayer.x;
										client.onFocusXChanged(-1);
										int cost = PathCost.getHeightAt(AuthToken.mainView, LocalPlayerHolder.localPlayer.x * -57431313, -1226890569 * LocalPlayerHolder.localPlayer.z, 267563645 * AuthToken.mainView.plane, -1226633312) - -189362435 * client.heightOffset;
										// focusZ is lowered to the ground height minus
										// heightOffset when that is smaller, and otherwise left as
										// it is.
										if (cost < ViewState.focusZ * -1266937509) {
											if (guard <= -325000155) {
												throw new IllegalStateException();
											}
											ViewState.focusZ = cost * -102385965;
											client.onFocusZChanged(-1);
										}
										FocalPoint.focusY = LocalPlayerHolder.localPlayer.z * 1270346649;
										client.onFocusYChanged(-1);
										client.resetFreeCamera = false;
									}
								}
							}
						}
					}
				}
				// Directions use 2048 units per full turn, as the & 2047 masks below show. Key 33
				// gives 0 and key 49 gives 1024; keys 48 and 50 then turn these into diagonals.
				// For example, 33 with 48 gives 1792 and 49 with 50 gives 768, while 48 alone
				// gives 1536 and 50 alone gives 512.
				int turnDir = -1;
				if (client.keyboard.isDown(33)) {
					if (guard <= -325000155) {
						return;
					}
					turnDir = 0;
				} else if (client.keyboard.isDown(49)) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					turnDir = 1024;
				}
				if (client.keyboard.isDown(48)) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					if (0 == turnDir) {
						if (guard <= -325000155) {
							return;
						}
						turnDir = 1792;
					} else if (1024 == turnDir) {
						turnDir = 1280;
					} else {
						turnDir = 1536;
					}
				} else if (client.keyboard.isDown(50)) {
					if (turnDir == 0) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						turnDir = 256;
					} else if (1024 == turnDir) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						turnDir = 768;
					} else {
						turnDir = 512;
					}
				}
				// Key 35 sets the climb to -1 and key 51 sets it to +1. Key 35 is checked first,
				// so it wins when both are held.
				int moveDir = 0;
				if (client.keyboard.isDown(35)) {
					moveDir = -1;
				} else if (client.keyboard.isDown(51)) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					moveDir = 1;
				}
				int targetPitch = 0;
				// With no direction and no climb the block is skipped and the target stays 0.
				// Otherwise key 81 selects fastCameraSpeed over cameraSpeed, the target becomes 16
				// times that speed, and the chosen angle and climb are stored.
				moveKeys: {
					if (turnDir < 0) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						if (moveDir == 0) {
							break moveKeys;
						}
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
					}
					int speedBase;
					if (client.keyboard.isDown(81)) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						speedBase = -765561127 * client.fastCameraSpeed;
					} else {
						speedBase = client.cameraSpeed * -1534176489;
					}
					int speed = speedBase;
					targetPitch = speed * 16;
					client.freeCamAngle = turnDir * 197160193;
					client.freeCamClimb = moveDir * -772680693;
				}
				// While below the target, speed grows by an eighth of the target per call and is
				// capped at the target. With a target of 160 it goes 20, 40, and so on, reaching
				// 160 after eight calls.
				if (1867433205 * client.freeCamSpeed < targetPitch) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					client.freeCamSpeed += -215431331 * (targetPitch / 8);
					if (1867433205 * client.freeCamSpeed > targetPitch) {
						if (guard <= -325000155) {
							return;
						}
						client.freeCamSpeed = -215431331 * targetPitch;
					}
				} else if (1867433205 * client.freeCamSpeed > targetPitch) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					client.freeCamSpeed = -215431331 * (-372970339 * client.freeCamSpeed / 10);
				}
				// Movement uses step = speed / 16 along freeCamAngle measured from the current yaw
				// and wrapped with & 2047. Each sine or cosine table product is divided by 65536
				// before it is added.
				if (1867433205 * client.freeCamSpeed > 0) {
					if (guard <= -325000155) {
						return;
					}
					int step = client.freeCamSpeed * 1867433205 / 16;
					if (-307719423 * client.freeCamAngle >= 0) {
						if (guard <= -325000155) {
							return;
						}
						int angle = client.freeCamAngle * -307719423 - -1861130017 * CameraOrientation.yaw & 2047;
						int sinV = Renderer.sine[angle];
						int cosV = Renderer.cosine[angle];
						Overlay.focusX += step * sinV / 65536 * -1092574241;
						client.onFocusXChanged(-1);
						FocalPoint.focusY += 903875631 * (step * cosV / 65536);
						client.onFocusYChanged(-1);
					}
					// Climbing moves focusZ by step times the climb direction on each call, and
					// any value above 0 is pulled back to 0.
					if (-980740189 * client.freeCamClimb != 0) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						ViewState.focusZ += step * (-980740189 * client.freeCamClimb) * -102385965;
						client.onFocusZChanged(-1);
						if (ViewState.focusZ * -1266937509 > 0) {
							if (guard <= -325000155) {
								throw new IllegalStateException();
							}
							ViewState.focusZ = 0;
							client.onFocusZChanged(-1);
						}
					}
				} else {
					// With no speed left, the stored angle and climb are set back to their idle
					// values.
					client.freeCamAngle = -197160193;
					client.freeCamClimb = 772680693;
				}
				// In free mode followHeight eases toward a fixed 32768, rising by a 24th and
				// falling by an 80th of the gap, the same rates as mode 0.
				int pitchTarget = 32768;
				if (pitchTarget > 557869165 * client.followHeight) {
					if (guard <= -325000155) {
						return;
					}
					client.followHeight += 2041307493 * ((pitchTarget - client.followHeight * 557869165) / 24);
					client.onFollowHeightChanged(-1);
				} else if (pitchTarget < client.followHeight * 557869165) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					client.followHeight += 2041307493 * ((pitchTarget - 557869165 * client.followHeight) / 80);
					client.onFollowHeightChanged(-1);
				}
				// Key 13 sends freeCameraExit through packetWriter and returns to mode 0. The raw
				// 0 needs no multiplier, because 0 times any factor is still 0.
				if (client.keyboard.isDown(13)) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					client.packetWriter.send(PacketBuilder.create(PacketType.freeCameraExit, client.packetWriter.cipher, -1779200100), (byte) 32);
					client.cameraMode = 0;
				}
			}
			// Dragging with mouse button 4 rotates the camera; otherwise keys drive yaw and pitch.
			mouse: {
				if (MouseHandler.snapButtonState * 683050391 == 4) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					if (NpcOverrideData.middleMouseCamera) {
						if (guard <= -325000155) {
							throw new IllegalStateException();
						}
						// Drag deltas feed pitchSpeed and yawSpeed directly. The stored last
						// position then moves to the current mouse position when the delta is -1
						// or 1, and otherwise to the midpoint of the two, so half of a larger drag
						// carries over into the next frame.
						int dragX = -1733872219 * MouseHandler.lastMouseY - client.lastMouseX * -550142509;
						client.pitchSpeed = -1742521858 * dragX;
						client.onPitchSpeedChanged(-1);
						int stepX;
						if (-1 != dragX) {
							if (dragX != 1) {
								stepX = (MouseHandler.lastMouseY * -1733872219 + client.lastMouseX * -550142509) / 2;
							} else {
								if (guard <= -325000155) {
									throw new IllegalStateException();
								}
								stepX = -1733872219 * MouseHandler.lastMouseY;
							}
						} else {
							stepX = -1733872219 * MouseHandler.lastMouseY;
						}
						client.lastMouseX = 1014555227 * stepX;
						int dragY = client.lastMouseY * -23452843 - -1854903895 * MouseHandler.lastMouseX;
						client.yawSpeed = dragY * 268271262;
						int stepY;
						if (dragY != -1) {
							if (guard <= -325000155) {
								throw new IllegalStateException();
							}
							if (dragY != 1) {
								stepY = (-23452843 * client.lastMouseY + MouseHandler.lastMouseX * -1854903895) / 2;
							} else {
								if (guard <= -325000155) {
									throw new IllegalStateException();
								}
								stepY = MouseHandler.lastMouseX * -1854903895;
							}
						} else {
							stepY = MouseHandler.lastMouseX * -1854903895;
						}
						client.lastMouseY = -1998011907 * stepY;
						break mouse;
					}
				}
				// Without a mouse drag, keys 96 and 97 pull yawSpeed halfway toward -24 or 24 on
				// each call; with neither key held it halves toward 0. For example, holding 97
				// from 0 gives 12, 18, 21.
				if (client.keyboard.isDown(96)) {
					client.yawSpeed += (-24 - -1680148561 * client.yawSpeed) / 2 * 134135631;
				} else if (client.keyboard.isDown(97)) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					client.yawSpeed += 134135631 * ((24 - client.yawSpeed * -1680148561) / 2);
				} else {
					client.yawSpeed = -1680148561 * client.yawSpeed / 2 * 134135631;
				}
				// Keys 98 and 99 pull pitchSpeed halfway toward 12 and -12 in the same way, and
				// with neither held it is halved.
				if (client.keyboard.isDown(98)) {
					if (guard <= -325000155) {
						throw new IllegalStateException();
					}
					client.pitchSpeed += (12 - 883254015 * client.pitchSpeed) / 2 * -871260929;
					client.onPitchSpeedChanged(-1);
				} else if (client.keyboard.isDown(99)) {
					client.pitchSpeed += -871260929 * ((-12 - 883254015 * client.pitchSpeed) / 2);
					client.onPitchSpeedChanged(-1);
				} else {
					client.pitchSpeed = -871260929 * (883254015 * client.pitchSpeed / 2);
					client.onPitchSpeedChanged(-1);
				}
				// Recording the current mouse position here means a later drag starts from a zero
				// delta instead of jumping.
				client.lastMouseX = MouseHandler.lastMouseY * -1306281049;
				client.lastMouseY = 82367749 * MouseHandler.lastMouseX;
			}
			// Yaw advances by half of yawSpeed and wraps into 0..2047. For example, yaw 2040 with
			// yawSpeed 24 becomes 2052 & 2047, which is 4.
			client.cameraYaw = -535580381 * (client.cameraYaw * 448267915 + client.yawSpeed * -1680148561 / 2 & 2047);
			// Pitch advances by half of pitchSpeed, then is reset whenever it falls below 128 or
			// rises above 383.
			client.cameraPitch += client.pitchSpeed * 883254015 / 2 * 329413037;
			client.onCameraPitchChanged(-1);
			if (-182314459 * client.cameraPitch < 128) {
				if (guard <= -325000155) {
					throw new IllegalStateException();
				}
				client.cameraPitch = -784804224;
				client.onCameraPitchChanged(-1);
			}
			if (client.cameraPitch * -182314459 > 383) {
				if (guard <= -325000155) {
					throw new IllegalStateException();
				}
				client.cameraPitch = 1611141587;
				client.onCameraPitchChanged(-1);
			}
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.hz(" + ')'));
		}
	}

	/**
	 * Same selection as getModelByType: the varbit from mapIconA first, then the varp from
	 * mapIconB, and otherwise the final fallback slot.
	 */
	public final ObjectDefinition3 getModelG() {
		int index = -1;
		if (this.mapIconA * -1504521427 != -1) {
			index = MidiPlayer.getVarbit(this.mapIconA * -1504521427, 1392584920);
		} else if (-1 != this.mapIconB * 1117037511) {
			index = Varps.values[this.mapIconB * 1117037511];
		}
		int modelId;
		if (index >= 0 && index < this.modelIds.length - 1) {
			modelId = this.modelIds[index];
		} else {
			modelId = this.modelIds[this.modelIds.length - 1];
		}
		if (modelId != -1) {
			return ObjectDefinition3.getDefinition(modelId);
		}
		return null;
	}

	/**
	 * Performs the same repeated "%1" replacement as formatName, so an empty name comes back as an
	 * empty string.
	 */
	public String formatLevel(int value) {
		String text = this.name;
		while (true) {
			int index = text.indexOf("%1");
			if (index < 0) {
				return text;
			}
			text = (text.substring(0, index) + ProjectionMath.formatNumber(value, false, (byte) 12)) + text.substring(index + 2);
		}
	}

	/**
	 * Static sprite lookup keyed on def.textureId: a negative id gives null, then modelCache is
	 * checked, and finally the sprite is loaded and cached if non-null.
	 */
	public static Sprite getModelH(ObjectDefinition3 def) {
		if (def == null) {
			return def.getModelP();
		}
		if (def.textureId * 1104124177 < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, 1104124177 * def.textureId);
		if (cached != null) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, 1104124177 * def.textureId, 0, (byte) -17);
		if (null != fresh) {
			modelCache.put(fresh, def.textureId * 1104124177);
		}
		return fresh;
	}

	/**
	 * Same lookup as getModelH. A guard at or below 757298181 throws on the negative-id and
	 * cache-hit paths, and only the part after the null check is wrapped by ExceptionWrapper.
	 */
	public static Sprite getModelI(ObjectDefinition3 def, int guard) {
		if (def == null) {
			def.getModelO(guard);
		}
		try {
			if (def.textureId * 1104124177 < 0) {
				if (guard <= 757298181) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, 1104124177 * def.textureId);
			if (cached != null) {
				if (guard <= 757298181) {
					throw new IllegalStateException();
				}
				return cached;
			}
			Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, 1104124177 * def.textureId, 0, (byte) -48);
			if (null != fresh) {
				modelCache.put(fresh, def.textureId * 1104124177);
			}
			return fresh;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.ad(" + ')'));
		}
	}

	/**
	 * Selects the variant in the same order as getModelByType: varbit, then varp, then the last
	 * modelIds slot, returning null when the chosen entry is -1.
	 */
	public final ObjectDefinition3 getModelJ() {
		int index = -1;
		if (this.mapIconA * 885062866 != -1) {
			index = MidiPlayer.getVarbit(this.mapIconA * -1504521427, 1232820842);
		} else if (-1 != this.mapIconB * 1117037511) {
			index = Varps.values[this.mapIconB * -753461113];
		}
		int modelId;
		if (index >= 0 && index < this.modelIds.length - 1) {
			modelId = this.modelIds[index];
		} else {
			modelId = this.modelIds[this.modelIds.length - 1];
		}
		if (modelId != -1) {
			return ObjectDefinition3.getDefinition(modelId);
		}
		return null;
	}

	/**
	 * Returns sizeX, which opcode 9 sets from an unsigned short, read back through its multiplier.
	 */
	public int getScale() {
		return this.sizeX * 1292017131;
	}

	/**
	 * Same "%1" substitution as formatName, with every occurrence replaced by the same formatted
	 * value.
	 */
	public String formatCount(int value) {
		String text = this.name;
		while (true) {
			int index = text.indexOf("%1");
			if (index < 0) {
				return text;
			}
			text = (text.substring(0, index) + ProjectionMath.formatNumber(value, false, (byte) 29)) + text.substring(index + 2);
		}
	}

	/**
	 * Sprite getter keyed on textureId. It returns null when the checked value is negative, and
	 * otherwise checks modelCache before loading and stores only non-null results.
	 */
	public Sprite getModelK() {
		if (this.textureId * 1420959680 < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, -1117551286 * this.textureId);
		if (cached != null) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, 1163329581 * this.textureId, 0, (byte) -86);
		if (null != fresh) {
			modelCache.put(fresh, this.textureId * -1964459876);
		}
		return fresh;
	}

	/**
	 * Same negative-check, cache and load sequence as getModelH, applied to this definition's
	 * textureId.
	 */
	public Sprite getModelL() {
		if (this.textureId * 1104124177 < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, 1104124177 * this.textureId);
		if (cached != null) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, 1104124177 * this.textureId, 0, (byte) -72);
		if (null != fresh) {
			modelCache.put(fresh, this.textureId * 1104124177);
		}
		return fresh;
	}

	/**
	 * Same read-decode-cache sequence as getDefinition. Both share definitionCache, so an id
	 * loaded through either method is returned by the other.
	 */
	public static ObjectDefinition3 getDefinitionB(int id) {
		ObjectDefinition3 cached = (ObjectDefinition3) CacheLookup.getCachedNode(definitionCache, id);
		if (cached != null) {
			return cached;
		}
		byte[] data = ArchiveLoader.readFile(Archives.configArchive, 32, id, 2035419059);
		ObjectDefinition3 definition = new ObjectDefinition3();
		if (null != data) {
			definition.decodeAll(new AbstractBuffer(data), -1048701305);
		}
		definitionCache.put(definition, id);
		return definition;
	}

	/**
	 * Same opcode loop as decodeLoop, again with a mode other than -1791655559.
	 */
	void decodeLoopC(AbstractBuffer buffer) {
		while (true) {
			int opcode = buffer.readUnsignedByte(1984879205);
			if (opcode == 0) {
				return;
			}
			this.decodeField(buffer, opcode, 1574268191);
		}
	}

	public static final int NO_VALUE = -1;

	/**
	 * Same negative-id, cache and load steps as getModelA, for modelIdA.
	 */
	public Sprite getModelM() {
		if (-393427505 * this.modelIdA < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, -393427505 * this.modelIdA);
		if (null != cached) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, -393427505 * this.modelIdA, 0, (byte) -81);
		if (null != fresh) {
			modelCache.put(fresh, this.modelIdA * -393427505);
		}
		return fresh;
	}

	/**
	 * Same steps as getModelA, for modelIdA.
	 */
	public Sprite getModelN() {
		if (-393427505 * this.modelIdA < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, -393427505 * this.modelIdA);
		if (null != cached) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, -393427505 * this.modelIdA, 0, (byte) -102);
		if (null != fresh) {
			modelCache.put(fresh, this.modelIdA * -393427505);
		}
		return fresh;
	}

	/**
	 * Font getter for modelIdB, where -1 means none. It checks cacheSprites, then calls
	 * ResourceLoader.load and caches the result only when non-null.
	 */
	public Font getSpriteA() {
		if (-1 == this.modelIdB * 334450485) {
			return null;
		}
		Font cached = (Font) CacheLookup.getCachedNode(cacheSprites, this.modelIdB * 1841655866);
		if (null != cached) {
			return cached;
		}
		Font fresh = ResourceLoader.load(PacketBuilder.archive, ObjectDefinition3.cacheModels, -72437485 * this.modelIdB, 0, 1619374044);
		if (null != fresh) {
			cacheSprites.put(fresh, -110788053 * this.modelIdB);
		}
		return fresh;
	}

	public static ArchiveLoader cacheOverrides;

	/**
	 * Same behaviour as getSprite, but without the guard check.
	 */
	public Font getSpriteB() {
		if (-1 == this.modelIdB * 334450485) {
			return null;
		}
		Font cached = (Font) CacheLookup.getCachedNode(cacheSprites, this.modelIdB * 334450485);
		if (null != cached) {
			return cached;
		}
		Font fresh = ResourceLoader.load(PacketBuilder.archive, ObjectDefinition3.cacheModels, 334450485 * this.modelIdB, 0, 83405847);
		if (null != fresh) {
			cacheSprites.put(fresh, 334450485 * this.modelIdB);
		}
		return fresh;
	}

	// Reuses a pooled vector when one is free, otherwise allocates a copy.
	public static Vector3 pooledCopy(Vector3 src, int guard) {
		try {
			// Locking on Vector3.pool stops two callers from taking the same slot. When poolSize
			// is zero a new copy is allocated. Otherwise poolSize is reduced before indexing, and
			// the entry at the new size is overwritten with src and handed to the caller.
			synchronized (Vector3.pool) {
				if (-1061500927 * Vector3.poolSize == 0) {
					return new Vector3(src);
				}
				Vector3.pool[(Vector3.poolSize -= 2072328193) * -1061500927].set(src, -934084647);
				return Vector3.pool[Vector3.poolSize * -1061500927];
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.ah(" + ')'));
		}
	}

	/**
	 * Static form of the variant selection for def: the varbit from mapIconA, otherwise the varp
	 * from mapIconB, otherwise the fallback slot. A -1 entry yields null.
	 */
	public static ObjectDefinition3 resolveVariant(ObjectDefinition3 def) {
		if (def == null) {
			def.getModelK();
		}
		int index = -1;
		if (def.mapIconA * -1504521427 != -1) {
			index = MidiPlayer.getVarbit(def.mapIconA * 1299296504, 1505504710);
		} else if (-1 != def.mapIconB * 1117037511) {
			index = Varps.values[def.mapIconB * 1250783247];
		}
		int modelId;
		if (index >= 0 && index < def.modelIds.length - 1) {
			modelId = def.modelIds[index];
		} else {
			modelId = def.modelIds[def.modelIds.length - 1];
		}
		if (modelId != -1) {
			return ObjectDefinition3.getDefinition(modelId);
		}
		return null;
	}

	/**
	 * Same loop as decodeLoop, but the zero terminator throws IllegalStateException unless guard
	 * is below -342855337. Both definition loaders pass lower values, so they return normally.
	 */
	void decodeAll(AbstractBuffer buffer, int guard) {
		try {
			while (true) {
				int opcode = buffer.readUnsignedByte(740363922);
				if (opcode == 0) {
					if (guard >= -342855337) {
						throw new IllegalStateException();
					}
					return;
				}
				this.decodeField(buffer, opcode, 240833221);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.ax(" + ')'));
		}
	}

	/**
	 * A guard at or below -16777216 throws on the negative-id, cache-hit and successful-load
	 * paths. Lookups and stores here use cacheSprites rather than modelCache.
	 */
	public Sprite getModelO(int guard) {
		try {
			if (278301073 * this.modelIdB < 0) {
				if (guard <= -16777216) {
					throw new IllegalStateException();
				}
				return null;
			}
			Sprite cached = (Sprite) CacheLookup.getCachedNode(cacheSprites, this.mapIconA * 278301073);
			if (cached != null) {
				if (guard <= -16777216) {
					throw new IllegalStateException();
				}
				return cached;
			}
			Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, this.mapIconA * 278301073, 0, (byte) -50);
			if (null != fresh) {
				if (guard <= -16777216) {
					throw new IllegalStateException();
				}
				cacheSprites.put(fresh, 278301073 * this.modelIdC);
			}
			return fresh;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, ("ir.ay(" + ')'));
		}
	}

	/**
	 * Sprite getter that checks modelCache before loading from PacketBuilder.archive and stores
	 * only non-null results, so a failed load is retried on the next call.
	 */
	public Sprite getModelP() {
		if (this.mapIconA * 1420959680 < 0) {
			return null;
		}
		Sprite cached = (Sprite) CacheLookup.getCachedNode(modelCache, -1117551286 * this.modelIdA);
		if (cached != null) {
			return cached;
		}
		Sprite fresh = ModelLoader.loadSprite(PacketBuilder.archive, 1163329581 * this.textureId, 0, (byte) -86);
		if (null != fresh) {
			modelCache.put(fresh, this.mapIconA * -1964459876);
		}
		return fresh;
	}
}
