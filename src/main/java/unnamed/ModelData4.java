package unnamed;

/**
 * The sound engine the audio channels run on. An instance carries a key, stored encoded.
 */
public class ModelData4 {
	/**
	 * Static, so one engine is shared by every instance and channel.
	 */
	static SoundEngine engine;

	int key;
}
