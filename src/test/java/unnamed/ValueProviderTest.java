/*
 * Checks that ArrayUtil.forId finds each constant of several value sets by its id, and returns
 * null for an id none of them use. Ids are listed in array order, so they show where an id differs
 * from its position, as in Clock, Permission, Priority, ActivityState and EntryType.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ValueProviderTest {

	static void assertIds(ValueProvider[] set, int... ids) {
		for (int i = 0; i < set.length; i++) {
			// The class name and expected id go into the failure message to show which lookup
			// failed.
			assertSame(set[i], ArrayUtil.forId(set, ids[i], 0), set[i].getClass().getSimpleName() + " " + ids[i]);
		}
		// No set here uses 1000, so each must answer a miss with null.
		assertNull(ArrayUtil.forId(set, 1000, 0));
	}

	@Test
	void everyConstantIsFoundByItsValue() {
		assertIds(Attachment.values(), 0, 1, 2);
		assertIds(ArrayKind.listAll((byte) 2), 0, 1, 2);
		assertIds(new ObjectType[] {ObjectType.ZERO, ObjectType.ONE, ObjectType.TWO, ObjectType.THREE}, 0, 1, 2, 3);
		assertIds(new ActionType[] {ActionType.NONE, ActionType.TYPE_1, ActionType.TYPE_2, ActionType.TYPE_3,
				ActionType.TYPE_4, ActionType.TYPE_5, ActionType.TYPE_6, ActionType.TYPE_7, ActionType.TYPE_8,
				ActionType.TYPE_9, ActionType.TYPE_10, ActionType.TYPE_11, ActionType.TYPE_12, ActionType.TYPE_13,
				ActionType.TYPE_14, ActionType.DEFAULT, ActionType.TYPE_16, ActionType.TYPE_17, ActionType.TYPE_18,
				ActionType.TYPE_19, ActionType.TYPE_20, ActionType.TYPE_21, ActionType.TYPE_22},
				0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22);
		assertIds(new ActivityState[] {ActivityState.NONE, ActivityState.CHAT, ActivityState.UNKNOWN,
				ActivityState.GAME, ActivityState.LOGIN, ActivityState.PLAYER}, 0, 2, 6, 5, 7, 8);
		// Clock starts at id -1 and its ids are out of order, so a lookup by position would fail.
		assertIds(Clock.values(), -1, 5, 6, 4, 3, 2, 22);
		assertIds(new EntryType[] {EntryType.NONE, EntryType.ONE, EntryType.TWO, EntryType.THREE, EntryType.FOUR},
				-1, 1, 7, 8, 9);
		assertIds(Permission.cloneValues(), 0, -1, 2, 1);
		assertIds(Priority.values(), 2, 1, 0);
		assertIds(new Tier[] {Tier.presetZero, Tier.presetOne, Tier.presetTwo, Tier.presetThree, Tier.presetFour,
				Tier.presetFive}, 0, 1, 2, 3, 4, 5);
		// These ids are single bits, up to Integer.MIN_VALUE, the sign bit.
		assertIds(new BitFlag[] {BitFlag.FLAG_1, BitFlag.FLAG_2, BitFlag.FLAG_64, BitFlag.FLAG_32768,
				BitFlag.FLAG_1073741824, BitFlag.FLAG_MIN_VALUE}, 1, 2, 64, 32768, 1073741824, Integer.MIN_VALUE);
	}
}
