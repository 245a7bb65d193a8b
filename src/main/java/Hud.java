import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All fields are static, so every Hud shares one set of counters, and constructing a Hud resets
 * score, lives and level.
 */
public final class Hud {

	private static int points; // points the player has
	private static int timeLeft; // time until next level
	private static int lives; // number of lives the player has
	private static int level; // current level
	private static Sprite lifeIcon; // life icon sprite

	// Timing
	private static long lastTick = 0; // last time of update timeLeft
	private static long now; // current time
	private static int tickInterval; // interval before
									// decreasing timeLeft

	public Hud(int level) {
		tickInterval = 900;
		Hud.level = 1;
		reset();
		try {
			lifeIcon = new Sprite(Image.createImage("/chuckie/chuck.png"),
					11, 19);
			lifeIcon.setFrame(0);
		} catch (Exception e) {
		}
	}


	/**
	 * Resets the HUD
	 */
	public static void reset() {
		points = 0;
		timeLeft = 500;
		lives = 3;
		level = 1;
	}

	public static void resetTime() {
		timeLeft = 500;
	}

	/**
	 * @return <code>int level</code>
	 */
	public static int getLevel() {
		return level;
	}

	/**
	 * @return <code>int lives</code>
	 */
	public static int getLives() {
		return lives;
	}

	/**
	 * @return <code>int timeLeft</code>
	 */
	public static int getTime() {
		return timeLeft;
	}

	public static void loseLife() {
		lives--;
	}

	public static void addPoints(int points) {
		Hud.points+=points;
	}

	public static void nextLevel() {
		level++;
	}

	public static void tick() {
		now = System.currentTimeMillis();
		// Only one unit is taken off per call, and only when more than 900 ms have passed. Long
		// gaps between calls lose time rather than catching up. lastTick starts at 0, so the first
		// call always decrements.
		if (now - lastTick > tickInterval) {
			timeLeft--;
			lastTick = now;
		}
	}

	/**
	 * Draws the InfoTab information / HUD
	 */
	public static void paint(Graphics g) {
		int c = g.getColor();

		String scorePoints = "Puan: " + points;
		String scoreTime = "Zaman: " + timeLeft;

		// The bar is filled with the caller's current color, before the text color is set.
		g.fillRect(0, 0, 176, 28);

		// Draws the text ...
		g.setColor(0xefbe15);
		g.drawString(scorePoints, 2, 2, 0);
		g.drawString(scoreTime, 2, 15, 0);

		// Restores the color
		g.setColor(c);

		// Draws the live sprites
		for (int i = 0; i < lives; i++) {
			// Icons are 11 px apart from x=140, so three lives span 140 to 172 inside the 176 px
			// bar.
			lifeIcon.setPosition(140 + i * 11, 2);
			lifeIcon.paint(g);
		}
	}
}
