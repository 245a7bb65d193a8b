import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Test;

/**
 * Jobs 5 to 11, on a game started from the menu, with GameScreen's level-done,
 * time-out, hit and game-over branches.
 */
public class GameTest {

	private static GameScreen newGame() throws Exception {
		Phone.menu();
		Phone.press(Canvas.FIRE);
		assertTrue(Phone.shows(GameScreen.class, 2000));
		// A short wait so the game has started running before the test reads its state.
		Thread.sleep(300);
		return (GameScreen) Phone.current();
	}

	@After
	public void quit() throws Exception {
		// Leaving the game with the 0 key lets every test start again from the menu.
		if (Phone.shows(GameScreen.class, 3000)) {
			Phone.key(Canvas.KEY_NUM0);
		}
		Phone.menu();
	}

	@Test
	public void newGameShowsLevelOne() throws Exception {
		newGame();
		assertEquals(1, Hud.getLevel());
		// Pixel positions are on the 176 by 248 screen.
		assertTrue(Phone.sees(170, 10, 0x00E0FF)); // the third life icon
		assertTrue(Phone.sees(71, 192, 0x00E0FF)); // the player, column 6 of the bottom floor
		assertTrue(Phone.sees(15, 199, 0xFFFFFF)); // the egg at column 1
		assertTrue(Phone.sees(92, 200, 0x00FF00)); // the seed at column 8
		assertTrue(Phone.sees(5, 205, 0x8B4513)); // the bottom floor
		assertTrue(Phone.sees(36, 190, 0xFFFF00)); // the ladder at column 3
		Sprite hen = Level.enemies[1];
		assertTrue(Phone.sees(hen.getX() + 5, hen.getY() + 9, 0xE02020));
	}

	@Test
	public void playerClimbsJumpsAndFallsOutOfTheMaze() throws Exception {
		newGame();
		Level.enemyCount = 0; // no hen in the way
		Sprite player = GameScreen.player;
		Phone.down(Canvas.LEFT, Canvas.UP); // to the ladder at column 3, and up
		// 183 is the player's y on the bottom floor, 28 + 29 * 6 - 19. 141 is its y on the floor
		// of row 22, 28 + 22 * 6 - 19.
		assertTrue(Phone.until(3000, () -> player.getY() < 183));
		Phone.up(Canvas.LEFT);
		assertTrue(Phone.until(3000, () -> player.getY() == 141)); // on the floor above
		Phone.up(Canvas.UP);
		// Adding 5 takes the column of the sprite's middle.
		assertEquals(3, (player.getX() + 5) / 11);
		Phone.down(Canvas.DOWN);
		assertTrue(Phone.until(3000, () -> player.getY() == 183));
		Phone.up(Canvas.DOWN);
		Phone.down(Canvas.FIRE, Canvas.RIGHT);
		assertTrue(Phone.until(1000, () -> player.getY() < 183));
		Phone.up(Canvas.FIRE, Canvas.RIGHT);
		assertTrue(Phone.until(3000, () -> player.getY() == 183));
		// The jump carried the player right while in the air.
		assertTrue(player.getX() >= 60);
		Phone.down(Canvas.RIGHT); // off the bottom floor's end at column 14
		assertEquals("öldünüz...", Phone.alert(4000));
		Phone.up(Canvas.RIGHT);
		assertEquals(2, Hud.getLives());
		// A lost life puts the player back at its start, 66 = 6 * 11.
		assertEquals(66, GameScreen.player.getX());
	}

	@Test
	public void eggsAndSeedsScoreAndTheLastEggEndsTheLevel() throws Exception {
		newGame();
		Level.enemyCount = 0;
		for (int i = 0; i < 7; i++) {
			Level.food[i] = null; // all but the egg at column 11 of the bottom floor
		}
		// Matches the game's own count to the single egg left.
		Phone.set(GameScreen.class, "foodLeft", 1);
		Phone.down(Canvas.RIGHT); // over the seed at column 8 to that egg
		assertEquals("Seviye Tamamlandı!", Phone.alert(3000));
		Phone.up(Canvas.RIGHT);
		// The seed and the egg together score 200.
		assertEquals(200, Phone.get(Hud.class, "points"));
		int timeLeft = Hud.getTime();
		// Both maps have eight eggs, so index 7 filled again shows the next level has loaded.
		assertTrue(Phone.until(5000, () -> Level.food[7] != null)); // the next level's eggs
		assertEquals(2, Hud.getLevel());
		assertEquals(' ', Level.cellAt(0, 29)); // the second map, with no floor there
		// Finishing a level adds the time left to the points.
		assertEquals(200 + timeLeft, Phone.get(Hud.class, "points"));
	}

	@Test
	public void henThatReachesASeedEatsIt() throws Exception {
		newGame();
		Sprite seed = Level.bonuses[1]; // column 11, above the middle floor
		// Stands the hen on the seed's floor, 2 pixels to its left. Its y is the seed's bottom
		// minus the hen's 19-pixel height.
		Level.enemies[0].setPosition(seed.getX() - 2, seed.getY() + seed.getHeight() - 19);
		assertTrue(Phone.until(2000, () -> Level.bonuses[1] == null));
		// A seed eaten by a hen scores nothing.
		assertEquals(0, Phone.get(Hud.class, "points"));
	}

	@Test
	public void hensWalkAndTouchingOneCostsALife() throws Exception {
		newGame();
		Sprite hen = Level.enemies[0];
		int x = hen.getX();
		assertTrue(Phone.until(2000, () -> hen.getX() != x));
		hen.setPosition(GameScreen.player.getX(), GameScreen.player.getY());
		assertEquals("öldünüz...", Phone.alert(1000));
		assertEquals(2, Hud.getLives());
		assertEquals(66, GameScreen.player.getX());
		assertEquals(183, GameScreen.player.getY());
		// 88 and 57 = 28 + 8 * 6 - 19 are the first hen's start cell.
		assertEquals(8 * 11, Level.enemies[0].getX()); // back at its start cell
		assertEquals(57, Level.enemies[0].getY());
	}

	@Test
	public void clockCountsDownAndItsEndCostsALife() throws Exception {
		newGame();
		int time = Hud.getTime();
		assertTrue(Phone.until(2000, () -> Hud.getTime() < time));
		// One second left, so the clock runs out on its next tick.
		Phone.set(Hud.class, "timeLeft", 1);
		assertEquals("Süre doldu!", Phone.alert(1500));
		assertEquals(2, Hud.getLives());
		// The clock starts again from 500 for the next life.
		assertEquals(500, Hud.getTime());
	}

	@Test
	public void lastLifeLostEndsTheGameAndTheNextStartsAfresh() throws Exception {
		newGame();
		// With one life, this hit ends the game. The points show whether the next game starts from
		// zero.
		Phone.set(Hud.class, "lives", 1);
		Phone.set(Hud.class, "points", 300);
		Level.enemies[0].setPosition(GameScreen.player.getX(), GameScreen.player.getY());
		assertEquals("öldünüz...", Phone.alert(1000));
		assertTrue(Phone.shows(MenuScreen.class, 5000));
		newGame();
		assertEquals(0, Phone.get(Hud.class, "points"));
		assertEquals(3, Hud.getLives());
		assertEquals(1, Hud.getLevel());
	}

	@Test
	public void zeroKeyAndGeriReturnToTheMenu() throws Exception {
		newGame();
		Phone.key(Canvas.KEY_NUM0);
		assertTrue(Phone.shows(MenuScreen.class, 1000));
		newGame();
		Phone.command("Geri");
		assertTrue(Phone.shows(MenuScreen.class, 1000));
	}
}
