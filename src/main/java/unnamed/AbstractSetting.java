package unnamed;

/**
 * One entry of a settings block: read from a buffer in the current and the older layouts, and
 * written back through a writer.
 */
public abstract class AbstractSetting {

	/**
	 * Each reader takes the value in one layout, and a caller picks the reader that matches the
	 * block being read.
	 */
	abstract void readValue(AbstractBuffer buffer, byte guard);

	abstract void readValueSimple(AbstractBuffer buffer);

	abstract void readValueAlt(AbstractBuffer buffer);

	abstract void writeValue(PacketWriter2 writer);

	abstract void writeValueChecked(PacketWriter2 writer, int guard);

	abstract void writeValueAlt(PacketWriter2 writer);
}
