package unnamed;

import java.util.Vector;

/**
 * A group of a GroupLayout. As it stands it is a row: its children follow
 * one another along the axis, and the space beyond their least sizes is
 * shared among those that can grow.
 */
class LayoutGroup extends LayoutItem {

	final Vector children = new Vector();

	private final GroupLayout layout;

	LayoutGroup(GroupLayout layout) {
		this.layout = layout;
	}

	LayoutGroup addItem(LayoutItem item) {
		children.addElement(item);
		return this;
	}

	/**
	 * Adds a group after the ones already in the row.
	 *
	 * @return this row, to chain further groups
	 */
	public LayoutGroup add(LayoutItem item) {
		return addItem(item);
	}

	LayoutItem getChild(int i) {
		return (LayoutItem) children.elementAt(i);
	}

	/**
	 * How two children's sizes combine: a row adds them.
	 */
	int maxOf(int i, int j) {
		return i + j;
	}

	/**
	 * The children's least sizes combined.
	 */
	int getNaturalSize(int axis) {
		return combine(axis, false);
	}

	int getMinSize(int axis) {
		return getNaturalSize(axis);
	}

	/**
	 * The children's largest sizes combined: UNBOUNDED when one can grow
	 * without end.
	 */
	int getPrefSize(int axis) {
		return combine(axis, true);
	}

	private int combine(int axis, boolean upper) {
		int size = 0;
		for (int i = 0; i < children.size(); i++) {
			LayoutItem child = getChild(i);
			// Clamped to UNBOUNDED so that unbounded children don't overflow: two of them combine
			// to 32767, not 65534.
			size = Math.min(UNBOUNDED, maxOf(size, upper ? child.getUpperBound(axis) : child.getLowerBound(axis)));
		}
		return size;
	}

	int getLowerBound(int axis) {
		return getMinSize(axis);
	}

	int getUpperBound(int axis) {
		return getPrefSize(axis);
	}

	void setSpan(int axis, int start, int size) {
		layoutChildren(axis, start, size);
	}

	void layoutChildren(int axis, int start, int available) {
		int n = children.size();
		int[] sizes = new int[n];
		// Starts as the space left once every child has its lower bound. A negative value means
		// the row overflows and no child grows.
		int extra = available;
		int growable = 0;
		for (int i = 0; i < n; i++) {
			sizes[i] = getChild(i).getLowerBound(axis);
			extra -= sizes[i];
			// A child counts here exactly when its room below is positive, so growable is at least
			// 1 whenever it divides.
			if (getChild(i).getUpperBound(axis) > sizes[i]) {
				growable++;
			}
		}
		for (int i = 0; i < n && extra > 0; i++) {
			int room = getChild(i).getUpperBound(axis) - sizes[i];
			if (room > 0) {
				// Each child that can grow gets an equal share of what is left, capped by its
				// room, and what a capped child leaves passes to later ones. For example, 50 extra
				// over two unbounded children gives 25 each.
				int share = Math.min(room, extra / growable--);
				sizes[i] += share;
				extra -= share;
			}
		}
		for (int i = 0; i < n; i++) {
			// Children follow one another from start, each beginning where the previous one ended.
			getChild(i).setSpan(axis, start, sizes[i]);
			start += sizes[i];
		}
	}

	/**
	 * Gathers the label positions and selectors of the nested groups.
	 */
	void collectChildren(int axis, Vector mediaSelectors, Vector lineSelectors, Vector breakSelectors,
			Vector labelItemPositions, boolean recursive) {
		for (int i = 0; i < children.size(); i++) {
			// Only nested groups are visited; Position children add nothing here.
			if (getChild(i) instanceof LayoutGroup) {
				((LayoutGroup) getChild(i)).collectChildren(axis, mediaSelectors, lineSelectors, breakSelectors,
						labelItemPositions, recursive);
			}
		}
	}
}
