import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The player's floor, ladder and fall checks, on the first map. */
public class PlayerSpriteTest {

	private PlayerSprite player;

	@Before
	public void standAtTheStart() throws Exception {
		Phone.start();
		Level.load(1);
		player = new PlayerSprite(Image.createImage("/chuckie/chuck.png"), 5, 2);
	}

	@Test
	public void climbsOnlyOnALadderThenWalksOffTheFloorOntoTheOneBelow() {
		player.climb(); // no ladder at column 6
		assertEquals(183, player.getY());
		// 33 is column 3 * 11, where the ladder stands.
		while (player.getX() > 33) {
			player.walkLeft();
		}
		assertFalse(player.update()); // the floor holds
		for (int i = 0; i < 30; i++) {
			player.climb(); // up to the floor of row 22, and no further
		}
		// 141 is the y on the floor of row 22, and 30 climbs take it no higher.
		assertEquals(141, player.getY());
		while (player.getX() > 0) {
			player.walkLeft(); // past that floor's end at column 1
		}
		int falls = 0;
		// update returns true for each step of a fall.
		while (player.update()) {
			falls++;
		}
		assertTrue(falls > 0);
		assertEquals(183, player.getY()); // on the bottom floor
		// Landing on a lower floor does not count as falling out.
		assertFalse(player.fellOut);
	}

	@Test
	public void fallingOutOfTheBottomEndsTheLife() {
		// 154 = 14 * 11, the gap in the bottom floor.
		while (player.getX() < 14 * 11) {
			player.walkRight(); // to the gap at column 14
		}
		player.update();
		assertTrue(player.fellOut);
	}
}
