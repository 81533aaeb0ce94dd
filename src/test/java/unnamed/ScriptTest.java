/*
 * Tests how scripts are decoded from an archive, cached, and run. code and finish build a script's
 * bytes: the name, each opcode with its operand, then a trailer holding the counts and switch
 * tables. storeFed places these bytes in an archive that is set as ArchiveStore.scriptLoader, run
 * executes a script under an op limit, and intStack copies the live part of the int stack. Each
 * test starts with an empty script cache and scriptSetting off, and restore clears the loader,
 * cache and default actor so nothing carries into the next test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScriptTest {

	HostFixture host;
	List<String> errors;

	@BeforeEach
	void install() throws Exception {
		host = new HostFixture();
		errors = host.errors;
		ScriptContext.clearCache();
		client.scriptSetting = false;
	}

	@AfterEach
	void restore() {
		ArchiveStore.scriptLoader = null;
		ScriptContext.clearCache();
		Interpolation.defaultActor = null;
		host.close();
	}

	/**
	 * Code starts with the script's name (0 for none); ops 21, 38, 39, 63 and those above 99 take
	 * a one-byte operand, the others four bytes.
	 */
	static AbstractBuffer code(int... ops) {
		AbstractBuffer out = new AbstractBuffer(200);
		// A name byte of 0 means no name, so scriptName decodes as null.
		out.writeByte(0, 0);
		// ops alternates opcode and operand, so its length must be even.
		for (int i = 0; i < ops.length; i += 2) {
			out.writeShortBe(ops[i]);
			if (ops[i] == 21 || ops[i] == 38 || ops[i] == 39 || ops[i] == 63 || ops[i] > 99) {
				out.writeByte(ops[i + 1], 0);
			} else {
				out.writeIntBe(ops[i + 1]);
			}
		}
		return out;
	}

	/**
	 * The trailer: instruction count, the four counts, then the switch tables (key, value pairs)
	 * and their length in bytes.
	 */
	static byte[] finish(AbstractBuffer out, int instructions, int intLocals, int objLocals, int intArgs, int stringArgs, int[]... switches) {
		out.writeIntBe(instructions);
		out.writeShortBe(intLocals);
		out.writeShortBe(objLocals);
		out.writeShortBe(intArgs);
		out.writeShortBe(stringArgs);
		// Positions are read through their multiplier. start is taken before the table count, so
		// the stored length covers the count byte and the tables but not the length short itself.
		int start = out.position * 1342780201;
		out.writeByte(switches.length, 0);
		for (int[] cases : switches) {
			// Case count is half the array: {5, 2, 9, 3} gives two cases, 5 to 2 and 9 to 3.
			out.writeShortBe(cases.length / 2);
			for (int value : cases) {
				out.writeIntBe(value);
			}
		}
		out.writeShortBe(out.position * 1342780201 - start);
		// Trimmed to the bytes written, so the trailer sits at the array's end.
		return Arrays.copyOf(out.data, out.position * 1342780201);
	}

	static void run(ScriptContext script, int opLimit, Object... args) {
		ActionPacket event = new ActionPacket();
		event.args = args;
		FriendsIgnoreManager.executeScript(event, script, opLimit, 0, (byte) 0);
	}

	static int[] intStack() {
		// Copies only up to the stack's current top, read through its multiplier.
		return Arrays.copyOf(IntStack.values, ScriptState.lastIndex * 502205979);
	}

	@Test
	void scriptsAreDecodedFromTheArchiveAndCached() {
		AbstractBuffer out = code(0, 70000);
		// Op 3 takes a C string instead of a number; the decoded script shows "text" in
		// stringOperands[1] and 0 in that slot of the int operands.
		out.writeShortBe(3);
		out.writeCString("text");
		out.writeShortBe(6512);
		out.writeByte(1, 0);
		out.writeShortBe(21);
		out.writeByte(0, 0);
		// Trailer: 4 instructions, 3 int locals, 1 string local, 2 int args, no string args, and
		// two switch tables, the second of them empty.
		ArchiveStore.scriptLoader = new CacheData().file(77, 0, finish(out, 4, 3, 1, 2, 0, new int[] {5, 2, 9, 3}, new int[0])).storeFed(CacheStores.SCRIPTS);

		ScriptContext script = ScriptContext.loadScript(77);
		assertEquals(77, script.id);
		assertNull(script.scriptName);
		assertArrayEquals(new int[] {0, 3, 6512, 21}, script.getInstructions());
		assertArrayEquals(new int[] {70000, 0, 1, 0}, script.getIntOperands());
		assertEquals("text", script.stringOperands[1]);
		assertEquals(3, script.getIntLocalCount());
		assertEquals(1, script.getStringLocalCount());
		// Switch tables map case values to jumps; a table may have no cases.
		assertEquals(2, ((ScriptValue) script.switchTables[0].get(5)).value);
		assertEquals(3, ((ScriptValue) script.switchTables[0].get(9)).value);
		assertNull(script.switchTables[0].get(2));
		assertNull(script.switchTables[1].get(5));
		// A second load returns the cached object itself, and an id with no file in the archive
		// gives null.
		assertSame(script, ScriptContext.loadScript(77));
		assertNull(ScriptContext.loadScript(78));
	}

	@Test
	void aScriptCallsAnotherWithArgumentsAndRunsTheClientOps() {
		// Callee 77 takes two ints and pushes them back swapped, then 236 and 1 (op 6531); 6512
		// pops the 1 and turns the script setting on; 1201 shows model 4242 on the component.
		ArchiveStore.scriptLoader = new CacheData()
				.file(76, 0, finish(code(33, 0, 33, 1, 40, 77, 21, 0), 4, 2, 0, 2, 0))
				.file(77, 0, finish(code(33, 1, 33, 0, 6531, 0, 6512, 0, 0, 4242, 1201, 0, 21, 0), 7, 3, 0, 2, 0))
				.storeFed(CacheStores.SCRIPTS);
		ActorEntity component = new ActorEntity();
		Interpolation.defaultActor = component;

		// An op limit of 500 is far more than these two short scripts need.
		run(ScriptContext.loadScript(76), 500, 76, 5, 7);

		assertEquals(Arrays.asList(), errors);
		// The 1 pushed by op 6531 was popped by 6512, which leaves the swapped arguments and 236.
		assertArrayEquals(new int[] {7, 5, 236}, intStack());
		assertTrue(client.scriptSetting);
		// Both values are read through their multipliers: mode 2 and model id 4242, as op 1201 set
		// them.
		assertEquals(2, component.mode * 1575787777);
		assertEquals(4242, component.modelId * 25482073);
	}

	@Test
	void aRunawayScriptOrAnUnknownOpIsReportedNotThrown() {
		// Op 6 jumps by its operand; -1 jumps back onto itself.
		run(ScriptContext.decodeScriptV1(finish(code(6, -1), 1, 0, 0, 0, 0)), 50);
		assertEquals(1, errors.size());
		assertEquals("null 6", errors.get(0));

		// 6510 fails, so the script stops before 6512 and scriptSetting stays off.
		run(ScriptContext.decodeScriptV1(finish(code(6510, 0, 6512, 0, 21, 0), 3, 0, 0, 0, 0)), 500);
		assertEquals(2, errors.size());
		assertEquals("null 6510", errors.get(1));
		assertFalse(client.scriptSetting);

		// Ops 1208 to 1210 need the component's look handler.
		Interpolation.defaultActor = new ActorEntity();
		// A bare ActorEntity as the default actor is not enough for op 1208, which reports an
		// error instead.
		run(ScriptContext.decodeScriptV1(finish(code(0, 1, 1208, 0, 21, 0), 3, 0, 0, 0, 0)), 500);
		assertEquals("null 1208", errors.get(2));
	}
}
