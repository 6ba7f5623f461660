/*
 * Drawing tests that paint fonts, borders, backgrounds and widgets into images created with a
 * white fill. Each test then reads single pixels back through px and checks their color.
 * startMidlet runs once before all tests so that Toolkit and AppContext are ready. Several tests
 * change a widget's Style in place and draw again, so later checks depend on the settings made
 * earlier in the same test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fonts, borders, backgrounds and the renderer, drawn into images whose
 * pixels are read back.
 */
public class GraphicsTest {

    static final int WHITE = 0xffffff, RED = 0xff0000, GREEN = 0x00ff00, BLUE = 0x0000ff;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Phone.start("en", null);
    }

    /**
     * Masks off the alpha byte so that pixels compare against plain 0xRRGGBB constants.
     */
    static int px(Image img, int x, int y) {
        return img.getPixels()[y * img.getWidth() + x] & 0xffffff;
    }

    static Label label(String text, int w, int h) {
        Label l = new Label(text);
        l.setWidth(w);
        l.setHeight(h);
        return l;
    }

    @Test
    public void fontsMeasureAndDrawFromAnOffset() {
        Font system = Font.getDefault();
        // measureString takes an offset and a length: starting at 1 with length 2 in "xab"
        // measures only "ab".
        assertEquals(system.charWidth('a') + system.charWidth('b'), system.measureString("xab", 1, 2));
        // Glyph A: two white columns; glyph B: four black columns.
        Image glyphs = Image.create(6, 4, WHITE);
        glyphs.getGraphics().fillRect(2, 0, 4, 4);
        // Glyph A is 2 pixels wide at x 0 and glyph B is 4 wide at x 2, matching the black columns
        // filled above.
        Font bitmap = Font.register("test", glyphs, new int[] { 2, 4 }, new int[] { 0, 2 }, "AB");
        assertSame(bitmap, Font.lookup("test"));
        assertEquals(4, bitmap.getHeight());
        // 2 for A plus 4 for B plus 0 for the unregistered '?' gives 6.
        assertEquals(6, bitmap.measureText("AB?"));
        // Offset 1 with length 1 measures only B, which is 4 wide.
        assertEquals(4, bitmap.measureString("AB", 1, 1));
        Image out = Image.create(8, 4, WHITE);
        Canvas c = out.getGraphics();
        // Draws "BA" from offset 1 at x 0. B fills columns 0 to 3 black and A fills columns 4 and
        // 5 white, so column 3 is black, column 4 is white and column 7 is untouched.
        bitmap.drawChars(c, "ABA".toCharArray(), 1, 2, 0, 0);
        assertEquals(0, px(out, 3, 1));
        assertEquals(WHITE, px(out, 4, 1));
        assertEquals(WHITE, px(out, 7, 1));
    }

    @Test
    public void bordersDrawAndPaintTheirFrames() {
        Label target = label(null, 10, 10);
        Image img = Image.create(10, 10, WHITE);
        // The step frame colors the corner it starts at and leaves the opposite corner white.
        BorderStyle.ofStep(2, RED).paintFrame(img.getGraphics(), target);
        assertEquals(RED, px(img, 0, 0));
        assertEquals(WHITE, px(img, 9, 9));

        img = Image.create(10, 10, WHITE);
        // The first color draws the edge rows and the second fills the inside, so (1,1) and (5,9)
        // are green and (4,4) is blue.
        BorderStyle.ofFrame(GREEN, BLUE).paintFrame(img.getGraphics(), target);
        assertEquals(GREEN, px(img, 1, 1));
        assertEquals(BLUE, px(img, 4, 4));
        assertEquals(GREEN, px(img, 5, 9));

        // A filled box shades its edges from the widget's color: lighter top, darker bottom.
        target.getStyle().normalColor = 0x808080;
        // With alpha -1 the fill comes out exactly as 0x808080, as the background test also shows
        // for a plain fill.
        target.getStyle().alpha = -1;
        img = Image.create(10, 10, WHITE);
        BorderStyle.ofFilledCorners().paintFrame(img.getGraphics(), target);
        assertTrue(px(img, 5, 0) > 0x808080 && px(img, 5, 9) < 0x808080);

        // A rounded rectangle fills with the widget's color; its border kind is inset by a pixel.
        BorderStyle rect = BorderStyle.ofRect(4, 4, RED);
        img = Image.create(10, 10, WHITE);
        rect.draw(img.getGraphics(), target);
        rect.paintFrame(img.getGraphics(), target);
        assertEquals(0x808080, px(img, 5, 5));
        assertEquals(RED, px(img, 0, 5));
        img = Image.create(10, 10, WHITE);
        rect.advance().paintFrame(img.getGraphics(), target);
        assertEquals(WHITE, px(img, 0, 5));
        assertEquals(RED, px(img, 1, 5));

        // Nine tiles: corners, edges and the repeated centre.
        Image r = Image.create(2, 2, RED), g = Image.create(2, 2, GREEN), b = Image.create(2, 2, BLUE);
        img = Image.create(10, 10, WHITE);
        // The pixels checked are a corner from the red group, the top edge from the green group
        // and the centre from the blue tile.
        BorderStyle.ofNineTiles(g, g, g, g, r, r, r, r, b).draw(img.getGraphics(), target);
        assertEquals(RED, px(img, 9, 9));
        assertEquals(GREEN, px(img, 5, 0));
        assertEquals(BLUE, px(img, 5, 5));
        // Three tiles: the corner and edge images turned into the same places.
        img = Image.create(10, 10, WHITE);
        // A 2 by 2 tile repeated over 10 pixels still gives red at the far corner and green along
        // the top edge.
        BorderStyle.ofThreeTiles(r, g, b).draw(img.getGraphics(), target);
        assertEquals(RED, px(img, 9, 9));
        assertEquals(GREEN, px(img, 5, 0));

        // The reverse box draws its four colors outer top and left, inner, outer bottom and right, inner.
        img = Image.create(10, 10, WHITE);
        BorderStyle.ofCorners(RED, GREEN, BLUE, 0x808080).paintFrame(img.getGraphics(), target);
        // The checks read the arguments back to front: the fourth is on the top edge, the third is
        // one row in, the second is on the bottom edge and the first is one row above it.
        assertEquals(0x808080, px(img, 5, 0));
        assertEquals(BLUE, px(img, 5, 1));
        assertEquals(GREEN, px(img, 5, 9));
        assertEquals(RED, px(img, 5, 8));
    }

    @Test
    public void nextAndAlternativeStylesAreChosen() {
        BorderStyle step = BorderStyle.ofStep(1, RED);
        BorderStyle next = BorderStyle.ofFilledBox();
        step.setNextStyle(next);
        // advance returns whatever setNextStyle linked.
        assertSame(next, step.advance());
        Label target = label(null, 10, 10);
        BorderStyle alt = BorderStyle.ofRect(2, 2, BLUE);
        step.setAltStyle(alt);
        target.getStyle().setBorder(step);
        assertSame(step, target.getBorderStyle());
        target.setMirrored(true);
        // Once the label is mirrored, getBorderStyle returns the style set with setAltStyle
        // instead of the style's own border.
        assertSame(alt, target.getBorderStyle());
        // A style with no alt set resolves to itself.
        assertSame(BorderStyle.getDefault(), BorderStyle.getDefault().resolveAlt());
    }

    @Test
    public void backgroundsArePlainTranslucentTiledScaledOrDelegated() {
        Label region = label(null, 10, 10);
        Style s = region.getStyle();
        s.normalColor = 0x002040;
        s.alpha = -1;
        Image img = Image.create(10, 10, WHITE);
        TiledDrawable plain = new TiledDrawable(region);
        // The rect is 4 wide and 4 high from the origin, so pixels 0 to 3 are filled and (4,4)
        // stays white.
        plain.onEvent(img.getGraphics(), new Rect(0, 0, 4, 4));
        assertEquals(0x002040, px(img, 3, 3));
        assertEquals(WHITE, px(img, 4, 4));

        s.alpha = 128;
        img = Image.create(10, 10, WHITE);
        plain.onEvent(img.getGraphics(), new Rect(0, 0, 4, 4));
        int blended = px(img, 1, 1);
        // Alpha 128 over white gives a red channel near 0x7f: about 255 times 127 divided by 255
        // from the white, plus nothing from the color's 0x00. That falls between 0x70 and 0x90.
        assertTrue(Integer.toHexString(blended), (blended >> 16) > 0x70 && (blended >> 16) < 0x90);

        Image tile = Image.create(3, 3, RED);
        // The default drawing color is black, which the check at (3,3) relies on.
        tile.getGraphics().fillRect(0, 0, 1, 1);
        s.setImage(tile, false);
        img = Image.create(10, 10, WHITE);
        plain.onEvent(img.getGraphics(), new Rect(0, 0, 10, 10));
        // The 3 pixel tile repeats, so (3,3) maps back to the black tile pixel (0,0) and (4,4)
        // maps to the red pixel (1,1).
        assertEquals(0, px(img, 3, 3));
        assertEquals(RED, px(img, 4, 4));

        s.setImage(tile, true);
        plain.onEvent(Image.create(10, 10, WHITE).getGraphics(), new Rect(0, 0, 9, 6));
        // With scaling on, the style's image is replaced by a copy scaled to the 9 by 6 rect.
        assertEquals(9, s.getImage().getWidth());
        assertEquals(6, s.getImage().getHeight());

        final Rect[] seen = new Rect[1];
        Form content = new Form();
        content.setWidth(30);
        content.setHeight(20);
        Form underlay = new Form();
        underlay.setWidth(10);
        underlay.setHeight(10);
        underlay.getStyle().normalColor = GREEN;
        // The callback records the rect it is given, so the next checks can see which area the
        // content was asked to paint.
        TiledDrawable delegating = new TiledDrawable(region, content, (canvas, r2) -> seen[0] = r2);
        delegating.setUnderlay(underlay);
        img = Image.create(10, 10, WHITE);
        delegating.onEvent(img.getGraphics(), new Rect(2, 3, 4, 5));
        // The green underlay is painted before the callback runs.
        assertEquals(GREEN, px(img, 5, 5));
        assertEquals("x = 2 y = 3 size = 4x5", seen[0].toString());
        delegating.enableContentSize(true);
        delegating.onEvent(img.getGraphics(), new Rect(2, 3, 4, 5));
        // With content size on, the callback gets the content's own 30 by 20 from the origin
        // instead of the rect it was given.
        assertEquals("x = 0 y = 0 size = 30x20", seen[0].toString());
        delegating.enableContentSize(false);
        delegating.onEvent(img.getGraphics(), new Rect(2, 3, 4, 5));
        assertEquals(2, seen[0].getX());
    }

    @Test
    public void rendererMeasuresLabelsButtonsAndBoxes() {
        WidgetRenderer renderer = Toolkit.getInstance().getRenderer();
        Font font = Font.getDefault();
        Label label = new Label("Hi");
        Style s = label.getStyle();
        // Paddings 1 and 3 are the horizontal pair and 0 and 2 the vertical pair, as the width and
        // height checks below use them.
        int pads = s.getPadding(1) + s.getPadding(3);
        assertEquals(font.measureText("Hi") + pads, renderer.measureLabel(label).getWidth());
        Label withIcon = new Label(Image.create(16, 30, RED));
        withIcon.setText("Hi");
        Dimension d = renderer.measureLabel(withIcon);
        assertEquals(16 + withIcon.getSpacing() + font.measureText("Hi") + pads, d.getWidth());
        // The 30 pixel icon is taller than the text, so it alone sets the height.
        assertEquals(30 + s.getPadding(0) + s.getPadding(2), d.getHeight());
        withIcon.textAlign = 0;
        // With textAlign 0 the icon and text heights add, with the spacing between them, so the
        // two are stacked.
        assertEquals(30 + withIcon.getSpacing() + font.getHeight() + s.getPadding(0) + s.getPadding(2),
                renderer.measureLabel(withIcon).getHeight());

        CheckBox box = new CheckBox("Save");
        Dimension plain = renderer.measureLabel(box);
        Dimension checkBox = renderer.measureCheckBox(box);
        // The check box adds a square as wide as its height, plus the spacing, to the plain label
        // width.
        assertEquals(plain.getWidth() + checkBox.getHeight() + box.getSpacing(), checkBox.getWidth());
        Group group = new Group();
        group.append(new Label("one"));
        group.append(new Label("three"));
        Style gs = group.getStyle();
        // The group's width is the font height plus 2, plus its widest item "three", plus its
        // horizontal padding.
        assertEquals(gs.getFont().getHeight() + 2 + new Label("three").getSizeWidth() + gs.getPadding(1)
                + gs.getPadding(3), renderer.measureGroup(group).getWidth());
        // A drop-down draws its selected item and the box of the control at its right.
        group.setWidth(80);
        group.setHeight(20);
        Image img = Image.create(80, 20, WHITE);
        group.paintContent(img.getGraphics());
        // The control begins at the right edge minus the font height, the right padding and 2. Its
        // first column takes the foreground color and the column to its left stays white.
        int control = 80 - gs.getFont().getHeight() - gs.getPadding(3) - 2;
        assertEquals(gs.getForeground(), px(img, control, 10));
        assertEquals(WHITE, px(img, control - 1, 10));
    }

    @Test
    public void buttonsChangeStateAndFireOnRelease() {
        final int[] fired = new int[1];
        Button button = new Button("Go");
        button.setListener(m -> fired[0]++);
        // At rest the state is 2, mirrored it is 0, and while FIRE is held it is 1; the listener
        // fires only on key up.
        assertEquals(2, button.getState());
        button.setMirrored(true);
        assertEquals(0, button.getState());
        AppContext ctx = AppContext.getInstance();
        int fire = ctx.getKeyCode(javax.microedition.lcdui.Canvas.FIRE);
        button.onKeyDown(fire);
        assertEquals(1, button.getState());
        assertEquals(0, fired[0]);
        button.onKeyUp(fire);
        assertEquals(1, fired[0]);
        button.dispatchKey(ctx.getKeyCode(javax.microedition.lcdui.Canvas.LEFT));
        // A key other than FIRE does not fire.
        assertEquals(1, fired[0]);
        // A click counts only when released on the button.
        button.setWidth(40);
        button.setHeight(20);
        button.onPointerPressed(5, 5);
        button.onPointerReleased(60, 5);
        // Releasing at x 60, outside the 40 pixel width, leaves the button mirrored at state 0
        // without firing.
        assertEquals(0, button.getState());
        assertEquals(1, fired[0]);
        button.onPointerPressed(5, 5);
        button.onPointerReleased(35, 15);
        // Releasing inside the button at (35,15) fires.
        assertEquals(2, fired[0]);

        CheckBox box = new CheckBox("Save");
        box.setSelected(true);
        box.setWidth(40);
        box.setHeight(20);
        assertTrue(box.isChecked());
        box.onPointerPressed(0, 0);
        box.onPointerReleased(0, 0);
        // A press and release on a checked box unchecks it.
        assertFalse(box.isChecked());
        RadioButton radio = new RadioButton("A");
        radio.press();
        assertTrue(radio.isChecked());
    }

    static Image drawField(TextField field) {
        field.setWidth(60);
        field.setHeight(20);
        Image img = Image.create(60, 20, WHITE);
        field.paintContent(img.getGraphics());
        return img;
    }

    /**
     * Flag 0x10000 must give the same pixels as drawing "**" in clear and different pixels from
     * "ab" in clear.
     */
    @Test
    public void textFieldsMaskPasswordsAndShowTheCaret() {
        TextField masked = new TextField();
        masked.setText("ab");
        masked.flags = 0x10000;
        TextField stars = new TextField();
        stars.setText("**");
        TextField clear = new TextField();
        clear.setText("ab");
        int[] maskedPixels = drawField(masked).getPixels();
        assertTrue(java.util.Arrays.equals(drawField(stars).getPixels(), maskedPixels));
        assertFalse(java.util.Arrays.equals(drawField(clear).getPixels(), maskedPixels));
        // Focused, the last character shows and the caret stands after the text.
        masked.setMirrored(true);
        Image focused = drawField(masked);
        assertFalse(java.util.Arrays.equals(focused.getPixels(), maskedPixels));
        // The caret x is the left padding plus the width of "*b": the first character stays masked
        // and the last shows.
        int caretX = masked.getStyle().getPadding(1) + Font.getDefault().measureText("*b");
        assertEquals(masked.getStyle().getSelectedBackground(), px(focused, caretX, 8));
    }

    @Test
    public void aFocusedLabelScrollsTextThatDoesNotFit() {
        WidgetRenderer renderer = Toolkit.getInstance().getRenderer();
        Label wide = label("a text far too wide for its label", 40, 20);
        Label fits = label("ok", 40, 20);
        fits.setMirrored(true);
        // acceptVisitor starts scrolling only when the text is wider than the label.
        renderer.acceptVisitor(fits);
        assertFalse(fits.isScrolling());
        wide.setMirrored(true);
        renderer.acceptVisitor(wide);
        assertTrue(wide.isScrolling());
        // The pause lets animation time pass, so the next step moves the text left to a negative
        // offset.
        Phone.pause(60);
        assertTrue(wide.advanceAnimations());
        assertTrue(wide.getScrollOffset() < 0);
        // Scrolled out at the left, the text comes back from the right.
        wide.setScrollOffset(-1000);
        wide.paintContent(Image.create(40, 20, WHITE).getGraphics());
        // Painting with the text past its left end restarts it at a positive offset.
        assertTrue(wide.getScrollOffset() > 0);
        wide.setMirrored(false);
        renderer.acceptVisitor(wide);
        assertFalse(wide.isScrolling());
        // No longer mirrored, the label stops scrolling and its offset returns to 0.
        assertEquals(0, wide.getScrollOffset());
    }
}
