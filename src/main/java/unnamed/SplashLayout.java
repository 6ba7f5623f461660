package unnamed;

/**
 * "North" at the top and "South" at the bottom, each as high as it needs;
 * "Center" takes the height between them. All take the whole width.
 */
public final class SplashLayout implements Layout {

	public Dimension measure(Container container) {
		// Measures the same way Container.STACK does.
		return Container.STACK.measure(container);
	}

	public void layout(Container container, int x, int y, int width, int height) {
		// The container must be a Form.
		Widget north = ((Form) container).getPlaced("North");
		Widget center = ((Form) container).getPlaced("Center");
		Widget south = ((Form) container).getPlaced("South");
		int top = y;
		int bottom = y + height;
		if (north != null) {
			place(north, x, top, width, Container.preferred(north, 1));
			top += north.getHeight();
		}
		if (south != null) {
			int h = Container.preferred(south, 1);
			// South is placed from the bottom up. With height 320, north 40 and south 30, center
			// is 250 high and starts at y + 40.
			bottom -= h;
			place(south, x, bottom, width, h);
		}
		if (center != null) {
			// Center gets a height of 0 when north and south together exceed the area.
			place(center, x, top, width, Math.max(0, bottom - top));
		}
	}

	private static void place(Widget w, int x, int y, int width, int height) {
		w.setX(x);
		w.setY(y);
		w.setWidth(width);
		w.setHeight(height);
	}
}
