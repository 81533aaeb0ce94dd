package unnamed;

/**
 * The easing curves picked by a mode (0 to Sized.MAX_MODE), as Interpolation.ease evaluates them:
 * mode 0 is linear, then each family's ease-in, ease-out and ease-in-out.
 */
public class Curves {
	/**
	 * Shares the SoundMode.VALUES array itself, so both names see the same entries.
	 */
	static final SoundMode[] TABLE = SoundMode.VALUES;
}
