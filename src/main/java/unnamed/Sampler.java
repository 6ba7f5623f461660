package unnamed;

import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * Toma muestras del GPS: unas Settings.getSampleRate() por minuto. Cada
 * posición válida va a la cola de envío y pasa a ser el estado actual.
 */
public final class Sampler implements Runnable {

	private static Settings settings = Settings.getInstance();
	private static Logger logger = Logger.getInstance();

	/**
	 * volatile so that setStopped from another thread is seen; the loop ends after the current
	 * sleep.
	 */
	private volatile boolean stopped = false;

	private LocationProvider provider = null;

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void run() {
		while (!stopped) {
			sample();
			try {
				// The rate must be above zero. The pause is 60000 / rate ms, so 12 gives 5000 ms.
				// An interrupt ends the loop at once.
				Thread.sleep(60000 / Settings.getSampleRate());
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Lee una posición; si el GPS no da ninguna válida no se guarda nada.
	 */
	void sample() {
		try {
			if (null == provider) {
				provider = LocationProvider.getInstance(null);
			}
			// -1 asks for the provider's default timeout.
			Location location = provider.getLocation(-1);
			if (null == location || !location.isValid()) {
				return;
			}
			QualifiedCoordinates c = location.getQualifiedCoordinates();
			// La velocidad llega en m/s y se guarda en Km/h.
			TrackPoint point = new TrackPoint(c.getLatitude(), c.getLongitude(), c.getAltitude(),
					location.getSpeed() * 3.6f, location.getCourse(), location.getTimestamp());
			// The point is queued for sending before it becomes the current status.
			Settings.getBuffer().add(point);
			settings.setStatus(new AppStatus(point));
		} catch (Exception e) {
			// A failure is only logged, and the next sample is tried as usual.
			logger.error("GPS sin posicion: " + e.getMessage());
		}
	}
}
