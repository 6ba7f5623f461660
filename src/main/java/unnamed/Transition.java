package unnamed;

/**
 * An animated change from one widget to another.
 */
interface Transition {
	void init(Widget from, Widget to);

	void start();

	/**
	 * @return false once the transition has finished
	 */
	boolean step();

	void cleanup();

	void paint(Canvas canvas);
}
