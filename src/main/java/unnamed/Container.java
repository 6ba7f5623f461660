package unnamed;

import java.util.Vector;

/**
 * A widget that holds others. It is its own item list, and each item is
 * shown by its own widget.
 */
public class Container extends Widget implements ItemList, ItemFactory {

	/** Children one under another, when no layout is set */
	static final Layout STACK = new ContainerLayout(0);

	final Vector children = new Vector();

	private Vector updatables;

	private Layout layout;

	public void append(Widget widget) {
		children.addElement(widget);
		widget.setParent(this);
		setExpanded(true);
	}

	public void setLayout(Layout layout) {
		this.layout = layout;
		setExpanded(true);
	}

	public ItemList getItems() {
		return this;
	}

	public ItemFactory getItemFactory() {
		return this;
	}

	public int getItemSpacing() {
		Layout l = layout();
		// Spacing is known only for ContainerLayout; any other layout reports 0.
		return l instanceof ContainerLayout ? ((ContainerLayout) l).spacing : 0;
	}

	public int getCount() {
		return children.size();
	}

	/**
	 * @return the child at index, or null when there is none
	 */
	public Object getItem(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < children.size() ? children.elementAt(index) : null;
	}

	/**
	 * @return the index of the focused child, or 0
	 */
	public int getSelectedIndex() {
		for (int i = 0; i < children.size(); i++) {
			if (((Widget) children.elementAt(i)).isMirrored()) {
				return i;
			}
		}
		// 0 is also returned when no child has focus, the same as when the first child has it.
		return 0;
	}

	public Widget createWidget(Object item, int index, boolean selected) {
		// Items are the child widgets themselves; index and selected are not used.
		return (Widget) item;
	}

	void onPropertyChangedChild() {
		setExpanded(true);
	}

	/**
	 * Puts b where a stands.
	 */
	public void replace(Widget a, Widget b) {
		int i = children.indexOf(a);
		if (i >= 0) {
			// b takes a's index, so the order is kept; if a is not a child, nothing changes.
			children.setElementAt(b, i);
			b.setParent(this);
			a.setParent(null);
			setExpanded(true);
		}
	}

	static Vector getUpdatables(Container container) {
		return container.updatables;
	}

	static void setUpdatables(Container container, Vector updatables) {
		container.updatables = updatables;
	}

	/**
	 * The preferred size of a child on an axis (0 width, 1 height): its
	 * measured size, or its style's size where that is larger.
	 */
	static int preferred(Widget widget, int axis) {
		int measured = axis == 0 ? widget.getSizeWidth() : widget.getSizeHeight();
		// A child measured at 40 with a style size of 60 gets 60.
		return Math.max(measured, widget.getStyle().size[axis]);
	}

	private Layout layout() {
		return layout == null ? STACK : layout;
	}

	protected Dimension createDefaultSize() {
		return layout().measure(this);
	}

	/**
	 * Places the children in the given area, and theirs in turn.
	 */
	void doLayout(int x, int y, int width, int height) {
		// This container's children are placed first, so nested ones can use the sizes just set.
		layout().layout(this, x, y, width, height);
		for (int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if (child instanceof Container) {
				Container c = (Container) child;
				// Nested containers lay out from 0, 0 because paintContent translates by each
				// container's position.
				c.doLayout(0, 0, c.getWidth(), c.getHeight());
			}
		}
	}

	public void paintContent(Canvas g) {
		g.translate(getX(), getY());
		for (int i = 0; i < children.size(); i++) {
			((Widget) children.elementAt(i)).paintComponent(g, false);
		}
		// Translating back keeps widgets painted after this one from being shifted.
		g.translate(-getX(), -getY());
	}

	void attach() {
		super.attach();
		for (int i = 0; i < children.size(); i++) {
			((Widget) children.elementAt(i)).attach();
		}
	}

	void detach() {
		super.detach();
		for (int i = 0; i < children.size(); i++) {
			((Widget) children.elementAt(i)).detach();
		}
	}
}
