package unnamed;

import java.util.Hashtable;

/**
 * The style registry and the renderer of the toolkit.
 */
public final class Toolkit {

	private static Toolkit instance;

	private Hashtable styles = new Hashtable();

	private WidgetRenderer renderer;

	public static synchronized Toolkit getInstance() {
		if (instance == null) {
			instance = new Toolkit();
		}
		return instance;
	}

	/**
	 * Sets the style table of a theme, style key to Style.
	 */
	public void setStyle(Hashtable styles) {
		// The table is kept as given, not copied.
		this.styles = styles;
	}

	/**
	 * Returns a copy of the style for the key; a missing key gets the
	 * "default" style, and a theme without one gets built-in defaults.
	 */
	public Style findStyle(String key) {
		Style style = key == null ? null : (Style) styles.get(key);
		if (style == null) {
			style = (Style) styles.get("default");
		}
		// Returns a copy, so a widget changing its style leaves the table untouched. With no
		// "default", each call builds a new Style.
		return style == null ? new Style() : style.copy();
	}

	public synchronized WidgetRenderer getRenderer() {
		if (renderer == null) {
			// Made on first use and kept for all later calls.
			renderer = (WidgetRenderer) Factory.create();
		}
		return renderer;
	}
}
