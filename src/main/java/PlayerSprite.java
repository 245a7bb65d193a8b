/*
 * Moves the player through a maze of 11-by-6-pixel cells, tracking a pixel position plus a cell
 * index and an offset inside that cell. Each walk, climb or jump method sets a one-step delta,
 * feeds it to moveCell, then calls animate, which picks a frame and moves the sprite by that delta
 * before resetDelta clears it. Walking and climbing call updateSurroundings to refresh which
 * directions are allowed. update applies a 2-pixel fall on frames where the player is airborne and
 * no jump step ran.
 */
import javax.microedition.lcdui.Image;

public final class PlayerSprite extends ActorSprite {

	// Frame flip/direction toggle.
	private boolean animFlip = false;

	// Movement deltas.
	private int dx = 0;
	private int dy = 0;

	// Fixed screen reference.
	private int originX = 66;
	private int originY = 183;

	// Current pixel coordinates.
	private int pixelX = originX; // 66
	private int pixelY = originY + 19 - 29; // 173

	// Offset within the current maze cell (x: 0..10, y: 0..5).
	private int offsetX = 0;
	private int offsetY = 0;

	// Logical cell position in the maze.
	private int cellX = pixelX / 11;
	/**
	 * The start cell follows from the pixel position by integer division: 66 / 11 = 6 and 173 / 6
	 * = 28.
	 */
	private int cellY = pixelY / 6;

	// Vertical movement permissions.
	private boolean canGoDown = false;
	private boolean canGoUp = false;

	// Horizontal movement permissions.
	private boolean canMoveLeft = true;
	private boolean canMoveRight = true;

	// Whether the next walking step is one pixel, to keep to the cells.
	private boolean shortStep = true;

	// Previous key press.
	private int lastKey = 4;

	// Animation state.
	public int facing;
	public boolean moving;

	/**
	 * Set by each jump step and cleared by every update call, so gravity skips only the frames
	 * where a jump moved the player.
	 */
	private boolean jumpRequested;

	public int jumpDirection;

	// Jump tables.
	private int rightJumpSteps = 16;
	private int leftJumpSteps = 16;
	private int peakStep = 5;
	private int descentCounter = 5;
	private int riseCounter = 0;
	private int rightJumpIndex = 0;
	private int leftJumpIndex = 0;

	// Pixel offset tables for arcing jumps.
	private int[] rightJumpOffsets = new int[] { 1, 2, 1, 2, 1, 1, 1, 1, -1, -1, -1, -1, -2, -1, -2, -1 };
	private int[] leftJumpOffsets = new int[] { 1, 2, 1, 2, 1, 1, 1, 1, -1, -1, -1, -1, -2, -1, -2, -1 };

	public boolean fellOut = false;

	private boolean airborne = false;
	public int pose;

	public PlayerSprite(Image image, int startX, int startY) {
		super(image, 11, 19, 5, 2);
		setRefPixelPosition(originX, originY);
		defineReferencePixel(5, 0);
		setFrame(0);
		pose = -1; // idle
		moving = false;
	}

	private void resetDelta() {
		dx = 0;
		dy = 0;
	}

	private void lockHorizontal() {
		canMoveLeft = false;
		canMoveRight = false;
	}

	private void unlockHorizontal() {
		canMoveLeft = true;
		canMoveRight = true;
	}

	public final boolean update() {
		if (airborne) {
			if (jumpRequested) {
				dy = 0;
			} else {
				dy = 2;
			}
			dx = 0;

			moveCell(dx, dy);
			pixelX += dx;
			pixelY += dy;

			// Landing is checked only on a row boundary, using the cell directly below.
			if (offsetY == 0) {
				boolean floor = (Level.cellAt(cellX, cellY + 1) == '-');
				boolean drop = (Level.cellAt(cellX, cellY + 1) == '+');

				if (floor | drop) {
					airborne = false;
				} else {
					airborne = true;
				}
			}

			// Falling below the starting pixelY of 173 ends the fall and sets fellOut.
			if (pixelY > 173) {
				airborne = false;
				fellOut = true;
			}

			setPosition(getX() + dx, getY() + dy);
			resetDelta();
		}
		jumpRequested = false;
		return airborne;
	}

	/**
	 * Alternates animFlip on every call, swapping walk frames 0 and 1 or the mirroring of climb
	 * frame 2. It then moves the sprite by the pending dx and dy, so callers set the delta before
	 * this call and clear it after.
	 */
	public final void animate() {
		switch (pose) {
		case -1: // idle
			setFrame(0);
			break;
		case 2:
			if (animFlip) {
				setFrame(2);
				mirror();
			} else {
				setFrame(2);
				unmirror();
			}
			break;
		case 3:
			if (animFlip) {
				setFrame(0);
				unmirror();
			} else {
				setFrame(1);
				unmirror();
			}
			break;
		case 4:
			if (animFlip) {
				setFrame(0);
				unmirror();
			} else {
				setFrame(1);
				unmirror();
			}
			break;
		case 5:
			if (animFlip) {
				setFrame(0);
				mirror();
			} else {
				setFrame(1);
				mirror();
			}
			break;
		case 6:
			if (animFlip) {
				setFrame(0);
				mirror();
			} else {
				setFrame(1);
				mirror();
			}
			break;
		case 8:
			if (animFlip) {
				setFrame(2);
				mirror();
			} else {
				setFrame(2);
				unmirror();
			}
			break;
		case 10:
			if (facing == 6) {
				if (animFlip) {
					setFrame(0);
					mirror();
				} else {
					setFrame(1);
					mirror();
				}
			} else {
				if (animFlip) {
					setFrame(0);
					unmirror();
				} else {
					setFrame(1);
					unmirror();
				}
			}
			break;
		default:
			break;
		}

		animFlip = !animFlip;
		setPosition(getX() + dx, getY() + dy);
	}

	/**
	 * Moves only the sprite, not pixelY or the cell offsets. Trace: calls 1 to 5 rise 2 pixels
	 * each as riseCounter reaches 5; call 6 makes it 6, so dy becomes +2 and descentCounter
	 * becomes 4; calls 7 to 10 fall until descentCounter hits 0 and the counters reset, for a net
	 * 0.
	 */
	public final void jumpUp() {
		if (riseCounter <= peakStep) {
			dy = -2;
			dx = 0;
			riseCounter++;
		}

		if (riseCounter > peakStep) {
			dy = 2;
			dx = 0;
			descentCounter--;
		}

		if (descentCounter == 0) {
			riseCounter = 0;
			descentCounter = 5;
			moving = false;
		}

		pose = 10;
		animate();
		resetDelta();
	}

	/**
	 * One of 16 arc steps, 2 pixels right unless canMove blocks it. After the last step the player
	 * is marked airborne so update handles the fall, and shortStep is inverted.
	 */
	public final void jumpRight() {
		jumpRequested = true;
		dx = 2;

		if (!canMove(dx))
			dx = 0;

		dy = -rightJumpOffsets[rightJumpIndex++];

		moveCell(dx, dy);
		pixelX += dx;
		pixelY += dy;

		if (rightJumpIndex >= rightJumpSteps) {
			rightJumpIndex = 0;
			moving = false;
			airborne = true;
			if (shortStep)
				shortStep = false;
			else
				shortStep = true;
		}

		pose = 5;
		animate();
		resetDelta();
		unlockHorizontal();
	}

	public final void jumpLeft() {
		jumpRequested = true;
		dx = -2;

		if (!canMove(dx))
			dx = 0;

		dy = -leftJumpOffsets[leftJumpIndex++];

		moveCell(dx, dy);
		pixelX += dx;
		pixelY += dy;

		if (leftJumpIndex >= leftJumpSteps) {
			leftJumpIndex = 0;
			moving = false;
			airborne = true;
			if (shortStep)
				shortStep = false;
			else
				shortStep = true;
		}

		pose = 3;
		animate();
		resetDelta();
		unlockHorizontal();
	}

	/**
	 * Carries at most one cell per axis, so steps must be smaller than a cell. Example: offsetX 10
	 * plus 2 is 12, giving cellX + 1 and offsetX 1; offsetX 0 minus 1 gives cellX - 1 and offsetX
	 * 10.
	 */
	private void moveCell(int stepX, int stepY) {
		offsetX += stepX;
		offsetY += stepY;

		if (offsetX >= 11) {
			cellX++;
			offsetX -= 11;
		} else if (offsetX < 0) {
			cellX--;
			offsetX = 11 + offsetX;
		}

		if (offsetY >= 6) {
			cellY++;
			offsetY -= 6;
		} else if (offsetY < 0) {
			cellY--;
			offsetY = 6 + offsetY;
		}
	}

	/**
	 * Between columns on a row only walking is allowed, between rows on a column only climbing,
	 * and at an exact corner the maze cells decide.
	 */
	private void updateSurroundings() {
		boolean onCellEdge = offsetY == 0;
		boolean inCell = offsetX != 0;
		if (onCellEdge & inCell) {
			canGoUp = false;
			canGoDown = false;
			unlockHorizontal();
			return;
		}

		boolean onColumnEdge = offsetX == 0;
		boolean inRow = offsetY != 0;
		if (onColumnEdge & inRow) {
			lockHorizontal();
			canGoUp = true;
			canGoDown = true;
			return;
		}

		if (((offsetX == 0) & (offsetY == 0))) {
			if (((Level.cellAt(cellX, cellY) == '|') & (Level.cellAt(cellX, cellY - 1) != ' '))) {
				canGoUp = true;
				lockHorizontal();
			} else if (((Level.cellAt(cellX, cellY) == '|') & (Level.cellAt(cellX, cellY - 1) == ' '))) {
				canGoUp = false;
				unlockHorizontal();
			}

			if (((Level.cellAt(cellX, cellY) == '|') & (Level.cellAt(cellX, cellY + 1) != '-'))) {
				canGoDown = true;
			} else if (((Level.cellAt(cellX, cellY) == '|') & (Level.cellAt(cellX, cellY + 1) == '-'))) {
				canGoDown = false;
				unlockHorizontal();
			}

			if (((Level.cellAt(cellX, cellY) == '|') & (Level.cellAt(cellX, cellY + 1) == '+'))) {
				unlockHorizontal();
			}

			// A blank, 'O' or 'M' cell below starts a fall.
			if (((Level.cellAt(cellX, cellY + 1) == ' ')
					| (Level.cellAt(cellX, cellY + 1) == 'O')
					| (Level.cellAt(cellX, cellY + 1) == 'M'))) {
				airborne = true;
			}

			shortStep = true;
		}
	}

	/**
	 * Out-of-range steps also zero both deltas so nothing gets applied.
	 */
	private boolean canMove(int offset) {
		if (((pixelX + offset < 0) | (pixelX + offset > 165))) {
			resetDelta();
			return false;
		}
		return true;
	}

	/**
	 * The first step after a turn or from a corner is 1 pixel, then steps are 2 pixels: from
	 * offsetX 0 that gives 10, 8, 6, 4, 2, 0, ending on the next corner.
	 */
	public final void walkLeft() {
		if (canMoveLeft) {
			if (lastKey == 6)
				shortStep = true;

			if (shortStep)
				dx = -1;
			else
				dx = -2;

			shortStep = false;
			dy = 0;

			if (canMove(dx)) {
				moveCell(dx, dy);
				updateSurroundings();
				pixelY += dy;
				pixelX += dx;
				pose = 4;
				animate();
				resetDelta();
			}
		}
		lastKey = 4;
	}

	public final void walkRight() {
		if (canMoveRight) {
			if (lastKey == 4)
				shortStep = true;

			if (shortStep)
				dx = 1;
			else
				dx = 2;

			shortStep = false;
			dy = 0;

			if (canMove(dx)) {
				moveCell(dx, dy);
				updateSurroundings();
				pixelY += dy;
				pixelX += dx;
				pose = 6;
				animate();
				resetDelta();
			}
			lastKey = 6;
		}
	}

	/**
	 * Two pixels per call, so a 6-pixel row takes three calls.
	 */
	public final void climb() {
		if (canGoUp) {
			dy = -2;
			dx = 0;
			moveCell(dx, dy);
			updateSurroundings();
			pixelY += dy;
			pixelX += dx;
			pose = 8;
			animate();
			resetDelta();
		}
	}

	public final void descend() {
		if (canGoDown) {
			dy = 2;
			dx = 0;
			moveCell(dx, dy);
			updateSurroundings();
			pixelY += dy;
			pixelX += dx;
			pose = 2;
			animate();
			resetDelta();
		}
	}
}
