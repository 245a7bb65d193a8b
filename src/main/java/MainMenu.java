import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

public final class MainMenu implements CommandListener {

	/**
	 * This is static, so the MIDlet passed to the most recently constructed MainMenu is the one
	 * used.
	 */
	public static ChuckieMidLet midlet; // reference to the MIDlet
	private List menu; // main menu (starting menu of the game)

	public MainMenu(ChuckieMidLet listener) {
		midlet = listener;
		Ticker ticker = new Ticker(
				"http://chuckie.example/");
	}

	/**
	 * Creates the main menu of the game
	 * @return <code>List menu</code>
	 */
	public final List createMenu() {
		menu = new List("Menu", Choice.IMPLICIT);
		menu.append("Başla", null);
		menu.append("Daha Fazla", null);
		menu.append("Çıkış", null);

		Command command = new Command("Ok",Command.OK, 1);
		menu.addCommand(command);
		menu.setCommandListener(this);

		return menu;
	}

	/**
	 * Handles the selected commands from the main menu
	 */
	public final void commandAction(Command command, Displayable screen) {
		// Any exception from the chosen action is swallowed, and the menu stays as it was.
		try {
			System.out.println("Menu: "+menu.getString(menu.getSelectedIndex()));
			// These indices follow the append order in createMenu: 0 starts, 1 opens the link, 2
			// exits. Reordering the items changes the actions.
			if (menu.getSelectedIndex() == 0) {
				// The canvas is created before it is made current and before the game thread
				// starts.
				ChuckieMidLet.newCanvas();
				ChuckieMidLet.display.setCurrent(ChuckieMidLet.canvas);
				GameScreen.startThread();
			}
			if (menu.getSelectedIndex() == 1) {
				// Opens the link in the device's default browser
				midlet.platformRequest(MenuScreen.siteUrl);
			}
			if (menu.getSelectedIndex() == 2) {
				// Exit game
				midlet.exitGame();
			}
		} catch (Exception e) {
		}
	}
}
