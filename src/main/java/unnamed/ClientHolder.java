package unnamed;

/**
 * Holds the running client for the code that reaches it statically.
 */
public class ClientHolder {
	public static client client;
}
