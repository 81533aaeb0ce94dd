/*
 * Two static helpers. One reads a length-prefixed encoded string from a buffer, caps the length
 * and returns a fixed fallback string when any exception occurs; the other replaces the client's
 * active canvas when the given one differs.
 */
package unnamed;

public class Strings2 implements StringProvider{
	final static int PRIORITY = 26;
	public static final int PACKET_ID = 1401;
	static SoundSystem2 loginCache;

	static String readStringLimited(AbstractBuffer buffer, int maxLength, int guard) {
		try {
			try {
				int length = buffer.readSmartUnsigned(1898201338);
				// At most maxLength bytes are decoded; a prefix of 50 with maxLength 20 decodes
				// 20.
				if (length > maxLength) {
					length = maxLength;
				}

				byte[] bytes = new byte[length];
				buffer.position += Navigator.decoder.decode(buffer.data, 1342780201 * buffer.position, bytes, 0, length, (byte) 18) * -962389735;
				return StringDecoder.decode(bytes, 0, length, 1703190429);
			} catch (Exception e) {
				return "Cabbage";
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fj.ah(" + ')');
		}
	}

	static void setClientCanvas(ClientCanvas canvas, int guard) {
		try {
			if (client.activeCanvas == canvas) {
				if(guard <= -1986219503) {
					return;
				}
			} else {
				client.activeCanvas = canvas;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fj.gx(" + ')');
		}
	}
}
