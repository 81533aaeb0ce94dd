/*
 * Definitions are decoded from the file that ArchiveLoader.readFile returns for 39 and the id, and
 * are cached by id. A loader checks definitionCache, reads the file, decodes opcodes until a 0
 * byte, calls init and stores the result; a missing file still yields an empty definition, which
 * is cached as well. Opcode 1 fills data, a sparse table of int arrays indexed by slot, and
 * extras, which holds rows of typed values read through BitUtil.readObjectArray. Many members are
 * copies of these same steps, besides cache clearing and two unrelated static helpers.
 */
package unnamed;

public class ObjectDefinition2 extends BaseDefinition
{
	/**
	 * Shared by all four loaders, so clearCache, flushCache and resetCache each force every later
	 * load to decode again.
	 */
	static ObjectCache definitionCache = new ObjectCache(64);

	public static ArchiveLoader archive;

	/**
	 * Indexed by slot, and any slot never sent stays null. It is sized from the first count byte
	 * only; a later opcode 1 keeps the existing array, so its count byte is read but has no
	 * effect.
	 */
	public int[][] data;

	/**
	 * Same length as data and created only when some key has the 128 bit set. Entry reindex holds
	 * rows of values whose types are the ints in data[reindex].
	 */
	public Object[][] extras;

	public int[][] getData ()
	{
		return data;
	}

	ObjectDefinition2 ()
	{
	}

	void readEntries (AbstractBuffer dst, int count)
	{
		// Does anything only when count is 1, and then overwrites count with the size byte read
		// from the buffer; readEntriesAlt and readArrays are identical.
		if (1 == count) {
			count = dst.readUnsignedByte(1915123089);

			if (null == data) {
				data = new int[count][];
			}

			// Key byte: low 7 bits select the slot, the high bit marks extra values; 255 ends the list
			for (int k = dst.readUnsignedByte(517534232); k != 255; k = dst.readUnsignedByte(1327502043)) {
				// Key 131 (128 + 3) stores into slot 3 and then reads extras. A slot at or beyond
				// the table's length throws ArrayIndexOutOfBoundsException.
				int reindex = k & 127;
				boolean multiple = (0 != (k & 128));
				int l = dst.readUnsignedByte(1271500864);
				// This local shadows the field, which is why the table is reached through
				// this.data.
				int[] data = new int[l];

				for (int m = 0; m < data.length; m++) {
					data[m] = dst.readInt(2080611309);
				}

				this.data[reindex] = data;

				if (multiple) {
					if (null == extras) {
						extras = new Object[this.data.length][];
					}

					// The type ids for these rows are the ints just read, so the data values must
					// come before the extras in the buffer.
					extras[reindex] = BitUtil.readObjectArray(dst, data);
				}
			}
		}
	}

	public static void decodeAll (ObjectDefinition2 def, AbstractBuffer buffer)
	{
		// Dereferences null on purpose so a null definition fails fast
		if (def == null) {
			def.decodeLoop(buffer);
		}

		while (true) {
			// decodeField consumes bytes only for opcode 1, so any other nonzero opcode reads
			// nothing and the next byte is taken as a new opcode.
			int opcode = buffer.readUnsignedByte(602855191);

			if (0 == opcode) {
				break;
			}

			// -2065716775 is below -576951554, so the idk checks in decodeField pass.
			decodeField(def, buffer, opcode, -2065716775);
		}
	}

	void readEntriesAlt (AbstractBuffer dst, int count)
	{
		if (1 == count) {
			count = dst.readUnsignedByte(635891599);

			if (null == data) {
				data = new int[count][];
			}

			for (int k = dst.readUnsignedByte(821263024); k != 255; k = dst.readUnsignedByte(1603661018)) {
				int reindex = k & 127;
				boolean multiple = (0 != (k & 128));
				int l = dst.readUnsignedByte(2143258795);
				int[] data = new int[l];

				for (int m = 0; m < data.length; m++) {
					data[m] = dst.readInt(1854605799);
				}

				this.data[reindex] = data;

				if (multiple) {
					if (null == extras) {
						extras = new Object[this.data.length][];
					}

					extras[reindex] = BitUtil.readObjectArray(dst, data);
				}
			}
		}
	}

	public static ObjectDefinition2 loadDefinition (int id)
	{
		// Returns the cached instance when there is one, so callers share one object per id;
		// loadDefinitionAlt, loadDefinitionB and loadDefinitionC differ only in their dummy
		// arguments.
		ObjectDefinition2 cached = (ObjectDefinition2) CacheLookup.getCachedNode(definitionCache, id);
		if (cached != null) {
			return cached;
		}

		byte[] payload = ArchiveLoader.readFile(archive, 39, id, 1411048303);

		ObjectDefinition2 def = new ObjectDefinition2();

		if (payload != null) {
			def.decodeInto(new AbstractBuffer(payload), 462592442);
		}

		// init runs whether or not a payload was decoded, and a definition without a payload is
		// cached with null data and extras.
		def.init((byte) 38);
		definitionCache.put(def, id);
		return def;
	}

	public static ObjectDefinition2 loadDefinitionAlt (int id)
	{
		ObjectDefinition2 cached = (ObjectDefinition2) CacheLookup.getCachedNode(definitionCache, id);
		if (cached != null) {
			return cached;
		}

		byte[] payload = ArchiveLoader.readFile(archive, 39, id, 1729005918);

		ObjectDefinition2 def = new ObjectDefinition2();

		if (payload != null) {
			def.decodeInto(new AbstractBuffer(payload), 8316737);
		}

		def.init((byte) 65);
		definitionCache.put(def, id);
		return def;
	}

	public static void fillRamp (PackedArray array, int start, int end, int off, int len, byte value) {
		// Checks the array is of kind INT, then writes start, start + end, start + 2 * end and so
		// on into its ints from off up to off + len. off is clamped to 0 and the end to the array
		// size, while a negative len or an off + len that overflows fills to the end of the array.
		// With start 5, end 2, off 1 and len 3 on a size-10 array, it writes 5, 7 and 9 into
		// indices 1 to 3. A value of 1 writes nothing, because the method either throws or returns
		// first.
		try {
			ArrayKind.checkType(array, ArrayKind.INT, false, -1433610698);
			if (off < 0) {
				if (value == 1) {
					throw new IllegalStateException();
				}
				off = 0;
			}
			int _end = off + len;
			if (len >= 0 && _end >= 0) {
				if (value == 1) { return; }
				if (_end > array.getSize(-226974897)) {
					if (value == 1) {
						throw new IllegalStateException();
					}
					_end = array.getSize(-226974897);
				}
			} else {
				_end = array.getSize(-226974897);
			}
			int[] data = array.getInts(-321694453);
			int k = start;

			for (int i = off; i < _end; i++)
			{
				if (value == 1) { return; }
				data[i] = k;
				k += end;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wv.al(" + ')');
		}
	}

	public static ObjectDefinition2 loadDefinitionB (int id)
	{
		ObjectDefinition2 cached = (ObjectDefinition2) CacheLookup.getCachedNode(definitionCache, id);
		if (cached != null) {
			return cached;
		}

		byte[] payload = ArchiveLoader.readFile(archive, 39, id, 180520321);

		ObjectDefinition2 def = new ObjectDefinition2();

		if (payload != null) {
			def.decodeInto(new AbstractBuffer(payload), 1712723726);
		}

		def.init((byte) 76);
		definitionCache.put(def, id);
		return def;
	}

	public static void clearCache() {
		definitionCache.clear();
	}

	public static void resetSequence (AnimatedActor actor) {
		if (actor == null) {
			actor.getAnimationSpeed();
		}

		actor.sequence = null;
	}

	void init (byte dummy) {
		try {
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wv.ao(" + ')');
		}
	}

	public static void flushCache() {
		definitionCache.clear();
	}

	void decodeOpcodes(AbstractBuffer buffer) {
		// Same loop as decodeInto but without the exception wrapping; decodeOpcodesTail and
		// decodeLoop are identical.
		while(true) {
			int opcode = buffer.readUnsignedByte(1318327202);
			if (0 == opcode) {
				return;
			}

			decodeField(this, buffer, opcode, -1239615396);
		}
	}

	void decodeOpcodesTail(AbstractBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte(1812396387);
			if (0 == opcode) {
				return;
			}

			decodeField(this, buffer, opcode, -1791144566);
		}
	}

	void decodeInto (AbstractBuffer buffer, int dummy) {
		try {
			while(true) {
				int opcode = buffer.readUnsignedByte(977501421);
				if (0 == opcode) {
					return;
				}

				decodeField(this, buffer, opcode, -1792765982);
			}
		} catch (RuntimeException e) {
			// Any RuntimeException raised while decoding is rewrapped with a tag before it
			// propagates.
			throw ExceptionWrapper.wrapException(e, "wv.ah(" + ')');
		}
	}

	public static ObjectDefinition2 loadDefinitionC (int id)
	{
		ObjectDefinition2 cached = (ObjectDefinition2) CacheLookup.getCachedNode(definitionCache, id);
		if (cached != null) {
			return cached;
		}

		byte[] payload = ArchiveLoader.readFile(archive, 39, id, 1237664810);

		ObjectDefinition2 def = new ObjectDefinition2();

		if (payload != null) {
			def.decodeInto(new AbstractBuffer(payload), 77616950);
		}

		def.init((byte) 95);
		definitionCache.put(def, id);
		return def;
	}

	void readArrays (AbstractBuffer dst, int count)
	{
		if (1 == count) {
			count = dst.readUnsignedByte(872149548);

			if (null == data) {
				data = new int[count][];
			}

			for (int k = dst.readUnsignedByte(1262470966); k != 255; k = dst.readUnsignedByte(1432376354)) {
				int reindex = k & 127;
				boolean multiple = (0 != (k & 128));
				int l = dst.readUnsignedByte(571036829);
				int[] data = new int[l];

				for (int m = 0; m < data.length; m++) {
					data[m] = dst.readInt(1506038944);
				}

				this.data[reindex] = data;

				if (multiple) {
					if (null == extras) {
						extras = new Object[this.data.length][];
					}

					extras[reindex] = BitUtil.readObjectArray(dst, data);
				}
			}
		}
	}

	public static void decodeField (ObjectDefinition2 def, AbstractBuffer buffer, int opcode, int idk)
	{
		if (def == null) {
			def.decodeFields(buffer, opcode, opcode);
		}

		try {
			// Only opcode 1 is handled, and any other opcode returns without reading. Callers must
			// pass an idk below -576951554, or opcode 1 throws IllegalStateException before
			// reading any bytes.
			if (1 == opcode) {
				if (idk >= -576951554) {
					throw new IllegalStateException();
				}

				// Unlike readEntries, there is no gate on count here, so the count byte is always
				// read.
				int count = buffer.readUnsignedByte(1341275675);

				if (null == def.data) {
					if (idk >= -576951554) {
						throw new IllegalStateException();
					}

					def.data = new int[count][];
				}

				for (int k = buffer.readUnsignedByte(1830868714); k != 255; k = buffer.readUnsignedByte(1076305912)) {
					int reindex = k & 127;
					boolean multiple = (0 != (k & 128));
					if (multiple && idk >= -576951554) {
						return;
					}

					int l = buffer.readUnsignedByte(795188183);
					int[] data = new int[l];

					for (int m = 0; m < data.length; m++) {
						if (idk >= -576951554) {
							throw new IllegalStateException();
						}

						data[m] = buffer.readInt(1913534364);
					}

					def.data[reindex] = data;

					if (multiple) {
						if (idk >= -576951554) {
							throw new IllegalStateException();
						}

						if (null == def.extras) {
							if (idk >= -576951554) {
								throw new IllegalStateException();
							}

							def.extras = new Object[def.data.length][];
						}

						def.extras[reindex] = BitUtil.readObjectArray(buffer, data);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wv.af(" + ')');
		}
	}

	public Object[][] getExtras() {
		return extras;
	}

	void onCreate() {
	}

	public static void resetCache() {
		definitionCache.clear();
	}

	void onDestroy() {
	}

	void onPrepare() {
	}

	void decodeFields(AbstractBuffer buffer, int opcode, int idk) {
		try {
			// Instance form of decodeField, with the same idk rule, that writes this object's own
			// data and extras.
			if (1 == opcode) {
				if (idk >= -576951554) {
					throw new IllegalStateException();
				}

				// Like decodeField, this reads the count, keys and lengths as unsigned bytes and
				// the values as ints.
				int count = buffer.readUnsignedByte(1341275675);

				if (null == data) {
					if (idk >= -576951554) {
						throw new IllegalStateException();
					}

					data = new int[count][];
				}

				for (int k = buffer.readUnsignedByte(1830868714); k != 255; k = buffer.readUnsignedByte(1076305912)) {
					int reindex = k & 127;
					boolean multiple = (0 != (k & 128));
					if (multiple && idk >= -576951554) {
						return;
					}

					int length = buffer.readUnsignedByte(795188183);
					int[] values = new int[length];

					for(int m = 0; m < values.length; ++m) {
						if (idk >= -576951554) {
							throw new IllegalStateException();
						}

						values[m] = buffer.readInt(1913534364);
					}

					data[reindex] = values;

					if (multiple) {
						if (idk >= -576951554) {
							throw new IllegalStateException();
						}

						if (null == extras) {
							if (idk >= -576951554) {
								throw new IllegalStateException();
							}

							extras = new Object[data.length][];
						}

						extras[reindex] = BitUtil.readObjectArray(buffer, values);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wv.af(" + ')');
		}
	}

	void decodeLoop(AbstractBuffer buffer) {
		while(true) {
			int opcode = buffer.readUnsignedByte(602855191);

			if (0 == opcode) {
				break;
			}

			decodeField(this, buffer, opcode, -2065716775);
		}
	}
}
