package unnamed;

/**
 * Makes the widget that shows an item of a container.
 */
public interface ItemFactory {
	/**
	 * Gets the item with its index and whether it is the selected one.
	 */
	Widget createWidget(Object item, int index, boolean selected);
}
