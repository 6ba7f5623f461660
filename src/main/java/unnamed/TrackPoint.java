/*
 * Holds one GPS sample queued for sending. Latitude, longitude and elevation are kept as boxed
 * Double and Float objects, and speed and course as floats that are returned as strings. The time
 * is kept in milliseconds and formatted only when getTime is called, using a UTC calendar so the
 * text does not depend on the phone's time zone.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Una muestra del GPS en la cola de envío.
 */
public final class TrackPoint {

	private final Double latitude;
	private final Double longitude;
	private final Float elevation;
	/** Velocidad en Km/h */
	private final float speed;
	/** Rumbo en grados */
	private final float course;
	private final long time;

	public TrackPoint(double latitude, double longitude, float elevation, float speed, float course, long time) {
		this.latitude = new Double(latitude);
		this.longitude = new Double(longitude);
		this.elevation = new Float(elevation);
		this.speed = speed;
		this.course = course;
		this.time = time;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Float getElevation() {
		return elevation;
	}

	public String getSpeed() {
		return String.valueOf(speed);
	}

	public String getCourse() {
		return String.valueOf(course);
	}

	/**
	 * @return la hora de la muestra en UTC, "aaaa-mm-dd hh:mm:ss"
	 */
	public String getTime() {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.setTime(new Date(time));
		// Calendar.MONTH counts from zero, so one is added: March is 2 and prints as "03".
		return c.get(Calendar.YEAR) + "-" + twoDigits(c.get(Calendar.MONTH) + 1) + "-"
				+ twoDigits(c.get(Calendar.DAY_OF_MONTH)) + " " + twoDigits(c.get(Calendar.HOUR_OF_DAY)) + ":"
				+ twoDigits(c.get(Calendar.MINUTE)) + ":" + twoDigits(c.get(Calendar.SECOND));
	}

	/**
	 * Pads 0 to 9 with a leading zero, so 7 gives "07" and 12 stays "12".
	 */
	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
