package unnamed;

/**
 * El inicio de sesión guardado (usuario y clave) entre las preferencias.
 */
public final class SettingsStore {

	private static SettingsStore instance = null;

	private static final String SITE_KEY = "siteKey";
	private static final String DATA_PATH = "dataPath";

	public static synchronized SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	public String loadSiteKey() {
		return Preferences.getInstance().get(SITE_KEY);
	}

	public void saveSiteKey(String siteKey) {
		Preferences.getInstance().put(SITE_KEY, siteKey);
	}

	public String loadDataPath() {
		return Preferences.getInstance().get(DATA_PATH);
	}

	public void saveDataPath(String dataPath) {
		Preferences.getInstance().put(DATA_PATH, dataPath);
	}

	/**
	 * Olvida el inicio de sesión guardado; el UID y el resto se conservan.
	 */
	public void clear() {
		saveSiteKey(null);
		saveDataPath(null);
	}
}
