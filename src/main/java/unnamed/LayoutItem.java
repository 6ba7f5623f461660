package unnamed;

/**
 * Something a GroupLayout places on an axis (0 horizontal, 1 vertical).
 */
abstract class LayoutItem {

	/** Size meaning "as large as offered" */
	static final int UNBOUNDED = Short.MAX_VALUE;

	/**
	 * @return the least size on the axis
	 */
	abstract int getLowerBound(int axis);

	/**
	 * @return the largest size it takes on the axis
	 */
	abstract int getUpperBound(int axis);

	/**
	 * Places it on the axis from start over size pixels.
	 */
	abstract void setSpan(int axis, int start, int size);
}
