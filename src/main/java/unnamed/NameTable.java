/*
 * Keeps a table of login and display preferences and turns it into bytes and back. The preferences
 * are the remember-username and auto-login flags, chat mode, a remembered name, brightness, zoom,
 * volumes, screen mode, mute, a tutorial flag and up to ten named integer settings. The buffer
 * constructor reads a version byte and then only the fields that version carries, while
 * toBufferWithFlags writes version 12 in the same order. loadPreferences and savePreferences move
 * those bytes through FileStore. Most setters end with ProjectionMath.markChanged, several volume
 * paths post RuneLite VolumeChanged events, and the class also hosts static helpers for ground
 * items, quaternion pooling and sector rounding.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.Preferences;
import net.runelite.api.events.VolumeChanged;

public class NameTable implements Settings, Preferences {
	static final int SCHEMA_VERSION = 21;
	/**
	 * Capacity of the settings map: putSetting and its variants evict the oldest entry before an
	 * eleventh distinct key goes in, so a full map stays at ten.
	 */
	static final int MAX_SETTINGS = 10;
	static final int DEFAULT_SIZE = 0x140;
	static final int LOWER_BOUND = 67;
	static final int UPPER_BOUND = 70;
	static final String SESSION_TOKENS_PATH = "game-session/v1/tokens";

	boolean rememberUsernameEnabled;
	boolean autoLoginEnabled;
	int chatMode;
	/**
	 * Keys are hashSettingKey hashes of case-folded names and values are Integers. LinkedHashMap
	 * insertion order decides both which entry is evicted first and the order the entries are
	 * written to a buffer. Putting an existing key again changes its value but not its position.
	 */
	final Map settings = new LinkedHashMap();
	String rememberedUsername;
	boolean hideUsername;
	/**
	 * Kept as a double, but a buffer stores only whole hundredths, truncated: 0.655 is written as
	 * 65 and read back as 0.65.
	 */
	double brightness;
	/**
	 * Held in scaled form: setters multiply by -1204934487 and getZoomLevelValue multiplies by
	 * 833420185. Read and write it through those methods rather than the raw field.
	 */
	int zoomLevel;
	int soundEffectVolume;
	int areaSoundEffectVolume;
	int screenMode;
	boolean muted;
	int ambientVolume;
	int musicVolume;
	boolean tutorialDone;

	boolean isHideUsername() {
		return hideUsername;
	}

	public boolean isMuted() {
		return muted;
	}

	/**
	 * Returns musicVolume through the -586958743 multiplier used for every music read in this
	 * class; flags is not read.
	 */
	int getMusicVolumeField( byte flags) {
		try {
			return musicVolume * -586958743;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bv(" + ')');
		}
	}

	void setZoomLevelField( int value) {
		zoomLevel = value * -1204934487;
		ProjectionMath.markChanged(-2010139000);
	}

	boolean isRememberUsernameEnabled(int guard) {
		try {
			return rememberUsernameEnabled;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ao(" + ')');
		}
	}

	/**
	 * Static form of hashSettingKey's formula. It lower-cases with the default locale and folds
	 * each char as hash*31 + c, so it yields the keys the settings map uses. For "ab": 97, then
	 * 31*97 + 98 = 3105; "AB" gives the same. An empty string gives 0, and long strings wrap on
	 * int overflow.
	 */
	public static int hashName(final NameTable table, final String s) {
		if ( table == null ) {
			table.isHideUsernameValue();
		}
		final CharSequence lowerCaseName = s.toLowerCase();
		int hash = 0;
		for (int i = 0, len = lowerCaseName.length(); i < len; i++) {
			hash = (hash << 5) - hash + (int) lowerCaseName.charAt(i);
		}
		return hash;
	}

	void setRememberUsernameField(boolean value,byte guard) {
		try {
			rememberUsernameEnabled = value;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ad(" + ')');
		}
	}

	boolean isHideUsernameField( int guard) {
		try {
			return hideUsername;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ay(" + ')');
		}
	}

	void setHideUsernameChecked( boolean value, int guard) {
		try {
			hideUsername = value;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.al(" + ')');
		}
	}

	public static double getBrightnessOf(final NameTable table) {
		if ( table == null ) {
			table.getZoomLevel();
		}
		return table.brightness;
	}

	public int getScreenMode() {
		return screenMode * -1880517153;
	}

	boolean isAutoLoginFlag( int guard) {
		try {
			return autoLoginEnabled;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.as(" + ')');
		}
	}

	void setAutoLoginFlag( boolean autoLogin, int guard) {
		try {
			autoLoginEnabled = autoLogin;
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.aw(" + ')');
		}
	}

	@Override
	public void setAreaSoundEffectVolume(int i) {
		// Preferences-interface setter. Unlike setAreaVolumeValue, it neither calls markChanged
		// nor posts a VolumeChanged event.
		areaSoundEffectVolume = i * -482096407;
	}

	public void notifySoundEffectsChanged(int i) {
		// Posts an EFFECTS VolumeChanged event through the RuneLite client callbacks; the argument
		// is ignored, and ClientHolder.client must already be set.
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.EFFECTS));
	}

	void setAreaVolumeValue( int value) {
		areaSoundEffectVolume = -482096407 * value;
		ProjectionMath.markChanged(-2010139000);
	}

	boolean isMutedField( int guard) {
		try {
			return muted;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.av(" + ')');
		}
	}

	void setMutedChecked( boolean muted2, int guard) {
		try {
			muted = muted2;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ai(" + ')');
		}
	}

	public static int getScreenModeOf(final NameTable table) {
		if ( table == null ) {
			table.getZoomLevelValue();
		}
		return -1880517153 * table.screenMode;
	}

	public static void setMusicVolumeStatic(final NameTable table, final int i) {
		if ( table == null ) {
			table.isTutorialDone();
		}
		// After storing the scaled value, it calls NameEntry.applyRememberedName and then
		// markChanged, the same order the other music-volume setters use.
		table.musicVolume = i * 891639769;
		NameEntry.applyRememberedName((byte)- 23);
		ProjectionMath.markChanged(-2010139000);
	}

	public boolean isAutoLoginEnabled() {
		return autoLoginEnabled;
	}

	boolean containsSetting( String settingName) {
		// Presence test. It is needed because getSettingValue returns 0 both for a missing key and
		// for a stored 0.
		int key = hashSettingKey(settingName, -1721050420);
		return settings.containsKey(key);
	}

	public static void setAreaVolumeStatic(final NameTable table, final int volume, int source) {
		if ( table == null ) {
			table.setMusicVolumeRaw(volume, volume);
		}
		try {
			table.areaSoundEffectVolume = -482096407 * volume;
			// Unlike the instance area setters, this one also posts an AREA VolumeChanged event
			// before marking the change; source is not read.
			table.notifyAreaVolumeChanged(-1);
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.at(" + ')');
		}
	}

	double getBrightnessField( int guard) {
		try {
			return brightness;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.aq(" + ')');
		}
	}

	void setBrightnessField( double value) {
		try {
			brightness = value;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.aa(" + ')');
		}
	}

	/**
	 * Returns 0 for an absent name, so a missing setting cannot be told apart from one stored as
	 * 0; use hasSetting to tell them apart.
	 */
	public static int getSettingInt( final NameTable table, final String name) {
		if ( table == null ) {
			return table.getChatModeValue();
		}
		final int o = table.hashSettingKey(name, -1677400241);
		if (!table.settings.containsKey(o)) {
			return 0;
		} else {
			return (Integer)table.settings.get(o);
		}
	}

	public static boolean isTutorialDoneOf(final NameTable table, int i) {
		if ( table == null ) {
			return table.isTutorialDoneChecked(i);
		}
		try {
			return table.tutorialDone;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bu(" + ')');
		}
	}

	int getZoomLevelField( int guard) {
		try {
			return zoomLevel * 833420185;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.az(" + ')');
		}
	}

	void setZoomLevelChecked( int zoomLevel, int guard) {
		try {
			this.zoomLevel = zoomLevel * -1204934487;
			// Posts a MUSIC VolumeChanged event between storing the zoom and calling markChanged.
			notifyMusicVolumeChanged(-1);
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ar(" + ')');
		}
	}

	@Override
	public int getValue(int guard) {
		try {
			return 278811895 * soundEffectVolume;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrapException(ex, "dk.an(" + ')');
		}
	}

	void setBrightnessValue( double value) {
		brightness = value;
		ProjectionMath.markChanged(-2010139000);
	}

	@Override
	public int getScale(byte guard) {
		try {
			return areaSoundEffectVolume * 595045721;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ak(" + ')');
		}
	}

	@Override
	public int getSoundEffectVolume() {
		return soundEffectVolume * 278811895;
	}

	boolean containsSettingKey( String settingKey) {
		int key = hashSettingKey(settingKey, -1666740597);
		return settings.containsKey(key);
	}

	void setRememberedUsernameRaw( String rememberedUsername,byte guard) {
		try {
			this.rememberedUsername = rememberedUsername;
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ap(" + ')');
		}
	}

	boolean isRememberUsernameField() {
		return rememberUsernameEnabled;
	}

	/**
	 * Returns chat mode unscaled. It overloads read(byte), which returns the remembered username,
	 * so the argument type alone picks which field comes back.
	 */
	int read(int guard) {
		try {
			return chatMode * -1678757039;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bk(" + ')');
		}
	}

	/**
	 * Stores chat mode scaled by -590285391; read(int), getChatMode and getChatModeValue return
	 * it.
	 */
	void write(int value, int guard) {
		try {
			chatMode = value * -590285391;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bd(" + ')');
		}
	}

	/**
	 * A non-negative guard makes this a bounded put: once the map holds MAX_SETTINGS entries,
	 * nothing is added or updated, even for a key already present. A negative guard behaves like
	 * putSetting, evicting the oldest entry only when the map is full and the key is new.
	 */
	void putSettingLimited(String name, int value, byte guard) {
		try {
			int hashKey = hashSettingKey(name, -2099988157);
			if (settings.size() < MAX_SETTINGS || guard < 0) {
				if (guard < 0 && settings.size() >= MAX_SETTINGS && !settings.containsKey(hashKey)) {
					Iterator i = settings.entrySet().iterator();
					i.next();
					i.remove();
				}
				settings.put(hashKey, value);
				ProjectionMath.markChanged(-2010139000);
			}
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bt(" + ')');
		}
	}

	boolean hasSettingKey(String key, int guard) {
		try {
			int hashKey = hashSettingKey(key, -1863084527);
			return settings.containsKey(hashKey);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bq(" + ')');
		}
	}

	public void resetChatMode() {
		// Stores the value write(2) would store. The no-argument constructor calls this last, so
		// its chat mode ends here rather than at write(1)'s value.
		chatMode = -590285391 * 2;
	}

	public static void setArchiveLoader(ArchiveLoader source, int guard) {
		try {
			// Replaces the shared static CharFilter.source, which affects every reader of that
			// field.
			CharFilter.source = source;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ac(" + ')');
		}
	}

	/**
	 * Writes the version-12 field sequence that the buffer constructor reads, using its own
	 * multipliers for the scaled fields and without the guard checks of toBufferWithFlags.
	 */
	AbstractBuffer toBuffer() {
		AbstractBuffer buffer = new AbstractBuffer(419, true);
		buffer.writeByte(12, 1400456705);
		buffer.writeByte(rememberUsernameEnabled ? 1 : 0, 1483828140);
		buffer.writeByte(autoLoginEnabled ? 1 : 0, 1721403027);
		buffer.writeByte(chatMode * -1046310348, 1868526041);
		buffer.writeByte(settings.size(), 1960811652);
		Iterator iterator = settings.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			buffer.writeIntBigEndianChecked((Integer)entry.getKey(), (byte)1);
			buffer.writeIntBigEndianChecked((Integer)entry.getValue(), (byte)-112);
		}

		buffer.putCString(rememberedUsername != null ? rememberedUsername : "", 1295660043);
		buffer.writeBoolean(hideUsername, 200937032);
		buffer.writeByte((int)(brightness * 100.0D), 1932023200);
		buffer.writeByte(zoomLevel * 1383683668, 1774859469);
		buffer.writeByte(soundEffectVolume * 1443561934, 1767186311);
		buffer.writeByte(areaSoundEffectVolume * -1303970939, 1253409167);
		buffer.writeByte(screenMode * -1880517153, 1107170910);
		buffer.writeByte(muted ? 1 : 0, 551259387);
		buffer.writeIntBigEndianChecked(ambientVolume * 829114377, (byte) 8);
		buffer.writeByte(musicVolume * 1066497361, 1627615971);
		buffer.writeByte(tutorialDone ? 1 : 0, 2071161433);
		return buffer;
	}

	public AbstractBuffer toBufferDefault() {
		// Passes the one guard value toBufferWithFlags accepts, so its flag checks never throw
		// from here.
		return this.toBufferWithFlags(1301756667);
	}

	/**
	 * Starts from a default table, so any failure below, whether in opening, reading or parsing,
	 * still returns a usable object.
	 */
	static NameTable loadPreferences() {
		FileAccess fStream = null;
		NameTable preferences = new NameTable();

		try {
			fStream = FileStore.open("", GameContext.current.storeKey, false, 1688976082);
			// The array is sized from the store's reported length before any read, so an empty
			// file gives a zero-length buffer for the constructor.
			byte[] prefEncoded = new byte[(int) fStream.getLength(-1578168215)];

			int read;
			// readChunk may return fewer bytes than asked for, so the loop advances by what was
			// read until the array is full. A -1 means the data ended early and abandons the
			// parse.
			for(int offset = 0; offset < prefEncoded.length; offset += read) {
				read = fStream.readChunk(prefEncoded, offset, prefEncoded.length - offset, -1628845992);
				if(read == -1) {
					throw new IOException();
				}
			}

			// Parsing starts only once every byte is in memory. An exception thrown by the
			// constructor is caught by the same handler as an I/O error.
			preferences = new NameTable(new AbstractBuffer(prefEncoded));
		} catch (Exception e) {
			// a missing or unreadable file keeps the defaults
		}

		try {
			// Closing runs whether or not reading succeeded. It has its own catch, so a close
			// failure cannot replace the result.
			if(null != fStream) {
				FileAccess.closeQuietly(fStream, 163607183);
			}
		} catch (Exception e) {
		}

		return preferences;
	}

	/**
	 * Saving is best effort: open, write and close failures are all swallowed and leave no trace.
	 * Only the bytes up to the buffer's position are written, taken from Constants.settings.
	 */
	static void savePreferences() {
		FileAccess dataStream = null;

		try {
			dataStream = FileStore.open("", GameContext.current.storeKey, true, 1828513821);
			// The static Constants.settings table is serialized, not a table passed in. It uses
			// the guard that lets toBufferWithFlags write set flags and settings.
			AbstractBuffer e = Constants.settings.toBufferWithFlags(1301756667);
			dataStream.write(e.data, 0, 1342780201 * e.position, (byte) 7);
		} catch (Exception ex) {
		}

		try {
			if(dataStream != null) {
				// Runs even after a failed write, so an opened stream is released.
				dataStream.close(true, (byte) -11);
			}
		} catch (Exception ex) {
		}

	}

	void setUnused(final boolean b) {
	}
	void setUnusedAlt(final boolean b) {
	}

	boolean isRememberUsernameEnabledChecked() {
		return rememberUsernameEnabled;
	}

	/**
	 * Another encoder with the version-12 field order and no guard checks; its multipliers are its
	 * own.
	 */
	AbstractBuffer toBufferV2() {
		int i = 419;
		AbstractBuffer buffer = new AbstractBuffer(i, true);
		buffer.writeByte(12, 891041296);
		buffer.writeByte(rememberUsernameEnabled ? 1 : 0, 1764130802);
		buffer.writeByte(autoLoginEnabled ? 1 : 0, 1230389157);
		buffer.writeByte(chatMode * -1678757039, 2075482528);
		buffer.writeByte(settings.size(), 811972259);
		Iterator iterator = settings.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			buffer.writeIntBigEndianChecked((Integer)entry.getKey(), (byte) -13);
			buffer.writeIntBigEndianChecked((Integer)entry.getValue(), (byte) -74);
		}

		buffer.putCString(rememberedUsername != null ? rememberedUsername : "", 1133139861);
		buffer.writeBoolean(hideUsername, 200937032);
		buffer.writeByte((int)(brightness * 100.0D), 1521620008);
		buffer.writeByte(zoomLevel * 833420185, 1168547049);
		buffer.writeByte(soundEffectVolume * 278811895, 542809035);
		buffer.writeByte(areaSoundEffectVolume * -30969391, 1206258812);
		buffer.writeByte(screenMode * -1880517153, 916765913);
		buffer.writeByte(muted ? 1 : 0, 2100033445);
		buffer.writeIntBigEndianChecked(ambientVolume * -1858915094, (byte) 2);
		buffer.writeByte(musicVolume * -895865895, 770137816);
		buffer.writeByte(tutorialDone ? 1 : 0, 1904188579);
		return buffer;
	}

	void setRememberedUsernameValue( String s) {
		rememberedUsername = s;
		ProjectionMath.markChanged(-2010139000);
	}

	boolean isRememberUsernameAlt() {
		return rememberUsernameEnabled;
	}

	/**
	 * Stores the screen mode scaled by -1627363809; source is not read.
	 */
	public static void setScreenModeStatic( NameTable table, int screenMode1, int source) {
		if ( table == null ) {
			table.setAreaSoundEffectRaw(screenMode1, screenMode1);
		}
		try {
			table.screenMode = screenMode1 * -1627363809;
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bm(" + ')');
		}
	}

	boolean isHideUsernameAlt() {
		return hideUsername;
	}

	boolean isMutedAlt() {
		return muted;
	}

	public static void putSettingStatic(final NameTable table, final String name, final int val) {
		if ( table == null ) {
			table.getSettingValue(name);
		}
		final int hashName = table.hashSettingKey(name, -1487185483);
		// Evicts the first entry in insertion order only when the map is already full and the key
		// is new. A table at ten entries stays at ten, and updating an existing key never evicts.
		if (table.settings.size() >= MAX_SETTINGS && !table.settings.containsKey(hashName)) {
			final Iterator iter = table.settings.entrySet().iterator();
			iter.next();
			iter.remove();
		}
		table.settings.put(hashName, val);
		ProjectionMath.markChanged(-2010139000);
	}

	void setRememberUsernameEnabled(boolean value) {
		rememberUsernameEnabled = value;
		ProjectionMath.markChanged(-2010139000);
	}

	/**
	 * Returns musicVolume through the same multiplier as getMusicVolumeField, not the zoomLevel
	 * field.
	 */
	int getZoomLevel() {
		return 0 | musicVolume * -586958743;
	}

	public static int getSettingStatic( final NameTable table, final String settingName) {
		if ( table == null ) {
			table.toBufferV2();
		}
		final int o = table.hashSettingKey(settingName, -1970304397);
		if (!table.settings.containsKey(o)) {
			return 0;
		} else {
			return (Integer)table.settings.get(o);
		}
	}

	boolean isHideUsernameValue() {
		return hideUsername;
	}

	/**
	 * Builds the default preferences. Setting the volume fields posts MUSIC, EFFECTS and AREA
	 * VolumeChanged events, so ClientHolder.client must exist before any NameTable is built,
	 * including inside loadPreferences.
	 */
	NameTable() {
		hideUsername = false;
		muted = false;
		brightness = 0.8D;
		zoomLevel = 1592142807;
		notifyMusicVolumeChanged(-1);
		soundEffectVolume = 435926713;
		notifySoundEffectsChanged(-1);
		areaSoundEffectVolume = -1096701545;
		notifyAreaVolumeChanged(-1);
		screenMode = 1627363809;
		rememberedUsername = null;
		chatMode = -590285391;
		musicVolume = 816157745;
		tutorialDone = false;
		setTutorialDone(this, true, -1423116701);
		resetChatMode();
	}

	public static void toggleMutedWithFlag( NameTable table,int value) {
		if ( table == null ) {
			table.toggleMutedOnFlag(value);
			return;
		}
		try {
			// Unmuting always goes ahead. Muting happens only when value is -137500457; otherwise
			// the call returns unchanged. For example, muted=false with value 0 stays unmuted, and
			// muted=true with any value becomes unmuted.
			if (!table.muted && value != -137500457) {
				return;
			}
			table.setMutedChecked(!table.muted, -1967425638);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ab(" + ')');
		}
	}

	void setHideUsernameValue( boolean hideUsername) {
		this.hideUsername = hideUsername;
		ProjectionMath.markChanged(-2010139000);
	}

	void setHideUsernameField( boolean value) {
		hideUsername = value;
		ProjectionMath.markChanged(-2010139000);
	}

	void setRememberUsernameFlag(boolean value) {
		rememberUsernameEnabled = value;
		ProjectionMath.markChanged(-2010139000);
	}

	void setAutoLoginValue( boolean val) {
		autoLoginEnabled = val;
		ProjectionMath.markChanged(-2010139000);
	}

	void setMutedValue( boolean val) {
		muted = val;
		ProjectionMath.markChanged(-2010139000);
	}

	void toggleMuted() {
		// Flips unconditionally through setMutedChecked, so markChanged runs on every call.
		setMutedChecked(!muted, -1589790592);
	}

	public boolean isRememberUsername() {
		return rememberUsernameEnabled;
	}

	public static double getBrightnessStatic(final NameTable table) {
		return table.brightness;
	}

	public static int getScreenModeByte( NameTable buf, byte guard)
	{
		if ( buf == null ) {
			buf.getAmbientVolumeRaw(guard);
		}
		try {
			return buf.screenMode * -1880517153;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.aj(" + ')');
		}
	}

	public static void setChatModeStatic(final NameTable table, final int i) {
		if ( table == null ) {
			table.isHideUsernameAlt();
		}
		// Stores the chat mode scaled like write() does, and marks the change.
		table.chatMode = i * -590285391;
		ProjectionMath.markChanged(-2010139000);
	}

	boolean isAutoLoginEnabledAlt() {
		return autoLoginEnabled;
	}

	boolean isRememberUsernameGuard() {
		return rememberUsernameEnabled;
	}

	@Override
	public void setRememberedUsername(String rememberedUsername) {
		this.rememberedUsername = rememberedUsername;
	}

	void setTutorialDoneChecked( boolean tutorialDone, int guard) {
		try {
			this.tutorialDone = tutorialDone;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bl(" + ')');
		}
	}


	@Override
	public int getAreaSoundEffectVolumeValue() {
		return 595045721 * areaSoundEffectVolume;
	}

	public static void putSettingOrEvict(final NameTable table, final String nomen, final int value) {
		if ( table == null ) {
			table.toBufferDefault();
		}
		final int hashed = table.hashSettingKey(nomen, -1434111719);
		// Same evict-then-put rule as putSetting: only a new key on a full map drops the oldest
		// entry.
		if (table.settings.size() >= MAX_SETTINGS && !table.settings.containsKey(hashed)) {
			final Iterator iter = table.settings.entrySet().iterator();
			iter.next();
			iter.remove();
		}
		table.settings.put(hashed, value);
		ProjectionMath.markChanged(-2010139000);
	}

	void setSoundEffectValue(int value) {
		soundEffectVolume = value * -1822774073;
		ProjectionMath.markChanged(-2010139000);
	}

	void setAmbientVolumeValue( int value) {
		ambientVolume = value * 397854265;
		ProjectionMath.markChanged(-2010139000);
	}

	public double getBrightness() {
		return brightness;
	}

	/**
	 * Lower-cases with the default locale and folds each char as hash*31 + c, wrapping on
	 * overflow; "ab" gives 3105. guard must be below -1408145195, or the first character throws
	 * IllegalStateException, which is rethrown through ExceptionWrapper. An empty key skips the
	 * loop and returns 0 whatever the guard, and a null key also ends in the wrapper.
	 */
	int hashSettingKey( String key, int guard) {
		try {
			CharSequence cs = key.toLowerCase();
			int hash = 0;

			for(int index = 0; index < cs.length(); ++index) {
				if(guard >= -1408145195) {
					throw new IllegalStateException();
				}

				char c = cs.charAt(index);
				hash = (hash << 5) - hash + c;
			}

			return hash;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bo(" + ')');
		}
	}

	void setZoomLevelValue(int value) {
		zoomLevel = value * 448926033;
		ProjectionMath.markChanged(-2010139000);
	}

	/**
	 * Writes the version-12 field order, with its own allocation size and multipliers and no guard
	 * checks.
	 */
	AbstractBuffer toBufferLegacy() {

		AbstractBuffer buf = new AbstractBuffer(-256129549, true);
		buf.writeByte(12, 884945172);
		buf.writeByte(rememberUsernameEnabled ? 1 : 0, 1456115670);
		buf.writeByte(autoLoginEnabled ? 1 : 0, 1428515670);
		buf.writeByte(chatMode * -1282892603, 883594451);
		buf.writeByte(settings.size(), 1771356146);
		Iterator entryIt = settings.entrySet().iterator();

		while(entryIt.hasNext()) {
			Map.Entry entry = (Map.Entry)entryIt.next();
			buf.writeIntBigEndianChecked((Integer)entry.getKey(), (byte) 30);
			buf.writeIntBigEndianChecked((Integer)entry.getValue(), (byte) 27);
		}

		buf.putCString(rememberedUsername != null ? rememberedUsername : "", 947564759);
		buf.writeBoolean(hideUsername, 200937032);
		buf.writeByte((int)(brightness * 100.0D), 1405968634);
		buf.writeByte(zoomLevel * 1781304048, 740962260);
		buf.writeByte(soundEffectVolume * 1338619148, 1054143170);
		buf.writeByte(areaSoundEffectVolume * 2107134420, 690686443);
		buf.writeByte(screenMode * 1419397890, 1077791865);
		buf.writeByte(muted ? 1 : 0, 710145318);
		buf.writeIntBigEndianChecked(ambientVolume * 829114377, (byte)  -104);
		buf.writeByte(musicVolume * -586958743, 1323642980);
		buf.writeByte(tutorialDone ? 1 : 0, 1804376954);
		return buf;
	}

	@Override
	public int getSoundEffectVolumeValue() {
		return soundEffectVolume * 278811895;
	}

	public static void setMusicVolumeOf(final NameTable table, final int i, byte guard) {
		if ( table == null ) {
			table.setMusicVolumeFromBuffer(i, guard);
		}
		try {
			table.musicVolume = i * 891639769;
			NameEntry.applyRememberedName((byte) -32);
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bj(" + ')');
		}
	}

	@Override
	public int getSoundEffectVolumeAlt() {
		return 278811895 * soundEffectVolume;
	}

	@Override
	public int getSoundEffectVolumeB() {
		return 278811895 * soundEffectVolume;
	}

	@Override
	public int getSoundEffectVolumeC() {
		return soundEffectVolume * 278811895;
	}

	@Override
	public int getSoundEffectVolumeScaled() {
		return 1015495820 * soundEffectVolume;
	}

	void setSoundEffectField( int value) {
		soundEffectVolume = value * -1822774073;
		ProjectionMath.markChanged(-2010139000);
	}

	void setSoundEffectInner( int songVolume) {
		soundEffectVolume = songVolume * -1822774073;
		ProjectionMath.markChanged(-2010139000);
	}

	void setSoundEffectAlt(int i) {
		soundEffectVolume = i * -1822774073;
		ProjectionMath.markChanged(-2010139000);
	}

	int getAmbientVolume() {
		return ambientVolume * 829114377;
	}

	@Override
	public int getSoundEffectVolumeD() {
		return soundEffectVolume * 278811895;
	}

	void setAreaVolumeField(int value) {
		areaSoundEffectVolume = value * -482096407;
		ProjectionMath.markChanged(-2010139000);
	}

	public int getAmbientVolumeValue() {
		return ambientVolume * 829114377;
	}

	String getRememberedUsernameValue() {
		return rememberedUsername;
	}

	String getRememberedUsernameText() {
		return rememberedUsername;
	}

	void setMusicVolumeValue(int value) {
		musicVolume = value * 891639769;
		NameEntry.applyRememberedName((byte)- 51);
		ProjectionMath.markChanged(-2010139000);
	}

	/**
	 * Creates a ground item from the arguments and appends it to the queue at
	 * scene.groundItems[type][slot][amount], creating that queue on first use. It then calls
	 * ItemPlacer.spawnGroundItems for the same cell. Each timestamp adds the scaled
	 * client.cycleOffset to the caller's value before scaling the sum. Index bounds are not
	 * checked here, so a bad cell surfaces as a wrapped exception.
	 */
	static void addLocation( AuthToken scene, int type, int slot, int amount, int x, int sizeY, int shortCacheCap, int timeout, int console, int requester, boolean rsp, byte hostname) {
		try {
			GroundItem itm = new GroundItem();
			itm.itemId = x * -1103417481;
			int scaledQuantity = sizeY * 189311763;
			// onQuantityChanged receives the new amount before the quantity field is assigned on
			// the next line.
			itm.onQuantityChanged(scaledQuantity * -36448485);
			itm.quantity = scaledQuantity;
			itm.setFlags(shortCacheCap, (byte) 34);
			itm.spawnTime = 1219633751 * (timeout + -1702602613 * client.cycleOffset);
			itm.despawnBase = -1433809367 * (console + client.cycleOffset * -1702602613);
			itm.ownership = -2031342671 * requester;
			itm.privateOwned = rsp;
			if (null == scene.groundItems[type][slot][amount]) {
				scene.groundItems[type][slot][amount] = new EntityQueue();
			}

			scene.groundItems[type][slot][amount].add(itm);
			ItemPlacer.spawnGroundItems(scene, type, slot, amount, 166023597);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.kj(" + ')');
		}
	}

	void setRememberedUsernameText( String s) {
		rememberedUsername = s;
		ProjectionMath.markChanged(-2010139000);
	}

	public int getZoomLevelValue() {
		return 833420185 * this.zoomLevel;
	}

	int getScreenModeValue() {
		return screenMode * -1880517153;
	}

	public void notifyMusicVolumeChanged(int i) {
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.MUSIC));
	}

	int getChatMode() {
		return chatMode * -1678757039;
	}

	/**
	 * Hashes the name, drops the oldest entry only if the map is full and the key is new, then
	 * stores the value and marks the change. The roof, FPS, draw-distance and sample-depth helpers
	 * all write through here.
	 */
	void putSetting(String nomen, int value) {
		int hashed = hashSettingKey(nomen, -1972501449);
		if (settings.size() >= MAX_SETTINGS && !settings.containsKey(hashed)) {
			Iterator iter = settings.entrySet().iterator();
			iter.next();
			iter.remove();
		}
		settings.put(hashed, value);
		ProjectionMath.markChanged(-2010139000);
	}

	void putSettingChecked( String nomen, int value) {
		int hashed = hashSettingKey(nomen, -1947886285);
		if (settings.size() >= MAX_SETTINGS && !settings.containsKey(hashed)) {
			Iterator iter = settings.entrySet().iterator();
			iter.next();
			iter.remove();
		}
		settings.put(hashed, value);
		ProjectionMath.markChanged(-2010139000);
	}

	@Override
	public void setSoundEffectVolume(final int n) {
		// Interface setter that skips markChanged and the EFFECTS event posted by
		// setSoundEffectVolumeOf.
		soundEffectVolume = n * -1822774073;
	}

	boolean hasSetting( String settingName) {
		int key = hashSettingKey(settingName, -1554279856);
		return settings.containsKey(key);
	}

	void setAmbientVolumeField( int value) {
		ambientVolume = value * 397854265;
		ProjectionMath.markChanged(-2010139000);
	}

	public static double getBrightnessOther(final NameTable table) {
		return table.brightness;
	}

	/**
	 * Encoder that matches NameTable(AbstractBuffer) and that savePreferences uses. It writes
	 * version byte 12, then each field in the order the constructor's version checks consume them.
	 * Any guard other than 1301756667 throws IllegalStateException, rethrown through
	 * ExceptionWrapper, as soon as a written flag is true, a setting entry exists or a username is
	 * set. With all of those empty, the guard is never checked.
	 */
	AbstractBuffer toBufferWithFlags(int guard) {
		try {
			
			AbstractBuffer buf = new AbstractBuffer(419, true);
			buf.writeByte(12, 965198761);
			if (rememberUsernameEnabled && guard != 1301756667) {
				throw new IllegalStateException();
			}
			buf.writeByte(rememberUsernameEnabled ? 1 : 0, 1590150145);
			if (autoLoginEnabled && guard != 1301756667) {
				throw new IllegalStateException();
			}
			buf.writeByte(autoLoginEnabled ? 1 : 0, 1637164210);
			buf.writeByte(chatMode * -1678757039, 1186088259);
			// The count is one byte, matching the constructor's readUnsignedByte.
			buf.writeByte(settings.size(), 681293522);

			int value;
			// The loop body writes each key and the for-update writes its value, which keeps the
			// key-then-value pairing the constructor reads back.
			for(Iterator iterator = settings.entrySet().iterator(); iterator.hasNext(); buf.writeIntBigEndianChecked(value, (byte) -6)) {
				if(guard != 1301756667) {
					throw new IllegalStateException();
				}

				Map.Entry entry = (Map.Entry)iterator.next();
				buf.writeIntBigEndianChecked((Integer)entry.getKey(), (byte) -63);
				value = ((Integer)entry.getValue()).intValue();
			}

			if (rememberedUsername != null && guard != 1301756667) {
				throw new IllegalStateException();
			}
			// A null username is encoded as an empty string.
			buf.putCString(rememberedUsername != null ? rememberedUsername : "", 1777059480);
			buf.writeBoolean(hideUsername, 200937032);
			buf.writeByte((int)(brightness * 100.0D), 756077590);
			buf.writeByte(zoomLevel * 833420185, 802740437);
			buf.writeByte(soundEffectVolume * 278811895, 712717933);
			buf.writeByte(areaSoundEffectVolume * 595045721, 1978245848);
			buf.writeByte(screenMode * -1880517153, 1311780924);
			if (muted && guard != 1301756667) {
				throw new IllegalStateException();
			}
			buf.writeByte(muted ? 1 : 0, 1973483436);
			// Ambient volume is the only numeric setting written as a full int rather than a byte,
			// matching the constructor's readInt.
			buf.writeIntBigEndianChecked(ambientVolume * 829114377, (byte) -53);
			buf.writeByte(musicVolume * -586958743, 1358225664);
			if (tutorialDone && guard != 1301756667) {
				throw new IllegalStateException();
			}
			buf.writeByte(tutorialDone ? 1 : 0, 1609697846);
			return buf;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.af(" + ')');
		}
	}

	String read( byte guard) {
		try {
			return rememberedUsername;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.am(" + ')');
		}
	}

	/**
	 * Absent names read as 0, so every setting-backed helper at the end of the class reports 0 or
	 * off until first set.
	 */
	int getSettingValue( String settingName) {
		int key = hashSettingKey(settingName, -2004027441);
		if (!settings.containsKey(key)) {
			return 0;
		} else {
			return 0 + (Integer)settings.get(key);
		}
	}

	/**
	 * Same hash as hashSettingKey without the guard check, so the same name always gives the same
	 * map key.
	 */
	int hashSettingName( String settingName) {
		CharSequence lowerCaseSettingName = settingName.toLowerCase();
		int hashedSettingName = 0;

		for(int i = 0; i < lowerCaseSettingName.length(); ++i) {
			char c = lowerCaseSettingName.charAt(i);
			hashedSettingName = (hashedSettingName << 5) - hashedSettingName + c;
		}

		return hashedSettingName;
	}

	void setMusicVolumeField( int value) {
		musicVolume = value * 891639769;
		NameEntry.applyRememberedName((byte) 23);
		ProjectionMath.markChanged(-2010139000);
	}

	boolean isTutorialDoneAlt() {
		return tutorialDone;
	}

	public static void setSoundEffectVolumeOf(final NameTable table, final int i, byte source) {
		if ( table == null ) {
			table.setScreenModeChecked(i, source);
		}
		try {
			table.soundEffectVolume = i * -1822774073;
			// Posts the EFFECTS event after storing the value and before markChanged; source is
			// not read.
			table.notifySoundEffectsChanged(-1);
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ae(" + ')');
		}
	}

	/**
	 * Decodes a buffer written by the version-12 encoders. Fields are first reset to the same
	 * defaults the no-argument constructor assigns, though resetChatMode is not called, so chat
	 * mode stays at write(1)'s value. A null buffer, null data or a version above 12 keeps those
	 * defaults.
	 */
	NameTable( AbstractBuffer buffer) {
		hideUsername = false;
		muted = false;
		brightness = 0.8D;
		zoomLevel = 1592142807;
		notifyMusicVolumeChanged(-1);
		soundEffectVolume = 435926713;
		notifySoundEffectsChanged(-1);
		areaSoundEffectVolume = -1096701545;
		notifyAreaVolumeChanged(-1);
		screenMode = 1627363809;
		rememberedUsername = null;
		chatMode = -590285391;
		musicVolume = 816157745;
		tutorialDone = false;
		if(null != buffer && buffer.data != null) {
			int version = buffer.readUnsignedByte(2083312525);
			// Versions are cumulative thresholds. Version 7, for example, reads the remember flag,
			// auto-login, the settings, chat mode, the username, hide-username and the
			// brightness/zoom/sound/area block, then stops before screen mode. Version 3 reads
			// settings but not chat mode.
			if(version >= 0 && version <= 12) {

				if(buffer.readUnsignedByte(1098118353) == 1) {
					rememberUsernameEnabled = true;
				}

				if(version > 1) {
					autoLoginEnabled = buffer.readUnsignedByte(1891993785) == 1;
				}

				if(version > 3) {
					chatMode = buffer.readUnsignedByte(1508479634) * -590285391;
				}

				int count;
				if(version > 2) {
					count = buffer.readUnsignedByte(652702475);

					for(int i = 0; i < count; ++i) {
						// Keys in the buffer are already hashed, so they go in as they are,
						// without hashSettingKey and without MAX_SETTINGS eviction.
						int key = buffer.readInt(-321592527);
						int value = buffer.readInt(1633082454);
						settings.put(key, value);
					}
				}

				if(version > 4) {
					rememberedUsername = buffer.readNullableString((byte) -84);
				}

				if(version > 5) {
					hideUsername = buffer.readBoolean(-456678070);
				}

				if(version > 6) {
					// Brightness comes back as hundredths: a byte of 80 becomes 0.8.
					brightness = buffer.readUnsignedByte(1891217886) / 100.0D;
					zoomLevel = buffer.readUnsignedByte(2056899172) * -1204934487;
					notifyMusicVolumeChanged(-1);
					soundEffectVolume = buffer.readUnsignedByte(945089688) * -1822774073;
					notifySoundEffectsChanged(-1);
					areaSoundEffectVolume = buffer.readUnsignedByte(2064765365) * -482096407;
					notifyAreaVolumeChanged(-1);
				}

				if(version > 7) {
					screenMode = buffer.readUnsignedByte(815143492) * -1627363809;
				}

				if(version > 8) {
					muted = buffer.readUnsignedByte(1332991790) == 1;
				}

				if(version > 9) {
					ambientVolume = buffer.readInt(1929181223) * 397854265;
				}

				if(version > 10) {
					musicVolume = buffer.readUnsignedByte(1947462862) * 891639769;
				}

				// The final byte is consumed to keep the read position in step, but tutorialDone
				// is left false.
				if(version > 11) {
					buffer.readUnsignedByte(2044448034);
					tutorialDone = false;
				}

			} else {
				setTutorialDone(this, true, -1968432749);
			}
		} else {
			setTutorialDone(this, true, -1863622109);
		}
	}

	@Override
	public boolean getHideUsername() {
		return hideUsername;
	}

	public static void toggleMutedOnFlagStatic( final NameTable table) {
		final boolean value = !table.muted;
		// Always flips the mute flag, with no condition.
		table.setMutedChecked(value, -1590506680);
	}

	boolean isTutorialDone() {
		return tutorialDone;
	}
	
	void setAreaVolume( int value) {
		areaSoundEffectVolume = value * -482096407;
		ProjectionMath.markChanged(-2010139000);
	}

	boolean hasSettingValue( String key) {
		int hashKey = hashSettingKey(key, -1415303594);
		return settings.containsKey(hashKey);
	}

	@Override
	public String getRememberedUsername() {
		return rememberedUsername;
	}

	/**
	 * A present key returns its stored value whatever defaultValue is. A missing key returns 0
	 * only when defaultValue is 268434259; any other defaultValue throws IllegalStateException
	 * through ExceptionWrapper.
	 */
	int getSettingOrDefault( String key, int defaultValue) {
		try {
			int hashKey = hashSettingKey(key, -1560557268);
			if (!settings.containsKey(hashKey)) {
				if(defaultValue != 268434259) {
					throw new IllegalStateException();
				}

				return 0;
			} else {
				return 0 + (Integer)settings.get(hashKey);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bh(" + ')');
		}
	}

	/**
	 * Hands out a Quaternion from the shared pool while holding its lock. When the scaled count
	 * reads 0, a new object is made. Otherwise the count is decremented in its scaled form, and
	 * the instance in the slot it now names is reset with setIdentity and returned.
	 */
	public static Quaternion acquireQuaternion(int guard) {
		try {
			synchronized(Quaternion.pool) {
				if(0 == Quaternion.poolCount * -1115175541) {
					return new Quaternion();
				} else {
					Quaternion.pool[(Quaternion.poolCount -= -1176782301) * -1115175541].setIdentity(1012329223);
					return Quaternion.pool[Quaternion.poolCount * -1115175541];
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ac(" + ')');
		}
	}

	public static int toSector(int value,byte guard) {
		try {
			// Adds 64, masks to 0..2047 and divides by 128, giving 0..15. Band n covers 64 below
			// n*128 up to 63 above it: 63 maps to 0 and 64 maps to 1. 2000 wraps (2064 & 2047 =
			// 16) to 0, and -65 wraps to 2047, giving 15.
			value += 64;
			return (value & 2047) / 128;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ad(" + ')');
		}
	}

	void setScreenModeChecked(int value, byte guard) {
		try {
			screenMode = value * -1627363809;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ae(" + ')');
		}
	}

	public static void setTutorialDone(NameTable tbl, boolean np, int v) {
		if(tbl == null) {
			tbl.noOpTutorial(np, v);
		}
		try {

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ah(" + ')');
		}
	}

	void setScreenModeRaw(int value,int guard) {
		try {
			screenMode = 397854265 * value;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.au(" + ')');
		}
	}

	/**
	 * Unlike the other music-volume setters, this one skips NameEntry.applyRememberedName.
	 */
	void setMusicVolumeRaw(int value, int guard) {
		try {
			musicVolume = 891639769 * value;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.au(" + ')');
		}
	}

	int getAmbientVolumeRaw( byte guard) {
		try {
			return -1880517153 * ambientVolume;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.aj(" + ')');
		}
	}

	public static int lookup(NameTable tbl, int guard) {
		if(tbl == null) {
			return tbl.getMusicVolumeValueAt(guard);
		}
		try {
			// Returns the ambient volume unscaled, the same as getAmbientVolume.
			return tbl.ambientVolume * 829114377;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ag(" + ')');
		}
	}

	public void setZoomLevelRaw(int zoomLevel) {
		this.zoomLevel = zoomLevel * -1204934487;
	}

	public int getChatModeRaw() {
		return chatMode * -1678757039;
	}

	void setMusicVolumeFromBuffer( int value, byte guard) {
		try {
			musicVolume = value * 891639769;
			NameEntry.applyRememberedName((byte)-32);
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bj(" + ')');
		}
	}

	boolean isTutorialDoneChecked( int guard) {
		try {
			return tutorialDone;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bu(" + ')');
		}
	}

	void toggleMutedOnFlag( int guard) {
		try {
			// Same rule as toggleMutedWithFlag: unmute always, mute only with guard -137500457.
			if (!muted && guard != -137500457) {
				return;
			}
			setMutedChecked(!muted, -1967425638);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ab(" + ')');
		}
	}

	int getChatModeValue() {
		return chatMode * -1678757039;
	}

	int getMusicVolumeValueAt(int guard) {
		try {
			return musicVolume * -586958743;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ag(" + ')');
		}
	}

	@Override
	public int getAreaSoundEffectVolume() {
		return 595045721 * areaSoundEffectVolume;
	}

	void noOpTutorial(boolean np, int guard) {
		try {

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.ah(" + ')');
		}
	}

	public void notifyAreaVolumeChanged(final int i) {
		// Posts an AREA VolumeChanged event; the argument is ignored.
		ClientHolder.client.getCallbacks().post(new VolumeChanged(VolumeChanged.Type.AREA));
	}

	public static void setAmbientVolumeStatic(NameTable table, int value, int source) {
		if(table == null) {
			table.setScreenModeRaw(value, value);
			return;
		}
		try {
			// Stores ambient volume scaled by 397854265, the factor the constructor uses after
			// readInt.
			table.ambientVolume = value * 397854265;
			ProjectionMath.markChanged(-2010139000);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.au(" + ')');
		}
	}

	void setAreaSoundEffectRaw( int i,int guard) {
		try {
			areaSoundEffectVolume = -1627363809 * i;
			ProjectionMath.markChanged(-2010139000);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "dk.bm(" + ')');
		}
	}

	/**
	 * Whether every roof is hidden, rather than only those over the player.
	 */
	boolean isRoofHidden(int guard) {
		return getSettingValue("roofsHidden") != 0;
	}

	void setRoofHidden(boolean hidden, byte guard) {
		// Writes through putSetting, so a first write of this name can evict the oldest setting
		// when ten are already stored.
		putSetting("roofsHidden", hidden ? 1 : 0);
	}

	static void toggleDisplayFps(NameTable table, int guard) {
		// Any non-zero stored value counts as on and becomes 0; 0 or absent becomes 1.
		table.putSetting("displayFps", table.getSettingValue("displayFps") == 0 ? 1 : 0);
	}

	void setFpsEnabled(boolean enabled, int guard) {
		putSetting("displayFps", enabled ? 1 : 0);
	}

	/**
	 * The draw distance in tiles; 0 for the default.
	 */
	int getDrawDistance(byte guard) {
		return getSettingValue("drawDistance");
	}

	static void setDrawDistance(NameTable table, int distance, byte guard) {
		// Stores the distance with no range check, so any int is kept as it is.
		table.putSetting("drawDistance", distance);
	}

	/**
	 * Plays sound effects with 8-bit samples when set, 16-bit ones otherwise.
	 */
	void setSfxBitDepth(boolean eightBit, int guard) {
		putSetting("sfx8bit", eightBit ? 1 : 0);
	}

	/**
	 * Whether sound effects play with 8-bit samples (see setSfxBitDepth).
	 */
	boolean isSfx8Bit(int guard) {
		return getSettingValue("sfx8bit") != 0;
	}

	/**
	 * The value rounded to the nearest int.
	 */
	static int toInt(float value, byte guard) {
		// Ties round toward positive infinity, so 2.5f gives 3 and -2.5f gives -2; NaN gives 0,
		// and out-of-range values clamp to the int bounds.
		return Math.round(value);
	}

	/**
	 * Whether the username typed is the one remembered.
	 */
	boolean accepts(String username, int guard) {
		// Compares ignoring case; a null username, or no remembered name, gives false.
		return rememberedUsername != null && rememberedUsername.equalsIgnoreCase(username);
	}
}
