package unnamed;

/**
 * A runtime failure carried up through the catch blocks, each adding its tag to message; the
 * original throwable is the cause.
 */
public class ReportedException extends RuntimeException {
	String message;

	ReportedException(Throwable cause, String message) {
		super(cause);
		this.message = message;
	}

	@Override
	public String getMessage() {
		// Gives the tags, not the cause's message; getCause still holds the original.
		return message;
	}
}
