/*
 * Checks ServerClient's login and sending against the RpcServer that Phone.start launches with no
 * GPS track, so only the points queued here reach it. The tests run in name order and share one
 * settings object, one queue and one server. c_ sends with b_'s token, d_ replaces that token, and
 * e_ stops the server for good, so e_ has to come last.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The server link against the stand-in server: login replies and sending
 * the queue.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerClientTest {

    static Settings settings = Settings.getInstance();
    static ServerClient client;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Phone.start("en", null);
        client = new ServerClient();
        client.setServer(Settings.getServer());
    }

    /**
     * Point i gets latitude 40 + i / 1000 and a time i seconds later, so i = 29 gives 40.029 and
     * c_ can check the order of arrival.
     */
    static void queue(int n) {
        for (int i = 0; i < n; i++) {
            Settings.getBuffer().add(new TrackPoint(40 + i / 1000.0, -3, 600, 5, 90, 1700000000000L + i * 1000L));
        }
    }

    @Test
    public void a_loginRepliesMapToTheirErrors() {
        assertFalse(client.login("ana", "wrong", "B-1", "demo-site", "balizaj", "1"));
        assertEquals("User/Password invalidas", client.getError());
        assertNull(settings.getToken());
        assertFalse(client.login("ana", "secreto", "B-1", "other-site", "balizaj", "1"));
        assertEquals("Baliza invalida", client.getError());
        assertFalse(client.login(null, "secreto", "B-1", "demo-site", "balizaj", "1"));
        assertEquals("Falta nombre de usuario", client.getError());
    }

    @Test
    public void b_goodLoginStoresTheToken() {
        assertTrue(client.login("ana", "secreto", "B-1", "demo-site", "balizaj", "1"));
        assertNotNull(settings.getToken());
    }

    @Test
    public void c_eachQueuedPointIsSentOnceInCallsCappedAt1Kb() {
        queue(30);
        // A result of 1 means a send went through; the first call sends only part of the 30
        // points, and the sent ones leave the queue.
        assertEquals(1, client.sendPositions());
        int first = Phone.server.getPositions().size();
        assertTrue(first > 1 && first < 30);
        assertEquals(30 - first, Settings.getBuffer().size());
        while (ServerClient.hasPositions()) {
            assertEquals(1, client.sendPositions());
        }
        List<JSONObject> sent = Phone.server.getPositions();
        assertEquals(30, sent.size());
        for (int i = 0; i < 30; i++) {
            // The points arrive in the order they were queued, so i = 5 must arrive as 40.005.
            assertEquals(String.valueOf(40 + i / 1000.0), sent.get(i).getString("lat"));
        }
        assertFalse(ServerClient.hasPositions());
    }

    @Test
    public void d_aRefusedTokenKeepsThePoints() {
        settings.setToken("stolen");
        queue(2);
        // -1 is what the server answers for a token it never issued, and the points stay queued.
        assertEquals(-1, client.sendPositions());
        assertEquals(2, Settings.getBuffer().size());
    }

    @Test
    public void e_withTheServerDownThePointsStayAndTheErrorIsKept() {
        Phone.server.stop();
        assertEquals(0, client.sendPositions());
        assertEquals(2, Settings.getBuffer().size());
        assertNotNull(client.getError());
        assertFalse(client.login("ana", "secreto", "B-1", "demo-site", "balizaj", "1"));
        // A failed login clears the token, including the one d_ set.
        assertNull(settings.getToken());
    }
}
