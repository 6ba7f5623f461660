package unnamed;

/**
 * Lays out a container as a grid: a horizontal group that places each
 * widget across, and a vertical group that places it down. Each widget
 * stands once in each.
 */
public final class GroupLayout implements Layout {

	private LayoutGroup horizontal;
	private LayoutGroup vertical;
	private boolean fillX;
	private boolean fillY;

	/**
	 * @param container the container whose children it places
	 */
	public GroupLayout(Container container) {
		// Registers itself, so the container asks this layout to measure and place its children.
		container.setLayout(this);
	}

	/**
	 * @return a new row: groups added to it follow one another
	 */
	public LayoutGroup newRow() {
		return new LayoutGroup(this);
	}

	/**
	 * @param alignment 1 leading, 2 trailing, 4 centre (3 as leading)
	 * @param resizable true if the group may grow past its natural size
	 * @return a group whose widgets share one span of the axis
	 */
	public AlignedContainer span(int alignment, boolean resizable) {
		return new AlignedContainer(this, alignment, resizable);
	}

	public void setHorizontal(LayoutGroup group) {
		horizontal = group;
	}

	public void setVertical(LayoutGroup group) {
		vertical = group;
	}

	/**
	 * Widgets take the whole width of their cell.
	 */
	public void setFillX(boolean fill) {
		fillX = fill;
	}

	/**
	 * Widgets take the whole height of their cell.
	 */
	public void setFillY(boolean fill) {
		fillY = fill;
	}

	/**
	 * Axis 0 is horizontal and answers fillX; any other axis answers fillY.
	 */
	boolean fills(int axis) {
		return axis == 0 ? fillX : fillY;
	}

	public Dimension measure(Container container) {
		// An axis with no group set measures as 0.
		return new Dimension(horizontal == null ? 0 : horizontal.getMinSize(0),
				vertical == null ? 0 : vertical.getMinSize(1));
	}

	public void layout(Container container, int x, int y, int width, int height) {
		if (horizontal != null) {
			// Each group lays out one axis only: horizontal gets x and width, vertical gets y and
			// height.
			horizontal.setSpan(0, x, width);
		}
		if (vertical != null) {
			vertical.setSpan(1, y, height);
		}
	}
}
