package unnamed;

/**
 * A command of a form, shown on the phone's soft keys.
 */
public class Command implements CommandListener {

	private final String label;

	public Command(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Hands the message to the listener of the form on screen.
	 */
	public void actionPerformed(Message message) {
		// Goes to the form on screen at that moment, whichever form the command was added to.
		Form form = AppContext.getInstance().getCurrent();
		if (form != null) {
			form.fireCommand(message);
		}
	}
}
