package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A theme resource: sections of "key = value" lines, each opened by
 * "[name]". A style table holds "StyleKey.attribute" lines; a text table for
 * a language is the section "name.lang".
 */
public final class Theme {

	/** Style attributes, in the order they are applied */
	private static final String[] ATTRIBUTES = { "foreground", "background", "selectedForeground",
			"selectedBackground", "pressedBackground", "normal", "mirrored", "fill", "alpha", "padding", "font",
			"border", "border.alt" };

	private final Hashtable sections = new Hashtable();

	public static Theme load(String path) throws IOException {
		InputStream in = Theme.class.getResourceAsStream(path);
		if (in == null) {
			throw new IOException("No existe " + path);
		}
		Theme theme = new Theme();
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		Hashtable section = null;
		StringBuffer line = new StringBuffer();
		int c;
		// A do/while loop, so a last line without a trailing newline is still handled when read
		// returns -1.
		do {
			c = reader.read();
			if (c != '\n' && c != -1) {
				line.append((char) c);
				continue;
			}
			// trim also drops the '\r' of CRLF line ends.
			String text = line.toString().trim();
			line.setLength(0);
			int eq = text.indexOf('=');
			// A header starts a new table, and a repeated name replaces the earlier one. Lines
			// before the first header are dropped.
			if (text.startsWith("[") && text.endsWith("]")) {
				section = new Hashtable();
				theme.sections.put(text.substring(1, text.length() - 1), section);
			} else if (section != null && eq > 0 && !text.startsWith("#")) {
				// eq > 0 skips lines without '=' or with an empty key. "#" lines are skipped even
				// when they hold '='.
				section.put(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
			}
		} while (c != -1);
		reader.close();
		return theme;
	}

	/**
	 * Builds the style table: the "default" style, and each other key as the
	 * default with its own attributes over it.
	 */
	public Hashtable getStyle(String name) {
		Hashtable raw = section(name);
		Hashtable styles = new Hashtable();
		Style base = new Style();
		apply(base, raw, "default");
		styles.put("default", base);
		for (Enumeration e = raw.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// Every key of a style section needs a '.'. The "default" id is already present, so it
			// is not built twice.
			String id = key.substring(0, key.indexOf('.'));
			if (!styles.containsKey(id)) {
				// Copied, so each style starts from the default without changing it.
				Style style = base.copy();
				apply(style, raw, id);
				styles.put(id, style);
			}
		}
		return styles;
	}

	/**
	 * Returns the texts of the table name in the language lang.
	 */
	public Hashtable getTexts(String name, String lang) {
		return section(name + "." + lang);
	}

	private Hashtable section(String name) {
		Hashtable section = (Hashtable) sections.get(name);
		// A missing section yields a fresh empty table, never null. It is not stored, so entries
		// put into it are lost.
		return section == null ? new Hashtable() : section;
	}

	private static void apply(Style s, Hashtable raw, String id) {
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			String value = (String) raw.get(id + "." + ATTRIBUTES[i]);
			if (value == null) {
				continue;
			}
			// Attributes 0-7 are hex colors and 8-10 (alpha, padding, font) are decimal. 11-12 are
			// borders, read by border(). "foreground = ff0000" gives 0xff0000.
			int[] n = i < 11 ? numbers(value, i < 8 ? 16 : 10) : null;
			switch (i) {
			case 0: s.foreground = n[0]; break;
			case 1: s.background = n[0]; break;
			case 2: s.selectedForeground = n[0]; break;
			case 3: s.selectedBackground = n[0]; break;
			case 4: s.pressedBackground = n[0]; break;
			case 5: s.normalColor = n[0]; break;
			case 6: s.mirroredColor = n[0]; break;
			case 7: s.fillColor = n[0]; break;
			case 8: s.alpha = n[0]; break;
			case 9: s.padding = n; break;
			case 10: s.font = Font.create(n[0], n[1], 0); break;
			// border.alt comes after border in ATTRIBUTES, so it attaches to the border just read
			// or to one copied from the default.
			case 11: s.border = border(value); break;
			default: s.border.setAltStyle(border(value)); break;
			}
		}
	}

	/**
	 * "none", "rect w h color" or "panel color color", numbers in hex.
	 */
	private static BorderStyle border(String value) {
		// "rect 4 4 ff0000" gives ofRect(4, 4, 0xff0000).
		if (value.startsWith("rect ")) {
			int[] n = numbers(value.substring(5), 16);
			return BorderStyle.ofRect(n[0], n[1], n[2]);
		}
		if (value.startsWith("panel ")) {
			int[] n = numbers(value.substring(6), 16);
			return BorderStyle.ofPanel(n[0], n[1]);
		}
		// "none" and any other text give no border.
		return null;
	}

	/**
	 * Reads the space separated numbers of a value; "-1" stays -1 in any radix.
	 */
	private static int[] numbers(String value, int radix) {
		int count = 0;
		// At most four numbers are read: extra ones are ignored and missing ones stay 0.
		int[] n = new int[4];
		int start = 0;
		while (start < value.length() && count < n.length) {
			int end = value.indexOf(' ', start);
			if (end < 0) {
				end = value.length();
			}
			// Skips the empty piece between doubled spaces.
			if (end > start) {
				// A token that is not a number throws NumberFormatException out of getStyle.
				n[count++] = Integer.parseInt(value.substring(start, end), radix);
			}
			start = end + 1;
		}
		return n;
	}
}
