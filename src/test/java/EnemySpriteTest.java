/*
 * Drives level 1's first hen directly, without the game loop. One test walks it thousands of steps
 * and checks that it stays inside the maze and leaves its floor at least once. Two tests check a
 * peck at a seed through the hen's frame, its X, and what is removed from Level and the layer
 * manager. Phone.start must run before Level.load so that the level's images can be read.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.game.LayerManager;

import org.junit.Test;

/** A hen's walk, and its pecking at a seed. */
public class EnemySpriteTest {

	/** Level 1's first hen, made to move at each call of chooseMove. */
	private static EnemySprite henMovingEachCall() throws Exception {
		Phone.start();
		Level.load(1);
		EnemySprite hen = Level.enemies[0];
		// The field is found by name through reflection, so renaming moveDelay in EnemySprite
		// breaks this helper when the test runs, not when it compiles.
		Field delay = EnemySprite.class.getDeclaredField("moveDelay");
		delay.setAccessible(true);
		delay.setInt(hen, -1); // a move each call
		return hen;
	}

	@Test
	public void henWalksTheFloorsAndLaddersAndStaysInTheMaze() throws Exception {
		EnemySprite hen = henMovingEachCall();
		boolean climbed = false;
		for (int i = 0; i < 3000; i++) {
			hen.chooseMove();
			assertTrue(hen.getX() >= 0 && hen.getX() <= 15 * 11);
			// 28 + 8 * 6 - 19 is 57, the hen's Y on the floor of row 8 where it starts, and 28 +
			// 29 * 6 - 19 is 183, its Y on the bottom floor.
			assertTrue(hen.getY() >= 28 + 8 * 6 - 19 && hen.getY() <= 28 + 29 * 6 - 19);
			climbed |= hen.getY() != 28 + 8 * 6 - 19;
		}
		assertTrue(climbed);
	}

	@Test
	public void henStopsPecksEatsTheSeedAndWalksOn() throws Exception {
		Phone.start();
		Level.load(1);
		EnemySprite hen = Level.enemies[0];
		LayerManager layers = new LayerManager();
		layers.append(Level.bonuses[0]);
		int x = hen.getX();
		hen.peck(0, layers);
		Thread.sleep(250);
		hen.chooseMove(); // pecks instead of walking
		assertEquals(x, hen.getX());
		assertEquals(4, hen.getFrame());
		hen.peck(0, layers);
		assertEquals(5, hen.getFrame());
		hen.peck(0, layers);
		assertEquals(0, hen.getFrame());
		assertNull(Level.bonuses[0]);
		assertEquals(0, layers.getSize());
		Thread.sleep(250);
		hen.chooseMove(); // done pecking
		Thread.sleep(150);
		hen.chooseMove();
		assertEquals(x - 1, hen.getX());
	}

	@Test
	public void henPeckingASeedThatThePlayerTookWalksOn() throws Exception {
		EnemySprite hen = henMovingEachCall();
		int x = hen.getX();
		hen.peck(0, new LayerManager());
		Level.bonuses[0] = null; // the player takes the seed
		for (int i = 0; i < 5; i++) {
			hen.chooseMove();
		}
		assertEquals(x - 1, hen.getX());
	}
}
