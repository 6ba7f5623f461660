package unnamed;

/**
 * A widget in a GroupLayout. A size given as -1 is taken from the widget.
 */
final class Position extends LayoutItem {

	private final GroupLayout layout;
	private final Widget widget;
	private final int min;
	private final int pref;
	private final int max;

	Position(GroupLayout layout, Widget widget, int min, int pref, int max) {
		this.layout = layout;
		this.widget = widget;
		this.min = min;
		this.pref = pref;
		this.max = max;
	}

	int getLowerBound(int axis) {
		// A fixed min wins; otherwise pref; otherwise the widget's own preferred size.
		if (min >= 0) {
			return min;
		}
		return pref >= 0 ? pref : Container.preferred(widget, axis);
	}

	/**
	 * A layout that fills the axis lets the widget take all it is offered.
	 */
	int getUpperBound(int axis) {
		if (max >= 0) {
			return max;
		}
		// Without a max, a layout that does not fill never grows the widget past its lower bound.
		return layout.fills(axis) ? UNBOUNDED : getLowerBound(axis);
	}

	void setSpan(int axis, int start, int size) {
		if (axis == 0) {
			widget.setX(start);
			widget.setWidth(size);
		} else {
			widget.setY(start);
			widget.setHeight(size);
		}
	}

	/**
	 * @return true for a widget that only shows a text or icon
	 */
	boolean isLabelItem() {
		// A focusable label is not a label item.
		return widget instanceof Label && !widget.isFocusable();
	}

	String describe() {
		return widget.describe();
	}
}
