/*
 * Stores a name, a rank and a timestamp for an owner as a setting, read from buffers and written
 * back through PacketWriter2.writeNameRecord. Each reader takes a marker byte first: any value but
 * 255 adjusts the position and reads a long as the timestamp, while 255 leaves the timestamp at
 * its earlier value; a nullable string name and an unsigned short rank follow. The static helpers
 * write a settings packet, flush a pending queue and set a client flag.
 */
package unnamed;

public class NameEntry2 extends AbstractSetting {
	String name;
	/**
	 * Set once in the constructor and never reassigned.
	 */
	final Owner owner;
	int rank;
	static final int BLOCK_SIZE = 16;
	static long cachedTime;
	long timestamp;
	static final int HEADER_SIZE = 16;

	{
		this.timestamp = 8432005814529375195L;
	}

	NameEntry2(Owner owner) {
		this.owner = owner;
		this.name = null;
		this.rank = 0;
	}

	@Override
	void readValue(AbstractBuffer buffer, byte check) {
		try {
			int marker = buffer.readUnsignedByte(2041309645);
			if (marker != 255) {
				if (check >= 0) {
					throw new IllegalStateException();
				}

				buffer.position -= -962389735;
				this.timestamp = AbstractBuffer.readLongStatic2(buffer, 1799894852) * -8432005814529375195L;
			}

			// Name and rank are read whether or not a timestamp was present, so a 255 record holds
			// only the marker, the string and the short.
			this.name = buffer.readNullableString((byte) -54);
			this.rank = buffer.readUnsignedShort(-986513430) * 1671901025;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gv.ac(" + ')');
		}
	}

	@Override
	void writeValueChecked(PacketWriter2 writer, int dummy) {
		try {
			writer.writeNameRecord(3794044672937015213L * this.timestamp, this.name, -1720994655 * this.rank, -1336914806);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gv.ax(" + ')');
		}
	}

	@Override
	void readValueSimple(AbstractBuffer buffer) {
		int marker = buffer.readUnsignedByte(538567469);
		if (marker != 255) {
			buffer.position -= -962389735;
			this.timestamp = AbstractBuffer.readLongStatic2(buffer, -1839892708) * -8432005814529375195L;
		}

		this.name = buffer.readNullableString((byte) -120);
		this.rank = buffer.readUnsignedShort(-986513430) * 1671901025;
	}

	@Override
	void readValueAlt(AbstractBuffer buffer) {
		int marker = buffer.readUnsignedByte(1100082382);
		if (marker != 255) {
			buffer.position -= -962389735;
			this.timestamp = AbstractBuffer.readLongStatic2(buffer, 2113610075) * -8432005814529375195L;
		}

		this.name = buffer.readNullableString((byte) -126);
		this.rank = buffer.readUnsignedShort(-986513430) * 1671901025;
	}

	@Override
	void writeValueAlt(PacketWriter2 writer) {
		writer.writeNameRecord(3794044672937015213L * this.timestamp, this.name, -1720994655 * this.rank, -571958949);
	}

	public static int lengthOf(StateBlock block) {
		if (block == null) {
			block.prepare();
		}

		return block.data.length;
	}

	@Override
	void writeValue(PacketWriter2 writer) {
		writer.writeNameRecord(3794044672937015213L * this.timestamp, this.name, -1720994655 * this.rank, 1554112093);
	}

	public static void flushPending(byte dummy) {
		try {
			PendingQueue.instance.flush();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gv.ac(" + ')');
		}
	}

	/**
	 * Writes sixteen int values in a fixed sequence: fifteen current setting ids and a literal 0
	 * in the eleventh slot, each with its own byte order; the sequence and each write's byte order
	 * form the layout, so changing either changes the packet.
	 */
	static void writeSettingsPacket(Packet2 packet, int ignored) {
		try {
			packet.buffer.writeIntLittleAlt(FirstSetting.current.id * 2108117743, 234087710);
			AbstractBuffer.writeIntLittleEndian(packet.buffer, 2108117743 * SecondSetting.current.id, (short) 845);
			packet.buffer.writeIntLittleAlt(ThirdSetting.current.id * 2108117743, 1558019732);
			packet.buffer.writeIntLittleAlt(FourthSetting.current.id * 2108117743, -2088590505);
			packet.buffer.writeIntBigEndianChecked(2108117743 * FifthSetting.current.id, (byte) 61);
			packet.buffer.writeIntLittleAlt(2108117743 * SixthSetting.current.id, 157666970);
			packet.buffer.writeIntMiddle(SeventhSetting.current.id * 2108117743, -715650275);
			packet.buffer.writeIntBigEndianChecked(2108117743 * EighthSetting.current.id, (byte) -18);
			packet.buffer.writeIntBigEndianChecked(2108117743 * NinthSetting.current.id, (byte) -34);
			AbstractBuffer.writeIntLittleEndian(packet.buffer, 2108117743 * TenthSetting.current.id, (short) 15098);
			AbstractBuffer.writeIntLittleEndian(packet.buffer, 0, (short) 26556);
			packet.buffer.writeIntLittleAlt(2108117743 * TwelfthSetting.current.id, -1135914223);
			packet.buffer.writeIntBigEndianChecked(2108117743 * ThirteenthSetting.current.id, (byte) 16);
			packet.buffer.writeIntLittleAlt(FourteenthSetting.current.id * 2108117743, 41330230);
			packet.buffer.writeIntBigEndianChecked(FifteenthSetting.current.id * 2108117743, (byte) 19);
			packet.buffer.writeIntBigEndianChecked(2108117743 * SixteenthSetting.current.id, (byte) 4);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gv.gg(" + ')');
		}
	}

	static void setSettingFlag(boolean enabled, byte dummy) {
		try {
			client.settingFlag = enabled;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gv.md(" + ')');
		}
	}
}
