package Box;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameEngine implements Runnable
{
    private Boxworld game;
    private MenuScreen menu;
    private final Canvas canvas;
    /**
     * Volatile so run() sees a replaced or cleared thread, which ends the loop.
     */
    private volatile Thread thread = null;
    private volatile boolean paused = false;
    private boolean started = false;
    private boolean exitPending = false;
    private Image backImage;
    private Image cannotUndoImage;
    private Image canUndoImage;
    private Image cloudImage;
    private Image levelImage;
    private Image titleImage;
    private static Sound beep = null;
    private Graphics backBuffer;
    private BoxField field;
    private Tile player;

    // level settings
    public static int soundEnabled = Settings.getSound();
    public static int vibrateEnabled = Settings.getVibration();
    public static int currentLevel = Settings.getLevel();
    public static int highestLevel = Settings.getHighestLevel();
    public static int pieceCount;
    public static int wallCount;

    public static final int MAX_LEVEL = 10;
    /**
     * Pixel size of one grid cell; also the distance the player moves per key press.
     */
    public static final int CELL_SIZE = 9;
    public static final int MIN_FRAME_MS = 100;
    
    // Construct a GameEngine and load the shared images
    public GameEngine(Boxworld game, MenuScreen menu, Canvas canvas)
    {
        this.game = game;
        this.menu = menu;
        this.canvas = canvas;
        
        Image sourceImage = null;
        
        try {
            sourceImage = Image.createImage("/Box/res/Image.png");
            
            // Credit text image placed bottom-right in the HUD.
            this.titleImage = DirectUtils.createImage(47, 10, 0xffffffff);
            Graphics g = this.titleImage.getGraphics();
            PixelFont.drawText(g, "north studios", 0, 0, 0xff8040, 0xffa060, 0xffc080);
            PixelFont.drawText(g, "maker1", 10, 6, 0xff8040, 0xffa060, 0xffc080);
            
            this.cloudImage = DirectUtils.createImage(8, 5, 0xff000000);
            this.cloudImage.getGraphics().drawImage(sourceImage, -118, 0, Graphics.LEFT | Graphics.TOP);
            
            this.cannotUndoImage = DirectUtils.createImage(9, 9, 0xff000000);
            this.cannotUndoImage.getGraphics().drawImage(sourceImage, -109, 0, Graphics.LEFT | Graphics.TOP);
            
            this.canUndoImage = DirectUtils.createImage(9, 9, 0xff000000);
            this.canUndoImage.getGraphics().drawImage(sourceImage, -100, 0, Graphics.LEFT | Graphics.TOP);
            
            sourceImage = null;
            Tile.loadFrames(CELL_SIZE);
            AnimatedBlock.loadImages(CELL_SIZE);
            BoxSprite.loadImage(CELL_SIZE);
            SolidBlock.loadImage(CELL_SIZE);
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }
    
    // Construct an image that shows the level progress
    private void buildLevelImage()
    {
        // 13x17 framed box showing the current level above the highest reached level.
        this.levelImage = DirectUtils.createImage(13, 17, 0xff000000);
        Graphics g = this.levelImage.getGraphics();
        
        g.setColor(192, 192, 192);
        g.drawLine(0, 0, 0, 15);
        g.drawLine(1, 0, 12, 0);
        
        g.setColor(128, 128, 128);
        g.drawLine(12, 1, 12, 16);
        g.drawLine(0, 16, 11, 16);
        
        // currentLevel/highestLevel
        PixelFont.drawNumber(g, currentLevel, 2, 2, 0xffff00);
        PixelFont.drawNumber(g, highestLevel, 2, 10, 0xffff00);
    }
    
    // Start the engine by creating/starting the game thread and initializing the
    // level and field
    synchronized void startGame()
    {
        // Replacing the thread makes any older run() loop exit on its next check.
        this.thread = null;
        // Sets paused while the level loads; loadLevel clears it again at its end.
        this.pause();
        loadLevel(currentLevel);
        this.thread = new Thread(this);
        this.thread.start();
    }
    
    // Remove the game thread, stopping the engine
    synchronized void stopGame()
    {
        this.thread = null;
    }
    
    // Set the game to be in a paused state
    public void pause()
    {
        synchronized(this) {
            this.paused = true;
        }
    }
    
    // Set the game to be in an active state
    public void resume()
    {
        synchronized(this) {
            this.paused = false;
        }
    }

    // Main game loop
    public void run()
    {
        Thread currentThread = Thread.currentThread();
        try {
            while(currentThread == this.thread) {
                long now = System.currentTimeMillis();
                
                // Update the field if the game is not paused
                if(!this.paused) {
                    // Skipped while hidden, with a full redraw queued for when it shows again.
                    if(this.canvas.isShown()) {
                        // Level solved: play a sound, vibrate and advance to the next level.
                        if(this.field.step() == 0) {
                            GameEngine.playSound(0);
                            this.vibrate();
                            // The level stops at MAX_LEVEL; solving the last level does not
                            // advance further.
                            if(currentLevel < MAX_LEVEL) {
                                ++currentLevel;
                                Settings.setLevel(currentLevel);
                                if(currentLevel > highestLevel) {
                                    highestLevel = currentLevel;
                                    Settings.setHighestLevel(highestLevel);
                                }
                            }
                        }
                        
                        if(BoxField.needsRedraw)
                            this.canvas.repaint();
                        else
                         this.canvas.repaint(0, 0, 126, 108);
                        
                        this.canvas.serviceRepaints();
                    } else {
                        BoxField.needsRedraw = true;
                    }
                }
                
                // Lengthen the frame delay when free memory runs low (under 20000 bytes)
                long free = Runtime.getRuntime().freeMemory();
                long frameDelay = MIN_FRAME_MS;
                if(free < 20000L) {
                    System.gc();
                    // 100 ms is added per missing kilobyte below 20000; e.g. 15000 free gives 100
                    // + 5*100 = 600 ms.
                    frameDelay += (20L - free / 1000L) * 100L;
                }
                
                // Calculate the frame time before sending the thread to sleep
                now = System.currentTimeMillis() - now;
                
                // If faster than the desired frame delay, then wait
                if(now < frameDelay) {
                    synchronized(this) {
                        // Waits on this monitor; nothing here calls notify, so it always sleeps
                        // the full time.
                        this.wait(frameDelay - now);
                    }
                } else {
                        Thread.yield();
                }
            }
        } catch (InterruptedException e) {
        }
    }
    
    /**
     * Loads a level onto the playing field and initializes tiles at the proper
     * locations. Positions are stored as indices into a grid 14 cells wide,
     * and each cell is 9 pixels wide and high.
     * @param level the level number
     */
    public void loadLevel(int level)
    {
       // first clear the cached level info, then construct a new BoxField
        buildLevelImage();
        this.field = null;
        System.gc();
        // The field covers 128x128, and sprites are inserted sorted so kinds ascend.
        this.field = new BoxField(new ColorRect(128, 128, 0, 0, 60));
        
        int gridWidth = 14;
        // Layout: [0] player cell, [1] piece count, [2] wall count, [3..4] origin offset, then
        // cell indices from 5.
        int[] blockLocations = LevelData.levelLayout(level);
        pieceCount = blockLocations[1];
        wallCount = blockLocations[2];
        int origin = 5;
        int originX = blockLocations[3];
        int originY = blockLocations[4];
        
        // Construct and set the player's starting position on the field.
        int startX = blockLocations[0] % gridWidth + originX;
        int startY = blockLocations[0] / gridWidth + originY;
        this.player = new Tile(startX * CELL_SIZE, startY * CELL_SIZE, CELL_SIZE);
        this.field.insertSorted(this.player);
        
        // First, insert the animated targets (AnimatedBlock objects) into the field
        int leftEdge = origin;
        // Targets and boxes both use pieceCount, so each level has as many boxes as targets.
        int rightEdge = origin + pieceCount;
        for(int index = leftEdge; index < rightEdge; ++index) {
            // column = index % gridWidth, row = index / gridWidth
            int tileCol = blockLocations[index] % gridWidth + originX;
            int tileRow = blockLocations[index] / gridWidth + originY;
            this.field.insertSorted(new AnimatedBlock(tileCol * CELL_SIZE, tileRow * CELL_SIZE, CELL_SIZE));
        }
        
        // Second, insert movable pieces into the field
        leftEdge = rightEdge;
        rightEdge = leftEdge + pieceCount;
        for(int index = leftEdge; index < rightEdge; ++index) {
            int tileCol = blockLocations[index] % gridWidth + originX;
            int tileRow = blockLocations[index] / gridWidth + originY;
            this.field.insertSorted(new BoxSprite(tileCol * CELL_SIZE, tileRow * CELL_SIZE, CELL_SIZE));
        }
        
        // Third, insert walls into the field.
        leftEdge = rightEdge;
        rightEdge = leftEdge + wallCount;
        for(int index = leftEdge; index < rightEdge; ++index) {
            int tileCol = blockLocations[index] % gridWidth + originX;
            int tileRow = blockLocations[index] / gridWidth + originY;
            this.field.insertSorted(new SolidBlock(tileCol * CELL_SIZE, tileRow * CELL_SIZE, CELL_SIZE));
        }
        
        // A paused game is resumed, so the loaded level starts running.
        if(this.paused)
            this.resume();
    }

    /**
     * Draws the dynamic background buffer, adds a white rectangle as the control panel
     * on the bottom, then draws game imagery
     * @param g the Graphics context
     */
    public void paint(Graphics g)
    {
        int w = 128;
        int h = 128;
        
        // The back buffer is created once and reused; the field repaints into its top 108 rows
        // every frame.
        if(this.backBuffer == null) {
            this.backImage = Image.createImage(w, h);
            this.backBuffer = this.backImage.getGraphics();
        }
        
        this.field.paint(this.backBuffer, w, 108);
        
        // check if redraw of HUD should occur
        if(BoxField.needsRedraw) {
            this.backBuffer.setColor(255, 255, 255);
            this.backBuffer.fillRect(0, 108, 128, 20);
          
            if(this.levelImage != null)
                this.backBuffer.drawImage(this.levelImage, 1, 109, Graphics.LEFT | Graphics.TOP);
            
            if(BoxField.undoBoxIndex >= 0)
                this.backBuffer.drawImage(this.canUndoImage, 15, 109, Graphics.LEFT | Graphics.TOP);
            else
                this.backBuffer.drawImage(this.cannotUndoImage, 15, 109, Graphics.LEFT | Graphics.TOP);
            
            this.backBuffer.drawImage(this.titleImage, w - this.titleImage.getWidth() - 2, h - this.titleImage.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
            
            // The cloud marks a solved level, when the player sprite has been hidden.
            if(!this.player.isVisible())
                this.backBuffer.drawImage(this.cloudImage, 16, 120, Graphics.LEFT | Graphics.TOP);
            
            BoxField.needsRedraw = false;
        }
        
        g.drawImage(this.backImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * @param keyCode the key code of the pressed key
     */
    public void handleKey(int keyCode)
    {
        // Any key pressed while the canvas is shown starts play.
        if(this.paused && this.canvas.isShown()) {
            this.resume();
        }
        
        // Each move is one cell.
        switch(this.canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                if(this.player.isVisible())
                    this.player.setVelocity(0, -CELL_SIZE);
                else {
                    this.pause();
                    loadLevel(currentLevel);
                }
            break;
            case Canvas.LEFT:
                if(this.player.isVisible())
                    this.player.setVelocity(-CELL_SIZE, 0);
            break;
            case Canvas.RIGHT:
                if(this.player.isVisible())
                    this.player.setVelocity(CELL_SIZE, 0);
            break;
            case Canvas.DOWN:
                if(this.player.isVisible())
                    this.player.setVelocity(0, CELL_SIZE);
            break;
            case Canvas.FIRE:
                if(this.player.isVisible())
                    this.field.undoMove();
        }
    }
    
    void exitToMenu()
    {
        // Sets paused before the menu shows, so the engine stops stepping.
        if(!this.paused)
            this.pause();
        this.menu.onShow(this.exitPending);
    }
    
    public Canvas getCanvas()
    {
        return this.canvas;
    }
    
    public static void playSound(int id)
    {
        if(soundEnabled == 1) {
            // A single Sound is reused and set up again for each effect.
            if(beep == null)
                beep = new Sound(440, 100L);
            
            switch(id) {
                case 0:
                    byte[] noise = {2, 74, 58, -128, 64, 0, -13, 72, 34, -61, 76, 53, 2, -84, 34, -64, 0};
                    beep.init(noise, Sound.FORMAT_TONE);
                    // Tone sequence effect for the level solve, at full gain; id 1 is a quiet
                    // short beep.
                    beep.setGain(128);
                break;
                case 1:
                    beep.init(440, 100L);
                    beep.setGain(32);
                break;
            }
            
            beep.play(1);
        }
    }

    void vibrate()
    {
        if(vibrateEnabled == 1) {
            try {
                // Vibration failures are ignored, since the game works without it.
                DeviceControl.startVibra(100, 300L);
            } catch (Exception v) {
            }
        }
    }
}
