import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 4: FIRE on "Çıkış" ends the MIDlet. */
public class ExitTest {

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Phone.menu();
		Phone.press(Canvas.UP);
		Phone.press(Canvas.FIRE);
		for (int i = 0; i < 100 && MIDletBridge.getCurrentMIDlet() instanceof ChuckieMidLet; i++) {
			Thread.sleep(20);
		}
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof ChuckieMidLet);
	}
}
