package unnamed;

/**
* Measures and renders the widgets of the GUI toolkit. Text alignment, layout
* and line alignment of {@link Label} based widgets are taken into account
* when placing images and text.
*/
public final class WidgetRenderer extends Renderer {

	private Image[] sizes = null;
	private Image fallbackSize = null;
	private Image[] sizeCache = null;
	private long delay = 50; // delay for scrolling text
	private boolean visitable = true; // enables dispatching in acceptVisitor

	/**
	 * Lets {@link Label} based widgets accept this renderer as visitor.
	 * 
	 * @param widget
	 *            the widget to visit
	 */
	public final void acceptVisitor(Widget widget) {
		if (visitable) {
			// only serve label render methods for child classes
			if (widget instanceof Label)
				((Label) widget).accept(this);
		}
	}

	/**
	 * Renders the background and the contents of a {@link Button}, using the
	 * icon that matches the button's state.
	 * 
	 * @param g
	 *            the canvas to use
	 * @param btn
	 *            the {@link Button} to render
	 */
	public final void drawButton(Canvas g, Button btn) {
		Image icon = pickIcon(btn);
		// draw background and contents
		drawLabelContent(g, btn, icon, null, 0);
	}

	/**
	 * Renders the background, the contents and the box of a {@link CheckBox}.
	 * 
	 * @param g
	 *            the canvas to use
	 * @param chk
	 *            the {@link CheckBox} to render
	 */
	public final void drawCheckBox(Canvas g, CheckBox chk) {
		Style style = chk.getStyle();
		int checkBoxSize = chk.getHeight();

		drawLabelContent(g, chk, pickIcon(chk), null, checkBoxSize);

		// colors depend on the selection state
		int colorC;
		if (chk.isMirrored()) {
			g.setColor(style.getSelectedBackground());
			colorC = style.getSelectedForeground();
		} else {
			g.setColor(style.getBackground());
			colorC = style.getForeground();
		}

		// draw the checkbox background
		int w = checkBoxSize;
		int x = chk.getX() + style.getPadding(1);
		// Vertically centers the box inside the padded content area. Because checkBoxSize is the
		// full height, the box starts above the content top by half the vertical padding.
		int y = chk.getY()
				+ style.getPadding(0)
				+ (chk.getHeight() - style.getPadding(0) - style.getPadding(2)) / 2
				- (checkBoxSize / 2);
		g.translate(x, y);

		final float baseSize = 16.0f;

		int left = scaleRounded(1.04f, baseSize, w);
		int top = scaleRounded(4.0f, baseSize, checkBoxSize);
		int right = scaleRounded(10.9515f, baseSize, w);
		int bottom = scaleRounded(10.0f, baseSize, checkBoxSize);
		// All box coordinates are fractions of a 16-unit design scaled to the widget height. The
		// border is inset one pixel from the filled rect.
		g.drawBorder(colorC, shadeColor(colorC), left + 1, top + 1, right - 2, bottom - 1, false);
		g.fillRoundRect(left, top, right, bottom, 5, 5);

		if (chk.isChecked()) {
			// draw a shadow first, then the check mark itself
			int colorS = g.getColor();
			g.setColor(0x111111);
			g.translate(0, 1);
			drawCheckMark(g, w, checkBoxSize);
			g.setColor(colorS);
			g.translate(0, -1);
			drawCheckMark(g, w, checkBoxSize);
		}

		g.translate(-x, -y);
	}

	/**
	 * Two triangles share the inner corner (x1, y1) to (x2, y2). The first forms the short stroke
	 * and the second the long stroke of the check.
	 */
	private static void drawCheckMark(Canvas g, int w, int checkBoxSize) {
		final float baseSize = 16.0f;

		int x0 = scaleRounded(2.0450494f, baseSize, w);
		int y0 = scaleRounded(9.422772f, baseSize, checkBoxSize);
		int x1 = scaleRounded(5.8675723f, baseSize, w);
		int y1 = scaleRounded(13.921746f, baseSize, checkBoxSize);
		int x2 = scaleRounded(5.8675723f, baseSize, w);
		int y2 = scaleRounded(11.0f, baseSize, checkBoxSize);
		g.fillPolygon(x0, y0, x1, y1, x2, y2);

		x0 = scaleRounded(14.38995f, baseSize, w);
		y0 = scaleRounded(0.887668f, baseSize, checkBoxSize);
		g.fillPolygon(x0, y0, x1, y1, x2, y2);
	}

    /**
     * Scales a coordinate given on a 16-unit grid to newSize and rounds half up, with exactly .5
     * rounding down. Example: 10.9515 / 16 * 20 = 13.69, which gives 14, while 4.0 / 16 * 18 = 4.5
     * gives 4.
     */
    private static int scaleRounded(float value, float baseSize, int newSize) {
        float res = value / baseSize * newSize;
        int resAsInt = (int) res;

        float diff = res - (float) resAsInt;
        // The fraction is compared strictly, so a result ending in exactly .5 is truncated.
        // Negative inputs truncate toward zero before this check.
        if (diff > 0.5f) {
            return resAsInt + 1;
        }

        return resAsInt;
    }

	public final void drawLabel(Canvas g, Label lbl) {
		drawLabelContent(g, lbl, lbl.getIcon(), null, 0);
	}

	public final void drawRadio(Canvas g, RadioButton rdb) {
		Style style = rdb.getStyle();
		int checkBoxSize = rdb.getHeight();

		// The content is shifted right by the circle diameter plus spacing so the text does not
		// overlap the circle.
		drawLabelContent(g, rdb, pickIcon(rdb), null, checkBoxSize + rdb.getSpacing());

		// colors depend on the selection state
		if (rdb.isMirrored()) {
			g.setColor(style.getSelectedBackground());
		} else {
			g.setColor(style.getBackground());
		}
		// draw the radio circle
		int csize = checkBoxSize - (style.getPadding(0) + style.getPadding(2));
		int sx = rdb.getX() + style.getPadding(1);
		int sy = rdb.getY() + style.getPadding(0);
		g.fillArc(sx, sy, csize, csize, 0, 360);
		if (rdb.isChecked()) {
			int colorS = g.getColor();
			int colorC = shadeColor(colorS);
			// The checked dot is inset 3 pixels and 5 pixels smaller, so it stays inside the outer
			// circle.
			g.drawArc(colorS, colorC, sx + 3, sy + 3, csize - 5, csize - 5);
		}
	}

    public final void drawGroup(Canvas g, Group choiceGroup) {
        Style style = choiceGroup.getStyle();

        int styleInfoLeftPadding = style.getPadding(1);
        int styleInfoRightPadding = style.getPadding(3);

        drawBackground(g, choiceGroup);

		ItemList items = choiceGroup.getItems();
		int selection = items.getSelectedIndex();
		// Read before the count check below, so an empty list still calls getItem with whatever
		// getSelectedIndex returns.
		Object selected = items.getItem(selection);
		ItemFactory iFactory = choiceGroup.getItemFactory();

		int triangleDrawerSize = style.getFont().getHeight();

		// draw currently selected item
		if (items.getCount() > 0) {
			Widget content;
			// Factory widgets are positioned by hand in the padded area, leaving room on the right
			// for the popup control.
			content = iFactory.createWidget(selected, items.getSelectedIndex(), choiceGroup.isMirrored());
			content.setX(choiceGroup.getX() + styleInfoLeftPadding);
			content.setY(choiceGroup.getY() + style.getPadding(0));
			content
					.setWidth(choiceGroup.getWidth() - triangleDrawerSize - styleInfoRightPadding * 2 - styleInfoLeftPadding);
			content.setHeight(choiceGroup.getHeight() - style.getPadding(0) - style.getPadding(2));
			content.paintContent(g);
		}

        // draw popup control at triangleDrawerSize border + spacing below
        int colorV;
		g.setColor(style.getForeground());
		int y = choiceGroup.getY();
		int h = choiceGroup.getHeight();
		// The control box is one font height plus 2 pixels wide, matching the width
		// measureContainer reserves for a Group.
		int x = triangleDrawerSize + 2;
		int xx = choiceGroup.getX() + choiceGroup.getWidth() - triangleDrawerSize - styleInfoRightPadding - 2;
		int colorS = g.getColor();
		colorV = shadeColor(colorS);
		g.drawBorder(g.getColor(), colorV, xx, y, x, h, false);
		g.setColor(colorS);
		// Only the box width and height are reduced by one below, so the triangle is scaled to the
		// inner area.
		g.drawRect(xx, y, x, h - 1); // compensate for rendering differences
        x -= 1;
        h -= 1;
		// The triangle is drawn once offset by (1, 1) in a dark color as a shadow. It is then
		// drawn again at the box origin in the background color, and the final translate(-xx, -y)
		// undoes both.
		g.translate(xx + 1, y + 1);
		g.setColor(0x111111);

        final float baseSize = 16.0f;

        int t1x = scaleRounded(2.5652082f, baseSize, x);
        int t1y = scaleRounded(4.4753666f, baseSize, h);
        int t2x = scaleRounded(8.287269f, baseSize, x);
        int t2y = scaleRounded(10.0f, baseSize, h);
        int t3x = scaleRounded(13.516078f, baseSize, x);
        int t3y = t1y;

		g.fillPolygon(t1x, t1y, t2x, t2y, t3x, t3y);
		g.translate(-1, -1);

		if (choiceGroup.isMirrored()) {
			g.setColor(style.getSelectedBackground());
		} else {
			g.setColor(style.getBackground());
		}
		g.fillPolygon(t1x, t1y, t2x, t2y, t3x, t3y);

		g.translate(-xx, -y);
	}

	/**
	 * "Shades" a color value by halving the channels of bright colors and
	 * doubling those of dark colors and returns the new color value.
	 * 
	 * @param colorC
	 *            a RGB color
	 * @return the shaded version of the input color
	 */
	private static final int shadeColor(int colorC) {
		final int maskB = 0x0000FF;
		final int maskG = 0x00FF00;
		final int maskR = 0xFF0000;

		final int iLowerLimit = 128;
		final int iHigherLimit = 255;

		final int iStepWeight = 1;

		int r = colorC >> 16 & 0xFF;
		int gr = colorC >> 8 & 0xFF;
		int b = colorC & 0xFF;
		int red;
		int green;
		int blue;

        // Only a color whose three channels are all above 128 counts as bright. One channel at 128
        // or below sends it to the doubling branch.
        if (r > iLowerLimit && gr > iLowerLimit && b > iLowerLimit) {
			// color is bright
			red = Math.max(r >> iStepWeight, 0);
			green = Math.max(gr >> iStepWeight, 0);
			blue = Math.max(b >> iStepWeight, 0);
		} else {
			// Pure black would stay black after doubling, so it gets a fixed gray instead. Only
			// the low 24 bits are tested here, so black with alpha bits set doubles to black.
			if (colorC == 0) {
				// black color gets a default shade
				return 0x222222;
			}
			// color is dark
			red = Math.min(r << iStepWeight, iHigherLimit);
			green = Math.min(gr << iStepWeight, iHigherLimit);
			blue = Math.min(b << iStepWeight, iHigherLimit);
		}
		// The masks drop any bits shifted past a channel, so the result never carries alpha bits.
		return red << 16 & maskR | green << 8 & maskG | blue & maskB;
	}

	public final void drawTable(Canvas g, Table tbl) {

		// draw background and contents
		drawBackground(g, tbl);

		int rows = tbl.getCount();
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		int rowHeight;

		Font font = tbl.getStyle().getFont();

		rowHeight = font.getHeight();

		// Now do drawing
		for (int ii = 0; ii < rows; ii++) {
			int x = tbl.getX() + tbl.getStyle().getPadding(1);
			int y = tbl.getY() + tbl.getStyle().getPadding(0) + (rowHeight + tbl.getRowGap()) * ii;

			// Rows outside the clip rectangle are skipped, so a long table only draws visible
			// rows.
			if (Rect.intersects(x, y, tbl.getWidth(), rowHeight, clipX, clipY, clipWidth, clipHeight)) {
				String str = tbl.getCellText(ii);
				String out = "";

				// password flag
				if ((tbl.getFlags() & 0x10000) != 0) {
					// replace with asterisks
					for (int c = 0; c < str.length(); ++c)
						out += "*";
				} else {
					out = str;
				}
				g.drawString(out, x, y);
			}
		}
	}

	/**
	 * Returns the icon matching the current state of the {@link Button}.
	 * 
	 * @param btn
	 *            the {@link Button} to render
	 * @return the image to use for interface rendering
	 */
	private static final Image pickIcon(Button btn) {
		Image icon = null;

		// choose the appropriate icon for our state
		switch (btn.getState()) {
		case 2:
			icon = btn.getIcon();
			break;
		case 0:
			// we highlight, check if we need a specific icon
			// otherwise, just reuse the default/set icon
			if ((icon = btn.getHoverIcon()) == null) {
				icon = btn.getIcon();
			}
			break;
		case 1:
			// we're pressed, check if we need a specific icon
			// otherwise, just reuse the default/set icon
			if ((icon = btn.getPressedIcon()) == null) {
				icon = btn.getIcon();
			}
			break;
		}
		return icon;
	}

	public final Dimension measureGroup(Group choiceGroup) {
		return measureContainer(choiceGroup);
	}

	/**
	 * Returns the minimum size of the supplied {@link Button}'s background and contents.
	 * 
	 * @param box
	 *            the {@link Button} to determine the size for
	 * @return the {@link Dimension} specification of the given {@link Button}
	 */
	public final Dimension measureButton(Button box) {

		// All three state icons are measured so the size does not change when the hover or pressed
		// icon is shown.
		Image[] iconArr = { box.getIcon(), box.getHoverIcon(), box.getPressedIcon() };
		return measureContent(box, iconArr, null);
	}

	/**
	 * Returns the minimum size of the supplied {@link CheckBox}'s background and contents.
	 * 
	 * @param box
	 *            the {@link CheckBox} to determine the size for
	 * @return the {@link Dimension} specification of the given {@link CheckBox}
	 */
	public final Dimension measureCheckBox(CheckBox box) {

		Image[] iconArr = { box.getIcon(), box.getHoverIcon(), box.getPressedIcon() };
		Dimension measure = measureContent(box, iconArr, null);

		// at least 8 pixels high
		measure.setHeight(Math.max(8, measure.getHeight()));

		// width is influenced by the box and the spacing
		measure.setWidth(measure.getWidth() + measure.getHeight() + box.getSpacing());

		return measure;
	}

	/**
	 * Returns the minimum size of the supplied {@link Label}'s background and contents.
	 * 
	 * @param box
	 *            the {@link Label} to determine the size for
	 * @return the {@link Dimension} specification of the given {@link Label}
	 */
	public final Dimension measureLabel(Label box) {

		Image[] iconArr = { box.getIcon() };

		return measureContent(box, iconArr, null);
	}

	/**
	 * Returns the minimum size of the image list and the additional
	 * <code>extra</code> image and some text in a given style.
	 * 
	 * @param box
	 *            the label to measure
	 * @param iconArr
	 *            the icons used by the label
	 * @param extra
	 *            the image to use as an indicator at the left of the label
	 * @return the size of the renderable label
	 */
	private static final Dimension measureContent(Label box, Image[] iconArr, Image extra) {

		int height = 0;
		int width = 0;

		Style style = box.getStyle();

		int spacing = box.getSpacing();
		// get absolute label size by iterating through all images, looking for
		// the worst
		// case size
		for (int ii = 0; ii < iconArr.length; ++ii) {
			Image icon;
			if ((icon = iconArr[ii]) != null) {
				width = Math.max(width, icon.getWidth());
				height = Math.max(height, icon.getHeight());
			}
		}

		// only consider font when there's text
		Font font;
		String text = box.getText();
		// A missing font is only logged, and the default font is used, so measuring never fails on
		// it.
		if ((font = style.getFont()) == null) {
			System.out.println("Missing font for " + box);
			font = Font.getDefault();
		}

		if (text != null && text.length() > 0) {
			// Alignments 0 and 2 stack text and icon vertically, adding the heights and keeping
			// the wider width. Alignments 1 and 3 place them side by side, adding the widths and
			// keeping the taller height.
			switch (box.getTextAlign()) {
			case 0:
			case 2:
				width = Math.max(width, font.measureText(text));
				height += font.getHeight();
				break;

			case 1:
			case 3:
				width += font.measureText(text);
				height = Math.max(height, font.getHeight());
				break;
			}
		}

		// append extra graphic at the end
		if (extra != null) {
			width += extra.getWidth() + spacing;
			height = Math.max(height, extra.getHeight());
		}

		// now add spacing to image/text line
		if (iconArr[0] != null && text != null && text.length() > 0) {
			switch (box.getTextAlign()) {
			case 0:
			case 2:
				height += spacing;
				break;

			case 1:
			case 3:
				width += spacing;
				break;
			}
		}

		// add paddings, but only when label is rendered at all
		if (height != 0) {
			height += style.getPadding(0) + style.getPadding(2);
		}

		if (width != 0) {
			width += style.getPadding(3) + style.getPadding(1);
		}

		return new Dimension(width, height);
	}

    public final Dimension measureContainer(Container fieldGroup) {

        ItemList items;
        int selected;
        int count = (items = fieldGroup.getItems()).getCount();
        Style style = fieldGroup.getStyle();

        Widget tempWidget;
        int iWidth = 0;
        int iHeight = 0;
        int maxWidth;
        int maxHeight;

        // measure through all items to find the biggest size
        if (null != null) {
            // use the given size as an example of the upper size boundary
            ItemFactory factory;
            iHeight = (tempWidget = (factory = fieldGroup.getItemFactory()).createWidget(null, 0, false))
                    .getSizeHeight();
            int width = tempWidget.getSizeWidth();

            // check boundaries for selected
            tempWidget = factory.createWidget(null, 0, true);
            maxHeight = Math.max(iHeight, tempWidget.getSizeHeight());
            maxWidth = Math.max(width, tempWidget.getSizeWidth());
        } else {
            // go through the first items to find the biggest size
            ItemFactory factory = fieldGroup.getItemFactory();
            // At most the first five items are measured, which bounds the cost for long lists. A
            // wider later item is not seen.
            for (int i = 0, m = Math.min(5, count); i < m; i++) {
                tempWidget = factory.createWidget(items.getItem(i), i, false);

                iHeight = Math.max(iHeight, tempWidget.getSizeHeight());
                iWidth = Math.max(iWidth, tempWidget.getSizeWidth());
            }

            maxWidth = iWidth;
            maxHeight = iHeight;
            // check boundaries for selected
            if ((selected = count) > 0) {
                tempWidget = factory.createWidget(items.getItem(selected = 0), selected, true);

                maxHeight = Math.max(iHeight, tempWidget.getSizeHeight());
                maxWidth = Math.max(iWidth, tempWidget.getSizeWidth());
            }
        }

        int styleInfoVerticalPaddings = style.getPadding(0) + style.getPadding(2);
        int styleInfoHorizontalPaddings = style.getPadding(3) + style.getPadding(1);

        // An empty container is only its padding, checked after measuring so no item widget is
        // created for it.
        if (count == 0) {
            return new Dimension(styleInfoHorizontalPaddings, styleInfoVerticalPaddings);
        }

        if (fieldGroup instanceof Group) {
            // room for the popup control
            int triangleDrawerSize = fieldGroup.getStyle().getFont().getHeight() + 2;

            return new Dimension(triangleDrawerSize + maxWidth + styleInfoHorizontalPaddings, maxHeight + styleInfoVerticalPaddings);
        }

        // The first row uses the possibly larger selected-state height, and every further row uses
        // the plain height plus item spacing. Example: 3 items of height 10, spacing 2, with
        // selected height 12, give 12 + 12 * 2 = 36 plus padding.
        return new Dimension(maxWidth + styleInfoHorizontalPaddings, maxHeight
                + (iHeight + fieldGroup.getItemSpacing()) * (count - 1) + styleInfoVerticalPaddings);
    }

	public final Dimension measureRadio(RadioButton rdb) {
		Image[] iconArr = { rdb.getIcon(), rdb.getHoverIcon(), rdb.getPressedIcon() };

		Dimension measure;

		measure = measureContent(rdb, iconArr, null);

		// at least 8 pixels high
		measure.setHeight(Math.max(8, measure.getHeight()));

		// width is influenced by the radio circle
		measure.setWidth(measure.getWidth() + rdb.getStyle().getFont().getHeight());
		return measure;
	}

	public final Dimension measureTable(Table tbl) {
		int cols = tbl.getColumns();
		int rows = tbl.getRows();
		int width;

		int height;

		Font font = tbl.getStyle().getFont();

		// A single row is measured by its actual text. Multiple rows assume one 'W' per column.
		if (tbl.getRows() == 1) {
			width = font.measureText(tbl.getText());
		} else {
			width = font.measureText("W") * tbl.getColumns();
		}

		// Each row gets 2 extra pixels, so the following max never raises the height.
		height = rows * (font.getHeight() + 2);

		String s = "";
		for (int i = 0; i < cols; i++)
			s += 'W';

		width = Math.max(width, font.measureText(s));

		height = Math.max(height, rows * font.getHeight());

		// add insets
		width += tbl.getStyle().getPadding(3) + tbl.getStyle().getPadding(1);

		height += tbl.getStyle().getPadding(0) + tbl.getStyle().getPadding(2);
		return new Dimension(width, height);
	}

	/**
	 * Renders the background and the contents of the {@link Label}.
	 * 
	 * @param g
	 *            the canvas to use
	 * @param lbl
	 *            the {@link Label} to render
	 * @param icon
	 *            the image to use as label icon
	 * @param mark
	 *            an image to place at the left of the text, or null
	 * @param dev
	 *            the horizontal offset of the contents
	 */
	private final void drawLabelContent(Canvas g, Label lbl, Image icon, Image mark, int dev) {

		int h = 0;
        int gapWidth = 0;

		// each item may have up to two icons and a spacing between them
		// the default icon is mandatory, others are optional

		// the whole thing starts with the background
		drawBackground(g, lbl);
		int spacing = lbl.getSpacing();

		String text = lbl.getText();
		Style style = lbl.getStyle();

		int lh = 0;
		Font font = style.getFont();

		// only measure when there's some text
		if (text == null)
			text = "";

		// lh stays 0 for empty text, so vertical centering then considers only the icon.
		if (text.length() > 0) {
			lh = font.getHeight();
		}

		// draw check mark if set
		if (mark != null) {
			// check mark is on the left aligned with the text
			int markWidth = mark.getWidth();

			int y = lbl.getY() + style.getPadding(0)
					+ (lbl.getHeight() - style.getPadding(0) - style.getPadding(2)) / 2 - (markWidth / 2);

			// add mark extra width before rendering the text
			dev = markWidth + spacing;

			g.drawImage(mark, lbl.getX() + style.getPadding(1), y);
		}

		// start position of the contents
		int x = lbl.getX() + style.getPadding(1) + dev;
		int y = lbl.getY() + style.getPadding(0);

		// Layout 1 only centers vertically. Layout 4 centers on both axes, and layout 3
		// right-aligns. Every horizontal result is clamped with max so content never starts left
		// of the padding plus dev.
		if (lbl.getLayout() == 1) {
			// calculate absolute box dimension
			switch (lbl.getTextAlign()) {
			case 1:
			case 3:
				// calculate so the lowest 'point' of the bounding box of img
				// and text is placed exactly in the middle of the label
				y += (lbl.getHeight() - (style.getPadding(0) + style.getPadding(2)
						+ Math.max(icon != null ? icon.getHeight() : 0, lbl.getStyle().getFont().getHeight()))) / 2;
				break;
			case 0:
			case 2:
				y += (lbl.getHeight() - (style.getPadding(0) + style.getPadding(2)
						+ (icon != null ? icon.getHeight() + spacing : 0) + lbl.getStyle().getFont().getHeight())) / 2;
				break;
			}
		} else if (lbl.getLayout() == 4) {
			// calculate bounding box of text (as simple rectangle)
			switch (lbl.getTextAlign()) {
			case 0:
			case 2:
				// calculate needed space for image and text together + spacing
				x = Math.max(x
						+ (lbl.getWidth() - (dev + style.getPadding(1) + style.getPadding(3)
								+ Math.max(icon != null ? icon.getWidth() : 0, font.measureText(text)))) / 2, lbl
						.getX()
						+ style.getPadding(1) + dev);

				// calculate so the lowest 'point' of the bounding box of img
				// and text is placed exactly in the middle of the label
				y += (lbl.getHeight() - (style.getPadding(0) + style.getPadding(2)
						+ (icon != null ? icon.getHeight() + spacing : 0) + lh)) / 2;
				break;
			case 1:
			case 3:
				x = Math.max(x
						+ (lbl.getWidth() - (dev + style.getPadding(1) + style.getPadding(3) + (icon != null ? icon
								.getWidth() : 0) + font.measureText(text))) / 2, lbl.getX() + style.getPadding(1) + dev);
				y += (lbl.getHeight() - (style.getPadding(0) + style.getPadding(2) + Math.max(
						icon != null ? icon.getHeight() : 0, lh))) / 2;
				break;
			}
		} else if (lbl.getLayout() == 3) {
			// calculate bounding box of text (as simple rectangle)
			switch (lbl.getTextAlign()) {
			case 0:
			case 2:
				// calculate needed space for image and text together + spacing
				x = Math.max(lbl.getX() + lbl.getWidth() - (style.getPadding(3) + dev + Math.max(icon != null ? icon.getWidth()
						: 0, font.measureText(text))), lbl.getX() + style.getPadding(1) + dev);

				// calculate so the lowest 'point' of the bounding box of img
				// and text is placed exactly in the middle of the label
				y += (lbl.getHeight() - (style.getPadding(0) + style.getPadding(2)
						+ (icon != null ? icon.getHeight() + spacing : 0) + lh)) / 2;
				break;
			case 1:
			case 3:
				x = Math.max(lbl.getX() + lbl.getWidth() - (style.getPadding(3)
						+ (dev + (icon != null ? icon.getWidth() + spacing : 0) + font.measureText(text))), lbl.getX()
						+ style.getPadding(1) + dev);
				y += (lbl.getHeight() - (style.getPadding(0) + style.getPadding(2) + Math.max(
						icon != null ? icon.getHeight() : 0, lh))) / 2;
				break;
			}
		}

        // This is the width left for the text inside the padding, minus a side-by-side icon and
        // the mark or dev offset. drawText clips to it.
        gapWidth = lbl.getWidth() - style.getPadding(3) - style.getPadding(1);

		// now consider additional width for image
		if (icon != null && (lbl.getTextAlign() == 3 || lbl.getTextAlign() == 1)) {
            gapWidth -= icon.getWidth();
		}

		// now consider additional offset for check-mark
		if (mark != null) {
            gapWidth -= mark.getWidth();
		} else {
            gapWidth -= dev;
		}

		// if icon is null now draw text
		if (icon == null) {
            drawText(g, lbl, text, x, y, gapWidth, dev);
			return;
        }

		// apply rules for drawing icon at the correct place
        int textWidth = font.measureText(text);
		int w2 = icon.getWidth();
		int h2 = icon.getHeight();
		int wd = 0;
		switch (lbl.getTextAlign()) {
		case 0:
			// if icon is wider than the text
			if (w2 > textWidth) {
				// center text over icon
				wd = (w2 - textWidth) / 2;
				// The width returned here overwrites wd but is not used afterwards.
				wd = drawText(g, lbl, text, x + wd, y, gapWidth, dev);
				// draw image below text
				g.drawImage(icon, x, y + lh + spacing);
			} else {
				// center icon below text
				wd = (textWidth - w2) / 2;
                drawText(g, lbl, text, x, y, gapWidth, dev);
				g.drawImage(icon, x + wd, y + lh + spacing);
			}
			break;
		case 1:
			// When the icon is taller than the text, the text is placed by line alignment through
			// drawSegment. The icon goes right of the returned text width.
			if (h2 > lh) {
				// center text to icon
				h = (h2 - lh) / 2;
				wd = drawSegment(g, lbl, text, x, y, h, h2, gapWidth, lh, dev);
				g.drawImage(icon, x + wd + spacing, y);
			} else {
				// center icon to text
				h = (lh - h2) / 2;
                wd = drawText(g, lbl, text, x, y, gapWidth, dev);
				g.drawImage(icon, x + wd + spacing, y + h);
			}
			break;
		case 2:
			// if icon is wider than the text
			if (w2 > textWidth) {
				// center text below icon
				wd = (w2 - textWidth) / 2;
				g.drawImage(icon, x, y);
                drawText(g, lbl, text, x + wd, y + h2 + spacing, gapWidth, dev);
			} else {
				// center icon above text
				g.drawImage(icon, x + (textWidth - w2) / 2, y);
                drawText(g, lbl, text, x, y + h2 + spacing, gapWidth, dev);
			}
			break;
		case 3:
			if (h2 > lh) {
				// center text at icon
				h = (h2 - lh) / 2;
				// draw image at the left
				g.drawImage(icon, x, y);
				wd = drawSegment(g, lbl, text, x + w2 + spacing, y, h, h2, gapWidth, lh, dev);
			} else {
				// center icon beside text
				h = (lh - h2) / 2;
				g.drawImage(icon, x, y + h);
				wd = drawText(g, lbl, text, x + w2 + spacing, y, gapWidth, dev);
			}
			break;
		}
	}

	/**
	 * Renders the label text according to the label's line alignment.
	 * 
	 * @param g
	 *            the canvas to use
	 * @param lbl
	 *            the {@link Label} to render
	 * @param text
	 *            the text to render
	 * @param x
	 *            the left boundary of the line box
	 * @param y
	 *            the upper boundary of the line box
	 * @param lx
	 *            the vertical offset of the text
	 * @param ly
	 *            the height of the line box
	 * @param lwidth
	 *            the available width for the text
	 * @param lheight
	 *            the text height
	 * @param dev
	 *            the icon gap at the left of the text
	 * @return the horizontal size of the rendered text
	 */
	private int drawSegment(Canvas g, Label lbl, String text, int x, int y, int lx, int ly, int lwidth, int lheight,
			int dev) {
		int wd;

		// handle line align
		switch (lbl.getLineAlign()) {
		case 0:
			// just draw text
            wd = drawText(g, lbl, text, x, y, lwidth, dev);
			break;
		// Line align 4 centers the text in the line box of height ly. The cases not named here use
		// the precomputed offset lx.
		case 4:
			// just draw text centered
            wd = drawText(g, lbl, text, x, y + ly / 2 - lheight / 2, lwidth, dev);
			break;
		default:
			// draw text at the given offset
            wd = drawText(g, lbl, text, x, y + lx, lwidth, dev);
			break;
		}
		return wd;
	}

	/**
	 * Renders a text string in the given {@link Label}.
	 * 
	 * @param g
	 *            the canvas to use
	 * @param lbl
	 *            the {@link Label} to render
	 * @param text
	 *            the text to render
	 * @param x
	 *            the left boundary of the line box
	 * @param y
	 *            the upper boundary of the line box
	 * @param width
	 *            the available width for the text
	 * @param dev
	 *            the icon gap at the left of the text
	 * @return the width of the rendered text in pixels
	 */
	private int drawText(Canvas g, Label lbl, String text, int x, int y, int width, int dev) {

		int ret_width;

		Style style = lbl.getStyle();

		int old_x = g.getClipX();
		int old_y = g.getClipY();
		int old_width = g.getClipWidth();
		int old_height = g.getClipHeight();

		// handle aligning restrictions
		int left;
		// Right-aligned text clips to a box ending at the right padding. The second clipRect
		// further intersects it with the same box.
		if (lbl.getTextAlign() == 3) {
			left = lbl.getX() + (lbl.getWidth() - style.getPadding(1) - width);
			g.clipRect(lbl.getX() + (lbl.getWidth() - style.getPadding(1) - width), old_y, width, old_height);
		} else {
			// default is left-aligned
			left = x + dev;
		}

		// clip unwanted region
		g.clipRect(left, old_y, width, old_height);

		// handle scroll restrictions
		if (lbl.isScrolling()) {
			// keep the text box within view
			// if space is left at left, fill it
			if (lbl.getScrollOffset() > 0) {
				if (lbl.getScrollOffset() > width) {
					// fill box
					lbl.setScrollOffset(x - lbl.getX() - style.getFont().measureText(text));
				}
			} else {
				// if space is left at right, fill it too
				if (x + lbl.getScrollOffset() + style.getFont().measureText(text) < left) {
					// fill box
					lbl.setScrollOffset(width - (x - left));
				}
			}
		}

        Font font = lbl.getStyle().getFont();

        // length vs. bounding box
        int strlen;
        // Truncation applies only to non-scrolling, truncatable labels with positive width. It
        // adds characters while prefix plus ellipsis fit, then drops the last one.
        if (!lbl.isScrolling() && (strlen = font.measureText(text)) > width && width > 0
                && lbl.isTruncatable()) {
            // this line exceeds, truncate it and append an ellipsis
            String str = "...";
            strlen = 1;

            String substr = text.substring(0, 1);
            int tmp_width = font.measureText(str);
            while (font.measureText(substr) + tmp_width < width) {
                strlen++;
                substr = text.substring(0, strlen);
                // The loop stops at the full length, so the substring calls never go past the end
                // of the text.
                if (strlen >= text.length())
                    break;
            }

            text = text.substring(0, strlen - 1);

            text += str;
        }

        // The scroll offset shifts the text inside the clip set above.
        g.drawString(text, lbl.getScrollOffset() + x, y);

        // get the horizontal size of the drawn text/layer
        ret_width = Math.min(font.measureText(text), width);

		// reset clip
		g.setClip(old_x, old_y, old_width, old_height);

		return ret_width;
	}

	public final Dimension measureTextField(TextField field) {

		return measureTable(field);
	}

	private static String displayText(TextField field) {
		String text = field.getText();
		String out = "";
		// password flag
		if ((field.getFlags() & 0x10000) != 0) {
			// replace with asterisks
			if (field.isPassword()) {
				// keep the last character visible
				if (text.length() > 0) {
					// In password mode every character but the last is masked, so the last typed
					// character stays visible.
					for (int c = 0; c < text.length() - 1; ++c)
						out += "*";
					out += text.charAt(text.length() - 1);
				}
			} else
				for (int c = 0; c < text.length(); ++c)
					out += "*";
		} else
			out = text;
		return out;
	}

	public final void drawTextField(Canvas g, TextField ele) {
		drawBackground(g, ele);

		String text = displayText(ele);
		Style style = ele.getStyle();

		// make sure the caret is displayed
		int xOffset = 0;

		// check if caret is inside bounding box
		int caretXPos = 0;
		int caret = ele.getCaretPos();
		Font font = ele.getStyle().getFont();
		if (caret > 0) {
			// The caret is measured on the shown text, as drawCaret does.
			caretXPos = font.measureText(text.substring(0, caret));

			// caret position on screen
			int tempXPos = ele.getX() + style.getPadding(1) + caretXPos;

			// The text shifts left one pixel at a time until the caret sits more than two font
			// heights from the right edge. This runs only when the field is wider than two font
			// heights.
			if (ele.getWidth() > (font.getHeight() << 1) && tempXPos >= ele.getWidth() - font.getHeight()) {
				while (xOffset + caretXPos >= ele.getWidth() - (font.getHeight() << 1)) {
					--xOffset;
				}
			}
		}

		g.drawString(text, ele.getX() + xOffset + style.getPadding(1), ele.getY() + style.getPadding(0));

		// Draw suggestions
		if (ele.getSuggestions() != null && ele.getSuggestions().length > 1) {

			String suggestion = ele.getClearText();

			int width = font.measureText(suggestion);

			// The suggestion appears only if it fits in half the field, on the side away from the
			// caret.
			if (ele.isFocusable() && ele.getWidth() / 2 > width) {

				// Alignment depending on current Caret Position
				int xPos = ele.getX() + style.getPadding(1);

				if (caretXPos < ele.getWidth() / 2) {
					xPos = xPos + ele.getWidth() - width - style.getPadding(3) - style.getPadding(1);
				}

				g.setColor(style.getSelectedBackground());

				// transparent text background
				g.fillRectAlpha(xPos, ele.getY() + style.getPadding(0), width, ele.getHeight(), (byte) 0x8C);
				g.setColor(style.getSelectedForeground());
				g.drawString(suggestion, xPos, ele.getY() + style.getPadding(0));
			}

		}

	}

	/**
	 * Draws the caret of a {@link TextField} as a line at the caret position.
	 * 
	 * @param g
	 *            the canvas to use for painting the current content
	 * @param ele
	 *            the {@link TextField} to paint the caret for
	 */
	public final void drawCaret(Canvas g, TextField ele) {

		Style style = ele.getStyle();

		Font font = style.getFont();
		String text = displayText(ele);

		// get caret position
		int caretXPos = 0;
		int caretYPos = 0;
		int tempXPos = 0;

		// make sure the caret is displayed
		int xOffset = 0;

		// check if caret is inside bounding box
		int caret = ele.getCaretPos();
		// This offset loop must match the one in drawTextField so the caret lines up with the
		// shifted text.
		if (caret > 0) {
			caretXPos = font.measureText(text.substring(0, caret));

			// caret position on screen
			tempXPos = ele.getX() + style.getPadding(1) + caretXPos;

			if (ele.getWidth() > (font.getHeight() << 1) && tempXPos >= ele.getWidth() - font.getHeight()) {
				while (xOffset + caretXPos >= ele.getWidth() - (font.getHeight() << 1)) {
					--xOffset;
				}
			}
		}

		// draw caret at caret position
		caretXPos =  ele.getX() + style.getPadding(1) + caretXPos;
		caretYPos =  ele.getY() + style.getPadding(0);

		// draw caret line
		int colorOld = g.getColor();
		g.setColor(style.getSelectedBackground());

		g.drawLine(caretXPos + xOffset, caretYPos, caretXPos + xOffset, caretYPos + font.getHeight());
		g.setColor(colorOld);
	}

	/**
	 * Starts scrolling the text of a {@link Label} based widget whose text is
	 * wider than the space available to it.
	 * 
	 * @param widget
	 *            the {@link Widget} that has accessed this routine
	 */
	public final void checkOverflow(Widget widget) {
		// get text from widget
		if (widget instanceof Label) {
			Label lbl = (Label) widget;

			Style style = lbl.getStyle();
			int textWidth = style.getFont().measureText(lbl.getText());

			// width inside the paddings
			int width = lbl.getWidth() - style.getPadding(3) - style.getPadding(1);

			Image icon = lbl.getIcon();
			if (lbl instanceof Button)
				icon = pickIcon((Button) lbl);

			// an icon beside the text reduces the space
			if (icon != null && (lbl.getTextAlign() == 3 || lbl.getTextAlign() == 1))
				width -= icon.getWidth();

			int xi = 0;

			// The circle or box is counted as one font height plus spacing. This is an estimate;
			// drawing uses the widget height.
			if (lbl instanceof RadioButton) {
				xi = style.getFont().getHeight() + ((RadioButton) lbl).getSpacing();
			}

			if (lbl instanceof CheckBox) {
				xi = style.getFont().getHeight() + ((CheckBox) lbl).getSpacing();
			}

			int textSpace = width - xi;

			// scroll when the text does not fit
			if (textWidth > textSpace && textSpace > 0) {
				lbl.startScroll(delay, true);
			}
		}
	}

	public final void refresh(Widget widget) {
		if (widget instanceof Label) {
			Label lbl = (Label) widget;

			if (lbl.isScrolling()) {

				// we changed the label's text, so update length
				lbl.recompute();
			}
		}
	}
}
