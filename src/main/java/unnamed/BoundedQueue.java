package unnamed;

import java.util.Vector;

/**
 * Queue that drops its oldest item once it holds more than maxSize items.
 */
public final class BoundedQueue {
    /**
     * All access is synchronized on this vector, and waiting threads are woken after every
     * operation.
     */
    private final Vector items = new Vector();
    private int maxSize = 100;
	
    public BoundedQueue() {       
    }    

    public BoundedQueue(int size) {
		maxSize = size;
    }    

    /**
     * Retrieves the item at the given index, or null if there is none.
     */
    public final Object get(int index) {
        synchronized (items) {
			Object element = null;
			try{
				// A negative index throws inside the try, and null is returned.
				if (items.size() > 0 && index < items.size()) {
					element = items.elementAt(index);
				}
			}catch(ArrayIndexOutOfBoundsException e){
			}
            items.notifyAll();
            return element;
        }
    }

	/**
	 * 
	 * @return true if entry is exist
	 */
	public final boolean isNotEmpty(){
		synchronized (items) {
			boolean is = (items.size() > 0);
            items.notifyAll();
            return is;
        }
	}


    /**
     * Adds item into queue.
     */
    public final void add(Object item) {
        synchronized (items) {
            items.addElement(item);
            // At most one item is dropped per add; with maxSize 2, adding a third item removes the
            // first.
            if(maxSize < items.size() ){
                removeAt(0);
            }
            items.notifyAll();
        }
    }


    /**
     * Removes the item at the given index from the queue.
     */
    public final void removeAt(int index) {
        synchronized (items) {
			// Out-of-range indexes are ignored, so nothing is removed.
			if (items.size() > 0 && index < items.size()) {
				try{
					items.removeElementAt(index);
				}catch(ArrayIndexOutOfBoundsException e){
				}
			}
            items.notifyAll();
        }
    }

    /**
     * Returns size.
     */
    public final int size() {
        synchronized (items) {
            items.notifyAll();
            return items.size();
        }  
    }    

}
