/*
 * Holds one level's objects in a list that insertSorted keeps ordered by kind: walls, then
 * targets, then boxes, then the player last. It applies the box-pushing rules to that list.
 * GameEngine calls step each frame; step animates targets and hands the player to movePlayer.
 * movePlayer moves the player, asks findCollision for a wall or box on the new spot, and lets
 * isBlocked either reject the move or push the box one cell. After a successful push, isSolved
 * compares the boxes against the targets.
 */
package Box;

public class BoxField extends SpriteList
{
    private int fieldWidth;
    private int fieldHeight;

    /**
     * Index of the sprite being moved in the current step; movePlayer and isBlocked read it.
     */
    private int movingIndex;

    static final int PLAYER_KIND = 50;
    static final int BOX_KIND = 30;
    static final int TARGET_KIND = 20;
    static final int WALL_KIND = 10;

    /**
     * Static undo record: undoMoverX,undoMoverY is the mover's old spot, undoBoxX,undoBoxY is the
     * pushed box's old spot.
     */
    public static int undoMoverX = 0;
    public static int undoMoverY = 0;
    /**
     * -1 means there is no move to undo; the HUD shows it as the undo icon.
     */
    public static int undoBoxIndex = -1;
    public static int undoBoxX = 0;
    public static int undoBoxY = 0;
    /**
     * When set, GameEngine repaints the whole screen including the HUD and then clears the flag;
     * otherwise it repaints only the 126 by 108 field area.
     */
    public static boolean needsRedraw = true;
    
    public BoxField(Rect owner)
    {
        super(owner);
        this.fieldWidth = owner.getWidth();
        this.fieldHeight = owner.getHeight();
        // These statics outlive the previous field, so each newly loaded level starts with no undo
        // and a full repaint.
        BoxField.undoBoxIndex = -1;
        this.movingIndex = -1;
        BoxField.needsRedraw = true;
    }

    /**
     * Reverts the last push only once; afterwards undoBoxIndex is -1 and it does nothing.
     */
    public void undoMove()
    {
        if(BoxField.undoBoxIndex >= 0) {
            // The mover comes back through movingIndex, which step set before the push; the list
            // is only filled during loadLevel, so both indices still name the same sprites.
            Sprite sprite = (Sprite)this.elementAt(this.movingIndex);
            sprite.setPosition(BoxField.undoMoverX, BoxField.undoMoverY);
            sprite = (Sprite)this.elementAt(BoxField.undoBoxIndex);
            sprite.setPosition(BoxField.undoBoxX, BoxField.undoBoxY);
            BoxField.undoBoxIndex = -1;
            BoxField.needsRedraw = true;
        }
    }

    public int step()
    {
        System.gc();
        Sprite sprite = null;

        int kind = 0;

        int objectCount = this.size() - 1;
       
        // Walks down from the last element, so by sort order it meets the player first, then
        // boxes, which it skips, then targets, which it animates; it visits only indices above 20,
        // and reaching a wall ends the frame.
        while(objectCount > 20) {
            sprite = (Sprite)this.elementAt(objectCount);
            kind = sprite.getKind();
            if(kind == PLAYER_KIND) {
                this.movingIndex = objectCount;
                if(this.movePlayer(sprite) == 0) {
                    return 0;
                }
            } else if(kind == TARGET_KIND) {
                sprite.update();
            } else if(kind == WALL_KIND) {
                return 1;
            }
            --objectCount;
        }
        return 1;
    }
    
    /**
     * Moves the player, undoes the move if it is blocked, and returns 0 when this move solves the
     * level.
     */
    protected int movePlayer(Sprite player)
    {
        if(player.isVisible()) {
            int oldX = player.getX();
            int oldY = player.getY();
            
            player.update();
            
            // check collision
            if(oldX != player.getX() || oldY != player.getY()) {
                int collisionIndex = this.findCollision(player);
                if(collisionIndex >= 0) {
                    // A blocked move puts the player back where it was.
                    if(this.isBlocked(this.movingIndex, collisionIndex, oldX, oldY)) {
                        player.setPosition(oldX, oldY);
                    }
                    else if(this.isSolved()) {
                        player.hide();
                        BoxField.undoBoxIndex = -1;
                        BoxField.needsRedraw = true;
                        return 0;
                    }
                }
            }
            
            // handleKey sets a one-cell velocity per key press, and zeroing it here limits each
            // press to a single step.
            player.setVelocity(0, 0);
        }
        
        return 1;
    }
    
    protected boolean isBlocked(int pusherIndex, int collisionIndex, int oldX, int oldY)
    {
        boolean blocked = false;
        
        Sprite pusher = (Sprite)this.elementAt(pusherIndex);
        Sprite pushedObject = (Sprite)this.elementAt(collisionIndex);
        
        if(pushedObject.getKind() == WALL_KIND) {
            blocked = true;
        } else if(pushedObject.getKind() == BOX_KIND) {
            // The box moves by the pusher's velocity: moving right with dx 9 sends a box at x 45
            // to x 54. size() - 1 below leaves out the last element, the player.
            int boxDx = pusher.getDx();
            int boxDy = pusher.getDy();
            int targetX = pushedObject.getX() + boxDx;
            int targetY = pushedObject.getY() + boxDy;
            int objectCount = 0;
           
            while(objectCount < this.size() - 1) {
                Sprite obstacle = (Sprite)this.elementAt(objectCount);
                if(obstacle != pushedObject
                   && obstacle.getKind() != TARGET_KIND) {
                    if(targetX == obstacle.getX() && targetY == obstacle.getY()) {
                        blocked = true;
                        break;
                    }
                    // The limits are the box's frame size times the grid, 9*14 = 126 and 9*12 =
                    // 108 at the engine's cell size; this test only runs on reaching an obstacle
                    // that is neither this box nor a target.
                    if(targetX < 0 || targetY < 0 || targetX >= pushedObject.getWidth() * 14 || targetY >= pushedObject.getHeight() * 12) {
                        blocked = true;
                        break;
                    }
                }
                ++objectCount;
            }
            
            // Only a successful push overwrites the single undo record, so undo restores the
            // latest push.
            if(!blocked) {
                undoMoverX = oldX;
                undoMoverY = oldY;
                undoBoxIndex = collisionIndex;
                undoBoxX = pushedObject.getX();
                undoBoxY = pushedObject.getY();
                pushedObject.setPosition(targetX, targetY);
                GameEngine.playSound(1);
                BoxField.needsRedraw = true;
            }
        } else if(pushedObject.getKind() == TARGET_KIND) {
            blocked = false;
        }
        return blocked;
    }
    
    protected int findCollision(Sprite testObject)
    {
        int index = -1;
        int objectCount = 0;
        
        while(objectCount < this.size()) {
            Sprite current = (Sprite)this.elementAt(objectCount);
            // Returns the first non-target sprite other than testObject with exactly the same
            // top-left corner, or -1 if there is none; size is ignored, so only exact grid
            // positions match.
            if(current != testObject
               && current.getKind() != TARGET_KIND
               && testObject.occupiesSameSpot(current)) {
                index = objectCount;
                break;
            }
            ++objectCount;
        }
        
        return index;
    }
    
    protected boolean isSolved()
    {
        boolean solved = true;
        // Starts at size()-2 to skip the player and walks down through the boxes; the first kind
        // below BOX_KIND sets objectCount to 0, which ends the loop after the decrement.
        int objectCount = this.size() - 2;
        
        while(objectCount > 20) {
            Sprite object1 = (Sprite)this.elementAt(objectCount);
            if(object1.getKind() == BOX_KIND) {
                boolean targetSolved = false;
                int objectCount2 = objectCount - 1;
               
                // Searches below this box, past other boxes, for a target on the same spot;
                // reaching a wall ends the search with the box unmatched.
                while(objectCount2 > 20) {
                    Sprite object2 = (Sprite)this.elementAt(objectCount2);
                    if(object2.getKind() == TARGET_KIND) {
                        if(object1.occupiesSameSpot(object2)) {
                            targetSolved = true;
                            break;
                        }
                    } else if(object2.getKind() < TARGET_KIND) {
                        objectCount2 = 0;
                    }
                    --objectCount2;
                }
               
                if(!targetSolved) {
                    solved = false;
                    break;
                }
            } else if(object1.getKind() < BOX_KIND) {
                objectCount = 0;
            }
            --objectCount;
        }
        
        return solved;
    }
}
