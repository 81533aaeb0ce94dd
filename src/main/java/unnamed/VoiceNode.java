package unnamed;

/**
 * One note sounding in the music synthesizer: the channel and key that started it, the patch,
 * sample and envelope set it plays, and the instance that renders it. releaseState is negative
 * while the key is held and then counts through the release envelope; envTicks and envIndex do the
 * same for the attack envelope, vibratoAcc for the decay. pitchBase is the key's pitch in 1/256
 * semitones, pitchFine and pitchEnv the glide still to cover (pitchEnv falling from 4096 to 0),
 * slot the exclusive class (negative for none). sampleCount is the number of output samples left
 * before the next envelope step; muted is the phase of the channel's retrigger. Integer fields are
 * stored multiplied; ArrayUtil holds the pairs.
 */
public class VoiceNode extends LinkedNode {

	int channel;
	/**
	 * The key; an int in place of the node key, which a voice does not use.
	 */
	int key;
	/**
	 * patch, source, zone and instance are nulled together by setStatus.
	 */
	PatchDef patch;
	SoundSource source;
	ToneDef zone;
	SoundInstance instance;
	int slot;
	int volumeLevel;
	int panLevel;
	int pitchBase;
	int pitchFine;
	int pitchEnv;
	int releaseState;
	int envTicks;
	int envIndex;
	int envIndex2;
	int vibratoAcc;
	int vibratoPhase;
	int ageSamples;
	int sampleCount;
	int muted;

	/**
	 * Lets go of the patch, sample and instance; a voice without an instance is finished.
	 */
	void setStatus(byte guard) {
		// Only the references are cleared; channel, key and the counters keep their last values.
		this.patch = null;
		this.source = null;
		this.zone = null;
		this.instance = null;
	}
}
