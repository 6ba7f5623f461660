package unnamed;

/**
 * El inicio de sesión guardado (usuario y clave) entre las preferencias.
 */
public final class SettingsStore {

	private static SettingsStore instance = null;

	/** Claves con las que están guardados; no cambian. */
	private static final String USER = "siteKey";
	private static final String PASSWORD = "dataPath";

	public static synchronized SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	public String loadUser() {
		// null when nothing is saved.
		return Preferences.getInstance().get(USER);
	}

	public void saveUser(String user) {
		Preferences.getInstance().put(USER, user);
	}

	public String loadPassword() {
		return Preferences.getInstance().get(PASSWORD);
	}

	public void savePassword(String password) {
		Preferences.getInstance().put(PASSWORD, password);
	}

	/**
	 * Olvida el inicio de sesión guardado; el UID y el resto se conservan.
	 */
	public void clear() {
		// Saving null deletes the record, so both loads return null afterwards.
		saveUser(null);
		savePassword(null);
	}
}
