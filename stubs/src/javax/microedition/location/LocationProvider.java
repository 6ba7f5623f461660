/*
 * Stand-in for the GPS (JSR-179 location API): replays the fixes of the track
 * file named by the system property "gps.track", one line a fix,
 * "latitude,longitude,altitude,speed m/s,course"; an empty line is a moment
 * with no fix, "#" starts a comment. At the end it starts again.
 */
package javax.microedition.location;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class LocationProvider {

    private final List<String> fixes = new ArrayList<String>();
    private int next;

    private LocationProvider(List<String> lines) {
        for (String line : lines) {
            if (!line.trim().startsWith("#")) {
                fixes.add(line.trim());
            }
        }
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        String track = System.getProperty("gps.track");
        if (track == null) {
            throw new LocationException("No GPS: gps.track not set");
        }
        try {
            return new LocationProvider(Files.readAllLines(Paths.get(track)));
        } catch (IOException e) {
            throw new LocationException("No GPS: " + e.getMessage());
        }
    }

    /**
     * Timeout ignored, never blocks; JSR-179 waits up to that many seconds and rejects 0 or under
     * -1.
     */
    public synchronized Location getLocation(int timeout) throws LocationException {
        if (fixes.isEmpty()) {
            throw new LocationException("Empty track");
        }
        String line = fixes.get(next);
        next = (next + 1) % fixes.size();
        if (line.isEmpty()) {
            return new Location(null, 0, 0);
        }
        String[] f = line.split(",");
        QualifiedCoordinates c = new QualifiedCoordinates(Double.parseDouble(f[0].trim()),
                Double.parseDouble(f[1].trim()), Float.parseFloat(f[2].trim()));
        return new Location(c, Float.parseFloat(f[3].trim()), Float.parseFloat(f[4].trim()));
    }
}
