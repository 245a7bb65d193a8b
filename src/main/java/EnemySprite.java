import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

/**
 * A hen: walks the maze on its own and pecks the seeds it reaches.
 */
public final class EnemySprite extends ActorSprite {

	private int chosenMove;

	private int moveDelay;

	/**
	 * The moment the enemy made its last move.
	 */
	private long lastMoveTime = 0;

	/**
	 * The current direction of this enemy (2 or 8 vertical, 4 left, 6 right).
	 */
	private int direction;

	/**
	 * The direction where this enemy was directed to.
	 */
	private int previousDirection;

	private long currentTime;

	/**
	 * Whether the next animation frame to be shown should be the first pose.
	 * Walking frames go in turns.
	 */
	private boolean animPhase = false;

	/**
	 * The state machine that chooses the next move when arriving at a junction.
	 */
	private StateMachine picker;

	/** The horizontal progress in pixels towards the next column. */
	private int stepX = 0;

	/** The vertical progress in pixels towards the next row. */
	private int stepY = 0;

	/**
	 * The enemy may pick a new direction only when arrived at a junction
	 * (crossing) in the maze, otherwise (when moving along a corridor) it may
	 * only move backwards.
	 */
	private boolean atJunction = true;

	/**
	 * The animation frames shown while this enemy pecks a seed.
	 */
	private int[] peckFrames = { 4, 5 };

	/**
	 * The current step of the pecking - between zero and three.
	 */
	private int peckStep = 0;

	/**
	 * Whether this enemy is pecking a seed.
	 */
	private boolean pecking = false;

	/**
	 * The frame where the enemy was before pecking.
	 */
	private int savedFrame = -1;

	/**
	 * The move delay before pecking.
	 */
	private int savedDelay;

	/**
	 * Constructs a new enemy sprite from a spritesheet image with 11 by 19
	 * pixel frames.
	 * 
	 * @param spritesheet
	 *            the image to get the frames for animation from
	 * @param width
	 *            unused
	 * @param column
	 *            the column where this sprite is
	 * @param row
	 *            the row where this sprite is
	 * @param index
	 *            unused
	 */
	public EnemySprite(Image spritesheet, int width, int column, int row,
			int index) {
		// The 11 and 19 passed here are ignored by ActorSprite, which fixes the frame size itself.
		super(spritesheet, 11, 19, column, row);
		moveDelay = 100;
		direction = 4;
		previousDirection = 4;
		setFrame(0);
		// Column 5 is the middle of an 11-pixel-wide frame. Mirroring flips around this pixel, so
		// turning left or right does not shift the hen sideways.
		defineReferencePixel(5, 0);
		picker = new StateMachine(2);
	}

	/**
	 * Moves this enemy along the way depending on its chosen direction and
	 * adjusts its animation.
	 */
	private void advance() {

		switch (direction) {
		case 4:
			unmirror();
			if (animPhase) {
				setFrame(0);
			} else {
				setFrame(1);
			}
			break;
		case 2:
		case 8:
			setFrame(2);
			if (animPhase) {
				mirror();
			} else {
				unmirror();
			}
			break;
		case 6:
			if (animPhase) {
				setFrame(0);
				mirror();
			} else {
				setFrame(1);
				mirror();
			}
			break;
		}

		// toggle between stepping frames in the next animation cycle
		animPhase = !animPhase;
		int dx = pendingDx;
		int dy = pendingDy;

		// stepX counts pixels towards the next 11-pixel column. It must hit exactly +11 or -11 to
		// change column. A move from a junction starts with 1 pixel and then adds 2 each time: 1 +
		// 5 × 2 = 11.
		if (dx != 0) {
			stepX += dx;
			if (stepX == 11 || stepX == -11) {
				if (stepX > 0) {
					++column;
				} else {
					--column;
				}
				stepX = 0;
				atJunction = true;
			}
		}

		if (dy != 0) {
			stepY += dy;
			// Rows are 6 pixels high, crossed in three 2-pixel steps. Rows count from the bottom,
			// so a negative (upward) step raises the row number.
			if ((stepY == 6) || (stepY == -6)) {
				if (stepY < 0) {
					++row;
				} else {
					--row;
				}
				stepY = 0;
			}
		}

		// Pending deltas are applied once here and then cleared, so nothing moves again until
		// chooseMove sets new ones.
		setPosition(getX() + pendingDx, getY() + pendingDy);
		pendingDy = 0;
		pendingDx = 0;
	}

	/**
	 * Transports this enemy to a specified location in some column and at some
	 * row.
	 * 
	 * @param column
	 *            the column number starting from zero (left)
	 * @param row
	 *            the row number starting from zero (bottom)
	 */
	public final void placeAt(int column, int row) {
		// Rows count up from the bottom of a 30-row grid of 6-pixel rows, and 19 is the frame
		// height. For example, row 0 gives y = 30 × 6 + 28 - 19 = 189.
		setPosition(column * 11, (30 - row) * 6 + 28 - 19);

	}

	/**
	 * Makes the next move of this enemy once its move delay has passed,
	 * choosing a new move from the surrounding tiles when aligned to the grid.
	 */
	public final void chooseMove() {

		// The five probes are the three cells in the row below (here, left, right), then the
		// current cell and the one above. idxRow has a sixth entry that the loop never reads.
		int[] idxCol = { column, column - 1, column + 1, column, column };
		int[] idxRow = { row - 1, row - 1, row - 1, row, row + 1, row, };

		// A neighbour stays -1 when its cell holds any character not listed in the switch.
		int[] nbr = { -1, -1, -1, -1, -1 };

		currentTime = System.currentTimeMillis();

		if (currentTime - lastMoveTime > moveDelay) {
			if (pecking) {
				peck(-1, null);
			} else {
				// Neighbours are read and a move is picked only when the hen is aligned to the
				// grid. Between cells, the previous chosenMove is repeated.
				if ((stepX == 0) && (stepY == 0)) {
					for (int i = 0; i < 5; i++)
						switch (Level.cellAt(idxCol[i], 29 - idxRow[i])) {

						case ' ':
							nbr[i] = 0;
							break;
						case '|':
							nbr[i] = 2;
							break;
						case '-':
							nbr[i] = 1;
							break;
						case '+':
							nbr[i] = 3;
							break;
						}

					chosenMove = picker.transition(nbr);
				}
				// Moves 0 to 3 mean up, down, left and right. The first horizontal step is 1
				// pixel, the rest are 2, so a column is crossed exactly.
				switch (chosenMove) {
				case 0:
					previousDirection = direction;
					direction = 8;
					pendingDy = -2;
					advance();
					break;
				case 1:

					previousDirection = direction;
					direction = 2;
					pendingDy = 2;
					advance();
					break;
				case 2:
					previousDirection = direction;
					direction = 4;
					if ((atJunction || canReverse())) {
						pendingDx = -1;
						atJunction = false;
					} else {
						pendingDx = -2;
					}
					advance();
					break;
				case 3:
					previousDirection = direction;
					direction = 6;
					if ((atJunction || canReverse())) {
						pendingDx = 1;
						atJunction = false;
					} else {
						pendingDx = 2;
					}
					advance();
					break;

				}

				// The delay timer restarts only after a real move, not after a peck step.
				lastMoveTime = currentTime;

			}
		}
	}

	/**
	 * Determines if this enemy is currently allowed to reverse its course.
	 * 
	 * @return true if it is allowed to go backwards
	 * @see #atJunction
	 */
	private boolean canReverse() {
		// Reversing is allowed right after a change of direction, or when standing on a column
		// boundary.
		if ((direction != previousDirection) || (stepX == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Advances this enemy's pecking of a seed it has reached.
	 * 
	 * @param index
	 *            the index of the seed that has collided with the enemy,
	 *            or -1 to advance the pecking alone
	 * @param lm
	 *            the layers to remove the bonus from
	 */
	public final void peck(int index, LayerManager lm) {
		// This check must come before the savedFrame test, because step 2 resets savedFrame to -1.
		// In the other order the peck would restart instead of ending.
		if (peckStep > 2) {
			moveDelay = savedDelay;
			peckStep = 0;
			pecking = false;
		} else if (savedFrame == -1) {
			// On the first call nothing is shown yet. The frame and delay are saved, and the delay
			// is doubled while pecking.
			pecking = true;
			savedFrame = getFrame();
			savedDelay = moveDelay;
			moveDelay <<= 1;
		} else if (peckStep > 1) {
			setFrame(savedFrame);
			savedFrame = -1;
			++peckStep;
			// The seed is removed only by a call that passes its index. Calls with -1 pass a null
			// lm, which is never touched.
			if (index >= 0) {
				lm.remove(Level.bonuses[index]);
				Level.bonuses[index] = null;
			}
		} else {
			setFrame(peckFrames[peckStep++]);
			if (direction == 6) {
				mirror();
			}
		}
	}
}
