package unnamed;

/**
 * The value types a PackedArray holds and a saved client variable carries: int, long, or string
 * (OBJECT, held in a String[]). id is the type's number in saved data and scripts; valueClass is
 * the boxed class of its values.
 */
public enum ArrayKind implements ValueProvider {
	INT(0, Integer.class),
	LONG(1, Long.class),
	OBJECT(2, String.class);

	/**
	 * Stored multiplied by -1661464317, read multiplied by 695460267.
	 */
	final int id;
	final Class valueClass;

	ArrayKind(int id, Class valueClass) {
		// Each reader multiplies by 695460267 to get the plain 0, 1 or 2 back.
		this.id = id * -1661464317;
		this.valueClass = valueClass;
	}

	@Override
	public int computeValue(int guard) {
		return this.id * 695460267;
	}

	@Override
	public int getSize() {
		return this.id * 695460267;
	}

	static ArrayKind[] listAll(byte guard) {
		// A fresh array on each call, in id order, so callers cannot alter a shared list.
		return new ArrayKind[]{INT, LONG, OBJECT};
	}

	/**
	 * The kind numbered id, or null.
	 */
	static ArrayKind forId(int id, byte guard) {
		for (ArrayKind kind : listAll(guard)) {
			if (kind.id * 695460267 == id) {
				return kind;
			}
		}
		return null;
	}

	/**
	 * Throws unless array holds values of kind; a null array passes only when nullable.
	 */
	static void checkType(PackedArray array, ArrayKind kind, boolean nullable, int guard) {
		// A null array never reaches the kind check. A non-null one must have exactly this kind.
		if (array == null ? !nullable : array.kind != kind) {
			throw new IllegalArgumentException();
		}
	}

	static Object read(ArrayKind kind, AbstractBuffer buffer, short guard) {
		if (kind == INT) {
			return buffer.readInt(guard);
		} else if (kind == LONG) {
			return buffer.readLong();
		} else {
			// Anything other than INT or LONG is read as a string, which covers OBJECT.
			return buffer.readCString(1400431138);
		}
	}

	/**
	 * Writes value in the form read reads for its kind, the kind chosen by the value's class.
	 */
	static void write(Object value, AbstractBuffer buffer, int guard) {
		if (value instanceof Integer) {
			buffer.writeIntBigEndianChecked((Integer) value, (byte) 0);
		} else if (value instanceof Long) {
			buffer.writeLong((Long) value);
		} else {
			// Every value that is not an Integer or a Long is cast to String, so other classes
			// throw ClassCastException.
			buffer.putCString((String) value, guard);
		}
	}
}
