package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.JPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InterfaceTest {

	static final int INTERFACE = 7;
	static final int TEXT = INTERFACE << 16 | 1;

	final JPanel source = new JPanel();
	final ArchiveLoader[] archives = client.archives.clone();
	final ArchiveLoader scripts = ArchiveStore.scriptLoader;
	final int gameState = client.gameState;
	final KeyQueue keyboard = client.keyboard;
	final WheelListener wheel = client.wheelListener;
	final int[] varps = Varps.values.clone();
	final boolean selectionActive = client.selectionActive;
	final int spellTargets = CombatOps.spellTargetFlags;
	final int selectionTime = client.selectionTime;
	final int selectedX = PacketType.selectedX;
	final int selectedY = client.selectedY;
	final boolean needsRedraw = client.needsRedraw;
	final SoundPlayer buffer = Hub.active;
	HostFixture host;
	client game;

	@BeforeEach
	void install() throws Exception {
		host = new HostFixture();
		game = ClientHolder.client;
		ScriptContext.clearCache();
		new CacheData().file(INTERFACE, 0, GameServer.layer()).file(INTERFACE, 1, GameServer.text(20, "Hello", "Press", 1, new Object[] {300, -2147483644}))
				.file(INTERFACE, 2, spell("Cast", "Wind", 2, new Object[] {301})).storeFed(CacheStores.INTERFACES);
		ArchiveStore.scriptLoader = new CacheData().file(300, 0, GameServer.opScript(TEXT)).file(301, 0, varScript(6, 7)).storeFed(CacheStores.SCRIPTS);
		client.keyboard = new KeyQueue();
		client.wheelListener = new WheelListener();
		client.gameState = 30 * -756303179;
		Hub.active = new CanvasBuffer(FrameDrawer.WIDTH, FrameDrawer.HEIGHT, null);
		NodeBuffer.setViewport(0, 0, 512, 334, false, (byte) 0);
	}

	@AfterEach
	void restore() {
		MouseHandler.instance.mouseExited(new MouseEvent(source, MouseEvent.MOUSE_EXITED, 0L, 0, 0, 0, 0, false, MouseEvent.NOBUTTON));
		MouseHandler.snapshotStateAlt();
		System.arraycopy(archives, 0, client.archives, 0, archives.length);
		ArchiveStore.scriptLoader = scripts;
		client.gameState = gameState;
		client.keyboard = keyboard;
		client.wheelListener = wheel;
		System.arraycopy(varps, 0, Varps.values, 0, varps.length);
		CacheIndex.widgetCache.entries[INTERFACE] = null;
		InterfaceRoot.id = -1 * -636975715;
		client.menu.reset(0);
		GameInput.keys.setMenu(null, (byte) 1);
		client.session.entries.clear();
		client.session.later.clear();
		client.selectionActive = selectionActive;
		CombatOps.spellTargetFlags = spellTargets;
		client.selectionTime = selectionTime;
		PacketType.selectedX = selectedX;
		client.selectedY = selectedY;
		client.needsRedraw = needsRedraw;
		Hub.active = buffer;
		client.selectedSpellAction = null;
		client.selectedSpellName = null;
		ScriptContext.clearCache();
		host.close();
	}

	/**
	 * A green square, 10 by 10 at (200, 100) in the layer, used on the kinds of thing in targets.
	 */
	static byte[] spell(String targetVerb, String name, int targets, Object[] onTargetEnter) {
		return GameServer.component(3, 0, 200, 100, 10, 10, buffer -> {
			buffer.writeIntBe(0x00ff00);
			buffer.writeByte(1, 0);
			buffer.writeByte(0, 0);
		}, targets << 11, null, name, targetVerb, onTargetEnter, null);
	}

	/**
	 * A script that sets the varp to value.
	 */
	static byte[] varScript(int varp, int value) {
		return GameServer.script(buffer -> {
			buffer.writeShortBe(0);
			buffer.writeIntBe(value);
			buffer.writeShortBe(2);
			buffer.writeIntBe(varp);
			buffer.writeShortBe(21);
			buffer.writeByte(0, 0);
		}, 3, 0);
	}

	void click(int x, int y) {
		MouseHandler.instance.mouseMoved(new MouseEvent(source, MouseEvent.MOUSE_MOVED, 1L, 0, x, y, 0, false, MouseEvent.NOBUTTON));
		MouseHandler.instance.mousePressed(new MouseEvent(source, MouseEvent.MOUSE_PRESSED, 2L, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void aClickOnAComponentRunsItsScriptFromTheCycle() {
		InterfaceRoot.open(INTERFACE);
		click(15, 25);
		game.cycle();

		assertEquals(List.of(), host.errors);
		assertEquals(1, Varps.values[5]);
		ActorEntity text = CacheIndex.widgetCache.get(TEXT, 0);
		assertEquals("Bye", text.options[0]);
		assertEquals("Hello", text.text);
		// Flag bit 0 lets op 1 go to the server too.
		assertEquals(1, host.sent().size());
		assertEquals(512, CacheIndex.widgetCache.entries[INTERFACE][0].getWidth());
		assertEquals(100, text.getWidth());
	}

	@Test
	void aComponentUsedOnThingsBecomesTheSelection() {
		InterfaceRoot.open(INTERFACE);
		click(205, 105);
		game.cycle();

		assertEquals(List.of(), host.errors);
		assertEquals(7, Varps.values[6]);
		assertTrue(client.selectionActive);
		assertEquals(2, CombatOps.spellTargetFlags * 249993291);
		assertEquals("Cast", client.selectedSpellAction);
		assertEquals("Wind", client.selectedSpellName);
	}

	@Test
	void queuedEventsWithoutArgumentsAreSkipped() {
		ActionPacket empty = new ActionPacket();
		ActionPacket event = new ActionPacket();
		event.args = new Object[] {301};
		client.session.send(empty);
		client.session.send(event);
		game.cycle();

		assertEquals(List.of(), host.errors);
		assertEquals(7, Varps.values[6]);
		assertEquals(List.of(), client.session.entries);
	}

	@Test
	void theRootIsDrawnInTheGameView() {
		int[] pixels = new int[512 * 334];
		int[] raster = Blitter.raster;
		int width = Blitter.rasterWidth;
		int height = Blitter.rasterHeight;
		float[] depth = Blitter.depth;
		InterfaceRoot.open(INTERFACE);
		game.cycle();
		Blitter.setTarget(pixels, 512, 334, null);
		InterfaceRoot.draw();
		Blitter.setTarget(raster, width, height, depth);

		assertEquals(0x00ff00, pixels[105 * 512 + 205]);
		assertEquals(0x00ff00, pixels[109 * 512 + 209]);
		assertEquals(0, pixels[99 * 512 + 205]);
		assertEquals(0, pixels[110 * 512 + 210]);
	}
}
