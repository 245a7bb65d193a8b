import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
		Thread.sleep(300);
		return (GameScreen) Phone.current();
	}

	@After
	public void quit() throws Exception {
		if (Phone.shows(GameScreen.class, 3000)) {
			Phone.key(Canvas.KEY_NUM0);
		}
		Phone.menu();
	}

	@Test
	public void newGameShowsLevelOne() throws Exception {
		newGame();
		assertEquals(1, Hud.getLevel());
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
		Phone.hold(700, Canvas.LEFT, Canvas.UP); // to the ladder at column 3
		Phone.hold(1000, Canvas.UP);
		assertEquals(3, (player.getX() + 5) / 11);
		assertEquals(141, player.getY()); // on the floor above
		Phone.hold(1500, Canvas.DOWN);
		assertEquals(183, player.getY());
		Phone.hold(100, Canvas.FIRE, Canvas.RIGHT);
		assertTrue(player.getY() < 183);
		Thread.sleep(1200);
		assertEquals(183, player.getY());
		assertTrue(player.getX() >= 60);
		Phone.down(Canvas.RIGHT); // off the bottom floor's end at column 14
		assertEquals("öldünüz...", Phone.alert(4000));
		Phone.up(Canvas.RIGHT);
		assertEquals(2, Hud.getLives());
		assertEquals(66, GameScreen.player.getX());
	}

	@Test
	public void eggsAndSeedsScoreAndTheLastEggEndsTheLevel() throws Exception {
		newGame();
		Level.enemyCount = 0;
		for (int i = 0; i < 7; i++) {
			Level.food[i] = null; // all but the egg at column 11 of the bottom floor
		}
		Phone.set(GameScreen.class, "foodLeft", 1);
		Phone.hold(900, Canvas.RIGHT); // over the seed at column 8 to that egg
		assertEquals("Seviye Tamamlandı!", Phone.alert(1000));
		assertEquals(200, Phone.get(Hud.class, "points"));
		int timeLeft = Hud.getTime();
		for (int i = 0; i < 250 && Level.cellAt(0, 29) == '-'; i++) {
			Thread.sleep(20); // until the second map, with no floor there, loads
		}
		assertEquals(2, Hud.getLevel());
		assertEquals(200 + timeLeft, Phone.get(Hud.class, "points"));
		assertNotNull(Level.food[7]);
	}

	@Test
	public void henThatReachesASeedEatsIt() throws Exception {
		newGame();
		Sprite seed = Level.bonuses[1]; // column 11, above the middle floor
		Level.enemies[0].setPosition(seed.getX() - 2, seed.getY() + seed.getHeight() - 19);
		for (int i = 0; i < 100 && Level.bonuses[1] != null; i++) {
			Thread.sleep(20);
		}
		assertEquals(null, Level.bonuses[1]);
		assertEquals(0, Phone.get(Hud.class, "points"));
	}

	@Test
	public void hensWalkAndTouchingOneCostsALife() throws Exception {
		newGame();
		Sprite hen = Level.enemies[0];
		int x = hen.getX();
		Thread.sleep(500);
		assertTrue(hen.getX() != x);
		hen.setPosition(GameScreen.player.getX(), GameScreen.player.getY());
		assertEquals("öldünüz...", Phone.alert(1000));
		assertEquals(2, Hud.getLives());
		assertEquals(66, GameScreen.player.getX());
		assertEquals(183, GameScreen.player.getY());
		assertEquals(8 * 11, Level.enemies[0].getX()); // back at its start cell
		assertEquals(57, Level.enemies[0].getY());
	}

	@Test
	public void clockCountsDownAndItsEndCostsALife() throws Exception {
		newGame();
		int time = Hud.getTime();
		Thread.sleep(1000);
		assertTrue(Hud.getTime() < time);
		Phone.set(Hud.class, "timeLeft", 1);
		assertEquals("Süre doldu!", Phone.alert(1500));
		assertEquals(2, Hud.getLives());
		assertEquals(500, Hud.getTime());
	}

	@Test
	public void lastLifeLostEndsTheGameAndTheNextStartsAfresh() throws Exception {
		newGame();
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
