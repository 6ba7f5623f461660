package unnamed;

/**
 * Inicio de sesión en el servidor.
 */
public final class Session {

	private final String user;
	private final String password;
	private final String uid;
	private final String key;
	private final String app;
	private final String version;

	public Session(String user, String password, String uid, String key, String app, String version) {
		this.user = user;
		this.password = password;
		this.uid = uid;
		this.key = key;
		this.app = app;
		this.version = version;
	}

	/**
	 * Inicia la sesión y no vuelve hasta tener la respuesta; el resultado
	 * queda en Settings.isLoggedIn().
	 */
	public void start() {
		ServerClient client = new ServerClient();
		client.setServer(Settings.getServer());
		// Blocks until the server answers.
		boolean ok = client.login(user, password, uid, key, app, version);
		if (!ok) {
			Logger.getInstance().error("Login fallido: " + client.getError());
		}
		// Stored on failure too, so a failed login replaces an earlier success.
		Settings.getInstance().setLoggedIn(ok);
	}
}
