/* Stand-in for the JSR-179 QualifiedCoordinates (see LocationProvider). */
package javax.microedition.location;

public class QualifiedCoordinates {
    private final double latitude;
    private final double longitude;
    private final float altitude;

    /**
     * Unlike JSR-179, this constructor does not check that latitude and longitude are in range.
     */
    QualifiedCoordinates(double latitude, double longitude, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
