package Box;

public class BoxField extends SpriteList
{
    private int fieldWidth;
    private int fieldHeight;

    /**
     * Index of the sprite being moved in the current step; pushBox and canMove read it.
     */
    private int movingIndex;

    private final int maxObjects = 50;
    private final int boxLimit = 30;
    private final int pushLimit = 20;
    private final int tileSize = 10;

    /**
     * Static undo record: dragX,dragY is the mover's old spot, selectedX,dragSource is the pushed
     * box's old spot.
     */
    public static int dragX = 0;
    public static int dragY = 0;
    /**
     * -1 means there is no move to undo; it is also shown by the HUD cursor.
     */
    public static int selectedIndex = -1;
    public static int selectedX = 0;
    public static int dragSource = 0;
    public static boolean needsRedraw = true;
    
    public BoxField(Rect owner)
    {
        super(owner);
        this.fieldWidth = owner.getWidth();
        this.fieldHeight = owner.getHeight();
        BoxField.selectedIndex = -1;
        this.movingIndex = -1;
        BoxField.needsRedraw = true;
    }

    /**
     * Reverts the last push only once; afterwards selectedIndex is -1 and it does nothing.
     */
    public void undoMove()
    {
        if(BoxField.selectedIndex >= 0) {
            Sprite sprite = null;
            sprite = (Sprite)this.elementAt(this.movingIndex);
            sprite.setPosition(BoxField.dragX, BoxField.dragY);
            sprite = (Sprite)this.elementAt(BoxField.selectedIndex);
            sprite.setPosition(BoxField.selectedX, BoxField.dragSource);
            BoxField.selectedIndex = -1;
            BoxField.needsRedraw = true;
        }
    }

    /**
     * Walks from the end of the list down to index 21; returns 0 when the level is solved,
     * otherwise 1.
     */
    public int step()
    {
        System.gc();
        Sprite target = null;

        int kind = 0;

        int objectCount = this.size() - 1;
       
        // Relies on the list being sorted by kind: reaching a kind-10 wall means no higher kinds
        // are left below.
        while(objectCount > 20) {
            target = (Sprite)this.elementAt(objectCount);
            kind = target.getKind();
            if(kind == 50) {
                this.movingIndex = objectCount;
                if(this.pushBox(target) == 0) {
                    return 0;
                }
            } else if(kind == 20) {
                target.update();
            } else if(kind == 10) {
                return 1;
            }
            --objectCount;
        }
        return 1;
    }
    
    /**
     * Moves one sprite, undoes the move if it is blocked, and returns 0 when this move solves the
     * level.
     */
    protected int pushBox(Sprite block)
    {
        if(block.isVisible()) {
            int oldX = block.getX();
            int oldY = block.getY();
            
            block.update();
            
            // check collision
            if(oldX != block.getX() || oldY != block.getY()) {
                int colVal = this.findCollision(block);
                if(colVal >= 0) {
                    // canMove returns true when blocked, so the sprite goes back to where it was.
                    if(this.canMove(this.movingIndex, colVal, oldX, oldY)) {
                        block.setPosition(oldX, oldY);
                    }
                    else if(this.isSolved()) {
                        block.hide();
                        BoxField.selectedIndex = -1;
                        BoxField.needsRedraw = true;
                        return 0;
                    }
                }
            }
            
            // Moves are one cell per key press, so the velocity is cleared after each step.
            block.setVelocity(0, 0);
        }
        
        return 1;
    }
    
    /**
     * Returns true when the move is blocked. If a kind-30 box can be pushed, it moves it and
     * records the undo.
     */
    protected boolean canMove(int pusherIndex, int collisionIndex, int oldX, int oldY)
    {
        boolean stopped = false;
        
        Sprite pusher = (Sprite)this.elementAt(pusherIndex);
        Sprite pushedObject = (Sprite)this.elementAt(collisionIndex);
        
        if(pushedObject.getKind() == 10) {
            stopped = true;
        } else if(pushedObject.getKind() == 30) {
            int boxDx = pusher.getDx();
            int boxDy = pusher.getDy();
            int targetX = pushedObject.getX() + boxDx;
            int targetY = pushedObject.getY() + boxDy;
            int objectCount = 0;
           
            // Stops one short of the end, so the last sprite in the list is never checked as an
            // obstacle.
            while(objectCount < this.size() - 1) {
                Sprite obstacle = (Sprite)this.elementAt(objectCount);
                if(obstacle != pushedObject
                   && obstacle.getKind() != 20) {
                    if(targetX == obstacle.getX() && targetY == obstacle.y) {
                        stopped = true;
                        break;
                    }
                    // Limit is the box's own image size times 14 by 12, which is the field size in
                    // cells times the cell size.
                    if(targetX < 0 || targetY < 0 || targetX >= pushedObject.getWidth() * 14 || targetY >= pushedObject.getHeight() * 12) {
                        stopped = true;
                        break;
                    }
                }
                ++objectCount;
            }
            
            if(!stopped) {
                dragX = oldX;
                dragY = oldY;
                selectedIndex = collisionIndex;
                selectedX = pushedObject.getX();
                dragSource = pushedObject.getY();
                pushedObject.setPosition(targetX, targetY);
                GameEngine.playSound(1);
                BoxField.needsRedraw = true;
            }
        } else if(pushedObject.getKind() == 20) {
            stopped = false;
        }
        return stopped;
    }
    
    /**
     * Returns the index of the first non-target sprite on the same cell, or -1.
     */
    protected int findCollision(Sprite testObject)
    {
        int index = -1;
        int objectCount = 0;
        
        while(objectCount < this.size()) {
            Sprite current = (Sprite)this.elementAt(objectCount);
            if(current != testObject
               && current.getKind() != 20
               && testObject.occupiesSameSpot(current)) {
                index = objectCount;
                break;
            }
            ++objectCount;
        }
        
        return index;
    }
    
    /**
     * Solved when every kind-30 box shares a cell with some kind-20 target below it in the list.
     */
    protected boolean isSolved()
    {
        boolean solved = true;
        int objectCount = this.size() - 2;
        
        while(objectCount > 20) {
            Sprite object1 = (Sprite)this.elementAt(objectCount);
            if(object1.getKind() == 30) {
                boolean targetSolved = false;
                int objectCount2 = objectCount - 1;
               
                while(objectCount2 > 20) {
                    Sprite object2 = (Sprite)this.elementAt(objectCount2);
                    if(object2.getKind() == 20) {
                        if(object1.occupiesSameSpot(object2)) {
                            targetSolved = true;
                            break;
                        }
                    } else if(object2.getKind() < 20) {
                        // Setting the index to 0 ends the inner scan once kinds below targets are
                        // reached.
                        objectCount2 = 0;
                    }
                    --objectCount2;
                }
               
                if(!targetSolved) {
                    solved = false;
                    break;
                }
            } else if(object1.getKind() < 30) {
                // Setting the index to 0 ends the scan once kinds below boxes are reached.
                objectCount = 0;
            }
            --objectCount;
        }
        
        return solved;
    }
}
