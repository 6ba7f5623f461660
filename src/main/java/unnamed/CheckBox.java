/*
 * A button that keeps its own checked flag and copies it into the widget's selected state; the
 * renderer draws and measures it as a check box.
 */
package unnamed;

/**
 * A box that each press checks or unchecks; setSelected(true) checks it.
 */
public class CheckBox extends Button {

	private boolean checked;

	public CheckBox(String text) {
		super(text);
	}

	protected String getStyleKey() {
		return "CheckBox";
	}

	public boolean isChecked() {
		return checked;
	}

	public void setSelected(boolean selected) {
		checked = selected;
		super.setSelected(selected);
	}

	/**
	 * The flag flips before the listener is told, so the listener reads the new state.
	 */
	void press() {
		setSelected(!checked);
		super.press();
	}

	public void paintContent(Canvas g) {
		Toolkit.getInstance().getRenderer().drawCheckBox(g, this);
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureCheckBox(this);
	}
}
