/*
 * Loads a Sprite lazily from a URL resource. The constructors store either a given UrlResource or
 * one opened through SoundSystem2 from a URL string, or null when that string is malformed. Each
 * resolve method returns the cached sprite once it exists. Until then, a call returns null while
 * hasChanged is false. The first call that sees it true decodes the data with
 * LoginHandler.fromBytes if any came back, and drops the resource either way. After the resource
 * is dropped without data, every later call returns null.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlConfigLoader {
	public static SpawnIndex spawnIndex;
	// The player's friend and ignore lists.
	static FriendsIgnoreManager sharedInstance;
	static final int RESERVED_CODE = 81;
	static final String URL_CONFIG_LOADER = "Authorization";
	UrlResource metaUrlResource;
	Sprite metaSettingsBlock;
	

	UrlConfigLoader(UrlResource resource) {
		this.metaUrlResource = resource;
	}

	Sprite resolveWithFallback(byte guard) {
		try {
			if (null == this.metaSettingsBlock) {
				if (guard <= 11) {
					throw new IllegalStateException();
				}

				// Once hasChanged is true, the resource is set to null below whether or not data
				// came back, so loading is attempted only once.
				if (null != this.metaUrlResource && this.metaUrlResource.hasChanged(1212866473)) {
					if (guard <= 11) {
						throw new IllegalStateException();
					}

					// getDataOrThrow is called twice: once to test for null and once for the bytes
					// that are decoded.
					if (this.metaUrlResource.getDataOrThrow((byte)120) != null) {
						if (guard <= 11) {
							throw new IllegalStateException();
						}

						this.metaSettingsBlock = LoginHandler.fromBytes(this.metaUrlResource.getDataOrThrow((byte)96),
								(byte) 0);
					}

					this.metaUrlResource = null;
				}
			}

			return this.metaSettingsBlock;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ot.ac(" + ')');
		}
	}

	UrlConfigLoader(String url, SoundSystem2 soundSystem) {
		try {
			// A malformed URL leaves metaUrlResource null, so every resolve call on this loader
			// returns null.
			this.metaUrlResource = soundSystem.open(new URL(url), 753305302);
		} catch (MalformedURLException e) {
			this.metaUrlResource = null;
		}
	}

	Sprite resolveDefault() {
		if (null == this.metaSettingsBlock) {
			// Same single-attempt loading as resolveWithFallback, without the guard checks.
			if (null != this.metaUrlResource && this.metaUrlResource.hasChanged(414321961)) {
				if (this.metaUrlResource.getDataOrThrow((byte)23) != null) {
					this.metaSettingsBlock = LoginHandler.fromBytes(this.metaUrlResource.getDataOrThrow((byte)34),
							(byte) 0);
				}

				this.metaUrlResource = null;
			}
		}

		return this.metaSettingsBlock;
	}

	Sprite resolveAlternate() {
		if (null == this.metaSettingsBlock) {
			if (null != this.metaUrlResource && this.metaUrlResource.hasChanged(-583346419)) {
				if (this.metaUrlResource.getDataOrThrow((byte)103) != null) {
					this.metaSettingsBlock = LoginHandler.fromBytes(this.metaUrlResource.getDataOrThrow((byte)55),
							(byte) 0);
				}

				this.metaUrlResource = null;
			}
		}

		return this.metaSettingsBlock;
	}

	Sprite resolveFallbackChain() {
		if (null == this.metaSettingsBlock) {
			if (null != this.metaUrlResource && this.metaUrlResource.hasChanged(314476043)) {
				if (this.metaUrlResource.getDataOrThrow((byte)11) != null) {
					this.metaSettingsBlock = LoginHandler.fromBytes(this.metaUrlResource.getDataOrThrow((byte)90),
							(byte) 0);
				}

				this.metaUrlResource = null;
			}
		}

		return this.metaSettingsBlock;
	}
	static final float RESERVED_FACTOR = 30.0F;
}
