package unnamed;

/**
 * El estado actual: la última posición leída del GPS.
 */
public final class AppStatus {

	private final TrackPoint fix;

	public AppStatus(TrackPoint fix) {
		// Every getter reads fix, so it must not be null.
		this.fix = fix;
	}

	public String getLatitude() {
		return fix.getLatitude().toString();
	}

	public String getLongitude() {
		return fix.getLongitude().toString();
	}

	public Float getAltitude() {
		return fix.getElevation();
	}

	/**
	 * @return la velocidad en Km/h
	 */
	public String getSpeed() {
		return fix.getSpeed();
	}

	public String getDirection() {
		return fix.getCourse();
	}

	/**
	 * @return la hora de la muestra en UTC, "hh:mm:ss"
	 */
	public String getTime() {
		// Keeps the string from index 11 on; a string shorter than 11 characters throws.
		return fix.getTime().substring(11);
	}

	public String toString() {
		return getLatitude() + ", " + getLongitude() + " (" + getTime() + ")";
	}
}
