/*
 * Loads a sound effect from an archive file in one of two forms, chosen by fileId. Form 0 is a
 * synthesized effect of up to ten SynthTrack segments with delays, durations and loop points in
 * milliseconds, mixed to PCM at 22050 Hz. Form 1 is decoder-backed: the file starts with a 4-byte
 * setup length, and the decoder reads the setup and then the header that follows it. The
 * toSoundObject methods mix the segments for form 0 and otherwise return the decoder's output. The
 * trim methods shift the segments and loop earlier in 20 ms steps. Many read, mix, trim and
 * convert methods exist as near-identical copies.
 */
package unnamed;

public class SoundLoader {
	/**
	 * Returns null when the file is missing, when a form-1 file is shorter than the 4-byte prefix,
	 * or when fileId is neither 0 nor 1. A decoder is created for both forms, and each one shares
	 * decoderCache.
	 */
	public static SoundLoader load(ArchiveLoader archive, int group, int fileId) {
		VorbisDecoder decoder = new VorbisDecoder(decoderCache);
		byte[] data = ArchiveLoader.readFile(archive, group, fileId, -441471839);
		if (data == null) {
			return null;
		}

		AbstractBuffer buffer = new AbstractBuffer(data);
		if (fileId == 1) {
			if (data.length < 4) {
				return null;
			}

			// The first int is the setup length. The decoder reads the setup from offset 4, and
			// the buffer then jumps past it, so a length of 100 puts the header at byte 104.
			int headerLength = buffer.readInt(911692045);
			decoder.readSetup(data, 4, 949380245);
			buffer.position = (headerLength + 4) * -962389735;
		} else {
			if (fileId != 0) {
				return null;
			}

			// Form 0 starts a new buffer at byte 0 of the same data.
			buffer = new AbstractBuffer(data);
		}

		return new SoundLoader(buffer, fileId, decoder);
	}

	/**
	 * Each of the ten slots starts with one byte: zero marks an empty slot, and nonzero means a
	 * segment whose decode starts at that byte. Two unsigned shorts follow, giving loopStart and
	 * loopEnd in milliseconds.
	 */
	void readSegmentsV0(AbstractBuffer buffer) {
		this.sampleRate = 22050;

		for (int i = 0; i < 10; i++) {
			int has = buffer.readUnsignedByte(1700933044);
			if (has != 0) {
				// Steps the position back by the same multiplier unit that load uses for offsets,
				// so decode starts at the byte just tested.
				buffer.position -= -962389735;
				this.segments[i] = new SynthTrack();
				this.segments[i].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(-986513430);
		this.loopEnd = buffer.readUnsignedShort(-986513430);
	}

	/**
	 * Finds the smallest segment delay in whole 20 ms units, and counts the loop start as well
	 * when the loop is valid (start below end). It then subtracts that many 20 ms from every delay
	 * and from both loop bounds. Delays of 130 and 250 give a trim of 6 and new delays of 10 and
	 * 130. The result is 0 when there are no segments and no loop, or when the smallest delay is
	 * under 20 ms.
	 */
	public final int trimLeadingSilence() {
		int trim = 9999999;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].delay / 20 < trim) {
				trim = this.segments[i].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < trim) {
			trim = this.loopStart / 20;
		}

		if (trim != 9999999 && trim != 0) {
			for (int i = 0; i < 10; i++) {
				if (this.segments[i] != null) {
					this.segments[i].delay -= trim * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= trim * 20;
				this.loopEnd -= trim * 20;
			}

			return trim;
		} else {
			return 0;
		}
	}

	/**
	 * The output length is the largest delay plus duration in milliseconds; with no segments, an
	 * empty array is returned.
	 */
	final short[] mixSegments(boolean signed8) {
		int length = 0;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].duration + this.segments[i].delay > length) {
				length = this.segments[i].duration + this.segments[i].delay;
			}
		}

		if (length == 0) {
			return new short[0];
		}

		int pcmLength = this.sampleRate * length / 1946641110;
		short[] pcm = new short[pcmLength];

		// Each segment is synthesized on its own and added in at sample delay × rate / 1000. At
		// 22050 Hz, a delay of 100 ms starts at sample 2205, and a duration of 500 ms adds 11025
		// samples. Overlapping sums saturate at the clamp bounds.
		for (int voiceIndex = 0; voiceIndex < 10; voiceIndex++) {
			if (this.segments[voiceIndex] != null) {
				int voiceSamples = this.segments[voiceIndex].duration * this.sampleRate / 1000;
				int start = this.segments[voiceIndex].delay * this.sampleRate / 1000;
				int[] voicePcm = this.segments[voiceIndex].synthesize(voiceSamples, this.segments[voiceIndex].duration, this.sampleRate);
				int sample;
				// For 8-bit output, each voice sample is shifted down by 8 bits before adding,
				// clamped to -128 to 127, and stored through a byte cast.
				if (signed8) {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) (byte) MathUtil2.clamp(-128, 127, pcm[sample + start] + (voicePcm[sample] >> 8), (short) 159);
					}
				} else {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) MathUtil2.clamp(-32768, 1853093663, pcm[sample + start] + voicePcm[sample], (short) 159);
					}
				}
			}
		}

		return pcm;
	}

	public static void readSegmentsStatic(SoundLoader loader, AbstractBuffer buffer) {
		if (loader == null) loader.readSegmentsV2(buffer);
		loader.sampleRate = 22050;

		for (int i = 0; i < 10; i++) {
			int has = buffer.readUnsignedByte(1841794320);
			if (has != 0) {
				buffer.position -= -962389735;
				loader.segments[i] = new SynthTrack();
				loader.segments[i].decode(buffer);
			}
		}

		loader.loopStart = buffer.readUnsignedShort(-986513430);
		loader.loopEnd = buffer.readUnsignedShort(-986513430);
	}

	/**
	 * The buffer is sized as rate × length / 1000, so a longest segment ending at 1000 ms gives
	 * 22050 samples at the default rate.
	 */
	final short[] mixSegmentsPcm(boolean signed8) {
		int length = 0;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].duration + this.segments[i].delay > length) {
				length = this.segments[i].duration + this.segments[i].delay;
			}
		}

		if (length == 0) {
			return new short[0];
		}

		int pcmLength = this.sampleRate * length / 1000;
		short[] pcm = new short[pcmLength];

		for (int voiceIndex = 0; voiceIndex < 10; voiceIndex++) {
			if (this.segments[voiceIndex] != null) {
				int voiceSamples = this.segments[voiceIndex].duration * this.sampleRate / 1000;
				int start = this.segments[voiceIndex].delay * this.sampleRate / 1000;
				int[] voicePcm = this.segments[voiceIndex].synthesize(voiceSamples, this.segments[voiceIndex].duration, this.sampleRate);
				int sample;
				if (signed8) {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) (byte) MathUtil2.clamp(-128, 127, pcm[sample + start] + (voicePcm[sample] >> 8), (short) 159);
					}
				} else {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) MathUtil2.clamp(-32768, 32767, pcm[sample + start] + voicePcm[sample], (short) 159);
					}
				}
			}
		}

		return pcm;
	}

	/**
	 * Converts loop bounds from milliseconds to samples: a loopStart of 500 at 22050 Hz becomes
	 * 11025.
	 */
	public SoundSource toSoundObjectPcm(boolean signed8) {
		short[] pcm = this.mixSegmentsPcm(signed8);
		return new SoundSource(this.sampleRate, pcm, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / 1000, false, signed8);
	}

	/**
	 * Reads the same layout as readSegmentsV0.
	 */
	void readSegmentsV1(AbstractBuffer buffer) {
		this.sampleRate = 22050;

		for (int i = 0; i < 10; i++) {
			int has = buffer.readUnsignedByte(1844802087);
			if (has != 0) {
				buffer.position -= -962389735;
				this.segments[i] = new SynthTrack();
				this.segments[i].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(-986513430);
		this.loopEnd = buffer.readUnsignedShort(-986513430);
	}

	/**
	 * Same as toSoundObject, so the output is 16-bit.
	 */
	public SoundSource toSoundObjectDefault() {
		return this.toSoundObject();
	}

	void readSegmentsV2(AbstractBuffer buffer) {
		this.sampleRate = 22050;

		for (int i = 0; i < 10; i++) {
			int has = buffer.readUnsignedByte(1168011125);
			if (has != 0) {
				buffer.position -= 1573120243;
				this.segments[i] = new SynthTrack();
				this.segments[i].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(-986513430);
		this.loopEnd = buffer.readUnsignedShort(-986513430);
	}

	void readSegmentsV3(AbstractBuffer buffer) {
		this.sampleRate = 22050;

		for (int i = 0; i < 10; i++) {
			int has = buffer.readUnsignedByte(1101729878);
			if (has != 0) {
				buffer.position -= -962389735;
				this.segments[i] = new SynthTrack();
				this.segments[i].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(-986513430);
		this.loopEnd = buffer.readUnsignedShort(-986513430);
	}

	public SoundSource toSoundObjectScaledA(boolean signed8) {
		short[] pcm = this.mixSegmentsPcm(signed8);
		return new SoundSource(this.sampleRate, pcm, this.sampleRate * this.loopStart / 1000, this.sampleRate * this.loopEnd / -202655347, false, signed8);
	}

	public SoundSource toSoundObjectScaledB(boolean signed8) {
		short[] pcm = this.mixSegmentsPcm(signed8);
		return new SoundSource(this.sampleRate, pcm, this.sampleRate * this.loopStart / 1202241131, this.sampleRate * this.loopEnd / -860887557, false, signed8);
	}

	final short[] mixSegmentsAlt(boolean signed8) {
		int length = 0;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].duration + this.segments[i].delay > length) {
				length = this.segments[i].duration + this.segments[i].delay;
			}
		}

		if (length == 0) {
			return new short[0];
		}

		int pcmLength = this.sampleRate * length / 1000;
		short[] pcm = new short[pcmLength];

		for (int voiceIndex = 0; voiceIndex < 10; voiceIndex++) {
			if (this.segments[voiceIndex] != null) {
				int voiceSamples = this.segments[voiceIndex].duration * this.sampleRate / 1000;
				int start = this.segments[voiceIndex].delay * this.sampleRate / 1000;
				int[] voicePcm = this.segments[voiceIndex].synthesize(voiceSamples, this.segments[voiceIndex].duration, this.sampleRate);
				int sample;
				if (signed8) {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) (byte) MathUtil2.clamp(-128, 127, pcm[sample + start] + (voicePcm[sample] >> 8), (short) 159);
					}
				} else {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) MathUtil2.clamp(-32768, 32767, pcm[sample + start] + voicePcm[sample], (short) 159);
					}
				}
			}
		}

		return pcm;
	}

	/**
	 * For decoder-backed sounds, signed8 is ignored and the decoder supplies the audio.
	 */
	public SoundSource toSoundObjectAlt(boolean signed8) {
		return this.fileId == 0 ? toSoundObjectStatic(this, signed8) : this.decoder.toPcmAudio(-1664995300);
	}

	/**
	 * Static form of toSoundObjectPcm: segments are mixed at the loader's rate, and the loop
	 * bounds are converted to samples.
	 */
	public static SoundSource toSoundObjectStatic(SoundLoader loader, boolean signed8) {
		if (loader == null) loader.toSoundObjectShort(signed8);
		short[] pcm = loader.mixSegmentsPcm(signed8);
		return new SoundSource(loader.sampleRate, pcm, loader.sampleRate * loader.loopStart / 1000, loader.sampleRate * loader.loopEnd / 1000, false, signed8);
	}

	/**
	 * Static copy of the 16-bit/8-bit mix, taking the loader as its argument.
	 */
	public static short[] mixSegmentsStatic(SoundLoader loader, boolean signed8) {
		if (loader == null) loader.mixSegmentsAlt(signed8);
		int length = 0;

		for (int i = 0; i < 10; i++) {
			if (loader.segments[i] != null && loader.segments[i].duration + loader.segments[i].delay > length) {
				length = loader.segments[i].duration + loader.segments[i].delay;
			}
		}

		if (length == 0) {
			return new short[0];
		}

		int pcmLength = loader.sampleRate * length / 1000;
		short[] pcm = new short[pcmLength];

		for (int voiceIndex = 0; voiceIndex < 10; voiceIndex++) {
			if (loader.segments[voiceIndex] != null) {
				int voiceSamples = loader.segments[voiceIndex].duration * loader.sampleRate / 1000;
				int start = loader.segments[voiceIndex].delay * loader.sampleRate / 1000;
				int[] voicePcm = loader.segments[voiceIndex].synthesize(voiceSamples, loader.segments[voiceIndex].duration, loader.sampleRate);
				int sample;
				if (signed8) {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) (byte) MathUtil2.clamp(-128, 127, pcm[sample + start] + (voicePcm[sample] >> 8), (short) 159);
					}
				} else {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) MathUtil2.clamp(-32768, 32767, pcm[sample + start] + voicePcm[sample], (short) 159);
					}
				}
			}
		}

		return pcm;
	}

	void readSegmentsV4(AbstractBuffer buffer) {
		this.sampleRate = 1308007034;

		for (int i = 0; i < 10; i++) {
			int has = buffer.readUnsignedByte(1758272783);
			if (has != 0) {
				buffer.position -= -2006289226;
				this.segments[i] = new SynthTrack();
				this.segments[i].decode(buffer);
			}
		}

		this.loopStart = buffer.readUnsignedShort(-986513430);
		this.loopEnd = buffer.readUnsignedShort(-986513430);
	}

	/**
	 * Shifts delays and loop bounds earlier exactly as trimLeadingSilence does, and returns the
	 * number of 20 ms units removed.
	 */
	public final int trimTrailingSilence() {
		int trim = 9999999;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].delay / 20 < trim) {
				trim = this.segments[i].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < trim) {
			trim = this.loopStart / 20;
		}

		if (trim != 9999999 && trim != 0) {
			for (int i = 0; i < 10; i++) {
				if (this.segments[i] != null) {
					this.segments[i].delay -= trim * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= trim * 20;
				this.loopEnd -= trim * 20;
			}

			return trim;
		} else {
			return 0;
		}
	}

	/**
	 * Same computation as trimLeadingSilence.
	 */
	public final int trimTrailingSilenceAlt() {
		int trim = 9999999;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].delay / 20 < trim) {
				trim = this.segments[i].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < trim) {
			trim = this.loopStart / 20;
		}

		if (trim != 9999999 && trim != 0) {
			for (int i = 0; i < 10; i++) {
				if (this.segments[i] != null) {
					this.segments[i].delay -= trim * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= trim * 20;
				this.loopEnd -= trim * 20;
			}

			return trim;
		} else {
			return 0;
		}
	}

	public SoundSource toSoundObjectLoopedAlt(boolean signed8) {
		return this.fileId == 0 ? toSoundObjectStatic(this, signed8) : this.decoder.toPcmAudio(-1664995300);
	}

	/**
	 * Same computation as trimLeadingSilence.
	 */
	public final int trimSilenceAlt() {
		int trim = 9999999;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].delay / 20 < trim) {
				trim = this.segments[i].delay / 20;
			}
		}

		if (this.loopStart < this.loopEnd && this.loopStart / 20 < trim) {
			trim = this.loopStart / 20;
		}

		if (trim != 9999999 && trim != 0) {
			for (int i = 0; i < 10; i++) {
				if (this.segments[i] != null) {
					this.segments[i].delay -= trim * 20;
				}
			}

			if (this.loopStart < this.loopEnd) {
				this.loopStart -= trim * 20;
				this.loopEnd -= trim * 20;
			}

			return trim;
		} else {
			return 0;
		}
	}

	/**
	 * Same mix as mixSegmentsPcm.
	 */
	final short[] mixSegmentsPcmAlt(boolean signed8) {
		int length = 0;

		for (int i = 0; i < 10; i++) {
			if (this.segments[i] != null && this.segments[i].duration + this.segments[i].delay > length) {
				length = this.segments[i].duration + this.segments[i].delay;
			}
		}

		if (length == 0) {
			return new short[0];
		}

		int pcmLength = this.sampleRate * length / 1000;
		short[] pcm = new short[pcmLength];

		for (int voiceIndex = 0; voiceIndex < 10; voiceIndex++) {
			if (this.segments[voiceIndex] != null) {
				int voiceSamples = this.segments[voiceIndex].duration * this.sampleRate / 1000;
				int start = this.segments[voiceIndex].delay * this.sampleRate / 1000;
				int[] voicePcm = this.segments[voiceIndex].synthesize(voiceSamples, this.segments[voiceIndex].duration, this.sampleRate);
				int sample;
				if (signed8) {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) (byte) MathUtil2.clamp(-128, 127, pcm[sample + start] + (voicePcm[sample] >> 8), (short) 159);
					}
				} else {
					for (sample = 0; sample < voiceSamples; sample++) {
						pcm[sample + start] = (short) MathUtil2.clamp(-32768, 32767, pcm[sample + start] + voicePcm[sample], (short) 159);
					}
				}
			}
		}

		return pcm;
	}

	/**
	 * 0 selects the synthesized segments and 1 the decoder, in every toSoundObject variant that
	 * tests it.
	 */
	int fileId;
	/**
	 * Fixed at ten slots; a slot is null when its flag byte was zero.
	 */
	final SynthTrack[] segments = new SynthTrack[10];
	int sampleRate;
	/**
	 * Milliseconds for form 0; the loop counts only when loopStart is below loopEnd.
	 */
	int loopStart;
	int loopEnd;
	/**
	 * A single static reader handed to every decoder that load creates.
	 */
	static BitReader decoderCache = new BitReader();
	VorbisDecoder decoder;

	public SoundSource toSoundObjectShort(boolean signed8) {
		short[] pcm = this.mixSegmentsAlt(signed8);
		return new SoundSource(this.fileId, pcm, this.loopEnd * this.loopEnd / 1000, this.loopEnd * this.loopEnd / 1000, false, signed8);
	}

	/**
	 * Form 0 is mixed as 16-bit samples; other forms return the decoder's audio.
	 */
	public SoundSource toSoundObject() {
		return this.fileId == 0 ? toSoundObjectStatic(this, false) : this.decoder.toPcmAudio(-1664995300);
	}

	public SoundSource toSoundObjectVariant(boolean signed8) {
		return this.fileId == 0 ? toSoundObjectStatic(this, signed8) : this.decoder.toPcmAudio(-1664995300);
	}

	/**
	 * Only fileId 0 and 1 are accepted. For 1, loopStart and loopEnd take the decoder's loop
	 * bounds, in samples, instead of milliseconds.
	 */
	SoundLoader(AbstractBuffer buffer, int fileId, VorbisDecoder decoder) {
		this.fileId = fileId;
		this.decoder = decoder;

		if (fileId == 0) {
			this.readSegmentsV0(buffer);
		} else {
			if (fileId != 1) {
				// Can be reached only by direct construction, since load returns null for other
				// ids before constructing.
				throw new RuntimeException("Invalid fileId for SFX");
			}

			// The buffer arrives positioned past the setup block, so the header read starts where
			// load left it.
			decoder.readHeader(buffer, (byte) -114);
			this.sampleRate = decoder.getSampleRate((byte) 1);
			this.loopStart = decoder.getStart((byte) -43);
			this.loopEnd = decoder.getLoopEnd((byte) -45);
		}
	}

	/**
	 * Equals the 4-byte length prefix that load checks and skips; load uses the literal 4 rather
	 * than this constant.
	 */
	final static int HEADER_LENGTH = 4;
}
