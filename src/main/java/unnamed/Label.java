package unnamed;

/**
 * A text and/or an icon. A focused label whose text does not fit scrolls it.
 */
public class Label extends Widget {

	private String text;
	private Image icon;
	private int spacing = 2;

	/** 0 text above icon, 1 text left of icon, 2 icon above text, 3 icon left of text */
	int textAlign = 3;
	/** 1 left and vertically centred, 4 centred, 3 right */
	int layout = 1;
	/** 0 top, 4 centre */
	int lineAlign = 4;
	boolean truncatable = true;

	private boolean scrolling;
	private int scrollOffset;
	private long scrollDelay;
	private long lastStep;

	public Label(String text) {
		this.text = text;
	}

	public Label(Image icon) {
		this.icon = icon;
	}

	protected String getStyleKey() {
		return "Label";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		// The size is recomputed, and the renderer refreshes its state before the relayout.
		setExpanded(true);
		Toolkit.getInstance().getRenderer().refresh(this);
		relayout();
	}

	public Image getIcon() {
		return icon;
	}

	public void setImage(Image icon) {
		this.icon = icon;
		setExpanded(true);
		relayout();
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
		setExpanded(true);
	}

	public int getTextAlign() {
		return textAlign;
	}

	public int getLayout() {
		return layout;
	}

	public int getLineAlign() {
		return lineAlign;
	}

	public boolean isTruncatable() {
		return truncatable;
	}

	/**
	 * Starts scrolling the text one pixel every delay ms.
	 *
	 * @param fromStart true to start from the unscrolled text
	 */
	public void startScroll(long delay, boolean fromStart) {
		scrollDelay = delay;
		scrolling = true;
		// With fromStart false, scrolling resumes at the current offset.
		if (fromStart) {
			scrollOffset = 0;
		}
		Form window = getWindow();
		if (window != null) {
			// Only a label that is in a window registers there for animation steps.
			window.register(this);
		}
	}

	/**
	 * @return true while the text scrolls
	 */
	public boolean isScrolling() {
		return scrolling;
	}

	public int getScrollOffset() {
		return scrollOffset;
	}

	public void setScrollOffset(int scrollOffset) {
		this.scrollOffset = scrollOffset;
	}

	/**
	 * The text changed: scrolling starts again from its beginning.
	 */
	public void recompute() {
		scrollOffset = 0;
	}

	/**
	 * Visited by the renderer: a focused label checks whether its text must
	 * scroll, any other stops scrolling.
	 */
	void accept(WidgetRenderer renderer) {
		// A mirrored label is the focused one; the renderer decides whether its text must scroll.
		if (isMirrored()) {
			renderer.checkOverflow(this);
		} else if (scrolling) {
			// Leaving focus resets the offset and unregisters, so the next scroll starts from the
			// unscrolled text.
			scrolling = false;
			scrollOffset = 0;
			Form window = getWindow();
			if (window != null) {
				window.unregister(this);
			}
		}
	}

	public boolean advanceAnimations() {
		boolean changed = super.advanceAnimations();
		long now = System.currentTimeMillis();
		// lastStep starts at 0, so the first step comes at once. After that there is at most one
		// step per scrollDelay ms; for example, 50 ms gives 20 pixels a second.
		if (scrolling && now - lastStep >= scrollDelay) {
			lastStep = now;
			// The offset decreases, so the text moves left one pixel.
			scrollOffset--;
			changed = true;
		}
		return changed;
	}

	public void paintContent(Canvas g) {
		Toolkit.getInstance().getRenderer().drawLabel(g, this);
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureLabel(this);
	}
}
