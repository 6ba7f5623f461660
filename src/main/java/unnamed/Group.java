package unnamed;

/**
 * A drop-down: shows its selected item beside the control that opens it.
 */
public class Group extends Container {

	protected String getStyleKey() {
		return "Group";
	}

	public void paintContent(Canvas g) {
		// The renderer paints the whole group, so Container's loop never paints the children.
		Toolkit.getInstance().getRenderer().drawGroup(g, this);
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureGroup(this);
	}
}
