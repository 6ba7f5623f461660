/*
 * A mutable pair of width and height. The no-argument constructor leaves both at zero, and
 * toString writes width, x, height, so 40 by 12 prints as 40x12.
 */
package unnamed;

/**
 * A width and a height.
 */
public final class Dimension {
	private int width;
	private int height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String toString() {
		return width + "x" + height;
	}
}
