/*
 * Labelled command whose action ignores the message and calls its TextField's onButtonPressed.
 */
package unnamed;

final class ButtonAction extends Command {
    private final TextField owner;

    ButtonAction(TextField owner, String label) {
        super(label);
        this.owner = owner;
    }

    public final void actionPerformed(Message message) {
        owner.onButtonPressed();
    }
}
