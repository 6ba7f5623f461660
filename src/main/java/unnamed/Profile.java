package unnamed;

/**
 * Perfil guardado: el intervalo de envío en segundos.
 */
public final class Profile {

	private static Profile instance = null;

	private static final String INTERVAL = "interval";

	/** Intervalo si no hay ninguno guardado */
	private static final int DEFAULT_INTERVAL = 60;

	public static synchronized Profile getInstance() {
		if (instance == null) {
			instance = new Profile();
		}
		return instance;
	}

	public int getInterval() {
		String saved = Preferences.getInstance().get(INTERVAL);
		// Stored as decimal text; a saved value that is not a number makes this throw
		// NumberFormatException.
		return saved == null ? DEFAULT_INTERVAL : Integer.parseInt(saved);
	}

	public void setInterval(int seconds) {
		Preferences.getInstance().put(INTERVAL, String.valueOf(seconds));
	}
}
