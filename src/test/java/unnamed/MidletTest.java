/*
 * Drives the MIDlet as a user would, through Phone. @BeforeClass starts it once with a Catalan
 * locale and a replayed GPS track. The tests then run in name order because they share that
 * MIDlet, its main form and the timing of the track. b_ waits for the first fixes, d_ waits for
 * the empty lines after them, and z_ runs last because it stops the worker threads.
 */
package unnamed;

import static javax.microedition.lcdui.Canvas.FIRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import pba.baliza;

/**
 * The MIDlet as a user meets it: start, GPS, the screens, pause and exit.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {

    /**
     * These are plain RGB values, since Phone.color drops the alpha byte; icon 0 is green with a
     * current fix and orange without one.
     */
    static final int GREEN = 0x00a000, ORANGE = 0xff8c00;
    static baliza midlet;
    static long startTime;
    /**
     * Kept so that later tests can use assertSame to check that they come back to this same form
     * instance.
     */
    static Form main;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // No fix for 6 s, six fixes a second apart, then none for 10 s.
        String track = "\n\n\n\n\n\n" + "40.4168,-3.7038,657,1.2,90\n40.4169,-3.7035,658,1.4,85\n"
                + "40.4171,-3.7032,658,1.5,80\n40.4173,-3.7029,659,1.3,75\n40.4175,-3.7026,660,1.1,70\n"
                + "40.4176,-3.7023,660,0.9,72\n" + "\n\n\n\n\n\n\n\n\n\n";
        // The time Phone.start took to return, which a_ expects to cover the 5 s splash.
        long t = System.currentTimeMillis();
        midlet = Phone.start("ca-ES", track);
        startTime = System.currentTimeMillis() - t;
        main = form();
    }

    /**
     * Children alternate icon and button on each row, so row i's icon is at index 2 * i; for
     * example, the server row's icon is at index 2.
     */
    static Label icon(int i) {
        return (Label) main.children.elementAt(2 * i);
    }

    @Test
    public void a_startShowsSplashThenMainScreen() {
        assertTrue("splash for 5 s", startTime >= 5000);
        assertEquals("Baliza Java - 1.0.0", main.title);
        // Catalan gets the Spanish texts.
        assertTrue(texts(), texts().startsWith("null|GPS|null|Servidor|null|Conectar|"));
        assertEquals(2, main.getCommands().size());
        assertEquals("Salir", ((Command) main.getCommands().elementAt(0)).getLabel());
        // The icon is orange at first because the track opens with six empty lines.
        assertEquals(ORANGE, color(icon(0).getIcon()));
    }

    @Test
    public void b_gpsFixesAreQueuedAndTurnTheIconGreen() {
        waitFor(() -> color(icon(0).getIcon()) == GREEN);
        TrackPoint first = (TrackPoint) Settings.getBuffer().get(0);
        assertEquals("40.4168", first.getLatitude().toString());
        // The first fix's 1.2 m/s is stored in km/h: 1.2 × 3.6 = 4.32.
        assertEquals("4.32", first.getSpeed());
        assertTrue(Settings.getInstance().getStatus().getLatitude().startsWith("40.41"));
    }

    @Test
    public void c_gpsScreenShowsTheLastFix() {
        // Clears the focus, moves down once and fires, which opens the GPS button on the first
        // row.
        press(0);
        assertEquals("Posición GPS", form().title);
        String texts = texts();
        assertTrue(texts, texts.contains("|40.41") && texts.contains(" m.|") && texts.contains(" Km/h|"));
        assertEquals("", cut());
        choose("Atrás");
        assertSame(main, form());
    }

    @Test
    public void d_staleFixTurnsTheIconOrangeAndKeepsTheGpsScreenShut() {
        // The ten empty lines after the fixes leave the last fix stale, so the icon goes back to
        // orange.
        waitFor(() -> color(icon(0).getIcon()) == ORANGE);
        press(0);
        assertSame(main, form());
    }

    @Test
    public void e_serverScreenShowsUserIntervalAndMessages() {
        press(1);
        assertEquals("Servidor", form().title);
        // The value 2 segundos comes from send_interval: 2 in the JAD that Phone.start writes.
        assertTrue(texts(), texts().contains("|Sin usuario|2 segundos|") && texts().endsWith("|0|"));
        choose("Atrás");
        assertSame(main, form());
    }

    @Test
    public void f_aboutShowsItsTextsUntilClosed() throws Exception {
        choose("Acerca de");
        assertEquals("Acerca de la baliza", form().title);
        assertTrue(texts().contains("Envía la posición"));
        assertEquals("", cut());
        // The dialog texts of both languages fit on this screen.
        Table message = (Table) widgets(form()).lastElement();
        Theme theme = Theme.load("/businessTheme.res");
        for (String lang : new String[] { "es", "en" }) {
            for (String key : new String[] { "about_msg", "login_error_msg" }) {
                message.setText((String) theme.getTexts("textos", lang).get(key));
                assertEquals(lang + " " + key, "", cut());
            }
        }
        choose("Cerrar");
        assertSame(main, form());
    }

    @Test
    public void g_pauseAndResumeKeepTheScreen() {
        midlet.pauseApp();
        midlet.startApp();
        pause(300);
        assertSame(main, form());
    }

    @Test
    public void h_languageFollowsTheLocale() {
        // Spanish, Basque and Galician give es, while other codes, the one-letter e and null give
        // en.
        String[][] cases = { { "es-ES", "es" }, { "eu", "es" }, { "gl-ES", "es" }, { "en-GB", "en" },
                { "fr", "en" }, { "e", "en" }, { null, "en" } };
        for (String[] c : cases) {
            Settings.setLanguage(c[0]);
            assertEquals(c[0], c[1], Settings.getLanguage());
        }
    }

    static boolean running(String className) {
        // True when any live thread has a frame of that class on its stack.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void z_exitAsksAndYesStopsTheThreads() {
        choose("Salir");
        assertEquals("Salir", form().title);
        choose("No");
        assertSame(main, form());
        // Answering No keeps the MIDlet running, so both threads are still on a stack.
        assertTrue(running("unnamed.Sampler") && running("unnamed.SyncWorker"));
        choose("Salir");
        choose("Sí");
        waitFor(() -> !running("unnamed.Sampler") && !running("unnamed.SyncWorker"));
    }
}
