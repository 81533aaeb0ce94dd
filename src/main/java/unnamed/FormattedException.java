/*
 * Unchecked exception whose message is built by String.format from a pattern and an argument
 * array.
 */
package unnamed;

public class FormattedException extends RuntimeException {
	static final int formatWidth = 52;
	public static Font sharedResource;
	
	public FormattedException(String formatStr, Object[] args) {
		super(String.format(formatStr, args));
	}
}
