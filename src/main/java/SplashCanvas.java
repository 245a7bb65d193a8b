import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

	private final ChuckieMidLet midlet;

	// The splash image
	private Image image;

	// true after this is no longer needed
	private volatile boolean done = false;

	public SplashCanvas(ChuckieMidLet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
		// Load the splash image. Image must exist at /splash.png.
		try {
			image = Image.createImage("/splash.png");
			int imageW = image.getWidth();
			int imageH = image.getHeight();
			int w = imageW;
			int h = imageH;

			// The image is only shrunk, never enlarged, and height keeps the ratio with
			// truncation. For example, 240x320 onto a 176 px width gives 176x234.
			if (imageW > getWidth()) {
				w = getWidth();
				h = imageH * w / imageW; // keep aspect ratio
			}

			if (w != imageW || h != imageH) {
				image = scale(image, w, h);
			}
		} catch (java.io.IOException e) {
		}

		Thread thread = new Thread(this);
		thread.start();
	}

	/**
	* Waits up to 3 seconds, then finishes the splash screen.
	*/

	public final void run() {
		synchronized (this) {
			try {
				// wait releases the monitor so the synchronized keyPressed can run. Nothing here
				// calls notify, so the timer ends after 3 s or on interrupt.
				wait(3000); // wait for up to 3 seconds
			} catch (InterruptedException ie) {
			}
			finish();
		}
	}

	public final void paint(Graphics g)
	{
		// Fill with black around the image if any missing.
		int w = getWidth();
		int h = getHeight();
		g.setColor(0x0);
		g.fillRect(0, 0, w, h);

		g.drawImage(image, 0, 0, 0);
	}

	public final synchronized void keyPressed(int keyCode) {
		finish();
	}

	/**
	 * This will be called from both above methods when a keypress is seen
	 * or the progress timer runs out.
	 */
	private void finish() {
		// The check and set run under the monitor in both callers, so splashScreenDone is called
		// at most once.
		if (!done) {
			done = true;
			midlet.splashScreenDone();
		}
	}

	/**
	 * Scales the given image by nearest-neighbour sampling
	 * @param source source image
	 * @param dw desired width
	 * @param dh desired height
	 * @return the rescaled image
	 */
	private static Image scale(Image source, int dw, int dh) {
		int sw = source.getWidth();
		int sh = source.getHeight();
		int[] sbuf = new int[sw * sh];
		source.getRGB(sbuf, 0, sw, 0, 0, sw, sh);

		int[] dbuf = new int[dw * dh];
		int y = 0;
		while (y < dh) {
			int dy = y * dw;
			// Dividing before multiplying by sw snaps to the start of a whole source row.
			int sy = y * sh / dh * sw;
			int x = 0;
			while (x < dw) {
				// This uses the nearest column to the left. For example, with sw=240 and dw=176,
				// x=175 reads column 238.
				dbuf[dy + x] = sbuf[sy + x * sw / dw];
				++x;
			}
			++y;
		}
		return Image.createRGBImage(dbuf, dw, dh, true);
	}
} // SplashCanvas
