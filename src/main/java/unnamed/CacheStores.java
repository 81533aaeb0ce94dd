package unnamed;

import java.io.File;

/**
 * Where the cache lives: the user's home directory, the cache files opened there, and the file
 * holding the persistent locations; and the id of each archive in it.
 */
public class CacheStores {

	static final int ANIMATIONS = 0;
	static final int SKELETONS = 1;
	static final int CONFIG = 2;
	static final int INTERFACES = 3;
	static final int SOUNDS = 4;
	static final int MAPS = 5;
	static final int MUSIC = 6;
	static final int MODELS = 7;
	static final int SPRITES = 8;
	static final int TEXTURES = 9;
	static final int SCRIPTS = 12;
	static final int FONT_METRICS = 13;
	static final int SAMPLES = 14;
	static final int PATCHES = 15;
	static final int KEYFRAMES = 22;

	static String userHome;
	static File cacheFile;
	static BufferedFile randomStore;
	static BufferedFile mainDataStore;
	static BufferedFile mainIndexStore;
}
