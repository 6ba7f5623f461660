package unnamed;

/**
 * Something stepped on every animation tick.
 */
public interface Updatable {

	/**
	 * Advances one step.
	 *
	 * @return true while something changed and needs painting
	 */
	boolean advanceAnimations();
}
