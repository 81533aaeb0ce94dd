package unnamed;

/**
 * The mode the client plays in now.
 */
public class ModeHolder {
	static ClientMode mode = ClientMode.standard;
}
