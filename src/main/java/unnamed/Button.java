package unnamed;

/**
 * A focusable label that tells its listener when it is pressed.
 */
public class Button extends Label {

	private CommandListener listener;
	private boolean pressed;

	public Button(String text) {
		super(text);
		setFocusable(true);
	}

	protected String getStyleKey() {
		return "Button";
	}

	public void setListener(CommandListener listener) {
		this.listener = listener;
	}

	/**
	 * @return 0 focused, 1 pressed, 2 normal
	 */
	public int getState() {
		if (pressed) {
			return 1;
		}
		// The mirrored flag marks focus; Form.setFocus sets and clears it.
		return isMirrored() ? 0 : 2;
	}

	/**
	 * The buttons of this program show the same icon in every state.
	 */
	public Image getHoverIcon() {
		return null;
	}

	public Image getPressedIcon() {
		return null;
	}

	public void onKeyDown(int code) {
		if (AppContext.getInstance().getKeyAction(code) == javax.microedition.lcdui.Canvas.FIRE) {
			// Only FIRE arms the press; the key release then completes it.
			pressed = true;
		}
	}

	public void onKeyUp(int code) {
		release();
	}

	public void onPointerPressed(int x, int y) {
		super.onPointerPressed(x, y);
		pressed = true;
	}

	public void onPointerReleased(int x, int y) {
		super.onPointerReleased(x, y);
		// A pointer released outside the button cancels the press.
		pressed = pressed && contains(x, y);
		release();
	}

	private void release() {
		if (pressed) {
			// Pressed is cleared before press(), so each press reaches the listener once.
			pressed = false;
			press();
		}
	}

	/**
	 * A full press: the listener gets a Message with this button.
	 */
	void press() {
		if (listener != null) {
			listener.actionPerformed(new Message(this));
		}
	}

	public void paintContent(Canvas g) {
		Toolkit.getInstance().getRenderer().drawButton(g, this);
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureButton(this);
	}
}
