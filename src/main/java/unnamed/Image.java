package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * An image of the toolkit over a MIDP image.
 */
public class Image {

	private final javax.microedition.lcdui.Image image;

	Image(javax.microedition.lcdui.Image image) {
		this.image = image;
	}

	/**
	 * Creates a mutable image filled with the given color.
	 */
	public static Image create(int width, int height, int argb) {
		Image img = new Image(javax.microedition.lcdui.Image.createImage(width, height));
		Canvas c = img.getGraphics();
		c.setColor(argb);
		c.fillRect(0, 0, width, height);
		return img;
	}

	/**
	 * Loads an image resource such as "/image/logo.png".
	 */
	public static Image load(String path) throws IOException {
		return new Image(javax.microedition.lcdui.Image.createImage(path));
	}

	public Canvas getGraphics() {
		return new Canvas(image.getGraphics());
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * Returns the ARGB pixels, row by row.
	 */
	public int[] getPixels() {
		int w = getWidth();
		// The scan length equals the width, so rows lie packed: pixel (x, y) is at y * width + x.
		int[] argb = new int[w * getHeight()];
		image.getRGB(argb, 0, w, 0, 0, w, getHeight());
		return argb;
	}

	/**
	 * Returns a copy scaled to the given size (nearest pixel).
	 */
	public Image scaled(int width, int height) {
		int[] src = getPixels();
		int[] dst = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Nearest source pixel: the row is y * srcHeight / height, truncated before it is
				// scaled by srcWidth, and the column is x * srcWidth / width. Halving a 100-wide
				// image, x = 10 reads source column 20.
				dst[y * width + x] = src[y * getHeight() / height * getWidth() + x * getWidth() / width];
			}
		}
		return new PixelImage(dst, width, height);
	}

	/**
	 * Returns a copy turned clockwise by 90, 180 or 270 degrees.
	 */
	public Image rotate(int degrees) {
		int w = getWidth();
		int h = getHeight();
		int[] src = getPixels();
		// Normalises to 0-3 quarter turns, negative angles too: -90 gives 3 and 450 gives 1. A
		// remainder below 90 is dropped.
		int turns = (degrees / 90 % 4 + 4) % 4;
		boolean swap = turns % 2 == 1;
		// Odd turns swap width and height; the pixel count stays the same.
		int nw = swap ? h : w;
		int nh = swap ? w : h;
		int[] dst = new int[src.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int nx = x, ny = y;
				if (turns == 1) {
					// A quarter turn clockwise sends (x, y) to (h - 1 - y, x), so top-left lands
					// top-right.
					nx = h - 1 - y;
					ny = x;
				} else if (turns == 2) {
					nx = w - 1 - x;
					ny = h - 1 - y;
				} else if (turns == 3) {
					nx = y;
					ny = w - 1 - x;
				}
				dst[ny * nw + nx] = src[y * w + x];
			}
		}
		return new PixelImage(dst, nw, nh);
	}

	public void paint(Canvas canvas, int x, int y) {
		// Anchored top-left, so x and y are the image's corner.
		canvas.g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * True only for an animated image, which can be stepped as an Updatable.
	 */
	public boolean isLoaded() {
		return this instanceof Updatable;
	}
}
