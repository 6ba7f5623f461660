/*
 * Checks Rect's edge rules: containment counts the far edges as inside, while overlap needs shared
 * area, so rectangles that only touch or have zero width do not overlap.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectTest {

    @Test
    public void containmentCountsEdgesAsInside() {
        Rect r = new Rect(0, 0, 10, 10);
        assertTrue(r.contains(new Rect(r)));
        assertTrue(r.containsRect(2, 2, 8, 8));
        // A width of 9 from x 2 ends at 11, past r's right edge at 10.
        assertFalse(r.containsRect(2, 2, 9, 8));
        assertTrue(r.containsPoint(10, 10));
        assertFalse(r.containsPoint(-1, 5));
    }

    @Test
    public void intersectionNeedsOverlapNotTouch() {
        Rect r = new Rect(0, 0, new Dimension(10, 10));
        assertTrue(r.overlapsRect(9, 9, 5, 5));
        assertFalse(r.overlapsRect(10, 0, 5, 5));
        assertFalse(r.overlapsRect(0, 10, 5, 5));
        assertFalse(r.overlapsRect(2, 2, 0, 5));
        assertFalse(Rect.intersects(20, 20, 5, 5, 0, 0, 10, 10));
    }
}
