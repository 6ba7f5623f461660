/*
 * Checks that Logger prints nothing until setEnabled(true) and stops again after
 * setEnabled(false). Printed lines start with a time stamp. Standard output is captured, then
 * restored in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LoggerTest {

    @Test
    public void linesAreTimeStampedAndOnlyPrintedWhenEnabled() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Logger logger = Logger.getInstance();
            logger.log("hidden");
            Logger.setEnabled(true);
            logger.log("shown");
            Logger.setEnabled(false);
            logger.log("hidden");
        } finally {
            System.setOut(out);
        }
        String text = printed.toString().trim();
        // The whole output must be one stamp, " - log:", then the message.
        assertTrue(text, text.matches("\\d+/\\d+-\\d+:\\d+:\\d+\\.\\d+ - log:shown"));
        // Both "hidden" calls printed nothing.
        assertEquals(1, text.split("\n").length);
    }
}
