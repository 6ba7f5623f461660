/* Stand-in for the JSR-179 Criteria (see LocationProvider); the stand-in GPS takes any. */
package javax.microedition.location;

/**
 * No setters here; JSR-179 Criteria sets accuracy and cost.
 */
public class Criteria {
}
