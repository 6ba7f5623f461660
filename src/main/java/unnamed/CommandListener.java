package unnamed;

/**
 * Receives the messages of buttons and commands.
 */
public interface CommandListener {
	/**
	 * Messages dispatched through AppContext arrive on the toolkit's event thread.
	 */
	void actionPerformed(Message message);
}
