package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * One instrument of the music synthesizer: for each of the 128 keys the sample it plays (regions,
 * bound on demand from its sample reference), the tuning in 1/256 semitones (fineTunes, whose sign
 * bit marks a looping sample), the volume (pitchOffsets), the pan from 0 to 128 (flags), the
 * exclusive class (tonePriorities, -1 for none) and the envelopes (tones). baseRate scales every
 * key's volume with the velocity; it is stored as value * -224960877. notes holds the handles bound
 * so far, whose samples the loader thread decodes ahead of need.
 */
public class PatchDef extends LinkedNode {

	final SharedHandle[] regions = new SharedHandle[128];
	final int[] sampleRefs = new int[128];
	final short[] fineTunes = new short[128];
	final byte[] pitchOffsets = new byte[128];
	final byte[] flags = new byte[128];
	final byte[] tonePriorities = new byte[128];
	final ToneDef[] tones = new ToneDef[128];
	final ArrayList<SharedHandle> notes = new ArrayList<>();
	int baseRate;

	/**
	 * Decodes a patch. Keys are described in runs: a run table is a list of run lengths ended by
	 * 0, and a value is read for each run (one more than the table lists, the last run covering
	 * every key left). The exclusive classes and pans take their values from bytes stored right
	 * after their run tables; the envelope sets take theirs from a list of set indices.
	 */
	PatchDef(byte[] data) {
		AbstractBuffer buffer = new AbstractBuffer(data);
		byte[] classRuns = readRuns(buffer);
		// The class value bytes follow the table, one per run plus the last: 3 run lengths mean 4
		// bytes. Their start is kept and they are skipped for now.
		int classValues = buffer.position * 1342780201;
		// position is stored scaled; each -962389735 added moves it on one byte.
		buffer.position += (classRuns.length + 1) * -962389735;
		byte[] panRuns = readRuns(buffer);
		int panValues = buffer.position * 1342780201;
		buffer.position += (panRuns.length + 1) * -962389735;
		byte[] toneRuns = readRuns(buffer);
		// Run 0 uses set 0 and run 1 set 1; a later run names a set already used (counting from 1
		// and skipping the current one) or, with 0, starts the next new set.
		byte[] toneIndices = new byte[toneRuns.length + 1];
		int toneCount = toneIndices.length;
		// With no tone runs there is a single set, which run 0 uses.
		if (toneIndices.length > 1) {
			toneIndices[1] = 1;
			int current = 1;
			toneCount = 2;
			for (int run = 2; run < toneIndices.length; ++run) {
				int index = buffer.readUnsignedByte(619592519);
				if (index == 0) {
					// Byte 0 starts a new set; sets are numbered 2, 3 and so on in order of first
					// use.
					current = toneCount++;
				} else {
					// The current set is skipped in the numbering: with current 2, byte 1 means
					// set 0, byte 2 set 1 and byte 3 set 3.
					if (index <= current) {
						--index;
					}
					current = index;
				}
				toneIndices[run] = (byte) current;
			}
		}

		ToneDef[] sets = new ToneDef[toneCount];
		for (int i = 0; i < sets.length; ++i) {
			ToneDef tone = sets[i] = new ToneDef();
			int points = buffer.readUnsignedByte(619592519);
			if (points > 0) {
				// Two bytes per point: a time or key and a level.
				tone.attackEnvelope = new byte[points * 2];
			}
			points = buffer.readUnsignedByte(619592519);
			if (points > 0) {
				// One extra point: its level is fixed at 64 here, the last point's level stays 0,
				// and only the points in between read a level.
				tone.releaseEnvelope = new byte[points * 2 + 2];
				tone.releaseEnvelope[1] = 64;
			}
		}
		int points = buffer.readUnsignedByte(619592519);
		byte[] volumeCurve = points > 0 ? new byte[points * 2] : null;
		points = buffer.readUnsignedByte(619592519);
		byte[] panCurve = points > 0 ? new byte[points * 2] : null;
		byte[] sampleRuns = readRuns(buffer);

		int sum = 0;
		// These are two delta-coded passes, low part then high part shifted by 8. Sums of 10 and 1
		// give 10 + 256 = 266.
		for (int key = 0; key < 128; ++key) {
			sum += buffer.readUnsignedByte(619592519);
			this.fineTunes[key] = (short) sum;
		}
		sum = 0;
		for (int key = 0; key < 128; ++key) {
			sum += buffer.readUnsignedByte(619592519);
			this.fineTunes[key] = (short) (this.fineTunes[key] + (sum << 8));
		}

		// A sample reference of 0 leaves the key silent; bit 1 of reference - 1 makes it loop.
		int left = 0;
		int run = 0;
		int ref = 0;
		for (int key = 0; key < 128; ++key) {
			if (left == 0) {
				// Once the table runs out, left becomes -1 and never reaches 0 again, so the last
				// run covers every key up to 127.
				left = run < sampleRuns.length ? sampleRuns[run++] : -1;
				ref = buffer.readVarInt((byte) 1);
			}
			// Sets bit 15, the short's sign bit, when bit 1 of ref - 1 is set: ref 3 adds 2 << 14
			// = 32768.
			this.fineTunes[key] = (short) (this.fineTunes[key] + ((ref - 1 & 2) << 14));
			this.sampleRefs[key] = ref;
			--left;
		}

		left = 0;
		run = 0;
		int value = 0;
		for (int key = 0; key < 128; ++key) {
			// Only keys with a sample use up a run; silent keys are passed over without counting.
			if (this.sampleRefs[key] != 0) {
				if (left == 0) {
					left = run < classRuns.length ? classRuns[run++] : -1;
					// The stored byte minus 1, so byte 0 gives -1, meaning no exclusive class.
					value = buffer.data[classValues++] - 1;
				}
				this.tonePriorities[key] = (byte) value;
				--left;
			}
		}

		left = 0;
		run = 0;
		value = 0;
		for (int key = 0; key < 128; ++key) {
			if (this.sampleRefs[key] != 0) {
				if (left == 0) {
					left = run < panRuns.length ? panRuns[run++] : -1;
					// (byte + 16) << 2: byte 0 gives 64 and byte 16 gives 128.
					value = buffer.data[panValues++] + 16 << 2;
				}
				this.flags[key] = (byte) value;
				--left;
			}
		}

		left = 0;
		run = 0;
		ToneDef tone = null;
		for (int key = 0; key < 128; ++key) {
			if (this.sampleRefs[key] != 0) {
				if (left == 0) {
					// The set is taken before run advances, so run 0 uses toneIndices[0], which is
					// set 0.
					tone = sets[toneIndices[run]];
					left = run < toneRuns.length ? toneRuns[run++] : -1;
				}
				this.tones[key] = tone;
				--left;
			}
		}

		left = 0;
		run = 0;
		value = 0;
		for (int key = 0; key < 128; ++key) {
			if (left == 0) {
				left = run < sampleRuns.length ? sampleRuns[run++] : -1;
				// A volume byte is read only for runs whose first key has a positive reference;
				// other runs keep the previous value.
				if (this.sampleRefs[key] > 0) {
					value = buffer.readUnsignedByte(619592519) + 1;
				}
			}
			this.pitchOffsets[key] = (byte) value;
			--left;
		}
		// One more than the byte, so byte 0 gives 1; it is then stored scaled.
		this.baseRate = (buffer.readUnsignedByte(619592519) + 1) * -224960877;

		// Envelope levels, then their times: each time is the previous one plus one plus the byte.
		for (ToneDef set : sets) {
			if (set.attackEnvelope != null) {
				// Odd slots hold levels; the even slots get times later.
				for (int i = 1; i < set.attackEnvelope.length; i += 2) {
					set.attackEnvelope[i] = buffer.readByte();
				}
			}
			if (set.releaseEnvelope != null) {
				for (int i = 3; i < set.releaseEnvelope.length - 2; i += 2) {
					set.releaseEnvelope[i] = buffer.readByte();
				}
			}
		}
		if (volumeCurve != null) {
			for (int i = 1; i < volumeCurve.length; i += 2) {
				volumeCurve[i] = buffer.readByte();
			}
		}
		if (panCurve != null) {
			for (int i = 1; i < panCurve.length; i += 2) {
				panCurve[i] = buffer.readByte();
			}
		}
		// Release times come before attack times; the data fixes this order.
		for (ToneDef set : sets) {
			if (set.releaseEnvelope != null) {
				readTimes(buffer, set.releaseEnvelope, 0);
			}
		}
		for (ToneDef set : sets) {
			if (set.attackEnvelope != null) {
				readTimes(buffer, set.attackEnvelope, 0);
			}
		}
		if (volumeCurve != null) {
			// The curve's first key comes from the data; the envelopes start at time 0.
			readTimes(buffer, volumeCurve, buffer.readUnsignedByte(619592519));
			// Scales volumes by level / 64: level 64 keeps a volume, and 32 halves it.
			applyCurve(this.pitchOffsets, volumeCurve, 0, false);
		}
		if (panCurve != null) {
			readTimes(buffer, panCurve, buffer.readUnsignedByte(619592519));
			// Shift 1 doubles the pan levels, which are added and kept in 0..128.
			applyCurve(this.flags, panCurve, 1, true);
		}

		for (ToneDef set : sets) {
			set.volumeDecay = buffer.readUnsignedByte(619592519) * 1810015733;
		}
		for (ToneDef set : sets) {
			if (set.attackEnvelope != null) {
				set.attackScale = buffer.readUnsignedByte(619592519) * 1511803799;
			}
			if (set.releaseEnvelope != null) {
				set.releaseScale = buffer.readUnsignedByte(619592519) * 280460187;
			}
			// Each of these fields is present only when the field it depends on, read through its
			// multiplier, is above 0.
			if (set.volumeDecay * 1761287773 > 0) {
				set.decayScale = buffer.readUnsignedByte(619592519) * -317778291;
			}
		}
		for (ToneDef set : sets) {
			set.vibratoRate = buffer.readUnsignedByte(619592519) * -300543847;
		}
		for (ToneDef set : sets) {
			if (set.vibratoRate * -1456520279 > 0) {
				set.vibratoDepth = buffer.readUnsignedByte(619592519) * -729482955;
			}
		}
		for (ToneDef set : sets) {
			if (set.vibratoDepth * -1434562275 > 0) {
				set.vibratoDelay = buffer.readUnsignedByte(619592519) * 1212880553;
			}
		}
	}

	/**
	 * A run table: bytes up to the terminating 0, which is skipped.
	 */
	static byte[] readRuns(AbstractBuffer buffer) {
		int start = buffer.position * 1342780201;
		int length = 0;
		// Counts up to the 0 without moving the position, then reads the bytes.
		while (buffer.data[start + length] != 0) {
			++length;
		}
		byte[] runs = new byte[length];
		for (int i = 0; i < length; ++i) {
			runs[i] = buffer.readByte();
		}
		// Skips the terminating 0.
		buffer.position += -962389735;
		return runs;
	}

	static void readTimes(AbstractBuffer buffer, byte[] envelope, int first) {
		int time = first;
		envelope[0] = (byte) time;
		for (int i = 2; i < envelope.length; i += 2) {
			// Each gap is at least 1, so times rise: a first time of 0 with bytes 4 and 0 gives 0,
			// 5, 6.
			time = time + 1 + buffer.readUnsignedByte(619592519);
			envelope[i] = (byte) time;
		}
	}

	/**
	 * Shapes a per-key table by a curve of (key, level) points, levels linear between points.
	 * Volumes are scaled by level / 64; pans are moved by level << shift and kept in 0..128.
	 */
	static void applyCurve(byte[] values, byte[] curve, int shift, boolean additive) {
		int fromKey = curve[0];
		int fromLevel = curve[1] << shift;
		// Keys before the first point take its level.
		for (int key = 0; key < fromKey && key < 128; ++key) {
			values[key] = shape(values[key], fromLevel, additive);
		}
		for (int i = 2; i < curve.length; i += 2) {
			int toKey = curve[i];
			int toLevel = curve[i + 1] << shift;
			int span = toKey - fromKey;
			// Adding span / 2 rounds to nearest: going from level 0 to 64 over 4 keys gives 0, 16,
			// 32, 48.
			int acc = fromLevel * span + span / 2;
			for (int key = fromKey; key < toKey && key < 128; ++key) {
				// floorDiv makes falling curves round the same way as rising ones.
				values[key] = shape(values[key], Math.floorDiv(acc, span), additive);
				acc += toLevel - fromLevel;
			}
			fromKey = toKey;
			fromLevel = toLevel;
		}
		// Keys after the last point take its level; max keeps a negative key from being used as an
		// index.
		for (int key = Math.max(fromKey, 0); key < 128; ++key) {
			values[key] = shape(values[key], fromLevel, additive);
		}
	}

	static byte shape(byte value, int level, boolean additive) {
		if (!additive) {
			// level * value / 64, rounded: level 32 on a volume of 100 gives 50.
			return (byte) (level * value + 32 >> 6);
		}
		// value & 255 reads the byte as unsigned, so a pan of 128, stored as -128, stays 128.
		return (byte) Math.max(0, Math.min(128, level + (value & 255)));
	}

	/**
	 * Binds the samples of the keys in keys (all keys when null) that are not bound yet, through
	 * the sound cache. False while any of them cannot be had yet; a later call binds the rest.
	 */
	boolean bind(SceneContext context, BitSet keys, byte guard) {
		boolean bound = true;
		for (int key = 0; key < 128; ++key) {
			// Keys that are silent or already bound are skipped, so repeated calls only fetch what
			// is still missing.
			if ((keys == null || keys.get(key)) && this.sampleRefs[key] != 0 && this.regions[key] == null) {
				SharedHandle handle = context.handleFor(this.sampleRefs[key]);
				if (handle == null) {
					// Keeps going after a miss, so every key that is available gets bound in this
					// call.
					bound = false;
				} else {
					this.regions[key] = handle;
					this.notes.add(handle);
				}
			}
		}
		return bound;
	}

	/**
	 * Forgets the bound samples, so that they can be collected; a later bind takes them again.
	 */
	void clearPatch(byte guard) {
		// Both are cleared together, so bind sees every key as unbound again.
		java.util.Arrays.fill(this.regions, null);
		this.notes.clear();
	}
}
