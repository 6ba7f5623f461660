package unnamed;

/**
 * An image made from ARGB pixels.
 */
final class PixelImage extends Image {

	PixelImage(int[] argb, int width, int height) {
		// true keeps each pixel's alpha instead of drawing the pixel opaque.
		super(javax.microedition.lcdui.Image.createRGBImage(argb, width, height, true));
	}
}
