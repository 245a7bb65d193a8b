import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A simple main menu with ten items allowing to start the game,
 * to open external links and to exit from it. 
 * @see ChuckieMidLet
 */
public final class MenuScreen extends Canvas {

	/**
	 * The background image
	 */
	private Image backgroundImage;
	/**
	 * The current focused item.
	 */
	private int selectedIndex = 0;

	/** A reference to the main MIDlet */
	private ChuckieMidLet midlet;

	/** Main menu items */

	private String[] menuItems = new String[10];

	private final Font font;

	private String label;
	private int textX;
	private int textY;
	/** The vertical offset of the first menu item. */
	private int topOffset;
	private int lineHeight;
	public static String siteUrl="http://site.example";

	/**
	 * Creates a new main menu for the application.
	 * 
	 * @param midlet
	 *            the main MIDlet
	 */
	public MenuScreen(ChuckieMidLet midlet) {

		setFullScreenMode(true);
		this.midlet = midlet;

		try {
			backgroundImage = Image.createImage("/menubg.png");
		} catch (IOException e) {
		}

		menuItems[0] = "Oyunu Başlat";
		menuItems[1] = "Daha Fazla Bedava Uygulama";
		menuItems[2] = "Chat - Sohbet";
		menuItems[3] = "Muzik - Eğlence";
		menuItems[4] = "+18";
		menuItems[5] = "Dostum Arkadaşlık";
		menuItems[6] = "Ornek Bedava Wap Sitesi";
		menuItems[7] = "Resimci Resim Oylama";
		menuItems[8] = "Daha Fazla";
		menuItems[9] = "Çıkış";

		// Screens narrower than 240 pixels get the small font and 18-pixel lines. Item i is drawn
		// at y = topOffset + lineHeight × (i + 1), which gives y = 23 for the first item and y =
		// 185 for the last.
		if (getWidth() < 240) {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			textX = 7;
			topOffset = 5;
			lineHeight = 18;
		} else {
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
					Font.SIZE_MEDIUM);
			textX = 7;
			topOffset = 15;
			lineHeight = 25;
		}
	}

	/**
	 * Draws the main menu.
	 */
	protected final void paint(Graphics g) {
		// An anchor of 0 is treated as TOP | LEFT.
		g.drawImage(backgroundImage, 0, 0, 0);
		g.setColor(0xFFFFFF);
		g.setFont(font);

		for (int i = 0; i < menuItems.length; ++i) {

			if (i == selectedIndex) {
				g.setColor(0xFF0000);
			} else {
				g.setColor(0xFFFFFF);
			}
			label = menuItems[i];
			textY = topOffset + lineHeight * (i + 1);
			g.drawString(label, textX, textY, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Processes the key events fired while navigating through the main menu.
	 * 
	 * @param keyCode
	 *            the key code invoked
	 */
	protected final void keyPressed(int keyCode) {
		switch (this.getGameAction(keyCode)) {
		case Canvas.UP:
			// Both directions wrap around: up from the first item selects the last, and down from
			// the last selects the first.
			--selectedIndex;
			if (selectedIndex < 0) {
				selectedIndex = menuItems.length - 1;
			}
			break;
		case Canvas.DOWN:
			++selectedIndex;
			if (selectedIndex > menuItems.length - 1) {
				selectedIndex = 0;
			}
			break;
		case Canvas.FIRE:
			// These cases must stay in the same order as the menuItems array.
			switch (selectedIndex) {
			case 0: // start game
				midlet.StartTheGame();
				break;
			case 1:
				// If the request cannot be handled, the failure is ignored and the menu stays as
				// it is.
				try {
					
					midlet.platformRequest("http://apps.example");

				} catch (ConnectionNotFoundException e) {
				}
				break;
			case 2:
				try {

					midlet.platformRequest("http://chat.example");

				} catch (ConnectionNotFoundException e) {
				}
				break;
			case 3:
				try {

					midlet.platformRequest("http://music.example");

				} catch (ConnectionNotFoundException e) {
				}
				break;
			case 4:
				try {

					midlet.platformRequest("http://adult.example");

				} catch (ConnectionNotFoundException e) {
				}
				break;
			case 5:
				try {

					midlet.platformRequest("http://friends.example");

				} catch (ConnectionNotFoundException e) {
				}
				break;
			case 6:
				 try {
				 
				 midlet.platformRequest("http://wapsite.example");
				 
				 } catch (ConnectionNotFoundException e) {
				 }
				 
				break;
			case 7:
				try {

					midlet.platformRequest("http://photovote.example");

				} catch (ConnectionNotFoundException e) {
				}
				break;
			case 8:
				 try {
				 
				 // siteUrl is public and not final, so whatever value it holds when this item is
				 // chosen is the one requested.
				 midlet.platformRequest(siteUrl);
				 
				 } catch (ConnectionNotFoundException e) {
				 }
			
				 
				break;
			case 9: // quit the Application
				// notifyDestroyed does not call destroyApp, so cleanup has to be invoked first by
				// hand.
				midlet.destroyApp(true);
				midlet.notifyDestroyed();
				break;
			}
		}
		// The menu repaints after every key, including keys that change nothing.
		repaint();
	}
}
