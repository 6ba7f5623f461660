package unnamed;

/**
 * A bitmap font: the glyphs of its charset stand side by side in one image,
 * each at its offset with its width.
 */
final class LoadedFont extends Font {

	private final Image image;
	private final int[] widths;
	private final int[] offsets;
	private final String charset;

	LoadedFont(Image image, int[] widths, int[] offsets, String charset) {
		this.image = image;
		this.widths = widths;
		this.offsets = offsets;
		this.charset = charset;
	}

	/**
	 * A character outside the charset has no width and is not drawn.
	 */
	public int charWidth(char ch) {
		int i = charset.indexOf(ch);
		return i < 0 ? 0 : widths[i];
	}

	public int getHeight() {
		return image.getHeight();
	}

	void drawChar(Canvas g, char c, int x, int y) {
		int i = charset.indexOf(c);
		if (i < 0) {
			return;
		}
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// Narrows the clip to the glyph's cell, so its neighbours in the strip stay hidden.
		g.clipRect(x, y, widths[i], getHeight());
		// Shifts the strip left by the glyph's offset to bring the glyph under x.
		image.paint(g, x - offsets[i], y);
		// Restores the caller's clip.
		g.setClip(cx, cy, cw, ch);
	}
}
