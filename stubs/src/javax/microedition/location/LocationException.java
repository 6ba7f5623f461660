/* Stand-in for the JSR-179 LocationException (see LocationProvider): no fix can be had. */
package javax.microedition.location;

public class LocationException extends Exception {
    public LocationException(String message) {
        super(message);
    }
}
