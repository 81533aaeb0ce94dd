package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * One output of the sound system: every tick it mixes 512 frames from its stream into buffer and
 * writes them, as 16-bit samples, to an audio line of the system's sample rate
 * (Toggle.sampleRate). A channel whose line cannot be opened mixes all the same. bufferLength is
 * stored as value * -881023335, capacity (in frames) as value * 1986068767.
 */
public class SoundChannel {

	static ScheduledExecutorService scheduler;

	int[] buffer;
	int bufferLength;
	int capacity;
	LinkedNode2 stream;
	SourceDataLine line;
	byte[] bytes;
	// Without a line: when the next block is due, in System.nanoTime's time.
	long due;

	/**
	 * Zeroes the mixing buffer.
	 */
	void clearBuffer(byte guard) {
		java.util.Arrays.fill(this.buffer, 0);
	}

	/**
	 * Opens the audio line with room for capacity frames.
	 */
	void allocate(int capacity, int guard) {
		// The buffer holds 512 interleaved frames, so 1024 ints means 2 channels.
		int channels = this.buffer.length / 512;
		// Signed, little-endian 16-bit samples, matching the low byte then high byte written
		// below.
		AudioFormat format = new AudioFormat((float) (Toggle.sampleRate * 1442950333), 16, channels, true, false);
		this.bytes = new byte[this.buffer.length * 2];
		try {
			SourceDataLine opened = AudioSystem.getSourceDataLine(format);
			// The line's buffer in bytes: 2048 frames in stereo is 2048 * 2 * 2 = 8192.
			opened.open(format, capacity * channels * 2);
			opened.start();
			this.line = opened;
		} catch (LineUnavailableException | IllegalArgumentException e) {
			// With no line, the channel keeps mixing by the clock.
			this.line = null;
		}
	}

	/**
	 * The tick: mixes and writes blocks of 512 frames while the line has room for them. Without a
	 * line the blocks are mixed as the clock runs, and dropped; at first and after a stall of more
	 * than 100 ms the clock is taken from now.
	 */
	void stop(short guard) {
		long now = System.nanoTime();
		// 100 ms is 100,000,000 ns. The absolute value also resets a due time far in the future.
		if (this.line == null && Math.abs(now - this.due) > 100000000L) {
			this.due = now;
		}
		// With a line, a block is written only when it fits whole, so write does not block. now is
		// fixed on entry, so missed blocks are caught up in one tick.
		while (this.line != null ? this.line.available() >= this.bytes.length : now - this.due >= 0) {
			// Code synchronizing on this channel cannot change the stream in the middle of a
			// block.
			synchronized (this) {
				java.util.Arrays.fill(this.buffer, 0);
				if (this.stream != null) {
					LinkedNode2.drawFrame(this.stream, this.buffer, 0, 512);
				}
			}
			if (this.line == null) {
				// Nanoseconds per 512-frame block: at 22050 Hz this is 512,000,000,000 / 22050 =
				// 23,219,954, about 23.2 ms.
				this.due += 512000000000L / (Toggle.sampleRate * 1442950333);
				continue;
			}
			for (int i = 0; i < this.buffer.length; ++i) {
				int sample = this.buffer[i];
				// Clamped to the 16-bit range before splitting into bytes.
				if (sample > 32767) {
					sample = 32767;
				} else if (sample < -32768) {
					sample = -32768;
				}
				this.bytes[i * 2] = (byte) sample;
				this.bytes[i * 2 + 1] = (byte) (sample >> 8);
			}
			this.line.write(this.bytes, 0, this.bytes.length);
		}
	}
}
