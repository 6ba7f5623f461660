/*
 * Tests the widget toolkit on the display of a MIDlet that Phone.start launches once, in English
 * and with no GPS. Most tests build their own Form, size and paint it through laidOut, and then
 * read the positions that the layout gave. The dialog and text field tests instead show forms on
 * the live display and drive them with Phone's keys and soft keys. Both of those tests end with
 * main current again.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.FIRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Widgets, layouts, forms, dialogs and text entry on the running MIDlet's
 * display.
 */
public class WidgetTest {

    /**
     * The form that is current right after start; the tests that show other forms come back to it.
     */
    static Form main;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Phone.start("en", null);
        main = form();
    }

    /**
     * Sets the size, then paints once into a blank image of that size, after which the tests read
     * the widgets' positions.
     */
    static Form laidOut(Form f, int w, int h) {
        f.setWidth(w);
        f.setHeight(h);
        f.paint(Image.create(w, h, 0xffffff).getGraphics());
        return f;
    }

    @Test
    public void theMainFormIsAGridOfIconsAndButtons() {
        Widget[] w = new Widget[6];
        for (int i = 0; i < 6; i++) {
            w[i] = (Widget) main.children.elementAt(i);
        }
        // Three rows of icon plus button fill the form: each button takes the width its icon
        // leaves, and the rows stack with no gap down to the form's bottom.
        for (int row = 0; row < 3; row++) {
            Widget icon = w[2 * row], button = w[2 * row + 1];
            assertEquals(0, icon.getX());
            assertEquals(icon.getWidth(), button.getX());
            assertEquals(main.getWidth(), button.getX() + button.getWidth());
            assertEquals(icon.getY(), button.getY());
            assertEquals(icon.getHeight(), button.getHeight());
            if (row > 0) {
                assertEquals(w[2 * row - 1].getY() + w[2 * row - 1].getHeight(), button.getY());
            }
        }
        assertEquals(main.getHeight(), w[5].getY() + w[5].getHeight());
    }

    @Test
    public void alignedGroupsPlaceTheirWidgetsAndRowsShareTheSpace() {
        Form f = new Form();
        Label small = new Label("i"), big = new Label("a wider one"), other = new Label("x");
        f.append(small);
        f.append(big);
        f.append(other);
        GroupLayout layout = new GroupLayout(f);
        // The first column holds small and big in one span; the checks show it is as wide as big,
        // with small set against its right end at big.width - small.width.
        layout.setHorizontal(layout.newRow().add(layout.span(2, true).add(small).add(big)).add(layout.span(1, false)
                .add(other)));
        layout.setVertical(layout.newRow().add(layout.span(1, true).add(small)).add(layout.span(1, true).add(big))
                .add(layout.span(1, true).add(other)));
        laidOut(f, 150, 150);
        assertEquals(0, big.getX());
        assertEquals(big.getWidth() - small.getWidth(), small.getX());
        assertEquals(big.getWidth(), other.getX());
        assertEquals(small.getHeight(), big.getY());

        Form g = new Form();
        Label tall = new Label(Image.create(10, 40, 0));
        g.append(small);
        g.append(tall);
        layout = new GroupLayout(g);
        layout.setFillX(true);
        // With fill on, small takes all the width that tall leaves (150 - 10 if tall's preferred
        // width is 10). Small is also centred in the shared row at y = (tall height - small
        // height) / 2.
        layout.setHorizontal(layout.newRow().add(layout.span(4, true).add(small)).add(layout.span(1, false).add(tall)));
        layout.setVertical(layout.newRow().add(layout.span(4, true).add(small).add(tall)));
        laidOut(g, 150, 100);
        assertEquals(150 - tall.getSizeWidth(), small.getWidth());
        assertEquals(tall.getSizeWidth(), tall.getWidth());
        assertEquals((tall.getHeight() - small.getHeight()) / 2, small.getY());
    }

    @Test
    public void splashAndStackLayoutsPlaceTheirChildren() {
        Form f = new Form();
        f.setLayout(new SplashLayout());
        Label north = new Label("top"), center = new Label("logo"), south = new Label("bottom");
        f.add("North", north);
        f.add("Center", center);
        f.add("South", south);
        // North sits at the top and South at the bottom, while Center fills the height between
        // them and the full width of 100.
        laidOut(f, 100, 120);
        assertEquals(0, north.getY());
        assertEquals(north.getHeight(), center.getY());
        assertEquals(120, south.getY() + south.getHeight());
        assertEquals(south.getY(), center.getY() + center.getHeight());
        assertEquals(100, center.getWidth());

        ItemContainer c = new ItemContainer();
        c.setLayout(new ContainerLayout(2));
        ProgressForm progress = new ProgressForm();
        progress.getStyle().setSize(0, 90);
        c.append(new Label("wait"));
        c.append(progress);
        Form wait = new Form();
        wait.append(c);
        // The bar starts at the label's height plus 2. The 90 passed to setSize becomes the
        // container's preferred width, while the bar is one font line high.
        laidOut(wait, 100, 100);
        assertEquals(new Label("wait").getSizeHeight() + 2, progress.getY());
        assertEquals(progress.getStyle().getFont().getHeight(), progress.getHeight());
        assertEquals(90, c.getSizeWidth());
    }

    @Test
    public void widgetsDispatchKeysAndKeepTheirFlags() {
        final Vector keys = new Vector();
        Widget w = new Widget() {
            public void onKeyDown(int code) {
                keys.addElement(Integer.valueOf(code));
            }
        };
        AppContext ctx = ctx();
        int left = ctx.getKeyCode(javax.microedition.lcdui.Canvas.LEFT);
        // Only LEFT reaches onKeyDown; the FIRE code is not passed on to it.
        w.dispatchKey(left);
        w.dispatchKey(ctx.getKeyCode(FIRE));
        assertEquals(1, keys.size());
        assertEquals(Integer.valueOf(left), keys.elementAt(0));
        w.setEnabled(false);
        assertFalse(w.isEffectivelyVisible());
        w.setEnabled(true);
        assertTrue(w.isEffectivelyVisible());
        // Dirty rectangles merge into their bounding box: left 10, top 5, right max(30, 35) = 35
        // and bottom max(30, 15) = 30, which gives 25x25.
        w.addDirtyRect(10, 10, 20, 20);
        w.addDirtyRect(25, 5, 10, 10);
        assertEquals("x = 10 y = 5 size = 25x25", w.getDirtyBounds().toString());
    }

    @Test
    public void aTallFormScrollsToTheFocusAndByDragging() {
        Form f = new Form("tall");
        for (int i = 0; i < 12; i++) {
            f.append(new Button("button " + i));
        }
        laidOut(f, 100, 100);
        assertTrue(f.isVerticalScrollable());
        Widget last = (Widget) f.children.lastElement();
        f.setFocus(last);
        // Each poll steps the scroll animation until the last button's bottom, plus the top and
        // bottom padding, meets the bottom of the 100-pixel view.
        waitFor(() -> {
            f.advanceAnimations();
            return f.getScrollY() == last.getY() + last.getHeight() - 100 + f.getStyle().getPadding(0)
                    + f.getStyle().getPadding(2);
        });
        Image img = Image.create(100, 100, 0xffffff);
        f.paint(img.getGraphics());
        assertEquals(0x1f4e79, GraphicsTest.px(img, 98, 99));
        int before = f.getScrollY();
        f.pointerPressed(50, 10);
        f.pointerDragged(50, 20);
        f.pointerDragged(50, 70);
        // Only the 50 pixels dragged from 20 to 70 scroll; the first 10-pixel move after the press
        // does not.
        assertEquals(before - 50, f.getScrollY());
        f.disableScrolling(true);
        assertEquals(0, f.getScrollMaxY());
    }

    @Test
    public void aToggleSelectsAndDeselectsItsWidgetOnAForm() {
        Form f = new Form();
        Label target = new Label("t");
        // Building the toggle puts its target on the form, and deselecting takes the target off
        // and clears the form's selected toggle.
        Toggle toggle = new Toggle(f, target);
        assertSame(f, target.getParent());
        toggle.setSelected(true);
        assertSame(toggle, f.selectedToggle);
        toggle.setSelected(false);
        assertNull(target.getParent());
        assertNull(f.selectedToggle);
    }

    @Test
    public void aTransitionStepsThenPutsTheNewWidgetInPlace() {
        Form f = new Form("t");
        Container box = new Container();
        Label from = new Label("from"), to = new Label("to");
        f.append(box);
        box.append(from);
        final Vector calls = new Vector();
        Transition t = new Transition() {
            // step() answers true once (2 to 1) and false the next time (1 to 0), which matches
            // the two advanceAnimations results below.
            int steps = 2;

            public void init(Widget a, Widget b) {
                calls.addElement(a == from && b == to ? "init" : "wrong widgets");
            }

            public void start() {
            }

            public boolean step() {
                return --steps > 0;
            }

            public void cleanup() {
                calls.addElement("cleanup");
            }

            public void paint(Canvas c) {
                calls.addElement("paint");
            }
        };
        Handler h = new Handler(f, box, from, to, t);
        f.addUpdatable(h);
        assertTrue(h.advanceAnimations());
        assertTrue(Container.getUpdatables(box).contains(h));
        h.handle(Image.create(2, 2, 0).getGraphics());
        assertFalse(h.advanceAnimations());
        // init, paint and cleanup each run once, in that order, and the finished transition puts
        // to in from's place in box.
        assertEquals("[init, paint, cleanup]", calls.toString());
        assertSame(to, box.children.elementAt(0));
        assertSame(box, to.getParent());
        assertNull(from.getParent());
        assertFalse(Container.getUpdatables(box).contains(h) || Container.getUpdatables(f).contains(h));
    }

    @Test
    public void aRangePrintsItsEnds() {
        GroupLayout layout = new GroupLayout(new Form());
        Label a = new Label("a"), b = new Label("b");
        a.setX(1);
        a.setY(2);
        b.setWidth(3);
        // Each Position prints its widget's x, y, width and height, and the range joins its two
        // ends with a dash inside brackets.
        assertEquals("[x=1 y=2 width=0 height=0-x=0 y=0 width=3 height=0]",
                new Range(new Position(layout, a, -1, -1, -1), new Position(layout, b, -1, -1, -1)).toString());
    }

    @Test
    public void aDialogWaitsForTheChoice() throws Exception {
        main.show();
        final boolean[] result = new boolean[2];
        // Dialog.show blocks until a soft key is chosen, so the dialogs run on their own thread
        // while this one answers them: No gives false and Yes gives true.
        Thread asking = new Thread(() -> {
            result[0] = Dialog.show("Exit", "Sure?", 2, null, "Yes", "No");
            result[1] = Dialog.show("Exit", "Sure?", 2, null, "Yes", "No");
        });
        asking.start();
        waitFor(() -> "Exit".equals(form().title));
        choose("No");
        // Waits again because the second dialog opens only after the first one returns.
        waitFor(() -> "Exit".equals(form().title));
        choose("Yes");
        asking.join(5000);
        assertFalse(result[0]);
        assertTrue(result[1]);
        assertSame(main, form());
    }

    @Test
    public void aTextFieldTakesWhatTheUserTypes() {
        Form f = new Form("entry");
        TextField editable = new TextField(10), readOnly = new TextField();
        readOnly.setEditable(false);
        f.append(editable);
        f.append(readOnly);
        f.show();
        // The editable field has the focus first, so FIRE opens the phone's text entry, which type
        // then fills and confirms.
        key(javax.microedition.lcdui.Canvas.FIRE);
        type("typed text");
        waitFor(() -> "typed text".equals(editable.getText()));
        key(javax.microedition.lcdui.Canvas.DOWN);
        key(javax.microedition.lcdui.Canvas.FIRE);
        assertSame(readOnly, f.getFocused());
        // FIRE on the read-only field opens no text entry.
        assertNull(ctx().textBox);
        main.show();
    }
}
