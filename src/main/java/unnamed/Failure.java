package unnamed;

/**
 * Whether an operation failed, and its message.
 */
public class Failure {

	boolean failed;
	String message;

	/**
	 * Clears both fields, so a reused instance reports neither a failure nor an old message.
	 */
	void reset() {
		failed = false;
		message = null;
	}
}
