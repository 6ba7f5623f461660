package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Preferencias guardadas: pares clave/valor, un registro "clave=valor" por
 * par en el almacén de datos. Cada cambio se guarda al momento.
 */
public final class Preferences {

	private static Preferences instance = null;

	/** Valores por clave */
	private Hashtable values = null;

	/** Identificador del registro de cada clave */
	private Hashtable ids = null;

	public static synchronized Preferences getInstance() {
		if (instance == null) {
			instance = new Preferences();
		}
		return instance;
	}

	/**
	 * Lee todas las preferencias guardadas.
	 */
	public synchronized void load() {
		// The maps are reset before reading, so after a failed read they stay non-null and get
		// does not read again.
		values = new Hashtable();
		ids = new Hashtable();
		try {
			RecordStore store = DataStore.getInstance().open();
			RecordEnumeration records = store.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				String record = new String(store.getRecord(id), "UTF-8");
				int eq = record.indexOf('=');
				// The key is the text before the first '=', so values may hold '=' but keys may
				// not: "a=b=c" stores "b=c" under "a".
				values.put(record.substring(0, eq), record.substring(eq + 1));
				// The record id is kept so that put can overwrite or delete that record.
				ids.put(record.substring(0, eq), new Integer(id));
			}
			records.destroy();
		} catch (Exception e) {
			Logger.getInstance().error("No puedo leer las preferencias: " + e);
		}
	}

	/**
	 * @return el valor guardado, o null
	 */
	public synchronized String get(String key) {
		if (values == null) {
			load();
		}
		return (String) values.get(key);
	}

	/**
	 * Guarda un valor; null lo borra.
	 */
	public synchronized void put(String key, String value) {
		if (values == null) {
			load();
		}
		try {
			RecordStore store = DataStore.getInstance().open();
			Integer id = (Integer) ids.get(key);
			// null deletes the record, if there is one, along with both map entries.
			if (value == null) {
				if (id != null) {
					store.deleteRecord(id.intValue());
				}
				values.remove(key);
				ids.remove(key);
				return;
			}
			byte[] record = (key + "=" + value).getBytes("UTF-8");
			if (id == null) {
				ids.put(key, new Integer(store.addRecord(record, 0, record.length)));
			} else {
				store.setRecord(id.intValue(), record, 0, record.length);
			}
			// Memory is updated only after the store write succeeded.
			values.put(key, value);
		} catch (Exception e) {
			Logger.getInstance().error("No puedo guardar " + key + ": " + e);
		}
	}

	/**
	 * Olvida lo leído; la próxima consulta vuelve a leer el almacén.
	 */
	public synchronized void close() {
		values = null;
		ids = null;
	}
}
