package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Almacén de datos de la aplicación: el RecordStore donde se guardan las
 * preferencias.
 */
public final class DataStore {

	private static DataStore instance = null;

	private RecordStore store = null;

	public static synchronized DataStore getInstance() {
		if (instance == null) {
			instance = new DataStore();
		}
		return instance;
	}

	/**
	 * Abre el almacén la primera vez que se pide.
	 */
	synchronized RecordStore open() throws RecordStoreException {
		if (store == null) {
			// True creates the store if it doesn't exist.
			store = RecordStore.openRecordStore("baliza", true);
		}
		return store;
	}

	/**
	 * Cierra el almacén.
	 */
	public synchronized void release() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				Logger.getInstance().error("No puedo cerrar el almacén");
			}
			// The store is dropped even when closing fails, so the next open() opens it again.
			store = null;
		}
	}
}
