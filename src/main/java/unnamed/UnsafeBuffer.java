/*
 * Holds a byte array off the Java heap. The bytes live either in memory allocated through
 * sun.misc.Unsafe, when that can be obtained, or in a direct ByteBuffer otherwise. UNSAFE is
 * resolved once by reflection, and the static block logs when it is null. With Unsafe,
 * allocateFrom copies data into new native memory recorded in address and length, copyNativeBytes
 * copies it back, and free releases it; without Unsafe those calls use the buffer field. The
 * remaining read and write overrides always use the direct buffer, whatever UNSAFE holds.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sun.misc.Unsafe;

public class UnsafeBuffer extends ByteSource {
	public static final int BUFFER_LIMIT = 56;
	public static final Unsafe UNSAFE = getUnsafe();
	static final int BUFFER_KIND = 5;
	static final int RESERVED_CODE = 49;
	public long address;
	public int length;
	ByteBuffer buffer;

	UnsafeBuffer() {
	}

	@Override
	byte[] toByteArray() {
		byte[] bytes = new byte[this.buffer.capacity()];
		((Buffer) this.buffer).position(0);
		// get fills the whole array from position 0, so the copy spans the buffer's full capacity.
		this.buffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] copyNativeBytes(byte guard) {
		byte[] bytes;
		if (UNSAFE != null) {
			bytes = new byte[this.length];
			UNSAFE.copyMemory(null, this.address, bytes, Unsafe
					.ARRAY_BYTE_BASE_OFFSET, this.length);
			return bytes;
		} else {
			bytes = new byte[this.buffer.capacity()];
			this.buffer.position(0);
			this.buffer.get(bytes);
			return bytes;
		}
	}

	@Override
	void allocateFrom(byte[] data, int unused) {
		long memory;
		if (UNSAFE != null) {
			// The assert, active only with -ea, requires free to have run since any earlier
			// allocation. Otherwise address would be overwritten and its block never freed.
			assert this.address == 0L;

			memory = UNSAFE.allocateMemory(data.length);
			// A null base object makes memory an absolute address, and the array side starts at
			// its base offset.
			UNSAFE.copyMemory(data, Unsafe.ARRAY_BYTE_BASE_OFFSET, null, memory, data.length);
			this.address = memory;
			this.length = data.length;
		} else {
			this.buffer = ByteBuffer.allocateDirect(data.length);
			this.buffer.position(0);
			this.buffer.put(data);
		}

	}

	@Override
	byte[] readAllBytes() {
		byte[] bytes = new byte[this.buffer.capacity()];
		((Buffer) this.buffer).position(0);
		this.buffer.get(bytes);
		return bytes;
	}

	@Override
	byte[] readAllBytesCopy() {
		byte[] bytes = new byte[this.buffer.capacity()];
		((Buffer) this.buffer).position(0);
		this.buffer.get(bytes);
		return bytes;
	}

	@Override
	void writeBytesA(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(data);
	}

	public void free() {
		if (UNSAFE != null) {
			UNSAFE.freeMemory(this.address);
			// Zeroing address and length lets the assert in allocateFrom pass on the next
			// allocation. Without Unsafe, free does nothing.
			this.address = 0L;
			this.length = 0;
		}

	}

	@Override
	void writeBytesB(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(data);
	}

	public static Unsafe getUnsafe() {
		try {
			Field field = Unsafe.class.getDeclaredField("theUnsafe");
			// Returns null rather than throwing when the field is missing, has another type, is
			// not static final, or cannot be read. Callers then test UNSAFE for null and fall back
			// to direct buffers.
			if (!field.getType().equals(Unsafe.class)) {
				return null;
			} else {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
					field.setAccessible(true);
					return (Unsafe) field.get(null);
				} else {
					return null;
				}
			}
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	void writeBytesC(byte[] data) {
		this.buffer = ByteBuffer.allocateDirect(data.length);
		((Buffer) this.buffer).position(0);
		this.buffer.put(data);
	}

	static {
		if (UNSAFE == null) {
			client.logger.info("unable to find Unsafe, using direct buffer");
		}

	}
}
