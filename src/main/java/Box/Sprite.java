/*
 * Models a field object with a position, a velocity, a kind code and a list of frames drawn at its
 * top-left corner. update first advances the frame cycle, then moves the sprite by its velocity
 * and applies the edge mode against the bounding rectangle. Both constructors set that rectangle
 * to start at 0,0 with the given size. Collisions are decided by occupiesSameSpot, which compares
 * only top-left corners. hide stops painting.
 */
package Box;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Basic animated sprite that can move around the playing field.
 */
public class Sprite
{
    /** Reached the end of the bounding rectangle (for {@link Sprite#MODE_DESTROY}). */ 
    public static final int FLAG_OUT = 1;
    
    /**
     * Unused; update() only ever returns 0 or FLAG_OUT.
     */
    public static final int FLAG_2 = 2;
    
    public static final int FLAG_4 = 4;
    
    /** Stop at the edge of the bounding rectangle (default). */ 
    public static final int MODE_CLAMP = 0;
    
    /** Wrap around to the opposite side of the bounding rectangle. */ 
    public static final int MODE_WRAP = 1;
    
    /** Bounce off the edge of the bounding rectangle. */ 
    public static final int MODE_BOUNCE = 2;
    
    /** Leaving the bounding rectangle returns {@link Sprite#FLAG_OUT}
     *  without moving the sprite. */ 
    public static final int MODE_DESTROY = 3;
    
    protected Image[] frames;
    protected int frameIndex;
    protected int frameStep;
    protected int frameCounter;
    /**
     * frameDelay is the number of update calls per frame change, and 0 keeps the frame fixed;
     * frameCounter counts down to the next change, and frameStep is added to frameIndex each time.
     */
    protected int frameDelay;
    protected int x;
    protected int y;
    /**
     * These come from a frame image, not from the constructor's width and height parameters, which
     * set the bounds instead.
     */
    protected int width;
    protected int height;
    protected int dx;
    protected int dy;
    /**
     * Type code that SpriteList sorts by and BoxField uses to tell walls, targets, boxes and the
     * player apart.
     */
    protected int kind;
    protected boolean hidden = false;
    
    /** Bounding rectangle. */
    protected int boundX;
    /**
     * Bounds always start at 0,0 because both constructors reset boundX and boundY.
     */
    protected int boundY;
    protected int boundWidth;
    protected int boundHeight;
    
    protected int mode;
    
    /**
     * The single-frame form leaves frameDelay at 0, so advanceFrame never changes the frame.
     */
    public Sprite(Image frame, int x, int y, int dx, int dy, int kind, int width, int height, int mode)
    {
        frames = new Image[1];
        frames[0] = frame;
        setPosition(x, y);
        this.width = frame.getWidth();
        this.height = frame.getHeight();
        setVelocity(dx, dy);
        this.frameDelay = this.frameCounter = this.frameStep = 0;
        this.frameIndex = 0;
        this.kind = kind;
        boundX = 0;
        boundY = 0;
        boundWidth = width;
        boundHeight = height;
        this.mode = mode;
    }

    public Sprite(Image[] frames, int frameIndex, int frameStep, int frameDelay,
                  int x, int y, int dx, int dy, int kind, int width, int height, int mode)
    {
        this.frames = frames;
        setPosition(x, y);
        // Size is read from the frame at frameIndex, so the frame array must already be loaded, or
        // this throws NullPointerException.
        this.width = frames[frameIndex].getWidth();
        this.height = frames[frameIndex].getHeight();
        setVelocity(dx, dy);
        // The counter starts at the full delay, so with delay 10 the first frame change comes on
        // the tenth update.
        this.frameDelay = this.frameCounter = frameDelay;
        this.frameStep = frameStep;
        this.frameIndex = frameIndex;
        this.kind = kind;
        boundX = 0;
        boundY = 0;
        boundWidth = width;
        boundHeight = height;
        this.mode = mode;
    }

    protected void advanceFrame()
    {
        if(frameDelay > 0) {
            --frameCounter;
            if(frameCounter <= 0) {
                frameCounter = frameDelay;
                frameIndex += frameStep;
                
                // Stepping past either end wraps around: with 2 frames and step 1, index 1 goes to
                // 2 and is reset to 0.
                if(frameIndex >= frames.length)
                    frameIndex = 0;
                else if(frameIndex < 0)
                    frameIndex = frames.length - 1;
            }
        }
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }
    
    public void setPosition(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
    
    public int getKind()
    {
        return kind;
    }
    
    public int getDx()
    {
        return dx;
    }
    
    public int getDy()
    {
        return dy;
    }

    public void setVelocity(int dx, int dy)
    {
        this.dx = dx;
        this.dy = dy;
    }
    
    public void hide()
    {
        hidden = true;
    }
    
    public boolean isVisible()
    {
        return !hidden;
    }

    public int update()
    {
        int flags = 0;
        // The frame advances even when the velocity is 0, which lets targets animate while
        // standing still.
        advanceFrame();
        int x2 = x;
        int y2 = y;
        x2 += dx;
        y2 += dy;
        if(mode == MODE_WRAP) {
            // Wrap only once the sprite is fully outside, e.g. width 9, boundX 0: x2 = -10 wraps to
            // boundWidth.
            if(x2 + width < boundX) {
                x2 = boundX + boundWidth;
            } else if(x2 > boundX + boundWidth) {
                x2 = boundX - width;
            }

            if(y2 + height < boundY) {
                y2 = boundY + boundHeight;
            } else if(y2 > boundY + boundHeight) {
                y2 = boundY - height;
            }
        } else if(mode == MODE_BOUNCE) {
            boolean bounced = false;
            int dx2 = dx;
            int dy2 = dy;
            
            // Bounce pins the sprite to the crossed edge and reverses that axis only: dx -3 at x 1
            // with boundX 0 gives x 0 and dx 3.
            if(x2 < boundX) {
                x2 = boundX;
                dx2 = -dx2;
                bounced = true;
            } else if(x2 + width > boundX + boundWidth) {
                x2 = boundX + boundWidth - width;
                dx2 = -dx2;
                bounced = true;
            }
            
            if(y2 < boundY) {
                y2 = boundY;
                dy2 = -dy2;
                bounced = true;
            } else if(y2 + height > boundY + boundHeight) {
                y2 = boundY + boundHeight - height;
                dy2 = -dy2;
                bounced = true;
            }
            
            if(bounced)
                setVelocity(dx2, dy2);
        } else if(mode == MODE_DESTROY) {
            // Compares against boundWidth and boundHeight directly, not boundX or boundY plus the
            // size; this matches only because both are 0.
            if(x2 + width < boundX || x2 > boundWidth
               || y2 + height < boundY || y2 > boundHeight) {
                return flags | FLAG_OUT;
            }
        } else {
            // Clamp keeps the sprite fully inside and zeroes both velocity components when either
            // axis hits an edge; width 9 in bounds 126 wide caps x at 117.
            if(x2 < boundX || x2 > boundX + boundWidth - width) {
                x2 = Math.max(boundX, Math.min(x2, boundX + boundWidth - width));
                setVelocity(0, 0);
            }
            
            if(y2 < boundY || y2 > boundY + boundHeight - height) {
                y2 = Math.max(boundY, Math.min(y2, boundY + boundHeight - height));
                setVelocity(0, 0);
            }
        }
        
        setPosition(x2, y2);
        return flags;
    }
    
    public void paint(Graphics g)
    {
        if(!hidden)
            g.drawImage(frames[frameIndex], x, y, Graphics.LEFT | Graphics.TOP);
    }
    
    /**
     * Returns false for the sprite itself; otherwise it is true only when both top-left corners
     * match, because isAtPosition ignores width and height.
     */
    protected boolean occupiesSameSpot(Sprite o)
    {
        return o != this
            ? isAtPosition(o.getX(), o.getY(), o.getWidth(), o.getHeight())
            : false;
    }
    
    protected boolean isAtPosition(int x, int y, int width, int height)
    {
        return this.x == x && this.y == y;
    }
}
