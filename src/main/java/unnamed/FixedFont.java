package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The MIDP system font.
 */
final class FixedFont extends Font {

	/** The default system font */
	static final FixedFont instance = new FixedFont(javax.microedition.lcdui.Font.SIZE_MEDIUM,
			javax.microedition.lcdui.Font.STYLE_PLAIN, 0);

	private final javax.microedition.lcdui.Font font;

	/** Pixels the glyphs are moved down from the top of the line */
	private final int baseline;

	/**
	 * @param size MIDP font size
	 * @param hint MIDP font style
	 * @param baseline pixels to move the glyphs down
	 */
	FixedFont(int size, int hint, int baseline) {
		// getFont takes face, style and size in that order, so hint and size are swapped here.
		font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_SYSTEM, hint, size);
		this.baseline = baseline;
	}

	public int charWidth(char ch) {
		return font.charWidth(ch);
	}

	public int getHeight() {
		// The baseline shift is added so the line's height covers the lowered glyphs.
		return font.getHeight() + baseline;
	}

	void drawChar(Canvas g, char c, int x, int y) {
		// The font is set for every character because other painting may change it.
		g.g.setFont(font);
		g.g.drawChar(c, x, y + baseline, Graphics.TOP | Graphics.LEFT);
	}
}
