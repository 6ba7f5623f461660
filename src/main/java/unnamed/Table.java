package unnamed;

/**
 * A text area: one row a line of its text.
 */
public class Table extends Widget {

	private String text = "";
	int columns;
	int rowGap;
	/** 0x10000: a password, drawn masked */
	int flags;

	public Table() {
	}

	protected String getStyleKey() {
		return "Table";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		// Null is stored as "", so getCellText and getCount always have a string to scan.
		this.text = text == null ? "" : text;
		setExpanded(true);
		relayout();
	}

	/**
	 * @return the line row of the text, or "" past the last
	 */
	public String getCellText(int row) {
		int start = 0;
		// Each pass skips past the next newline, and start turns -1 once row outruns the lines.
		// With "a\nb", row 1 gives start 2 and "b", and row 2 gives "".
		for (int i = 0; i < row && start >= 0; i++) {
			start = text.indexOf('\n', start);
			start = start < 0 ? -1 : start + 1;
		}
		if (start < 0) {
			return "";
		}
		int end = text.indexOf('\n', start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	/**
	 * @return the number of lines
	 */
	public int getCount() {
		// Starts at 1: empty text counts as one empty line, and a trailing newline adds an empty
		// last line.
		int count = 1;
		for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', i + 1)) {
			count++;
		}
		return count;
	}

	public int getRows() {
		return getCount();
	}

	public int getColumns() {
		return columns;
	}

	public int getRowGap() {
		return rowGap;
	}

	public int getFlags() {
		return flags;
	}

	public void paintContent(Canvas g) {
		Toolkit.getInstance().getRenderer().drawTable(g, this);
	}

	protected Dimension createDefaultSize() {
		return Toolkit.getInstance().getRenderer().measureTable(this);
	}
}
