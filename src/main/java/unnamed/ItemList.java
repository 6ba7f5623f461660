package unnamed;

/**
 * The items of a container.
 */
public interface ItemList {
	/**
	 * getItem and getSelectedIndex refer to positions among these getCount() items.
	 */
	int getCount();

	Object getItem(int index);

	int getSelectedIndex();
}
