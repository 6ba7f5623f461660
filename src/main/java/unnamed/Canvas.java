package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The toolkit's drawing surface over a MIDP Graphics. Strings are drawn in
 * the current toolkit Font, set by the renderer before a widget's content.
 */
public final class Canvas {

	final Graphics g;

	/** Font used by drawString */
	Font font = Font.getDefault();

	public Canvas(Graphics g) {
		this.g = g;
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public int getClipX() {
		return g.getClipX();
	}

	public int getClipY() {
		return g.getClipY();
	}

	public int getClipWidth() {
		return g.getClipWidth();
	}

	public int getClipHeight() {
		return g.getClipHeight();
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public int getColor() {
		return g.getColor();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width, height);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	/**
	 * Fills with the given color; -1 means no fill. The current color is kept.
	 */
	public void fillRect(int x, int y, int width, int height, int color) {
		if (color == -1) {
			return;
		}
		// The caller's color is restored afterwards.
		int old = g.getColor();
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setColor(old);
	}

	/**
	 * Fills a whole area, whatever the clip, used for off-screen images.
	 */
	public void fillArea(int x, int y, int width, int height) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		// setClip replaces the clip instead of intersecting it, so the whole area fills; the old
		// clip is put back after.
		g.setClip(x, y, width, height);
		g.fillRect(x, y, width, height);
		g.setClip(cx, cy, cw, ch);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * Draws a disc filled with the first color and outlined with the second.
	 */
	public void drawArc(int fill, int outline, int x, int y, int width, int height) {
		int old = g.getColor();
		g.setColor(fill);
		g.fillArc(x, y, width, height, 0, 360);
		g.setColor(outline);
		g.drawArc(x, y, width, height, 0, 360);
		g.setColor(old);
	}

	/**
	 * Draws a 3D border: top and left edges in light, bottom and right in
	 * dark; sunken swaps the two.
	 */
	public void drawBorder(int light, int dark, int x, int y, int width, int height, boolean sunken) {
		int old = g.getColor();
		g.setColor(sunken ? dark : light);
		// Edges are drawn at width - 1 and height - 1 to stay inside the area: width 10 at x 0
		// puts the right edge at x 9.
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(sunken ? light : dark);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		g.setColor(old);
	}

	public void fillPolygon(int x0, int y0, int x1, int y1, int x2, int y2) {
		// Only triangles are supported.
		g.fillTriangle(x0, y0, x1, y1, x2, y2);
	}

	public void drawString(String s, int x, int y) {
		font.drawChars(this, s.toCharArray(), 0, s.length(), x, y);
	}

	public void drawImage(Image img, int x, int y) {
		img.paint(this, x, y);
	}

	/**
	 * Fills with the current color: alpha -1 is opaque, 0 paints nothing,
	 * any other value is the opacity from 1 to 255.
	 */
	public void fillAlphaRect(int x, int y, int width, int height, int alpha) {
		if (alpha == -1) {
			g.fillRect(x, y, width, height);
		} else if (alpha != 0 && width > 0 && height > 0) {
			// Allocates width * height ints on each call; 100 by 20 is 2000.
			int[] argb = new int[width * height];
			// Alpha goes in the top byte over the current color: alpha 128 on 0x336699 gives
			// 0x80336699.
			int pixel = (alpha & 0xFF) << 24 | g.getColor() & 0xFFFFFF;
			for (int i = 0; i < argb.length; i++) {
				argb[i] = pixel;
			}
			drawImage(new PixelImage(argb, width, height), x, y);
		}
	}

	public void fillRectAlpha(int x, int y, int width, int height, byte alpha) {
		// The mask maps a negative byte to 128..255, so byte -1 is drawn as opacity 255 through
		// the image path, never as -1.
		fillAlphaRect(x, y, width, height, alpha & 0xFF);
	}

	/**
	 * Lightens the current color by the given percentage towards white.
	 */
	public void setLightShade(int percent) {
		g.setColor(shade(g.getColor(), 255, percent));
	}

	/**
	 * Darkens the current color by the given percentage towards black.
	 */
	public void setDarkShade(int percent) {
		g.setColor(shade(g.getColor(), 0, percent));
	}

	private static int shade(int rgb, int target, int percent) {
		int result = 0;
		for (int shift = 16; shift >= 0; shift -= 8) {
			// Any alpha byte in rgb is dropped; the result has only the three color channels.
			int c = rgb >> shift & 0xFF;
			// Each channel moves percent of the way to target, truncated: 100 lightened by 20
			// becomes 100 + 155 * 20 / 100 = 131.
			c += (target - c) * percent / 100;
			result |= c << shift;
		}
		return result;
	}
}
