package unnamed;

/**
 * Paints the background of a widget's region, or delegates painting to another
 * listener.
 */
final class TiledDrawable implements Listener {

    private Form content;

    private Listener delegate;

    private Form underlay;

    private boolean useContentSize;

    /**
     * The region to draw
     */
    private final Widget region;

    /**
     * Creates a drawable that fills the given widget's region.
     * 
     * @param region
     *                the region to draw
     */
    public TiledDrawable(Widget region) {
	this.region = region;
    }

    /**
     * Constructs region given region, content and the delegate listener to use
     * to draw the content
     * 
     * @param region
     *                the region to draw
     * @param content
     *                the content to draw
     * @param delegate
     *                the delegate listener that will draw the content to the
     *                screen
     */
    public TiledDrawable(Widget region, Form content, Listener delegate) {
	this.region = region;
	this.delegate = delegate;
	this.content = content;
    }

    public final void enableContentSize(boolean enabled) {
	this.useContentSize = enabled;
    }

    public final void setUnderlay(Form underlay) {
	this.underlay = underlay;
    }

    /**
     * Paints the given bounds, either through the delegate or with the
     * region's style.
     */
    public final void onEvent(Canvas g, Rect bounds) {
	// With a delegate set, the optional underlay is painted first and the delegate paints on top
	// of it.
	if (delegate != null) {
	    if (underlay != null) {
		underlay.paint(g);
	    }
	    int width = bounds.getSize().getWidth();
	    int height = bounds.getSize().getHeight();
	    int x = bounds.getX();
	    int y = bounds.getY();
	    if (!useContentSize) {
		delegate.onEvent(g, new Rect(x, y, width, height));
		return;
	    }
	    int cw = content.getWidth();
	    int ch = content.getHeight();
	    // paint the content untranslated vertically
	    int ty = g.getTranslateY();
	    g.translate(0, -ty);
	    delegate.onEvent(g, new Rect(0, 0, cw, ch));
	    g.translate(0, ty);
	    return;
	}
	Style s = region.getStyle();
	int rx = bounds.getX(), ry = bounds.getY(), w = bounds.getSize().getWidth(), h = bounds.getSize().getHeight();

	// nothing to paint for an empty area
	if (w <= 0 || h <= 0) {
	    return;
	}

	Image bg = s.getImage();

	if (bg == null) {
	    // The mirrored color is used only when the region is also valid. Otherwise the normal
	    // color is used.
	    if (region.isMirrored() && region.isValid()) {
		g.setColor(s.getMirroredColor());
		g.fillAlphaRect(rx, ry, w, h, s.getAlpha());
	    } else {
		g.setColor(s.getNormalColor());
		g.fillAlphaRect(rx, ry, w, h, s.getAlpha());
	    }
	} else {
	    if (!region.getStyle().isTiled()) {
		int iW = bg.getWidth();
		int iH = bg.getHeight();
		// The loops use <= so one extra tile covers the remainder. A width of 100 with a 30-pixel
		// image draws at 0, 30, 60 and 90.
		for (int i = 0; i <= w; i = i + iW) {
		    for (int j = 0; j <= h; j = j + iH) {
			s.getImage().paint(g, rx + i, ry + j);
		    }
		}
	    } else {
		// The scaled image is stored back into the style, so scaling happens again only when the
		// area size changes.
		if (bg.getWidth() != w || bg.getHeight() != h) {
		    s.setImage(bg.scaled(w, h), true);
		}
		s.getImage().paint(g, rx, ry);
	    }
	}
    }
}
