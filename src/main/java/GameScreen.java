/*
 * Runs the game on its own thread: setMidlet must be called first to build the level, layer
 * manager and player, and startThread then starts run, which loads level 1. The loop skips ahead
 * until more than 30 ms have passed since the last frame. Each frame paints the HUD and layers,
 * ticks the clock, moves the player, resolves collisions with food, bonuses and enemies, and
 * handles death, timeout, level completion and game over. The static running flag is shared with
 * the key and command handlers; clearing it ends the loop and returns to the menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

/**
 * The class that implements the main gameplay mechanics of the game - rendering
 * sprites and handling collisions.
 */
public final class GameScreen extends GameCanvas implements Runnable, CommandListener {

    /** A reference to the main MIDlet. */
    private static ChuckieMidLet midlet = null;

    /** This is a level. */
    private static Level level = null;

    /** Whether to continue playing (i.e. had not lost the game) */
    private static boolean running = true;

    /** The player sprite. */
    public static PlayerSprite player;

    /**
     * The layers that represent all the drawable actors (sprites) in the game.
     */
    private static LayerManager layers;

    /** The thread that does the game loop. */
    private static Thread gameThread;

    /** The icon shown in the game's alerts. */
    private static Image alertIcon;

    /**
     * The number of one-hundred-points bonuses left to pick in the current
     * level.
     */
    private static int foodLeft;

    /** The HUD: the points, the time remaining and the lives. */
    private Hud hud = new Hud(900);

    /**
     * The suppressKeyEvents argument is ignored; false is always passed so that keyPressed and
     * keyReleased still fire alongside getKeyStates.
     */
    public GameScreen(boolean suppressKeyEvents) {
        // Do not suppress key event handling.
        super(false);
        // The thread is only created here, and the static field is replaced on each construction;
        // nothing runs until startThread is called.
        gameThread = new Thread(this);
        // Make a 'Back' command
        addCommand(new Command("Geri", Command.EXIT, 1));
        // Any command, including this single 'Back' command, ends the game loop through
        // commandAction.
        this.setCommandListener(this);
    }

    /**
     * Starting the same Thread twice throws IllegalThreadStateException, so this must run once per
     * constructed screen.
     */
    public static void startThread() {
        gameThread.start();
    }

    private static void pause(long millis) {
        try {
            // An interruption is swallowed, and the loop simply continues earlier than planned.
            Thread.sleep(millis);
        } catch (Exception e) {
        }
    }

    /**
     * Initializes the game state.
     * 
     * @param midlet
     *            the main MIDlet of the game
     */
    public final void setMidlet(ChuckieMidLet midlet) {
        // The level and layer manager are rebuilt here, so this must precede run, which appends
        // sprites to layers.
        GameScreen.midlet = midlet;
        setFullScreenMode(false);
        level = new Level();
        layers = new LayerManager();

        try { // creating player and alert sprites and image
            // A failed image load is only printed, and setup continues without a new player.
            player = new PlayerSprite(Image.createImage("/chuckie/chuck.png"),
                    5, 2);
            alertIcon = Image.createImage("/chuckie/chicken.png");
        } catch (Exception e) {
            System.out.println("setMidlet: " + e.toString());
        }
    }

    /**
     * Handles the key events coming from the user.
     * 
     * @param keyCode
     *            the key code of the key pressed
     */
    public final void keyPressed(int keyCode) {

        // Only the 0 key is handled here; movement is polled each frame through getKeyStates.
        switch (keyCode) {
        case Canvas.KEY_NUM0:
            running = false;
            break;
        }
    }

    /**
     * Removes all the objects in the current level.
     */
    private static void clearLevel() {
        // Food and bonuses already collected were removed and set to null, so only the remaining
        // ones are removed below.
        layers.remove(player);
        SpriteUtil.removeAll(layers);
        for (int b = 0; b < Level.foodCount; ++b) {
            if (Level.food[b] != null) {
                layers.remove(Level.food[b]);
            }
        }
        for (int j = 0; j < Level.bonusCount; ++j) {
            if (Level.bonuses[j] != null) {
                layers.remove(Level.bonuses[j]);
            }
        }
        layers.remove(Level.maze());
        layers.remove(Level.background());

    }

    /**
     * Retracts all actors back to their starting spots.
     */
    private void resetLevel() {

        // Food and bonuses are left untouched, so foodLeft keeps its count across a lost life.
        layers.remove(player);
        SpriteUtil.removeAll(layers);
        Hud.resetTime();

        try { // creating a new player sprite
            player = new PlayerSprite(Image.createImage("/chuckie/chuck.png"),
                    5, 2);
        } catch (Exception e) {
        }

        Level.populate();

        for (int i = 0; i < Level.enemyCount; ++i) {
            // Each insert at index 1 goes just below the topmost layer; the player inserted at
            // index 0 afterwards is painted above every enemy.
            layers.insert(Level.enemies[i], 1);
        }

        layers.insert(player, 0);
        // Losing a life is counted here, so every reset caller (enemy hit, timeout, fall) costs
        // one life.
        Hud.loseLife();
    }

    /**
     * Prepare the specified level.
     * 
     * @param levelNo
     *            the number of the level to load
     */
    private void loadLevel(int levelNo) {

        try { // creating a new player sprite
            player = new PlayerSprite(Image.createImage("/chuckie/chuck.png"),
                    5, 2);
        } catch (Exception e) {
        }

        level = new Level();
        Level.load(levelNo);
        Hud.resetTime();

        // LayerManager paints later appended layers underneath earlier ones, so the order is
        // player, enemies, food, bonuses, maze, then background at the bottom.
        layers.append(player);

        for (int i = 0; i < Level.enemyCount; i++)

            layers.append(Level.enemies[i]);

        for (int j = 0; j < Level.foodCount; ++j) {
            layers.append(Level.food[j]);
        }

        for (int b = 0; b < Level.bonusCount; ++b) {
            layers.append(Level.bonuses[b]);
        }

        layers.append(Level.maze());
        layers.append(Level.background());
        // Level completion is detected when this counter reaches zero.
        GameScreen.foodLeft = Level.foodCount;
    }

    /**
     * Contains the game loop that implements player movement, triggering AI
     * turns etc.
     */
    public final void run() {
        Graphics g = this.getGraphics();
        long timeThreshold = 0, currentTime = 0;
        Font f = g.getFont();
        loadLevel(1);
        g.setFont(Font.getFont(f.getFace(), f.getStyle(), Font.SIZE_SMALL));

        while (running) {

            // For example, with the last frame at 1000 ms, a check at 1025 ms is skipped and one
            // at 1031 ms runs the frame.
            if ((currentTime = System.currentTimeMillis()) - timeThreshold > 30) {

                // Drawing goes to the off-screen buffer and appears only at flushGraphics, so the
                // shown frame reflects positions from before this frame's moves.
                Hud.paint(g);
                layers.paint(g, 0, 0);

                // -------------****------------
                // Update time.

                Hud.tick();

                // -------------****--------------
                // Continue a jump in progress or handle the player's keys.

                if (player.moving) {
                    // While a jump is in progress, keys are ignored; 4, 6 and 8 mean left, right
                    // and straight up, matching the values set below.
                    switch (player.jumpDirection) {
                    case 4:
                        player.jumpLeft();
                        break;
                    case 6:
                        player.jumpRight();
                        break;
                    case 8:
                        player.jumpUp();
                        break;
                    }
                } else {
                    // Keys are read only when update returns false.
                    if (!player.update()) {
                        int keyPressed = getKeyStates();

                        // Fire combined with a direction is checked before fire alone, so fire
                        // plus right gives a right jump, not an upward one.
                        if ((keyPressed & FIRE_PRESSED) != 0
                                && (keyPressed & RIGHT_PRESSED) != 0) {
                            player.jumpDirection = 6;
                            player.moving = true;
                            player.jumpRight();
                        } else if ((keyPressed & FIRE_PRESSED) != 0
                                && (keyPressed & LEFT_PRESSED) != 0) {
                            player.jumpDirection = 4;
                            player.moving = true;
                            player.jumpLeft();
                        } else if ((keyPressed & FIRE_PRESSED) != 0) {
                            player.jumpDirection = 8;
                            player.moving = true;
                            player.jumpUp();
                        }

                        // The walk calls still run after a jump has just started in the same
                        // frame.
                        if ((keyPressed & LEFT_PRESSED) != 0) {
                            player.walkLeft();
                            player.facing = 4;
                        }
                        if ((keyPressed & RIGHT_PRESSED) != 0) {
                            player.walkRight();
                            player.facing = 6;
                        }

                        if ((keyPressed & UP_PRESSED) != 0) {
                            player.climb();
                        }

                        if ((keyPressed & DOWN_PRESSED) != 0) {
                            player.descend();
                        }
                    }
                }

                // -------------****--------------
                // Check food and bonuses.

                for (int i = 0; i < Level.foodCount; ++i) {

                    // Null marks food already eaten; each new pickup gives 100 points and lowers
                    // foodLeft by one.
                    if (Level.food[i] != null) {
                        if (player.collidesWith(Level.food[i], true)) {
                            layers.remove(Level.food[i]);
                            --foodLeft;
                            Hud.addPoints(100);
                            Level.food[i] = null;
                        }
                    }
                }

                for (int i = 0; i < Level.bonusCount; ++i) {

                    if (Level.bonuses[i] != null) {
                        // The player takes a bonus first; enemies are checked only when the player
                        // does not touch it.
                        if (player.collidesWith(Level.bonuses[i], true)) {
                            layers.remove(Level.bonuses[i]);
                            Hud.addPoints(100);
                            Level.bonuses[i] = null;
                        } else {
                            for (int w = 0; w < Level.enemyCount; ++w) {
                                // Rechecked for each enemy because peck may remove the bonus and
                                // set this entry to null.
                                if (Level.bonuses[i] != null) {
                                    if (Level.enemies[w].collidesWith(
                                            Level.bonuses[i], true))
                                        Level.enemies[w].peck(i, layers);
                                }
                            }
                        }
                    }
                }

                // -------------****--------------
                // Check enemies.

                boolean hitByEnemy = false;
                for (int i = 0; i < Level.enemyCount; ++i) {
                    // One touching enemy is enough, so the scan stops at the first hit.
                    if (player.collidesWith(Level.enemies[i], true)) {
                        hitByEnemy = true;
                        break;
                    }
                }

                if (hitByEnemy) {
                    resetLevel();
                    // The thread sleeps 3000 ms, longer than the alert's 2000 ms timeout, so the
                    // alert closes before play resumes.
                    Alert a = new Alert("", "öldünüz...", alertIcon, null);
                    a.setTimeout(2000);
                    ChuckieMidLet.display.setCurrent(a);
                    pause(3000);
                }

                // -------------****--------------
                // Check level completion.

                if (GameScreen.foodLeft == 0) {
                    Alert a = new Alert("", "Seviye Tamamlandı!", alertIcon,
                            null);
                    a.setTimeout(2000);
                    ChuckieMidLet.display.setCurrent(a);
                    pause(3000);
                    // The remaining time is added as points before the next level is loaded.
                    Hud.addPoints(Hud.getTime());
                    Hud.nextLevel();
                    GameScreen.foodLeft = 0;
                    clearLevel();
                    // clearLevel empties the layers first so the new level's sprites are not
                    // stacked on the old ones.
                    loadLevel(Hud.getLevel());
                }

                // Running out of time is treated like a death: the actors are reset and a life is
                // lost.
                if (Hud.getTime() == 0) {
                    resetLevel();
                    Alert a = new Alert("", "Süre doldu!", alertIcon, null);
                    a.setTimeout(2000);
                    ChuckieMidLet.display.setCurrent(a);
                    pause(3000);
                }

                if (player.fellOut) {
                    // The flag is cleared first so the same fall does not trigger a second reset
                    // on the next frame.
                    player.fellOut = false;
                    resetLevel();
                    Alert a = new Alert("", "öldünüz...", alertIcon, null);
                    a.setTimeout(2000);
                    ChuckieMidLet.display.setCurrent(a);
                    pause(3000);
                }

                SpriteUtil.updateAll();

                // Check player life thresold.

                if (Hud.getLives() == 0) {
                    // Lives reach zero only through the loseLife calls in resetLevel; the HUD is
                    // reset and the loop ends after this frame is flushed.
                    Hud.reset();
                    clearLevel();
                    running = false;
                }

                flushGraphics();
                // The threshold is the start time of this frame, so frame spacing does not grow
                // with the work done in it.
                timeThreshold = currentTime;
            }
        }

        // Restored so that a later loop sees running as true and does not stop at once.
        running = true;
        midlet.exitToMenu();
    }

    public final void keyReleased(int keyCode) {

        switch (getGameAction(keyCode)) {

        case Canvas.UP:

            return;

        // Releasing left or right resets the pose to -1 and redraws, so the player stops in a
        // standing frame; up and down releases change nothing.
        case Canvas.LEFT:

            player.pose = -1;
            player.animate();

            return;

        case Canvas.RIGHT:

            player.pose = -1;
            player.animate();

            break;

        case Canvas.DOWN:

            return;
        }

    }

    /**
     * Returns to the main menu when "Back" is pressed.
     */
    public final void commandAction(Command c, Displayable d) {

        // Only the flag is cleared; the loop notices it on its next pass and then calls
        // exitToMenu.
        running = false;
    }
}
