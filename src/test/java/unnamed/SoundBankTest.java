/*
 * Checks that storing a matrix into a bank slot past the end grows the channel array to exactly
 * index plus one, keeps a copy rather than the caller's matrix, and that storing into the same
 * slot again updates that state in place.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SoundBankTest {

	@Test
	void setChannelKeepsACopyAndGrowsTheBank() {
		SoundBank bank = new SoundBank();
		Mat4 matrix = new Mat4();
		matrix.m12 = 5.0F;
		matrix.m0 = 2.0F;

		bank.setChannel(matrix, 200);
		// Changed after the store, so the copy must still read 5 until the second setChannel.
		matrix.m12 = 9.0F;

		assertEquals(201, bank.channels.length);
		ChannelState state = bank.channels[200];
		assertNotSame(matrix, state.extra);
		assertEquals(5.0F, state.extra.m12);
		assertEquals(2.0F, state.extra.m0);
		assertTrue(state.dirty && state.loaded);
		bank.setChannel(matrix, 200);
		assertSame(state, bank.channels[200]);
		assertEquals(9.0F, state.extra.m12);
	}
}
