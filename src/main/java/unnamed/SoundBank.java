/*
 * Holds audio bank data and a growable array of per-channel states. Normal instances allocate
 * their own config, data and matrices, while EMPTY assigns the shared BankConfig defaults by
 * reference. setChannel creates a channel state on first use, copies its matrix in, and marks it
 * loaded and dirty.
 */
package unnamed;

import java.util.Arrays;

public class SoundBank {
  public static final SoundBank EMPTY = new SoundBank(true);
  public ChannelState[] channels = new ChannelState[128];
  public Mat4 bufferA;
  public Mat4 bufferB;
  public Mat4 bufferC;
  public BankConfig config;
  public int sampleCount;
  public byte[] data;
  public float pitch;
  public int position;
  public float volume;
  public int length;
  public float speed;

  public SoundBank() {
    this.config = new BankConfig();
    this.data = new byte[1];
    this.bufferA = new Mat4();
    this.bufferB = new Mat4();
    this.bufferC = new Mat4();
  }

  // Used to create EMPTY
  public SoundBank(boolean shared) {
    this.config = BankConfig.DEFAULT;
    this.data = BankConfig.DEFAULT_DATA;
    this.bufferA = BankConfig.DEFAULT_BUFFER_A;
    this.bufferB = BankConfig.DEFAULT_BUFFER_B;
    this.bufferC = BankConfig.DEFAULT_BUFFER_C;
  }

  public void setChannel(Mat4 extra, int channel) {
    if (channel >= this.channels.length) {
      // The array grows only as far as needed and is padded with nulls, so channel 200 yields
      // length 201; a negative channel throws.
      this.channels = Arrays.copyOf(this.channels, channel + 1);
    }

    ChannelState state = this.channels[channel];
    if (state == null) {
      state = this.channels[channel] = new ChannelState();
    }

    state.extra.setFrom(extra);
    state.dirty = true;
    state.loaded = true;
  }
}
