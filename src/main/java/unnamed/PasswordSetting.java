/*
 * A setting that holds one integer, read from a buffer as an unsigned short and written to a
 * packet writer as an int. The three read methods store the same scaled value and the three write
 * methods emit the same value, differing only in the extra argument passed to writeInt. It keeps
 * the owner given at construction, plus static fields for attempts, flags, a world address and a
 * resource archive.
 */
package unnamed;

import java.awt.event.WindowEvent;

public class PasswordSetting extends AbstractSetting {

	static int passwordAttempts;
	final Owner owner;
	static int passwordFlags;

	@Override
	void writeValue(PacketWriter2 writer) {
		writer.writeInt(this.storedValue * -796281727, 1981623758);
	}

	static final String passwordFileName = "passwordchoice.ws";
	int storedValue = 1868919935;

	@Override
	void readValue(AbstractBuffer buffer, byte flag) {
		try {
			// The stored value is the short times -1868919935; every write multiplies it by
			// -796281727 before sending.
			this.storedValue = -1868919935 * buffer.readUnsignedShort(-986513430);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fe.ac(" + ')');
		}
	}

	static ResourceArchive passwordClient;

	public static void closeWindow(Applet applet, WindowEvent event) {
		if (applet == null) {
			applet.shutdown();
		}

		applet.destroy();
	}

	@Override
	void writeValueChecked(PacketWriter2 writer, int flag) {
		try {
			writer.writeInt(this.storedValue * -796281727, 1977598432);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "fe.ax(" + ')');
		}
	}

	@Override
	void readValueSimple(AbstractBuffer buffer) {
		this.storedValue = -1868919935 * buffer.readUnsignedShort(-986513430);
	}

	static String worldAddress;
	static final int passwordLength = 32;

	PasswordSetting(Owner owner) {
		super();
		this.owner = owner;
	}

	@Override
	void writeValueAlt(PacketWriter2 writer) {
		writer.writeInt(this.storedValue * -796281727, -1708538639);
	}

	@Override
	void readValueAlt(AbstractBuffer buffer) {
		this.storedValue = -1868919935 * buffer.readUnsignedShort(-986513430);
	}
}
