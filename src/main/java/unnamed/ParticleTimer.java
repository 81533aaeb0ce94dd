/*
 * Measures durations using Clock.getSyncedTime. Stamp methods record the current synced time into
 * lastStamp or pendingTag. Tick and flush methods turn a recorded stamp into pendingDelay or
 * elapsed, then restore the value the constructor gave that stamp, so each recording is measured
 * once. Ticking also lowers energy and sets dirty. writeTo and writeCounters serialise three longs
 * and then four shorts. The class also hosts static helpers for clamped writes, cache clearing,
 * client reset, archive building and coordinate wrapping.
 */
package unnamed;

public class ParticleTimer {
	int tickCount;
	int mode;
	/**
	 * Scaled synced time taken by the stamp methods. Tick methods compare it against -1 before
	 * measuring pendingDelay from it.
	 */
	long lastStamp;
	long pendingDelay;
	public boolean dirty;
	long accumulator;
	long elapsed;
	/**
	 * Scaled synced time taken by setPendingTag, resetPending or clearPendingTag, and measured
	 * into elapsed by the flush methods.
	 */
	long pendingTag;
	int energy;
	int index;
	static int counter;

	/**
	 * setStamp, setIndexStamp, updateStamp, setDelayStamp and setStampStatic all record the
	 * current synced time into lastStamp and store value into index.
	 */
	public void setStamp(int value) {
		this.lastStamp = Clock.getSyncedTime(500250015) * -2299433529602608211L;
		this.index = value * 1370404595;
	}

	/**
	 * Despite their names, setPendingTag, resetPending and clearPendingTag all record the current
	 * synced time into pendingTag, starting a new elapsed measurement.
	 */
	public void setPendingTag(int unused) {
		try {
			this.pendingTag = Clock.getSyncedTime(-745172703) * 8677388030847102295L;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ax(" + ')');
		}
	}

	/**
	 * Sets elapsed to the current synced time minus the tag, then restores the constructor's tag
	 * value. A check of 0 or less returns before measuring, and a tag that reads as -1 does
	 * nothing.
	 */
	public void flushPending(byte check) {
		try {
			if (this.pendingTag * 7183913319588630119L != -1L) {
				if (check <= 0) {
					return;
				}
				this.elapsed = (Clock.getSyncedTime(-1053850472) - 7183913319588630119L * this.pendingTag) * -3457575879072075731L;
				this.pendingTag = -8677388030847102295L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ah(" + ')');
		}
	}

	public void setIndexStamp(int value, byte unused) {
		try {
			this.lastStamp = Clock.getSyncedTime(-618530920) * -2299433529602608211L;
			this.index = value * 1370404595;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.af(" + ')');
		}
	}

	public void clearDirty(byte unused) {
		try {
			this.dirty = false;
			this.tickCount = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ad(" + ')');
		}
	}

	public void updateStamp(int value) {
		this.lastStamp = Clock.getSyncedTime(2108987861) * -2299433529602608211L;
		this.index = value * 1370404595;
	}

	// Writes the value in tenths, clamped to the range of an unsigned short.
	static void writeClampedDelay(AbstractBuffer buffer, long value) {
		// Integer division truncates toward zero. A value of 123456 gives 12345, a value of 700000
		// gives 70000 which is clamped to 65535, and -30 gives -3 which is raised to 0.
		long tenths = value / 10L;
		if (tenths < 0L) {
			tenths = 0L;
		} else if (tenths > 65535L) {
			tenths = 65535L;
		}

		AbstractBuffer.writeShortStaticBe(buffer, (int) tenths, -1904098161);
	}

	public static void applyFlag(Easing easing, AbstractBuffer buffer, int flag) {
		if (easing == null) {
			easing.writeTo(buffer);
		}

		// A flag of 2 marks the easing done, and any other flag leaves it unchanged.
		if (2 == flag) {
			easing.done = true;
		}

	}

	/**
	 * Same clamping as writeClampedDelay: results are held within 0 to 65535 before the short is
	 * written.
	 */
	static void writeClampedTime(AbstractBuffer buffer, long value) {
		long tenths = value / 10L;
		if (tenths < 0L) {
			tenths = 0L;
		} else if (tenths > 65535L) {
			tenths = 65535L;
		}

		AbstractBuffer.writeShortStaticBe(buffer, (int) tenths, -1676001729);
	}

	public void resetPending() {
		this.pendingTag = Clock.getSyncedTime(1162274064) * 8677388030847102295L;
	}

	/**
	 * Turns a recorded lastStamp into pendingDelay and restores lastStamp. Energy drops by a fixed
	 * step and dirty is set even when no stamp was recorded; tickDirty does the same.
	 */
	public static void tickStatic(ParticleTimer timer) {
		if (-1L != -6001373370822170587L * timer.lastStamp) {
			timer.pendingDelay = (Clock.getSyncedTime(819074610) - timer.lastStamp * -6001373370822170587L) * 7065780936929186997L;
			timer.lastStamp = 2299433529602608211L;
		}

		timer.energy = timer.energy - 38934609;
		timer.dirty = true;
	}

	public void clearPendingTag() {
		this.pendingTag = Clock.getSyncedTime(-1914588508) * 8677388030847102295L;
	}

	public void flushIfPending() {
		if (this.pendingTag * 7183913319588630119L != -1L) {
			this.elapsed = (Clock.getSyncedTime(-1473917944) - 7183913319588630119L * this.pendingTag) * -3457575879072075731L;
			this.pendingTag = -8677388030847102295L;
		}
	}

	/**
	 * Each stamp starts at the value that the tick and flush methods restore after measuring, and
	 * every counter starts at zero.
	 */
	public ParticleTimer() {
		this.dirty = false;
		this.lastStamp = 2299433529602608211L;
		this.pendingTag = -8677388030847102295L;
		this.pendingDelay = 0L;
		this.elapsed = 0L;
		this.accumulator = 0L;
		this.index = 0;
		this.tickCount = 0;
		this.energy = 0;
		this.mode = 0;
	}

	public void commitPending() {
		if (this.pendingTag * 7183913319588630119L != -1L) {
			this.elapsed = (Clock.getSyncedTime(1009777809) - 7183913319588630119L * this.pendingTag) * -3457575879072075731L;
			this.pendingTag = -8677388030847102295L;
		}

	}

	/**
	 * With a recorded stamp and a check of -1887432763 or more, this returns early and leaves
	 * energy and dirty untouched. advanceSelf, advanceCycle, advanceWithIndex and advanceWrapped
	 * all route here.
	 */
	public static void advance(ParticleTimer timer, int check) {
		if (null == timer) {
			timer.tickIfNeeded(check);
			return;
		}
		try {
			if (-1L != -6001373370822170587L * timer.lastStamp) {
				if (check >= -1887432763) {
					return;
				}

				timer.pendingDelay = (Clock.getSyncedTime(-1773351332) - timer.lastStamp * -6001373370822170587L) * 7065780936929186997L;
				timer.lastStamp = 2299433529602608211L;
			}

			timer.energy = timer.energy - 38934609;
			timer.dirty = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ao(" + ')');
		}
	}

	public static void setStampStatic(ParticleTimer timer, int value) {
		if (timer == null) {
			timer.advanceCycle();
		}

		timer.lastStamp = Clock.getSyncedTime(-1156469033) * -2299433529602608211L;
		timer.index = value * 1370404595;
	}

	/**
	 * Writes elapsed, pendingDelay and accumulator as longs, then index, tickCount, energy and
	 * mode as shorts, in the same order as writeTo and writeCounters.
	 */
	public static void writeState(ParticleTimer timer, AbstractBuffer buffer, int value) {
		if (timer == null) {
			timer.writeCounters(buffer, value);
		} else {
			try {
				buffer.writeLong(timer.elapsed * 8488972348466044837L);
				buffer.writeLong(timer.pendingDelay * 8734495042973415837L);
				buffer.writeLong(-3621866534290633351L * timer.accumulator);
				AbstractBuffer.writeShortStaticBe(buffer, 1574326843 * timer.index, -2067198530);
				AbstractBuffer.writeShortStaticBe(buffer, timer.tickCount * 581485819, -1702399027);
				AbstractBuffer.writeShortStaticBe(buffer, timer.energy * -407777457, -1754775559);
				AbstractBuffer.writeShortStaticBe(buffer, 462818339 * timer.mode, -1892943636);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "pg.al(" + ')');
			}
		}
	}

	/**
	 * Nulls twelve static references held by other classes, releasing the arrays and caches they
	 * point to.
	 */
	static void clearCaches(byte unused) {
		try {
			ChatMessages.shortGrids = null;
			ZoneData.overlayShorts = null;
			MapFlagHolder.mapFlags = null;
			TextEncoder.encodedBytes = null;
			WindowHost.colorGrid = null;
			ZoneData.overlayBytes = null;
			SceneFactory.sceneGrid = null;
			LoginFields.cachedFields = null;
			ZoneData.zoneCache = null;
			SceneCache.cacheRef = null;
			NodeBuffer.sharedIds = null;
			FriendsIgnoreManager.pendingIds = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ax(" + ')');
		}
	}

	public static void flushStatic(ParticleTimer timer) {
		if (timer.pendingTag * 7183913319588630119L != -1L) {
			timer.elapsed = (Clock.getSyncedTime(1180591226) - 7183913319588630119L * timer.pendingTag) * -3457575879072075731L;
			timer.pendingTag = -8677388030847102295L;
		}

	}

	public void tickDirty() {
		if (-1L != -6001373370822170587L * this.lastStamp) {
			this.pendingDelay = (Clock.getSyncedTime(-2054802815) - this.lastStamp * -6001373370822170587L) * 7065780936929186997L;
			this.lastStamp = 2299433529602608211L;
		}

		this.energy = this.energy - 38934609;
		this.dirty = true;
	}

	public void advanceSelf() {
		advance(this, -2054696210);
	}

	/**
	 * Zeroes client.lastActivity and sets highDetail when detail is 2 or more. It refreshes the
	 * layout in both cases, then resizes the client: to FrameDrawer's size when TrigUtil.getMode
	 * returns 1, and to 7680 by 2160 otherwise.
	 */
	static void resetClient(int detail, byte check) {
		try {
			client.lastActivity = 0L;
			if (detail >= 2) {
				if (check == 0) {
					throw new IllegalStateException();
				}

				client.highDetail = true;
				client.refreshLayout(-1);
			} else {
				client.highDetail = false;
				client.refreshLayout(-1);
			}

			if (TrigUtil.getMode(1992607153) == 1) {
				// With check 0 in mode 1, the method returns before resizing, so the def clear
				// below is skipped too.
				if (check == 0) {
					return;
				}

				ClientHolder.client.resize(FrameDrawer.WIDTH, FrameDrawer.HEIGHT, -299267675);
			} else {
				ClientHolder.client.resize(7680, 2160, 1221553903);
			}

			// Item defs are cleared only once gameState reaches 25.
			if (client.gameState * 258007965 >= 25) {
				ItemDef.clearDefs(-2029650189);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ir(" + ')');
		}
	}

	/**
	 * Same as tickDirty except that energy drops by a different step.
	 */
	public void decayEnergy() {
		if (-1L != -6001373370822170587L * this.lastStamp) {
			this.pendingDelay = (Clock.getSyncedTime(-431924694) - this.lastStamp * -6001373370822170587L) * 7065780936929186997L;
			this.lastStamp = 2299433529602608211L;
		}

		this.energy = this.energy - 1792400015;
		this.dirty = true;
	}

	public void clearFlagAndCount() {
		this.dirty = false;
		this.tickCount = 0;
	}

	public void flushPending2() {
		if (this.pendingTag * 7183913319588630119L != -1L) {
			this.elapsed = (Clock.getSyncedTime(1215765061) - 7183913319588630119L * this.pendingTag) * -3457575879072075731L;
			this.pendingTag = -8677388030847102295L;
		}
	}

	public void writeTo(AbstractBuffer buffer) {
		buffer.writeLong(this.elapsed * 8488972348466044837L);
		buffer.writeLong(this.pendingDelay * 8734495042973415837L);
		buffer.writeLong(-3621866534290633351L * this.accumulator);
		AbstractBuffer.writeShortStaticBe(buffer, 1574326843 * this.index, -1624200383);
		AbstractBuffer.writeShortStaticBe(buffer, this.tickCount * 581485819, -2098436983);
		AbstractBuffer.writeShortStaticBe(buffer, this.energy * -407777457, -1687271620);
		AbstractBuffer.writeShortStaticBe(buffer, 462818339 * this.mode, -1618040482);
	}

	/**
	 * A Source2 is built over mainDataStore only when that store exists. It uses this archive's
	 * slot from ClanChannelImpl.sharedSlots and 1000000 as its last argument. Otherwise the
	 * ResourceArchive gets a null source.
	 */
	static ResourceArchive buildArchive(int archiveId, boolean reusable, boolean shared, boolean alwaysNotify, boolean passive, byte check) {
		try {
			Source2 source = null;
			if (null != CacheStores.mainDataStore) {
				if (check == 8) {
					throw new IllegalStateException();
				}

				source = new Source2(archiveId, CacheStores.mainDataStore, ClanChannelImpl.sharedSlots[archiveId], 1000000);
			}

			return new ResourceArchive(source, ArchiveDefaults.defaultBlocks, SoundUtil.sharedPool, archiveId, reusable, shared, alwaysNotify, passive, false);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.gk(" + ')');
		}
	}

	public void advanceCycle() {
		advance(this, -1943647141);
	}

	// Shifts the value by 2048 toward the anchor when it lies more than 1024 away from it.
	static final int wrapTowardTarget(int value, int check) {
		try {
			if (Math.abs(value - ModelTypes.anchorX * -1861130017) > 1024) {
				if (check <= -338997976) {
					throw new IllegalStateException();
				} else {
					// With the scaled anchor at 0, a value of 1500 becomes -548 and -1500 becomes
					// 548, while 1000 lies within 1024 and is returned unchanged. A check of
					// -338997976 or less throws instead.
					value += 2048 * (value < -1861130017 * ModelTypes.anchorX ? 1 : -1);
					return value;
				}
			} else {
				return value;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ho(" + ')');
		}
	}

	public void setDelayStamp(int value) {
		this.lastStamp = Clock.getSyncedTime(1318232826) * -2299433529602608211L;
		this.index = value * 1370404595;
	}

	/**
	 * Instance form of advance, with the same early return when check is -1887432763 or more and a
	 * stamp is recorded.
	 */
	public void tickIfNeeded(int check) {
		try {
			if (-1L != -6001373370822170587L * this.lastStamp) {
				if (check >= -1887432763) {
					return;
				}

				this.pendingDelay = (Clock.getSyncedTime(-1773351332) - this.lastStamp * -6001373370822170587L) * 7065780936929186997L;
				this.lastStamp = 2299433529602608211L;
			}

			this.energy = this.energy - 38934609;
			this.dirty = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ao(" + ')');
		}
	}

	/**
	 * Delegates to advance with a fixed check below the early-return threshold, so a recorded
	 * stamp is always measured.
	 */
	public static void advanceWrapped(ParticleTimer timer, int value) {
		if (timer == null) {
			timer.advanceWithIndex(value);
		} else {
			try {
				advance(timer, -1959682451);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "pg.ay(" + ')');
			}
		}
	}

	/**
	 * Same byte layout as writeTo and writeState.
	 */
	public void writeCounters(AbstractBuffer buffer, int unused) {
		try {
			buffer.writeLong(this.elapsed * 8488972348466044837L);
			buffer.writeLong(this.pendingDelay * 8734495042973415837L);
			buffer.writeLong(-3621866534290633351L * this.accumulator);
			AbstractBuffer.writeShortStaticBe(buffer, 1574326843 * this.index, -2067198530);
			AbstractBuffer.writeShortStaticBe(buffer, this.tickCount * 581485819, -1702399027);
			AbstractBuffer.writeShortStaticBe(buffer, this.energy * -407777457, -1754775559);
			AbstractBuffer.writeShortStaticBe(buffer, 462818339 * this.mode, -1892943636);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.al(" + ')');
		}
	}

	public void advanceWithIndex(int unused) {
		try {
			advance(this, -1959682451);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pg.ay(" + ')');
		}
	}
}
