package unnamed;

/**
 * The voices of a music player, rendered together. Each voice is rendered in slices of its
 * envelope step (sampleCount samples); after each slice the player moves the voice's envelopes on
 * and says whether it has finished. Voices let go of while still sounding are handed to output,
 * which plays their fade-out. On a channel with retrigger on (flag 4), a held voice restarts its
 * sample at the channel's retrigger rate; muted, stored plain, is its phase in 1/1048576 of a
 * period.
 */
public class Mixer extends LinkedNode2 {

	final ArrayUtil player;
	final EntityQueue voices = new EntityQueue();
	final SoundSystem output = new SoundSystem();

	Mixer(ArrayUtil player) {
		this.player = player;
	}

	@Override
	protected void fill(int[] samples, int offset, int length) {
		// Voices let go of are rendered first, then each live voice.
		this.output.fill(samples, offset, length);
		for (VoiceNode voice = (VoiceNode) this.voices.first(); voice != null; voice = (VoiceNode) this.voices.next()) {
			// A voice for which tryRecycle gives true renders nothing in this block.
			if (this.player.tryRecycle(voice, (byte) 0)) {
				continue;
			}
			int start = offset;
			int count = length;
			// Renders up to the end of the voice's envelope step, then renderVoice moves the
			// envelopes on; true from it means the voice is done, ending the loop.
			do {
				int step = voice.sampleCount * -205684963;
				// The rest of the block fits in the current step: render it and take it off the
				// step.
				if (count <= step) {
					this.renderSlice(voice, samples, start, count, start + count);
					// sampleCount is stored encoded, so the amount is encoded before it is
					// subtracted.
					voice.sampleCount -= count * -1123206347;
					break;
				}
				// start + count is the block's end, up to which a retrigger fade may render.
				this.renderSlice(voice, samples, start, step, start + count);
				start += step;
				count -= step;
			} while (!this.player.renderVoice(voice, samples, start, count));
		}
	}

	/**
	 * Moves every voice on by length samples without rendering them.
	 */
	void skip(int length) {
		// Voices let go of move on as well.
		this.output.writeValue(length);
		for (VoiceNode voice = (VoiceNode) this.voices.first(); voice != null; voice = (VoiceNode) this.voices.next()) {
			if (this.player.tryRecycle(voice, (byte) 0)) {
				continue;
			}
			int count = length;
			do {
				int step = voice.sampleCount * -205684963;
				if (count <= step) {
					this.skipSlice(voice, count);
					voice.sampleCount -= count * -1123206347;
					break;
				}
				this.skipSlice(voice, step);
				count -= step;
			} while (!this.player.renderVoice(voice, null, 0, count));
		}
	}

	/**
	 * Renders count samples of a voice from offset; end is where the whole block ends, up to which
	 * the fade of a retriggered sample is rendered.
	 */
	void renderSlice(VoiceNode voice, int[] samples, int offset, int count, int end) {
		int channel = voice.channel * -229031787;
		// Retriggers only while releaseState decodes negative, that is while the voice is held.
		if ((this.player.channelFlags[channel] & 4) != 0 && voice.releaseState * 434317637 < 0) {
			// Phase gained per output sample, in 1/1048576 of a period.
			int step = this.player.channelRate[channel] / (Toggle.sampleRate * 1442950333);
			while (true) {
				// Samples until the phase reaches a whole period, rounded up: phase 1048000 with
				// step 100 gives 6.
				int until = (step + 1048575 - voice.muted) / step;
				if (until > count) {
					// No wrap within this slice: advance the phase and stop.
					voice.muted += step * count;
					break;
				}
				voice.instance.fill(samples, offset, until);
				offset += until;
				count -= until;
				// The phase passed one period: take 1048576 off and keep the rest.
				voice.muted += step * until - 1048576;
				// The fade lasts a hundredth of a second, or a quarter period (262144 / step
				// samples) when that is shorter.
				int fade = Toggle.sampleRate * 1442950333 / 100;
				int limit = 262144 / step;
				if (limit < fade) {
					fade = limit;
				}
				SoundInstance old = voice.instance;
				this.restart(voice, old, fade);
				// The old instance fades out under the new one to the end of the block.
				old.fadeOut(fade);
				old.fill(samples, offset, end - offset);
				// Still sounding at the block's end: output plays the rest of its fade.
				if (old.isActive()) {
					this.output.add(old);
				}
			}
		}
		voice.instance.fill(samples, offset, count);
	}

	void skipSlice(VoiceNode voice, int count) {
		int channel = voice.channel * -229031787;
		if ((this.player.channelFlags[channel] & 4) != 0 && voice.releaseState * 434317637 < 0) {
			int step = this.player.channelRate[channel] / (Toggle.sampleRate * 1442950333);
			int until = (step + 1048575 - voice.muted) / step;
			// The mask keeps the phase within one period.
			voice.muted = step * count + voice.muted & 1048575;
			// A wrap in the skipped span restarts the sample, and the new instance skips only the
			// samples since the wrap.
			if (until <= count) {
				this.restart(voice, voice.instance, 0);
				count = voice.muted / step;
			}
		}
		voice.instance.skip(count);
	}

	/**
	 * Starts the voice's sample again at the old instance's rate and pan. With a start offset on
	 * the channel the new instance begins silent at the offset and fades in over fade samples.
	 */
	void restart(VoiceNode voice, SoundInstance old, int fade) {
		int key = voice.key * -1524159733;
		// A negative fine tune marks a looping sample, set below to loop for ever.
		boolean looping = voice.patch.fineTunes[key] < 0;
		// Bank 0 restarts at the old volume; otherwise the sample starts silent and fades to it.
		if (this.player.channelBank[voice.channel * -229031787] == 0) {
			voice.instance = SoundInstance.create(voice.source, old.rate, old.volume, old.pan);
		} else {
			voice.instance = SoundInstance.create(voice.source, old.rate, 0, old.pan);
			ArrayUtil.applyVoicePanAlt(this.player, voice, looping, (byte) 57);
			voice.instance.fadeTo(fade, old.volume, old.pan);
		}
		if (looping) {
			voice.instance.setLoops(-1);
		}
	}

	@Override
	protected void writeSpan(int[] samples, int offset, int length) {
		this.fill(samples, offset, length);
	}

	@Override
	protected void writeValue(int length) {
		this.skip(length);
	}

	@Override
	protected void writeValueAlt(int length) {
		this.skip(length);
	}

	@Override
	protected void writeIndex(int length) {
		this.skip(length);
	}

	@Override
	protected void writeLevel(int length) {
		this.skip(length);
	}

	@Override
	protected int size() {
		return 0;
	}

	@Override
	protected int readHead() {
		return 0;
	}

	@Override
	protected int readTail() {
		return 0;
	}

	@Override
	protected LinkedNode2 cloneNode() {
		return this.output;
	}

	@Override
	protected LinkedNode2 next() {
		return null;
	}

	@Override
	protected LinkedNode2 previous() {
		return null;
	}

	@Override
	protected LinkedNode2 mirror() {
		return this.output;
	}

	@Override
	protected LinkedNode2 clip() {
		return this.output;
	}

	@Override
	protected LinkedNode2 skip() {
		return null;
	}

	@Override
	protected LinkedNode2 detach() {
		return null;
	}

	@Override
	protected LinkedNode2 copyNode() {
		return this.output;
	}
}
