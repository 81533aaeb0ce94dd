package unnamed;

/**
 * The fetcher that loads resources by URL for the client, one at a time.
 */
public class RequestHub {
	/**
	 * One shared fetcher, made when the class loads.
	 */
	static final SoundSystem2 urlRequester = new SoundSystem2();
}
