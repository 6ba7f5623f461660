package unnamed;

/**
 * Sincronizador: con la sesión iniciada y la baliza en marcha envía la cola
 * de posiciones cada Settings.getSendInterval() segundos, y cada segundo
 * refresca la pantalla principal.
 */
public final class SyncWorker implements Runnable {

	private static Settings settings = Settings.getInstance();
	private static Logger logger = Logger.getInstance();

	private volatile boolean stopped = false;

	private volatile MainScreen screen = null;

	private ServerClient client = null;

	private long lastSend = 0L;

	public void setScreen(MainScreen screen) {
		this.screen = screen;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void run() {
		while (!stopped) {
			long now = System.currentTimeMillis();
			if (settings.isLoggedIn() && !Settings.isSendingStopped()
					&& now - lastSend >= 1000L * settings.getSendInterval()) {
				// lastSend is taken before sending, so a failed or slow send still waits a full
				// interval before the next try.
				lastSend = now;
				send();
			}
			// The volatile screen is read once, so setScreen(null) from another thread cannot land
			// between the check and the two calls.
			MainScreen s = screen;
			if (null != s) {
				s.refreshGps();
				s.refreshServerStatus();
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the worker for good, without setting stopped.
				return;
			}
		}
	}

	/**
	 * Envía la cola por tandas hasta vaciarla o hasta que el servidor no la
	 * acepte. Cada envío aceptado se anota con recordSend: el contador es el
	 * de mensajes y su hora la de la última conexión correcta.
	 */
	void send() {
		// The client is built on the first send only, so the server is read from Settings once.
		if (null == client) {
			client = new ServerClient();
			client.setServer(Settings.getServer());
		}
		while (ServerClient.hasPositions()) {
			if (1 != client.sendPositions()) {
				logger.error("Envio fallido: " + client.getError());
				return;
			}
			settings.recordSend();
		}
	}
}
