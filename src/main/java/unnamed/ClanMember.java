/*
 * Holds one clan channel member's name node, world and raw rank byte, and exposes them through
 * ClanChannelMember. getName reads the stored name node and getRank maps the rank byte through the
 * client. The class also carries static helpers that do not touch member state: drawing a sprite
 * marker on a circle that turns with the camera, reading a signed 24-bit value, loading and
 * caching definitions from group 9 of the shared config index, subtracting vectors, dispatching
 * entry comparisons and appending seed bytes to an outgoing buffer.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;

public class ClanMember implements ClanChannelMember {
	public int world;
	public NameNode clanName;
	static final int CLAN_ICON_SIZE = 83;
	public static ArchiveLoader iconLoader;
	public byte flags;
	static Region fontCache;

	static void drawMarker(int centerX, int centerY, int angle, Sprite model, byte flag) {
		try {
			// The angle is scaled by 128 and added to the camera yaw term, then masked to 0..2047,
			// so the marker turns with the camera; with a yaw term of 0, angle 4 gives index 512.
			int index = 128 * angle + client.cameraYaw * 448267915 & 0x7ff;
			int radius = 30;
			int markerX = centerX - (int) (MathUtil.sine(index, (byte) 7) * radius);
			// The marker sits 30 pixels from the center in the direction given by index; the
			// cosine table value is divided by 65536 to bring it back to a unit scale.
			int markerY = centerY + (int) (TrigTable.cosineFixed(index, -1365485541) / 65536.0D * radius);
			// Half of the larger sprite side is subtracted so the sprite's center, not its corner,
			// lands on the marker point.
			int half = Math.max(model.width, model.height) / 2;
			model.drawRotated(markerX - half, markerY - half, model.width, model.height, model.width / 2, model.height / 2, SearchUtil.toRadians(index, -1072350425), 256);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fg.ay(" + ')');
		}
	}

	public byte getRankValue() {
		return flags;
	}

	@Override
	public String getPrevName() {
		return null;
	}

	@Override
	public int getWorld() {
		return world * -1825583613;
	}

	@Override
	public ClanRank getRank() {
		return client.getClanRank(getRankValue());
	}

	public static int readSignedMedium(AbstractBuffer buffer) {
		if (buffer == null) {
			return buffer.readSignedShortCheckAlt2();
		} else {
			buffer.position += 1407798091;
			// The position is moved past the three bytes first, and they are read back relative to
			// it: the byte at -3 is the low byte, -2 the middle and -1 the high.
			int b0 = buffer.data[buffer.position * 1342780201 - 2] & 255;
			int b1 = buffer.data[buffer.position * 1342780201 - 1] & 255;
			int b2 = buffer.data[1342780201 * buffer.position - 3] & 255;
			int value = (b0 << 8) + (b1 << 16) + b2;
			// sign-extend the 24-bit value
			if (value > 8388607) {
				// A raw 16777215 becomes -1 and 8388608 becomes -8388608.
				value -= 16777216;
			}

			return value;
		}
	}

	public static NetworkIo loadDefinition(int id, int param) {
		try {
			// A cached instance is returned as is; otherwise one is built, decoded if the archive
			// has data, post-processed and cached under id.
			NetworkIo cached = (NetworkIo) CacheLookup.getCachedNode(NetworkIo.cache, id);
			if (null != cached) {
				return cached;
			}

			byte[] data = ArchiveLoader.readFile(IndexComparator.sharedConfig, 9, id, 1529383716);
			NetworkIo created = new NetworkIo();
			created.id = id * 1378708835;
			// A missing file still yields a default definition, which is post-processed and
			// cached, so later lookups for that id hit the cache.
			if (null != data) {
				created.decode(new AbstractBuffer(data), (byte) 111);
			}
			created.postDecode(1343536144);
			NetworkIo.cache.put(created, id);
			return created;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fg.ac(" + ')');
		}
	}

	ClanMember() {
	}

	@Override
	public int compareTo(Nameable nameable) {
		return getName().compareTo(nameable.getName());
	}

	@Override
	public String getName() {
		NameNode nameNode = getClanName();
		if (nameNode == null) {
			return null;
		} else {
			String original = nameNode.getOriginal();
			if (original == null) {
				return null;
			} else {
				// Non-breaking spaces in the stored name become plain spaces before the name is
				// returned or compared.
				return original.replace('\u00a0', ' ');
			}
		}
	}

	public NameNode getClanName() {
		return clanName;
	}

	public static void subtractOffsets(Vector3 vec, Vector3 offset) {
		if (vec == null) {
			Vector3.normalize(vec, 0);
		}

		vec.x -= offset.x;
		vec.y -= offset.y;
		vec.z -= offset.z;
	}

	public static int compareEntries(EntryComparator comparator, Object first, Object second) {
		if (comparator == null) {
			return comparator.compare(first, first);
		} else {
			return comparator.compareTyped((PlayerEntry) first, (PlayerEntry) second, (byte) -109);
		}
	}

	static void writeSeedData(AbstractBuffer buffer, int guard) {
		try {
			// The client's seed bytes are used when set, otherwise the bytes from SeedData.load;
			// either way the whole array is appended.
			if (client.seedData != null) {
				if(guard <= 1757810129) {
					throw new IllegalStateException();
				}
				buffer.writeBytes(client.seedData, 0, client.seedData.length, -921917847);
			} else {
				byte[] caches = SeedData.load((byte) 54);
				buffer.writeBytes(caches, 0, caches.length, 1710091504);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fg.ol(" + ')');
		}
	}
}
