package unnamed;

/**
 * Colors, font, paddings, border and background of one widget. Every
 * widget holds a copy of the theme's style for its key.
 */
public final class Style {

	int foreground = 0x000000;
	int background = 0xffffff;
	int selectedForeground = 0xffffff;
	int selectedBackground = 0x336699;
	int pressedBackground = 0x223366;
	int normalColor = 0xffffff;
	int mirroredColor = 0x336699;
	/** Color filled under the content; -1 for none */
	int fillColor = -1;
	/** -1 opaque, 0 nothing painted, else the opacity */
	int alpha = -1;
	Font font = Font.getDefault();
	/** top, left, bottom, right */
	int[] padding = { 2, 2, 2, 2 };
	BorderStyle border;
	Image image;
	boolean tiled;
	/** Wanted width and height; -1 where the content decides */
	int[] size = { -1, -1 };
	private Listener listener;
	private Widget owner;

	/**
	 * The copy starts with no owner and no listener.
	 */
	Style copy() {
		Style s = new Style();
		s.foreground = foreground;
		s.background = background;
		s.selectedForeground = selectedForeground;
		s.selectedBackground = selectedBackground;
		s.pressedBackground = pressedBackground;
		s.normalColor = normalColor;
		s.mirroredColor = mirroredColor;
		s.fillColor = fillColor;
		s.alpha = alpha;
		s.font = font;
		// New arrays, so a widget's changes to padding and size don't reach the theme's style. The
		// font, border and image stay shared.
		s.padding = new int[] { padding[0], padding[1], padding[2], padding[3] };
		s.border = border;
		s.image = image;
		s.tiled = tiled;
		s.size = new int[] { size[0], size[1] };
		return s;
	}

	public int getForeground() {
		return foreground;
	}

	public int getBackground() {
		return background;
	}

	public int getSelectedForeground() {
		return selectedForeground;
	}

	public int getSelectedBackground() {
		return selectedBackground;
	}

	public int getPressedBackground() {
		return pressedBackground;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public int getMirroredColor() {
		return mirroredColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public int getAlpha() {
		return alpha;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * @param side 0 top, 1 left, 2 bottom, 3 right
	 */
	public int getPadding(int side) {
		return padding[side];
	}

	public BorderStyle getBorderStyle() {
		return border;
	}

	public void setBorder(BorderStyle border) {
		this.border = border;
	}

	public Image getImage() {
		return image;
	}

	/**
	 * @param tiled true to scale the image over the area, false to repeat it
	 */
	public void setImage(Image image, boolean tiled) {
		this.image = image;
		this.tiled = tiled;
	}

	public boolean isTiled() {
		return tiled;
	}

	public Listener getListener() {
		return listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	void use(Widget widget) {
		// There is one owner at a time: a later use replaces the earlier one.
		owner = widget;
	}

	void release(Widget widget) {
		// Clears only for the owning widget, so releasing a former owner keeps the current one.
		if (owner == widget) {
			owner = null;
		}
	}

	/**
	 * @param alpha -1 opaque, 0 nothing painted, else the opacity
	 * @param repaint true to repaint the widget that uses the style
	 */
	public void setTransparency(int alpha, boolean repaint) {
		this.alpha = alpha;
		// Only the owning widget is relaid out, and only when repaint is true.
		if (repaint && owner != null) {
			owner.relayout();
		}
	}

	/**
	 * Sets the wanted size on one axis (0 width, 1 height); the widget takes
	 * it when laid out.
	 */
	public void setSize(int axis, int value) {
		// axis indexes size, 0 for width and 1 for height; any other value throws
		// ArrayIndexOutOfBoundsException.
		size[axis] = value;
		if (owner != null) {
			owner.onPropertyChanged("padding");
		}
	}
}
