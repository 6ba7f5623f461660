/*
 * Tests that drive the app through its forms: a failed and a successful login, starting and
 * stopping sending, and what Preferences and Profile keep. The tests run in name order and share
 * the started midlet and the main form, so each one depends on the state the one before it leaves.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Login, sending and the Connect toggle against the stand-in server, and
 * what the device keeps.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

    /**
     * Expected colors of the status icon at main child 2: orange once logged in, green after
     * positions have been sent.
     */
    static final int GREEN = 0x00a000, ORANGE = 0xff8c00;
    static Form main;
    static pba.baliza midlet;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The second argument is passed as given; the lat checks in c_ rely on the sent points
        // cycling through 1 to 4.
        midlet = Phone.start("en-US", "1,10,100,1,0\n2,20,200,2,0\n3,30,300,3,0\n4,40,400,4,0\n");
        main = form();
    }

    static Widget widget(int i) {
        return (Widget) main.children.elementAt(i);
    }

    @Test
    public void a_failedLoginShowsTheDialogThenTheLoginForm() {
        // Child 2 of the main form opens the Login form; on that form, 0 and 1 are the user and
        // password fields typed into and 3 submits.
        press(2);
        assertEquals("Login", form().title);
        press(0);
        type("ana");
        press(1);
        type("wrong");
        press(3);
        waitFor(() -> "Login error".equals(form().title));
        // The dialog shows the message, blank lines, then a "number, number (hh:mm:ss)" line
        // ending in "|".
        assertTrue(texts(), texts().matches("Check user and password.\n\n\n[\\d.]+, [\\d.]+ \\(\\d\\d:\\d\\d:\\d\\d\\)\\|"));
        assertEquals("", cut());
        choose("Close");
        assertEquals("Login", form().title);
        assertFalse(Settings.getInstance().isLoggedIn());
    }

    @Test
    public void b_loginWithSaveKeepsTheLogin() {
        // Only the password is typed again; the user "ana" is still in the field from a_.
        press(1);
        type("secreto");
        press(3);
        waitFor(() -> form() == main);
        assertTrue(Settings.getInstance().isLoggedIn());
        assertEquals(ORANGE, color(((Label) widget(2)).getIcon()));
        // After the login, "siteKey" holds the user and "dataPath" holds the password.
        assertEquals("ana", Preferences.getInstance().get("siteKey"));
        assertEquals("secreto", Preferences.getInstance().get("dataPath"));
        waitFor(() -> "Start sending".equals(((Button) widget(5)).getText()));
    }

    @Test
    public void c_connectSendsEveryQueuedPointOnceAndInOrder() {
        press(2);
        assertEquals("Stop sending", ((Button) widget(5)).getText());
        // Waits until at least six positions have reached the server.
        waitFor(() -> server.getPositions().size() >= 6);
        waitFor(() -> color(((Label) widget(2)).getIcon()) == GREEN);
        List<JSONObject> sent = server.getPositions();
        for (int i = 1; i < sent.size(); i++) {
            int lat = (int) Double.parseDouble(sent.get(i).getString("lat"));
            int previous = (int) Double.parseDouble(sent.get(i - 1).getString("lat"));
            // Each lat is the previous one mod 4 plus 1, so the lats run 1, 2, 3, 4, 1 with none
            // repeated or skipped.
            assertEquals(sent.toString(), previous % 4 + 1, lat);
            // Times must rise strictly as compared strings.
            assertTrue(sent.get(i).getString("time").compareTo(sent.get(i - 1).getString("time")) > 0);
        }
    }

    @Test
    public void d_connectAgainStopsSending() {
        press(2);
        assertEquals("Start sending", ((Button) widget(5)).getText());
        int sent = server.getPositions().size();
        // 3.5 s with no new positions on the server shows sending has stopped.
        pause(3500);
        assertEquals(sent, server.getPositions().size());
        // The buffer keeps at least two points while sending is stopped.
        assertTrue(Settings.getBuffer().size() >= 2);
    }

    @Test
    public void e_storesForgetAnUncheckedLoginButKeepTheUidAndInterval() {
        // Passing false to both setters removes the stored user and password, but the "UID" entry
        // stays.
        Settings.setUser("ana", false);
        Settings.setPassword("secreto", false);
        Preferences saved = new Preferences();
        saved.load();
        assertNull(saved.get("siteKey"));
        assertNull(saved.get("dataPath"));
        assertEquals(Settings.getDeviceId(), saved.get("UID"));
        Settings.getInstance().setSendInterval(45, true);
        Settings.getInstance().setSendInterval(50, false);
        // 45 was set with true and 50 with false, so Profile still reads 45.
        assertEquals(45, Profile.getInstance().getInterval());
        Settings.getInstance().setSendInterval(2, false);
    }

    @Test
    public void f_theUidIsMadeOnceAndReusedAfterARestart() throws Exception {
        String uid = Settings.getDeviceId();
        assertTrue(uid, uid.matches("B-\\d+"));
        // Saved while the beacon runs; the exit closes the preferences the program reads.
        new Preferences().put("siteKey", "eva");
        midlet.destroyApp(true);
        // Clears the UidProvider singleton by reflection, so getInstance builds it again and reads
        // the uid back from storage.
        Field instance = UidProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(uid, UidProvider.getInstance().getUid());
        assertEquals("eva", SettingsStore.getInstance().loadUser());
    }
}
