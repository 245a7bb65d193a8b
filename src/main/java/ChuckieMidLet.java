import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The main MIDlet of the game: shows the splash screen, then the main menu,
 * and starts a new game from it.
 * 
 * @see MenuScreen
 * @see GameScreen
 */
public final class ChuckieMidLet extends MIDlet {

	/** The display of this MIDlet. */
	public static Display display;

	/** The screen of the game being played. */
	public static GameScreen canvas;

	/** The running MIDlet, handed to each new game screen. */
	private static ChuckieMidLet midlet;

	/** The main menu. */
	private MenuScreen menu;

	/**
	 * Makes a new game screen for a new game.
	 */
	public static void newCanvas() {
		// A fresh screen for each game. The MIDlet is set on it before StartTheGame shows it or
		// starts its thread.
		canvas = new GameScreen(false);
		canvas.setMidlet(midlet);
	}

	/**
	 * Shows the splash screen when first started; on resuming, the screen that
	 * was showing stays.
	 */
	protected final void startApp() {
		// The platform calls startApp again when resuming after pauseApp. Returning here keeps the
		// current screen instead of going back to the splash.
		if (midlet == this) {
			return;
		}
		midlet = this;
		display = Display.getDisplay(this);
		display.setCurrent(new SplashCanvas(this));
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}

	/**
	 * Opens the main menu once the splash screen is done.
	 */
	public final void splashScreenDone() {
		menu = new MenuScreen(this);
		display.setCurrent(menu);
	}

	/**
	 * Starts a new game.
	 */
	public final void StartTheGame() {
		newCanvas();
		display.setCurrent(canvas);
		GameScreen.startThread();
	}

	/**
	 * Returns to the main menu when a game is over.
	 */
	public final void exitToMenu() {
		display.setCurrent(menu);
	}

	/**
	 * Ends the MIDlet.
	 */
	public final void exitGame() {
		// notifyDestroyed does not call destroyApp itself, so it is called first.
		destroyApp(true);
		notifyDestroyed();
	}
}
