package unnamed;

/**
 * Base of the toolkit's renderer: scroll bars, backgrounds and the widgets
 * it follows.
 */
public abstract class Renderer {

	public static int getScrollBarHeight() {
		return 4;
	}

	public static int getScrollBarWidth() {
		return 4;
	}

	/**
	 * The time in ms of a widget's snap scroll.
	 */
	public static int getDefaultSnapDuration() {
		return 300;
	}

	/**
	 * Paints the vertical scroll bar of a widget along its right edge.
	 *
	 * @param offset the scroll offset as a fraction of the content height
	 * @param factor the visible height as a fraction of the content height
	 */
	public void paintScrollBar(Canvas canvas, Widget widget, float offset, float factor) {
		Style bar = Toolkit.getInstance().findStyle("Scroll");
		int w = getScrollBarWidth();
		int x = widget.getX() + widget.getWidth() - w;
		int y = widget.getY();
		int h = widget.getHeight();
		canvas.fillRect(x, y, w, h, bar.getFillColor());
		canvas.setColor(bar.getForeground());
		// The thumb is drawn over the track: height 200, offset 0.25 and factor 0.5 give a
		// 100-pixel thumb 50 pixels below the top.
		canvas.fillRect(x, y + (int) (h * offset), w, (int) (h * factor));
	}

	/**
	 * Follows a widget once it is attached to a window.
	 */
	public void track(Widget widget) {
		// Visits the widget once with acceptVisitor.
		acceptVisitor(widget);
	}

	public abstract void acceptVisitor(Widget widget);

	/**
	 * Fills the widget's fill color, if any, then sets the font and the text
	 * color of its content.
	 */
	public void drawBackground(Canvas canvas, Widget widget) {
		Style style = widget.getStyle();
		canvas.fillRect(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(), style.getFillColor());
		// The font and color are left on the canvas for paintContent to draw with; a mirrored
		// widget gets the selected foreground.
		canvas.font = style.getFont();
		canvas.setColor(widget.isMirrored() ? style.getSelectedForeground() : style.getForeground());
	}
}
