package unnamed;

/**
 * Describes the border of a widget: stepped frames, rounded rectangles, 3D
 * frames and boxes, or borders built from 9 image tiles. Factory methods create
 * the individual styles.
 * 
 * Every style may have an alternative style (see setAltStyle) and a next style
 * returned by advance() (see setNextStyle).
 */
public final class BorderStyle {

    private static BorderStyle instance;
    /**
     * This is built when the class loads, so getDefault always returns this same shared etched
     * panel.
     */
    private static BorderStyle DEFAULT = ofPanel(0x00020202, 0xbbbbbb);

    /**
     * Style kind: stepped frame.
     */
    private static final int STYLE_STEP = 1;

    /**
     * Style kind: rounded rectangle.
     */
    private static final int STYLE_ROUND_FILL = 2;

    /**
     * Style kind: rounded rectangle inset by one pixel.
     */
    private static final int STYLE_ROUND_BORDER = 3;

    /**
     * Style kind: filled frame.
     */
    private static final int STYLE_FRAME_FILL = 4;

    /**
     * Style kind: round frame.
     */
    private static final int STYLE_FRAME_BORDER = 5;

    /**
     * Style kind: 3D box.
     */
    private static final int STYLE_BOX_FILL = 6;

    /**
     * Style kind: 3D box with the reverse shading.
     */
    private static final int STYLE_BOX_EMPTY = 7;

    /**
     * 9-Tile image drawing mode.
     */
    private static final int STYLE_IMAGE_9TILE = 8;

    /**
     * Array with 9 border tiles.
     */
    private Image[] tiles;

    /**
     * Style kind specifying its behavior.
     */
    private int kind;

    /**
     * When the style is not filled, paintFrame draws the frame, rectangle or step levels with this
     * color.
     */
    private int primary;

    private int secondary;

    private int tertiary;

    private int quaternary;

    private int steps;

    private boolean filled;

    private int width;

    private int height;

    /**
     * Points to the next style in advance sequence.
     */
    private BorderStyle nextStyle;

    /**
     * Alternative style for differentiating focused border.
     */
    private BorderStyle altStyle;

    /**
     * Obtains the shared border style instance.
     * 
     * @return initialized border style
     */
    public static BorderStyle getInstance() {
        if (instance == null) {
            instance = new BorderStyle();
        }
        return instance;
    }

    /**
     * Creates border style with 9 separate images.
     * 
     * @param tile0
     *                tile image 0
     * @param tile1
     *                tile image 1
     * @param tile2
     *                tile image 2
     * @param tile3
     *                tile image 3
     * @param tile4
     *                tile image 4
     * @param tile5
     *                tile image 5
     * @param tile6
     *                tile image 6
     * @param tile7
     *                tile image 7
     * @param tile8
     *                tile image 8
     * @return initialized style object
     */
    public static BorderStyle ofNineTiles(Image tile0, Image tile1, Image tile2, Image tile3, Image tile4, Image tile5,
	    Image tile6, Image tile7, Image tile8) {
	// In draw, tiles 0 to 3 are the top, bottom, left and right edges, tiles 4 to 7 are the
	// top-left, top-right, bottom-left and bottom-right corners, and tile 8 is the center.
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_IMAGE_9TILE;
	ret.tiles = new Image[] { tile0, tile1, tile2, tile3, tile4, tile5, tile6, tile7, tile8 };
	return ret;
    }

    /**
     * Creates border style with 3 separate images: corner, edge and center. The
     * corner and edge images are rotated to cover all 9 border locations.
     * 
     * @param corner
     *                corner image
     * @param edge
     *                edge image
     * @param center
     *                image
     * @return initialized style object
     */
    public static BorderStyle ofThreeTiles(Image corner, Image edge, Image center) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_IMAGE_9TILE;
	ret.tiles = new Image[] { edge, edge.rotate(180), edge.rotate(270), edge.rotate(90), corner,
		corner.rotate(90), corner.rotate(270), corner.rotate(180), center };
	return ret;
    }

    /**
     * Creates step border drawn with the current color.
     * 
     * @param levels
     *                the number of nested rectangles
     * @return initialized style object
     */
    public static BorderStyle ofFilledStep(int levels) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_STEP;
	ret.filled = true;
	ret.steps = levels;
	return ret;
    }

    /**
     * Creates step border with the given color.
     * 
     * @param levels
     *                the number of nested rectangles
     * @param frame
     *                RGB color of the frame
     * @return initialized style object
     */
    public static BorderStyle ofStep(int levels, int frame) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_STEP;
	ret.filled = false;
	ret.steps = levels;
	ret.primary = frame;
	return ret;
    }

    /**
     * Creates border with rounded rectangular edges drawn with the current
     * color.
     * 
     * @param width
     *                rounding width in pixels
     * @param height
     *                rounding height in pixels
     * @return initialized style object
     */
    public static BorderStyle ofFilledRect(int width, int height) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_ROUND_FILL;
	ret.filled = true;
	ret.height = height;
	ret.width = width;
	return ret;
    }

    /**
     * Creates border with rounded rectangular edges of the given color.
     * 
     * @param width
     *                rounding width in pixels
     * @param height
     *                rounding height in pixels
     * @param frame
     *                RGB color of the frame
     * @return initialized style object
     */
    public static BorderStyle ofRect(int width, int height, int frame) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_ROUND_FILL;
	ret.filled = false;
	ret.primary = frame;
	ret.height = height;
	ret.width = width;
	return ret;
    }

    /**
     * Gets frame shaded from the current color.
     * 
     * @return initialized style object
     */
    public static BorderStyle ofFilledFrame() {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_FRAME_FILL;
	ret.filled = true;
	return ret;
    }

    /**
     * Gets frame with edge colors specified with two separate color values.
     * 
     * @param primary
     *                RGB color of the highlighted edges
     * @param secondary
     *                RGB color of the frame
     * @return initialized style object
     */
    public static BorderStyle ofFrame(int primary, int secondary) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_FRAME_FILL;
	ret.filled = false;
	// The arguments are stored swapped. The field primary fills the frame body and secondary draws
	// the highlighted edges in paintFrame.
	ret.primary = secondary;
	ret.secondary = primary;
	return ret;
    }

    /**
     * Checks whether the border style, has enough specific parameters to be
     * drawable.
     * 
     * @return true if the style can be drawn
     */
    public final boolean isDrawable() {
	// Only image styles that have a center tile and the two rounded kinds count as drawable. Every
	// other kind returns false.
	switch (kind) {
	case STYLE_IMAGE_9TILE:
	    return tiles[8] != null;

	case STYLE_ROUND_BORDER:
	case STYLE_ROUND_FILL:
	    return true;
	}
	return false;
    }

    /**
     * Gets panel with etched border shaded from the current color.
     * 
     * @return initialized style object
     */
    public static BorderStyle ofFilledPanel() {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_FRAME_BORDER;
	ret.filled = true;
	return ret;
    }

    /**
     * Gets 3D box with edge colors specified with four separate parameters.
     * 
     * @param primary
     *                RGB color of the outer top and left edges
     * @param secondary
     *                RGB color of the inner top and left edges
     * @param tertiary
     *                RGB color of the outer bottom and right edges
     * @param quaternary
     *                RGB color of the inner bottom and right edges
     * @return initialized style object
     */
    public static BorderStyle ofBox(int primary, int secondary, int tertiary, int quaternary) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_BOX_FILL;
	ret.filled = false;
	ret.primary = primary;
	ret.secondary = secondary;
	ret.tertiary = tertiary;
	ret.quaternary = quaternary;
	return ret;
    }

    /**
     * Gets box shaded from the widget's color.
     * 
     * @return initialized style object
     */
    public static BorderStyle ofFilledBox() {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_BOX_EMPTY;
	ret.filled = true;
	return ret;
    }

    /**
     * Creates panel with etched border of the given colors.
     * 
     * @param primary
     *                color
     * @param secondary
     *                color
     * @return initialized style object
     */
    public static BorderStyle ofPanel(int primary, int secondary) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_FRAME_BORDER;
	ret.filled = false;
	ret.primary = primary;
	ret.secondary = secondary;
	return ret;
    }

    /**
     * Creates 3D box shaded from the widget's color.
     * 
     * @return initialized style object
     */
    public static BorderStyle ofFilledCorners() {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_BOX_FILL;
	ret.filled = true;
	return ret;
    }

    /**
     * Creates box with the reverse shading, drawn with the given colors.
     * 
     * @return initialized style object
     */
    public static BorderStyle ofCorners(int primary, int secondary, int tertiary, int quaternary) {
	final BorderStyle ret = new BorderStyle();
	ret.kind = STYLE_BOX_EMPTY;
	ret.filled = false;
	ret.primary = primary;
	ret.secondary = secondary;
	ret.tertiary = tertiary;
	ret.quaternary = quaternary;
	return ret;
    }

    /**
     * Specifies next style in advance chain. When this style has defined next
     * style, it will be returned as the new style in advance().
     * 
     * @param next
     *                style in advance chain
     */
    public final void setNextStyle(BorderStyle next) {
	this.nextStyle = next;
    }

    /**
     * Defines alternative style used when component is focused.
     * 
     * @param alt
     *                alternative style, applied when focused
     */
    public final void setAltStyle(BorderStyle alt) {
	this.altStyle = alt;
    }

    /**
     * Gets the alternative focused style.
     * 
     * @return the alternative style, or the current when alternative not set
     */
    public final BorderStyle resolveAlt() {
	if (this.altStyle != null) {
	    return this.altStyle;
	}
	return this;
    }

    /**
     * Gets the next style in the advance chain, or a derived style built from
     * this style's parameters when no next style is set.
     * 
     * @return the next border style to apply, or the current one for image
     *         styles
     */
    public final BorderStyle advance() {
	// An explicit next style always wins over the derived one.
	if (this.nextStyle != null) {
	    return nextStyle;
	}
	BorderStyle ret;
	switch (kind) {
	case STYLE_STEP:
	    // Each step advance adds one nested level, so a 2-level step becomes 3 levels.
	    return BorderStyle.ofStep(steps + 1, primary);

	// Rounded, frame and box kinds each toggle between their pair (fill and border, fill and
	// panel, box and reverse box) and keep the filled flag.
	case STYLE_ROUND_FILL:
	    ret = ofRect(width, height, primary);
	    ret.filled = filled;
	    ret.kind = STYLE_ROUND_BORDER;
	    return ret;

	case STYLE_ROUND_BORDER:
	    ret = ofRect(width, height, primary);
	    ret.filled = filled;
	    return ret;

	case STYLE_FRAME_FILL:
	    ret = ofPanel(primary, secondary);
	    ret.filled = filled;
	    return ret;

	case STYLE_FRAME_BORDER:
	    // ofFrame swaps its arguments, so advancing from a panel exchanges the primary and
	    // secondary fields.
	    ret = ofFrame(primary, secondary);
	    ret.filled = filled;
	    return ret;

	case STYLE_BOX_FILL:
	    ret = ofCorners(primary, secondary, tertiary, quaternary);
	    ret.filled = filled;
	    return ret;

	case STYLE_BOX_EMPTY:
	    ret = ofBox(primary, secondary, tertiary, quaternary);
	    ret.filled = filled;
	    return ret;
	}
	// Image styles, and any unknown kind, advance to themselves.
	return this;
    }

    /**
     * Draws the background of the target for rounded and image styles.
     * 
     * @param g
     *                "Graphics" to draw on.
     * @param target
     *                "Widget" to draw border effect on.
     */
    public final void draw(Canvas g, Widget target) {
	final int oldColor = g.getColor();
	int x = target.getX();
	int y = target.getY();
	int w = target.getWidth();
	int h = target.getHeight();

	switch (kind) {

	case STYLE_ROUND_BORDER:
	    // The border variant is inset one pixel on each side before the shared one-pixel shrink
	    // below. A 100x40 widget is drawn as 97x37 at (x+1, y+1).
	    x++;
	    y++;
	    w -= 2;
	    h -= 2;
	    // flowthrough
	case STYLE_ROUND_FILL:
	    // Shrinks by one because the round-rectangle calls use w and h as the far edge. The fill
	    // kind draws 100x40 as 99x39.
	    w--;
	    h--;
	    final Style style = target.getStyle();
	    if (style.getImage() != null) {
		// mask the scaled image with a rounded rectangle
		Image pi = Image.create(w, h, 0xffffffff);
		Canvas pig = pi.getGraphics();
		pig.setColor(0x000000);
		pig.fillRoundRect(0, 0, w, h, width, height);
		int[] cmp = pi.getPixels();
		// Pixel 0 is a corner outside the rounded shape, so it holds the untouched white
		// background. Every pixel matching it is made transparent in the scaled image.
		int localColor = cmp[0];
		int[] src = style.getImage().scaled(w, h).getPixels();
		for (int i = 0; i < cmp.length; i++) {
		    if (cmp[i] == localColor) {
			src[i] = 0;
		    }
		}
		g.drawImage(new PixelImage(src, w, h), x, y);
	    } else {
		final int ocol = g.getColor();
		if (target.isMirrored()) {
		    g.setColor(style.getMirroredColor());
		} else {
		    g.setColor(style.getNormalColor());
		}
		// An alpha of -1 fills directly and opaquely, and an alpha of 0 paints nothing. Any other
		// value is rendered off-screen.
		if (style.getAlpha() == -1) {
		    g.fillRoundRect(x, y, w, h, width, height);
		} else if (style.getAlpha() != 0x00) {
		    // render the rounded rectangle off-screen and apply the style's alpha
		    Image pi = Image.create(w, h, 0xffffffff);
		    int[] comp;
		    // A white fill would match the white background and the corners could not be told
		    // apart. For white, the area is first filled black.
		    if (g.getColor() != 0xffffff) {
			Canvas pig = pi.getGraphics();
			pig.setColor(g.getColor());
			pig.fillRoundRect(0, 0, w, h, width, height);
			comp = pi.getPixels();
		    } else {
			Canvas pig = pi.getGraphics();
			pig.setColor(0x000000);
			pig.fillArea(0, 0, w, h);
			pig.setColor(g.getColor());
			pig.fillRoundRect(0, 0, w, h, width, height);
			comp = pi.getPixels();
		    }
		    int bk = comp[0];
		    int count = w * h;
		    // The alpha moves into the top byte, so an alpha of 0x80 gives 0x80000000 for each
		    // opaque pixel.
		    int alpha = (style.getAlpha() & 0xFF) << 24 & 0xFF000000;
		    for (int i = 0; i < count; i++) {
			// Pixels matching the corner color become fully transparent. The rest keep their RGB
			// and take the style's alpha.
			if (bk == comp[i]) {
			    comp[i] = 0x00;
			} else if ((comp[i] & 0xFF000000) != 0) {
			    comp[i] = comp[i] & 0x00FFFFFF | alpha;
			}
		    }
		    g.drawImage(new PixelImage(comp, w, h), x, y);
		}
		g.setColor(ocol);
	    }
	    break;

	case STYLE_IMAGE_9TILE:
	    final int clipX = g.getClipX();
	    final int clipY = g.getClipY();
	    final int clipW = g.getClipWidth();
	    final int clipH = g.getClipHeight();
	    Image tile0 = tiles[0];
	    Image tile1 = tiles[1];
	    Image tile2 = tiles[2];
	    Image tile3 = tiles[3];
	    Image tile4 = tiles[4];
	    Image tile5 = tiles[5];
	    Image tile6 = tiles[6];
	    Image tile7 = tiles[7];
	    Image tile8 = tiles[8];

	    // first draw the center:
	    int cx = x + tile4.getWidth();
	    int cy = y + tile4.getHeight();
	    // The center spans the area between the corner tiles. A 100-wide widget with 8-pixel
	    // corners gets an 84-pixel center starting at x+8.
	    int ch = h - (tile4.getHeight() + tile6.getHeight());
	    int cw = w - (tile4.getWidth() + tile5.getWidth());
	    g.clipRect(cx, cy, cw, ch);
	    if (tile8 != null) {
		int tileWidth = tile8.getWidth();
		int tileHeight = tile8.getHeight();
		// The center tile is repeated across the area, and the clip cuts off the last partial
		// copy.
		for (int dx = cx; dx < cx + cw; dx += tileWidth) {
		    for (int dy = cy; dy < cy + ch; dy += tileHeight) {
			g.drawImage(tile8, dx, dy);
		    }
		}
	    }

	    // reset the clip before drawing the corners and edges
	    g.setClip(clipX, clipY, clipW, clipH);
	    // These are reloaded because the rounded cases never reach here, and the center code must
	    // not alter them.
	    x = target.getX();
	    y = target.getY();
	    w = target.getWidth();
	    h = target.getHeight();

	    g.drawImage(tile4, x, y);
	    g.drawImage(tile6, x, y + h - tile6.getHeight());
	    g.drawImage(tile5, x + w - tile5.getWidth(), y);
	    g.drawImage(tile7, x + w - tile7.getWidth(), y + h - tile7.getHeight());
	    // The edge helpers narrow the clip with clipRect, so the saved clip is restored before and
	    // after each edge.
	    g.setClip(clipX, clipY, clipW, clipH);
	    drawHorizontalEdge(g, tile4, tile5, tile0, x, y, w);
	    g.setClip(clipX, clipY, clipW, clipH);
	    // The bottom edge is placed by the height of tile1, its own edge image.
	    drawHorizontalEdge(g, tile6, tile7, tile1, x, y + h - tile1.getHeight(), w);
	    g.setClip(clipX, clipY, clipW, clipH);

	    drawVerticalEdge(g, tile4, tile6, tile2, x, y, h);
	    g.setClip(clipX, clipY, clipW, clipH);
	    drawVerticalEdge(g, tile5, tile7, tile3, x + w - tile3.getWidth(), y, h);
	    g.setClip(clipX, clipY, clipW, clipH);
	    break;
	}

	g.setColor(oldColor);
    }

    /**
     * Paints the frame of the widget using this border style.
     * 
     * @param g
     *                "Graphics" object to paint on.
     * @param cmp
     *                widget whose frame is painted
     */
    public final void paintFrame(Canvas g, Widget cmp) {
	int oldColor = g.getColor();
	int x = cmp.getX();
	int y = cmp.getY();
	int w = cmp.getWidth();
	int h = cmp.getHeight();

	// When the style is filled, the color already set on the canvas is used. Otherwise primary is
	// applied first.
	if (!filled) {
	    g.setColor(primary);
	}

	switch (kind) {
	case STYLE_ROUND_BORDER:
	    x++;
	    y++;
	    w -= 2;
	    h -= 2;
	case STYLE_ROUND_FILL:
	    w--;
	    h--;
	    g.drawRoundRect(x, y, w, h, width, height);
	    break;

	case STYLE_BOX_FILL:
	    // The box shades from the widget's color: the top and left edges are lightened and the
	    // bottom and right edges darkened, with the inner lines shaded less than the outer lines.
	    if (filled) {
		int c = colorOf(cmp);
		g.setColor(c);
		g.setLightShade(50);
	    } else {
		g.setColor(primary);
	    }
	    g.drawLine(x, y, x, y + h - 2);
	    g.drawLine(x + 1, y, x + w - 2, y);
	    if (filled) {
		g.setDarkShade(25);
	    } else {
		g.setColor(secondary);
	    }
	    g.drawLine(x + 1, y + 1, x + 1, y + h - 3);
	    g.drawLine(x + 2, y + 1, x + w - 3, y + 1);
	    if (filled) {
		g.setDarkShade(50);
	    } else {
		g.setColor(tertiary);
	    }
	    g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	    g.drawLine(x + w - 1, y, x + w - 1, y + h - 2);

	    if (filled) {
		g.setDarkShade(25);
	    } else {
		g.setColor(quaternary);
	    }
	    g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
	    g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 3);

	    break;

	case STYLE_BOX_EMPTY:
	    // This reverses the box shading. The top and left edges are darkened and the bottom and
	    // right edges lightened.
	    if (filled) {
		int c = colorOf(cmp);
		g.setColor(c);
		g.setDarkShade(50);
	    } else {
		g.setColor(quaternary);
	    }
	    g.drawLine(x, y, x, y + h - 1);
	    g.drawLine(x + 1, y, x + w - 1, y);
	    if (filled) {
		g.setLightShade(25);
	    } else {
		g.setColor(tertiary);
	    }
	    g.drawLine(x + 1, y + 1, x + 1, y + h - 2);
	    g.drawLine(x + 2, y + 1, x + w - 2, y + 1);
	    if (filled) {
		g.setLightShade(50);
	    } else {
		g.setColor(secondary);
	    }
	    g.drawLine(x + 1, y + h - 1, x + w - 1, y + h - 1);
	    g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);

	    if (filled) {
		g.setLightShade(25);
	    } else {
		g.setColor(primary);
	    }
	    g.drawLine(x + 2, y + h - 2, x + w - 2, y + h - 2);
	    g.drawLine(x + w - 2, y + 2, x + w - 2, y + h - 3);

	    break;

	case STYLE_FRAME_FILL:
	case STYLE_FRAME_BORDER:
	    // The body is filled two pixels short so the edge lines at the right and bottom fall
	    // outside it.
	    g.fillRect(x, y, w - 2, h - 2);
	    if (filled) {
		// A filled frame is drawn lighter on its edges, and a filled panel darker.
		if (kind == STYLE_FRAME_FILL) {
		    g.setLightShade(40);
		} else {
		    g.setDarkShade(40);
		}
	    } else {
		g.setColor(secondary);
	    }
	    g.drawLine(x + 1, y + h - 3, x + 1, y + 1);
	    g.drawLine(x + 1, y + 1, x + w - 3, y + 1);

	    g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
	    g.drawLine(x + w - 1, y + h - 1, x + w - 1, y);
	    break;
	case STYLE_STEP:
	    w--;
	    h--;
	    // Each level moves in one pixel and shrinks two. With 3 steps a 20x10 widget gives 19x9,
	    // then 17x7, then 15x5.
	    for (int i = 0; i < steps; i++) {
		g.fillRect(x + i, y + i, w, h);
		w = w - 2;
		h = h - 2;
	    }
	    break;
	}
	g.setColor(oldColor);
    }

    /**
     * Gets normal or mirrored color of the widget's style.
     * 
     * @param cmp
     *                the widget
     * @return selected color
     */
    private static int colorOf(Widget cmp) {
	if (cmp.isMirrored()) {
	    return cmp.getStyle().getMirroredColor();
	}
	return cmp.getStyle().getNormalColor();
    }

    /**
     * Draws horizontal edge between two corner images by tiling the edge image.
     * 
     * @param top
     *                left corner image
     * @param bottom
     *                right corner image
     * @param edge
     *                edge graphics to draw
     * @param dstX
     *                x-position where to draw edge
     * @param dstY
     *                y-position where to draw edge
     * @param width
     *                the width of the edge
     */
    private static void drawHorizontalEdge(Canvas g, final Image top, final Image bottom, final Image edge, int dstX,
	    int dstY, int width) {
	// Drawing starts after the left corner and is clipped to the width between both corners. Width
	// 100 with 8-pixel corners gives a clip 84 wide from dstX+8.
	final int wm = width - bottom.getWidth();
	// When the right corner fills the whole width, no edge is drawn.
	if (wm > 0) {
	    dstX = dstX + top.getWidth();
	    int end = dstX + wm;
	    g.clipRect(dstX, dstY, wm - top.getWidth(), edge.getHeight());
	    int imgW = edge.getWidth();
	    // The edge tile repeats until it passes the end, and the clip hides the overflow.
	    while (dstX < end) {
		g.drawImage(edge, dstX, dstY);
		dstX += imgW;
	    }
	}
    }

    /**
     * Draws vertical edge between two corner images by tiling the edge image.
     * 
     * @param left
     *                top corner image
     * @param right
     *                bottom corner image
     * @param edge
     *                edge graphics to draw
     * @param dstX
     *                x-position where to draw edge
     * @param dstY
     *                y-position where to draw edge
     * @param height
     *                the height of the edge
     */
    private static void drawVerticalEdge(Canvas g, final Image left, final Image right, final Image edge, int dstX,
	    int dstY, int height) {
	// This mirrors drawHorizontalEdge along y. Nothing is drawn when the bottom corner takes the
	// full height.
	final int hm = height - right.getHeight();
	if (hm > 0) {
	    dstY = dstY + left.getHeight();
	    int end = dstY + hm;
	    g.clipRect(dstX, dstY, edge.getWidth(), hm - left.getHeight());
	    int imgH = edge.getHeight();
	    while (dstY < end) {
		g.drawImage(edge, dstX, dstY);
		dstY += imgH;
	    }
	}
    }

    /**
     * Gets the default style: an etched panel in dark and light gray.
     * 
     * @return default style
     */
    public static BorderStyle getDefault() {
	return DEFAULT;
    }
}
