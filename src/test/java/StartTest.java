import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 1: the MIDlet starts on its splash, and a key opens the menu. */
public class StartTest {

	@Test
	public void splashScaledToTheScreenThenMenu() throws Exception {
		Phone.start();
		assertTrue(Phone.shows(SplashCanvas.class, 2000));
		// The 240x320 splash is scaled to 176x234 on the 176-pixel-wide screen.
		assertTrue(Phone.sees(175, 233, 0x7F007F));
		// Below the splash's 234 rows, the screen is black.
		assertTrue(Phone.sees(175, 240, 0x000000));
		Phone.press(Canvas.FIRE);
		assertTrue(Phone.shows(MenuScreen.class, 1000));
		// Paused (a call, say) and resumed, the MIDlet keeps its screen.
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		// The platform's calls on a pause and resume, in that order.
		midlet.pauseApp();
		midlet.startApp();
		// A second startApp must leave the menu showing.
		assertFalse(Phone.shows(SplashCanvas.class, 500));
	}
}
