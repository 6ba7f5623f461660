package unnamed;

/**
 * Places the children of a container.
 */
interface Layout {

	/**
	 * @return the size the children need
	 */
	Dimension measure(Container container);

	/**
	 * Places the children in the area given in the container's coordinates.
	 */
	void layout(Container container, int x, int y, int width, int height);
}
