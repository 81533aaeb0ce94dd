package unnamed;

class ChannelState {
  /**
   * Each channel keeps three vectors; only extra is filled by SoundBank.setChannel.
   */
  public Vector primary = new Vector();
  public Vector secondary = new Vector();
  public Vector extra = new Vector();
  public boolean loaded;
  public boolean dirty;

  public ChannelState() {
  }
}
