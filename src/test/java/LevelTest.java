import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Level's reading of its maps. */
public class LevelTest {

	@BeforeClass
	public static void phone() {
		Phone.start();
	}

	@Test
	public void mapIsReadIntoTheMazeEggsSeedsAndHens() {
		Level.load(1);
		// Map 1 holds 8 'O', 3 'M' and 2 'H' cells.
		assertEquals(8, Level.foodCount);
		assertEquals(3, Level.bonusCount);
		assertEquals(2, Level.enemyCount);
		// 123 is 11 * 11 plus 2 to centre the egg in its cell. Its y is the bottom of row 28 minus
		// the egg's 6 pixels.
		assertEquals(11 * 11 + 2, Level.food[7].getX()); // the egg at column 11, row 28
		assertEquals(28 + 29 * 6 - 6, Level.food[7].getY());
		assertEquals(8 * 11, Level.enemies[0].getX()); // standing on the floor of row 8
		assertEquals(28 + 8 * 6 - 19, Level.enemies[0].getY());
		TiledLayer maze = Level.maze();
		assertEquals(1, maze.getCell(6, 29)); // floor under the player's start
		assertEquals(2, maze.getCell(3, 28)); // ladder
		assertEquals(3, maze.getCell(3, 22)); // floor with a ladder through it
		assertEquals(0, maze.getCell(14, 29)); // the gap
		// 30 rows of 6 pixels.
		assertEquals(180, Level.background().getHeight());
	}

	@Test
	public void cellsOutsideTheMapAreEmpty() {
		Level.load(1);
		assertEquals('-', Level.cellAt(0, 29));
		assertEquals(' ', Level.cellAt(-1, 29));
		assertEquals(' ', Level.cellAt(16, 29));
		assertEquals(' ', Level.cellAt(0, 30));
		assertEquals(' ', Level.cellAt(0, -1));
	}

	@Test
	public void levelsPastTheLastTakeTheMapsAgain() {
		Level.load(2);
		// Level 2 takes the second map, and level 3 wraps back to the first.
		assertEquals(' ', Level.cellAt(0, 29));
		assertEquals(3, Level.enemyCount);
		Level.load(3);
		assertEquals('-', Level.cellAt(0, 29));
		assertEquals(2, Level.enemyCount);
	}
}
