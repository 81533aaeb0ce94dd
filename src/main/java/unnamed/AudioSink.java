package unnamed;

/**
 * Where sequence sounds are played.
 */
public interface AudioSink {

	/**
	 * True while sound effects are off, so that nothing is played.
	 */
	boolean isMuted(byte guard);

	/**
	 * Plays sound soundId in the world view viewId: at local position (x, y) heard over range
	 * tiles (range 0: everywhere), looping loops times after delay ms, at volume (0 for the
	 * default); localOnly keeps it to the local player's own sequences.
	 */
	void play(int viewId, int soundId, int x, int y, int range, int loops, int delay, int volume, boolean localOnly, int guard);
}
