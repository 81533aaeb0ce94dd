package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MinimapTest {

	/**
	 * A 200 by 200 target around a 150 by 150 map, whose centre falls on pixel (75, 75).
	 */
	final int[] pixels = new int[200 * 200];
	/**
	 * Saved when each test's instance is created and put back in tearDown.
	 */
	final FriendsIgnoreManager previousFriends = UrlConfigLoader.sharedInstance;
	final Sprite[] previousDots = MarkerSprites.dots;
	final Sprite previousArrow = PlayerLayer.arrowSprite;
	SpriteMask mask;

	@BeforeEach
	void setUp() throws Exception {
		PlayerListTest.startClient();
		UrlConfigLoader.sharedInstance = new FriendsIgnoreManager(EncodingType.DEFAULT);
		Blitter.setTarget(pixels, 200, 200, null);
		// A 150 by 150 map whose rows all run the full width.
		int[] starts = new int[150];
		int[] widths = new int[150];
		Arrays.fill(widths, 150);
		mask = new SpriteMask(150, 150, widths, starts, 0);
		MarkerSprites.dots = new Sprite[7];
		for (int i = 0; i < MarkerSprites.dots.length; i++) {
			MarkerSprites.dots[i] = new Sprite(new int[] {0x100 + i}, 1, 1);
		}
		// The centre of tile (50, 50) in units of 1/128 of a tile: 50 * 128 + 64 = 6464, stored in
		// its multiplied form.
		client.mapCenterX = (50 * 128 + 64) * -771966363;
		client.mapCenterY = (50 * 128 + 64) * 858048439;
	}

	@AfterEach
	void tearDown() {
		PlayerListTest.stopClient();
		UrlConfigLoader.sharedInstance = previousFriends;
		MarkerSprites.dots = previousDots;
		PlayerLayer.arrowSprite = previousArrow;
		client.playerList.activeCount = 0;
	}

	int at(int x, int y) {
		return pixels[x + y * 200];
	}

	/**
	 * Puts a player with the given appearance flags and team on a tile of the top-level view and
	 * in the client's active list, as the player sync does.
	 */
	static Player place(int index, int tileX, int tileY, int flags, int team) {
		PlayerList list = client.playerList.players[index];
		list.resetState(-1, 0);
		list.location.store(0, tileX, tileY, (short) 0);
		AbstractBuffer appearance = new AbstractBuffer(new byte[32]);
		// Flags 1 marks the hidden player in the tests below.
		appearance.writeByte(flags, 0);
		appearance.writeByte(team, 0);
		appearance.writeByte(3, 0);
		appearance.writeShortBe(30);
		appearance.writeCString("p" + index);
		appearance.writeByte(0, 0);
		appearance.writeByte(0, 0);
		list.setRegion(appearance, (byte) 0);
		Player player = PlayerListTest.join(list, index, AuthToken.mainView);
		// The index is appended at the current count and the count is advanced, both in the form
		// the list stores.
		client.playerList.activeIndices[client.playerList.activeCount * -1912688021] = index;
		client.playerList.activeCount -= 2061145533;
		return player;
	}

	@Test
	void playersAreDottedByTeamButTheLocalPlayerIsNot() {
		client.playerList.activeCount = 0;
		place(PlayerListTest.LOCAL, 50, 50, 0, 1);
		place(2, 55, 50, 0, 1);
		place(3, 50, 45, 0, 2);
		place(4, 45, 50, 1, 0);
		ClientConstants.drawPlayers(AuthToken.mainView, 0, 0, 0, mask);
		// Five tiles east a team-mate, five south a player of another team; the hidden player
		// five west and the local player in the centre get no dot.
		assertEquals(0x104, at(95, 75));
		assertEquals(0x102, at(75, 95));
		assertEquals(0, at(55, 75));
		assertEquals(0, at(75, 75));
	}

	@Test
	void aHintArrowAtATargetBeyondTheMapPointsFromItsRim() {
		PlayerLayer.arrowSprite = new Sprite(20, 20);
		Arrays.fill(PlayerLayer.arrowSprite.pixels, 0xff);
		Sprite marker = MarkerSprites.dots[1];
		// Twenty-five tiles east, beyond the map: the arrow on the rim, 50 pixels east of the centre.
		ClientConstants.drawHintArrow(AuthToken.mainView, 75 * 128 + 64, 50 * 128 + 64, 0, 0, 0, marker, mask);
		// The 20 by 20 arrow is centred on (125, 75), so y 65 is its top row. Nothing is drawn at
		// x 175, the target's own place 100 pixels out.
		assertEquals(0xff, at(125, 65));
		assertEquals(0, at(175, 75));
	}

	@Test
	void markersBeyondTheMapAreLeftOutAndFarOnesClippedToIt() {
		Sprite dot = MarkerSprites.dots[0];
		// 81 pixels lies beyond the map and is not drawn; a null sprite draws nothing either.
		ClientConstants.drawRotatedSprite(0, 0, 81, 0, 0, dot, mask);
		ClientConstants.drawRotatedSprite(0, 0, 10, 0, 0, null, mask);
		// With the camera turned a quarter, east on the map is drawn below the centre.
		ClientConstants.drawRotatedSprite(0, 0, 20, 0, 512, dot, mask);
		assertEquals(0x100, at(75, 95));
		// Past 50 pixels only the mask's rows are drawn on.
		Arrays.fill(mask.xWidths, 0, 75, 0);
		ClientConstants.drawRotatedSprite(0, 0, 0, 60, 0, dot, mask);
		ClientConstants.drawRotatedSprite(0, 0, 0, -60, 0, dot, mask);
		// Up 60 lands on row 15, whose width is now 0; down 60 lands on row 135. Only that dot and
		// the one at (75, 95) are set.
		assertEquals(0, at(75, 15));
		assertEquals(0x100, at(75, 135));
		assertEquals(2, Arrays.stream(pixels).filter(p -> p != 0).count());
	}
}
