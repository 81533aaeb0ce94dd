/*
 * Keeps one matrix per slot read from a buffer and lazily derives cached matrices from it,
 * composing each with an optional parent ModelSet up a chain. A slot's derived matrix is its raw
 * matrix multiplied by the parent's derived matrix for the same slot, and its inverse is cached
 * separately. A set-wide fallback matrix (channel extra times parent fallback) and a shared view
 * (inverse derived times fallback) are rebuilt only while their stale flags are set, and the base
 * setters set those flags. After loading, each raw matrix is broken into angles, translation and
 * axis scales. The class also hosts static helpers that do not touch model state: terrain shading,
 * client reset, action packets and the key table.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class ModelSet {

	/**
	 * Returns slot i of the raw matrices exactly as read, with no parent composition; a bad index
	 * comes back as the wrapped RuntimeException.
	 */
	public static Mat4 fetchModel(ModelSet set, int i, int unused) {
		if (set == null)
			return set.getModelEntry(i, i);
		try {
			return set.models[i];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ax(" + ')');
		}
	}

	/**
	 * Rebuilds fallbackModel only when fallbackStale is set, as the channel's extra matrix
	 * multiplied by the parent's fallback, recursing up the chain with each level caching its own
	 * result. A salt of 82 or less throws when a rebuild is due; every caller shown passes 83 or
	 * more.
	 */
	Mat4 buildFallback(byte salt) {
		try {
			if (fallbackStale) {
				if (salt <= 82) throw new IllegalStateException();
				Mat4.copyStatic(fallbackModel, resolveBase(-674797487), 1491996323);
				if (null != parent) {
					if (salt <= 82) throw new IllegalStateException();
					Mat4.multiplyStatic(fallbackModel, parent.buildFallback((byte) 93), (byte) 98);
				}
				fallbackStale = false;
			}
			return fallbackModel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ay(" + ')');
		}
	}

	/**
	 * Read as a short at the head of the buffer and stored multiplied by a fixed constant.
	 */
	public final int hash;
	/**
	 * When non-null, each derived, fallback and tile matrix of this set includes the parent's
	 * matching result, so a chain C to B to A gives C times B times A for a slot.
	 */
	public ModelSet parent;
	/**
	 * Selects this set's ChannelState in a SoundBank's channels array for resolveBase and both
	 * tile-model methods.
	 */
	public int index;
	final Mat4[] models;
	/**
	 * Per slot, the inverse of the derived matrix; filled on first request and never cleared by
	 * the methods here.
	 */
	Mat4[] cachedModels;
	/**
	 * Per slot, the raw matrix times the parent's derived matrix. With no parent the slot holds
	 * the very object in models, so changing it changes the raw matrix too.
	 */
	Mat4[] derivedCache;
	Mat4 baseModel = new Mat4();
	Mat4 sharedModel = new Mat4();
	/**
	 * One flag for all slots: once sharedModel is built for some index, later calls with any index
	 * return it until a base setter raises the flag again.
	 */
	boolean sharedStale = true;

	/**
	 * Ignores i and reads the extra matrix of this set's channel in SoundBank.EMPTY; baseModel is
	 * not consulted.
	 */
	public Mat4 resolveBase(int i) {
		return SoundBank.EMPTY.channels[index].extra;
	}

	/**
	 * Per slot, the angles toEulerAnglesXyz yields for the inverted raw matrix.
	 */
	float[][] colors;
	/**
	 * Per slot, the translation column m12, m13, m14 of the raw matrix.
	 */
	float[][] coords;
	/**
	 * Per slot, the axis scales of the raw matrix.
	 */
	float[][] normals;
	Mat4 fallbackModel = new Mat4();
	boolean fallbackStale = true;

	public static float[] getColorsOf(ModelSet set, int i) {
		if (set == null) return set.readCoords(i);
		return set.colors[i];
	}

	float[] getColor(int i, byte salt) {
		try {
			return colors[i];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.as(" + ')');
		}
	}

	/**
	 * Same result and cache as getCopyModel; with a parent it also recurses through the parent's
	 * getCopyModel, so the whole chain is folded in.
	 */
	Mat4 getDerivedCopyAlt(int i) {
		if (derivedCache[i] == null) {
			Mat4 model = fetchModel(this, i, 1826925629);
			if (null != parent) {
				// The copy keeps the multiply from overwriting the raw matrix in models.
				model = new Mat4(model);
				Mat4.multiplyStatic(model, parent.getCopyModel(i, (byte) 118), (byte) 82);
			}
			derivedCache[i] = model;
		}
		return derivedCache[i];
	}

	float[] getCoords(int i, int salt) {
		try {
			return coords[i];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.aw(" + ')');
		}
	}

	public ModelSet(int count, AbstractBuffer buffer, boolean flag) {
		// Must come first: the hash precedes the matrix records in the buffer.
		hash = buffer.readShort((byte) -77) * 369371481;
		models = new Mat4[count];
		derivedCache = new Mat4[count];
		cachedModels = new Mat4[count];
		for (int j = 0; j < count; j++) {
			models[j] = new Mat4(buffer, flag);
			// Three floats follow each matrix record and are read only to move the buffer past
			// them; their values are not stored.
			buffer.readFloatDefault();
			buffer.readFloatDefault();
			buffer.readFloatDefault();
		}
		// Runs after every slot is filled, since the per-slot arrays are decomposed from models.
		reloadArrays();
	}

	/**
	 * Inverts a new copy of the derived matrix, so derivedCache keeps the uninverted one; later
	 * calls return the cached inverse.
	 */
	public static Mat4 getCachedModel(ModelSet set, int i) {
		if (set.cachedModels[i] == null) {
			set.cachedModels[i] = new Mat4(set.getCopyModel(i, (byte) 17));
			Mat4.invertStatic(set.cachedModels[i], -962389735);
		}
		return set.cachedModels[i];
	}

	public Mat4 getBaseModel() {
		return baseModel;
	}

	public Mat4 getPrimaryModel() {
		return baseModel;
	}

	/**
	 * Marks both the fallback and shared view stale so their next reads rebuild; the salt plays no
	 * part.
	 */
	void replaceBase(Mat4 m, byte salt) {
		try {
			Mat4.copyStatic(baseModel, m, -308168425);
			fallbackStale = true;
			sharedStale = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ad(" + ')');
		}
	}

	/**
	 * Replaces all three arrays with fresh ones of length models.length. The scratch matrix from
	 * the Mat4 pool is released after the loop. A salt of 1 throws; reloadArrays passes 3.
	 */
	public static void loadArrays(ModelSet set, byte salt) {
		if (set == null) {
			set.buildArrays(salt);
			return;
		}
		try {
			set.colors = new float[set.models.length][3];
			set.coords = new float[set.models.length][3];
			set.normals = new float[set.models.length][3];
			// Pooled scratch matrix, reused for every slot and returned by the release call after
			// the loop.
			Mat4 m = Mat4.obtain();
			for (int i = 0; i < set.models.length; i++) {
				if (salt == 1) throw new IllegalStateException();
				Mat4 model = fetchModel(set, i, 1826925629);
				// Euler angles are taken from an inverted copy. model itself stays intact and
				// still supplies the translation below.
				Mat4.copyStatic(m, model, 1346398153);
				Mat4.invertStatic(m, -962389735);
				set.colors[i] = m.toEulerAnglesXyz((byte) -8);
				// Translation is read from model, not m, because m was just inverted.
				set.coords[i][0] = model.m12;
				set.coords[i][1] = model.m13;
				set.coords[i][2] = model.m14;
				set.normals[i] = model.getAxisScales(-1378587473);
			}
			m.release(916080912);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ac(" + ')');
		}
	}

	public static Mat4 modelAt(ModelSet set, int i) {
		return set.models[i];
	}

	/**
	 * Makes the transform, as a matrix, this set's base.
	 */
	void applyTransform(Transform transform, byte guard) {
		// The pooled matrix is only a carrier for the conversion and is released once setBase has
		// used it.
		Mat4 m = Mat4.obtain();
		m.setFromTransform(transform);
		this.setBase(m);
		m.release(0);
	}

	/**
	 * Same effect as replaceBase and resetBase: copy into baseModel, then flag both cached views
	 * for rebuild.
	 */
	void setBase(Mat4 m) {
		Mat4.copyStatic(baseModel, m, 443443623);
		fallbackStale = true;
		sharedStale = true;
	}

	/**
	 * Same rebuild as buildFallback without the salt check.
	 */
	Mat4 getFallback() {
		if (fallbackStale) {
			Mat4.copyStatic(fallbackModel, resolveBase(-674797487), 1396849118);
			if (null != parent) {
				Mat4.multiplyStatic(fallbackModel, parent.buildFallback((byte) 120), (byte) 52);
			}

			fallbackStale = false;
		}

		return fallbackModel;
	}

	Mat4 getFallbackAlt() {
		if (fallbackStale) {
			Mat4.copyStatic(fallbackModel, resolveBase(-674797487), 1557657533);
			if (null != parent) {
				Mat4.multiplyStatic(fallbackModel, parent.buildFallback((byte) 125), (byte) 42);
			}

			fallbackStale = false;
		}
		return fallbackModel;
	}

	/**
	 * Builds sharedModel as the inverse derived matrix at i times this set's fallback; i matters
	 * only on the call that performs the rebuild.
	 */
	public Mat4 getSharedViewAt(int i) {
		if (sharedStale) {
			Mat4.copyStatic(sharedModel, getModelOrCreate(this, i, (byte) 2), 2122705976);
			Mat4.multiplyStatic(sharedModel, buildFallback((byte) 99), (byte) 114);
			sharedStale = false;
		}

		return sharedModel;
	}

	public Mat4 getSharedView(int i, byte salt) {
		try {
			if (sharedStale) {
				if (salt == 0) throw new IllegalStateException();
				Mat4.copyStatic(sharedModel, getModelOrCreate(this, i, (byte) -32), 773976120);
				Mat4.multiplyStatic(sharedModel, buildFallback((byte) 108), (byte) 71);
				sharedStale = false;
			}

			return sharedModel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.al(" + ')');
		}
	}

	public float[] getCoordsAt(int i) {
		return getCoords(i, -425935807);
	}

	public static Mat4 getStaticSharedModel(ModelSet set, int i) {
		if (set.sharedStale) {
			Mat4.copyStatic(set.sharedModel, getModelOrCreate(set, i, (byte) -9), 1817841240);
			Mat4.multiplyStatic(set.sharedModel, set.buildFallback((byte) 83), (byte) 54);
			set.sharedStale = false;
		}

		return set.sharedModel;
	}

	public Mat4 getModelRaw(int i) {
		return fetchModel(this, i, 1826925629);
	}

	public float[] getNormalsAt(int i) {
		return getNormals(i, -1899413633);
	}

	float[] getNormals(int i, int salt) {
		try {
			return normals[i];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ab(" + ')');
		}
	}

	public float[] getColorAt(int i) {
		return getColor(i, (byte) 1);
	}

	/**
	 * Builds the channel's secondary matrix as the inverse derived matrix at i times the tile
	 * model, only while state.dirty is set. The state lives in the bank per channel, so sets
	 * sharing an index share this cache.
	 */
	public Mat4 getTileModelAt(SoundBank bank, int i) {
		ChannelState state = bank.channels[index];
		if (state.dirty) {
			state.secondary.setFrom(getModelAt(i));
			state.secondary.multiplyBy(getTileModel(bank));
			state.dirty = false;
		}

		return state.secondary;
	}

	public Mat4 getModelAt(int i) {
		return getModelOrCreate(this, i, (byte) -32);
	}

	/**
	 * Copies the derived matrix, inverts the copy and caches it, giving the same contents as
	 * getCachedModel and getLazyModel.
	 */
	public static Mat4 getModelOrCreate(ModelSet set, int i, byte salt) {
		if (set == null) return set.getSharedBase(i, salt);
		if (set.cachedModels[i] == null) {
			Mat4 model = new Mat4(set.getModelForIndex(i));
			model.invert();
			set.cachedModels[i] = model;
		}

		return set.cachedModels[i];
	}

	public Mat4 getModelForIndex(int i) {
		return getCopyModel(i, (byte) 17);
	}

	public void replaceBaseModel(Mat4 m) {
		replaceBase(m, (byte) 71);
	}

	/**
	 * Rebuilds the channel's primary matrix when state.loaded is set, as the extra matrix times
	 * the parent's tile model, recursing up the chain, then clears the flag.
	 */
	public Mat4 getTileModel(SoundBank bank) {
		ChannelState state = bank.channels[index];
		if (state.loaded) {
			state.primary.setFrom(state.extra);
			if (parent != null) state.primary.multiplyBy(parent.getTileModel(bank));
			state.loaded = false;
		}
		return state.primary;
	}

	float[] getCoordsRaw(int index) {
		return coords[index];
	}

	float[] getColorRaw(int index) {
		return colors[index];
	}

	float[] getNormalsRaw(int index) {
		return normals[index];
	}

	float[] readCoords(int i) {
		return getCoords(i, -1899413633);
	}

	Mat4 getLazyModel(int i) {
		if (cachedModels[i] == null) {
			cachedModels[i] = new Mat4(getCopyModel(i, (byte) 75));
			Mat4.invertStatic(cachedModels[i], -962389735);
		}
		return cachedModels[i];
	}

	/**
	 * Central derived-matrix builder: the parent's part comes from getModelForIndex, which calls
	 * back into this method on the parent, so recursion ends at the first set with no parent.
	 */
	Mat4 getCopyModel(int i, byte salt) {
		if (derivedCache[i] == null) {
			// With no parent the raw matrix itself is cached, not a copy.
			Mat4 model = getModelRaw(i);
			if (parent != null) {
				model = new Mat4(model);
				model.multiplyBy(parent.getModelForIndex(i));
			}
			derivedCache[i] = model;
		}
		return derivedCache[i];
	}

	Mat4 getOrCreateModel(int i) {
		if (cachedModels[i] == null) {
			cachedModels[i] = new Mat4(getCopyModel(i, (byte) 31));
			Mat4.invertStatic(cachedModels[i], -962389735);
		}
		return cachedModels[i];
	}

	Mat4 getDerivedModel(int i) {
		if (derivedCache[i] == null) {
			Mat4 model = fetchModel(this, i, 1826925629);
			if (null != parent) {
				model = new Mat4(model);
				Mat4.multiplyStatic(model, parent.getCopyModel(i, (byte) 100), (byte) 52);
			}
			derivedCache[i] = model;
		}
		return derivedCache[i];
	}

	Mat4 getDerivedCopy(int i) {
		if (derivedCache[i] == null) {
			Mat4 model = fetchModel(this, i, 1826925629);
			if (null != parent) {
				model = new Mat4(model);
				Mat4.multiplyStatic(model, parent.getCopyModel(i, (byte) 9), (byte) 126);
			}
			derivedCache[i] = model;
		}
		return derivedCache[i];
	}

	/**
	 * Same decomposition as loadArrays without the salt check; initCoordArrays, rebuildArrays,
	 * refreshArrays and resetArrays do the same.
	 */
	void initFloatArrays() {
		colors = new float[models.length][3];
		coords = new float[models.length][3];
		normals = new float[models.length][3];
		Mat4 m = Mat4.obtain();
		for (int i = 0; i < models.length; i++) {
			Mat4 model = fetchModel(this, i, 1826925629);
			Mat4.copyStatic(m, model, 1461906653);
			Mat4.invertStatic(m, -962389735);
			colors[i] = m.toEulerAnglesXyz((byte) -66);
			coords[i][0] = model.m12;
			coords[i][1] = model.m13;
			coords[i][2] = model.m14;
			normals[i] = model.getAxisScales(-1378587473);
		}
		m.release(1443555828);
	}

	/**
	 * This nulls only slot i of derivedCache, not the whole array.
	 */
	public void clearEntry(int i) {
		models[i] = null;
		derivedCache[i] = null;
	}

	public void reloadArrays() {
		loadArrays(this, (byte) 3);
	}

	void buildArrays(byte salt) {
		try {
			coords = new float[models.length][3];
			normals = new float[models.length][3];
			normals = new float[models.length][3];
			Mat4 m = Mat4.obtain();
			for (int i = 0; i < models.length; i++) {
				if (salt == 1) throw new IllegalStateException();
				Mat4 model = fetchModel(this, i, 1826925629);
				Mat4.copyStatic(m, model, 1346398153);
				Mat4.invertStatic(m, -962389735);
				normals[i] = m.toEulerAnglesXyz((byte) -8);
				coords[i][0] = model.m12;
				normals[i][1] = model.m15;
				coords[i][2] = model.m9;
				colors[i] = model.getAxisScales(-1378587473);
			}
			m.setZeroInPlace(916080912);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ac(" + ')');
		}
	}

	Mat4 getSharedBase(int i, byte salt) {
		try {
			if (fallbackStale) {
				if (salt == 0) throw new IllegalStateException();
				Mat4.copyStatic(baseModel, getModelOrCreate(this, i, (byte) -32), 773976120);
				Mat4.multiplyStatic(fallbackModel, buildFallback((byte) 108), (byte) 71);
				fallbackStale = false;
			}

			return baseModel;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.al(" + ')');
		}
	}

	Mat4 getModelEntry(int i, int salt) {
		try {
			return models[i];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ax(" + ')');
		}
	}

	// Shade from three noise octaves, clamped to 10..60.
	static final int computeShade(int x, int z, int seed) {
		try {
			// Octave sample offsets differ so the three noise calls are decorrelated; deviations
			// from 128 are weighted 1, 1/2, 1/4 and the sum scaled by 0.3. If every call returned
			// 128, shade is 35; if every call returned 255, 127 + 63 + 31 = 221, times 0.3 is 66,
			// plus 35 gives 101, clamped to 60.
			int shade = 35 + (int) (((CacheIndex.noise(x + 45365, z + 91923, 4, -890557768) - 128) + (CacheIndex.noise(x + 10294, z + 37821, 2, -890557768) - 128 >> 1) + (CacheIndex.noise(x, z, 1, -890557768) - 128 >> 2)) * 0.3);
			if (shade < 10) {
				if (seed >= 1020080750) throw new IllegalStateException();
				shade = 10;
			} else if (shade > 60) {
				if (seed >= 1020080750) throw new IllegalStateException();
				shade = 60;
			}
			return shade;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.au(" + ')');
		}
	}

	void resetBase(Mat4 m) {
		Mat4.copyStatic(baseModel, m, 1928188050);
		fallbackStale = true;
		sharedStale = true;
	}

	void initCoordArrays() {
		colors = new float[models.length][3];
		coords = new float[models.length][3];
		normals = new float[models.length][3];
		Mat4 m = Mat4.obtain();
		for (int i = 0; i < models.length; i++) {
			Mat4 model = fetchModel(this, i, 1826925629);
			Mat4.copyStatic(m, model, 324098263);
			Mat4.invertStatic(m, -962389735);
			colors[i] = m.toEulerAnglesXyz((byte) -83);
			coords[i][0] = model.m12;
			coords[i][1] = model.m13;
			coords[i][2] = model.m14;
			normals[i] = model.getAxisScales(-1378587473);
		}
		m.release(1311560427);
	}

	void rebuildArrays() {
		colors = new float[models.length][3];
		coords = new float[models.length][3];
		normals = new float[models.length][3];
		Mat4 m = Mat4.obtain();
		for (int i = 0; i < models.length; i++) {
			Mat4 model = fetchModel(this, i, 1826925629);
			Mat4.copyStatic(m, model, 1993053347);
			Mat4.invertStatic(m, -962389735);
			colors[i] = m.toEulerAnglesXyz((byte) 3);
			coords[i][0] = model.m12;
			coords[i][1] = model.m13;
			coords[i][2] = model.m14;
			normals[i] = model.getAxisScales(-1378587473);
		}
		m.release(783402045);
	}

	void refreshArrays() {
		colors = new float[models.length][3];
		coords = new float[models.length][3];
		normals = new float[models.length][3];
		Mat4 m = Mat4.obtain();
		for (int i = 0; i < models.length; i++) {
			Mat4 model = fetchModel(this, i, 1826925629);
			Mat4.copyStatic(m, model, 538085950);
			Mat4.invertStatic(m, -962389735);
			colors[i] = m.toEulerAnglesXyz((byte) -123);
			coords[i][0] = model.m12;
			coords[i][1] = model.m13;
			coords[i][2] = model.m14;
			normals[i] = model.getAxisScales(-1378587473);
		}
		m.release(2035337992);
	}

	void resetArrays() {
		colors = new float[models.length][3];
		coords = new float[models.length][3];
		normals = new float[models.length][3];
		Mat4 m = Mat4.obtain();
		for (int i = 0; i < models.length; i++) {
			Mat4 model = fetchModel(this, i, 1826925629);
			Mat4.copyStatic(m, model, -209820680);
			Mat4.invertStatic(m, -962389735);
			colors[i] = m.toEulerAnglesXyz((byte) 9);
			coords[i][0] = model.m12;
			coords[i][1] = model.m13;
			coords[i][2] = model.m14;
			normals[i] = model.getAxisScales(-1378587473);
		}
		m.release(-653852125);
	}

	float[] getNormalsAlt(int i) {
		return normals[i];
	}
	
	/**
	 * Tears down the session: networking and loaders, then the caches, then scene, session and
	 * interface state, ending with the current interface cleared.
	 */
	static final void resetClientState(int i) {
		try {
			client.packetWriter.reset((byte) 4);
			RegionLoader.reset(1940738614);
			client.worldLoader.reset(-1766924163);
			client.entityCache.clear();
			client.objectCache.clear((byte) -23);
			client.modelCache.clear(-2039882676);
			// Runs after the three caches are cleared so their dropped entries can be collected.
			System.gc();
			MessageSender.stopMusic(0, 0, 912346757);
			SceneTileLayer.clearSceneCache((byte) 10);
			client.sceneReady = false;
			SessionState.reset((byte) -115);
			Navigator.setState(10, (byte) 4);
			// loadStage 0 together with sceneReady false makes the world count as unloaded.
			client.loadStage = 0;
			client.clearWorld();
			HashUtil3.apply(Interface.current((byte) 23), (short) -7515);
			Interface.current((byte) 35).clear();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.gl(" + ')');
		}
	}

	static void sendModelEvent(int packed, int x, int y, int z, String text, byte salt) {
		try {
			// For packed = 0x00020003, hi16 is 2 and lo16 is 3.
			int hi16 = packed >>> 16;
			int lo16 = packed & 0xffff;
			ActorEntity actor = CacheIndex.widgetCache.get(x, y, -898818616);
			if (actor == null) return;
			// The onOp panel is shown before the content-type and flag checks, so it runs even
			// when no packet is sent afterwards.
			if (actor.onOp != null) {
				if (salt == 2) throw new IllegalStateException();
				ActionPacket packet = new ActionPacket();
				packet.source = actor;
				packet.opValue = lo16 * 584521417;
				packet.indexValue = hi16 * -1734291659;
				packet.opBase = text;
				packet.args = actor.onOp;
				LoginWidget.showPanel(packet, -571781577);
			}
			boolean allowed = true;
			// A positive content type lets runContentTypeAction veto the send.
			if (actor.contentType * -852257533 > 0) {
				if (salt == 2) throw new IllegalStateException();
				allowed = StringSetting.runContentTypeAction(actor, -1598460810);
			}
			if (!allowed) {
				if (salt == 2) return;
				return;
			}
			// lo16 selects a bit in the actor's option flags
			if (((BitUtil2.getFlags(actor, 32768) >> lo16 - 1 & 1) != 0 ? 1 : 0) == 0) {
				if (salt == 2) throw new IllegalStateException();
				return;
			}
			// hi16 of zero sends the short ACTION form; otherwise ACTION_WITH_OPTION also carries
			// hi16 - 1, so hi16 = 2 writes a trailing byte of 1.
			if (hi16 == 0) {
				if (salt == 2) throw new IllegalStateException();
				Packet2 out = PacketBuilder.create(PacketType.ACTION, client.packetWriter.cipher, -1779200100);
				// Field order in both forms: x as an int, y and z as big-endian shorts, then lo16
				// as a byte.
				out.buffer.writeIntBigEndianChecked(x, (byte) 40);
				AbstractBuffer.writeShortStaticBe(out.buffer, y, -1695274619);
				AbstractBuffer.writeShortStaticBe(out.buffer, z, -1883488969);
				out.buffer.writeByte(lo16, 1685616702);
				client.packetWriter.send(out, (byte) 57);
			} else {
				Packet2 out = PacketBuilder.create(PacketType.ACTION_WITH_OPTION, client.packetWriter.cipher, -1779200100);
				out.buffer.writeIntBigEndianChecked(x, (byte) 84);
				AbstractBuffer.writeShortStaticBe(out.buffer, y, -1846572578);
				AbstractBuffer.writeShortStaticBe(out.buffer, z, -1969583726);
				out.buffer.writeByte(lo16, 742503370);
				out.buffer.writeByte(hi16 - 1, 672437700);
				client.packetWriter.send(out, (byte) 40);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.lm(" + ')');
		}
	}

	// Microsoft JVMs report different key codes for punctuation keys
	static void initKeyTable(int i) {
		try {
			// Lowercasing makes the vendor match case-insensitive; both branches store the same
			// twelve target values, only from different source key codes.
			if (SystemInfo.vendor.toLowerCase().indexOf("microsoft") != -1) {
				if (i <= 758548910) throw new IllegalStateException();
				ExtendedOps.keyCodes[186] = 57;
				ExtendedOps.keyCodes[187] = 27;
				ExtendedOps.keyCodes[188] = 71;
				ExtendedOps.keyCodes[189] = 26;
				ExtendedOps.keyCodes[190] = 72;
				ExtendedOps.keyCodes[191] = 73;
				ExtendedOps.keyCodes[192] = 58;
				ExtendedOps.keyCodes[219] = 42;
				ExtendedOps.keyCodes[220] = 74;
				ExtendedOps.keyCodes[221] = 43;
				ExtendedOps.keyCodes[222] = 59;
				ExtendedOps.keyCodes[223] = 28;
			} else {
				ExtendedOps.keyCodes[44] = 71;
				ExtendedOps.keyCodes[45] = 26;
				ExtendedOps.keyCodes[46] = 72;
				ExtendedOps.keyCodes[47] = 73;
				ExtendedOps.keyCodes[59] = 57;
				ExtendedOps.keyCodes[61] = 27;
				ExtendedOps.keyCodes[91] = 42;
				ExtendedOps.keyCodes[92] = 74;
				ExtendedOps.keyCodes[93] = 43;
				ExtendedOps.keyCodes[192] = 28;
				ExtendedOps.keyCodes[222] = 58;
				// Index 520 requires keyCodes to hold at least 521 entries.
				ExtendedOps.keyCodes[520] = 59;
			}
			// These mappings are written for both vendor branches, after the branch-specific
			// punctuation keys.
			ExtendedOps.keyCodes[KeyEvent.VK_ESCAPE] = 13;
			ExtendedOps.keyCodes[KeyEvent.VK_W] = 33;
			ExtendedOps.keyCodes[KeyEvent.VK_R] = 35;
			ExtendedOps.keyCodes[KeyEvent.VK_A] = 48;
			ExtendedOps.keyCodes[KeyEvent.VK_S] = 49;
			ExtendedOps.keyCodes[KeyEvent.VK_D] = 50;
			ExtendedOps.keyCodes[KeyEvent.VK_F] = 51;
			ExtendedOps.keyCodes[KeyEvent.VK_X] = 65;
			ExtendedOps.keyCodes[KeyEvent.VK_C] = 66;
			ExtendedOps.keyCodes[KeyEvent.VK_V] = 67;
			ExtendedOps.keyCodes[KeyEvent.VK_SHIFT] = 81;
			ExtendedOps.keyCodes[KeyEvent.VK_CONTROL] = 82;
			ExtendedOps.keyCodes[KeyEvent.VK_ENTER] = 84;
			ExtendedOps.keyCodes[KeyEvent.VK_BACK_SPACE] = 85;
			ExtendedOps.keyCodes[KeyEvent.VK_LEFT] = 96;
			ExtendedOps.keyCodes[KeyEvent.VK_RIGHT] = 97;
			ExtendedOps.keyCodes[KeyEvent.VK_UP] = 98;
			ExtendedOps.keyCodes[KeyEvent.VK_DOWN] = 99;
			ExtendedOps.keyCodes[KeyEvent.VK_DELETE] = 101;
			ExtendedOps.keyCodes[KeyEvent.VK_HOME] = 102;
			ExtendedOps.keyCodes[KeyEvent.VK_END] = 103;
			ExtendedOps.keyCodes[KeyEvent.VK_PAGE_UP] = 104;
			ExtendedOps.keyCodes[KeyEvent.VK_PAGE_DOWN] = 105;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fc.ac(" + ')');
		}
	}
}
