package unnamed;

/**
 * A one line text field. Fire on a focused, editable field opens the
 * phone's text entry through its ButtonAction.
 */
public class TextField extends Table {

	private boolean editable = true;
	private boolean selectable = true;
	String[] suggestions;
	/**
	 * Its label is what onButtonPressed hands to editText.
	 */
	private final ButtonAction editAction = new ButtonAction(this, "OK");

	public TextField() {
		setFocusable(true);
	}

	/**
	 * @param columns the width in characters
	 */
	public TextField(int columns) {
		this();
		this.columns = columns;
	}

	protected String getStyleKey() {
		return "TextField";
	}

	/**
	 * The caret stands after the text while the field has the focus.
	 */
	public int getCaretPos() {
		// The caret index is the text length while mirrored, and 0 otherwise.
		return isMirrored() ? getText().length() : 0;
	}

	/**
	 * A masked field being typed into shows its last character.
	 */
	public boolean isPassword() {
		return isMirrored();
	}

	public String getClearText() {
		return getText();
	}

	public String[] getSuggestions() {
		return suggestions;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public void setSelected(boolean selected) {
		// An unselectable field never becomes selected, whatever the caller passes.
		super.setSelected(selected && selectable);
	}

	/**
	 * Sets the gap between rows.
	 */
	public void setSpacing(int spacing) {
		rowGap = spacing;
		setExpanded(true);
	}

	void onButtonPressed() {
		AppContext.getInstance().editText(this, editAction.getLabel());
	}

	public void onKeyUp(int code) {
		// Acts on key release, and only on the key AppContext maps to FIRE. A non-editable field
		// ignores it.
		if (editable && AppContext.getInstance().getKeyAction(code) == javax.microedition.lcdui.Canvas.FIRE) {
			editAction.actionPerformed(new Message(this));
		}
	}

	public void paintContent(Canvas g) {
		WidgetRenderer renderer = Toolkit.getInstance().getRenderer();
		renderer.drawTextField(g, this);
		// The caret is drawn only while mirrored, the same condition getCaretPos uses.
		if (isMirrored()) {
			renderer.drawCaret(g, this);
		}
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureTextField(this);
	}
}
