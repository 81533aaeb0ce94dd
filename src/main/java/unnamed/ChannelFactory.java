package unnamed;

/**
 * Makes the sound system's output channels.
 */
public class ChannelFactory {

	/**
	 * A shared factory that holds no state.
	 */
	static final ChannelFactory INSTANCE = new ChannelFactory();

	/**
	 * Each call returns a new channel; channels are never pooled here.
	 */
	SoundChannel create(byte guard) {
		return new SoundChannel();
	}
}
