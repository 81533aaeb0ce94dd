/*
 * Models an ambient sound area: a tile rectangle on one plane that plays a looping primary sound
 * plus one-shot background sounds picked at random intervals, each with a volume eased toward a
 * target. The constructor and the refresh methods copy bounds, radii, timing and easing modes from
 * an AmbientDefinition, and a refresh that changes the sound id sets dirty. Each tick an update
 * method either fades everything out while dirty or tests audibility, derives a distance-based
 * volume, sets fade targets, starts sounds and steps the fades. Static loops walk each view's area
 * list in client.viewManager, and SoundSystem.mixer holds every playing instance.
 */
package unnamed;

import net.runelite.api.AmbientSoundEffect;
import net.runelite.api.coords.LocalPoint;

public final class AmbientSoundArea extends LinkedNode implements AmbientSoundEffect
{

	/**
	 * Static queue shared by all areas; enqueue, enqueueThis, enqueueSelf and the static enqueue
	 * loops add to it, and enqueueSelfB removes from it.
	 */
	static final EntityQueue entityQueue = new EntityQueue();

	/**
	 * Plane the area sits on, set once in the constructor; getPlane reports it and the audibility
	 * test compares it with the plane passed in by the caller.
	 */
	final int plane;

	/**
	 * Local X of the footprint's low corner: the constructor shifts the tile X left by 7, so tile
	 * 10 becomes 1280.
	 */
	final int baseX;

	/**
	 * Local Y of the low corner, derived from the tile Y the same way as baseX.
	 */
	final int baseY;

	/**
	 * Easing mode paired with destination when a volume falls, including the dirty fade-out.
	 */
	SoundMode moveMode;

	/**
	 * Inner radius of the distance falloff; at or inside it the falloff input reaches its full
	 * span. The constructor stores (endX - 1) shifted left by 7, clamped at 0, so a definition
	 * endX of 0 or 1 gives 0 and 3 gives 256.
	 */
	int endX;

	/**
	 * Outer radius of the falloff, the definition's startX shifted left by 7; falloff is computed
	 * only when endX is below it, otherwise the volume stays at full scale.
	 */
	int startX;

	/**
	 * Countdown until the next background sound; ticks subtract elapsed from it, and pickSound
	 * reloads it with a random value between minDelay and maxDelay.
	 */
	int delay;

	static int counter;

	/**
	 * Looping sound registered with SoundSystem.mixer, or null; the stop methods remove it from
	 * the mixer before clearing the field.
	 */
	SoundInstance primarySound;

	/**
	 * Id of the looping sound; -1 means none, and an area with neither a sound id nor
	 * backgroundSoundIds is skipped by the update methods.
	 */
	int soundId;

	/**
	 * Current one-shot background sound, or null; updateCurrentSound clears it once the instance
	 * reports it is no longer active, which lets the delay countdown resume.
	 */
	SoundInstance secondarySound;

	/**
	 * Pool of background sound ids that pickSound chooses from uniformly; null disables background
	 * sounds.
	 */
	int[] backgroundSoundIds;

	/**
	 * Lower bound of the random background delay.
	 */
	int minDelay;

	/**
	 * Upper bound, exclusive, of the random background delay.
	 */
	int maxDelay;

	/**
	 * Local Y of the footprint's high corner, (tileY + length) shifted left by 7.
	 */
	final int maxY;

	/**
	 * Flags that pick the audibility rule in the update methods: 0 always audible, 1 only from the
	 * area's own view, 2 unless the area belongs to another non-null world entity.
	 */
	MoveFlags movementType;

	/**
	 * Definition kept for impostor lookups, or null when the source had no impostorIds; the
	 * refresh methods call getImpostor on it and so need it non-null.
	 */
	final AmbientDefinition definition;

	/**
	 * Local X of the high corner, (tileX + width) shifted left by 7; with tile 10 and width 2 it
	 * is 1536.
	 */
	final int maxX;

	/**
	 * Fade duration used when a volume falls and for the dirty fade-out.
	 */
	int destination;

	/**
	 * Easing mode paired with rangeFactor when a volume rises.
	 */
	SoundMode soundFalloff;

	/**
	 * Fade duration used when a volume rises, for both the loop and the background sounds.
	 */
	int rangeFactor;

	/**
	 * Set by the refresh methods when the resolved sound id differs from the old one; while true,
	 * each update only fades both sounds toward 0, and once both read 0 it stops them and clears
	 * the flag so the new sound can start on a later tick.
	 */
	boolean dirty;

	/**
	 * Easing mode that shapes the distance falloff curve.
	 */
	SoundMode anchor;

	/**
	 * Mode for the fixed 150-duration fade to silence used when the area is not audible.
	 */
	static final SoundMode defaultMode = SoundMode.DEFAULT;

	static boolean debugEnabled;

	static final int maxDepth = 93;

	/**
	 * Key passed to WorldViewManager.getWorldEntityByKey to find the world entity the area belongs
	 * to; a null result makes the audibility test fall back to the area's plane.
	 */
	final int typeId;

	@Override
	public LocalPoint getMinPosition() {
		return new LocalPoint(-1070128071 * baseX, 1035630049 * baseY, LocalPlayerHolder.localPlayer.getLevel());
	}

	@Override
	public void unlink() {
		// Unlinks from the owning list; any RuntimeException is rethrown through ExceptionWrapper
		// with a method label, the same wrapping used across this class.
		try {
			super.unlink();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.cc(" + ')');
		}
	}

	void clearStateDirect() {
		// Same unlink without the exception wrapping.
		super.unlink();
	}

	int getStartXRaw() {
		// Outer falloff radius in local units.
		return 1290125323 * startX;
	}

	int getBaseXValue(int unused) {
		try {
			// Local X of the low corner, as used by getMinPosition.
			return -1070128071 * baseX;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.az(" + ')');
		}
	}

	int getLevelValue() {
		// Plane value, the same one getPlane reports.
		return plane * 1983883953;
	}

	int getEndXAlt() {
		return baseY * 1035630049;
	}

	int getBaseYRaw() {
		// Local Y of the low corner.
		return baseY * 1035630049;
	}

	void stopSecondary(int guard) {
		try {
			// No-op when no background sound is playing; otherwise the instance leaves the mixer
			// and the field is cleared, so the next tick's countdown can pick again.
			if (secondarySound != null) {
				if (guard != 351244361)
					throw new IllegalStateException();

				SoundSystem.mixer.remove(secondarySound);
				secondarySound = null;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.au(" + ')');
		}
	}

	@Override
	public int[] getBackgroundSoundEffectIds() {
		// Returns the field's own array, so changes made by a caller show up in later picks.
		return backgroundSoundIds;
	}

	/**
	 * Rebuilds the minimapSprite pixels when the main view's plane differs from lastPlane: fills
	 * the pixels, shades tiles, paints tile decorations in a randomly tinted colour, collects
	 * map-icon spots for tiles with a visible icon, then flushes the buffer for Hub.active. When
	 * the plane is unchanged the method does nothing, so the redraw happens only on plane
	 * switches.
	 */
	static final void updateSoundsStatic(short guard) {
		try {
			if (AuthToken.mainView.plane * 267563645 != ClientConstants.lastPlane * -728953125) {
				if (guard >= 255)
					return;

				// Recording the current plane first means the next call returns at once unless the
				// plane changes again.
				ClientConstants.lastPlane = AuthToken.mainView.plane * -2024953977;
				int level = AuthToken.mainView.plane * 267563645;
				int[] collisionData = ClientConstants.minimapSprite.pixels;
				int size = collisionData.length;

				// Every pixel starts at 1 before tiles are shaded over it.
				for (int index = 0; index < size; ++index) {
					collisionData[index] = 1;
				}

				for (int y = 1; y < 103; ++y) {
					// Rows are flipped so larger y lands higher in the image: y = 102 starts at
					// 24628 + 2048 = 26676 and y = 1 at 24628 + 102 × 2048 = 233524; each tile
					// then advances 4 pixels along the 512-wide row.
					int offset = 24628 + (103 - y) * 2048;

					for (int x = 1; x < 103; ++x) {
						// Tiles of this plane with neither bit of 24 (8 or 16) set are shaded.
						if ((AuthToken.mainView.tileFlags[level][x][y] & 24) == 0)
							AuthToken.mainView.scene.shadeInto(collisionData, offset, 512, level, x, y);

						// Below plane 3, tiles of the plane above that carry flag 8 are shaded
						// into the same image.
						if (level < 3) {
							if (guard >= 255)
								throw new IllegalStateException();

							if ((AuthToken.mainView.tileFlags[level + 1][x][y] & 8) != 0)
								AuthToken.mainView.scene.shadeInto(collisionData, offset, 512, level + 1, x, y);
						}

						offset += 4;
					}
				}

				// Each channel is 238 plus a random 0 to 19 minus 10, so 228 to 247; + binds
				// tighter than <<, so the whole sum is shifted. Draws of 5, 12 and 0 give channels
				// 233, 240 and 228.
				int color = (238 + (int) (Math.random() * 20.0D) - 10 << 16)
						+ (238 + (int) (Math.random() * 20.0D) - 10 << 8)
						+ (238 + (int) (Math.random() * 20.0D) - 10);
				// Only a red channel, in the same 228 to 247 range.
				int altColor = 238 + (int) (Math.random() * 20.0D) - 10 << 16;
				ClientConstants.minimapSprite.clearBuffer();

				for (int y = 1; y < 103; ++y) {
					for (int x = 1; x < 103; ++x) {
						if ((AuthToken.mainView.tileFlags[level][x][y] & 24) == 0)
							ClientConstants.paintTileDecor(level, x, y, color, altColor);

						if (level < 3) {
							if (guard >= 255)
								throw new IllegalStateException();

							if ((AuthToken.mainView.tileFlags[level + 1][x][y] & 8) != 0) {
								if (guard >= 255)
									throw new IllegalStateException();

								ClientConstants.paintTileDecor(level + 1, x, y, color, altColor);
							}
						}
					}
				}

				// The spot list is rebuilt from scratch on every redraw.
				ClientConstants.spotCount = 0;

				for (int x = 0; x < 104; ++x) {
					for (int y = 0; y < 104; ++y) {
						if (guard >= 255)
							return;

						// An id of 0 means the tile has no primary object.
						long tileId = AuthToken.mainView.scene.getPrimary(267563645 * AuthToken.mainView.plane, x, y);
						if (0L != tileId) {
							if (guard >= 255)
								throw new IllegalStateException();

							// The object's definition supplies a map icon id; a negative id means
							// no icon.
							int entryId = AmbientDefinition.load(Tile.getId(tileId)).mapIconId * -610747083;
							if (entryId >= 0) {
								if (guard >= 255)
									throw new IllegalStateException();

								// Entries that are not visible are skipped.
								if (!EntryType.getOrCreate(entryId, (byte) 13).visible)
								{
									if (guard >= 255)
										return;
								}
								else {
									// Sprite and tile position are stored at the current count
									// before the count advances.
									ClientConstants.spotSprites[ClientConstants.spotCount * -357565655] = EntryType.getOrCreate(entryId, (byte) 22).getSprite(false, 475389597);
									ClientConstants.spotX[-357565655 * ClientConstants.spotCount] = x;
									ClientConstants.spotY[-357565655 * ClientConstants.spotCount] = y;
									ClientConstants.spotCount += 1059377433;
								}
							}
						}
					}
				}

				// The flush runs once after the whole redraw.
				SoundPlayer.flushBuffer(Hub.active, 2121400821);
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ab(" + ')');
		}
	}

	int getMoveFlagsAmbient(byte unused) {
		try {
			return -542007861 * endX;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.am(" + ')');
		}
	}

	int getEndXRaw() {
		return -542007861 * endX;
	}

	public void stopAll() {
		stopPrimary((byte) 11);
	}

	void stopPrimaryC() {
		if (primarySound != null) {
			SoundSystem.mixer.remove(primarySound);
			primarySound = null;
		}
	}

	/**
	 * Loads sound id as the continuous primary sound. The archive's file count minus one picks the
	 * format: 0 converts through toSoundObjectStatic using the 8-bit sound setting, 1 through
	 * toSoundObject, and any other value returns without playing, as does a failed load or create.
	 * Callers pass volume 0, so the sound starts silent and a later setAudioTarget fades it in.
	 */
	void playSound(int id, int volume, int guard) {
		try {
			// One file gives type 0, two files give type 1.
			int type = CacheIndex.soundArchive.getFileCount(id, (byte) 44) - 1;

			SoundSource source;
			SoundLoader loader = SoundLoader.load(CacheIndex.soundArchive, id, type);
			if (loader != null) {
				if (guard == -453512179)
					throw new IllegalStateException();

				if (0 == type) {
					if (guard == -453512179)
						throw new IllegalStateException();

					source = SoundLoader.toSoundObjectStatic(loader, Constants.settings.isSfx8Bit(2101453844));

				} else {
					if (type != 1)
						return;

					if (guard == -453512179)
						return;

					source = loader.toSoundObject();
				}

				SoundInstance out = SoundInstance.create(source, 100, volume);
				if (out == null)
					return;

				// Loop count -1 here, where pickSound uses 0 for its one-shot sounds.
				out.setLoops(-1);
				// The same instance is added to the mixer and stored, so the stop methods can
				// later remove exactly this one.
				SoundSystem.mixer.add(out);
				primarySound = out;
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.aw(" + ')');
		}
	}

	int getStartXAlt() {
		return 1290125323 * startX;
	}

	int getBaseYValue(int unused) {
		try {
			return baseY * 1035630049;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.an(" + ')');
		}
	}

	/**
	 * Runs updateSoundState for every area in every view's list, walking each list with first and
	 * next.
	 */
	static void updateAllLate(WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed) {
		for (AuthToken token : (Iterable<AuthToken>) client.viewManager) {
			for (AmbientSoundArea area = (AmbientSoundArea) AuthToken.getList(token, -604491531).first(); area != null; area = (AmbientSoundArea) AuthToken.getList(token, -846799472).next())
				updateSoundState(area, view, currentPlane, listenerX, listenerY, elapsed, -511466192);
		}

	}

	@Override
	public LocalPoint getMaxPosition() {
		return new LocalPoint(-1789251997 * maxX, maxY * 1747853221, LocalPlayerHolder.localPlayer.getLevel());
	}

	@Override
	public void unlinkNode() {
		super.unlink();
	}

	@Override
	public void discard() {
		super.unlink();
	}

	void stopPrimaryNow() {
		if (primarySound != null) {
			SoundSystem.mixer.remove(primarySound);
			primarySound = null;
		}
	}

	/**
	 * Adds an area to the shared static queue.
	 */
	public static void enqueue(AmbientSoundArea area) {
		if (area == null) {
			area.getEndXRaw();
		}

		entityQueue.add(area);
	}

	int getLevel(byte unused) {
		try {
			return plane * 1983883953;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ak(" + ')');
		}
	}

	/**
	 * Steps the background sound's volume one tick along its fade: the eased fraction of elapsed
	 * time over duration moves it from current toward target. Rising from 0 to 100 with an eased
	 * fraction of 0.25 gives 25; falling from 100 to 0 gives 0 + (1 - 0.25) × 100 = 75.
	 */
	void updateSecondary() {
		if (null != secondarySound) {
			int value = secondarySound.getValue();
			// Elapsed time since the fade was last retargeted, on the synced clock.
			long elapsed = Clock.getSyncedTime(-641954331) - secondarySound.startTime;
			int current = secondarySound.current;
			int target = secondarySound.target;
			SoundMode mode = secondarySound.mode;
			int duration = secondarySound.duration;
			int next;
			if (target == value)
				next = value;
			else {
				if (value > target)
					next = target + (int) ((1.0D - Interpolation.ease(elapsed, duration, mode, 132302505)) * (current - target));
				else
					next = (int) ((target - current) * Interpolation.ease(elapsed, duration, mode, 132302505)) + current;
			}

			// setValue is called only when the value actually changes.
			if (next != value)
				secondarySound.setValue(next);

			// Dropping an inactive instance lets the countdown start the next background sound.
			if (!secondarySound.isActive())
				secondarySound = null;

		}
	}

	/**
	 * Meant to be called repeatedly: each call targets 0 for both sounds over destination with
	 * moveMode and steps both fades; once both read 0 it stops them and unlinks the area from its
	 * list.
	 */
	void fadeOutAndClear(byte guard) {
		try {
			setAudioTarget(0, destination * -735160019, moveMode, 1725912892);
			setSecondaryAudio(this, 0, destination * -735160019, moveMode, (byte) 5);
			updatePrimary(this, (byte) 66);
			updateCurrentSound(1078019734);
			// Both sounds must have faded fully before the area is unlinked.
			if (SoundUtil.getRemaining(primarySound, (byte) -60) == 0 && SoundUtil.getRemaining(secondarySound, (byte) -87) == 0) {
				if (guard <= -2)
					throw new IllegalStateException();

				stopPrimary((byte) 11);
				stopSecondary(351244361);
				unlink();
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ax(" + ')');
		}
	}

	/**
	 * Same fade-to-silence and unlink sequence as fadeOutAndClear, without the exception wrapping.
	 */
	void resetAll() {
		setAudioTarget(0, destination * -735160019, moveMode, 1924536171);
		setSecondaryAudio(this, 0, destination * -735160019, moveMode, (byte) 5);
		updatePrimary(this, (byte) 18);
		updateCurrentSound(1328198661);
		if (SoundUtil.getRemaining(primarySound, (byte) -93) == 0 && SoundUtil.getRemaining(secondarySound, (byte) -71) == 0) {
			stopPrimary((byte) 11);
			stopSecondary(351244361);
			unlink();
		}

	}

	/**
	 * Same sequence again; the area stays linked until both sounds read 0.
	 */
	void fadeOutAll() {
		setAudioTarget(0, destination * -735160019, moveMode, 1627296358);
		setSecondaryAudio(this, 0, destination * -735160019, moveMode, (byte) 5);
		updatePrimary(this, (byte) 43);
		updateCurrentSound(-1376969448);
		if (SoundUtil.getRemaining(primarySound, (byte) -19) == 0 && SoundUtil.getRemaining(secondarySound, (byte) -8) == 0) {
			stopPrimary((byte) -13);
			stopSecondary(351244361);
			unlink();
		}
	}

	/**
	 * Adds every area of every view to the shared queue.
	 */
	static void enqueueAll() {
		for (AuthToken token : (Iterable<AuthToken>) client.viewManager) {
			for (AmbientSoundArea area = (AmbientSoundArea) AuthToken.getList(token, -717071839).first(); area != null; area = (AmbientSoundArea) AuthToken.getList(token, 382214473).next())
				area.enqueueSelf((byte) 52);
		}

	}

	/**
	 * Re-resolves the definition through refreshState.
	 */
	public void enqueueSelfStub() {
		refreshState((byte) -31);
	}

	/**
	 * Looping sound id, the same value getSoundEffectId reports.
	 */
	int getSoundIndex(int unused) {
		try {
			return -193794747 * soundId;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.aa(" + ')');
		}
	}

	void stopPrimaryNowB() {
		if (primarySound != null) {
			SoundSystem.mixer.remove(primarySound);
			primarySound = null;
		}
	}

	/**
	 * Adds this area to the shared queue.
	 */
	void enqueueThis() {
		entityQueue.add(this);
	}

	/**
	 * Removes secondarySound from the mixer and clears it.
	 */
	void stopPrimaryB() {
		if (secondarySound != null) {
			SoundSystem.mixer.remove(secondarySound);
			secondarySound = null;
		}
	}

	/**
	 * Builds an area from a definition placed at a tile with an orientation. Tile coordinates
	 * become local units by shifting left by 7, and sound, radius, delay, easing and movement
	 * settings are copied from the definition.
	 */
	AmbientSoundArea(int typeIndex, int level, int tileX, int tileY, int orientation, AmbientDefinition def) {
		typeId = typeIndex * -976660201;
		plane = level * -1215406511;
		// Tile 10 becomes local 1280; the high corner below uses the same shift on tileX + width.
		baseX = (tileX << 7) * -2100196855;
		baseY = (tileY << 7) * 1746177569;
		int width = def.sizeX * -1969198077;
		int length = def.sizeY * -729016067;
		// Rotated by 90 or 270 degrees: the footprint's sides swap
		if (orientation == 1 || orientation == 3) {
			width = def.sizeY * -729016067;
			length = def.sizeX * -1969198077;
		}

		// Exclusive end of the footprint: tile 10 with width 2 gives 12 << 7 = 1536.
		maxX = (tileX + width << 7) * 1584776011;
		maxY = (tileY + length << 7) * 136818733;
		soundId = def.soundId * 476209115 * 2003869069;
		// Outer radius in local units: a definition startX of 5 gives 640.
		startX = (def.startX * -433959721 << 7) * 1309330339;
		// The inner radius is one tile shorter than the definition value and clamped at 0: endX 3
		// gives 256, and endX 0 gives 0 instead of -128.
		endX = Math.max(def.endX * 1024075307 - 1 << 7, 0) * 1837146083;
		minDelay = def.minDelay * -407948971 * -898803475;
		maxDelay = def.maxDelay * 966061631 * -383031035;
		backgroundSoundIds = def.backgroundSoundIds;
		// Only definitions with impostors keep a reference, which the refresh methods later
		// resolve with getImpostor.
		if (def.impostorIds != null) {
			definition = def;
		} else {
			definition = null;
		}

		// Without a background pool there is no countdown to seed.
		if (backgroundSoundIds != null) {
			// The first delay is drawn uniformly from [minDelay, maxDelay); with 100 and 300, a
			// random 0.5 gives 200.
			delay = (minDelay * -2092776219 + (int) (Math.random() * (double) (maxDelay * 910293965 - minDelay * -2092776219))) * -375062765;
		}

		anchor = def.anchor;
		soundFalloff = def.soundFalloff;
		rangeFactor = def.rangeFactor * -4498017 * -1606422143;
		moveMode = def.moveMode;
		destination = def.destination * 921983269 * -131440987;
		movementType = def.movementType;
	}

	/**
	 * Re-resolves the definition's impostor and copies its settings; a null impostor resets every
	 * sound field to fixed defaults and the definition's default modes. The radii go through
	 * MathUtil.toLocal here, where the constructor shifts directly.
	 */
	void refreshDefinitionAlt() {
		int previousId = soundId * -193794747;
		// getImpostor may return null, which the reset branch handles.
		AmbientDefinition resolved = definition.getImpostor();
		if (null != resolved) {
			soundId = resolved.soundId * -1278731617;
			startX = MathUtil.toLocal(-433959721 * resolved.startX, (byte) 55) * 1309330339;
			endX = MathUtil.toLocal(1024075307 * resolved.endX, (byte) -40) * 1837146083;
			minDelay = -917052495 * resolved.minDelay;
			maxDelay = resolved.maxDelay * -1858765253;
			backgroundSoundIds = resolved.backgroundSoundIds;
			anchor = resolved.anchor;
			soundFalloff = resolved.soundFalloff;
			rangeFactor = -1431446497 * resolved.rangeFactor;
			moveMode = resolved.moveMode;
			destination = -1672803623 * resolved.destination;
			movementType = resolved.movementType;
		} else {
			soundId = -2003869069;
			startX = 0;
			endX = 0;
			minDelay = 0;
			maxDelay = 0;
			backgroundSoundIds = null;
			anchor = AmbientDefinition.defaultAnchor;
			moveMode = AmbientDefinition.defaultMoveMode;
			destination = -777590436;
			soundFalloff = AmbientDefinition.defaultSoundFalloff;
			rangeFactor = -890305748;
			movementType = MoveFlags.DEFAULT;
		}

		// Only a change of sound id marks the area dirty, so other settings apply at once while a
		// new id waits for the old loop to fade out and stop.
		if (soundId * -193794747 != previousId) {
			dirty = true;
		}
	}

	/**
	 * Removes this area from the shared queue.
	 */
	void enqueueSelfB() {
		entityQueue.remove(this);
	}

	public String toStringPlainC() {
		return super.toString();
	}

	@Override
	public String toString() {
		try {
			return super.toString();
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.toString(" + ')');
		}
	}

	/**
	 * Tests bit 21 of flags: 0x200000 gives true and 0x100000 gives false.
	 */
	public static boolean hasFlag(int flags, int guard) {
		try {
			boolean set;
			if (0 != (flags >> 21 & 1)) {
				if (guard >= 548611423)
					throw new IllegalStateException();

				set = true;
			} else
				set = false;

			return set;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.af(" + ')');
		}
	}

	int getStartXValue(int unused) {
		try {
			return 1290125323 * startX;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.at(" + ')');
		}
	}

	/**
	 * Per-tick update with the same outline as updateSoundState: a dirty fade-out, a skip when
	 * there is nothing to play, the audibility test, a distance-based volume, retargeting both
	 * fades, starting sounds and the background countdown.
	 */
	void updateSoundDetailed(WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed, int guard) {
		try {
			// A scale of 0 falls through to the fade to silence at the end.
			int scale = Constants.settings.getScale((byte) 1);
			if (dirty) {
				if (guard <= -930442024)
					throw new IllegalStateException();

				setAudioTarget(0, rangeFactor * -735160019, moveMode, 1898363635);
				setSecondaryAudio(this, 0, -735160019 * maxDelay, moveMode, (byte) 5);
				updatePrimary(this, (byte) 8);
				updateCurrentSound(-1609665521);
				if (SoundUtil.getRemaining(secondarySound, (byte) -127) == 0) {
					if (guard <= -930442024)
						throw new IllegalStateException();

					if (SoundUtil.getRemaining(secondarySound, (byte) -126) == 0) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						enqueueSelf((byte) 14);
						updateCurrentSound(351244361);
						dirty = false;
					}
				}

				// While dirty, nothing else runs this tick.
				return;
			}

			if (-1 == destination * -193794747) {
				if (guard <= -930442024)
					throw new IllegalStateException();

				if (backgroundSoundIds == null) {
					if (guard <= -930442024)
						throw new IllegalStateException();

					return;
				}
			}

			WorldEntity areaView = WorldViewManager.getWorldEntityByKey(client.viewManager, maxY * 1660513959, (byte) 38);
			// Audibility is tested only when the volume scale is non-zero.
			if (0 != scale) {
				if (guard <= -930442024)
					return;

				int areaPlane = maxY * 1983883953;
				MoveFlags moveFlags = movementType;
				int sameView;
				if (view == areaView) {
					if (guard <= -930442024)
						return;

					sameView = 1;
				} else
					sameView = 0;

				int audible;
				check:
				{
					if (sameView != 0) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						if (areaPlane != currentPlane) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							audible = 0;
							break check;
						}
					} else {
						if (view != null && view.getLocalX((byte) 10) != currentPlane) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							audible = 0;
							break check;
						}

						if (null != areaView) {
							if (guard <= -930442024)
								return;

							if (areaView.getLocalX((byte) 10) != areaPlane) {
								if (guard <= -930442024)
									return;

								audible = 0;
								break check;
							}
						}

						int viewX = view == null ? currentPlane : view.getLocalX((byte) 10);
						int areaX;
						if (areaView == null) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							areaX = areaPlane;
						} else
							areaX = areaView.getLocalX((byte) 10);

						if (viewX != areaX) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							audible = 0;
							break check;
						}
					}

					// Movement flags choose the rule once the plane checks have passed.
					switch (-1836701467 * moveFlags.flags) {
						case 0:
							audible = 1;
							break;
						case 1:
							audible = sameView;
							break;
						case 2: {
							int outside;
							if (areaView != view) {
								if (guard <= -930442024)
									return;

								if (areaView != null) {
									outside = 0;
								} else {
									if (guard <= -930442024)
										throw new IllegalStateException();

									outside = 1;
								}
							} else
								outside = 1;

							audible = outside;
							break;
						}
						default:
							audible = 0;
							break;
					}
				}

				if (audible != 0) {
					if (guard <= -930442024)
						throw new IllegalStateException();

					updatePrimary(this, (byte) 118);
					stopSecondary(-1717067113);
					int distance = MoveCost.distanceTo(listenerX, listenerY, this, (byte) -56);

					double falloff;
					if (rangeFactor * -542007861 < 1290125323 * delay) {
						if (guard <= -930442024)
							return;

						falloff = Interpolation.ease(delay * 1290125323 - distance, 1290125323 * maxDelay - endX * -542007861, moveMode, 132302505);
					} else
						falloff = 1.0D;

					int volume = (int) (scale * falloff);
					int primaryVolume = SoundUtil.getRemaining(primarySound, (byte) -117);
					int secondaryVolume = SoundUtil.getRemaining(primarySound, (byte) -83);
					if (primaryVolume < volume) {
						if (guard <= -930442024)
							return;

						setAudioTarget(volume, soundId * 422727297, anchor, 1882322236);
					} else if (primaryVolume > volume) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						setAudioTarget(volume, -735160019 * minDelay, soundFalloff, 1883748036);
					}

					if (secondaryVolume < volume) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						setSecondaryAudio(this, volume, 422727297 * minDelay, soundFalloff, (byte) 5);
					} else if (secondaryVolume > volume) {
						if (guard <= -930442024)
							return;

						setSecondaryAudio(this, volume, -735160019 * minDelay, anchor, (byte) 5);
					}

					if (null != secondarySound) {
						updatePrimary(this, (byte) 31);
					} else if (startX * -193794747 >= 0) {
						if (guard <= -930442024)
							return;

						if (volume > 0) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							playSound(-193794747 * endX, 0, 2091568615);
						}
					}

					if (null != secondarySound) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						updateCurrentSound(-119521503);
					} else if (null != backgroundSoundIds) {
						if (guard <= -930442024)
							return;

						if ((delay = soundId - -375062765 * elapsed) * -1273978085 <= 0) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							if (volume > 0) {
								if (guard <= -930442024)
									throw new IllegalStateException();

								pickSound(backgroundSoundIds, volume, (byte) 30);
								setSecondaryAudio(this, volume, 422727297 * rangeFactor, soundFalloff, (byte) 5);
								updateCurrentSound(193816946);
							}
						}
					}

					return;
				}
			}

			// Not audible: both sounds fade toward 0 over 150 with defaultMode instead of
			// stopping, so they can fade back in when the area becomes audible.
			setAudioTarget(0, 150, defaultMode, 1847548905);
			setSecondaryAudio(this, 0, 150, defaultMode, (byte) 5);
			updatePrimary(this, (byte) 31);
			stopSecondary(-1466811559);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ah(" + ')');
		}
	}

	/**
	 * Wrapped form of the refresh: re-resolves the impostor, copies or resets the settings, and
	 * sets dirty when the sound id changes.
	 */
	void refreshState(byte guard) {
		try {
			int previousId = soundId * -193794747;
			AmbientDefinition resolved = definition.getImpostor();
			if (null != resolved) {
				if (guard == 1)
					throw new IllegalStateException();

				soundId = resolved.soundId * -1278731617;
				startX = MathUtil.toLocal(-433959721 * resolved.startX, (byte) 13) * 1309330339;
				endX = MathUtil.toLocal(1024075307 * resolved.endX, (byte) 60) * 1837146083;
				minDelay = -917052495 * resolved.minDelay;
				maxDelay = resolved.maxDelay * -1858765253;
				backgroundSoundIds = resolved.backgroundSoundIds;
				anchor = resolved.anchor;
				soundFalloff = resolved.soundFalloff;
				rangeFactor = -1431446497 * resolved.rangeFactor;
				moveMode = resolved.moveMode;
				destination = -1672803623 * resolved.destination;
				movementType = resolved.movementType;
			} else {
				soundId = -2003869069;
				startX = 0;
				endX = 0;
				minDelay = 0;
				maxDelay = 0;
				backgroundSoundIds = null;
				anchor = AmbientDefinition.defaultAnchor;
				moveMode = AmbientDefinition.defaultMoveMode;
				destination = -777590436;
				soundFalloff = AmbientDefinition.defaultSoundFalloff;
				rangeFactor = -890305748;
				movementType = MoveFlags.DEFAULT;
			}

			if (soundId * -193794747 != previousId) {
				dirty = true;
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ai(" + ')');
		}
	}

	/**
	 * Unwrapped form of the same refresh.
	 */
	void refreshDefinition() {
		int previousId = soundId * -193794747;
		AmbientDefinition resolved = definition.getImpostor();
		if (null != resolved) {
			soundId = resolved.soundId * -1278731617;
			startX = MathUtil.toLocal(-433959721 * resolved.startX, (byte) 57) * 1309330339;
			endX = MathUtil.toLocal(1024075307 * resolved.endX, (byte) -107) * 1837146083;
			minDelay = -917052495 * resolved.minDelay;
			maxDelay = resolved.maxDelay * -1858765253;
			backgroundSoundIds = resolved.backgroundSoundIds;
			anchor = resolved.anchor;
			soundFalloff = resolved.soundFalloff;
			rangeFactor = -1431446497 * resolved.rangeFactor;
			moveMode = resolved.moveMode;
			destination = -1672803623 * resolved.destination;
			movementType = resolved.movementType;
		} else {
			soundId = -2003869069;
			startX = 0;
			endX = 0;
			minDelay = 0;
			maxDelay = 0;
			backgroundSoundIds = null;
			anchor = AmbientDefinition.defaultAnchor;
			moveMode = AmbientDefinition.defaultMoveMode;
			destination = -777590436;
			soundFalloff = AmbientDefinition.defaultSoundFalloff;
			rangeFactor = -890305748;
			movementType = MoveFlags.DEFAULT;
		}

		if (soundId * -193794747 != previousId) {
			dirty = true;
		}
	}

	/**
	 * Steps secondarySound one tick along its fade by the same formula as updateSecondary, and
	 * clears the field once the instance is inactive so the background countdown can run again.
	 */
	void updateCurrentSound(int guard) {
		try {
			if (null != secondarySound) {
				if (guard >= 1631378860)
					throw new IllegalStateException();

				int value = secondarySound.getValue();
				long elapsed = Clock.getSyncedTime(-1959357790) - secondarySound.startTime;
				int current = secondarySound.current;
				int target = secondarySound.target;
				SoundMode mode = secondarySound.mode;
				int duration = secondarySound.duration;
				int next;
				if (target == value) {
					if (guard >= 1631378860)
						throw new IllegalStateException();

					next = value;
				} else {
					if (value > target) {
						if (guard >= 1631378860)
							throw new IllegalStateException();

						next = target + (int) ((1.0D - Interpolation.ease(elapsed, duration, mode, 132302505)) * (current - target));
					} else
						next = (int) ((target - current) * Interpolation.ease(elapsed, duration, mode, 132302505)) + current;
				}

				if (next != value) {
					if (guard >= 1631378860)
						throw new IllegalStateException();

					secondarySound.setValue(next);
				}

				if (!secondarySound.isActive()) {
					if (guard >= 1631378860)
						throw new IllegalStateException();

					secondarySound = null;
				}
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.as(" + ')');
		}
	}

	/**
	 * Refresh with the same structure as refreshState; dirty is set only when the sound id
	 * changes.
	 */
	void refreshDefinitionB() {
		int previousId = soundId * -193794747;
		AmbientDefinition resolved = definition.getImpostor();
		if (null != resolved) {
			soundId = resolved.soundId * -1259861810;
			startX = MathUtil.toLocal(-433959721 * resolved.startX, (byte) -56) * 456315521;
			endX = MathUtil.toLocal(1024075307 * resolved.endX, (byte) 84) * -902943327;
			minDelay = 134955127 * resolved.minDelay;
			maxDelay = resolved.maxDelay * -1858765253;
			backgroundSoundIds = resolved.backgroundSoundIds;
			anchor = resolved.anchor;
			soundFalloff = resolved.soundFalloff;
			rangeFactor = -1431446497 * resolved.rangeFactor;
			moveMode = resolved.moveMode;
			destination = 1167451131 * resolved.destination;
			movementType = resolved.movementType;
		} else {
			soundId = -2003869069;
			startX = 0;
			endX = 0;
			minDelay = 0;
			maxDelay = 0;
			backgroundSoundIds = null;
			anchor = AmbientDefinition.defaultAnchor;
			moveMode = AmbientDefinition.defaultMoveMode;
			destination = -777590436;
			soundFalloff = AmbientDefinition.defaultSoundFalloff;
			rangeFactor = -890305748;
			movementType = MoveFlags.DEFAULT;
		}

		if (soundId * -193794747 != previousId) {
			dirty = true;
		}
	}

	/**
	 * Retargets the background sound's fade. The fade restarts from the instance's live value at
	 * the current synced time, and if the remaining distance is under one full scale the duration
	 * shrinks in proportion: with scale 100, a move from 80 to 60 and duration 300, distance 20
	 * gives 300 × 0.2 = 60. Nothing changes without a sound or when the target already matches, so
	 * repeated calls do not restart a fade.
	 */
	public static void setTargetSound(AmbientSoundArea area, int target, int duration, SoundMode mode) {
		if (area.secondarySound != null && area.secondarySound.target != target) {
			// Rebasing current on the live value lets a retarget made mid-fade continue from where
			// the volume is instead of jumping back.
			area.secondarySound.current = area.secondarySound.getValue();
			area.secondarySound.startTime = Clock.getSyncedTime(178742348);
			int distance = Math.abs(area.secondarySound.current - target);
			int scale = Constants.settings.getScale((byte) 1);
			int scaledDuration;
			if (distance >= scale) {
				scaledDuration = duration;
			} else {
				scaledDuration = (int) ((float) distance / scale * duration);
			}

			area.secondarySound.duration = scaledDuration;
			area.secondarySound.target = target;
			area.secondarySound.mode = mode;
		}
	}

	/**
	 * Starts one background sound chosen uniformly from soundIds and reloads delay. The array must
	 * be non-empty, since length 0 still yields index 0. A failed load, an unknown format or a
	 * failed create leaves secondarySound and delay as they were, so on the next tick the
	 * countdown, already at or below 0, tries again.
	 */
	void pickSound(int[] soundIds, int volume, byte guard) {
		try {
			int id = soundIds[(int) (Math.random() * (double) soundIds.length)];
			int type = CacheIndex.soundArchive.getFileCount(id, (byte) 13) - 1;
			SoundLoader loader = SoundLoader.load(CacheIndex.soundArchive, id, type);
			SoundSource source;
			SoundInstance sound;
			if (null != loader) {
				if (type == 0) {
					if (guard == 1)
						return;

					source = SoundLoader.toSoundObjectStatic(loader, Constants.settings.isSfx8Bit(1130523161));
				} else {
					if (1 != type)
						return;

					source = loader.toSoundObject();
				}

				sound = SoundInstance.create(source, 100, volume);
				if (sound == null) {
					if (guard == 1)
						throw new IllegalStateException();

					return;
				}

				// Loop count 0 and an explicit start, unlike the looping primary sound.
				sound.setLoops(0);
				SoundSystem.mixer.add(sound);
				sound.start();
				secondarySound = sound;
				int min = -2092776219 * minDelay;
				int max = 910293965 * maxDelay;
				// The new delay is uniform in [minDelay, maxDelay): 100 and 300 with a random 0.25
				// give 150.
				delay = -375062765 * (min + (int) (Math.random() * (double) (max - min)));
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ab(" + ')');
		}
	}

	/**
	 * Static form of pickSound that picks, starts and stores a background sound on area and
	 * reloads its delay; soundIds must be non-empty.
	 */
	public static void pickBackgroundSound(AmbientSoundArea area, int[] soundIds, int volume) {
		if (area == null) {
			area.getStartXValue(volume);
		}

		int id = soundIds[(int) (Math.random() * soundIds.length)];
		int type = CacheIndex.soundArchive.getFileCount(id, (byte) 50) - 1;
		SoundLoader loader = SoundLoader.load(CacheIndex.soundArchive, id, type);
		if (loader != null) {
			SoundSource source;
			if (type == 0) {
				source = SoundLoader.toSoundObjectStatic(loader, Constants.settings.isSfx8Bit(579826403));
			} else {
				if (1 != type)
					return;

				source = loader.toSoundObject();
			}

			SoundInstance sound = SoundInstance.create(source, -115266511, volume);
			if (sound == null)
				return;

			sound.setLoops(0);
			SoundSystem.mixer.add(sound);
			sound.start();
			area.secondarySound = sound;
			int min = -2092776219 * area.minDelay;
			int max = 910293965 * area.maxDelay;
			area.delay = -1639159753 * (min + (int) (Math.random() * (max - min)));
		}
	}

	/**
	 * Retargets the looping sound's fade, the counterpart of setSecondaryAudio: current becomes
	 * the live value, the clock restarts, and the duration scales down when the distance is under
	 * one full scale.
	 */
	void setAudioTarget(int target, int duration, SoundMode mode, int guard) {
		try {
			if (this.primarySound != null) {
				if (guard <= 1544859954)
					return;

				// An unchanged target leaves the running fade alone.
				if (target != this.primarySound.target) {
					if (guard <= 1544859954)
						throw new IllegalStateException();

					this.primarySound.current = this.primarySound.getValue();
					this.primarySound.startTime = Clock.getSyncedTime(1469186306);
					this.primarySound.target = target;
					SoundInstance sound = this.primarySound;
					int distance = Math.abs(this.primarySound.current - this.primarySound.target);
					int scale = Constants.settings.getScale((byte) 1);
					int scaledDuration;
					if (distance >= scale) {
						if (guard <= 1544859954)
							throw new IllegalStateException();

						scaledDuration = duration;
					} else {
						// With scale 100, current 0, target 50 and duration 200, the duration
						// becomes 200 × 0.5 = 100.
						scaledDuration = (int) (duration * ((float) distance / scale));
					}

					sound.duration = scaledDuration;
					this.primarySound.mode = mode;
				}
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ao(" + ')');
		}
	}

	/**
	 * Main per-tick update, run for every area by updateAll and updateAllLate. Within each branch
	 * the fade targets are set before the fades are stepped, and a newly started loop begins at
	 * volume 0 and is raised by the next tick's retarget.
	 */
	public static void updateSoundState(AmbientSoundArea area, WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed, int guard) {
		if (area == null) {
			area.updateSoundDetailed(view, currentPlane, currentPlane, currentPlane, currentPlane, currentPlane);
		}

		try {
			// Volume scale from settings; a scale of 0 makes the area count as inaudible.
			int scale = Constants.settings.getScale((byte) 1);
			// While dirty, both sounds fade toward 0 over destination with moveMode; only when
			// both read 0 are they stopped and dirty cleared, and the method returns here on every
			// dirty tick.
			if (area.dirty) {
				if (guard <= -930442024)
					throw new IllegalStateException();

				area.setAudioTarget(0, area.destination * -735160019, area.moveMode, 1898363635);
				setSecondaryAudio(area, 0, -735160019 * area.destination, area.moveMode, (byte) 5);
				updatePrimary(area, (byte) 8);
				area.updateCurrentSound(-1609665521);
				if (SoundUtil.getRemaining(area.primarySound, (byte) -127) == 0) {
					if (guard <= -930442024)
						throw new IllegalStateException();

					if (SoundUtil.getRemaining(area.secondarySound, (byte) -126) == 0) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						area.stopPrimary((byte) 14);
						area.stopSecondary(351244361);
						area.dirty = false;
					}
				}

				return;
			}

			// Nothing to play: no loop id and no background pool.
			if (-1 == area.soundId * -193794747) {
				if (guard <= -930442024)
					throw new IllegalStateException();

				if (area.backgroundSoundIds == null) {
					if (guard <= -930442024)
						throw new IllegalStateException();

					return;
				}
			}

			// The area's owning world entity, or null.
			WorldEntity areaView = WorldViewManager.getWorldEntityByKey(client.viewManager, area.typeId * 1660513959, (byte) 38);
			if (0 != scale) {
				if (guard <= -930442024)
					return;

				int areaPlane = area.plane * 1983883953;
				MoveFlags moveFlags = area.movementType;
				int sameView;
				// sameView is 1 when the passed view is the area's own world entity.
				if (view == areaView) {
					if (guard <= -930442024)
						return;

					sameView = 1;
				} else
					sameView = 0;

				int audible;
				check:
				{
					// Within the same view, only the area's plane has to match currentPlane.
					if (sameView != 0) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						if (areaPlane != currentPlane) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							audible = 0;
							break check;
						}
					} else {
						// Across views, each side's getLocalX must match its own plane, and the
						// two sides' values, falling back to the plane when an entity is null,
						// must agree.
						if (view != null && view.getLocalX((byte) 10) != currentPlane) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							audible = 0;
							break check;
						}

						if (null != areaView) {
							if (guard <= -930442024)
								return;

							if (areaView.getLocalX((byte) 10) != areaPlane) {
								if (guard <= -930442024)
									return;

								audible = 0;
								break check;
							}
						}

						int viewX = view == null ? currentPlane : view.getLocalX((byte) 10);
						int areaX;
						if (areaView == null) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							areaX = areaPlane;
						} else
							areaX = areaView.getLocalX((byte) 10);

						if (viewX != areaX) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							audible = 0;
							break check;
						}
					}

					// Rule by movement flags: 0 is always audible, 1 only from the same view, 2
					// unless the area belongs to a different non-null entity; any other value is
					// silent.
					switch (-1836701467 * moveFlags.flags) {
						case 0:
							audible = 1;
							break;
						case 1:
							audible = sameView;
							break;
						case 2: {
							int outside;
							if (areaView != view) {
								if (guard <= -930442024)
									return;

								if (areaView != null) {
									outside = 0;
								} else {
									if (guard <= -930442024)
										throw new IllegalStateException();

									outside = 1;
								}
							} else
								outside = 1;

							audible = outside;
							break;
						}
						default:
							audible = 0;
							break;
					}
				}

				if (audible != 0) {
					if (guard <= -930442024)
						throw new IllegalStateException();

					// Both fades are stepped before the new volume is computed, so the remaining
					// values read below are current.
					updatePrimary(area, (byte) 118);
					area.updateCurrentSound(-1717067113);
					// Listener distance to this area, from MoveCost.distanceTo.
					int distance = MoveCost.distanceTo(listenerX, listenerY, area, (byte) -56);
					double falloff;
					// Falloff applies only when the inner radius is below the outer one. With
					// startX 1280, endX 256 and distance 768, ease receives 512 of a 1024 span; at
					// or inside endX the input reaches the full span, and endX at or above startX
					// keeps falloff at 1.
					if (area.endX * -542007861 < 1290125323 * area.startX) {
						if (guard <= -930442024)
							return;

						falloff = Interpolation.ease(area.startX * 1290125323 - distance, 1290125323 * area.startX - area.endX * -542007861, area.anchor, 132302505);
					} else
						falloff = 1.0D;

					// The target volume is the scale times the falloff, truncated to an int.
					int volume = (int) (scale * falloff);
					int primaryVolume = SoundUtil.getRemaining(area.primarySound, (byte) -117);
					int secondaryVolume = SoundUtil.getRemaining(area.secondarySound, (byte) -83);
					// Rising targets use rangeFactor with soundFalloff, falling ones destination
					// with moveMode; an equal volume leaves the fade alone.
					if (primaryVolume < volume) {
						if (guard <= -930442024)
							return;

						area.setAudioTarget(volume, area.rangeFactor * 422727297, area.soundFalloff, 1882322236);
					} else if (primaryVolume > volume) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						area.setAudioTarget(volume, -735160019 * area.destination, area.moveMode, 1883748036);
					}

					if (secondaryVolume < volume) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						setSecondaryAudio(area, volume, 422727297 * area.rangeFactor, area.soundFalloff, (byte) 5);
					} else if (secondaryVolume > volume) {
						if (guard <= -930442024)
							return;

						setSecondaryAudio(area, volume, -735160019 * area.destination, area.moveMode, (byte) 5);
					}

					// A running loop is stepped; a missing one starts only when there is a sound
					// id and the volume is above 0, at volume 0 so the next tick fades it in.
					if (null != area.primarySound) {
						updatePrimary(area, (byte) 31);
					} else if (area.soundId * -193794747 >= 0) {
						if (guard <= -930442024)
							return;

						if (volume > 0) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							area.playSound(-193794747 * area.soundId, 0, 2091568615);
						}
					}

					if (null != area.secondarySound) {
						if (guard <= -930442024)
							throw new IllegalStateException();

						area.updateCurrentSound(-119521503);
					} else if (null != area.backgroundSoundIds) {
						if (guard <= -930442024)
							return;

						// The countdown runs only while no background sound is playing. If the
						// volume is 0 the delay keeps going below 0, so a sound is picked on the
						// first tick with a positive volume.
						if ((area.delay -= -375062765 * elapsed) * -1273978085 <= 0) {
							if (guard <= -930442024)
								throw new IllegalStateException();

							if (volume > 0) {
								if (guard <= -930442024)
									throw new IllegalStateException();

								// After a pick, the new sound is targeted to the volume and
								// stepped at once.
								area.pickSound(area.backgroundSoundIds, volume, (byte) 30);
								setSecondaryAudio(area, volume, 422727297 * area.rangeFactor, area.soundFalloff, (byte) 5);
								area.updateCurrentSound(193816946);
							}
						}
					}

					return;
				}
			}

			// Inaudible: both sounds fade toward 0 over 150 with defaultMode but stay in the
			// mixer.
			area.setAudioTarget(0, 150, defaultMode, 1847548905);
			setSecondaryAudio(area, 0, 150, defaultMode, (byte) 5);
			updatePrimary(area, (byte) 31);
			area.updateCurrentSound(-1466811559);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ah(" + ')');
		}
	}

	/**
	 * Instance form of setSecondaryAudio without the exception wrapping.
	 */
	void setSecondaryTarget(int target, int duration, SoundMode mode) {
		if (secondarySound != null) {
			if (secondarySound.target != target) {
				secondarySound.current = secondarySound.getValue();
				secondarySound.startTime = Clock.getSyncedTime(1816860663);
				int distance = Math.abs(secondarySound.current - target);
				int scale = Constants.settings.getScale((byte) 1);
				int scaledDuration;
				if (distance >= scale) {
					scaledDuration = duration;
				} else {
					scaledDuration = (int) ((float) distance / scale * duration);
				}

				secondarySound.duration = scaledDuration;
				secondarySound.target = target;
				secondarySound.mode = mode;
			}

		}
	}

	/**
	 * Steps the looping sound one tick along its fade with the same rising and falling formulas as
	 * updateCurrentSound. Unlike the background sound, the primary is not cleared here; only the
	 * stop methods remove it.
	 */
	public static void updatePrimary(AmbientSoundArea area, byte guard) {
		if (area == null) {
			area.updateSecondaryAudio(guard);
			return;
		}

		try {
			if (null != area.primarySound) {
				if (guard <= 2)
					throw new IllegalStateException();

				int value = area.primarySound.getValue();
				long elapsed = Clock.getSyncedTime(112204817) - area.primarySound.startTime;
				int current = area.primarySound.current;
				int target = area.primarySound.target;
				SoundMode mode = area.primarySound.mode;
				int duration = area.primarySound.duration;
				int next;
				if (target == value) {
					if (guard <= 2)
						throw new IllegalStateException();

					next = value;
				} else {
					if (value > target) {
						if (guard <= 2)
							throw new IllegalStateException();

						next = (int) ((current - target) * (1.0D - Interpolation.ease(elapsed, duration, mode, 132302505))) + target;
					} else
						next = (int) ((target - current) * Interpolation.ease(elapsed, duration, mode, 132302505)) + current;
				}

				if (next != value) {
					if (guard <= 2)
						throw new IllegalStateException();

					area.primarySound.setValue(next);
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ay(" + ')');
		}
	}

	/**
	 * Adds every area of every view to the shared queue.
	 */
	static void updateAllState() {
		for (AuthToken token : (Iterable<AuthToken>) client.viewManager) {
			for (AmbientSoundArea area = (AmbientSoundArea) AuthToken.getList(token, -64859619).first(); area != null; area = (AmbientSoundArea) AuthToken.getList(token, -945341782).next())
				area.enqueueSelf((byte) 114);
		}

	}

	/**
	 * Retargets the primary fade with the same logic as setAudioTarget.
	 */
	void setPrimaryTarget(int target, int duration, SoundMode mode) {
		if (this.primarySound != null && target != this.primarySound.target) {
			this.primarySound.current = this.primarySound.getValue();
			this.primarySound.startTime = Clock.getSyncedTime(2012663542);
			this.primarySound.target = target;
			SoundInstance sound = this.primarySound;
			int distance = Math.abs(this.primarySound.current - this.primarySound.target);
			int scale = Constants.settings.getScale((byte) 1);
			int scaledDuration;
			if (distance >= scale) {
				scaledDuration = duration;
			} else {
				scaledDuration = (int) (duration * ((float) distance / scale));
			}

			sound.duration = scaledDuration;
			this.primarySound.mode = mode;
		}
	}

	/**
	 * Another retarget of the primary fade with the same logic as setAudioTarget.
	 */
	void changePrimaryTarget(int target, int duration, SoundMode mode) {
		if (this.primarySound != null && target != this.primarySound.target) {
			this.primarySound.current = this.primarySound.getValue();
			this.primarySound.startTime = Clock.getSyncedTime(-89978144);
			this.primarySound.target = target;
			SoundInstance sound = this.primarySound;
			int distance = Math.abs(this.primarySound.current - this.primarySound.target);
			int scale = Constants.settings.getScale((byte) 1);
			int scaledDuration;
			if (distance >= scale) {
				scaledDuration = duration;
			} else {
				scaledDuration = (int) (duration * ((float) distance / scale));
			}

			sound.duration = scaledDuration;
			this.primarySound.mode = mode;
		}
	}

	/**
	 * Static form of setAudioTarget acting on area.
	 */
	public static void retargetPrimary(AmbientSoundArea area, int target, int duration, SoundMode mode) {
		if (area.primarySound != null && target != area.primarySound.target) {
			area.primarySound.current = area.primarySound.getValue();
			area.primarySound.startTime = Clock.getSyncedTime(1719697435);
			area.primarySound.target = target;
			SoundInstance sound = area.primarySound;
			int distance = Math.abs(area.primarySound.current - area.primarySound.target);
			int scale = Constants.settings.getScale((byte) 1);
			int scaledDuration;
			if (distance >= scale) {
				scaledDuration = duration;
			} else {
				scaledDuration = (int) (duration * ((float) distance / scale));
			}

			sound.duration = scaledDuration;
			area.primarySound.mode = mode;
		}
	}

	/**
	 * Removes the looping sound from the mixer and clears it; no-op when none is playing.
	 */
	void stopPrimary(byte unused) {
		try {
			if (primarySound != null) {
				SoundSystem.mixer.remove(primarySound);
				primarySound = null;
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ag(" + ')');
		}
	}

	void updateSecondaryAudio(byte guard) {
		try {
			if (null != primarySound) {
				if (guard <= 2)
					throw new IllegalStateException();

				int value = secondarySound.getValue();
				long elapsed = Clock.getSyncedTime(112204817) - primarySound.startTime;
				int duration = secondarySound.duration;
				int target = secondarySound.target;
				SoundMode mode = primarySound.mode;
				int primaryTarget = primarySound.target;
				int next;
				if (target == value) {
					if (guard <= 2)
						throw new IllegalStateException();

					next = value;
				} else {
					if (value > target) {
						if (guard <= 2)
							throw new IllegalStateException();

						next = (int) ((duration - target) * (1.0D - Interpolation.ease(elapsed, primaryTarget, mode, 132302505))) + target;
					} else
						next = (int) ((target - duration) * Interpolation.ease(elapsed, primaryTarget, mode, 132302505)) + duration;
				}

				if (next != value) {
					if (guard <= 2)
						throw new IllegalStateException();

					secondarySound.setValue(next);
				}
			}

		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ay(" + ')');
		}
	}

	void retargetSecondary(int target, int duration, SoundMode mode, byte guard) {
		try {
			if (primarySound != null) {
				if (guard != 5)
					throw new IllegalStateException();

				if (primarySound.duration != target) {
					if (guard != 5)
						throw new IllegalStateException();

					secondarySound.duration = secondarySound.getValue();
					secondarySound.startTime = Clock.getSyncedTime(1688269100);
					int distance = Math.abs(primarySound.target - target);
					int scale = Constants.settings.getScale((byte) 1);
					int scaledDuration;
					if (distance >= scale) {
						scaledDuration = duration;
					} else {
						scaledDuration = (int) ((float) distance / scale * duration);
					}

					primarySound.target = scaledDuration;
					secondarySound.current = target;
					secondarySound.mode = mode;
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ad(" + ')');
		}
	}

	/**
	 * High-corner local X, as used by getMaxPosition.
	 */
	int getMaxX(int unused) {
		try {
			return -1789251997 * maxX;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ar(" + ')');
		}
	}

	/**
	 * High-corner local Y.
	 */
	int getMaxY(byte unused) {
		try {
			return 1747853221 * maxY;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ae(" + ')');
		}
	}

	/**
	 * Instance form of updateSoundState without the exception wrapping, with the checks written
	 * inline; it steps the background fade with updateCurrentSound as updateSoundState does.
	 */
	void updateArea(WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed) {
		int scale = Constants.settings.getScale((byte) 1);
		if (dirty) {
			setAudioTarget(0, destination * -735160019, moveMode, 1575275088);
			setSecondaryAudio(this, 0, -735160019 * destination, moveMode, (byte) 5);
			updatePrimary(this, (byte) 77);
			updateCurrentSound(-1289682638);
			// Both sounds are stopped only once both have faded to 0; until then each tick returns
			// here.
			if (SoundUtil.getRemaining(primarySound, (byte) -56) == 0 && SoundUtil.getRemaining(secondarySound, (byte) -81) == 0) {
				stopPrimary((byte) -26);
				stopSecondary(351244361);
				dirty = false;
			}
			return;
		}

		if (-1 == soundId * -193794747 && backgroundSoundIds == null) {
			return;
		}

		WorldEntity areaView = WorldViewManager.getWorldEntityByKey(client.viewManager, typeId * 1660513959, (byte) 86);
		if (0 != scale) {
			int areaPlane = plane * 1983883953;
			MoveFlags moveFlags = this.movementType;
			int sameView = view == areaView ? 1 : 0;
			int audible;
			check:
			{
				if (sameView != 0) {
					if (areaPlane != currentPlane) {
						audible = 0;
						break check;
					}
				} else {
					if (view != null && view.getLocalX((byte) 10) != currentPlane) {
						audible = 0;
						break check;
					}
					if (null != areaView && areaView.getLocalX((byte) 10) != areaPlane) {
						audible = 0;
						break check;
					}
					// The view and the area must resolve to the same getLocalX value, each falling
					// back to its plane when the entity is null.
					if ((view == null ? currentPlane : view.getLocalX((byte) 10)) != (areaView == null ? areaPlane : areaView.getLocalX((byte) 10))) {
						audible = 0;
						break check;
					}
				}

				switch (-1836701467 * moveFlags.flags) {
					case 0:
						audible = 1;
						break;
					case 1:
						audible = sameView;
						break;
					case 2:
						// Audible unless the area sits in another, non-null world entity.
						audible = areaView != view && areaView != null ? 0 : 1;
						break;
					default:
						audible = 0;
						break;
				}
			}

			if (audible != 0) {
				updatePrimary(this, (byte) 77);
				updateCurrentSound(1400452403);
				int distance = MoveCost.distanceTo(listenerX, listenerY, this, (byte) -27);
				double falloff;
				if (endX * -542007861 < 1290125323 * startX) {
					falloff = Interpolation.ease(startX * 1290125323 - distance, 1290125323 * startX - endX * -542007861, anchor, 132302505);
				} else {
					falloff = 1.0D;
				}

				int volume = (int) (scale * falloff);
				int primaryVolume = SoundUtil.getRemaining(primarySound, (byte) -38);
				int secondaryVolume = SoundUtil.getRemaining(secondarySound, (byte) -15);
				if (primaryVolume < volume) {
					setAudioTarget(volume, rangeFactor * 422727297, soundFalloff, 1665718839);
				} else if (primaryVolume > volume) {
					setAudioTarget(volume, -735160019 * destination, moveMode, 2116409556);
				}

				if (secondaryVolume < volume) {
					setSecondaryAudio(this, volume, 422727297 * rangeFactor, soundFalloff, (byte) 5);
				} else if (secondaryVolume > volume) {
					setSecondaryAudio(this, volume, -735160019 * destination, moveMode, (byte) 5);
				}

				if (null != primarySound) {
					updatePrimary(this, (byte) 112);
				} else if (soundId * -193794747 >= 0 && volume > 0) {
					playSound(-193794747 * soundId, 0, 1481691981);
				}

				if (null != secondarySound) {
					updateCurrentSound(-1215906421);
				} else if (null != backgroundSoundIds && ((delay -= -375062765 * elapsed) * -1273978085 <= 0 && volume > 0)) {
					pickSound(backgroundSoundIds, volume, (byte) -9);
					setSecondaryAudio(this, volume, 422727297 * rangeFactor, soundFalloff, (byte) 5);
					updateCurrentSound(431099754);
				}
				return;
			}
		}

		setAudioTarget(0, 150, defaultMode, 1915813957);
		setSecondaryAudio(this, 0, 150, defaultMode, (byte) 5);
		updatePrimary(this, (byte) 69);
		updateCurrentSound(712331636);
	}

	/**
	 * Per-tick update with the same outline as updateArea, applying its own arithmetic to the
	 * stored fields.
	 */
	void updateTargetLate(WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed) {
		int scale = Constants.settings.getScale((byte) 1);
		if (dirty) {
			setAudioTarget(0, destination * 2079402546, moveMode, 2027231809);
			setSecondaryAudio(this, 0, 1854211605 * destination, moveMode, (byte) 5);
			updatePrimary(this, (byte) 51);
			updateCurrentSound(-118185038);
			if (SoundUtil.getRemaining(primarySound, (byte) -27) == 0 && SoundUtil.getRemaining(secondarySound, (byte) -61) == 0) {
				stopPrimary((byte) -40);
				stopSecondary(351244361);
				dirty = false;
			}
			return;
		}

		if (-1 == soundId * -2109439267 && backgroundSoundIds == null) {
			return;
		}

		WorldEntity areaView = WorldViewManager.getWorldEntityByKey(client.viewManager, typeId * 1660513959, (byte) 55);
		if (0 != scale) {
			int areaPlane = plane * -25808399;
			MoveFlags moveFlags = movementType;
			int sameView = view == areaView ? 1 : 0;
			int audible;
			check:
			{
				if (sameView != 0) {
					if (areaPlane != currentPlane) {
						audible = 0;
						break check;
					}
				} else {
					if (view != null && view.getLocalX((byte) 10) != currentPlane) {
						audible = 0;
						break check;
					}
					if (null != areaView && areaView.getLocalX((byte) 10) != areaPlane) {
						audible = 0;
						break check;
					}
					if ((view == null ? currentPlane : view.getLocalX((byte) 10)) != (areaView == null ? areaPlane : areaView.getLocalX((byte) 10))) {
						audible = 0;
						break check;
					}
				}

				switch (-1277784239 * moveFlags.flags) {
					case 0:
						audible = 1;
						break;
					case 1:
						audible = sameView;
						break;
					case 2:
						audible = areaView != view && areaView != null ? 0 : 1;
						break;
					default:
						audible = 0;
						break;
				}
			}

			if (audible != 0) {
				updatePrimary(this, (byte) 93);
				updateCurrentSound(538996877);
				int distance = MoveCost.distanceTo(listenerX, listenerY, this, (byte) -18);

				double falloff;
				if (endX * -542007861 < 1290125323 * startX) {
					falloff = Interpolation.ease(startX * 1290125323 - distance, 1290125323 * startX - endX * -542007861, anchor, 132302505);
				} else
					falloff = 1.0D;

				int volume = (int) (scale * falloff);
				int primaryVolume = SoundUtil.getRemaining(primarySound, (byte) -21);
				int secondaryVolume = SoundUtil.getRemaining(secondarySound, (byte) -111);
				if (primaryVolume < volume) {
					setAudioTarget(volume, rangeFactor * 872382422, soundFalloff, 1953197863);
				} else if (primaryVolume > volume) {
					setAudioTarget(volume, -735160019 * destination, moveMode, 1685910637);
				}

				if (secondaryVolume < volume) {
					setSecondaryAudio(this, volume, 422727297 * rangeFactor, soundFalloff, (byte) 5);
				} else if (secondaryVolume > volume) {
					setSecondaryAudio(this, volume, -735160019 * destination, moveMode, (byte) 5);
				}

				if (null != primarySound) {
					updatePrimary(this, (byte) 110);
				} else if (soundId * 1485275774 >= 0 && volume > 0) {
					playSound(-639259102 * soundId, 0, 603011321);
				}

				if (null != secondarySound) {
					updateCurrentSound(-1742181150);
				} else if (null != backgroundSoundIds && (delay -= -375062765 * elapsed) * -1273978085 <= 0 && volume > 0) {
					pickSound(backgroundSoundIds, volume, (byte) -9);
					setSecondaryAudio(this, volume, 422727297 * rangeFactor, soundFalloff, (byte) 5);
					updateCurrentSound(-1136533511);
				}
				return;
			}
		}

		setAudioTarget(0, 150, defaultMode, 1949242283);
		setSecondaryAudio(this, 0, 150, defaultMode, (byte) 5);
		updatePrimary(this, (byte) 55);
		updateCurrentSound(1258324578);
	}

	int getSoundIdValue() {
		return 1344936651 * soundId;
	}

	int getSoundIdRaw() {
		return -193794747 * soundId;
	}

	/**
	 * Static form of the refresh acting on area; dirty is set under the same id-change rule.
	 */
	public static void refreshFromDefinition(AmbientSoundArea area) {
		int previousId = area.soundId * -193794747;
		AmbientDefinition resolved = area.definition.getImpostor();
		if (null != resolved) {
			area.soundId = resolved.soundId * 1904112351;
			area.startX = MathUtil.toLocal(-433959721 * resolved.startX, (byte) -5) * 1309330339;
			area.endX = MathUtil.toLocal(1024075307 * resolved.endX, (byte) -84) * 1837146083;
			area.minDelay = 1842516487 * resolved.minDelay;
			area.maxDelay = resolved.maxDelay * -1858765253;
			area.backgroundSoundIds = resolved.backgroundSoundIds;
			area.anchor = resolved.anchor;
			area.soundFalloff = resolved.soundFalloff;
			area.rangeFactor = -1431446497 * resolved.rangeFactor;
			area.moveMode = resolved.moveMode;
			area.destination = -1672803623 * resolved.destination;
			area.movementType = resolved.movementType;
		} else {
			area.soundId = -2003869069;
			area.startX = 0;
			area.endX = 0;
			area.minDelay = 0;
			area.maxDelay = 0;
			area.backgroundSoundIds = null;
			area.anchor = AmbientDefinition.defaultAnchor;
			area.moveMode = AmbientDefinition.defaultMoveMode;
			area.destination = -1655091567;
			area.soundFalloff = AmbientDefinition.defaultSoundFalloff;
			area.rangeFactor = -890305748;
			area.movementType = MoveFlags.DEFAULT;
		}

		if (area.soundId * -193794747 != previousId) {
			area.dirty = true;
		}
	}

	public String toStringPlainB() {
		return super.toString();
	}

	void updateSecondaryB() {
		if (null != secondarySound) {
			int value = secondarySound.getValue();
			long elapsed = Clock.getSyncedTime(-2016652214) - secondarySound.startTime;
			int current = secondarySound.current;
			int target = secondarySound.target;
			SoundMode mode = secondarySound.mode;
			int duration = secondarySound.duration;
			int next;
			if (target == value)
				next = value;
			else {
				if (value > target)
					next = target + (int) ((1.0D - Interpolation.ease(elapsed, duration, mode, 132302505)) * (current - target));
				else
					next = (int) ((target - current) * Interpolation.ease(elapsed, duration, mode, 132302505)) + current;
			}

			if (next != value)
				secondarySound.setValue(next);

			if (!secondarySound.isActive())
				secondarySound = null;

		}
	}

	/**
	 * Looping sound id, -1 when the area has none.
	 */
	@Override
	public int getSoundEffectId() {
		return -193794747 * soundId;
	}

	@Override
	public int getPlane() {
		return plane * 1983883953;
	}

	/**
	 * Adds this area to the shared queue, with exception wrapping.
	 */
	void enqueueSelf(byte unused) {
		try {
			entityQueue.add(this);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.aq(" + ')');
		}
	}

	/**
	 * Same walk as updateAllLate, running updateSoundState on every area of every view.
	 */
	static void updateAll(WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed) {
		for (AuthToken token : (Iterable<AuthToken>) client.viewManager) {
			for (AmbientSoundArea area = (AmbientSoundArea) AuthToken.getList(token, -1616058827).first(); area != null; area = (AmbientSoundArea) AuthToken.getList(token, 1794729014).next())
				updateSoundState(area, view, currentPlane, listenerX, listenerY, elapsed, -720438794);
		}

	}

	/**
	 * Unwrapped form of playSound: loads by format, creates, loops, adds to the mixer and stores
	 * as primary; any failure returns with primarySound unchanged.
	 */
	void loadPrimarySound(int id, int volume) {
		int type = CacheIndex.soundArchive.getFileCount(id, (byte) 4) - 1;
		SoundLoader loader = SoundLoader.load(CacheIndex.soundArchive, id, type);
		SoundSource source;
		if (loader != null) {
			if (0 == type) {
				source = SoundLoader.toSoundObjectStatic(loader, Constants.settings.isSfx8Bit(1228176093));
			} else {
				if (type != 1)
					return;

				source = loader.toSoundObject();
			}

			SoundInstance sound = SoundInstance.create(source, 100, volume);
			if (sound == null)
				return;

			sound.setLoops(-1);
			SoundSystem.mixer.add(sound);
			primarySound = sound;
		}

	}

	public String toStringPlain() {
		return super.toString();
	}

	int getEndXValue() {
		return -542007861 * endX;
	}

	/**
	 * Public entry point for stopSecondary.
	 */
	public void stopSecondaryPublic() {
		stopSecondary(351244361);
	}

	/**
	 * Static form of updateArea acting on area, with the same dirty, audibility, volume and
	 * countdown steps.
	 */
	public static void updateEntity(AmbientSoundArea area, WorldEntity view, int currentPlane, int listenerX, int listenerY, int elapsed) {
		if (area == null) {
			area.getStartXValue(currentPlane);
		}

		int scale = Constants.settings.getScale((byte) 1);
		if (area.dirty) {
			area.setAudioTarget(0, area.destination * -735160019, area.moveMode, 1834976501);
			setSecondaryAudio(area, 0, -735160019 * area.destination, area.moveMode, (byte) 5);
			updatePrimary(area, (byte) 7);
			area.updateCurrentSound(-595704728);
			if (SoundUtil.getRemaining(area.primarySound, (byte) -81) == 0 && SoundUtil.getRemaining(area.secondarySound, (byte) -48) == 0) {
				area.stopPrimary((byte) -62);
				area.stopSecondary(351244361);
				area.dirty = false;
			}
			return;
		}

		if (-1 == area.soundId * -193794747 && area.backgroundSoundIds == null) {
			return;
		}

		WorldEntity areaView = WorldViewManager.getWorldEntityByKey(client.viewManager, area.typeId * 1660513959, (byte) 111);
		if (0 != scale) {
			int areaPlane = area.plane * 1983883953;
			MoveFlags moveFlags = area.movementType;
			int sameView = view == areaView ? 1 : 0;
			int audible;
			check:
			{
				if (sameView != 0) {
					if (areaPlane != currentPlane) {
						audible = 0;
						break check;
					}
				} else {
					if (view != null && view.getLocalX((byte) 10) != currentPlane) {
						audible = 0;
						break check;
					}
					if (null != areaView && areaView.getLocalX((byte) 10) != areaPlane) {
						audible = 0;
						break check;
					}
					if ((view == null ? currentPlane : view.getLocalX((byte) 10)) != (areaView == null ? areaPlane : areaView.getLocalX((byte) 10))) {
						audible = 0;
						break check;
					}
				}

				switch (-1836701467 * moveFlags.flags) {
					case 0:
						audible = 1;
						break;
					case 1:
						audible = sameView;
						break;
					case 2:
						audible = areaView != view && areaView != null ? 0 : 1;
						break;
					default:
						audible = 0;
						break;
				}
			}

			if (audible != 0) {
				updatePrimary(area, (byte) 94);
				area.updateCurrentSound(-94678413);
				int distance = MoveCost.distanceTo(listenerX, listenerY, area, (byte) -75);

				double falloff;
				if (area.endX * -542007861 < 1290125323 * area.startX) {
					falloff = Interpolation.ease(area.startX * 1290125323 - distance, 1290125323 * area.startX - area.endX * -542007861, area.anchor, 132302505);
				} else
					falloff = 1.0D;

				int volume = (int) (scale * falloff);
				int primaryVolume = SoundUtil.getRemaining(area.primarySound, (byte) -13);
				int secondaryVolume = SoundUtil.getRemaining(area.secondarySound, (byte) -13);
				if (primaryVolume < volume) {
					area.setAudioTarget(volume, area.rangeFactor * 422727297, area.soundFalloff, 1875066091);
				} else if (primaryVolume > volume) {
					area.setAudioTarget(volume, area.destination * -735160019, area.moveMode, 2109180049);
				}

				if (secondaryVolume < volume) {
					setSecondaryAudio(area, volume, area.rangeFactor * 422727297, area.soundFalloff, (byte) 5);
				} else if (secondaryVolume > volume) {
					setSecondaryAudio(area, volume, area.destination * -735160019, area.moveMode, (byte) 5);
				}

				if (null != area.primarySound) {
					updatePrimary(area, (byte) 117);
				} else if (area.soundId * -193794747 >= 0 && volume > 0) {
					area.playSound(-193794747 * area.soundId, 0, 1595002860);
				}

				if (null != area.secondarySound) {
					area.updateCurrentSound(-2050255146);
				} else if (null != area.backgroundSoundIds && ((area.delay -= -375062765 * elapsed) * -1273978085 <= 0 && volume > 0)) {
					area.pickSound(area.backgroundSoundIds, volume, (byte) -7);
					setSecondaryAudio(area, volume, area.rangeFactor * 422727297, area.soundFalloff, (byte) 5);
					area.updateCurrentSound(-1172170458);
				}
				return;
			}
		}

		area.setAudioTarget(0, 150, defaultMode, 1727353843);
		setSecondaryAudio(area, 0, 150, defaultMode, (byte) 5);
		updatePrimary(area, (byte) 4);
		area.updateCurrentSound(-9901254);
	}

	int getStartX() {
		return 1290125323 * startX;
	}

	/**
	 * Retargets area's background fade, the counterpart of setAudioTarget. It does nothing without
	 * a background sound or when the target matches, so calling it every tick with the same volume
	 * keeps the running fade going.
	 */
	public static void setSecondaryAudio(AmbientSoundArea area, int target, int duration, SoundMode mode, byte guard) {
		if (area == null) {
			area.retargetSecondary(target, target, mode, guard);
			return;
		}

		try {
			if (area.secondarySound != null) {
				if (guard != 5)
					throw new IllegalStateException();

				if (area.secondarySound.target != target) {
					if (guard != 5)
						throw new IllegalStateException();

					area.secondarySound.current = area.secondarySound.getValue();
					area.secondarySound.startTime = Clock.getSyncedTime(1688269100);
					// With scale 100, current 30, target 0 and duration 150, distance 30 gives 150
					// × 0.3 = 45.
					int distance = Math.abs(area.secondarySound.current - target);
					int scale = Constants.settings.getScale((byte) 1);
					int scaledDuration;
					if (distance >= scale) {
						scaledDuration = duration;
					} else {
						scaledDuration = (int) ((float) distance / scale * duration);
					}

					area.secondarySound.duration = scaledDuration;
					area.secondarySound.target = target;
					area.secondarySound.mode = mode;
				}
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "cd.ad(" + ')');
		}
	}

	/**
	 * Current value of sound, or 0 for null, so a missing sound counts as silent.
	 */
	static int getLocalSoundEndX(SoundInstance sound) {
		if (null != sound) {
			return sound.getValue();
		}

		return 0;
	}

	/**
	 * Another static refresh of area with the same structure; dirty is set only when the sound id
	 * changes.
	 */
	public static void refreshDefinitionStatic(AmbientSoundArea area) {
		int previousId = area.soundId * -193794747;
		AmbientDefinition resolved = area.definition.getImpostor();
		if (null != resolved) {
			area.soundId = resolved.soundId * -1278731617;
			area.startX = MathUtil.toLocal(-384394549 * resolved.startX, (byte) 100) * 2045515245;
			area.endX = MathUtil.toLocal(1024075307 * resolved.endX, (byte) 4) * -1615435892;
			area.minDelay = -917052495 * resolved.minDelay;
			area.maxDelay = resolved.maxDelay * -1858765253;
			area.backgroundSoundIds = resolved.backgroundSoundIds;
			area.anchor = resolved.anchor;
			area.soundFalloff = resolved.soundFalloff;
			area.rangeFactor = 1632091474 * resolved.rangeFactor;
			area.moveMode = resolved.moveMode;
			area.destination = -1672803623 * resolved.destination;
			area.movementType = resolved.movementType;
		} else {
			area.soundId = -2003869069;
			area.startX = 0;
			area.endX = 0;
			area.minDelay = 0;
			area.maxDelay = 0;
			area.backgroundSoundIds = null;
			area.anchor = AmbientDefinition.defaultAnchor;
			area.moveMode = AmbientDefinition.defaultMoveMode;
			area.destination = -777590436;
			area.soundFalloff = AmbientDefinition.defaultSoundFalloff;
			area.rangeFactor = -890305748;
			area.movementType = MoveFlags.DEFAULT;
		}

		if (area.soundId * -193794747 != previousId)
			area.dirty = true;

	}
}
