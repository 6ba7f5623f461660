/*
 * Stand-in for the beacon's JSON-RPC server, on this machine:
 *   java stubs.RpcServer PORT USER PASSWORD SITE_KEY
 * "login" (user, password, uid, site_key, a, v) answers ret 1 and a new token,
 * or -2 for a wrong user/password, -3 for a wrong site key (beacon), -4 with no
 * UID, -5 with no app name. "set_position_clear_multiple" (positions, token)
 * keeps and prints each point and answers ret 1 and the count kept; a wrong
 * token gets ret -1.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RpcServer {

    private final String user;
    private final String password;
    private final String siteKey;
    private final Set<String> tokens = new HashSet<String>();
    private final List<JSONObject> positions = new ArrayList<JSONObject>();
    private final HttpServer http;

    public RpcServer(int port, String user, String password, String siteKey) throws IOException {
        this.user = user;
        this.password = password;
        this.siteKey = siteKey;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        new RpcServer(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("RpcServer on port " + args[0] + ", account " + args[1]);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The points kept so far, in the order they came. */
    public synchronized List<JSONObject> getPositions() {
        return new ArrayList<JSONObject>(positions);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        JSONObject reply = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            reply.put("id", request.opt("id"));
            reply.put("result", answer(request.getString("method"), request.getJSONObject("params")));
        } catch (RuntimeException e) {
            reply.put("error", new JSONObject().put("code", -32600).put("message", String.valueOf(e.getMessage())));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream o = exchange.getResponseBody();
        o.write(out);
        o.close();
    }

    private synchronized JSONObject answer(String method, JSONObject params) {
        JSONObject result = new JSONObject();
        if ("login".equals(method)) {
            int ret = 1;
            if (!user.equals(params.optString("user")) || !password.equals(params.optString("password"))) {
                ret = -2;
            } else if (!siteKey.equals(params.optString("site_key"))) {
                ret = -3;
            } else if (params.optString("uid").isEmpty()) {
                ret = -4;
            } else if (params.optString("a").isEmpty()) {
                ret = -5;
            }
            result.put("ret", ret);
            if (ret == 1) {
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                result.put("token", token);
            }
        } else if ("set_position_clear_multiple".equals(method)) {
            if (!tokens.contains(params.optString("token"))) {
                return result.put("ret", -1);
            }
            JSONArray points = new JSONArray(params.getString("positions"));
            for (int i = 0; i < points.length(); i++) {
                positions.add(points.getJSONObject(i));
                System.out.println("position " + points.getJSONObject(i));
            }
            result.put("ret", 1).put("kept", points.length());
        } else {
            throw new IllegalArgumentException("Unknown method " + method);
        }
        return result;
    }
}
