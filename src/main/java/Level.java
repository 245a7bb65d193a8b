import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The current level: the maze read from a map, with its eggs, seeds and hens.
 * A map has 16 columns of 11 pixels by 30 rows of 6 pixels, counted from the
 * top, and is drawn below the HUD.
 */
public final class Level {

	/** The number of columns of a map. */
	private static final int COLUMNS = 16;

	/** The number of rows of a map. */
	private static final int ROWS = 30;

	/** The height of the HUD above the maze. */
	private static final int TOP = 28;

	/**
	 * The map characters drawn as maze tiles, at their tile index: empty,
	 * floor, ladder, and floor with a ladder through it.
	 */
	private static final String TILES = " -|+";

	/**
	 * The maps, taken in turn: 'O' is an egg and 'M' a seed, both standing on
	 * the floor below them, and 'H' is a hen's start cell.
	 */
	private static final String[][] MAPS = {
		{
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"   O |  H O     ",
			"  ---+-------   ",
			"     |          ",
			"     |          ",
			"     |          ",
			"     |          ",
			"     |          ",
			" O   | M O  |   ",
			"------------+-  ",
			"            |   ",
			"            |   ",
			"            |   ",
			"            |   ",
			"            |   ",
			"   |  O  | M|HO ",
			" --+-----+------",
			"   |     |      ",
			"   |     |      ",
			"   |     |      ",
			"   |     |      ",
			"   |     |      ",
			" O |    M| O    ",
			"--------------  "
		},
		{
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			"                ",
			" HO  O  |M      ",
			"--------+--     ",
			"        |       ",
			"        |       ",
			"        |       ",
			"        |       ",
			"    | O |  OH | ",
			"   -+---------+-",
			"    |         | ",
			"    |         | ",
			"    |         | ",
			"    |         | ",
			" OH |  O  |M  | ",
			"----------+-- | ",
			"          |   | ",
			"          |   | ",
			"          |   | ",
			"          |   | ",
			"   O    M | O | ",
			"  --------------"
		}
	};

	/** The rows of the current map. */
	private static String[] map;

	/** The hens of the current level. */
	public static EnemySprite[] enemies;

	/** The number of hens. */
	public static int enemyCount;

	/** The eggs of the current level; a taken one is null. */
	public static Sprite[] food;

	/** The number of eggs. */
	public static int foodCount;

	/** The seeds of the current level; a taken or eaten one is null. */
	public static Sprite[] bonuses;

	/** The number of seeds. */
	public static int bonusCount;

	/** The hens' start columns. */
	private static int[] startColumns;

	/** The hens' start rows, counted from the bottom. */
	private static int[] startRows;

	/** The hens' spritesheet. */
	private static Image henImage;

	/** The floors and ladders. */
	private static TiledLayer maze;

	/** The background behind the maze. */
	private static TiledLayer background;

	/**
	 * Reads the map of a level, taking the maps again in turn past the last
	 * one, and places its eggs, seeds and hens.
	 * 
	 * @param levelNo
	 *            the number of the level, starting from one
	 */
	public static void load(int levelNo) {
		// Maps repeat past the last one. For example, level 3 gives (3 - 1) % 2 = 0, the first map
		// again. A levelNo below one gives a negative index and throws.
		map = MAPS[(levelNo - 1) % MAPS.length];
		henImage = image("/level/hen.png");
		Image egg = image("/level/egg.png");
		Image seed = image("/level/seed.png");

		// The tiles are 11 by 6 pixels, so the maze is 16 * 11 = 176 pixels wide and 30 * 6 = 180
		// high.
		maze = new TiledLayer(COLUMNS, ROWS, image("/level/tiles.png"), 11, 6);
		maze.setPosition(0, TOP);
		background = new TiledLayer(COLUMNS, ROWS,
				image("/level/background.png"), 11, 6);
		background.setPosition(0, TOP);
		// TiledLayer tile indexes start at 1, with 0 meaning empty, so every background cell shows
		// the image's first tile.
		background.fillCells(0, 0, COLUMNS, ROWS, 1);

		// A first pass counts the cells so the arrays are sized exactly. The loop below then fills
		// them without growing.
		food = new Sprite[count('O')];
		bonuses = new Sprite[count('M')];
		startColumns = new int[count('H')];
		startRows = new int[startColumns.length];
		// The counts are reset because they double as fill indexes and the previous level left
		// them at its totals.
		foodCount = 0;
		bonusCount = 0;
		enemyCount = 0;

		for (int row = 0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				char cell = cellAt(column, row);
				if (cell == 'O') {
					food[foodCount++] = place(egg, column, row);
				} else if (cell == 'M') {
					bonuses[bonusCount++] = place(seed, column, row);
				} else if (cell == 'H') {
					startColumns[enemyCount] = column;
					// Start rows are kept counted from the bottom. The hen at row 7 gets 30 - 1 -
					// 7 = 22.
					startRows[enemyCount++] = ROWS - 1 - row;
				} else {
					// Every other map character must be one of TILES. ' ' gives 0, an empty cell.
					// Egg, seed and hen cells are never set, so they stay empty in the maze.
					maze.setCell(column, row, TILES.indexOf(cell));
				}
			}
		}
		// Runs last because it reads henImage and the start cells set above.
		populate();
	}

	/**
	 * Puts new hens at their start cells.
	 */
	public static void populate() {
		// Each call replaces every hen with a new one at its start cell. This is how hens go back
		// to their start.
		enemies = new EnemySprite[enemyCount];
		for (int i = 0; i < enemyCount; i++) {
			enemies[i] = new EnemySprite(henImage, 11, startColumns[i],
					startRows[i], i);
			enemies[i].placeAt(startColumns[i], startRows[i]);
		}
	}

	/**
	 * @return the floors and ladders of the maze
	 */
	public static TiledLayer maze() {
		return maze;
	}

	/**
	 * @return the background that covers the whole play area
	 */
	public static TiledLayer background() {
		return background;
	}

	/**
	 * Returns the map character of a cell.
	 * 
	 * @param column
	 *            the column, from zero (left)
	 * @param row
	 *            the row, from zero (top)
	 * @return the character, or ' ' outside the map
	 */
	public static char cellAt(int column, int row) {
		// Outside the map counts as empty, so callers can look past an edge, such as below the
		// bottom row, without their own bounds check.
		if (column < 0 || column >= COLUMNS || row < 0 || row >= ROWS) {
			return ' ';
		}
		return map[row].charAt(column);
	}

	/**
	 * @return how many cells of the current map hold a character
	 */
	private static int count(char c) {
		int n = 0;
		for (int row = 0; row < ROWS; row++) {
			// Searching again from i + 1 counts each occurrence once. A row without the character
			// adds nothing.
			for (int i = map[row].indexOf(c); i != -1; i = map[row].indexOf(c,
					i + 1)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Makes a sprite standing at the bottom of a cell, in its middle.
	 */
	private static Sprite place(Image image, int column, int row) {
		Sprite sprite = new Sprite(image);
		// The sprite's bottom sits on the top of the row below, the floor. For example, a
		// 6-pixel-high egg at column 11, row 28 gets y = 28 + 29 * 6 - 6 = 196. If it is 6 or 7
		// pixels wide, x = 121 + 2 = 123.
		sprite.setPosition(column * 11 + (11 - image.getWidth()) / 2, TOP
				+ (row + 1) * 6 - image.getHeight());
		return sprite;
	}

	private static Image image(String name) {
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			// A resource that cannot be read stops loading, with its name as the message.
			throw new RuntimeException(name);
		}
	}
}
