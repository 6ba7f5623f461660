package unnamed;

/**
 * Children one under another, each as wide as the container, with a gap
 * between them.
 */
public final class ContainerLayout implements Layout {

	final int spacing;

	/**
	 * @param spacing the gap between children in pixels
	 */
	public ContainerLayout(int spacing) {
		this.spacing = spacing;
	}

	public Dimension measure(Container container) {
		int width = 0;
		int height = 0;
		int n = container.children.size();
		for (int i = 0; i < n; i++) {
			Widget child = (Widget) container.children.elementAt(i);
			width = Math.max(width, Container.preferred(child, 0));
			height += Container.preferred(child, 1);
		}
		// n - 1 gaps: three children 20 high with spacing 5 measure 70.
		return new Dimension(width, height + (n > 1 ? spacing * (n - 1) : 0));
	}

	public void layout(Container container, int x, int y, int width, int height) {
		for (int i = 0; i < container.children.size(); i++) {
			Widget child = (Widget) container.children.elementAt(i);
			// The height argument is not used; children keep their preferred heights even past the
			// bottom.
			int h = Container.preferred(child, 1);
			child.setX(x);
			child.setY(y);
			child.setWidth(width);
			child.setHeight(h);
			y += h + spacing;
		}
	}
}
