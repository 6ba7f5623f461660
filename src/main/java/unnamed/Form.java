package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A screen of the toolkit: a title over its widgets, with commands on the
 * soft keys. Up and down move the focus among its focusable widgets, fire
 * presses the focused one.
 */
public class Form extends Container {

	final String title;
	private final Vector commands = new Vector();
	private CommandListener commandListener;
	private final Hashtable places = new Hashtable();
	private final Vector animated = new Vector();
	private boolean layoutValid;
	private Widget focused;
	private Widget dragged;
	private Widget pressed;
	Toggle selectedToggle;
	Listener overlay;

	public Form() {
		this(null);
	}

	public Form(String title) {
		this.title = title;
		// Selected, the form scrolls by dragging and snaps to the focused widget.
		setSelected(true);
	}

	protected String getStyleKey() {
		return "Form";
	}

	public Form getWindow() {
		return this;
	}

	/**
	 * Adds a widget at a place of the layout ("North", "Center", "South").
	 */
	public void add(String place, Widget widget) {
		append(widget);
		// A second widget at the same place replaces the first in places, but both stay children.
		places.put(place, widget);
	}

	Widget getPlaced(String place) {
		return (Widget) places.get(place);
	}

	public void addCommand(Command command) {
		commands.addElement(command);
	}

	Vector getCommands() {
		return commands;
	}

	public void setCommandListener(CommandListener listener) {
		commandListener = listener;
	}

	void fireCommand(Message message) {
		if (commandListener != null) {
			commandListener.actionPerformed(message);
		}
	}

	/**
	 * Puts this form on the phone's screen.
	 */
	public void show() {
		AppContext.getInstance().setCurrent(this);
	}

	public void addUpdatable(Updatable updatable) {
		updatablesOf(this).addElement(updatable);
	}

	public void removeUpdatable(Updatable updatable) {
		updatablesOf(this).removeElement(updatable);
	}

	private static Vector updatablesOf(Container c) {
		if (getUpdatables(c) == null) {
			setUpdatables(c, new Vector());
		}
		return getUpdatables(c);
	}

	/**
	 * Asks for the screen to be painted again.
	 */
	public void refresh() {
		AppContext.getInstance().repaint();
	}

	public Listener getOverlayListener() {
		return overlay;
	}

	public void invalidateLayout() {
		layoutValid = false;
	}

	void propagateRelayout(Widget widget) {
		invalidateLayout();
		refresh();
	}

	public void moveToFront(Widget widget) {
		// Moved to the end, the widget is painted last and so on top; nothing happens if it isn't
		// a child.
		if (children.removeElement(widget)) {
			children.addElement(widget);
		}
	}

	void onClipAdded() {
		invalidateLayout();
	}

	void onClipRemoved() {
		invalidateLayout();
	}

	/**
	 * Widgets registered here are stepped on every animation tick.
	 */
	void register(Widget widget) {
		// Duplicates are kept out so a widget steps only once per tick.
		if (!animated.contains(widget)) {
			animated.addElement(widget);
		}
	}

	void unregister(Widget widget) {
		animated.removeElement(widget);
	}

	void startDrag(Widget widget) {
		dragged = widget;
	}

	void setSelectedToggle(Toggle toggle) {
		selectedToggle = toggle;
	}

	void clearSelectedToggle() {
		selectedToggle = null;
	}

	private int titleHeight() {
		// Adds 4 pixels to the font height; paintContent draws the title 2 pixels down, leaving 2
		// above and 2 below.
		return title == null ? 0 : getStyle().getFont().getHeight() + 4;
	}

	/**
	 * Lays the widgets out again when something changed, then paints the form.
	 */
	public void paint(Canvas canvas) {
		if (!layoutValid) {
			// Marked valid before laying out, so an invalidation during the layout is kept for the
			// next paint.
			layoutValid = true;
			setExpanded(true);
			int top = titleHeight();
			// getSizeHeight includes the title; on a 320 pixel screen with a 20 pixel title and a
			// size of 500, the area is 480.
			doLayout(0, top, getWidth(), Math.max(getSizeHeight() - top, getHeight() - top));
		}
		paintComponent(canvas, false);
	}

	/**
	 * The size of the title and the widgets together.
	 */
	protected Dimension createDefaultSize() {
		Dimension size = super.createDefaultSize();
		size.setHeight(size.getHeight() + titleHeight());
		return size;
	}

	public boolean isVerticalScrollable() {
		// Scrollable when the measured size, title included, is taller than the form.
		return getSizeHeight() > getHeight();
	}

	public void paintContent(Canvas g) {
		if (title != null) {
			Style style = getStyle();
			g.fillRect(getX(), getY(), getWidth(), titleHeight(), style.getSelectedBackground());
			g.font = style.getFont();
			g.setColor(style.getSelectedForeground());
			g.drawString(title, getX() + style.getPadding(1), getY() + 2);
		}
		super.paintContent(g);
	}

	/**
	 * Steps the updatables, the registered widgets and the form itself.
	 *
	 * @return true when something changed
	 */
	boolean step() {
		boolean changed = advanceAnimations();
		Vector updatables = updatablesOf(this);
		for (int i = 0; i < updatables.size(); i++) {
			// |= doesn't short-circuit, so every animation steps on each tick even after one has
			// changed.
			changed |= ((Updatable) updatables.elementAt(i)).advanceAnimations();
		}
		for (int i = 0; i < animated.size(); i++) {
			changed |= ((Widget) animated.elementAt(i)).advanceAnimations();
		}
		return changed;
	}

	/**
	 * The focusable, visible widgets in the order they were added.
	 */
	private void collectFocusable(Container c, Vector into) {
		for (int i = 0; i < c.children.size(); i++) {
			Widget w = (Widget) c.children.elementAt(i);
			// Depth first: a widget comes before its own children, and containers are searched
			// whether or not they take focus.
			if (w.isFocusable() && w.isEffectivelyVisible()) {
				into.addElement(w);
			}
			if (w instanceof Container) {
				collectFocusable((Container) w, into);
			}
		}
	}

	Widget getFocused() {
		return focused;
	}

	void setFocus(Widget widget) {
		WidgetRenderer renderer = Toolkit.getInstance().getRenderer();
		if (focused != null) {
			focused.setMirrored(false);
			renderer.acceptVisitor(focused);
		}
		focused = widget;
		if (widget != null) {
			widget.setMirrored(true);
			renderer.acceptVisitor(widget);
			layoutWithin(new Rect(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()), widget);
		}
		refresh();
	}

	/**
	 * Moves the focus to the next (1) or previous (-1) focusable widget; the
	 * first one gets it when none has it.
	 */
	void moveFocus(int direction) {
		Vector order = new Vector();
		collectFocusable(this, order);
		if (order.isEmpty()) {
			return;
		}
		int i = order.indexOf(focused);
		// No wrapping at the ends: down on the last widget keeps it. Without a focused widget in
		// the list, the first one is chosen, whatever the direction.
		i = i < 0 ? 0 : Math.max(0, Math.min(order.size() - 1, i + direction));
		setFocus((Widget) order.elementAt(i));
	}

	void keyPressed(int code) {
		int action = AppContext.getInstance().getKeyAction(code);
		// Up and down always move the focus and never reach the focused widget.
		if (action == javax.microedition.lcdui.Canvas.UP || action == javax.microedition.lcdui.Canvas.DOWN) {
			moveFocus(action == javax.microedition.lcdui.Canvas.DOWN ? 1 : -1);
		} else if (focused != null) {
			if (action == javax.microedition.lcdui.Canvas.FIRE) {
				// FIRE goes to onKeyDown; every other key goes to dispatchKey.
				focused.onKeyDown(code);
			} else {
				focused.dispatchKey(code);
			}
		}
	}

	void keyReleased(int code) {
		// Only FIRE releases are passed on, pairing with the onKeyDown above.
		if (focused != null && AppContext.getInstance().getKeyAction(code) == javax.microedition.lcdui.Canvas.FIRE) {
			focused.onKeyUp(code);
		}
	}

	/**
	 * A press on a focusable widget focuses and presses it; a drag scrolls
	 * the form when its widgets don't fit.
	 */
	void pointerPressed(int x, int y) {
		Vector order = new Vector();
		collectFocusable(this, order);
		// The form itself is the default target, so a press outside any focusable widget starts
		// scrolling the form.
		pressed = this;
		// No break: each widget under the point takes the focus in turn, and the last one in the
		// order is pressed.
		for (int i = 0; i < order.size(); i++) {
			Widget w = (Widget) order.elementAt(i);
			if (w.contains(x, y)) {
				setFocus(w);
				pressed = w;
			}
		}
		pressed.onPointerPressed(x, y);
	}

	void pointerDragged(int x, int y) {
		// A widget that called startDrag gets every drag until release; otherwise the form scrolls
		// only when it is scrollable.
		if (dragged != null) {
			dragged.onPointerDragged(x, y);
		} else if (isScrollable()) {
			onPointerDragged(x, y);
		}
	}

	void pointerReleased(int x, int y) {
		// The dragged widget takes the release over the pressed one; both are cleared before the
		// call.
		Widget target = dragged != null ? dragged : pressed;
		dragged = null;
		pressed = null;
		if (target != null) {
			target.onPointerReleased(x, y);
		}
	}
}
