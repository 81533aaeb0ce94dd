package unnamed;

/**
 * The envelopes a patch gives a group of keys. attackEnvelope and releaseEnvelope are pairs of
 * (time, level) bytes, times in units of 256 envelope ticks and levels in 1/64 (64 is unity); the
 * release envelope starts at level 64. attackScale, decayScale and releaseScale make the envelopes
 * run faster for higher keys; volumeDecay halves the volume over time; vibratoRate, vibratoDepth
 * and vibratoDelay shape the vibrato. Integer fields are stored multiplied (see PatchDef).
 */
public class ToneDef {

	/**
	 * Each (time, level) pair takes two consecutive bytes, time first.
	 */
	byte[] attackEnvelope;
	byte[] releaseEnvelope;
	/**
	 * Like the other int fields, it is stored multiplied and read through the matching constant.
	 */
	int volumeDecay;
	int attackScale;
	int releaseScale;
	int decayScale;
	int vibratoRate;
	int vibratoDepth;
	int vibratoDelay;
}
