package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The frames of one animation group, indexed by file id, each decoded against the skeleton its
 * first two bytes name. Also holds the script archive and two helpers the files call through it.
 */
public class ArchiveStore {

	static ArchiveLoader scriptLoader;

	FrameSet[] frames;

	/**
	 * Every file of the group must be readable, and so must the skeleton they name in the base
	 * archive; frames sharing a skeleton share its InputData.
	 */
	ArchiveStore(ArchiveLoader groupArchive, ArchiveLoader baseArchive, int groupId) {
		int[] fileIds = groupArchive.getFileIds(groupId, (byte) 0);
		int slots = 0;
		for (int id : fileIds) {
			// Sized by the highest file id plus one, so ids {0, 3} give 4 slots and slots 1 and 2
			// stay null.
			slots = Math.max(slots, id + 1);
		}
		this.frames = new FrameSet[slots];
		InputData skeleton = null;
		for (int id : fileIds) {
			byte[] data = ArchiveLoader.readFile(groupArchive, groupId, id, 0);
			// The skeleton id is the first two bytes as an unsigned big-endian short: bytes 0x01
			// 0x02 give 258.
			int skeletonId = (data[0] & 255) << 8 | data[1] & 255;
			// Only the previous file's skeleton is kept, so a skeleton is read again whenever a
			// different one came between.
			if (skeleton == null || skeleton.id != skeletonId) {
				skeleton = new InputData(skeletonId, ArchiveLoader.readFile(baseArchive, skeletonId, 0, 0));
			}
			this.frames[id] = new FrameSet(data, skeleton);
		}
	}

	/**
	 * The time as a cookie expiry date, for example "Thu, 01-Jan-1970 00:00:00 GMT".
	 */
	static String formatExpiry(long time) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
		// The pattern prints GMT as literal text, so the formatter's zone must be GMT to match it.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	static float dot(Vector3 a, Vector3 b, int guard) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
