/*
 * Draws a busy indicator of eight blocks across the widget, one lit. advanceAnimations moves the
 * lit block every 120 ms and paintContent draws the current frame.
 */
package unnamed;

/**
 * A wait indicator: a row of blocks, one lit, the light moving on.
 */
public final class ProgressForm extends Widget {

	private static final int BLOCKS = 8;
	private static final long STEP = 120;

	private int frame;
	private long lastStep;

	public ProgressForm() {
		// Asks for a height of one font line (axis 1).
		getStyle().setSize(1, getStyle().getFont().getHeight());
	}

	protected String getStyleKey() {
		return "ProgressForm";
	}

	public boolean advanceAnimations() {
		boolean changed = super.advanceAnimations();
		long now = System.currentTimeMillis();
		if (now - lastStep >= STEP) {
			lastStep = now;
			frame = (frame + 1) % BLOCKS;
			changed = true;
		}
		return changed;
	}

	public void paintContent(Canvas g) {
		Style style = getStyle();
		int w = getWidth() / BLOCKS;
		for (int i = 0; i < BLOCKS; i++) {
			g.setColor(i == frame ? style.getSelectedBackground() : style.getBackground());
			// Each block is w pixels with a one-pixel gap each side: a width of 80 gives w 10 and
			// fills of 8.
			g.fillRect(getX() + i * w + 1, getY(), w - 2, getHeight());
		}
	}
}
