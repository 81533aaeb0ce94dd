/*
 * Per-channel record of three matrices plus loaded and dirty flags, filled in by
 * SoundBank.setChannel.
 */
package unnamed;

class ChannelState {
  public Mat4 primary = new Mat4();
  public Mat4 secondary = new Mat4();
  public Mat4 extra = new Mat4();
  public boolean loaded;
  public boolean dirty;

  public ChannelState() {
  }
}
