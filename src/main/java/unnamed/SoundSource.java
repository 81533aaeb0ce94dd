package unnamed;

/**
 * A sound's samples, 8 bits each, with the loop range (start to end, in samples) and whether it
 * loops.
 */
public class SoundSource {

	int sampleRate;
	byte[] samples;
	int start;
	int end;
	boolean looping;

	/**
	 * pcm holds 16-bit samples, or 8-bit values when eightBit is set; either way they are kept at
	 * 8 bits.
	 */
	public SoundSource(int sampleRate, short[] pcm, int start, int end, boolean looping, boolean eightBit) {
		this.sampleRate = sampleRate;
		this.samples = new byte[pcm.length];
		for (int i = 0; i < pcm.length; ++i) {
			// A 16-bit sample keeps only its high byte, so 0x1234 becomes 0x12. An 8-bit value is
			// cast as it is.
			this.samples[i] = (byte) (eightBit ? pcm[i] : pcm[i] >> 8);
		}
		this.start = start;
		this.end = end;
		this.looping = looping;
	}
}
