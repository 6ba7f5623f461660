/*
 * Defines the base widget of a UI tree: it keeps position, size, scroll offsets and a style, and
 * paints itself, its border and its scroll bars onto a Canvas. Absolute positions and clips come
 * from walking the parent chain, and dirty regions and relayout requests move up toward the owning
 * Form. Pointer drags update scroll offsets and record samples in a small ring buffer; a release
 * turns those samples into a fling Animation. Each call to advanceAnimations then moves the snap
 * or fling animation one step. attach and detach guard registration with the window and renderer
 * so that it happens once.
 */
package unnamed;

public class Widget implements Updatable {
	
	private boolean enabled = true;
	private boolean visible = true;
	
	/**
	 * A detached widget is skipped by addChild and removeChild, and its relayout requests are not
	 * passed to the parent.
	 */
	private boolean detached;
	/**
	 * A terminal widget ends the parent walk in paintTree: its own bounds become the paint origin
	 * and clip.
	 */
	private boolean terminal;
	
	/**
	 * bounds holds position and on-screen size, while preferredSize holds the content extent,
	 * which the scroll code compares against bounds.
	 */
	private Rect bounds = new Rect(0, 0, new Dimension(0, 0));
	private int scrollX;
	private int scrollY;
	
	/**
	 * Built lazily by getOrCreateSize from createDefaultSize, unless setSize has fixed it.
	 */
	private Dimension preferredSize;
	
	private Style style;

	private Container parent;
	
	private boolean mirrored = false;
	
	private boolean valid = true;

	private ListenerList listeners = new ListenerList();
	private boolean focusable = false;
	/**
	 * Acts as a remeasure flag: while true and no size has been set, the next getOrCreateSize call
	 * rebuilds preferredSize and clears it.
	 */
	private boolean expanded = true;
	private boolean active = true;
	private boolean scrollable = true;
	private boolean selected;
	
	private int snapDuration;
	
	private Animation snapAnimation;
	private Animation flingAnimation;
	
	private boolean dragging;
	
	/**
	 * A value of -1 means no snap animation is pending; layoutWithin sets anchorEnd to the target
	 * scrollY and advanceAnimations resets it to -1 when the target is reached.
	 */
	private int anchorStart = -1;
	private int anchorEnd = -1;
	private int lastPos;
	private int prevPos;	
	/**
	 * Two-slot ring of drag samples used for fling velocity; eventIndex is the next slot to write,
	 * so the other slot always holds the newest sample.
	 */
	private long[] eventTimes = new long[2];
	private int[] eventPositions = new int[2];
	private int eventIndex = 0;
	
	private boolean attached;
	
	private Rect dirtyBounds = null;
	/**
	 * Guards writes to dirtyBounds, which can be set from more than one call path.
	 */
	private Object lock = new Object();
	private boolean boundsSet = false;
	
	/**
	 * getStyleKey is virtual and runs here, before any subclass field initializers, so overrides
	 * must not depend on subclass instance fields.
	 */
	protected Widget() {
		style = Toolkit.getInstance().findStyle(getStyleKey());
		if (style != null) {
			style.use(this);
			style.setListener(new TiledDrawable(this));
		}
		snapDuration = Toolkit.getInstance().getRenderer().getDefaultSnapDuration();
	}
	
	public final int getX() {
		return bounds.getX();
	}
	
	public final int getY() {
		return bounds.getY();
	}

	public final boolean isVisible() {
		return visible;
	}
	
	public final Rect getDirtyBounds() {
		return dirtyBounds;
	}
	
	public final void setDirtyBounds(Rect dirtyBounds) {
		synchronized(lock) {
			this.dirtyBounds = dirtyBounds;
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public int getWidth() {
		return bounds.getSize().getWidth();
	}
	
	public int getHeight() {
		return bounds.getSize().getHeight();
	}
	
	public final void setX(int x) {
		bounds.setX(x);
	}
	
	public final void setY(int y) {
		bounds.setY(y);
	}
	
	/**
	 * Uses padding index 2 of the style, so the style must be non-null.
	 */
	public int subtractPadding(int x) {
		return x - getStyle().getPadding(2);
	}
	
	public int getDefaultPadding() {
		return 4;
	}
	
	/**
	 * Both calls to getOrCreateSize happen before boundsSet is set, so the first call may still
	 * build a default size that is then overwritten; once boundsSet is true, the size is never
	 * rebuilt.
	 */
	public final void setSize(Dimension size) {
		getOrCreateSize().setWidth(size.getWidth());
		getOrCreateSize().setHeight(size.getHeight());
		boundsSet = true;
	}
	
	public final Dimension getSize() {
		return getOrCreateSize();
	}
	
	public final int getSizeWidth() {
		return getOrCreateSize().getWidth();
	}
	
	public final int getSizeHeight() {
		return getOrCreateSize().getHeight();
	}
	
	public final void setWidth(int width) {
		bounds.getSize().setWidth(width);
	}
	
	public final void setHeight(int height) {
		bounds.getSize().setHeight(height);
	}
	
	public final void setBoundsSize(Dimension size) {
		bounds.getSize().setWidth(size.getWidth());
		bounds.getSize().setHeight(size.getHeight());
	}
	
	protected String getStyleKey() {
		return null;
	}
	
	public final Container getParent() {
		return parent;
	}
	
	final void setParent(Container parent) {
		this.parent = parent;		
	}
	
	public final void addListener(WidgetRenderer widgetRenderer) {
		listeners.record(widgetRenderer);
	}
	
	protected void onInit() {};
	
	protected boolean isClippable() {
		return false;
	}
	
	/**
	 * A clippable parent tells its window that a clip region was added, so the window can track
	 * it.
	 */
	final void addChild(Widget child) {
		if (child.detached) return;
		listeners.record(child);
		onChildAdded();
		if (isClippable()) {
			Form window = getWindow();
			if (window != null) {
				window.onClipAdded();
			}
		}
	}
	
	final void removeChild(Widget child) {
		if (child.detached) return;
		if (isClippable()) {
			Form window = getWindow();
			if (window != null) {
				window.onClipRemoved();					
			}
		}
		listeners.remove(child);
		onChildRemoved();
	}
	
	void onAttached() {
		
	}
	
	void onChildAdded() {
		
	}
	
	void onChildRemoved() {
		
	}

	/**
	 * Builds a clip from this widget's absolute rectangle and repaints the ancestor backgrounds
	 * beneath it, outermost first.
	 */
	public final void paintChain(Canvas graphics) {
		Rect clip = new Rect(getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
		paintParents(graphics, parent, this, clip);
	}
	
	/**
	 * Sums each ancestor's x and subtracts every scrollX on the way. For example, a widget at x=10
	 * inside a parent at x=100 with scrollX=30 gives 10 + (100 - 30) = 80.
	 */
	public final int getAbsoluteX() {
		int x = bounds.getX() - scrollX;
		if (this.parent != null) {
			x += this.parent.getAbsoluteX();
		}
		return x;
	}

	public final int getAbsoluteY() {
		int y = bounds.getY() - scrollY;
		if (this.parent != null) {
			y += this.parent.getAbsoluteY();
		}
		return y;
	}
	
	/**
	 * Paints within the caller's current clip and translation, and restores the saved clip before
	 * returning, so siblings are not clipped by this widget.
	 */
	final void paintComponent(Canvas graphics, boolean isTop) {
		if (visible == false) return;
		
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipWidth = graphics.getClipWidth();
		final int clipHeight = graphics.getClipHeight();
		
		if (bounds.overlapsRect(clipX, clipY, clipWidth, clipHeight)) {
			
			graphics.clipRect(bounds.getX(), bounds.getY(), getWidth(), getHeight());
			paintBackground(graphics);

			if (isScrollable() == false) {
				paintContent(graphics);
			} else {
				// Content is shifted by the scroll offset and shifted back right after, so the
				// border and scroll bars are drawn in unscrolled coordinates.
				graphics.translate(-scrollX, -scrollY);
				paintContent(graphics);
				graphics.translate(scrollX, scrollY);
				
				// The scrollable flag is cleared by disableScrolling; it hides only the bars,
				// while content scrolling still applies.
				if (scrollable) {
					if (isHorizontalScrollable()) {
						// offset and factor are fractions of the content width. With scrollX=50,
						// width=100 and content width 200, offset is 0.25 and factor is 0.5,
						// giving a thumb 50 wide at barX + 25.
						float offset = (float)scrollX / getSizeWidth();
						float factor = (float)getWidth() / getSizeWidth();
						
						// Horizontal scroll bar along the bottom edge, drawn with the "Scroll" style
						int barX = bounds.getX();
						int barY = bounds.getY() + getHeight() - Renderer.getScrollBarHeight();
						int barWidth = getWidth();
						Style scrollStyle = Toolkit.getInstance().findStyle("Scroll");
						graphics.setColor(scrollStyle.getBackground());
						int barHeight = Renderer.getScrollBarHeight();
						Listener barBackground = scrollStyle.getListener();
						if (barBackground != null) {
							barBackground.onEvent(graphics, new Rect(barX, barY, barWidth, barHeight));
						} else {
							graphics.fillRect(barX, barY, barWidth, barHeight, scrollStyle.getFillColor());
						}
						graphics.setColor(scrollStyle.getForeground());
						graphics.fillRoundRect(barX + 1, barY, barWidth - 2, barHeight, 10, 10);
						graphics.setColor(scrollStyle.getBackground());
						graphics.fillRoundRect(barX + (int)(barWidth * offset), barY, (int)(barWidth * factor), barHeight, 10, 10);
					}
					if (isVerticalScrollable()) {
						paintVerticalScrollBar(graphics);
					}
				}
			}
			
			if (hasBorder()) {
				BorderStyle border = this.getBorderStyle();
				if (border != null) {
					// The pressed background colours the frame only when the widget is both valid
					// and mirrored.
					if (valid && mirrored) {
						graphics.setColor(this.style.getPressedBackground());
					} else {
						graphics.setColor(this.style.getBackground());
					}
					border.paintFrame(graphics, this);
				}
			}
			
			if (isTop && parent != null) {			
				Widget parent = this.parent;
				Rect clip = new Rect(this.getAbsoluteX(), this.getAbsoluteY(), this.getWidth(), this.getHeight());
				
				int translateX = graphics.getTranslateX();
				int translateY = graphics.getTranslateY();
				graphics.translate(-translateX, -translateY);
				
				while(parent != null) {
					graphics.translate(parent.getAbsoluteX() + parent.scrollX, parent.getAbsoluteY() + parent.scrollY);
					graphics.translate(-parent.getAbsoluteX() - parent.scrollX, -parent.getAbsoluteY() - parent.scrollY);
					parent = parent.parent;
				}
				graphics.translate(translateX, translateY);
			}

			graphics.setClip(clipX, clipY, clipWidth, clipHeight);
		}
	}
	
	/**
	 * Passes the thumb position and length to the renderer as fractions of the content height,
	 * computed in the same way as the horizontal bar.
	 */
	protected void paintVerticalScrollBar(Canvas graphics) {
		float offset = (float)scrollY / getSizeHeight();
		float factor = (float)getHeight() / getSizeHeight();
		Toolkit.getInstance().getRenderer().paintScrollBar(graphics, this, offset, factor);
	}
	
	/**
	 * Repaints this widget directly into a canvas whose origin is the root: it rebuilds the origin
	 * and clip from the ancestors, optionally repaints the ancestor backgrounds, then paints the
	 * widget and the window overlay.
	 */
	public final void paintTree(Canvas graphics, boolean isTop) {
		
		// Save current clip region
		
		final int clipX = graphics.getClipX();
		final int clipY = graphics.getClipY();
		final int clipWidth = graphics.getClipWidth();
		final int clipHeight = graphics.getClipHeight();
		
		// By backtracking parent tree, find offset
		
		int origin_x = 0;
		int origin_y = 0;
		
		Widget parent = this.parent;
		
		// A terminal widget skips the parent walk, so it is painted at its own bounds with no
		// ancestor offset.
		if (terminal == false) {
			while(parent != null) {
				origin_x += parent.bounds.getX();
				origin_y += parent.bounds.getY();
	
				// Scroll offsets count only for ancestors that report scrolling along that axis,
				// unlike getAbsoluteX, which always subtracts them.
				if (parent.isHorizontalScrollable()) {
					origin_x -= parent.scrollX;
				}
				if (parent.isVerticalScrollable()) {
					origin_y -= parent.scrollY;
				}
					
				graphics.clipRect(parent.getAbsoluteX() + parent.scrollX, parent.getAbsoluteY() + parent.scrollY, parent.getWidth(), parent.getHeight());
				
				// Check for terminal component
				
				if (parent.terminal) {
					// A terminal ancestor replaces the accumulated origin with its own position,
					// so anything above it does not affect the result.
					origin_x = parent.bounds.getX();
					origin_y = parent.bounds.getY();
					graphics.clipRect(parent.bounds.getX(), parent.bounds.getY(), parent.getWidth(), parent.getHeight());
					break;
				}
				
				parent = parent.parent;
			}
		}
		
		// Set origin and paint component
		
		graphics.clipRect(bounds.getX() + origin_x, bounds.getY() + origin_y, getWidth(), getHeight());
		if (isTop) {
			paintChain(graphics);
		}
		
		// paintComponent works in parent-relative coordinates, so the computed origin is applied
		// around the call and then undone.
		graphics.translate(origin_x, origin_y);
		paintComponent(graphics, true);
		graphics.translate(-origin_x, -origin_y);
		
		// Paint any overlay
			
		Form window = getWindow();
		if (window != null) {
			Listener overlay = window.getOverlayListener();
			if (overlay != null) {
				overlay.onEvent(graphics, ((Widget) window).bounds);
			}
		}
		
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}
	
	/**
	 * Recursion first climbs to the outermost ancestor whose fill colour is not -1, so backgrounds
	 * are painted outer to inner; each step leaves the canvas translation as it found it.
	 */
	private void paintParents(Canvas graphics, Widget parent, Widget child, Rect clip) {
		if (parent == null) return;
		if (parent.style.getFillColor() != -1) {
			paintParents(graphics, parent.parent, parent, clip);
		}
		
		int offset_x = parent.getAbsoluteX() + parent.scrollX;
		int offset_y = parent.getAbsoluteY() + parent.scrollY;

		graphics.translate(offset_x, offset_y);
				
		BorderStyle border = null;
		
		// getBorderStyle() cannot be null here, because hasBorder() has already checked
		// style.getBorderStyle(). Calling isDrawable() relies on that.
		if (parent.hasBorder() && (border = parent.getBorderStyle()).isDrawable()) {
			// The three translations in this branch add up to zero: offset, then minus bounds,
			// then bounds minus offset.
			graphics.translate(-parent.bounds.getX(), -parent.bounds.getY());			
			border.draw(graphics, parent);
			border.paintFrame(graphics, parent);
			graphics.translate(parent.bounds.getX() - offset_x, parent.bounds.getY() - offset_y);
		} else {
			Listener paintParent = parent.style.getListener();
			if (paintParent != null) {
				paintParent.onEvent(graphics, new Rect(0, 0, parent.getWidth(), parent.getHeight()));
			}
			graphics.translate(-offset_x, -offset_y);
		}
				
	}
	
	/**
	 * A mirrored widget uses the alternate border that the style's border resolves to.
	 */
	protected BorderStyle getBorderStyle() {
		BorderStyle border = style.getBorderStyle();
		if (mirrored) {
			if (border != null) {
				return border.resolveAlt();
			}
		}
		return border;
	}
	
	protected void paintBackground(Canvas graphics) {
		BorderStyle border = null;
		
		// A drawable border paints the background; otherwise the style listener fills the bounds,
		// if one is set.
		if (hasBorder() && (border = getBorderStyle()) != null && border.isDrawable()) {
			border.draw(graphics, this);
		} else {
			if (style.getListener() != null) {
				style.getListener().onEvent(graphics, new Rect(bounds.getX(), bounds.getY(), getWidth(), getHeight()));
			}
		}
	}
	
	public void paintContent(Canvas graphics) {
		
	}
	
	protected final boolean isScrollable() {
		return isHorizontalScrollable() || isVerticalScrollable();
	}
	
	public boolean isHorizontalScrollable() {
		return false;
	}

	public boolean isVerticalScrollable() {
		return false;
	}
	
	public final int getScrollX() {
		return scrollX;
	}
	
	public final int getScrollY() {
		return scrollY;
	}
	
	/**
	 * The value is ignored when the widget does not scroll horizontally; a change triggers
	 * relayout, which clears dirtyBounds.
	 */
	protected final void setScrollX(int scrollX) {
		if (isHorizontalScrollable()) {
			this.scrollX = scrollX;
			relayout();
		}
	}
	
	protected final void setScrollY(int scrollY) {
		if (isVerticalScrollable()) {
			this.scrollY = scrollY;
			relayout();
		}
	}
	
	/**
	 * Returns the renderer's scroll bar thickness when the axis scrolls and bars are enabled, and
	 * 0 otherwise.
	 */
	public final int getScrollMaxX() { 
		if (isHorizontalScrollable() && scrollable) {
			return Renderer.getScrollBarHeight();
		}
		return 0;
	}

	public final int getScrollMaxY() { 
		if (isVerticalScrollable() && scrollable) {
			return Renderer.getScrollBarWidth();
		}
		return 0;
	}
	
	/**
	 * Adds back the widget's own scroll, so the test uses the widget's frame on screen and not its
	 * scrolled content origin. Right and bottom edges are exclusive.
	 */
	public final boolean contains(int x, int y) {
		int left = this.getAbsoluteX() + this.scrollX;
		int top = this.getAbsoluteY() + this.scrollY;
		return x >= left && x < left + getWidth() && y >= top && y < top + getHeight();
	}
	
	protected Dimension createDefaultSize() {
		return new Dimension(0, 0);
	}
	
	/**
	 * Rebuilds the size when no explicit size was set and a remeasure was requested or nothing was
	 * built yet; clearing expanded stops a rebuild on every call.
	 */
	private Dimension getOrCreateSize() {
		if (boundsSet == false && (expanded || preferredSize == null)) {
			expanded = false;
			preferredSize = createDefaultSize();
		}
		return preferredSize;
	}
	
	protected final Rect getBoundsRef() {
		return bounds;
	}

	/**
	 * A widget counts as shown only when all three flags are true.
	 */
	public final boolean isEffectivelyVisible() {
		return (active && enabled && visible);
	}
	
	public final void setActive(boolean active) {
		this.active = active;
		Form window = getWindow();
		if (window != null) {
			window.invalidateLayout();
		}
	}
	
	/**
	 * Only a change to true travels up, so every ancestor is remeasured; collapsing stays local.
	 */
	protected void setExpanded(boolean expanded) {
		if (expanded != this.expanded) {
			this.expanded = expanded;
			if (expanded && this.parent != null) {
				this.expanded = expanded;
				this.parent.setExpanded(expanded);
			}
		}
	}
	
	public final boolean isValid() {
		return valid;
	}
	
	public final void invalidate(boolean children) {
		valid = false;
	}
	
	public final boolean isFocusable() {
		return focusable;
	}
		
	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}
		
	public final boolean isMirrored() {
		return mirrored;
	}
	
	public final void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}
	
	/**
	 * The base version asks the parent, so a tree with no Form ancestor returns null; callers
	 * below check for that, except the drag start and attach paths.
	 */
	public Form getWindow() {
		Form windowRef = null;
		if (parent != null) {
			windowRef = parent.getWindow();
		}
		
		return windowRef;
	}

	/**
	 * Passes the request up the chain only while this widget is attached to layout (not detached)
	 * and the widget has a positive width and height. Zero-sized widgets never reach the root.
	 */
	void propagateRelayout(Widget widget) {
		if (detached == false && widget.getWidth() > 0 && widget.getHeight() > 0) {
			if (parent != null) {
				parent.propagateRelayout(widget);
			}
		}
	}
	
	public void relayout() {
		if (dirtyBounds != null) {
			setDirtyBounds(null);
		}
		propagateRelayout(this);
	}
	
	/**
	 * Grows the dirty rectangle to the union of the old rectangle and the new one. For example,
	 * (10,10,20,20) plus (25,5,10,10) gives left 10, top 5, right 35, bottom 30, so the result is
	 * (10,5,25,25).
	 */
	public final void addDirtyRect(int x, int y, int width, int height) {
		Rect bounds;
		synchronized(lock) {
			if (dirtyBounds == null) {
				bounds = new Rect(x, y, width, height);
			} else {
				bounds = new Rect(dirtyBounds);
				Dimension dim = bounds.getSize();
				
				int left = Math.min(bounds.getX(), x);
				int top = Math.min(bounds.getY(), y);
								
				int right = Math.max(x + width, bounds.getX() + dim.getWidth());
				int bottom = Math.max(y + height, bounds.getY() + dim.getHeight());
				
				bounds.setX(left);
				bounds.setY(top);
				dim.setWidth(right - left);
				dim.setHeight(bottom - top);
				
				setDirtyBounds(bounds);
			}
		}
		setDirtyBounds(bounds);
		propagateRelayout(this);
	}
	
	public void onKeyDown(int code) {
		
	}
	
	public void onKeyUp(int code) {
		
	}
	
	/**
	 * Only four key action values produce an onKeyDown and onKeyUp pair; all other actions are
	 * ignored.
	 */
	public void dispatchKey(int code) {
		int action = AppContext.getInstance().getKeyAction(code);
		if (action == 6 || action == 1 || action == 2 || action == 5) {
			onKeyDown(code);
			onKeyUp(code);
		}
	}
	
	public int getSnapDuration() {
		return snapDuration;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * A selected, scrollable widget registers with the window; deselecting it, or a non-scrollable
	 * one, unregisters it.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
		Form window = getWindow();
		if (window != null) {
			if (selected && isScrollable()) {
				window.register(this);
			} else {
				window.unregister(this);
			}
		}
	}
	
	public void onPointerPositions(int[] x, int[] y) {
		
	}
	
	/**
	 * Only a selected, scrollable widget scrolls on drag, along its vertical axis if it has one
	 * and along x otherwise. The first event starts the drag at the window, which must exist.
	 */
	public void onPointerDragged(int x, int y) {		
		if (isScrollable() && isSelected()) {
			
			int pos = isVerticalScrollable() ? y : x;
			
			if (!dragging) {
				dragging = true;
				lastPos = prevPos = pos;
				getWindow().startDrag(this);	
			}
			
			long time = System.currentTimeMillis();
			
			// The newest sample sits in the slot after eventIndex, so a second event in the same
			// millisecond is not recorded; this keeps the time difference used for the fling from
			// being zero for that pair.
			if (time != eventTimes[(eventIndex + eventTimes.length + 1) % eventTimes.length]) {
				eventTimes[eventIndex] = System.currentTimeMillis();
				eventPositions[eventIndex] = pos;
				eventIndex = (eventIndex + 1) % eventTimes.length;
			}
			
			prevPos = lastPos;
			lastPos = pos;
			
			if (!isVerticalScrollable()) {
				// Moving the pointer toward smaller positions scrolls forward. With scrollX=40,
				// prevPos=100 and pos=90, next is 50; it is applied only if it stays in [0,
				// content width - width).
				int next = scrollX + (prevPos - pos);
				if (next >= 0 && next < getSizeWidth() - getWidth())
					setScrollX(next);					
			} else {
				int next = scrollY + (prevPos - pos);
				if (next >= 0 && next < getSizeHeight() - getHeight())
					setScrollY(next);
			}
			
		} else {
			// A drag that this widget does not handle goes up the chain until the parent is a
			// Form or there is no parent.
			if (parent != null && parent instanceof Form == false) {
				parent.onPointerDragged(x, y);
			}
		}
	}
	
	public void onPointerPressed(int x, int y) {
		flingAnimation = null;
	}
	
	public void onPointerReleased(int x, int y) {
		if (dragging) {		
			long time = System.currentTimeMillis();
			
			int pos = !isVerticalScrollable() ? x : y;
			
			if (time != eventTimes[(eventIndex + eventTimes.length + 1) % eventTimes.length]) {
				eventTimes[eventIndex] = System.currentTimeMillis();
				eventPositions[eventIndex] = pos;
				eventIndex = (eventIndex + 1) % eventTimes.length;
			}
			
			// After recording, eventIndex points at the older sample and the other slot at the
			// newer one, so this is the change in position divided by the change in time, in units
			// per millisecond.
			float velocity = (float)(eventPositions[eventIndex] - eventPositions[(eventIndex + eventPositions.length + 1) % eventPositions.length]) / 
				(eventTimes[eventIndex] - eventTimes[(eventIndex + eventTimes.length + 1) % eventTimes.length]);

			// The velocity is negated because scrolling runs opposite to the pointer, matching the
			// drag rule above.
			velocity = -velocity;
			
			if (isVerticalScrollable()) {
				flingAnimation = Animation.create(scrollY, velocity, 0.0004f);
			} else {
				flingAnimation = Animation.create(scrollX, velocity, 0.0004f);
			}
			
			flingAnimation.start();

			dragging = false;			
		}
	}
	
	public final Style getStyle() {
		return style;
	}
	
	/**
	 * Releases the old style before using the new one, adds a tiled listener if the style has
	 * none, then requests a remeasure and window registration. A null style is not accepted here.
	 */
	public void setStyle(Style style) {
		if (this.style != null) {
			this.style.release(this);
		}
		this.style = style;
		this.style.use(this);
		if (this.style.getListener() == null) {
			this.style.setListener(new TiledDrawable(this));
		}

		setExpanded(true);
		registerWithWindow();
	}
	
	public final void bringToFront() {
		Form window = getWindow();
		if (window != null) {
			window.moveToFront(this);
		}
	}
	
	/**
	 * Uses the simple class name, e.g. "Widget[x=0 y=0 width=0 height=0]".
	 */
	public String toString() {
		String className = getClass().getName();
		className = className.substring(className.lastIndexOf('.') + 1);
		return className + "[" + describe() + "]";
	}
	
	protected String describe() {
		return "x=" + bounds.getX() + " y=" + bounds.getY() + " width=" + getWidth() + " height=" + getHeight();
	}
	
	final boolean isDragging() {
		return dragging;
	}
	
	/**
	 * Registers only when the style image is loaded and a window exists, so that advanceAnimations
	 * gets called for it.
	 */
	void registerWithWindow() {
		Image image = getStyle().getImage();
		if (image != null && image.isLoaded()) {
			Form window = getWindow();
			if (window != null) {
				window.register(this);
			}
		}
	}
	
	/**
	 * Checked in order: a pending snap wins over a fling, and a fling value outside the scroll
	 * range is not applied, so control falls through to the image step.
	 */
	public boolean advanceAnimations() {
		Image image = getStyle().getImage();		
		boolean animated = false;
		
		if (image != null && image.isLoaded()) {
			animated = ((Updatable) image).advanceAnimations();
		}
		
		if (snapAnimation != null && anchorEnd != -1 && anchorEnd != scrollY) {
			scrollY = snapAnimation.value();
			if (anchorEnd == scrollY) anchorEnd = -1;
			return true;
		}
		
		if (flingAnimation != null && !flingAnimation.isFinished()) {
			int value = flingAnimation.value();
			if (isVerticalScrollable()) 
			{
				if (value >= 0 && value <= getSizeHeight() - getHeight()) 
				{
					scrollY = value;
					return true;
				}					
			} else {
				if (value >= 0 && value <= getSizeWidth() - getWidth())
				{
					scrollX = value;
					return true;
				}
			}
		}
		
		// A scrollable image's snap area is moved to this widget's absolute position and becomes
		// the new dirty rectangle.
		if (animated && image instanceof Scrollable) {
			Rect snapArea = ((Scrollable)image).getSnapArea();
			if (snapArea != null) {
				snapArea.setX(getAbsoluteX());
				snapArea.setY(getAbsoluteY() + snapArea.getY());
			}
			setDirtyBounds(snapArea);
		}
		
		return animated;
	}
	
	final void setTerminal(boolean terminal) {
		this.terminal = terminal;
	}
	
	/**
	 * Scrolls so that scroll_area is visible in the padded viewport. When keep is given, the area
	 * is first moved by the offsets of keep's ancestors up to this widget.
	 */
	protected final void layoutWithin(Rect scroll_area, Widget keep) {
		if (isScrollable() == false) return;
		
		// Target vertical scroll position, starts at the current one
		int target_y = scrollY;
		int height = getHeight() - style.getPadding(0) - style.getPadding(2);
		int width = getWidth() - style.getPadding(1) - style.getPadding(3);
		Rect view_port = new Rect(scrollX, scrollY, width, height);
		
		int abs_x = scroll_area.getX();
		int abs_y = scroll_area.getY();
		// If the walk from keep never reaches this widget, the offsets are discarded and the
		// area's own coordinates are used.
		Widget current = (keep != null) ? keep.parent : null;
		
		if (current != this) {
			while(current != this) {
				if (current == null) {
					abs_x = scroll_area.getX();
					abs_y = scroll_area.getY();
					break;
				}
				
				abs_x += current.bounds.getX();
				abs_y += current.bounds.getY();
				
				current = current.parent;
			}
			if (view_port.containsRect(abs_x, abs_y, scroll_area.getSize().getWidth(), scroll_area.getSize().getHeight())) {
				return;
			}
		} else {
			if (view_port.contains(scroll_area)) {
				return;
			}
		}
		
		if (isHorizontalScrollable()) {
			if (scrollX > abs_x) {
				setScrollX(abs_x);
			}
			int end_x = abs_x + scroll_area.getSize().getWidth();
			if (scrollX + width < end_x) {
				int destination_x = end_x - (scrollX + width);
				setScrollX(scrollX + destination_x);
			} else if (scrollX > abs_x){
				setScrollX(abs_x);
			}
		}
		
		if (isVerticalScrollable()) {
			if (scrollY > abs_y) {
				target_y = abs_y;
			}
			int end_y = abs_y + scroll_area.getSize().getHeight();
			// The area's bottom edge past the viewport sets the target. With scrollY=0, height=100
			// and an area at y=150 of height 30, the end is 180, so target_y becomes 80.
			if (scrollY + height < end_y) {
				int destination_y = end_y - (scrollY + height);
				target_y = scrollY + destination_y;
			} else if (scrollY > abs_y){
				target_y = abs_y;
			}
			// A selected widget snaps with an animation, which advanceAnimations then runs; an
			// unselected one jumps straight to the target.
			if (isSelected()) {
				anchorStart = scrollY;
				anchorEnd = target_y;
				snapAnimation = Animation.create(anchorStart, anchorEnd, getSnapDuration());
				snapAnimation.start();		
			} else {
				setScrollY(target_y);
			}
		}
		
		relayout();
	}

	private boolean hasBorder() {
		if (style.getBorderStyle() != null) {
			return true;
		}
		
		return false;
	}
	
	public void setDetached(boolean detached) {
		this.detached = detached;
	}
	
	final boolean isDetached() {
		return detached;
	}

	public final void disableScrolling(boolean disabled) {
		this.scrollable = !disabled;
	}
	
	/**
	 * The attached flag makes repeat calls do nothing. When selected and scrollable, getWindow
	 * must not be null here.
	 */
	void attach() {
		if (attached) return;
		attached = true;
		if (isSelected() && isScrollable()) {
			getWindow().register(this);
		}
		Toolkit.getInstance().getRenderer().track(this);
		registerWithWindow();
		onReady();
	}
	
	/**
	 * Clears the dirty region so that a detached widget leaves no pending repaint area.
	 */
	void detach() {
		if (attached) {
			attached = false;
			setDirtyBounds(null);
		}
	}
	
	protected void onReady() {
		
	}
	
	protected final boolean isAttached() {
		return attached;
	}
	
	/**
	 * Margin and padding always force a remeasure; a font change does so only when no remeasure is
	 * pending already. The parent is then told that a child's property changed.
	 */
	public final void onPropertyChanged(String type) {
		if ((!expanded && type.equals("font")) || type.equals("margin") || type.equals("padding")) {
			setExpanded(true);
			if (parent != null) {
				parent.onPropertyChangedChild();
			}
		}
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	void onCustomEvent(String key) {
		
	}
	
	/**
	 * The window layout and this widget's relayout both run only when a window exists.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
		Form window = getWindow();
		if (window != null) {
			window.invalidateLayout();
			relayout();
		}
	}
}
