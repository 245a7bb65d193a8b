import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * MicroEmulator's phone with no window, as its Headless starter sets it up,
 * running ChuckieMidLet from the test class path and keeping the addresses
 * that the MIDlet asks the device to open.
 */
final class Phone {

	/** The addresses asked of platformRequest, in turn. */
	static final List<String> requests = new java.util.Vector<String>();

	/**
	 * The emulator and MIDlet are started once per JVM and shared by all test classes.
	 */
	private static boolean started;

	private static final EmulatorContext context = new EmulatorContext() {
		// The no-UI display component means no window opens.
		private final DisplayComponent displayComponent = new NoUiDisplayComponent();
		private final InputMethod inputMethod = new J2SEInputMethod();
		private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
		private final FontManager fontManager = new J2SEFontManager();

		public DisplayComponent getDisplayComponent() {
			return displayComponent;
		}

		public InputMethod getDeviceInputMethod() {
			return inputMethod;
		}

		public DeviceDisplay getDeviceDisplay() {
			return deviceDisplay;
		}

		public FontManager getDeviceFontManager() {
			return fontManager;
		}

		public InputStream getResourceAsStream(String name) {
			// Resources are read through the MIDlet's class from the test class path.
			return ChuckieMidLet.class.getResourceAsStream(name);
		}

		public boolean platformRequest(String url) {
			// Keeps the address instead of opening it. In MIDP, false means the MIDlet need not
			// exit for the request.
			requests.add(url);
			return false;
		}
	};

	private Phone() {
	}

	/**
	 * Starts ChuckieMidLet on the phone, the first time only.
	 */
	static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		Common emulator = new Common(context);
		List<String> params = new ArrayList<String>();
		params.add("--classpath");
		params.add(new java.io.File("emulator").toURI().toString());
		params.add("--device");
		params.add("chuckie/device.xml");
		params.add("--usesystemclassloader");
		// Record stores are kept in memory, so no test leaves stored data behind.
		params.add("--rms");
		params.add("memory");
		params.add("ChuckieMidLet");
		emulator.initParams(params, new DeviceEntry("Default device", null,
				DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		// Starts the MIDlet named last in params.
		emulator.initMIDlet(true);
	}

	/** The screen that the phone shows. */
	static Displayable current() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** Starts the phone if need be, and skips the splash to the menu. */
	static MenuScreen menu() throws InterruptedException {
		start();
		// Only waits half a second for the splash. If the MIDlet is already past it, nothing is
		// pressed.
		if (shows(SplashCanvas.class, 500)) {
			press(Canvas.FIRE);
		}
		// A long wait, so a game ending through its alerts can still reach the menu.
		if (!shows(MenuScreen.class, 10000)) {
			throw new AssertionError("no menu: " + current());
		}
		return (MenuScreen) current();
	}

	/** Presses and releases the key of a game action (Canvas.UP, FIRE...). */
	static void press(int gameAction) {
		// Game actions map to device key codes through a Canvas, so the current screen must be
		// one.
		key(((Canvas) current()).getKeyCode(gameAction));
	}

	/** Presses and releases a key. */
	static void key(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
	}

	/** Presses the keys of some game actions, and keeps them down. */
	static void down(int... gameActions) {
		for (int action : gameActions) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(((Canvas) current()).getKeyCode(action));
		}
	}

	/** Releases the keys of some game actions. */
	static void up(int... gameActions) {
		for (int action : gameActions) {
			// Key codes come from the game screen, not the current one. An alert may already show
			// by the time the keys are released.
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(ChuckieMidLet.canvas.getKeyCode(action));
		}
	}

	/** Selects the soft key command with a label, as its soft key does. */
	static void command(String label) {
		for (Enumeration<?> e = DeviceFactory.getDevice().getSoftButtons().elements(); e.hasMoreElements();) {
			Command c = ((SoftButton) e.nextElement()).getCommand();
			// Soft buttons with no command are skipped.
			if (c != null && c.getLabel().equals(label)) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, current());
				return;
			}
		}
		throw new AssertionError("no soft key " + label);
	}

	/** Waits up to some milliseconds for an alert, and returns its text. */
	static String alert(long millis) throws InterruptedException {
		// Null when no alert shows in time.
		return shows(Alert.class, millis) ? ((Alert) current()).getString() : null;
	}

	/**
	 * Whether the splash or the game screen shows a colour at a pixel within
	 * a second (the game draws its frames while this looks).
	 */
	static boolean sees(int x, int y, int colour) throws InterruptedException {
		// Paints into an offscreen image the size of the screen, 176 by 248.
		Image image = Image.createImage(176, 248);
		int[] rgb = new int[1];
		// 50 tries 20 ms apart, about one second.
		for (int i = 0; i < 50; i++) {
			Displayable screen = current();
			if (screen instanceof SplashCanvas) {
				((SplashCanvas) screen).paint(image.getGraphics());
			} else {
				((GameScreen) screen).paint(image.getGraphics());
			}
			image.getRGB(rgb, 0, 1, x, y, 1, 1);
			// The alpha byte is masked off, so only the RGB colour is compared.
			if ((rgb[0] & 0xFFFFFF) == colour) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Reads a static field that the game keeps to itself. */
	static int get(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		// Static fields only, hence the null receiver.
		return f.getInt(null);
	}

	/** Sets a static field that the game keeps to itself. */
	static void set(Class<?> owner, String name, int value) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.setInt(null, value);
	}

	/** Waits up to some milliseconds for the phone to show a screen. */
	static boolean shows(final Class<?> screen, long millis) throws InterruptedException {
		return until(millis, () -> screen.isInstance(current()));
	}

	/** Waits up to some milliseconds for something to come true. */
	static boolean until(long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// The condition is tested before the clock. One already true returns at once, even with
		// zero millis.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(10);
		}
		return true;
	}
}
