package unnamed;

/**
 * A modal message with one or two choices on the soft keys.
 */
public final class Dialog implements CommandListener {

	private Command ok;
	private volatile int choice;

	/**
	 * Shows the message until a choice is made, then the form shown before.
	 * Events go on being handled while it waits.
	 *
	 * @param type 2 a question, 4 a notice; both show the same way
	 * @param icon shown over the text, or null
	 * @param cancelText the second choice, or null for one choice only
	 * @return true when the first choice (okText) is chosen
	 */
	public static boolean show(String title, String text, int type, Image icon, String okText, String cancelText) {
		AppContext display = AppContext.getInstance();
		Form previous = display.getCurrent();
		Dialog dialog = new Dialog();
		Form form = new Form(title);
		if (icon != null) {
			form.append(new Label(icon));
		}
		Table message = new Table();
		message.setText(text);
		form.append(message);
		dialog.ok = new Command(okText);
		form.addCommand(dialog.ok);
		if (cancelText != null) {
			form.addCommand(new Command(cancelText));
		}
		form.setCommandListener(dialog);
		form.show();
		// The loop handles events itself, so a call from a listener on the event thread still
		// receives the choice.
		while (dialog.choice == 0) {
			display.dispatchNext();
		}
		if (previous != null) {
			// When no form was on screen before, the dialog's form stays shown.
			previous.show();
		}
		return dialog.choice == 1;
	}

	public void actionPerformed(Message message) {
		// Any command other than ok counts as the second choice.
		choice = message.getPayload() == ok ? 1 : 2;
	}
}
