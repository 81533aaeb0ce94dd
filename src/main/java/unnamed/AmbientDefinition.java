/*
 * Holds one decoded definition of a placeable scene object and builds lit scene models from it.
 * The definition covers models per placement type, tile size, blocking, actions, sound settings,
 * params and an impostor list. load returns a definition from objectCache, or decodes it from the
 * config archive through decodeAll and decodeOp. It then fills unset culling and fade values in
 * validateState, posts a PostObjectComposition event and caches the result. The model builders
 * share one pipeline: a key made from id, placement type and orientation selects an entry in
 * renderCache or composedCache. On a miss, loadComposite assembles the raw model and it is lit;
 * the cached result may then be animated, copied or fitted to terrain. Many numeric fields hold
 * stored forms that are written and read through fixed multipliers, so they must be set and read
 * only through the same expressions the decoder and the getters use.
 */
package unnamed;

import javax.annotation.Nullable;

import net.runelite.api.IterableHashTable;
import net.runelite.api.ObjectComposition;
import net.runelite.api.ParamHolder;
import net.runelite.api.events.PostObjectComposition;

/**
 * Implements the API's ParamHolder and ObjectComposition, so external code reads ids, sizes,
 * actions, map icons, var ids, impostors and params through the getters below, each of which turns
 * a stored field back into its readable value.
 */
public class AmbientDefinition extends BaseDefinition implements ParamHolder, ObjectComposition {

	/**
	 * Stored form; reading it as id * 1263099805 gives the definition id that load was called
	 * with, which is also the high part of every render and composed cache key.
	 */
	public int id;
	public String name = Strings.defaultName;
	/**
	 * Parallel with modelTypes: when modelTypes is set, modelIds[i] is the model for placement
	 * type modelTypes[i]; when modelTypes is null (opcode 5), all entries are merged and serve
	 * placement type 10 only.
	 */
	int[] modelIds;
	int[] modelTypes;
	public int sizeX;
	public int sizeY;
	public int blockingMask;
	public boolean isSolidTile;
	public int cullingFlags;
	/**
	 * Stored terrain-fit setting, read as value * 1709343401: a reading of zero or more is passed
	 * to fitToTerrain or contourGround, a negative reading leaves models as built.
	 */
	int ambientLightLevelRaw;
	/**
	 * Set by opcode 22; makes the render builders light the ModelData3 in place and cache that
	 * object instead of producing a separate lit Packet.
	 */
	boolean useScaledLight;
	public boolean castsShadow;
	public int ambientSoundId;
	public int fadeValue;
	public int decorDisplacementRaw;
	/**
	 * Read through multipliers and added to 64 for the ambient level and to 768 for the contrast
	 * whenever a model is lit; set by opcodes 29 and 39.
	 */
	int translateXRaw;
	int translateZRaw;
	public String[] actions;
	public int mapIconId;
	public int mapSceneId;
	/**
	 * Set by opcode 62; combined by XOR with orientation > 3 to decide whether models are
	 * mirrored.
	 */
	boolean flippedRaw;
	public boolean solid;
	/**
	 * Per-axis values passed to resize by loadComposite; when all three read 128 no resize is
	 * done.
	 */
	int rotationXRaw;
	int rotationYRaw;
	int rotationZRaw;
	/**
	 * Per-axis translation applied after resizing; when all three read 0 no translation is done.
	 */
	int offsetXRaw;
	int offsetYRaw;
	int offsetZRaw;
	public boolean interactive;
	boolean ignoreClipping;
	public int contouringRaw;
	/**
	 * Built by opcode 77 or 92: one slot per state value read from the wire, plus a last slot
	 * holding the fallback id; an entry of -1 means no definition for that state.
	 */
	public int[] impostorIds;
	/**
	 * Stored varbit id; when it reads other than -1 it chooses the impostor, otherwise the var
	 * player id is used, and both read -1 when unset.
	 */
	int varbitIdRaw;
	int varPlayerId;
	public int soundId;
	public int startX;
	public int endX;
	public SoundMode anchor;
	public int rangeFactor;
	public int destination;
	public SoundMode soundFalloff;
	public SoundMode moveMode;
	public AnimationSet animationSet;
	public int minDelay;
	public int[] backgroundSoundIds;
	public MoveFlags movementType = MoveFlags.DEFAULT;
	public int maxDelay;
	public boolean clipped;
	public boolean hasLoaded;
	/**
	 * Scratch array shared by every instance for gathering several untyped models before merging
	 * them; loadComposite fills it while holding the modelCache lock, and its four slots bound how
	 * many untyped models a merge can take.
	 */
	static ModelData3[] multiModelBuffer;
	/**
	 * Param nodes keyed by param id, holding ScriptValue or ValueHolder3 values; null until opcode
	 * 249 or putParam creates it.
	 */
	NodeHashTable params;
	/**
	 * Recolour pairs applied in decode order by loadComposite: recolorFrom[i] is replaced by
	 * recolorTo[i]; retextureFrom and retextureTo work the same way for textures.
	 */
	short[] recolorFrom;
	short[] recolorTo;
	short[] retextureFrom;
	short[] retextureTo;
	/**
	 * Decoded definitions keyed by the raw id given to load.
	 */
	public static ObjectCache objectCache;
	/**
	 * Raw loaded models keyed by model id, with 65536 added for the mirrored copy so both
	 * handednesses can be cached at once.
	 */
	public static ObjectCache modelCache;
	/**
	 * Lit models for the Packet builders, keyed the same way as renderCache.
	 */
	public static ObjectCache composedCache;
	/**
	 * Lit render models keyed by id, type and orientation; entries are Packets from lightModel or,
	 * for scaled-light objects, lit ModelData3 instances.
	 */
	public static ObjectCache renderCache;
	/**
	 * When true, opcodes 1 and 5 replace a model list that is already set; when false the later
	 * list is skipped over and the first one is kept.
	 */
	public static boolean skipCopy;

	public static final SoundMode defaultAnchor;
	public static final SoundMode defaultMoveMode = SoundMode.DEFAULT;
	public static final SoundMode defaultSoundFalloff = SoundMode.DEFAULT;

	static final int LEVEL_ONE = 1;
	static final int LEVEL_TWO = 2;
	static final int LEVEL_FIVE = 5;
	static final int LEVEL_SEVEN = 7;
	static final int LEVEL_FOURTEEN = 14;
	static final int LEVEL_FIFTEEN = 15;
	static final int LEVEL_SEVENTEEN = 17;
	static final int LEVEL_SIXTY_SEVEN = 67;
	static final int LEVEL_NINETY = 90;
	static final int LEVEL_NINETY_FOUR = 94;

	/**
	 * True when assertions are disabled for this class; buildComposedRl only checks for a null
	 * bank when it is false.
	 */
	static final boolean $assertionsOff;

	static {
		defaultAnchor = SoundMode.DEFAULT;
		// Capacities: 4096 definitions, 500 raw models, and 256 lit models in each of the render
		// and composed caches.
		objectCache = new ObjectCache(4096);
		modelCache = new ObjectCache(500);
		skipCopy = false;
		renderCache = new ObjectCache(256);
		composedCache = new ObjectCache(256);
		multiModelBuffer = new ModelData3[4];
		$assertionsOff = !AmbientDefinition.class.desiredAssertionStatus();
		composedCache.resize(256);
	}

	@Override
	public void setValue(final int paramId, final int val) {
		// Wraps the int in a ScriptValue; putParam throws IllegalArgumentException if paramId
		// names a string param.
		putParam(paramId, new ScriptValue(val));
	}

	/**
	 * Fills cullingFlags and fadeValue when they are still unset, then runs postComposition. load
	 * calls it with check 3, the only value for which none of the guards below throws or returns
	 * early.
	 */
	void validateState(byte check) {
		try {
			// Only a cullingFlags still reading -1 is derived; a value set by opcode 19 is kept as
			// decoded.
			if (-1 == cullingFlags * 1243669917) {
				if (3 != check) {
					postComposition();
					return;
				}

				// Start from 0; -682112843 below is what opcode 19 stores for a byte of 1, so a
				// model or an action makes the field read 1.
				cullingFlags = 0;
				if (null != modelIds) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					if (null != this.modelTypes) {
						if (check != 3) {
							postComposition();
							return;
						}

						// Only the first typed entry is checked: a typed list starting with type
						// 10 counts, other typed lists leave the flag at 0 unless an action is
						// set.
						if (modelTypes[0] == 10) {
							if (check != 3) {
								throw new IllegalStateException();
							}

							cullingFlags = -682112843;
						}
					} else {
						cullingFlags = -682112843;
					}
				}

				// Each of the five action slots is tested; slots cleared by decoding because they
				// matched the hidden action are null and do not count.
				for (int i = 0; i < 5; ++i) {
					if (null != actions[i]) {
						if (check != 3) {
							throw new IllegalStateException();
						}

						cullingFlags = -682112843;
					}
				}
			}

			// fadeValue still reads -1: store 1 when blockingMask reads non-zero and 0 otherwise,
			// in the same stored form opcode 75 writes.
			if (fadeValue * 1811584339 == -1) {
				int blocking;
				if (blockingMask * 2058695473 != 0) {
					if (check != 3) {
						throw new IllegalStateException();
					}

					blocking = 1;
				} else {
					blocking = 0;
				}

				fadeValue = 691697371 * blocking;
			}

			// Posting comes last so listeners receive the resolved culling and fade values.
			postComposition();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ax(" + ')');
		}
	}

	/**
	 * Whether the model files needed for one placement type are ready in the model archive. A
	 * typed list checks only the first entry whose type matches and reports true when none
	 * matches, since nothing would be drawn. An untyped list serves only type 10, so any other
	 * type is reported ready. Example: modelTypes {0, 10} with type 10 checks modelIds[1] alone.
	 */
	public static boolean hasAllModelsFor(AmbientDefinition obj, int type) {
		if (obj.modelTypes == null) {
			if (obj.modelIds == null) {
				return true;
			}

			if (type != 10) {
				return true;
			}

			boolean ready = true;

			for (int i = 0; i < obj.modelIds.length; i++) {
				// &= goes on through every listed file instead of stopping at the first that is
				// not ready; & 65535 keeps the archive file id within 16 bits.
				ready &= TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & 65535, 0, -1595858066);
			}

			return ready;
		}
		for (int i = 0; i < obj.modelTypes.length; i++) {
			if (type == obj.modelTypes[i]) {
				return TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & 65535, 0, -739391206);
			}
		}

		return true;
	}

	/**
	 * Delegates to buildModelFull with a flag of -125, a value that passes all of its guards.
	 */
	public Entity3 buildModel(int type, int orientation, int[][] terrainHeights, int px, int py, int level) {
		return buildModelFull(type, orientation, terrainHeights, px, py, level, (byte) -125);
	}

	/**
	 * Static form of buildModelPlain for obj: returns the render model for type and orientation,
	 * or null when loadComposite finds no model for that type or a model file is not loaded.
	 */
	public static Entity3 buildModelCached(AmbientDefinition obj, int type, int orientation, int[][] terrainHeights,
	                                       int px, int py, int level) {
		if (obj == null) {
			obj.buildModelDecor(type, type, terrainHeights, type, type, type);
		}

		long cacheKey;
		// Untyped objects build only type 10, so their key leaves type out; typed keys add type <<
		// 3. Example: an id reading 5, type 10 and orientation 2 give (5 << 10) + (10 << 3) + 2 =
		// 5120 + 80 + 2 = 5202. With orientation 0 to 7 and type below 128 the three parts do not
		// overlap.
		if (null == obj.modelTypes) {
			cacheKey = orientation + (obj.id * 1263099805 << 10);
		} else {
			cacheKey = (type << 3) + (obj.id * 1263099805 << 10) + orientation;
		}

		// A hit skips loading and lighting; the cached entry serves every placement with the same
		// key.
		Entity3 model = (Entity3) CacheLookup.getCachedNode(renderCache, cacheKey);
		if (null == model) {
			ModelData3 composite = obj.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			// Normal path: lightModel bakes ambient 64 plus the opcode 29 value and contrast 768
			// plus the opcode 39 value, with the fixed light direction (-50, -10, -50), into a new
			// Packet.
			if (!obj.useScaledLight) {
				model =
						ModelData3.lightModel(composite, 64 + 2094694429 * obj.translateXRaw,
								-2128466541 * obj.translateZRaw + 768,
								-50,
								-10, -50);
			} else {
				// Scaled-light objects keep the ModelData3 itself: its ambient and contrast fields
				// get the same values and lighting is applied on it directly.
				composite.ambient = (short) (64 + obj.translateXRaw * 2094694429);
				composite.contrast = (short) (768 + obj.translateZRaw * -2128466541);
				composite.applyLighting();
				model = composite;
			}

			// Whichever form was built is cached, so the next call with this key takes the hit
			// path.
			renderCache.put(model, cacheKey);
		}

		// Scaled-light entries are handed on through ModelData3.copyShared rather than as the
		// cached object.
		if (obj.useScaledLight) {
			model = ModelData3.copyShared((ModelData3) model);
		}

		// A setting reading zero or more fits the model to terrainHeights at (px, py) on level;
		// Packets go through Packet.fitToTerrain and ModelData3 through contourGround, both with
		// that setting as the last argument.
		if (1709343401 * obj.ambientLightLevelRaw >= 0) {
			if (model instanceof Packet) {
				model = Packet.fitToTerrain((Packet) model, terrainHeights, px, py, level, true,
						obj.ambientLightLevelRaw * 1709343401);
			} else if (model instanceof ModelData3) {
				model = ((ModelData3) model).contourGround(terrainHeights, px, py, level, true,
						1709343401 * obj.ambientLightLevelRaw);
			}
		}

		return model;
	}

	/**
	 * Reads an int param, returning defaultValue when there is no param table or no node for
	 * paramId. The found node is cast to ScriptValue, so paramId must name an int param.
	 */
	public int getParamInt(int paramId, int defaultValue) {
		NodeHashTable table = this.params;
		int result;
		if (null == table) {
			result = defaultValue;
		} else {
			ScriptValue entry = (ScriptValue) table.findNode(paramId);
			if (null == entry) {
				result = defaultValue;
			} else {
				result = entry.value;
			}
		}

		return result;
	}

	// Applies one opcode of the encoded definition to this object.
	void decodeOp(AbstractBuffer buf, int opcode, int check) {
		try {
			// Opcode 1: a count byte, then count pairs of an unsigned short model id and an
			// unsigned byte placement type, kept in parallel arrays.
			if (opcode == 1) {
				if (check == -1608598585) {
					return;
				}

				int count = buf.readUnsignedByte(1612426779);
				if (count > 0) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					// A model list is already set: unless skipCopy is true, the buffer position is
					// advanced past this list instead of reading it, so the first list is kept.
					if (this.modelIds != null) {
						if (check == -1608598585) {
							throw new IllegalStateException();
						}

						if (!skipCopy) {
							buf.position += 1407798091 * count;
							return;
						}

						if (check == -1608598585) {
							throw new IllegalStateException();
						}
					}

					// Both arrays are replaced together so modelIds and modelTypes stay the same
					// length for the lookups in loadComposite.
					this.modelTypes = new int[count];
					this.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						if (check == -1608598585) {
							return;
						}

						this.modelIds[index] = buf.readUnsignedShort(-986513430);
						this.modelTypes[index] = buf.readUnsignedByte(1197661880);
					}
				}
			} else if (opcode == 2) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				// Opcode 2 replaces the default name with a string from the buffer.
				this.name = buf.readString(1400431138);
			} else if (opcode == 5) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				// Opcode 5: a count byte then count unsigned short model ids; modelTypes is
				// cleared, so the object is drawn only as type 10 with every listed model merged.
				int count = buf.readUnsignedByte(1567364195);
				if (count > 0) {
					if (check == -1608598585) {
						return;
					}

					if (this.modelIds != null) {
						if (check == -1608598585) {
							throw new IllegalStateException();
						}

						if (!skipCopy) {
							buf.position += -1924779470 * count;
							return;
						}

						if (check == -1608598585) {
							throw new IllegalStateException();
						}
					}

					this.modelTypes = null;
					this.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						if (check == -1608598585) {
							return;
						}

						this.modelIds[index] = buf.readUnsignedShort(-986513430);
					}
				}
			} else if (14 == opcode) {
				if (check == -1608598585) {
					return;
				}

				// Opcodes 14 and 15 read width and length in tiles from one byte each, in the same
				// stored form as the constructor's default of 1.
				this.sizeX = buf.readUnsignedByte(1419185883) * 1320853163;
			} else if (15 == opcode) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				this.sizeY = buf.readUnsignedByte(994110322) * -136133547;
			} else if (opcode == 17) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				// Opcode 17 clears both blocking fields; opcode 18 below clears only isSolidTile.
				this.blockingMask = 0;
				this.isSolidTile = false;
			} else if (18 == opcode) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				this.isSolidTile = false;
			} else if (19 == opcode) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				// Opcode 19 sets cullingFlags explicitly, which stops validateState from deriving
				// it.
				this.cullingFlags = buf.readUnsignedByte(1681459869) * -682112843;
			} else if (opcode == 21) {
				// Opcode 21 stores 0, which reads as 0 through any multiplier, so terrain fitting
				// is on with setting 0 unless opcode 81 changes it.
				this.ambientLightLevelRaw = 0;
			} else if (opcode == 22) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				this.useScaledLight = true;
			} else if (opcode == 23) {
				if (check == -1608598585) {
					return;
				}

				this.castsShadow = true;
			} else if (opcode == 24) {
				if (check == -1608598585) {
					return;
				}

				// Opcode 24: 65535 on the wire means none and is replaced by the stored form of
				// -1, the same value the constructor writes.
				this.ambientSoundId = buf.readUnsignedShort(-986513430) * 1824366031;
				if (298862895 * this.ambientSoundId == 65535) {
					this.ambientSoundId = -1824366031;
				}
			} else if (27 == opcode) {
				this.blockingMask = -1135262255;
			} else if (28 == opcode) {
				if (check == -1608598585) {
					throw new IllegalStateException();
				}

				this.decorDisplacementRaw = buf.readUnsignedByte(1953581793) * 1193646995;
			} else if (29 == opcode) {
				if (check == -1608598585) {
					return;
				}

				// Opcodes 29 and 39 read signed bytes, so the lighting offsets added to 64 and 768
				// may be negative.
				this.translateXRaw = buf.readByte(-1015530770) * -471055819;
			} else if (39 == opcode) {
				this.translateZRaw = buf.readByte(-1015530770) * -1181726941;
			} else {
				// Opcodes 30 to 34 fill action slots 0 to 4; opcode 35 and higher fall through to
				// the chain below.
				if (opcode >= 30) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					if (opcode < 35) {
						this.actions[opcode - 30] = buf.readString(1400431138);
						// An action equal to Strings.hiddenAction, ignoring case, is stored as
						// null, so validateState does not count that slot.
						if (this.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
							if (check == -1608598585) {
								return;
							}

							this.actions[opcode - 30] = null;
						}

						// Returns so the opcode is not tested again against the branches below.
						return;
					}
				}

				// Opcode 40: a count byte, then count pairs of unsigned shorts, source then
				// replacement colour, narrowed to short, so 65535 becomes -1.
				if (opcode == 40) {
					int count = buf.readUnsignedByte(1325369245);
					this.recolorFrom = new short[count];
					this.recolorTo = new short[count];

					for (int index = 0; index < count; ++index) {
						if (check == -1608598585) {
							throw new IllegalStateException();
						}

						this.recolorFrom[index] = (short) buf.readUnsignedShort(-986513430);
						this.recolorTo[index] = (short) buf.readUnsignedShort(-986513430);
					}
				} else if (41 == opcode) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					// Opcode 41 uses the same layout for texture replacements.
					int count = buf.readUnsignedByte(1477909021);
					this.retextureFrom = new short[count];
					this.retextureTo = new short[count];

					for (int index = 0; index < count; ++index) {
						if (check == -1608598585) {
							throw new IllegalStateException();
						}

						this.retextureFrom[index] = (short) buf.readUnsignedShort(-986513430);
						this.retextureTo[index] = (short) buf.readUnsignedShort(-986513430);
					}
				} else if (opcode == 61) {
					if (check == -1608598585) {
						return;
					}

					// Opcodes 61 and 69 read a value and discard it, keeping the buffer aligned
					// for the next opcode.
					buf.readUnsignedShort(-986513430);
				} else if (62 == opcode) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					// Opcode 62 turns on mirroring for every model of this definition.
					this.flippedRaw = true;
				} else if (opcode == 64) {
					if (check == -1608598585) {
						return;
					}

					this.solid = false;
				} else if (65 == opcode) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					// Opcodes 65 to 67 read the three per-axis values loadComposite passes to
					// resize.
					this.rotationXRaw = buf.readUnsignedShort(-986513430) * -532158529;
				} else if (66 == opcode) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					this.rotationYRaw = buf.readUnsignedShort(-986513430) * 354014327;
				} else if (opcode == 67) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					this.rotationZRaw = buf.readUnsignedShort(-986513430) * 736143331;
				} else if (68 == opcode) {
					if (check == -1608598585) {
						return;
					}

					// Opcode 68 sets the map scene id in the same stored form setMapSceneId
					// writes.
					this.mapSceneId = buf.readUnsignedShort(-986513430) * -11083487;
				} else if (69 == opcode) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					buf.readUnsignedByte(697404100);
				} else if (opcode == 70) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					// Opcodes 70 to 72 read signed shorts, so the model offsets may be negative.
					this.offsetXRaw = buf.readShort((byte) -43) * -451031125;
				} else if (71 == opcode) {
					this.offsetYRaw = buf.readShort((byte) -90) * 725778357;
				} else if (opcode == 72) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					this.offsetZRaw = buf.readShort((byte) -5) * 340674405;
				} else if (opcode == 73) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					this.interactive = true;
				} else if (74 == opcode) {
					if (check == -1608598585) {
						return;
					}

					// Opcode 74 only sets the flag; load clears blockingMask and isSolidTile after
					// decoding, so this works whatever order the blocking opcodes arrive in.
					this.ignoreClipping = true;
				} else if (opcode == 75) {
					if (check == -1608598585) {
						throw new IllegalStateException();
					}

					// Opcode 75 sets fadeValue explicitly, so validateState keeps it.
					this.fadeValue = buf.readUnsignedByte(1530864027) * 691697371;
				} else {
					// Opcodes 77 and 92 skip this block and reach the impostor decoding after it;
					// every other opcode is matched inside.
					if (opcode != 77) {
						if (check == -1608598585) {
							return;
						}

						if (opcode != 92) {
							if (78 == opcode) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// Opcode 78: a sound id followed by two range bytes stored in
								// startX and endX.
								this.soundId = buf.readUnsignedShort(-986513430) * -966097837;
								this.startX = buf.readUnsignedByte(983094700) * -769038617;
								this.endX = buf.readUnsignedByte(896789717) * 1533503619;
								return;
							}

							if (opcode == 79) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// Opcode 79: two delay bounds, the same two range bytes as opcode
								// 78, then a count byte and count unsigned short background sound
								// ids.
								this.minDelay = buf.readUnsignedShort(-986513430) * 36127741;
								this.maxDelay = buf.readUnsignedShort(-986513430) * 906756543;
								this.startX = buf.readUnsignedByte(1514054008) * -769038617;
								this.endX = buf.readUnsignedByte(1561629491) * 1533503619;
								int count = buf.readUnsignedByte(1318849990);
								this.backgroundSoundIds = new int[count];

								for (int index = 0; index < count; ++index) {
									if (check == -1608598585) {
										return;
									}

									this.backgroundSoundIds[index] = buf.readUnsignedShort(-986513430);
								}

								return;
							}

							if (81 == opcode) {
								if (check == -1608598585) {
									return;
								}

								// Opcode 81 reads the terrain-fit setting from one byte, replacing
								// whatever opcode 21 set.
								this.ambientLightLevelRaw = buf.readUnsignedByte(1354767900) * -1153328896;
								return;
							}

							if (opcode == 82) {
								// Opcode 82 sets the map icon id in the same stored form
								// setMapIconId writes.
								this.mapIconId = buf.readUnsignedShort(-986513430) * -2047382243;
								return;
							}

							if (89 == opcode) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								this.clipped = false;
								return;
							}

							if (90 == opcode) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								this.hasLoaded = true;
								return;
							}

							if (opcode == 91) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// The byte indexes SoundMode.VALUES directly; a value past the
								// table throws ArrayIndexOutOfBoundsException, which the catch
								// below wraps.
								int mode = buf.readUnsignedByte(1805349075);
								this.anchor = SoundMode.VALUES[mode];
								return;
							}

							if (opcode == 93) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// Opcode 93: a falloff mode byte, an unsigned short range value, a
								// second mode byte and another unsigned short.
								int mode = buf.readUnsignedByte(856618265);
								this.soundFalloff = SoundMode.VALUES[mode];
								this.rangeFactor = buf.readUnsignedShort(-986513430) * -602112417;
								int secondaryMode = buf.readUnsignedByte(2090209866);
								this.moveMode = SoundMode.VALUES[secondaryMode];
								this.destination = buf.readUnsignedShort(-986513430) * 1357519533;
								return;
							}

							if (opcode == 249) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// Opcode 249 passes the current table to HashUtil.readParams and
								// keeps the table it returns.
								this.params = HashUtil.readParams(buf, this.params, 1633872803);
								return;
							}

							// Opcode 94 carries no payload.
							if (opcode == 94) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								return;
							}

							if (opcode == 95) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// Opcode 95: one byte selects an AnimationSet from the available
								// sets through ArrayUtil.forId.
								this.animationSet =
										(AnimationSet) ArrayUtil.forId(ChatOps.getAnimationSets(-1001495279),
												buf.readUnsignedByte(1450899913),
												31677912);
								return;
							}

							if (96 == opcode) {
								if (check == -1608598585) {
									throw new IllegalStateException();
								}

								// Opcode 96 reads the contouring setting from one byte.
								this.contouringRaw = buf.readUnsignedByte(1997608997) * 2003262351;
							}

							// Opcodes not matched above are passed over without reading any bytes.
							return;
						}

						if (check == -1608598585) {
							throw new IllegalStateException();
						}
					}

					// Opcodes 77 and 92: a varbit id then a var player id, each an unsigned short
					// where 65535 means none and is stored as the form of -1.
					this.varbitIdRaw = buf.readUnsignedShort(-986513430) * 320086217;
					if (65535 == this.varbitIdRaw * -934151815) {
						if (check == -1608598585) {
							return;
						}

						this.varbitIdRaw = -320086217;
					}

					this.varPlayerId = buf.readUnsignedShort(-986513430) * 947554237;
					if (-1150325867 * this.varPlayerId == 65535) {
						if (check == -1608598585) {
							throw new IllegalStateException();
						}

						this.varPlayerId = -947554237;
					}

					// Only opcode 92 carries an explicit fallback id; opcode 77 leaves it -1, so
					// an out-of-range state there resolves to no impostor.
					int fallbackId = -1;
					if (opcode == 92) {
						fallbackId = buf.readUnsignedShort(-986513430);
						if (65535 == fallbackId) {
							if (check == -1608598585) {
								return;
							}

							fallbackId = -1;
						}
					}

					// count + 1 ids follow, so the loop runs through index count inclusive, and
					// the extra slot count + 1 takes the fallback. Example: count 2 reads three
					// ids into slots 0 to 2 and puts the fallback in slot 3 of a four-slot array.
					int count = buf.readUnsignedByte(519782629);
					this.impostorIds = new int[count + 2];

					for (int index = 0; index <= count; ++index) {
						if (check == -1608598585) {
							throw new IllegalStateException();
						}

						this.impostorIds[index] = buf.readUnsignedShort(-986513430);
						// 65535 on the wire means no definition for that state.
						if (65535 == this.impostorIds[index]) {
							if (check == -1608598585) {
								return;
							}

							this.impostorIds[index] = -1;
						}
					}

					this.impostorIds[count + 1] = fallbackId;
				}
			}
		} catch (RuntimeException e) {
			// Failures while decoding, such as reading past the end of the buffer, are rethrown
			// through ExceptionWrapper with a fixed tag.
			throw ExceptionWrapper.wrapException(e, "ix.af(" + ')');
		}
	}

	/**
	 * Reports whether a sound is attached: without impostors, whether this definition has a
	 * soundId reading other than -1 or a background sound list; with impostors, whether any
	 * impostor with an id has either. Callers must pass a check below -1405889457, as
	 * hasImpostorFlag does, or the guards throw.
	 */
	public boolean hasImpostors(int check) {
		try {
			if (null == this.impostorIds) {
				if (check >= -1405889457) {
					throw new IllegalStateException();
				} else if (-1 == 476209115 * this.soundId) {
					if (check >= -1405889457) {
						throw new IllegalStateException();
					}

					if (null == this.backgroundSoundIds) {
						return false;
					}
				}

				return true;
			} else {
				for (int i = 0; i < this.impostorIds.length; ++i) {
					if (check >= -1405889457) {
						throw new IllegalStateException();
					}

					if (this.impostorIds[i] != -1) {
						if (check >= -1405889457) {
							throw new IllegalStateException();
						}

						// Impostors are fetched through load, so this may decode and cache
						// definitions not seen before.
						AmbientDefinition impostor = load(this.impostorIds[i]);
						if (-1 == 476209115 * impostor.soundId) {
							if (check >= -1405889457) {
								throw new IllegalStateException();
							}

							if (null == impostor.backgroundSoundIds) {
								continue;
							}

							if (check >= -1405889457) {
								throw new IllegalStateException();
							}
						}

						return true;
					}
				}

				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ag(" + ')');
		}
	}

	/**
	 * Whether every file in modelIds is ready in the model archive, whatever the placement type;
	 * true when there is no model list. Any check other than 14 passes the guards.
	 */
	public final boolean allModelsReady(byte check) {
		try {
			if (null == this.modelIds) {
				if (check == 14) {
					throw new IllegalStateException();
				} else {
					return true;
				}
			} else {
				boolean ready = true;

				for (int i = 0; i < this.modelIds.length; ++i) {
					if (check == 14) {
						throw new IllegalStateException();
					}

					ready &= TransformFactory.modelArchive.isFileReady(this.modelIds[i] & 65535, 0, 1758797640);
				}

				return ready;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ad(" + ')');
		}
	}

	/**
	 * Reads the stored var player id; -1 when none was decoded or the wire value was 65535.
	 */
	@Override
	public int getVarPlayerId() {
		return this.varPlayerId * -1150325867;
	}

	/**
	 * Returns the stored string param, or when none is stored the param definition's value from
	 * getName; throws when the definition is for an int param.
	 */
	@Override
	public String getStringValue(int paramId) {
		ParamValue value = this.getParam(paramId);
		if (value != null) {
			return (String) ((ValueHolder3) value).getValue();
		} else {
			Writer definition = ClientHolder.client.getParamDefinition(paramId);
			if (!definition.isString()) {
				throw new IllegalArgumentException("trying to get string from int param");
			} else {
				return definition.getName();
			}
		}
	}

	public static boolean hasAllModelsForType(AmbientDefinition obj, int type) {
		if (obj.modelTypes == null) {
			if (obj.modelIds == null) {
				return true;
			}

			if (type != 10) {
				return true;
			}

			boolean ready = true;

			for (int i = 0; i < obj.modelIds.length; ++i) {
				ready &= TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & '\uffff', 0, -634844482);
			}

			return ready;
		}
		for (int i = 0; i < obj.modelTypes.length; ++i) {
			if (type == obj.modelTypes[i]) {
				return TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & '\uffff', 0, -2069301548);
			}
		}

		return true;
	}

	/**
	 * Reads the stored width in tiles.
	 */
	@Override
	public int getSizeX() {
		return -1969198077 * this.sizeX;
	}

	/**
	 * Looks paramId up in the param table; null when there is no table or no entry.
	 */
	public ParamValue getParam(int paramId) {
		return this.getParams() == null ? null : (ParamValue) this.getParams().get(paramId);
	}

	/**
	 * Same pipeline as buildModelPlain, with the orientation passed as id. A flag of 0 makes every
	 * guard throw, so callers pass a non-zero flag such as buildModel's -125.
	 */
	public final Entity3 buildModelFull(int type, int id, int[][] terrainHeights, int px, int py, int level,
	                                    byte flag) {
		try {
			long cacheKey;
			if (null == this.modelTypes) {
				if (flag == 0) {
					throw new IllegalStateException();
				}

				// Here the parameter id is the orientation and this.id is the stored definition
				// id.
				cacheKey = id + (this.id * 1263099805 << 10);
			} else {
				cacheKey = (type << 3) + (this.id * 1263099805 << 10) + id;
			}

			Entity3 model = (Entity3) CacheLookup.getCachedNode(renderCache, cacheKey);
			if (null == model) {
				if (flag == 0) {
					throw new IllegalStateException();
				}

				ModelData3 modeldata = this.loadComposite(type, id, -555011852);
				if (null == modeldata) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					return null;
				}

				if (!this.useScaledLight) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					model = ModelData3.lightModel(modeldata, 64 + 2094694429 * this.translateXRaw,
							-2128466541 * this.translateZRaw + 768, -50, -10, -50);
				} else {
					modeldata.ambient = (short) (64 + this.translateXRaw * 2094694429);
					modeldata.contrast = (short) (768 + this.translateZRaw * -2128466541);
					modeldata.applyLighting();
					model = modeldata;
				}

				renderCache.put(model, cacheKey);
			}

			if (this.useScaledLight) {
				model = ModelData3.copyShared((ModelData3) model);
			}

			if (1709343401 * this.ambientLightLevelRaw >= 0) {
				if (model instanceof Packet) {
					model = Packet.fitToTerrain((Packet) model, terrainHeights, px, py, level, true,
							this.ambientLightLevelRaw * 1709343401);
				} else if (model instanceof ModelData3) {
					if (flag == 0) {
						throw new IllegalStateException();
					}

					model = ((ModelData3) model).contourGround(terrainHeights, px, py, level, true,
							1709343401 * this.ambientLightLevelRaw);
				}
			}

			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ay(" + ')');
		}
	}

	/**
	 * Static form of isModelTypeReadyCheck with the same readiness rules; a flag at or below
	 * -1898061651 makes the guards throw.
	 */
	public static boolean isModelTypeReady(AmbientDefinition obj, int type, int flag) {
		if (obj == null) {
			return obj.isModelTypeReadyCheck(type, type);
		}
		try {
			if (obj.modelTypes == null) {
				if (flag <= -1898061651) {
					throw new IllegalStateException();
				} else if (obj.modelIds == null) {
					return true;
				} else if (type != 10) {
					if (flag <= -1898061651) {
						throw new IllegalStateException();
					}

					return true;
				} else {
					boolean ready = true;

					for (int i = 0; i < obj.modelIds.length; ++i) {
						if (flag <= -1898061651) {
							throw new IllegalStateException();
						}

						ready &= TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & '\uffff', 0, -633360007);
					}

					return ready;
				}
			} else {
				for (int i = 0; i < obj.modelTypes.length; ++i) {
					if (flag <= -1898061651) {
						throw new IllegalStateException();
					}

					if (type == obj.modelTypes[i]) {
						if (flag <= -1898061651) {
							throw new IllegalStateException();
						}

						return TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & '\uffff', 0, -248877725);
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ao(" + ')');
		}
	}

	@Override
	public void setValue(final int paramId, final String val) {
		// Wraps the string in a ValueHolder3; putParam throws IllegalArgumentException if paramId
		// names an int param.
		this.putParam(paramId, new ValueHolder3(val));
	}

	@Override
	public void setMapIconId(int mapIconId) {
		// Stores the id in the form getMapIconId reads and opcode 82 writes.
		this.mapIconId = mapIconId * -2047382243;
	}

	/**
	 * Guard-free form of hasImpostors: without impostors it reports this definition's own sound
	 * settings, otherwise true as soon as one impostor with an id has a sound id or background
	 * sounds.
	 */
	public boolean hasImpostorsBasic() {
		if (null == this.impostorIds) {
			return -1 != 476209115 * this.soundId || null != this.backgroundSoundIds;
		}
		for (int i = 0; i < this.impostorIds.length; ++i) {
			if (this.impostorIds[i] != -1) {
				AmbientDefinition impostor = load(this.impostorIds[i]);
				if (-1 != 476209115 * impostor.soundId || null != impostor.backgroundSoundIds) {
					return true;
				}
			}
		}

		return false;
	}

	public final Packet buildComposedWithRl(int type, int orientation, int[][] terrainHeights, int px, int py,
	                                           int level, PathNode frame, int skinType, int skinIndex) {
		// Passes SoundBank.EMPTY as the bank, so the null-bank assertion in buildComposedRl does
		// not fire when a frame is given.
		return this.buildComposedRl(SoundBank.EMPTY, type, orientation, terrainHeights, px, py, level, frame,
				skinType);
	}

	/**
	 * Packet for a placement type and orientation, optionally animated with frame. With no
	 * frame and no contouring, the cached instance itself is returned, so callers must not modify
	 * that result.
	 */
	public Packet buildComposedRl(@Nullable SoundBank bank, int type, int orientation, int[][] terrainHeights,
	                                 int px, int py, int level,
	                                 PathNode frame, int skinType) {
		// Same key layout as the other composed builders on composedCache, so a lit Packet cached
		// by any of them is reused here.
		long cacheKey;
		if (this.modelTypes == null) {
			cacheKey = orientation + (1263099805 * this.id << 10);
		} else {
			cacheKey = orientation + (1263099805 * this.id << 10) + (type << 3);
		}

		Packet modeldata;
		// Reads and writes of composedCache in this method are done while holding its lock.
		synchronized (composedCache) {
			modeldata = (Packet) composedCache.get(cacheKey);
		}

		if (modeldata == null) {
			// A miss builds the raw model through getLocModel, which runs loadComposite, and
			// lights it with the same ambient, contrast and light direction as the other builders.
			ModelData3 composite = this.getLocModel(type, orientation);
			if (composite == null) {
				return null;
			}

			modeldata = ModelData3.lightModel(composite, this.translateXRaw * 2094694429 + 64,
					this.translateZRaw * -2128466541 + 768, -50, -10, -50);
			synchronized (composedCache) {
				composedCache.put(modeldata, cacheKey);
			}
		}

		// No frame and a terrain setting of exactly -1: the cached Packet is returned as is.
		if (frame == null && -1 == this.ambientLightLevelRaw * 1709343401) {
			return modeldata;
		} else {
			// With a frame, animateWithBank produces the posed model for skinType and orientation;
			// without a frame but with a bank, loadWithBuffer is applied; with neither, the cached
			// Packet goes on to contouring.
			if (frame != null) {
				if (!$assertionsOff && bank == null) {
					throw new AssertionError();
				}

				modeldata = frame.animateWithBank(bank, modeldata, skinType, orientation);
			} else if (bank != null) {
				modeldata = modeldata.loadWithBuffer(bank, true);
			}

			// Contouring needs a terrain setting of zero or more and non-null terrainHeights; the
			// fifth argument is true only when no bank was given.
			if (this.ambientLightLevelRaw * 1709343401 >= 0 && terrainHeights != null) {
				modeldata = modeldata.contourGround(terrainHeights, px, py, level, bank == null,
						this.ambientLightLevelRaw * 1709343401);
			}

			return modeldata;
		}
	}

	// Builds the raw model for a placement type and orientation, with recolours, scaling and offsets applied.
	final ModelData3 loadComposite(int type, int orientation, int check) {
		ModelData3 result;
		// The whole build runs under the modelCache lock, which also covers the shared
		// multiModelBuffer.
		synchronized (modelCache) {
			int rotation = orientation;
			int modelType = type;
			AmbientDefinition def = this;
			int guard = -555011852;

			// The labelled block lets each failure set result to null and jump straight to the
			// return after the lock is released.
			build:
			{
				try {
					ModelData3 model = null;
					if (def.modelTypes != null) {
						int slot = -1;

						// Typed list: the first slot whose type matches is used; no match means
						// this definition has no model for that placement and null is returned.
						for (int index = 0; index < def.modelTypes.length; ++index) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							if (def.modelTypes[index] == modelType) {
								if (guard != -555011852) {
									throw new IllegalStateException();
								}

								slot = index;
								break;
							}
						}

						if (slot == -1) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							result = null;
							break build;
						}

						int modelId = def.modelIds[slot];
						boolean flipped = def.flippedRaw;
						boolean rotated;
						// Orientations 4 to 7 are mirrored placements; mirroring is the XOR of
						// that with flippedRaw, so a flipped object at orientation 5 is drawn
						// unmirrored.
						if (rotation > 3) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							rotated = true;
						} else {
							rotated = false;
						}

						boolean mirrored = flipped ^ rotated;
						if (mirrored) {
							// Mirrored copies are cached under modelId + 65536 so they do not
							// collide with the plain copy, while the archive file is the low 16
							// bits. Example: model 1234 mirrored is cached as 66770 and loaded
							// from file 1234.
							modelId += 65536;
						}

						model = (ModelData3) CacheLookup.getCachedNode(modelCache, modelId);
						if (null == model) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							model = ModelData3.load(TransformFactory.modelArchive, modelId & '\uffff', 0);
							if (model == null) {
								if (guard != -555011852) {
									throw new IllegalStateException();
								}

								result = null;
								break build;
							}

							if (mirrored) {
								// Mirroring is applied once before caching, so a cached entry
								// already has the handedness its key implies.
								model.mirror();
							}

							modelCache.put(model, modelId);
						}
					} else {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						// Untyped lists serve only placement type 10; any other type returns null.
						if (10 != modelType) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							result = null;
							break build;
						}

						if (def.modelIds == null) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							result = null;
							break build;
						}

						boolean mirrored = def.flippedRaw;
						if (2 == modelType) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							if (rotation > 3) {
								boolean toggled;
								if (!mirrored) {
									if (guard != -555011852) {
										throw new IllegalStateException();
									}

									toggled = true;
								} else {
									toggled = false;
								}

								mirrored = toggled;
							}
						}

						// Each listed model is fetched from modelCache or loaded; with more than
						// one they are gathered in multiModelBuffer and merged into a new
						// ModelData3, while a single model is used directly.
						int count = def.modelIds.length;

						for (int index = 0; index < count; ++index) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							int modelId = def.modelIds[index];
							if (mirrored) {
								modelId += 65536;
							}

							model = (ModelData3) CacheLookup.getCachedNode(modelCache, modelId);
							if (model == null) {
								if (guard != -555011852) {
									throw new IllegalStateException();
								}

								model = ModelData3.load(TransformFactory.modelArchive, modelId & '\uffff', 0);
								// A model file that cannot be loaded ends the whole build with
								// null, even when other listed models are available.
								if (model == null) {
									result = null;
									break build;
								}

								if (mirrored) {
									if (guard != -555011852) {
										throw new IllegalStateException();
									}

									model.mirror();
								}

								modelCache.put(model, modelId);
							}

							if (count > 1) {
								if (guard != -555011852) {
									throw new IllegalStateException();
								}

								multiModelBuffer[index] = model;
							}
						}

						if (count > 1) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							model = new ModelData3(multiModelBuffer, count);
						}
					}

					boolean needsScale;
					// needsScale, needsTranslate and the orientation together decide the sharing
					// flag given to the ModelData3 built below.
					if (-1259337665 * def.rotationXRaw == 128) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						if (-1954659001 * def.rotationYRaw == 128) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							if (-870722101 * def.rotationZRaw == 128) {
								needsScale = false;
							} else {
								if (guard != -555011852) {
									throw new IllegalStateException();
								}

								needsScale = true;
							}
						} else {
							needsScale = true;
						}
					} else {
						needsScale = true;
					}

					boolean needsTranslate;
					if (0 == def.offsetXRaw * 525775619 && -841369955 * def.offsetYRaw == 0) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						if (-1595633043 * def.offsetZRaw == 0) {
							needsTranslate = false;
						} else {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							needsTranslate = true;
						}
					} else {
						needsTranslate = true;
					}

					boolean shareable;
					// The second constructor argument is true only for orientation 0 with no
					// resize and no offset, when no later step changes the geometry; the recolour
					// and retexture flags are true when those lists are absent.
					if (rotation == 0) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						if (!needsScale) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							if (!needsTranslate) {
								if (guard != -555011852) {
									throw new IllegalStateException();
								}

								shareable = true;
							} else {
								shareable = false;
							}
						} else {
							shareable = false;
						}
					} else {
						shareable = false;
					}

					boolean noRecolor = def.recolorFrom == null;
					boolean noRetexture;
					if (def.retextureFrom == null) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						noRetexture = true;
					} else {
						noRetexture = false;
					}

					ModelData3 composed = new ModelData3(model, shareable, noRecolor, noRetexture, true);
					// Type 4 at orientations 4 to 7 is turned by 256 and shifted by (45, 0, -45)
					// before the quarter turns.
					if (4 == modelType) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						if (rotation > 3) {
							ModelRotation.rotate(composed, 256);
							composed.translate(45, 0, -45);
						}
					}

					// orientation & 3 picks the quarter turn: 1 is 90 degrees, 2 is 180, 3 is 270
					// and 0 none. Example: orientation 6 is mirrored above and turned 180 here.
					int quarter = rotation & 3;
					if (1 == quarter) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						composed.rotate90();
					} else if (quarter == 2) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						ModelData3.rotate180(composed);
					} else if (quarter == 3) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						composed.rotate270();
					}

					// Recolour and retexture pairs are applied one by one in decode order.
					if (null != def.recolorFrom) {
						for (int index = 0; index < def.recolorFrom.length; ++index) {
							if (guard != -555011852) {
								throw new IllegalStateException();
							}

							composed.recolor(def.recolorFrom[index], def.recolorTo[index]);
						}
					}

					if (null != def.retextureFrom) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						for (int index = 0; index < def.retextureFrom.length; ++index) {
							composed.retexture(def.retextureFrom[index], def.retextureTo[index]);
						}
					}

					// Resize runs before translate, so the offsets are applied after scaling.
					if (needsScale) {
						composed.resize(-1259337665 * def.rotationXRaw,
								def.rotationYRaw * -1954659001, def.rotationZRaw * -870722101);
					}

					if (needsTranslate) {
						if (guard != -555011852) {
							throw new IllegalStateException();
						}

						composed.translate(525775619 * def.offsetXRaw, def.offsetYRaw * -841369955,
								def.offsetZRaw * -1595633043);
					}

					result = composed;
				} catch (RuntimeException e) {
					// Failures inside the build are rethrown wrapped; the modelCache lock is
					// released as the exception leaves the synchronized block.
					throw ExceptionWrapper.wrapException(e, "ix.aw(" + ')');
				}
			}
		}

		return result;
	}

	/**
	 * Picks the impostor for the current game state: the varbit value if a varbit is set, else
	 * Varps.values at the var player id, else -1. An index from 0 to length - 2 selects that slot,
	 * any other index the last, fallback slot, and a -1 entry gives null. impostorIds must be set.
	 * Example: {10, -1, 12, 20} gives null for state 1 and definition 20 for state 7 or -1. A
	 * check at or below 110232702 makes the guards throw; getImpostor passes 1585349082.
	 */
	public final AmbientDefinition lookupImpostor(int check) {
		try {
			int index = -1;
			if (this.varbitIdRaw * -934151815 != -1) {
				if (check <= 110232702) {
					throw new IllegalStateException();
				}

				index = LayerType.getVarbitValue(this.varbitIdRaw * -934151815, 1764013617);
			} else if (this.varPlayerId * -1150325867 != -1) {
				// Varps.values is indexed directly, so the var player id must lie inside that
				// array.
				index = Varps.values[this.varPlayerId * -1150325867];
			}

			int impostorId;
			if (index >= 0) {
				if (check <= 110232702) {
					throw new IllegalStateException();
				}

				if (index < this.impostorIds.length - 1) {
					impostorId = this.impostorIds[index];
				} else {
					if (check <= 110232702) {
						throw new IllegalStateException();
					}

					impostorId = this.impostorIds[this.impostorIds.length - 1];
				}
			} else {
				impostorId = this.impostorIds[this.impostorIds.length - 1];
			}

			if (impostorId != -1) {
				if (check <= 110232702) {
					throw new IllegalStateException();
				}

				return load(impostorId);
			} else {
				return null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ab(" + ')');
		}
	}

	@Override
	public void setParams(final IterableHashTable val) {
		// The table must be a NodeHashTable; any other IterableHashTable fails the cast.
		this.params = (NodeHashTable) val;
	}

	/**
	 * Static composed builder without animation: fetches or builds the lit Packet in
	 * composedCache, then fits it to terrain when the setting reads zero or more. It returns the
	 * cached Packet itself when no fitting is done, otherwise what fitToTerrain returns.
	 */
	public static Packet buildLightModel(AmbientDefinition obj, int type, int orientation, int[][] terrainHeights,
	                                        int px, int py, int level) {
		long cacheKey;
		if (obj.modelTypes == null) {
			cacheKey = orientation + (1263099805 * obj.id << 10);
		} else {
			cacheKey = orientation + ((1263099805 * obj.id << 10) + (type << 3));
		}

		Packet model = (Packet) CacheLookup.getCachedNode(composedCache, cacheKey);
		if (null == model) {
			ModelData3 composite = obj.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			model = ModelData3.lightModel(composite, obj.translateXRaw * 2094694429 + 64,
					-2128466541 * obj.translateZRaw + 768, -50, -10, -50);
			composedCache.put(model, cacheKey);
		}

		// fitToTerrain gets true here, whereas the animated builders pass false after taking their
		// own copy.
		if (1709343401 * obj.ambientLightLevelRaw >= 0) {
			model = Packet.fitToTerrain(model, terrainHeights, px, py, level, true,
					1709343401 * obj.ambientLightLevelRaw);
		}

		return model;
	}

	/**
	 * Guard-free form of the defaults step of validateState, without postComposition. An unset
	 * cullingFlags becomes 1 when models exist and are untyped or start with type 10, or when any
	 * action slot is set, otherwise 0. An unset fadeValue becomes 1 when blockingMask reads
	 * non-zero, otherwise 0.
	 */
	public static void initDefaults(AmbientDefinition obj) {
		if (-1 == 1243669917 * obj.cullingFlags) {
			obj.cullingFlags = 0;
			if (null != obj.modelIds) {
				if (null == obj.modelTypes || obj.modelTypes[0] == 10) {
					obj.cullingFlags = -682112843;
				}
			}

			for (int i = 0; i < 5; ++i) {
				if (null != obj.actions[i]) {
					obj.cullingFlags = -682112843;
				}
			}
		}

		if (obj.fadeValue * 1811584339 == -1) {
			byte blocking = 0;
			if (obj.blockingMask * 2058695473 != 0) {
				blocking = 1;
			}

			obj.fadeValue = blocking * 691697371;
		}
	}

	/**
	 * Static form of lookupImpostor with the same index rules; obj.impostorIds must be set.
	 */
	public static AmbientDefinition resolveImpostor(AmbientDefinition obj) {
		if (obj == null) {
			return obj.resolveImpostorDefault();
		} else {
			int index = -1;
			if (obj.varbitIdRaw * -934151815 != -1) {
				index = LayerType.getVarbitValue(obj.varbitIdRaw * -934151815, 1269356882);
			} else if (obj.varPlayerId * -1150325867 != -1) {
				index = Varps.values[obj.varPlayerId * -1150325867];
			}

			int impostorId;
			// Example with four slots: state 2 picks slot 2, while state -1, 3 or more picks the
			// fallback in slot 3.
			if (index >= 0 && index < obj.impostorIds.length - 1) {
				impostorId = obj.impostorIds[index];
			} else {
				impostorId = obj.impostorIds[obj.impostorIds.length - 1];
			}

			if (impostorId != -1) {
				return load(impostorId);
			} else {
				return null;
			}
		}
	}

	@Override
	public int getMapIconId() {
		// Reads the stored map icon id; -1 when none was decoded.
		return -610747083 * this.mapIconId;
	}

	/**
	 * Same result as getParamInt; a check at or below -1275058758 makes the guards throw.
	 */
	public int getParamIntSafe(int paramId, int defaultValue, int check) {
		try {
			NodeHashTable table = this.params;
			int result;
			if (null == table) {
				if (check <= -1275058758) {
					throw new IllegalStateException();
				}

				result = defaultValue;
			} else {
				ScriptValue entry = (ScriptValue) table.findNode(paramId);
				if (null == entry) {
					if (check <= -1275058758) {
						throw new IllegalStateException();
					}

					result = defaultValue;
				} else {
					result = entry.value;
				}
			}

			return result;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.av(" + ')');
		}
	}

	/**
	 * Same readiness rules as hasAllModelsFor.
	 */
	public static boolean isModelTypeReadyAlt(AmbientDefinition obj, int type) {
		if (obj.modelTypes == null) {
			if (obj.modelIds == null) {
				return true;
			}

			if (type != 10) {
				return true;
			}

			boolean ready = true;

			for (int i = 0; i < obj.modelIds.length; ++i) {
				ready &= TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & '\uffff', 0, 1766066300);
			}

			return ready;
		}
		for (int i = 0; i < obj.modelTypes.length; ++i) {
			if (type == obj.modelTypes[i]) {
				return TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & '\uffff', 0, 1236865963);
			}
		}

		return true;
	}

	public String getParamString(int paramId, String defaultValue, int check) {
		try {
			// String params come from VorbisDecoder.getStringParam over the same param table, with
			// defaultValue when no entry is found.
			return VorbisDecoder.getStringParam(this.params, paramId, defaultValue, 2092540063);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ai(" + ')');
		}
	}

	/**
	 * Instance form of resolveImpostor with the same index and fallback rules.
	 */
	public final AmbientDefinition resolveImpostorSelf() {
		int index = -1;
		int impostorId;
		if (this.varbitIdRaw * -934151815 != -1) {
			index = LayerType.getVarbitValue(this.varbitIdRaw * -934151815, 1912608242);
		} else if (this.varPlayerId * -1150325867 != -1) {
			index = Varps.values[this.varPlayerId * -1150325867];
		}

		if (index >= 0 && index < this.impostorIds.length - 1) {
			impostorId = this.impostorIds[index];
		} else {
			impostorId = this.impostorIds[this.impostorIds.length - 1];
		}

		if (impostorId != -1) {
			return load(impostorId);
		} else {
			return null;
		}
	}

	/**
	 * Static animated composed builder: same caching and return rules as buildComposedPlain,
	 * applied to obj.
	 */
	public static Packet buildComposed(AmbientDefinition obj, int type, int orientation, int[][] terrainHeights,
	                                      int px, int py, int level,
	                                      PathNode frame, int frameIndex) {
		long cacheKey;
		if (obj.modelTypes == null) {
			cacheKey = (1263099805 * obj.id << 10) + orientation;
		} else {
			cacheKey = (type << 3) + (1263099805 * obj.id << 10) + orientation;
		}

		Packet model = (Packet) CacheLookup.getCachedNode(composedCache, cacheKey);
		if (null == model) {
			ModelData3 composite = obj.loadComposite(type, orientation, -555011852);
			if (composite == null) {
				return null;
			}

			model = ModelData3.lightModel(composite, 64 + 2094694429 * obj.translateXRaw,
					768 + obj.translateZRaw * -2128466541, -50, -10, -50);
			composedCache.put(model, cacheKey);
		}

		if (frame == null && -1 == 1709343401 * obj.ambientLightLevelRaw) {
			return model;
		} else {
			if (frame != null) {
				model = frame.animate(model, frameIndex, orientation, 2030976529);
			} else {
				model = model.copy(true);
			}

			if (1709343401 * obj.ambientLightLevelRaw >= 0 && null != terrainHeights) {
				model = Packet.fitToTerrain(model, terrainHeights, px, py, level, false,
						1709343401 * obj.ambientLightLevelRaw);
			}

			return model;
		}
	}

	public int getSizeXAlt() {
		// Reads the stored width in tiles, the same value getSizeX returns.
		return this.sizeX * -1969198077;
	}

	@Override
	public int[] getImpostorIds() {
		// Returns the field itself, including the trailing fallback slot.
		return this.impostorIds;
	}

	/**
	 * Returns the cached definition for id, or reads file id of group 6 from the config archive,
	 * decodes it, resolves defaults and caches it. A missing file still yields and caches a
	 * definition holding only constructor defaults.
	 */
	public static AmbientDefinition load(int id) {
		AmbientDefinition obj = (AmbientDefinition) CacheLookup.getCachedNode(objectCache, id);
		if (null != obj) {
			return obj;
		} else {
			byte[] data = ArchiveLoader.readFile(Archives.configArchive, 6, id, 660847602);
			obj = new AmbientDefinition();
			// The id is kept in stored form; getId reads it back as the id given here.
			obj.id = id * -1759043915;
			if (data != null) {
				obj.decodeAll(new AbstractBuffer(data), -2036475485);
			}

			// fadeValue is derived from the decoded blockingMask here, before the opcode 74 step
			// below clears that mask.
			obj.validateState((byte) 3);
			if (obj.ignoreClipping) {
				obj.blockingMask = 0;
				obj.isSolidTile = false;
			}

			// Cached even when no data was found, so later loads of the same id return this same
			// object.
			objectCache.put(obj, id);
			return obj;
		}
	}

	@Override
	public int getId() {
		// Reads the stored id back as the definition id passed to load.
		return this.id * 1263099805;
	}

	/**
	 * Reads the stored length in tiles, the same value getSizeY returns.
	 */
	public int getSizeYAlt() {
		return -729016067 * this.sizeY;
	}

	/**
	 * Raw, unlit model for a type and orientation straight from loadComposite; null when there is
	 * none.
	 */
	public ModelData3 getLocModel(int type, int orientation) {
		return this.loadComposite(type, orientation, -555011852);
	}

	/**
	 * Static, guard-free decoder following the same opcode layout as decodeOp, with obj receiving
	 * the values.
	 */
	public static void decodeStatic(AmbientDefinition obj, AbstractBuffer buf, int opcode) {
		if (obj == null) {
			obj.resolveImpostorSelf();
		}

		if (opcode == 1) {
			int count = buf.readUnsignedByte(2120092585);
			if (count > 0) {
				if (obj.modelIds == null || skipCopy) {
					obj.modelTypes = new int[count];
					obj.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						obj.modelIds[index] = buf.readUnsignedShort(-986513430);
						obj.modelTypes[index] = buf.readUnsignedByte(1205818082);
					}
				} else {
					buf.position += 1407798091 * count;
				}
			}
		} else if (opcode == 2) {
			obj.name = buf.readString(1400431138);
		} else if (opcode == 5) {
			int count = buf.readUnsignedByte(1530224176);
			if (count > 0) {
				if (obj.modelIds != null && !skipCopy) {
					buf.position += -1924779470 * count;
				} else {
					obj.modelTypes = null;
					obj.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						obj.modelIds[index] = buf.readUnsignedShort(-986513430);
					}
				}
			}
		} else if (14 == opcode) {
			obj.sizeX = buf.readUnsignedByte(1520537097) * 1320853163;
		} else if (15 == opcode) {
			obj.sizeY = buf.readUnsignedByte(1430011721) * -136133547;
		} else if (opcode == 17) {
			obj.blockingMask = 0;
			obj.isSolidTile = false;
		} else if (18 == opcode) {
			obj.isSolidTile = false;
		} else if (19 == opcode) {
			obj.cullingFlags = buf.readUnsignedByte(849407961) * -682112843;
		} else if (opcode == 21) {
			obj.ambientLightLevelRaw = 0;
		} else if (opcode == 22) {
			obj.useScaledLight = true;
		} else if (opcode == 23) {
			obj.castsShadow = true;
		} else if (opcode == 24) {
			obj.ambientSoundId = buf.readUnsignedShort(-986513430) * 1824366031;
			if (298862895 * obj.ambientSoundId == 65535) {
				obj.ambientSoundId = -1824366031;
			}
		} else if (27 == opcode) {
			obj.blockingMask = -1135262255;
		} else if (28 == opcode) {
			obj.decorDisplacementRaw = buf.readUnsignedByte(1726984798) * 1193646995;
		} else if (29 == opcode) {
			obj.translateXRaw = buf.readByte(-1015530770) * -471055819;
		} else if (39 == opcode) {
			obj.translateZRaw = buf.readByte(-1015530770) * -1181726941;
		} else if (opcode >= 30 && opcode < 35) {
			obj.actions[opcode - 30] = buf.readString(1400431138);
			if (obj.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
				obj.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			int count = buf.readUnsignedByte(627251746);
			obj.recolorFrom = new short[count];
			obj.recolorTo = new short[count];

			for (int index = 0; index < count; ++index) {
				obj.recolorFrom[index] = (short) buf.readUnsignedShort(-986513430);
				obj.recolorTo[index] = (short) buf.readUnsignedShort(-986513430);
			}
		} else if (41 == opcode) {
			int count = buf.readUnsignedByte(958784558);
			obj.retextureFrom = new short[count];
			obj.retextureTo = new short[count];

			for (int index = 0; index < count; ++index) {
				obj.retextureFrom[index] = (short) buf.readUnsignedShort(-986513430);
				obj.retextureTo[index] = (short) buf.readUnsignedShort(-986513430);
			}
		} else if (opcode == 61) {
			buf.readUnsignedShort(-986513430);
		} else if (62 == opcode) {
			obj.flippedRaw = true;
		} else if (opcode == 64) {
			obj.solid = false;
		} else if (65 == opcode) {
			obj.rotationXRaw = buf.readUnsignedShort(-986513430) * -532158529;
		} else if (66 == opcode) {
			obj.rotationYRaw = buf.readUnsignedShort(-986513430) * 354014327;
		} else if (opcode == 67) {
			obj.rotationZRaw = buf.readUnsignedShort(-986513430) * 736143331;
		} else if (68 == opcode) {
			obj.mapSceneId = buf.readUnsignedShort(-986513430) * -11083487;
		} else if (69 == opcode) {
			buf.readUnsignedByte(2002085863);
		} else if (opcode == 70) {
			obj.offsetXRaw = buf.readShort((byte) -54) * -451031125;
		} else if (71 == opcode) {
			obj.offsetYRaw = buf.readShort((byte) -74) * 725778357;
		} else if (opcode == 72) {
			obj.offsetZRaw = buf.readShort((byte) -87) * 340674405;
		} else if (opcode == 73) {
			obj.interactive = true;
		} else if (74 == opcode) {
			obj.ignoreClipping = true;
		} else if (opcode == 75) {
			obj.fadeValue = buf.readUnsignedByte(1404390808) * 691697371;
		} else if (opcode != 77 && opcode != 92) {
			if (78 == opcode) {
				obj.soundId = buf.readUnsignedShort(-986513430) * -966097837;
				obj.startX = buf.readUnsignedByte(851127571) * -769038617;
				obj.endX = buf.readUnsignedByte(1718965643) * 1533503619;
			} else if (opcode == 79) {
				obj.minDelay = buf.readUnsignedShort(-986513430) * 36127741;
				obj.maxDelay = buf.readUnsignedShort(-986513430) * 906756543;
				obj.startX = buf.readUnsignedByte(1432228176) * -769038617;
				obj.endX = buf.readUnsignedByte(1829844081) * 1533503619;
				int count = buf.readUnsignedByte(736463801);
				obj.backgroundSoundIds = new int[count];

				for (int index = 0; index < count; ++index) {
					obj.backgroundSoundIds[index] = buf.readUnsignedShort(-986513430);
				}
			} else if (81 == opcode) {
				obj.ambientLightLevelRaw = buf.readUnsignedByte(1303955307) * -1153328896;
			} else if (opcode == 82) {
				obj.mapIconId = buf.readUnsignedShort(-986513430) * -2047382243;
			} else if (89 == opcode) {
				obj.clipped = false;
			} else if (90 == opcode) {
				obj.hasLoaded = true;
			} else if (opcode == 91) {
				int mode = buf.readUnsignedByte(1344573480);
				obj.anchor = SoundMode.VALUES[mode];
			} else if (opcode == 93) {
				int mode = buf.readUnsignedByte(1256016604);
				obj.soundFalloff = SoundMode.VALUES[mode];
				obj.rangeFactor = buf.readUnsignedShort(-986513430) * -602112417;
				int secondaryMode = buf.readUnsignedByte(1735119550);
				obj.moveMode = SoundMode.VALUES[secondaryMode];
				obj.destination = buf.readUnsignedShort(-986513430) * 1357519533;
			} else if (opcode == 249) {
				obj.params = HashUtil.readParams(buf, obj.params, -1098551249);
			} else if (opcode != 94) {
				if (opcode == 95) {
					obj.animationSet = (AnimationSet) ArrayUtil.forId(
							ChatOps.getAnimationSets(859863465), buf.readUnsignedByte(1454737948), -370285886);
				} else if (96 == opcode) {
					obj.contouringRaw = buf.readUnsignedByte(719770070) * 2003262351;
				}
			}
		} else {
			obj.varbitIdRaw = buf.readUnsignedShort(-986513430) * 320086217;
			if (65535 == obj.varbitIdRaw * -934151815) {
				obj.varbitIdRaw = -320086217;
			}

			obj.varPlayerId = buf.readUnsignedShort(-986513430) * 947554237;
			if (-1150325867 * obj.varPlayerId == 65535) {
				obj.varPlayerId = -947554237;
			}

			int fallbackId = -1;
			if (opcode == 92) {
				fallbackId = buf.readUnsignedShort(-986513430);
				if (65535 == fallbackId) {
					fallbackId = -1;
				}
			}

			int count = buf.readUnsignedByte(1216837390);
			obj.impostorIds = new int[count + 2];

			for (int index = 0; index <= count; ++index) {
				obj.impostorIds[index] = buf.readUnsignedShort(-986513430);
				if (65535 == obj.impostorIds[index]) {
					obj.impostorIds[index] = -1;
				}
			}

			obj.impostorIds[count + 1] = fallbackId;
		}
	}

	@Override
	public void setMapSceneId(int mapSceneId) {
		this.mapSceneId = mapSceneId * -11083487;
	}

	/**
	 * Reads opcodes until the 0 terminator and applies each through decodeOp; unlike decodeAll it
	 * does not wrap failures.
	 */
	void decodeLoop(AbstractBuffer buf) {
		while (true) {
			int opcode = buf.readUnsignedByte(625934243);
			if (0 == opcode) {
				break;
			}

			this.decodeOp(buf, opcode, 953412461);
		}
	}

	/**
	 * Instance form of hasAllModelsFor with the same readiness rules.
	 */
	public final boolean allModelsReadyFor(int type) {
		if (modelTypes == null) {
			if (modelIds == null) {
				return true;
			}

			if (type != 10) {
				return true;
			}

			boolean ready = true;

			for (int i = 0; i < modelIds.length; ++i) {
				ready &= TransformFactory.modelArchive.isFileReady(modelIds[i] & 65535, 0, 1654059308);
			}

			return ready;
		}
		for (int i = 0; i < modelTypes.length; ++i) {
			if (type == modelTypes[i]) {
				return TransformFactory.modelArchive.isFileReady(modelIds[i] & 65535, 0, 1191606224);
			}
		}

		return true;
	}

	/**
	 * Instance form of buildLightModel with the orientation passed as id; a flag of -1 or less
	 * makes the guards throw.
	 */
	public final Packet buildComposedAlt(int type, int id, int[][] terrainHeights, int px, int py, int level,
	                                        byte flag) {
		try {
			long key;
			if (modelTypes == null) {
				if (flag <= -1) {
					throw new IllegalStateException();
				} else {
					key = id + (1263099805 * this.id << 10);
				}
			} else {
				key = id + ((1263099805 * this.id << 10) + (type << 3));
			}

			Packet model = (Packet) CacheLookup.getCachedNode(composedCache, key);
			if (null == model) {
				ModelData3 modeldata = this.loadComposite(type, id, -555011852);
				if (null == modeldata) {
					if (flag <= -1) {
						throw new IllegalStateException();
					}

					return null;
				}

				model = ModelData3.lightModel(modeldata, this.translateXRaw * 2094694429 + 64,
						-2128466541 * this.translateZRaw + 768, -50, -10, -50);
				composedCache.put(model, key);
			}

			if (1709343401 * this.ambientLightLevelRaw >= 0) {
				if (flag <= -1) {
					throw new IllegalStateException();
				}

				model = Packet.fitToTerrain(model, terrainHeights, px, py, level, true,
						1709343401 * this.ambientLightLevelRaw);
			}

			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.al(" + ')');
		}
	}

	/**
	 * Turns terrain fitting off when client.drawFlags lacks bit 16, then posts a
	 * PostObjectComposition event carrying this definition through the client's callbacks.
	 */
	public void postComposition() {
		// Only settings reading above zero are dropped; setting 0 from opcode 21 is kept. The
		// value written is the same stored -1 the constructor uses.
		if (ambientLightLevelRaw * 1709343401 > 0) {
			if ((client.drawFlags & 16) == 0) {
				ambientLightLevelRaw = -1 * 1337672089;
			}
		}

		PostObjectComposition composition = new PostObjectComposition(this);
		ClientHolder.client.getCallbacks().post(composition);
	}

	/**
	 * Whether every file in modelIds is ready; true when there is no model list.
	 */
	public final boolean allModelsReadyNoType() {
		if (null == this.modelIds) {
			return true;
		} else {
			boolean ready = true;

			for (int i = 0; i < this.modelIds.length; ++i) {
				ready &= TransformFactory.modelArchive.isFileReady(this.modelIds[i] & 65535, 0, -950942689);
			}

			return ready;
		}
	}

	/**
	 * Same selection as resolveImpostorSelf.
	 */
	public final AmbientDefinition resolveImpostorAlt() {
		int index = -1;
		int impostorId;
		if (this.varbitIdRaw * -934151815 != -1) {
			index = LayerType.getVarbitValue(this.varbitIdRaw * -934151815, 1560109320);
		} else if (this.varPlayerId * -1150325867 != -1) {
			index = Varps.values[this.varPlayerId * -1150325867];
		}

		if (index >= 0 && index < this.impostorIds.length - 1) {
			impostorId = this.impostorIds[index];
		} else {
			impostorId = this.impostorIds[this.impostorIds.length - 1];
		}

		if (impostorId != -1) {
			return load(impostorId);
		} else {
			return null;
		}
	}

	@Override
	public int getMapSceneId() {
		// Reads the stored map scene id; -1 when none was decoded.
		return -1270488351 * this.mapSceneId;
	}

	/**
	 * Returns the render model for type and orientation: cached in renderCache, built on a miss by
	 * loadComposite and lighting, then fitted to terrain when the setting reads zero or more.
	 * Returns null when this definition has no model for the type or a model file is not loaded.
	 */
	public final Entity3 buildModelPlain(int type, int orientation, int[][] terrainHeights, int px, int py,
	                                     int level) {
		long cacheKey;
		// Same key layout as buildModelCached, so all render builders share entries in
		// renderCache.
		if (null == this.modelTypes) {
			cacheKey = orientation + (this.id * 1263099805 << 10);
		} else {
			cacheKey = (type << 3) + (this.id * 1263099805 << 10) + orientation;
		}

		Entity3 model = (Entity3) CacheLookup.getCachedNode(renderCache, cacheKey);
		if (null == model) {
			ModelData3 composite = this.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			if (!this.useScaledLight) {
				model =
						ModelData3.lightModel(composite, 64 + 2094694429 * this.translateXRaw,
								-2128466541 * this.translateZRaw + 768,
								-50, -10,
								-50);
			} else {
				composite.ambient = (short) (64 + this.translateXRaw * 2094694429);
				composite.contrast = (short) (768 + this.translateZRaw * -2128466541);
				composite.applyLighting();
				model = composite;
			}

			renderCache.put(model, cacheKey);
		}

		// Scaled-light entries are handed on through copyShared rather than as the cached object.
		if (this.useScaledLight) {
			model = ModelData3.copyShared((ModelData3) model);
		}

		if (1709343401 * this.ambientLightLevelRaw >= 0) {
			if (model instanceof Packet) {
				model = Packet.fitToTerrain((Packet) model, terrainHeights, px, py, level, true,
						this.ambientLightLevelRaw * 1709343401);
			} else if (model instanceof ModelData3) {
				model = ((ModelData3) model).contourGround(terrainHeights, px, py, level, true,
						1709343401 * this.ambientLightLevelRaw);
			}
		}

		return model;
	}

	/**
	 * Returns the lit Packet from composedCache, building it on a miss. With no frame and a
	 * terrain setting of exactly -1 the cached Packet itself is returned; otherwise frame.animate
	 * produces the pose at frameIndex, or copy(true) is taken, before any fitting.
	 */
	public final Packet buildComposedPlain(int type, int orientation, int[][] terrainHeights, int px, int py,
	                                          int level, PathNode frame, int frameIndex) {
		long cacheKey;
		if (this.modelTypes == null) {
			cacheKey = orientation + (1263099805 * this.id << 10);
		} else {
			cacheKey = orientation + ((1263099805 * this.id << 10) + (type << 3));
		}

		Packet model = (Packet) CacheLookup.getCachedNode(composedCache, cacheKey);
		if (null == model) {
			ModelData3 composite = this.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			model = ModelData3.lightModel(composite, 64 + 2094694429 * this.translateXRaw,
					768 + this.translateZRaw * -2128466541,
					-50, -10, -50);
			composedCache.put(model, cacheKey);
		}

		if (frame == null && -1 == 1709343401 * this.ambientLightLevelRaw) {
			return model;
		} else {
			if (frame != null) {
				model = frame.animate(model, frameIndex, orientation, 1895194559);
			} else {
				model = model.copy(true);
			}

			// terrainHeights may be null, which skips fitting; the flag passed is false, unlike
			// the unanimated builders.
			if (1709343401 * this.ambientLightLevelRaw >= 0 && null != terrainHeights) {
				model = Packet.fitToTerrain(model, terrainHeights, px, py, level, false,
						1709343401 * this.ambientLightLevelRaw);
			}

			return model;
		}
	}

	/**
	 * Same steps and results as buildComposedPlain.
	 */
	public final Packet buildComposedRotated(int type, int orientation, int[][] terrainHeights, int px, int py,
	                                            int level, PathNode frame,
	                                            int frameIndex) {
		long cacheKey;
		if (this.modelTypes == null) {
			cacheKey = orientation + (1263099805 * this.id << 10);
		} else {
			cacheKey = orientation + ((1263099805 * this.id << 10) + (type << 3));
		}

		Packet model = (Packet) CacheLookup.getCachedNode(composedCache, cacheKey);
		if (null == model) {
			ModelData3 composite = this.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			model = ModelData3.lightModel(composite, 64 + 2094694429 * this.translateXRaw,
					768 + this.translateZRaw * -2128466541, -50, -10, -50);
			composedCache.put(model, cacheKey);
		}

		if (frame == null && -1 == 1709343401 * this.ambientLightLevelRaw) {
			return model;
		} else {
			if (frame != null) {
				model = frame.animate(model, frameIndex, orientation, 1780519424);
			} else {
				model = model.copy(true);
			}

			if (1709343401 * this.ambientLightLevelRaw >= 0 && null != terrainHeights) {
				model = Packet.fitToTerrain(model, terrainHeights, px, py, level, false,
						1709343401 * this.ambientLightLevelRaw);
			}

			return model;
		}
	}

	public boolean allModelsReadyDefault() {
		// -28 is not 14, so allModelsReady runs without its guards throwing.
		return this.allModelsReady((byte) -28);
	}

	/**
	 * Same steps and results as buildComposedPlain.
	 */
	public final Packet buildComposedWithTransform(int type, int orientation, int[][] terrainHeights, int px,
	                                                  int py, int level, PathNode frame, int frameIndex) {
		long cacheKey;
		if (this.modelTypes == null) {
			cacheKey = orientation + (1263099805 * this.id << 10);
		} else {
			cacheKey = orientation + ((1263099805 * this.id << 10) + (type << 3));
		}

		Packet model = (Packet) CacheLookup.getCachedNode(composedCache, cacheKey);
		if (null == model) {
			ModelData3 composite = this.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			model = ModelData3.lightModel(composite, 64 + 2094694429 * this.translateXRaw,
					768 + this.translateZRaw * -2128466541,
					-50, -10, -50);
			composedCache.put(model, cacheKey);
		}

		if (frame == null && -1 == 1709343401 * this.ambientLightLevelRaw) {
			return model;
		} else {
			if (frame != null) {
				model = frame.animate(model, frameIndex, orientation, 2073534650);
			} else {
				model = model.copy(true);
			}

			if (1709343401 * this.ambientLightLevelRaw >= 0 && null != terrainHeights) {
				model = Packet.fitToTerrain(model, terrainHeights, px, py, level, false,
						1709343401 * this.ambientLightLevelRaw);
			}

			return model;
		}
	}

	/**
	 * Stores value under paramId after checking that it matches the param definition's kind: a
	 * string param needs a ValueHolder3 and an int param any other value. The table is created
	 * with size 16 on first use, and an existing entry for paramId is handled by the table's put.
	 */
	public void putParam(int paramId, ParamValue value) {
		Writer definition = ClientHolder.client.getParamDefinition(paramId);
		// True when both sides agree, such as a string param with a ValueHolder3 or an int param
		// with a ScriptValue; a mismatch throws with a message naming the conflict.
		if (definition.isString() == value instanceof ValueHolder3) {
			if (this.getParams() == null) {
				this.setParams(new NodeHashTable(16));
			}

			this.getParams().put(value, paramId);
		} else if (definition.isString()) {
			throw new IllegalArgumentException("trying to put int into string param");
		} else {
			throw new IllegalArgumentException("trying to put string into int param");
		}
	}

	@Override
	public int getSizeY() {
		// Reads the stored length in tiles.
		return -729016067 * this.sizeY;
	}

	/**
	 * Same build steps and results as loadComposite, written without guards, the labelled block or
	 * the synchronized section.
	 */
	final ModelData3 getLocModelAlt(int type, int orientation) {
		ModelData3 model = null;
		if (this.modelTypes != null) {
			int slot = -1;

			for (int index = 0; index < this.modelTypes.length; ++index) {
				if (this.modelTypes[index] == type) {
					slot = index;
					break;
				}
			}

			if (slot == -1) {
				return null;
			}

			int modelId = this.modelIds[slot];
			// Precedence makes this flippedRaw XOR (orientation > 3).
			boolean mirrored = this.flippedRaw ^ orientation > 3;
			if (mirrored) {
				modelId += 65536;
			}

			model = (ModelData3) CacheLookup.getCachedNode(modelCache, modelId);
			if (null == model) {
				model = ModelData3.load(TransformFactory.modelArchive, modelId & '\uffff', 0);
				if (model == null) {
					return null;
				}

				if (mirrored) {
					model.mirror();
				}

				modelCache.put(model, modelId);
			}
		} else {
			if (10 != type) {
				return null;
			}

			if (this.modelIds == null) {
				return null;
			}

			boolean mirrored = this.flippedRaw;
			if (2 == type && orientation > 3) {
				mirrored = !mirrored;
			}

			int count = this.modelIds.length;

			for (int index = 0; index < count; ++index) {
				int modelId = this.modelIds[index];
				if (mirrored) {
					modelId += 65536;
				}

				model = (ModelData3) CacheLookup.getCachedNode(modelCache, modelId);
				if (model == null) {
					model = ModelData3.load(TransformFactory.modelArchive, modelId & '\uffff', 0);
					if (model == null) {
						return null;
					}

					if (mirrored) {
						model.mirror();
					}

					modelCache.put(model, modelId);
				}

				if (count > 1) {
					multiModelBuffer[index] = model;
				}
			}

			if (count > 1) {
				model = new ModelData3(multiModelBuffer, count);
			}
		}

		// Resizing is skipped only when all three factors read 128, and translating only when all
		// three offsets read 0.
		boolean needsScale = -1259337665 * this.rotationXRaw != 128 || -1954659001 * this.rotationYRaw != 128
				|| -870722101 * this.rotationZRaw != 128;
		boolean needsTranslate = 0 != this.offsetXRaw * 525775619 || -841369955 * this.offsetYRaw != 0
				|| -1595633043 * this.offsetZRaw != 0;
		// The sharing flag is true only for orientation 0 with neither resize nor translate.
		ModelData3 composed = new ModelData3(model, orientation == 0 && !needsScale && !needsTranslate,
				this.recolorFrom == null, this.retextureFrom == null, true);
		if (4 == type && orientation > 3) {
			ModelRotation.rotate(composed, 256);
			composed.translate(45, 0, -45);
		}

		int quarter = orientation & 3;
		if (1 == quarter) {
			composed.rotate90();
		} else if (quarter == 2) {
			ModelData3.rotate180(composed);
		} else if (quarter == 3) {
			composed.rotate270();
		}

		if (null != this.recolorFrom) {
			for (int index = 0; index < this.recolorFrom.length; ++index) {
				composed.recolor(this.recolorFrom[index], this.recolorTo[index]);
			}
		}

		if (null != this.retextureFrom) {
			for (int index = 0; index < this.retextureFrom.length; ++index) {
				composed.retexture(this.retextureFrom[index], this.retextureTo[index]);
			}
		}

		if (needsScale) {
			composed.resize(-1259337665 * this.rotationXRaw, this.rotationYRaw * -1954659001,
					this.rotationZRaw * -870722101);
		}

		if (needsTranslate) {
			composed.translate(525775619 * this.offsetXRaw, this.offsetYRaw * -841369955,
					this.offsetZRaw * -1595633043);
		}

		return composed;
	}

	/**
	 * Defaults in stored form, readable through the multipliers the decoder writes with.
	 * cullingFlags 682112843 and fadeValue -691697371 are -1, meaning unset until validateState
	 * resolves them. sizeX 1320853163 and sizeY -136133547 are 1. varbitIdRaw, varPlayerId,
	 * soundId, mapIconId, mapSceneId and ambientSoundId are all -1.
	 */
	AmbientDefinition() {
		// Stored forms; the javadoc above gives what the main ones read as.
		this.sizeX = 1320853163;
		this.sizeY = -136133547;
		this.blockingMask = 2024442786;
		this.isSolidTile = true;
		this.cullingFlags = 682112843;
		this.ambientLightLevelRaw = -1337672089;
		this.useScaledLight = false;
		this.castsShadow = false;
		this.ambientSoundId = -1824366031;
		this.decorDisplacementRaw = 1918482736;
		this.translateXRaw = 0;
		this.translateZRaw = 0;
		// Five action slots, filled by opcodes 30 to 34.
		this.actions = new String[5];
		this.mapIconId = 2047382243;
		this.mapSceneId = 11083487;
		this.flippedRaw = false;
		this.solid = true;
		// Stored per-axis resize values; loadComposite skips resizing when all three read 128.
		this.rotationXRaw = 603185024;
		this.rotationYRaw = -1930806400;
		this.rotationZRaw = -262934144;
		this.offsetXRaw = 0;
		this.offsetYRaw = 0;
		this.offsetZRaw = 0;
		this.interactive = false;
		this.ignoreClipping = false;
		this.fadeValue = -691697371;
		this.contouringRaw = 0;
		this.varbitIdRaw = -320086217;
		this.varPlayerId = -947554237;
		this.soundId = 966097837;
		this.startX = 0;
		this.endX = 0;
		// anchor takes defaultMoveMode and moveMode takes defaultAnchor; all three defaults are
		// SoundMode.DEFAULT, so each sound mode starts at DEFAULT.
		this.anchor = defaultMoveMode;
		this.rangeFactor = -245098668;
		this.destination = -766033220;
		this.soundFalloff = defaultSoundFalloff;
		this.moveMode = defaultAnchor;
		this.animationSet = AnimationSet.DEFAULT;
		this.minDelay = 0;
		this.maxDelay = 0;
		this.clipped = true;
		this.hasLoaded = false;
	}

	/**
	 * Applies opcodes through decodeOp until the 0 terminator; either check value leaves the loop
	 * there, and load passes -2036475485 so it returns directly.
	 */
	void decodeAll(AbstractBuffer buf, int check) {
		try {
			while (true) {
				int opcode = buf.readUnsignedByte(802419673);
				if (0 == opcode) {
					if (check != -2036475485) {
						break;
					}

					return;
				}

				this.decodeOp(buf, opcode, 292825187);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ah(" + ')');
		}
	}

	public static AmbientDefinition lookup(int id) {
		// Same as load, including caching.
		return load(id);
	}

	@Override
	public int getIntValue(int paramId) {
		// Returns the stored int param, or when none is stored the param definition's value from
		// getSize; throws when the definition is for a string param.
		ParamValue value = this.getParam(paramId);
		if (value != null) {
			return ((ScriptValue) value).getValue();
		} else {
			Writer definition = ClientHolder.client.getParamDefinition(paramId);
			if (definition.isString()) {
				throw new IllegalArgumentException("trying to get int from string param");
			} else {
				return definition.getSize();
			}
		}
	}

	/**
	 * Same lookup and default as getParamInt.
	 */
	public int getParamIntAlt(int paramId, int defaultValue) {
		NodeHashTable table = this.params;
		int result;
		if (null == table) {
			result = defaultValue;
		} else {
			ScriptValue entry = (ScriptValue) table.findNode(paramId);
			if (null == entry) {
				result = defaultValue;
			} else {
				result = entry.value;
			}
		}

		return result;
	}

	/**
	 * Same lookup and default as getParamInt.
	 */
	public int getParamIntAlt2(int paramId, int defaultValue) {
		NodeHashTable table = this.params;
		int result;
		if (null == table) {
			result = defaultValue;
		} else {
			ScriptValue entry = (ScriptValue) table.findNode(paramId);
			if (null == entry) {
				result = defaultValue;
			} else {
				result = entry.value;
			}
		}

		return result;
	}

	@Override
	public AmbientDefinition getImpostor() {
		// 1585349082 is above the guard threshold of lookupImpostor, so no guard throws;
		// impostorIds must still be set.
		return this.lookupImpostor(1585349082);
	}

	/**
	 * Same lookup and default as getParamInt, reading obj's table.
	 */
	public static int getParamIntStatic(AmbientDefinition obj, int paramId, int defaultValue) {
		NodeHashTable table = obj.params;
		int result;
		if (null == table) {
			result = defaultValue;
		} else {
			ScriptValue entry = (ScriptValue) table.findNode(paramId);
			if (null == entry) {
				result = defaultValue;
			} else {
				result = entry.value;
			}
		}

		return result;
	}

	/**
	 * Same steps and results as buildModelPlain.
	 */
	public final Entity3 buildModelBasic(int type, int orientation, int[][] terrainHeights, int px, int py,
	                                     int level) {
		long cacheKey;
		if (null == this.modelTypes) {
			cacheKey = orientation + (this.id * 1263099805 << 10);
		} else {
			cacheKey = (type << 3) + (this.id * 1263099805 << 10) + orientation;
		}

		Entity3 model = (Entity3) CacheLookup.getCachedNode(renderCache, cacheKey);
		if (null == model) {
			ModelData3 composite = this.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			if (!this.useScaledLight) {
				model = ModelData3.lightModel(composite, 64 + 2094694429 * this.translateXRaw,
						-2128466541 * this.translateZRaw + 768,
						-50, -10, -50);
			} else {
				composite.ambient = (short) (64 + this.translateXRaw * 2094694429);
				composite.contrast = (short) (768 + this.translateZRaw * -2128466541);
				composite.applyLighting();
				model = composite;
			}

			renderCache.put(model, cacheKey);
		}

		if (this.useScaledLight) {
			model = ModelData3.copyShared((ModelData3) model);
		}

		if (1709343401 * this.ambientLightLevelRaw >= 0) {
			if (model instanceof Packet) {
				model = Packet.fitToTerrain((Packet) model, terrainHeights, px, py, level, true,
						this.ambientLightLevelRaw * 1709343401);
			} else if (model instanceof ModelData3) {
				model = ((ModelData3) model).contourGround(terrainHeights, px, py, level, true,
						1709343401 * this.ambientLightLevelRaw);
			}
		}

		return model;
	}

	@Override
	public String[] getActions() {
		// Returns the five-slot array itself; slots that matched the hidden action are null.
		return this.actions;
	}

	/**
	 * Whether every file in modelIds is ready; true when there is no model list.
	 */
	public final boolean allModelsReadyAlt() {
		if (null == this.modelIds) {
			return true;
		} else {
			boolean ready = true;

			for (int i = 0; i < this.modelIds.length; ++i) {
				ready &= TransformFactory.modelArchive.isFileReady(this.modelIds[i] & 65535, 0, 32790778);
			}

			return ready;
		}
	}

	/**
	 * Same steps and results as buildLightModel.
	 */
	public static Packet buildComposedStatic(AmbientDefinition obj, int type, int orientation,
	                                            int[][] terrainHeights, int px, int py, int level) {
		long cacheKey;
		if (obj.modelTypes == null) {
			cacheKey = orientation + (1263099805 * obj.id << 10);
		} else {
			cacheKey = orientation + ((1263099805 * obj.id << 10) + (type << 3));
		}

		Packet model = (Packet) CacheLookup.getCachedNode(composedCache, cacheKey);
		if (null == model) {
			ModelData3 composite = obj.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			model = ModelData3.lightModel(composite, obj.translateXRaw * 2094694429 + 64,
					-2128466541 * obj.translateZRaw + 768, -50, -10, -50);
			composedCache.put(model, cacheKey);
		}

		if (1709343401 * obj.ambientLightLevelRaw >= 0) {
			model = Packet.fitToTerrain(model, terrainHeights, px, py, level, true,
					1709343401 * obj.ambientLightLevelRaw);
		}

		return model;
	}

	/**
	 * Static form of allModelsReadyNoType for obj.
	 */
	public static boolean allModelsReadyStatic(AmbientDefinition obj) {
		if (null == obj.modelIds) {
			return true;
		} else {
			boolean ready = true;

			for (int i = 0; i < obj.modelIds.length; ++i) {
				ready &= TransformFactory.modelArchive.isFileReady(obj.modelIds[i] & 65535, 0, 1428686465);
			}

			return ready;
		}
	}

	public String getParamStringAlt(int paramId, String defaultValue) {
		// Same lookup and default as getParamString.
		return VorbisDecoder.getStringParam(this.params, paramId, defaultValue, 1902659001);
	}

	public String getParamStringAlt2(int paramId, String defaultValue) {
		// Same lookup and default as getParamString.
		return VorbisDecoder.getStringParam(this.params, paramId, defaultValue, 378174907);
	}

	@Override
	public IterableHashTable getParams() {
		// Returns the table itself, or null before any param was decoded or stored.
		return this.params;
	}

	/**
	 * Same result as hasImpostorsBasic.
	 */
	public boolean hasImpostorModels() {
		if (null == this.impostorIds) {
			return -1 != 476209115 * this.soundId || null != this.backgroundSoundIds;
		} else {
			for (int i = 0; i < this.impostorIds.length; ++i) {
				if (this.impostorIds[i] != -1) {
					AmbientDefinition impostor = load(this.impostorIds[i]);
					if (-1 != 476209115 * impostor.soundId || null != impostor.backgroundSoundIds) {
						return true;
					}
				}
			}

			return false;
		}
	}

	public boolean hasImpostorFlag() {
		// -2082422911 is below the threshold of -1405889457 in hasImpostors, so its guards do not
		// throw.
		return this.hasImpostors(-2082422911);
	}

	@Override
	public String getName() {
		// Returns the decoded name, or Strings.defaultName when opcode 2 was absent.
		return this.name;
	}

	@Override
	public int getVarbitId() {
		// Reads the stored varbit id; -1 when none was decoded or the wire value was 65535.
		return this.varbitIdRaw * -934151815;
	}

	/**
	 * Same readiness rules as hasAllModelsFor, with guards that throw for a flag at or below
	 * -1898061651.
	 */
	public final boolean isModelTypeReadyCheck(int type, int flag) {
		try {
			if (modelTypes == null) {
				if (flag <= -1898061651) {
					throw new IllegalStateException();
				} else if (modelIds == null) {
					return true;
				} else if (type != 10) {
					if (flag <= -1898061651) {
						throw new IllegalStateException();
					}

					return true;
				} else {
					boolean ready = true;

					for (int i = 0; i < modelIds.length; ++i) {
						if (flag <= -1898061651) {
							throw new IllegalStateException();
						}

						ready &= TransformFactory.modelArchive.isFileReady(modelIds[i] & '\uffff', 0, -633360007);
					}

					return ready;
				}
			} else {
				for (int i = 0; i < modelTypes.length; ++i) {
					if (flag <= -1898061651) {
						throw new IllegalStateException();
					}

					if (type == modelTypes[i]) {
						if (flag <= -1898061651) {
							throw new IllegalStateException();
						}

						return TransformFactory.modelArchive.isFileReady(modelIds[i] & '\uffff', 0, -248877725);
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ix.ao(" + ')');
		}
	}

	/**
	 * Static, guard-free decoder with the same opcode layout as decodeStatic.
	 */
	public static void decodeOpStatic(AmbientDefinition obj, AbstractBuffer buf, int opcode) {
		if (obj == null) {
			obj.getImpostorIds();
		}

		if (opcode == 1) {
			int count = buf.readUnsignedByte(1866830181);
			if (count > 0) {
				if (obj.modelIds == null || skipCopy) {
					obj.modelTypes = new int[count];
					obj.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						obj.modelIds[index] = buf.readUnsignedShort(-986513430);
						obj.modelTypes[index] = buf.readUnsignedByte(1301648621);
					}
				} else {
					buf.position += 1407798091 * count;
				}
			}
		} else if (opcode == 2) {
			obj.name = buf.readString(1400431138);
		} else if (opcode == 5) {
			int count = buf.readUnsignedByte(1024009991);
			if (count > 0) {
				if (obj.modelIds != null && !skipCopy) {
					buf.position += -1924779470 * count;
				} else {
					obj.modelTypes = null;
					obj.modelIds = new int[count];

					for (int index = 0; index < count; ++index) {
						obj.modelIds[index] = buf.readUnsignedShort(-986513430);
					}
				}
			}
		} else if (14 == opcode) {
			obj.sizeX = buf.readUnsignedByte(624231036) * 1320853163;
		} else if (15 == opcode) {
			obj.sizeY = buf.readUnsignedByte(753989234) * -136133547;
		} else if (opcode == 17) {
			obj.blockingMask = 0;
			obj.isSolidTile = false;
		} else if (18 == opcode) {
			obj.isSolidTile = false;
		} else if (19 == opcode) {
			obj.cullingFlags = buf.readUnsignedByte(900810107) * -682112843;
		} else if (opcode == 21) {
			obj.ambientLightLevelRaw = 0;
		} else if (opcode == 22) {
			obj.useScaledLight = true;
		} else if (opcode == 23) {
			obj.castsShadow = true;
		} else if (opcode == 24) {
			obj.ambientSoundId = buf.readUnsignedShort(-986513430) * 1824366031;
			if (298862895 * obj.ambientSoundId == 65535) {
				obj.ambientSoundId = -1824366031;
			}
		} else if (27 == opcode) {
			obj.blockingMask = -1135262255;
		} else if (28 == opcode) {
			obj.decorDisplacementRaw = buf.readUnsignedByte(566463900) * 1193646995;
		} else if (29 == opcode) {
			obj.translateXRaw = buf.readByte(-1015530770) * -471055819;
		} else if (39 == opcode) {
			obj.translateZRaw = buf.readByte(-1015530770) * -1181726941;
		} else if (opcode >= 30 && opcode < 35) {
			obj.actions[opcode - 30] = buf.readString(1400431138);
			if (obj.actions[opcode - 30].equalsIgnoreCase(Strings.hiddenAction)) {
				obj.actions[opcode - 30] = null;
			}
		} else if (opcode == 40) {
			int count = buf.readUnsignedByte(1294204559);
			obj.recolorFrom = new short[count];
			obj.recolorTo = new short[count];

			for (int index = 0; index < count; ++index) {
				obj.recolorFrom[index] = (short) buf.readUnsignedShort(-986513430);
				obj.recolorTo[index] = (short) buf.readUnsignedShort(-986513430);
			}
		} else if (41 == opcode) {
			int count = buf.readUnsignedByte(1783035601);
			obj.retextureFrom = new short[count];
			obj.retextureTo = new short[count];

			for (int index = 0; index < count; ++index) {
				obj.retextureFrom[index] = (short) buf.readUnsignedShort(-986513430);
				obj.retextureTo[index] = (short) buf.readUnsignedShort(-986513430);
			}
		} else if (opcode == 61) {
			buf.readUnsignedShort(-986513430);
		} else if (62 == opcode) {
			obj.flippedRaw = true;
		} else if (opcode == 64) {
			obj.solid = false;
		} else if (65 == opcode) {
			obj.rotationXRaw = buf.readUnsignedShort(-986513430) * -532158529;
		} else if (66 == opcode) {
			obj.rotationYRaw = buf.readUnsignedShort(-986513430) * 354014327;
		} else if (opcode == 67) {
			obj.rotationZRaw = buf.readUnsignedShort(-986513430) * 736143331;
		} else if (68 == opcode) {
			obj.mapSceneId = buf.readUnsignedShort(-986513430) * -11083487;
		} else if (69 == opcode) {
			buf.readUnsignedByte(1189933537);
		} else if (opcode == 70) {
			obj.offsetXRaw = buf.readShort((byte) -26) * -451031125;
		} else if (71 == opcode) {
			obj.offsetYRaw = buf.readShort((byte) -123) * 725778357;
		} else if (opcode == 72) {
			obj.offsetZRaw = buf.readShort((byte) -28) * 340674405;
		} else if (opcode == 73) {
			obj.interactive = true;
		} else if (74 == opcode) {
			obj.ignoreClipping = true;
		} else if (opcode == 75) {
			obj.fadeValue = buf.readUnsignedByte(1461887477) * 691697371;
		} else if (opcode != 77 && opcode != 92) {
			if (78 == opcode) {
				obj.soundId = buf.readUnsignedShort(-986513430) * -966097837;
				obj.startX = buf.readUnsignedByte(1423595456) * -769038617;
				obj.endX = buf.readUnsignedByte(1479866909) * 1533503619;
			} else if (opcode == 79) {
				obj.minDelay = buf.readUnsignedShort(-986513430) * 36127741;
				obj.maxDelay = buf.readUnsignedShort(-986513430) * 906756543;
				obj.startX = buf.readUnsignedByte(1820705597) * -769038617;
				obj.endX = buf.readUnsignedByte(634995669) * 1533503619;
				int count = buf.readUnsignedByte(1205802735);
				obj.backgroundSoundIds = new int[count];

				for (int index = 0; index < count; ++index) {
					obj.backgroundSoundIds[index] = buf.readUnsignedShort(-986513430);
				}
			} else if (81 == opcode) {
				obj.ambientLightLevelRaw = buf.readUnsignedByte(1684546407) * -1153328896;
			} else if (opcode == 82) {
				obj.mapIconId = buf.readUnsignedShort(-986513430) * -2047382243;
			} else if (89 == opcode) {
				obj.clipped = false;
			} else if (90 == opcode) {
				obj.hasLoaded = true;
			} else if (opcode == 91) {
				int mode = buf.readUnsignedByte(1343565567);
				obj.anchor = SoundMode.VALUES[mode];
			} else if (opcode == 93) {
				int mode = buf.readUnsignedByte(619803038);
				obj.soundFalloff = SoundMode.VALUES[mode];
				obj.rangeFactor = buf.readUnsignedShort(-986513430) * -602112417;
				int secondaryMode = buf.readUnsignedByte(734199772);
				obj.moveMode = SoundMode.VALUES[secondaryMode];
				obj.destination = buf.readUnsignedShort(-986513430) * 1357519533;
			} else if (opcode == 249) {
				obj.params = HashUtil.readParams(buf, obj.params, -907685007);
			} else if (opcode != 94) {
				if (opcode == 95) {
					obj.animationSet =
							(AnimationSet) ArrayUtil.forId(ChatOps.getAnimationSets(-1347626561),
									buf.readUnsignedByte(579879053),
									-1373817701);
				} else if (96 == opcode) {
					obj.contouringRaw = buf.readUnsignedByte(1646002503) * 2003262351;
				}
			}
		} else {
			obj.varbitIdRaw = buf.readUnsignedShort(-986513430) * 320086217;
			if (65535 == obj.varbitIdRaw * -934151815) {
				obj.varbitIdRaw = -320086217;
			}

			obj.varPlayerId = buf.readUnsignedShort(-986513430) * 947554237;
			if (-1150325867 * obj.varPlayerId == 65535) {
				obj.varPlayerId = -947554237;
			}

			int fallbackId = -1;
			if (opcode == 92) {
				fallbackId = buf.readUnsignedShort(-986513430);
				if (65535 == fallbackId) {
					fallbackId = -1;
				}
			}

			int count = buf.readUnsignedByte(656801758);
			obj.impostorIds = new int[count + 2];

			for (int index = 0; index <= count; ++index) {
				obj.impostorIds[index] = buf.readUnsignedShort(-986513430);
				if (65535 == obj.impostorIds[index]) {
					obj.impostorIds[index] = -1;
				}
			}

			obj.impostorIds[count + 1] = fallbackId;
		}
	}

	/**
	 * Same steps and results as buildModelPlain.
	 */
	public final Entity3 buildModelDecor(int type, int orientation, int[][] terrainHeights, int px, int py,
	                                     int level) {
		long cacheKey;
		if (null == this.modelTypes) {
			cacheKey = orientation + (this.id * 1263099805 << 10);
		} else {
			cacheKey = (type << 3) + (this.id * 1263099805 << 10) + orientation;
		}

		Entity3 model = (Entity3) CacheLookup.getCachedNode(renderCache, cacheKey);
		if (null == model) {
			ModelData3 composite = this.loadComposite(type, orientation, -555011852);
			if (null == composite) {
				return null;
			}

			if (!this.useScaledLight) {
				model =
						ModelData3.lightModel(composite, 64 + 2094694429 * this.translateXRaw,
								-2128466541 * this.translateZRaw + 768,
								-50,
								-10, -50);
			} else {
				composite.ambient = (short) (64 + this.translateXRaw * 2094694429);
				composite.contrast = (short) (768 + this.translateZRaw * -2128466541);
				composite.applyLighting();
				model = composite;
			}

			renderCache.put(model, cacheKey);
		}

		if (this.useScaledLight) {
			model = ModelData3.copyShared((ModelData3) model);
		}

		if (1709343401 * this.ambientLightLevelRaw >= 0) {
			if (model instanceof Packet) {
				model = Packet.fitToTerrain((Packet) model, terrainHeights, px, py, level, true,
						this.ambientLightLevelRaw * 1709343401);
			} else if (model instanceof ModelData3) {
				model = ((ModelData3) model).contourGround(terrainHeights, px, py, level, true,
						1709343401 * this.ambientLightLevelRaw);
			}
		}

		return model;
	}

	/**
	 * Same selection as resolveImpostorSelf; impostorIds must be set.
	 */
	public final AmbientDefinition resolveImpostorDefault() {
		int index = -1;
		int impostorId;
		if (this.varbitIdRaw * -934151815 != -1) {
			index = LayerType.getVarbitValue(this.varbitIdRaw * -934151815, 1269356882);
		} else if (this.varPlayerId * -1150325867 != -1) {
			index = Varps.values[this.varPlayerId * -1150325867];
		}

		if (index >= 0 && index < this.impostorIds.length - 1) {
			impostorId = this.impostorIds[index];
		} else {
			impostorId = this.impostorIds[this.impostorIds.length - 1];
		}

		if (impostorId != -1) {
			return load(impostorId);
		} else {
			return null;
		}
	}

}
