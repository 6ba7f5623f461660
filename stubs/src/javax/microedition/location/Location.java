/* Stand-in for the JSR-179 Location: one fix read from the track file (see LocationProvider). */
package javax.microedition.location;

public class Location {
    private final QualifiedCoordinates coordinates;
    private final float speed;
    private final float course;
    /**
     * This is set when the object is built, not when the fix was measured as in JSR-179.
     */
    private final long timestamp = System.currentTimeMillis();

    Location(QualifiedCoordinates coordinates, float speed, float course) {
        this.coordinates = coordinates;
        this.speed = speed;
        this.course = course;
    }

    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCourse() {
        return course;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
