/*
 * Holds a fixed-size int array with a counter that the push methods update before each store, and
 * also hosts a static routine that renders one synth track into the shared SynthTrack.samples
 * buffer. The render resets the track's envelopes and sets phase, delay, volume and pitch steps
 * for each of five oscillator slots with non-zero volume. It then sums their waves sample by
 * sample, optionally gates the output, adds a feedback echo, runs a filter in place, and clamps to
 * the signed 16-bit range. The output and per-oscillator arrays are static fields of SynthTrack,
 * so each render overwrites the last one, and the array returned is that shared buffer. A script
 * opcode handler at the end moves one int between IntStack and client.storedInt.
 */
package unnamed;

public class SampleBuffer {
    static final int MODE_A = 4;
    static final int MODE_B = 8;
    static final int MODE_C = 3;
    /**
     * Sized once by the constructor and never grown, so a store or read outside its length throws
     * ArrayIndexOutOfBoundsException.
     */
    final int[] data;

    /**
     * The key argument is not read; an out-of-range index fails in the array access and is
     * rethrown wrapped with a tag string.
     */
    public int get(int index, int key) {
        try {
            return data[index];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "sf.ax(" + ')');
        }
    }

    public SampleBuffer(int size) {
        data = new int[size];
    }

    /**
     * The key is not read; position is changed before the store and the slot is one below the
     * scaled new value, so where a value lands depends on the updated counter; failures are
     * rethrown wrapped.
     */
    public void pushAt(int value, int key) {
        try {
            data[(position -= 228091247) * 1061119601 - 1] = value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "sf.ac(" + ')');
        }
    }

    /**
     * True when the state's current entry has a source; state and state.current must be non-null
     * or this throws NullPointerException.
     */
    public static boolean hasSource(StateBlock state) {
        return state.current.source != null;
    }

    /**
     * Reads the same scaled counter as count, without the exception wrapping.
     */
    public static int countOf(SampleBuffer buffer) {
        if (buffer == null) {
            buffer.length();
        }
        return buffer.position * 1061119601;
    }

    /**
     * The key is unused; the result is position times the same constant the push methods use when
     * picking a slot.
     */
    public int count(short key) {
        try {
            return position * 1061119601;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "sf.ah(" + ')');
        }
    }

    /**
     * Goes through get, so a bad index arrives wrapped rather than as a bare array exception.
     */
    public int peek(int index) {
        return get(index, 1386081065);
    }

    /**
     * Only the counter is zeroed; data keeps its values, which stay readable through get and at.
     */
    public void reset(short key) {
        try {
            position = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "sf.af(" + ')');
        }
    }

    /**
     * Same store as pushAt but without the wrapping catch.
     */
    public void push(int value) {
        data[(position -= 228091247) * 1061119601 - 1] = value;
    }

    public static int[] renderSynth(SynthTrack synth, int sampleCount, int duration, int ticks) {
        if (synth == null) {
            return synth.synthesize(sampleCount, sampleCount, sampleCount);
        } else {
            // Only the first sampleCount entries are cleared; later entries keep values from
            // earlier renders, so only this prefix belongs to the current result.
            java.util.Arrays.fill(SynthTrack.samples, 0, sampleCount, 0);
            // Durations below 10 give silence: the cleared prefix is returned without running any
            // oscillator.
            if (duration < 10) {
                return SynthTrack.samples;
            } else {
                // Samples per duration unit, e.g. 22050 samples over a duration of 1000 gives
                // 22.05; this converts envelope and delay values into per-sample steps and sample
                // offsets.
                double scale = sampleCount / (duration + 0.0D);
                synth.pitchEnvelope.reset();
                synth.volumeEnvelope.reset();
                int loopStepA = 0;
                int loopOffsetA = 0;
                int accA = 0;
                if (synth.pitchModEnvelope != null) {
                    synth.pitchModEnvelope.reset();
                    synth.pitchModAmpEnvelope.reset();
                    // Start and end of the modulator become a per-sample phase step and offset;
                    // dividing by scale makes a render with more samples per unit step more
                    // slowly.
                    loopStepA = (int) ((synth.pitchModEnvelope.end - synth.pitchModEnvelope.start) * 32.768D / scale);
                    loopOffsetA = (int) (synth.pitchModEnvelope.start * 32.768D / scale);
                }

                int loopStepB = 0;
                int loopOffsetB = 0;
                int accB = 0;
                if (synth.volumeModEnvelope != null) {
                    synth.volumeModEnvelope.reset();
                    synth.volumeModAmpEnvelope.reset();
                    loopStepB = (int) ((synth.volumeModEnvelope.end - synth.volumeModEnvelope.start) * 32.768D / scale);
                    loopOffsetB = (int) (synth.volumeModEnvelope.start * 32.768D / scale);
                }

                int n;
                // Slots with zero volume are skipped here and in the mixing loop, so their stale
                // phase and step values are never read.
                for (n = 0; n < 5; ++n) {
                    if (synth.oscillatorVolumes[n] != 0) {
                        SynthTrack.phases[n] = 0;
                        // Delay in samples: an oscillator delay of 10 at scale 22.05 gives 220.5,
                        // truncated to 220.
                        SynthTrack.delays[n] = (int) (synth.oscillatorDelays[n] * scale);
                        // Volume percent as a 14-bit fraction: 100 gives 16384 and 50 gives 8192.
                        SynthTrack.volumeSteps[n] = (synth.oscillatorVolumes[n] << 14) / 100;
                        // The step is multiplied by 1.0057929410678534 per oscillatorPitches unit;
                        // that factor raised to 120 is about 2, so 120 units double the step.
                        SynthTrack.pitchSteps[n] = (int) ((synth.pitchEnvelope.end - synth.pitchEnvelope.start) * 32.768D * Math.pow(1.0057929410678534D, synth.oscillatorPitches[n]) / scale);
                        SynthTrack.pitchBaseSteps[n] = (int) (synth.pitchEnvelope.start * 32.768D / scale);
                    }
                }

                int _f;
                int _s1;
                int _s2;
                int j;
                int k;
                int l;
                for (n = 0; n < sampleCount; ++n) {
                    // The base pitch and volume envelopes advance first each sample; the
                    // modulators then adjust these two values before any oscillator is evaluated.
                    _f = synth.pitchEnvelope.step(sampleCount);
                    _s1 = synth.volumeEnvelope.step(sampleCount);
                    if (synth.pitchModEnvelope != null) {
                        _s2 = synth.pitchModEnvelope.step(sampleCount);
                        j = synth.evaluateWave(accA, synth.pitchModAmpEnvelope.step(sampleCount), synth.pitchModEnvelope.form);
                        _f += j >> 1;
                        accA += (_s2 * loopStepA >> 16) + loopOffsetA;
                    }

                    if (synth.volumeModEnvelope != null) {
                        _s2 = synth.volumeModEnvelope.step(sampleCount);
                        j = synth.evaluateWave(accB, synth.volumeModAmpEnvelope.step(sampleCount), synth.volumeModEnvelope.form);
                        // Scales volume by ((j >> 1) + 32768) / 32768: j of 0 leaves it unchanged
                        // and j of 32768 raises it by half.
                        _s1 = _s1 * ((j >> 1) + 32768) >> 15;
                        accB += (_s2 * loopStepB >> 16) + loopOffsetB;
                    }

                    for (j = 0; j < 5; ++j) {
                        if (synth.oscillatorVolumes[j] != 0) {
                            // Each oscillator writes at n plus its delay; output that would land
                            // at or past sampleCount is dropped, and that oscillator's phase stops
                            // advancing for those samples.
                            k = n + SynthTrack.delays[j];
                            if (k < sampleCount) {
                                SynthTrack.samples[k] += synth.evaluateWave(SynthTrack.phases[j], _s1 * SynthTrack.volumeSteps[j] >> 15, synth.pitchEnvelope.form);
                                SynthTrack.phases[j] += (_f * SynthTrack.pitchSteps[j] >> 16) + SynthTrack.pitchBaseSteps[j];
                            }
                        }
                    }
                }

                // Gate the output on and off, switching thresholds between the two envelopes
                if (synth.onEnvelope != null) {
                    synth.onEnvelope.reset();
                    synth.offEnvelope.reset();
                    // _s1 is a counter that grows by 256 per sample and _s2 is the gate state; it
                    // starts at 1, and while it is set samples are zeroed.
                    _f = 0;
                    _s1 = 0;
                    _s2 = 1;

                    for (j = 0; j < sampleCount; ++j) {
                        k = synth.onEnvelope.step(sampleCount);
                        l = synth.offEnvelope.step(sampleCount);
                        int duty;
                        if (_s2 != 0) {
                            // While the gate is set the threshold uses the on envelope's step
                            // value, otherwise the off envelope's, both scaled between
                            // onEnvelope.start and onEnvelope.end.
                            duty = synth.onEnvelope.start + ((synth.onEnvelope.end - synth.onEnvelope.start) * k >> 8);
                        } else {
                            duty = synth.onEnvelope.start + ((synth.onEnvelope.end - synth.onEnvelope.start) * l >> 8);
                        }

                        _s1 += 256;
                        // When the counter reaches the threshold it restarts and the gate flips;
                        // with a threshold of 1024 the flip happens on every fourth sample.
                        if (_s1 >= duty) {
                            _s1 = 0;
                            _s2 = _s2 == 0 ? 1 : 0;
                        }
                        if (_s2 != 0) {
                            SynthTrack.samples[j] = 0;
                        }
                    }
                }

                if (synth.delayTime > 0 && synth.delayDecay > 0) {
                    // delayTime becomes n samples; going upward, each sample from n on adds
                    // delayDecay percent of the already-echoed sample n earlier, so echoes repeat
                    // and fade.
                    n = (int) (synth.delayTime * scale);

                    for (_f = n; _f < sampleCount; ++_f) {
                        SynthTrack.samples[_f] += SynthTrack.samples[_f - n] * synth.delayDecay / 100;
                    }
                }

                // The filter runs only when at least one of its two pair counts is positive.
                if (synth.filter.pairCounts[0] > 0 || synth.filter.pairCounts[1] > 0) {
                    synth.filterEnvelope.reset();
                    _f = synth.filterEnvelope.step(sampleCount + 1);
                    // _s1 and _s2 are the feed-forward and feedback orders for the current filter
                    // envelope value; the loops below read FilterTable.gain and coefficients after
                    // these calls.
                    _s1 = synth.filter.compute(0, _f / 65536.0F, ticks);
                    _s2 = synth.filter.compute(1, _f / 65536.0F, ticks);
                    // Skipped when the track is shorter than the two orders combined.
                    if (sampleCount >= _s1 + _s2) {
                        n = 0;
                        j = _s2;
                        if (_s2 > sampleCount - _s1) {
                            j = sampleCount - _s1;
                        }

                        int p;
                        // Warm-up: for the first _s2 outputs fewer than _s2 earlier outputs exist,
                        // so the feedback sum uses only the n outputs already written.
                        while (n < j) {
                            // Input is read from n to n + _s1, never below n, so writing output at
                            // n in place never overwrites an input still needed.
                            k = (int) ((long) SynthTrack.samples[n + _s1] * FilterTable.gain >> 16);

                            for (l = 0; l < _s1; ++l) {
                                k += (int) ((long) SynthTrack.samples[n + _s1 - 1 - l] * (long) FilterTable.coefficients[0][l] >> 16);
                            }

                            for (l = 0; l < n; ++l) {
                                k -= (int) ((long) SynthTrack.samples[n - 1 - l] * (long) FilterTable.coefficients[1][l] >> 16);
                            }

                            SynthTrack.samples[n] = k;
                            _f = synth.filterEnvelope.step(sampleCount + 1);
                            ++n;
                        }

                        // Orders and coefficients are recomputed every 128 samples from the latest
                        // filter envelope value; p marks the end of the current block.
                        l = 128;
                        p = 128;

                        while (true) {
                            // Stops the block early so the look-ahead read at n + _s1 stays below
                            // sampleCount.
                            if (p > sampleCount - _s1) {
                                p = sampleCount - _s1;
                            }

                            while (n < p) {
                                int sample = (int) ((long) SynthTrack.samples[n + _s1] * FilterTable.gain >> 16);

                                int m;
                                for (m = 0; m < _s1; ++m) {
                                    sample += (int) ((long) SynthTrack.samples[n + _s1 - 1 - m] * (long) FilterTable.coefficients[0][m] >> 16);
                                }

                                for (m = 0; m < _s2; ++m) {
                                    sample -= (int) ((long) SynthTrack.samples[n - 1 - m] * (long) FilterTable.coefficients[1][m] >> 16);
                                }

                                SynthTrack.samples[n] = sample;
                                _f = synth.filterEnvelope.step(sampleCount + 1);
                                ++n;
                            }

                            // Tail: the last _s1 outputs have no input at n + _s1, so the direct
                            // term is dropped and the feed-forward loop starts at the first tap
                            // whose input index is still below sampleCount.
                            if (n >= sampleCount - _s1) {
                                while (n < sampleCount) {
                                    k = 0;

                                    for (l = n + _s1 - sampleCount; l < _s1; ++l) {
                                        k += (int) ((long) SynthTrack.samples[n + _s1 - 1 - l] * (long) FilterTable.coefficients[0][l] >> 16);
                                    }

                                    for (l = 0; l < _s2; ++l) {
                                        k -= (int) ((long) SynthTrack.samples[n - 1 - l] * (long) FilterTable.coefficients[1][l] >> 16);
                                    }

                                    SynthTrack.samples[n] = k;
                                    _f = synth.filterEnvelope.step(sampleCount + 1);
                                    ++n;
                                }
                                break;
                            }

                            _s1 = synth.filter.compute(0, _f / 65536.0F, ticks);
                            _s2 = synth.filter.compute(1, _f / 65536.0F, ticks);
                            p += 128;
                        }
                    }
                }

                // Summed oscillators, echoes and filtering can exceed 16 bits, so each sample is
                // clamped to -32768..32767.
                for (n = 0; n < sampleCount; ++n) {
                    if (SynthTrack.samples[n] < -32768) {
                        SynthTrack.samples[n] = -32768;
                    }

                    if (SynthTrack.samples[n] > 32767) {
                        SynthTrack.samples[n] = 32767;
                    }
                }

                return SynthTrack.samples;
            }
        }
    }

    /**
     * Returns the same value as count.
     */
    public int length() {
        return count((short) 12174);
    }

    /**
     * Unwrapped read; index errors propagate unchanged.
     */
    public int at(int index) {
        return data[index];
    }

    /**
     * Read by count, countOf and remaining, zeroed by reset and rewind, and changed by push and
     * pushAt before each store.
     */
    int position;

    /**
     * Scales position by a different constant from the one count uses.
     */
    public int remaining() {
        return position * -1690234224;
    }

    /**
     * Same effect as reset, without the wrapping catch.
     */
    public void rewind() {
        position = 0;
    }

    /**
     * Returns 1 after handling opcode 7900 or 7901 and 2 for any other opcode, which leaves the
     * stack alone; 7900 takes an int from IntStack.ints at the adjusted ScriptState.lastIndex,
     * floors it at 0 and keeps it in client.storedInt, 7901 writes client.storedInt back into
     * IntStack.ints; both throw IllegalStateException unless guard is negative.
     */
    static int handleOp(int opcode, ScriptContext ctx, boolean varint, byte guard) {
        try {
            if (opcode == 7900) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                } else {
                    client.storedInt = Math.max(IntStack.ints[(ScriptState.lastIndex -= 76880915) * 502205979], 0) * 1943511393;
                    return 1;
                }
            } else if (opcode == 7901) {
                if (guard >= 0) {
                    throw new IllegalStateException();
                } else {
                    IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = client.storedInt * 471384737;
                    return 1;
                }
            } else {
                return 2;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "sf.cf(" + ')');
        }
    }
}
