/*
 * Pressing UP on a fresh menu wraps the highlight to its last item; FIRE there should make the
 * current MIDlet stop being ChuckieMidLet within two seconds.
 */
import static org.junit.Assert.assertTrue;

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
		assertTrue(Phone.until(2000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof ChuckieMidLet)));
	}
}
