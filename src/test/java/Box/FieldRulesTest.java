/*
 * Checks two rules of BoxField on a bare field, with no game thread running. insertSorted keeps
 * sprites ordered by kind and returns where each one landed. isBlocked refuses a push that would
 * move a box past the field's edge. emptyField first prepares the emulated device through
 * Phone.setUp, since the sprites need images, and then gives each test a fresh empty field.
 */
package Box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The rules of the field that moving, pushing and solving rest on. */
public class FieldRulesTest {
    private static final int CELL = GameEngine.CELL_SIZE;

    private BoxField field;

    @Before
    public void emptyField() {
        Phone.setUp();
        field = new BoxField(new ColorRect(128, 128, 0, 0, 60));
    }

    /**
     * Every sprite in these tests is one cell square and is made with the given kind and position
     * in clamp mode.
     */
    private Sprite sprite(int kind, int x, int y) {
        return new Sprite(Image.createImage(CELL, CELL), x, y, 0, 0, kind, CELL * 14, CELL * 12,
                Sprite.MODE_CLAMP);
    }

    @Test
    public void insertSortedKeepsKindsAscending() {
        // The kinds come unsorted and with repeats; each insert's returned index is checked at
        // once against elementAt.
        int[] kinds = { 50, 10, 30, 20, 10, 30, 20, 10, 50, 30, 10 };
        for (int i = 0; i < kinds.length; i++) {
            Sprite sprite = sprite(kinds[i], 0, 0);
            assertEquals(sprite, field.elementAt(field.insertSorted(sprite)));
        }
        // Equal kinds may sit side by side, so neighbours are compared with <= rather than <.
        for (int i = 1; i < field.size(); i++) {
            assertTrue(((Sprite) field.elementAt(i - 1)).getKind()
                    <= ((Sprite) field.elementAt(i)).getKind());
        }
    }

    @Test
    public void aBoxIsNotPushedOffTheField() {
        field.insertSorted(sprite(10, 6 * CELL, 6 * CELL));
        Sprite left = sprite(30, 0, CELL);
        Sprite right = sprite(30, 13 * CELL, 3 * CELL);
        field.insertSorted(left);
        field.insertSorted(right);
        Sprite player = sprite(50, 0, CELL);
        field.insertSorted(player);
        int playerIndex = field.indexOf(player);

        // The player has stepped onto the box at the left edge, moving left.
        player.setVelocity(-CELL, 0);
        // A push left would take the box from x 0 to -CELL, so the check reports blocked and the
        // box keeps x 0.
        assertTrue(field.isBlocked(playerIndex, field.indexOf(left), CELL, CELL));
        assertEquals(0, left.getX());

        player.setPosition(13 * CELL, 3 * CELL);
        player.setVelocity(CELL, 0);
        // Here a push right would take the box from 13 * CELL to 14 * CELL; it is blocked the same
        // way and left in place.
        assertTrue(field.isBlocked(playerIndex, field.indexOf(right), 12 * CELL, 3 * CELL));
        assertEquals(13 * CELL, right.getX());
    }
}
