package unnamed;

/**
 * Static holders: the sound effect archive, the count of loads still pending, the loaded
 * interface components, and the value noise used to shade terrain.
 */
public class CacheIndex {
	static ArchiveLoader soundArchive;
	static int pendingLoads;
	static final WidgetCache widgetCache = new WidgetCache();

	/**
	 * Smooth value noise at (x, y) sampled on a grid of the given scale (a power of two), from 0
	 * to 255.
	 */
	static int noise(int x, int y, int scale, int guard) {
		int gridX = x / scale;
		// With scale a power of two, & (scale - 1) is the remainder for non-negative x. For
		// example, x 37 with scale 8 gives cell 4 and fraction 5.
		int fracX = x & scale - 1;
		int gridY = y / scale;
		int fracY = y & scale - 1;
		int a = smoothNoise(gridX, gridY);
		int b = smoothNoise(gridX + 1, gridY);
		int c = smoothNoise(gridX, gridY + 1);
		int d = smoothNoise(gridX + 1, gridY + 1);
		int top = interpolate(a, b, fracX, scale);
		int bottom = interpolate(c, d, fracX, scale);
		// Blends along x on both rows, then blends the two results along y.
		return interpolate(top, bottom, fracY, scale);
	}

	/**
	 * Cosine blend from a to b, frac out of scale of the way.
	 */
	static int interpolate(int a, int b, int frac, int scale) {
		// The weight runs from 0 at frac 0 to 1 at frac == scale, and is 0.5 halfway.
		double weight = (1.0 - Math.cos(Math.PI * frac / scale)) / 2.0;
		return (int) (a + (b - a) * weight);
	}

	static int smoothNoise(int x, int y) {
		int corners = valueNoise(x - 1, y - 1) + valueNoise(x + 1, y - 1) + valueNoise(x - 1, y + 1) + valueNoise(x + 1, y + 1);
		int sides = valueNoise(x - 1, y) + valueNoise(x + 1, y) + valueNoise(x, y - 1) + valueNoise(x, y + 1);
		// The weights of 1/16 per corner, 1/8 per side and 1/4 for the centre sum to 1, so the
		// result stays within 0 to 255. Each term is divided first, so rounding loses a little.
		return corners / 16 + sides / 8 + valueNoise(x, y) / 4;
	}

	/**
	 * A hash of (x, y) from 0 to 255.
	 */
	static int valueNoise(int x, int y) {
		int n = x + y * 57;
		n = n << 13 ^ n;
		// Clearing the sign bit makes the shift below yield bits 19 to 26 as a value from 0 to
		// 255.
		int hash = n * (n * n * 15731 + 789221) + 1376312589 & Integer.MAX_VALUE;
		return hash >> 19 & 0xff;
	}

	/**
	 * The interface components by interface id, each interface's components by child index. An
	 * id packs the interface in its high 16 bits and the child in its low 16 bits.
	 */
	static class WidgetCache {
		/**
		 * One slot for each possible 16-bit interface id.
		 */
		ActorEntity[][] entries = new ActorEntity[65536][];

		/**
		 * Decodes the interface's components from the interfaces archive (a group per interface,
		 * a file per component) unless they are held; false while the archive or the group has
		 * not arrived.
		 */
		boolean load(int interfaceId, int guard) {
			if (this.contains(interfaceId, guard)) {
				return true;
			}
			ArchiveLoader archive = client.archives[CacheStores.INTERFACES];
			// Null while the archive or its file list has not arrived, which load reports as
			// false.
			int[] files = archive == null || archive.fileIds == null ? null : archive.getFileIds(interfaceId, (byte) 0);
			if (files == null) {
				return false;
			}
			// Slots are indexed by file id.
			ActorEntity[] components = new ActorEntity[archive.getFileCount(interfaceId, (byte) 0)];
			for (int file : files) {
				byte[] data = ArchiveLoader.readFile(archive, interfaceId, file, 0);
				if (data == null) {
					// A missing file abandons the interface without storing anything, so a later
					// call tries again.
					return false;
				}
				components[file] = new ActorEntity();
				components[file].id = (interfaceId << 16 | file) * 1539584029;
				components[file].decode(new AbstractBuffer(data));
				// A layer's children are among the group's components, so its child range is the group.
				components[file].endIndex = (components.length - 1) * -1640299275;
			}
			// Stored only once every component has decoded.
			this.entries[interfaceId] = components;
			return true;
		}

		boolean contains(int interfaceId, int guard) {
			return interfaceId >= 0 && interfaceId < this.entries.length && this.entries[interfaceId] != null;
		}

		/**
		 * The component with the packed id, or null when its interface is not loaded.
		 */
		ActorEntity get(int id, int guard) {
			// Uses >>> so an id with the top bit set still gives a non-negative interface id.
			int interfaceId = id >>> 16;
			int child = id & 0xffff;
			if (!this.contains(interfaceId, guard) || child >= this.entries[interfaceId].length) {
				return null;
			}
			return this.entries[interfaceId][child];
		}

		/**
		 * Child slot of the component with the packed id; -1 gives the component itself.
		 */
		ActorEntity get(int id, int slot, int guard) {
			ActorEntity component = this.get(id, guard);
			if (slot == -1 || component == null) {
				return component;
			}
			if (component.children == null || slot < 0 || slot >= component.children.length) {
				return null;
			}
			return component.children[slot];
		}
	}
}
