package unnamed;

import java.util.Random;

/**
 * One voice of a synthesized sound effect: up to five oscillators sharing a pitch and a volume
 * envelope, optional pitch and volume modulation, an on/off gate, an echo (delayTime ms, delayDecay
 * percent) and a filter. duration and delay are in milliseconds. SampleBuffer.renderSynth renders
 * it into the shared samples array, through the shared per-oscillator arrays below.
 */
public class SynthTrack {

	static final int[] samples = new int[220500];
	static final int[] phases = new int[5];
	static final int[] delays = new int[5];
	static final int[] volumeSteps = new int[5];
	static final int[] pitchSteps = new int[5];
	static final int[] pitchBaseSteps = new int[5];
	static final int[] NOISE = new int[32768];
	static final int[] SINE = new int[32768];

	static {
		// A fixed seed makes the noise table the same on every run, so sounds come out identical.
		Random random = new Random(0L);
		for (int i = 0; i < 32768; ++i) {
			// This gives only -1 or 1.
			NOISE[i] = (random.nextInt() & 2) - 1;
		}
		for (int i = 0; i < 32768; ++i) {
			// 32768 / (2 * pi) is about 5215.19, so the table holds one full period, peaking at
			// 16384.
			SINE[i] = (int) (Math.sin(i / 5215.1903D) * 16384.0D);
		}
	}

	Envelope pitchEnvelope;
	Envelope volumeEnvelope;
	Envelope pitchModEnvelope;
	Envelope pitchModAmpEnvelope;
	Envelope volumeModEnvelope;
	Envelope volumeModAmpEnvelope;
	Envelope onEnvelope;
	Envelope offEnvelope;
	Envelope filterEnvelope;
	FilterTable filter;
	final int[] oscillatorVolumes = new int[5];
	final int[] oscillatorPitches = new int[5];
	final int[] oscillatorDelays = new int[5];
	int delayTime;
	int delayDecay = 100;
	int duration = 500;
	int delay;

	/**
	 * Reads the voice: the pitch and volume envelopes, each optional envelope pair behind a
	 * non-zero first byte, the oscillators (volume, signed pitch, delay as smarts, ended by a volume of
	 * 0), the echo, the duration and delay, then the filter.
	 */
	void decode(AbstractBuffer buffer) {
		this.pitchEnvelope = new Envelope();
		this.pitchEnvelope.decode(buffer);
		this.volumeEnvelope = new Envelope();
		this.volumeEnvelope.decode(buffer);
		// A zero byte means the pair is absent and stays null. A non-zero byte is stepped back
		// over, so Envelope.decode reads it as its form.
		if (buffer.readUnsignedByte(619592519) != 0) {
			buffer.position -= -962389735;
			this.pitchModEnvelope = new Envelope();
			this.pitchModEnvelope.decode(buffer);
			this.pitchModAmpEnvelope = new Envelope();
			this.pitchModAmpEnvelope.decode(buffer);
		}
		if (buffer.readUnsignedByte(619592519) != 0) {
			buffer.position -= -962389735;
			this.volumeModEnvelope = new Envelope();
			this.volumeModEnvelope.decode(buffer);
			this.volumeModAmpEnvelope = new Envelope();
			this.volumeModAmpEnvelope.decode(buffer);
		}
		if (buffer.readUnsignedByte(619592519) != 0) {
			buffer.position -= -962389735;
			this.onEnvelope = new Envelope();
			this.onEnvelope.decode(buffer);
			this.offEnvelope = new Envelope();
			this.offEnvelope.decode(buffer);
		}
		// Up to ten entries are read so the buffer stays aligned, but only the first five are
		// kept. Ten non-zero volumes leave no terminating 0 read.
		for (int i = 0; i < 10; ++i) {
			int volume = buffer.readSmartUnsigned(2096739507);
			if (volume == 0) {
				break;
			}
			int pitch = buffer.readSmartShortSigned(732261395);
			int delay = buffer.readSmartUnsigned(2096739507);
			if (i < 5) {
				this.oscillatorVolumes[i] = volume;
				this.oscillatorPitches[i] = pitch;
				this.oscillatorDelays[i] = delay;
			}
		}
		this.delayTime = buffer.readSmartUnsigned(2096739507);
		this.delayDecay = buffer.readSmartUnsigned(2096739507);
		this.duration = buffer.readUnsignedShort(-986513430);
		this.delay = buffer.readUnsignedShort(-986513430);
		this.filter = new FilterTable();
		this.filterEnvelope = new Envelope();
		this.filter.decode(buffer, this.filterEnvelope);
	}

	/**
	 * The samples of this voice for a duration of duration ms over sampleCount samples, at
	 * sampleRate Hz (which places the filter's frequencies). The array is shared; see
	 * SampleBuffer.renderSynth.
	 */
	int[] synthesize(int sampleCount, int duration, int sampleRate) {
		return SampleBuffer.renderSynth(this, sampleCount, duration, sampleRate);
	}

	/**
	 * The wave of form at phase (32768 to a period), scaled by amplitude: 1 square, 2 sine, 3 saw,
	 * 4 noise; any other form is silent.
	 */
	int evaluateWave(int phase, int amplitude, int form) {
		if (form == 1) {
			// The first half of the period is +amplitude and the second half is -amplitude.
			return (phase & 32767) < 16384 ? amplitude : -amplitude;
		}
		if (form == 2) {
			// SINE peaks at 16384, so shifting right by 14 scales the result to plus or minus
			// amplitude.
			return SINE[phase & 32767] * amplitude >> 14;
		}
		if (form == 3) {
			// This rises from -amplitude toward +amplitude. With amplitude 100, phase 8192 gives
			// 50 - 100 = -50.
			return ((phase & 32767) * amplitude >> 14) - amplitude;
		}
		if (form == 4) {
			return NOISE[phase / 2607 & 32767] * amplitude;
		}
		return 0;
	}

	/**
	 * A curve from start to end over the sound: segment i reaches level levels[i] (0 to 65535 of
	 * the way from start to end) at time times[i] (in 1/65536 of the sound). step returns the
	 * level (in 1/32768 of the way) for each sample in turn, from reset on.
	 */
	static class Envelope {

		int form;
		int start;
		int end;
		/**
		 * The default is one ramp from start to end until decodeSegments replaces it.
		 */
		int[] times = { 0, 65535 };
		int[] levels = { 0, 65535 };
		int segment;
		int threshold;
		int ticks;
		int amplitude;
		int increment;

		void decode(AbstractBuffer buffer) {
			this.form = buffer.readUnsignedByte(619592519);
			this.start = buffer.readInt(-223046775);
			this.end = buffer.readInt(-223046775);
			this.decodeSegments(buffer);
		}

		void decodeSegments(AbstractBuffer buffer) {
			int count = buffer.readUnsignedByte(619592519);
			this.times = new int[count];
			this.levels = new int[count];
			for (int i = 0; i < count; ++i) {
				this.times[i] = buffer.readUnsignedShort(-986513430);
				this.levels[i] = buffer.readUnsignedShort(-986513430);
			}
		}

		/**
		 * State carries over between calls to step, so this must run before each rendering.
		 */
		void reset() {
			this.segment = 0;
			this.threshold = 0;
			this.ticks = 0;
			this.amplitude = 0;
			this.increment = 0;
		}

		int step(int period) {
			if (this.ticks >= this.threshold) {
				// Levels are held in 15-bit fixed point; 65535 << 15 still fits in an int.
				this.amplitude = this.levels[this.segment++] << 15;
				if (this.segment >= this.times.length) {
					this.segment = this.times.length - 1;
				}
				// Segment times scale to the sound's length. With period 100, a time of 65535
				// gives threshold 99.
				this.threshold = (int) (this.times[this.segment] / 65536.0D * period);
				if (this.threshold > this.ticks) {
					this.increment = ((this.levels[this.segment] << 15) - this.amplitude) / (this.threshold - this.ticks);
				}
			}
			this.amplitude += this.increment;
			++this.ticks;
			// The level before this step is returned, so the first call gives the segment's own
			// start level.
			return this.amplitude - this.increment >> 15;
		}
	}
}
