/*
 * A button that a press always marks selected before the Button press runs; the renderer draws and
 * measures it.
 */
package unnamed;

/**
 * A round choice that a press checks.
 */
public class RadioButton extends Button {

	public RadioButton(String text) {
		super(text);
	}

	protected String getStyleKey() {
		return "RadioButton";
	}

	public boolean isChecked() {
		return isSelected();
	}

	/**
	 * A press never unchecks.
	 */
	void press() {
		setSelected(true);
		super.press();
	}

	public void paintContent(Canvas g) {
		Toolkit.getInstance().getRenderer().drawRadio(g, this);
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureRadio(this);
	}
}
