package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A request body: its bytes, and the labels of its content and headers.
 */
public interface Encodable {

	Label getLabel(byte flag);

	byte[] toBytes(int mode) throws UnsupportedEncodingException;

	/**
	 * Declared to throw UnsupportedEncodingException, so callers must catch it or pass it on.
	 */
	byte[] toUtf8Bytes() throws UnsupportedEncodingException;

	Label getHeaders();

	Label getPayload();
}
