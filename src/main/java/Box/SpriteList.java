package Box;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vector that handles the insertion and rendering of Sprite objects.
 */
public class SpriteList extends Vector
{
    /**
     * Its background is painted beneath the sprites on every call to paint().
     */
    protected Rect owner;

    public SpriteList(Rect owner) {
        // Starts with room for 20 sprites and grows by 5.
        super(20, 5);
        this.owner = owner;
    }

    /**
     * Renders all Sprite objects in the list to the given Graphics context,
     * drawing the background of the owner Rect first.
     * @param g the Graphics context
     * @param viewportW viewport width
     * @param viewportH viewport height
     */
    public void paint(Graphics g, int viewportW, int viewportH)
    {
        // Draw the owner Rect's background first.
        owner.fillBackground(g, viewportW, viewportH);
        // Draws in list order, so sprites of higher kind appear on top.
        int index = 0;
        while(index < this.size()) {
            ((Sprite)this.elementAt(index)).paint(g);
            ++index;
        }
    }
    
    /**
     * Insert a Sprite into the vector based on its kind, positioning the Sprite
     * so that the order goes from lowest kind to highest
     * @param sprite the sprite to insert
     * @return the index at which the sprite was inserted
     */
    public int insertSorted(Sprite sprite)
    {
        /* Binary search */
        int insertMin = 0;
        int insertMax = this.size();
        int insertMid = 0;
        int spriteKind = sprite.getKind();
        // Starts unequal to the kind, so an empty list is not treated as a match and the sprite
        // goes in at index 0.
        int currentKind = spriteKind + 1;
        
        while(insertMax > insertMin) {
            insertMid = (insertMin + insertMax) / 2;
            currentKind = ((Sprite)this.elementAt(insertMid)).getKind();
            if(spriteKind < currentKind) {
                insertMax = insertMid;
            } else {
                insertMin = insertMid + 1;
            }
            // Stops at the first equal kind found, so a new sprite goes right after that one, not
            // necessarily after the last of its kind.
            if(spriteKind == currentKind) {
                break;
            }
        }
        
        // Set the element at the resulting position in binary search to be the
        // current sprite that is being inserted.
        if(spriteKind >= currentKind) {
            // Binary search ends on the last probe; insert after it when the kind is not smaller
            // than that probe.
            ++insertMid;
        }
        this.insertElementAt(sprite, insertMid);
        return insertMid;
    }
}
