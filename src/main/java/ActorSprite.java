import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An <code>ActorSprite<code> is any sprite bound to a grid.
 * 
 */
public class ActorSprite extends Sprite {

	/**
	 * The current column index of this sprite on the grid.
	 */
	protected int column = 0;

	/**
	 * The current row index of this sprite on the grid.
	 */
	protected int row = 0;

	/**
	 * The horizontal delta in pixels between the current location
	 * and the left margin of the next location
	 * where this sprite can pass through.
	 */
	protected int pendingDx = 0;

	/**
	 * The vertical delta in pixels between the current location
	 * and the top margin of the next location
	 * where this sprite can pass through.
	 */
	protected int pendingDy = 0;

	/**
	 * The current level.
	 */
	protected static Level level = null;

	/**
	 * Constructs a new sprite from a spritesheet image with 11 by 19 pixel
	 * frames.
	 * 
	 * @param spritesheet
	 *            the image to get the frames for animation from
	 * @param width
	 *            unused
	 * @param height
	 *            unused
	 * @param column
	 *            the column where this actor is
	 * @param row
	 *            the row where this actor is
	 */
	public ActorSprite(Image spritesheet, int width, int height, int column,
			int row) {
		// Frames are always 11 by 19 pixels whatever width and height are passed. The
		// spritesheet's size must be a whole multiple of that, or Sprite rejects it.
		super(spritesheet, 11, 19);

		this.column = column;
		this.row = row;
	}

	/**
	 * Sets the mirror transform.
	 */
	protected final void mirror() {
		// This replaces the whole transform rather than adding to it. Mirroring flips around the
		// reference pixel, so the sprite stays put only if that pixel is centred.
		this.setTransform(TRANS_MIRROR);
	}

	/**
	 * Sets the identity (no) transform.
	 */
	protected final void unmirror() {
		this.setTransform(TRANS_NONE);
	}
}
