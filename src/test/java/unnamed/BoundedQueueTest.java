/*
 * Checks that a queue with a capacity of two drops its oldest item when a third is added.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BoundedQueueTest {

    @Test
    public void aFullQueueDropsItsOldestItem() {
        BoundedQueue q = new BoundedQueue(2);
        q.add("a");
        q.add("b");
        q.add("c");
        assertEquals(2, q.size());
        assertEquals("b", q.get(0));
        assertEquals("c", q.get(1));
        assertNull(q.get(2));
        assertNull(q.get(-1));
        // An index past the end must not throw; the two removals at 0 then empty the queue.
        q.removeAt(5);
        q.removeAt(0);
        q.removeAt(0);
        assertFalse(q.isNotEmpty());
    }
}
