package unnamed;

/**
 * An animated image that tells which area of its widget it changes.
 */
public interface Scrollable {

	/**
	 * @return the changed area, its Y relative to the widget top, or null
	 */
	Rect getSnapArea();
}
