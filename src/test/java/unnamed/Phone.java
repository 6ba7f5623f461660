package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import pba.baliza;
import stubs.RpcServer;

/**
 * Starts the MIDlet headless in this JVM, as the host does, with the
 * stand-in server and GPS, and works its keys and soft keys.
 */
final class Phone {

    static RpcServer server;

    /**
     * @param track the GPS track replayed, or null for no GPS
     */
    static baliza start(String locale, String track) throws Exception {
        // Port 0 lets the system pick a free port; getPort reads it back into the JAD below.
        server = new RpcServer(0, "ana", "secreto", "demo-site");
        File jad = File.createTempFile("baliza", ".jad");
        // The site_key matches the server's, and send_interval 2 is what the server screen shows.
        write(jad, "MIDlet-1: Baliza, , pba.baliza\nMIDlet-Name: Baliza\nMIDlet-Vendor: pba\n"
                + "MIDlet-Version: 1.0.0\nMicroEdition-Configuration: CLDC-1.1\nMicroEdition-Profile: MIDP-2.0\n"
                + "server: http://localhost:" + server.getPort() + "/rpc\nsite_key: demo-site\n"
                + "samples_min: 60\nsend_interval: 2\n");
        if (track != null) {
            File gps = File.createTempFile("track", ".csv");
            write(gps, track);
            // LocationProvider reads the track path from this property and throws
            // LocationException when it is not set.
            System.setProperty("gps.track", gps.getPath());
        }
        System.setProperty("microedition.locale", locale);
        // The system class loader lets tests reach the MIDlet's static state, such as Settings and
        // AppContext, directly.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--propertiesjad", jad.getPath(),
                "pba.baliza" });
        return (baliza) MIDletBridge.getCurrentMIDlet();
    }

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    static AppContext ctx() {
        return AppContext.getInstance();
    }

    static Form form() {
        return ctx().getCurrent();
    }

    /** Presses and releases the key of a MIDP game action. */
    static void key(int gameAction) {
        // Press and release together make a full click; idle then waits until it has been handled.
        int code = ctx().getKeyCode(gameAction);
        ctx().keyPressed(code);
        ctx().keyReleased(code);
        idle();
    }

    /** Chooses the soft key of the current form with this label. */
    static void choose(String label) {
        // softKeys maps the phone's commands to the form's; the first with a matching label wins,
        // and an unknown label fails the test.
        for (Enumeration e = ctx().softKeys.keys(); e.hasMoreElements();) {
            javax.microedition.lcdui.Command key = (javax.microedition.lcdui.Command) e.nextElement();
            if (label.equals(((Command) ctx().softKeys.get(key)).getLabel())) {
                ctx().commandAction(key, ctx());
                idle();
                return;
            }
        }
        throw new AssertionError("no soft key " + label);
    }

    /** Types into the phone's text entry opened by a text field. */
    static void type(String text) {
        // The text box only exists once a text field has opened the phone's entry screen.
        waitFor(() -> ctx().textBox != null);
        ctx().textBox.setString(text);
        ctx().commandAction(ctx().textOk, ctx().textBox);
    }

    /** Fire on the focusable widget n steps down from the first. */
    static void press(int n) {
        ctx().getCurrent().setFocus(null);
        // From no focus the first DOWN lands on the first widget, so n+1 DOWNs reach widget n;
        // press(1) sends two.
        for (int i = 0; i <= n; i++) {
            key(javax.microedition.lcdui.Canvas.DOWN);
        }
        key(javax.microedition.lcdui.Canvas.FIRE);
    }

    static void idle() {
        // Empty event queue first, then 150 ms more so handlers and repaints settle.
        waitFor(() -> ctx().events.isEmpty());
        pause(150);
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls every 50 ms; after 15 s the assert fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(50);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Unchecked, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** The widgets of a container and of the containers in it. */
    static Vector widgets(Container c) {
        // Depth first, each container before its children.
        Vector all = new Vector();
        for (int i = 0; i < c.children.size(); i++) {
            Widget w = (Widget) c.children.elementAt(i);
            all.addElement(w);
            if (w instanceof Container) {
                all.addAll(widgets((Container) w));
            }
        }
        return all;
    }

    /** The texts of the labels and fields on the current form, joined by "|". */
    static String texts() {
        return texts(false);
    }

    /** The texts on the current form that run past its right edge, joined by "|". */
    static String cut() {
        return texts(true);
    }

    private static String texts(boolean cutOnly) {
        StringBuffer s = new StringBuffer();
        for (Object o : widgets(form())) {
            Widget w = (Widget) o;
            // Cut means the widget's x plus its preferred width passes the form width: x 10 with
            // width 120 on a 128 wide form is cut.
            if ((w instanceof Label || w instanceof Table) && (!cutOnly
                    || w.getAbsoluteX() + w.createDefaultSize().getWidth() > form().getWidth())) {
                s.append(w instanceof Label ? ((Label) w).getText() : ((Table) w).getText()).append('|');
            }
        }
        return s.toString();
    }

    /** The RGB color of an icon, the stand-in images being plain. */
    static int color(Image icon) {
        // Reads only the top-left pixel and drops alpha.
        return icon.getPixels()[0] & 0xffffff;
    }
}
