import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 and 3: the menu's highlight, and the addresses its items open. */
public class MenuTest {

	@Before
	public void openMenu() throws Exception {
		Phone.menu();
		// Emptied so only the addresses this test opens are compared.
		Phone.requests.clear();
	}

	/** What FIRE opens shows where the highlight is. */
	@Test
	public void upAndDownWrapAtBothEnds() throws Exception {
		// The menu starts on its first item.
		Phone.press(Canvas.UP); // to "Çıkış", the last item
		Phone.press(Canvas.UP);
		Phone.press(Canvas.FIRE);
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.DOWN); // past the last, to the first
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.FIRE);
		Phone.press(Canvas.UP);
		// In the order opened: the item before "Çıkış", then the second item.
		assertEquals(Arrays.asList("http://site.example", "http://apps.example"), opened(2));
	}

	@Test
	public void itemsOneToEightAskTheDeviceToOpenTheirAddress() throws Exception {
		for (int i = 1; i <= 8; i++) {
			Phone.press(Canvas.DOWN);
			Phone.press(Canvas.FIRE);
		}
		for (int i = 1; i <= 8; i++) {
			Phone.press(Canvas.UP);
		}
		assertEquals(Arrays.asList("http://apps.example", "http://chat.example",
				"http://music.example", "http://adult.example", "http://friends.example",
				"http://wapsite.example", "http://photovote.example", "http://site.example"), opened(8));
	}

	private static Object opened(int count) throws InterruptedException {
		// The wait's result is ignored. Too few requests show up as a failed comparison of the
		// lists.
		Phone.until(2000, () -> Phone.requests.size() >= count);
		return Phone.requests;
	}
}
