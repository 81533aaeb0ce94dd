package unnamed;

/**
 * The 24 bytes of random.dat that the login sends to tell this machine apart.
 */
public class SeedData {

	/**
	 * Reads them from the store opened at start; a missing store, a failed read or an all-zero file
	 * gives 24 bytes of -1.
	 */
	static byte[] load(byte guard) {
		byte[] seed = new byte[24];
		try {
			CacheStores.randomStore.seek(0L);
			BufferedFile.readFully(CacheStores.randomStore, seed, 0, 24);
			int i = 0;
			// An all-zero file counts as missing and goes to the fallback below.
			while (i < 24 && seed[i] == 0) {
				++i;
			}
			if (i >= 24) {
				throw new java.io.IOException();
			}
		} catch (Exception e) {
			// The whole array is refilled, so a read that failed partway leaves no mix of bytes.
			java.util.Arrays.fill(seed, (byte) -1);
		}
		return seed;
	}
}
