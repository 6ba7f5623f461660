package unnamed;

import java.util.Vector;

/**
 * Picks among positions of a layout where lines break.
 */
interface LayoutSelector {
	/**
	 * axis follows LayoutItem: 0 is horizontal, 1 is vertical.
	 */
	void addPosition(Position position, int axis);

	void setBreakSelectors(Vector breakSelectors);
}
