import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.game.LayerManager;

import org.junit.Test;

/** A hen pecking at a seed: it stops, pecks twice, eats it and walks on. */
public class EnemySpriteTest {

	@Test
	public void henStopsPecksEatsTheSeedAndWalksOn() throws Exception {
		Phone.start();
		Level.load(1);
		EnemySprite hen = Level.enemies[0];
		LayerManager layers = new LayerManager();
		layers.append(Level.bonuses[0]);
		int x = hen.getX();
		hen.onHit(0, layers);
		Thread.sleep(250);
		hen.chooseMove(); // pecks instead of walking
		assertEquals(x, hen.getX());
		assertEquals(4, hen.getFrame());
		hen.onHit(0, layers);
		assertEquals(5, hen.getFrame());
		hen.onHit(0, layers);
		assertEquals(0, hen.getFrame());
		assertNull(Level.bonuses[0]);
		assertEquals(0, layers.getSize());
		Thread.sleep(250);
		hen.chooseMove(); // done pecking
		Thread.sleep(150);
		hen.chooseMove();
		assertEquals(x - 1, hen.getX());
	}
}
