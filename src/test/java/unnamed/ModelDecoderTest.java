package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ModelDecoderTest {

	static byte[] bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; ++i) {
			// The cast keeps the low 8 bits, so 0xa1 and -28 both give one byte.
			data[i] = (byte) values[i];
		}
		return data;
	}

	static ItemConstants notesOf(ModelDecoder song, int program) {
		return (ItemConstants) song.items.getNode(program);
	}

	/**
	 * One track: a tempo, a program change, a note on and, 96 ticks later, its note off. The packed
	 * form is the opcodes, the delta times, then each kind of value in its own stream, and last the
	 * track count and the time division.
	 */
	@Test
	void rebuildsAStandardMidiFile() {
		byte[] packed = bytes(0x17, 0x06, 0x00, 0x01, 0x07,
				0, 0, 0, 96, 0,
				60, 0, 100, 64, 5, 0x07, 0xa1, 0x20,
				1, 0, 96);

		ModelDecoder song = new ModelDecoder(new AbstractBuffer(packed));

		// The track length 22 is 7 (tempo) + 3 (program) + 4 (note on) + 4 (note off) + 4 (end of
		// track).
		assertArrayEquals(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
				'M', 'T', 'r', 'k', 0, 0, 0, 22,
				0, 0xff, 0x51, 3, 0x07, 0xa1, 0x20,
				0, 0xc0, 5,
				0, 0x90, 60, 100,
				96, 0x80, 60, 64,
				0, 0xff, 0x2f, 0), song.midiData);
		// Program 5 records key 60.
		assertTrue(notesOf(song, 5).payload.get(60));
	}

	/**
	 * Two tracks. The first selects bank 1 and program 3 on channel 0 and, 100 ticks in, sounds key
	 * 60 and then key 64 at velocity 0 (a note off) under running status; the second sounds key 36
	 * on channel 9 (the channel coded as a change from the last one) at once. Each program keeps
	 * the keys it sounds and the track time of its first note.
	 */
	@Test
	void runningStatusChannelsBanksAndFirstNoteTimes() {
		byte[] packed = bytes(0x02, 0x06, 0x00, 0x00, 0x07, 0x90, 0x07,
				0, 0, 100, 0, 0, 0, 0,
				0,
				60, 4, -28, 90, -90, 80, 1, 3,
				2, 0x01, 0xe0);

		ModelDecoder song = new ModelDecoder(new AbstractBuffer(packed));

		// Format 1, two tracks, and the division 0x01e0 taken from the last two packed bytes. The
		// first track's length 18 is 4 + 3 + 4 + 3 + 4; the second's 8 is 4 + 4.
		assertArrayEquals(bytes('M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 2, 0x01, 0xe0,
				'M', 'T', 'r', 'k', 0, 0, 0, 18,
				0, 0xb0, 0, 1,
				0, 0xc0, 3,
				100, 0x90, 60, 90,
				0, 64, 0,
				0, 0xff, 0x2f, 0,
				'M', 'T', 'r', 'k', 0, 0, 0, 8,
				0, 0x99, 36, 80,
				0, 0xff, 0x2f, 0), song.midiData);
		// Bank 1, program 3 is keyed (1 << 14) + 3 = 16387; notes on channel 9 are kept under 128.
		ItemConstants piano = notesOf(song, (1 << 14) + 3);
		assertTrue(piano.payload.get(60));
		// Velocity 0 ends a note, so key 64 is not recorded.
		assertFalse(piano.payload.get(64));
		// index is read through its decode: the first note at tick 100.
		assertEquals(100, piano.index * -224513185);
		ItemConstants drums = notesOf(song, 128);
		assertTrue(drums.payload.get(36));
		assertEquals(0, drums.index * -224513185);
	}
}
