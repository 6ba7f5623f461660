package unnamed;

import java.util.Vector;

/**
 * Records the objects a widget was told about, in order.
 */
final class ListenerList {
	private final Vector records = new Vector();

	void record(Object o) {
		// Duplicates are kept, and remove drops only the first equal record.
		records.addElement(o);
	}

	void remove(Object o) {
		records.removeElement(o);
	}
}
