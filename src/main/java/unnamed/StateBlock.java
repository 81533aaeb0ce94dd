package unnamed;

/**
 * Reads a standard MIDI file track by track, in the order its events fall due. Each track keeps
 * its read position (positions, -1 once it has ended) and the tick of its next event
 * (nodeTicks); a track is read from by moving the shared buffer to its position (advance) and
 * saving the position back afterwards (unlink). Tempo changes keep a running offset so that tickAt
 * turns ticks into times. The same block also serves as a seeded value generator: slots with a
 * count, an output, a start value and a cursor.
 */
public class StateBlock {
	// How many data bytes follow each status byte from 0x80 to 0xff.
	static final byte[] DATA_LENGTHS = {2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
			0, 1, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	AbstractBuffer buffer = new AbstractBuffer((byte[]) null);
	int resolution;
	int[] data;
	int[] positions;
	int[] nodeTicks;
	int[] runningStatus;
	int tempo;
	long tempoOffset;
	SoundInstance current;
	long seed;
	int[] outputs;
	int[] counters;
	int[] initialValues;
	HashKey cursor = new HashKey();

	StateBlock() {
	}

	/**
	 * Takes a new file: its header gives the track count and the ticks per quarter note, then each
	 * track's start is found after its header.
	 */
	void setSource(byte[] file) {
		this.buffer.data = file;
		// The track count and the resolution are read in the header's field order; the format
		// field before them is not read.
		this.buffer.position = 10 * -962389735;
		int trackCount = this.buffer.readUnsignedShort(-986513430);
		this.resolution = this.buffer.readUnsignedShort(-986513430);
		// 500000 microseconds per quarter note is the standard default until a tempo event
		// arrives.
		this.tempo = 500000;
		this.data = new int[trackCount];
		for (int track = 0; track < trackCount; ) {
			int chunk = this.buffer.readInt(-223046775);
			int length = this.buffer.readInt(-223046775);
			// Only track chunks take a slot; any other chunk is skipped by its length.
			if (chunk == 0x4d54726b) {
				// The saved start is the track's first delta time, just after the chunk length.
				this.data[track++] = this.buffer.position * 1342780201;
			}
			this.buffer.position += length * -962389735;
		}
		this.tempoOffset = 0L;
		this.positions = new int[trackCount];
		for (int track = 0; track < trackCount; ++track) {
			// data keeps each track's start so seek can restart it; positions is the copy that
			// moves.
			this.positions[track] = this.data[track];
		}
		this.nodeTicks = new int[trackCount];
		this.runningStatus = new int[trackCount];
	}

	boolean hasNext() {
		return this.buffer.data != null;
	}

	void advance(int track) {
		this.buffer.position = this.positions[track] * -962389735;
	}

	void unlink(int track) {
		this.positions[track] = this.buffer.position * 1342780201;
	}

	/**
	 * Ends the track being read: its position is saved by unlink as -1.
	 */
	void markEnd() {
		this.buffer.position = -1 * -962389735;
	}

	/**
	 * Adds the delta time before the track's next event to its tick.
	 */
	void readDelta(int track) {
		// Ticks add up, so nodeTicks holds the absolute tick of the track's next event.
		this.nodeTicks[track] += this.readVariable();
	}

	int readVariable() {
		int value = 0;
		int b;
		do {
			b = this.buffer.readUnsignedByte(619592519);
			// Seven bits per byte, most significant first; a set top bit means another byte
			// follows. Bytes 0x81 0x00 give 128.
			value = value << 7 | b & 127;
		} while ((b & 128) != 0);
		return value;
	}

	/**
	 * Reads the track's next event. A channel message comes back packed (status in bits 0-7, data
	 * in 8-14 and 16-22); 1 is the end of the track, 2 a tempo change, 3 another meta event and 0
	 * a system exclusive one.
	 */
	int nextCommand(int track) {
		int position = this.buffer.position * 1342780201;
		int status;
		// A negative byte has its top bit set and is a new status. Otherwise this track's last
		// status runs on and the byte is already data.
		if (this.buffer.data[position] < 0) {
			status = this.buffer.data[position] & 255;
			this.runningStatus[track] = status;
			this.buffer.position += -962389735;
		} else {
			status = this.runningStatus[track];
		}
		if (status == 240 || status == 247) {
			int length = this.readVariable();
			this.buffer.position += length * -962389735;
			return 0;
		}
		if (status == 255) {
			int type = this.buffer.readUnsignedByte(619592519);
			int length = this.readVariable();
			if (type == 47) {
				this.buffer.position += length * -962389735;
				return 1;
			}
			if (type == 81) {
				int tempo = this.buffer.readUnsignedMediumBe();
				length -= 3;
				// Keeps tickAt continuous at the change: at tick t, offset + t * old equals the
				// new offset + t * new. With t 960, old 500000 and new 250000, the offset grows by
				// 240000000.
				this.tempoOffset += (long) this.nodeTicks[track] * (this.tempo - tempo);
				this.tempo = tempo;
				this.buffer.position += length * -962389735;
				return 2;
			}
			this.buffer.position += length * -962389735;
			return 3;
		}
		// For example, status 0x90 with data 60 and 100 packs to 0x643c90.
		int message = status;
		int length = DATA_LENGTHS[status - 128];
		if (length >= 1) {
			message |= this.buffer.readUnsignedByte(619592519) << 8;
		}
		if (length >= 2) {
			message |= this.buffer.readUnsignedByte(619592519) << 16;
		}
		return message;
	}

	/**
	 * The time of a tick, in microseconds times the resolution.
	 */
	long tickAt(int tick) {
		return this.tempoOffset + (long) tick * this.tempo;
	}

	/**
	 * The track whose next event falls first.
	 */
	int head() {
		int best = 0;
		int bestTick = Integer.MAX_VALUE;
		for (int track = 0; track < this.positions.length; ++track) {
			// Ended tracks (negative position) are skipped and ties go to the lowest track. When
			// every track has ended, 0 comes back.
			if (this.positions[track] >= 0 && this.nodeTicks[track] < bestTick) {
				best = track;
				bestTick = this.nodeTicks[track];
			}
		}
		return best;
	}

	boolean isDone() {
		for (int position : this.positions) {
			if (position >= 0) {
				return false;
			}
		}
		return true;
	}

	static void stop(StateBlock block) {
		// From here on hasNext is false.
		block.buffer.data = null;
		block.data = null;
		block.positions = null;
		block.nodeTicks = null;
		block.runningStatus = null;
	}

	/**
	 * Starts every track over, counting time from time.
	 */
	static void seek(StateBlock block, long time) {
		block.tempoOffset = time;
		for (int track = 0; track < block.positions.length; ++track) {
			// Each track is left just after its first delta, with its tick set to that delta,
			// ready for head.
			block.nodeTicks[track] = 0;
			block.runningStatus[track] = 0;
			block.buffer.position = block.data[track] * -962389735;
			block.readDelta(track);
			block.positions[track] = block.buffer.position * 1342780201;
		}
	}

	int prepare() {
		return this.data.length;
	}

	/**
	 * Gives the generator slots as many as there are outputs, all counts at 0.
	 */
	void initialize() {
		this.counters = new int[this.outputs.length];
		this.positions = new int[this.outputs.length];
	}
}
