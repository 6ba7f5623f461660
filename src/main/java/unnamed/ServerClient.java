/*
 * Wraps a JSON-RPC client for login and position upload. setServer must be called first; until
 * then login returns false and sendPositions returns 0. A successful login stores the server token
 * in the shared Settings, and sendPositions sends that token with a batch of buffered track
 * points. Failures leave a message that getError returns.
 */
package unnamed;

import java.util.Hashtable;

public final class ServerClient {

	private static Logger log = Logger.getInstance();

	private static Settings settings = Settings.getInstance();

	private JsonRpcClient rpc = null;

	private Hashtable params = null;

	private boolean init = false;

	private String error = null;

	private JsonObject js = null;

	/**
	 * Static and reassigned by every constructor, so hasPositions works only after an instance has
	 * been created.
	 */
	private static BoundedQueue track = null;

	public ServerClient() {
		track = Settings.getBuffer();
	}

	public final void setServer(String target) {
		rpc = new JsonRpcClient(target);
	}

	public final void clearSession() {
		settings.setToken(null);
		init = false;
	}

	/**
	 * Logs in at the server and stores the returned token.
	 *
	 * @return true when the server answered with status 1
	 */
	public final boolean login(String user, String password, String uid, String key, String app, String version) {

		// Stays 0 when the response is missing or empty, which makes the final check fail.
		int ret = 0;

		if (null == user) {
			error = "Falta nombre de usuario";
			return false;
		}

		if (null == password) {
			error = "Falta clave de usuario";
			return false;
		}

		if (null == uid) {
			error = "El identificador UID no seleccionado";
			return false;
		}

		if (null == key) {
			error = "Site Key no proporcionada";
			return false;
		}

		if (null == rpc) {
			log.errorWithClass(this.getClass(), " jsonrpc no inicializado");
			return false;
		}

		try {
			params = new Hashtable();
			params.put("user", user);
			params.put("password", password);
			params.put("uid", uid);
			params.put("site_key", key);
			params.put("a", app);
			params.put("v", version);

			js = (JsonObject) rpc.call("login", params);

			if (null != js) {

				if (js.size() > 0) {
					ret = js.getInt("ret");
					log.logMessage("server status:  " + ret);
				}

				// The token is read only for a positive status and a response with more than one
				// member.
				if ((ret > 0) && (js.size() > 1)) {
					settings.setToken(js.getString("token"));
					log.logMessage("server token len:  " + settings.getToken().length());
				}

				// Negative statuses become user messages. A positive status other than 1 leaves
				// error unchanged but still returns false.
				if (0 > ret) {
					switch (ret) {
					case -5:
						error = "Servidor no valido";
						break;
					case -4:
						error = "UID no valido";
						break;
					case -3:
						error = "Baliza invalida";
						break;
					case -2:
						error = "User/Password invalidas";
						break;
					default:
						error = "Server Error (" + ret + ")";
						break;
					}

				}

				// Set whenever a response object arrived, even one reporting a failure status.
				init = true;
			}

			params = null;

		} catch (RpcException rpce) {
			log.errorWithClass(this.getClass(), "!!! A RCP Exception received: code = " + 0
					+ "  message = " + rpce.getMessage());
			error = rpce.getMessage();
			// ret is still 0 here, so the call returns false and clears the token.
			init = true;
		} catch (JsonException je) {
			log.errorWithClass(this.getClass(), "!!! JSONException -  Casting Error");
			je.printStackTrace();
			ret = -1111;
			error = "JSON Casting Error";
		} catch (Exception e) {
			e.printStackTrace();
			init = false;
			error = e.getMessage();
		}

		// Success needs both a response and status exactly 1. Every other outcome clears the
		// stored token.
		if ((init) && (1 == ret)) {
			return true;
		} else {
			settings.setToken(null);
			return false;
		}

	}

	/**
	 * Sends the buffered positions to the server and removes them from the
	 * buffer when the server accepted them.
	 *
	 * @return the server status, or 0 on error
	 */
	public final int sendPositions() {

		int ret = 0;
		int i = 0;
		int items = 0;
		int length = 0;

		if (null == rpc) {
			log.errorWithClass(this.getClass(), " setPositionClearMultiple() - jsonrpc no inicializado");
			return 0;
		}

		TrackPoint p = null;
		JsonArray ja = new JsonArray();

		try {

			if (track.isNotEmpty()) {
				// cap JSONArray length @ 1Kb
				items = track.size();
				// length adds the whole array's text after each point, so the cap is reached
				// early. With points of about 100 characters, the totals run 102, 305, 609, 1014
				// and then past 1024, so five points go out in about 500 characters. After the
				// loop, i holds the number of points packed.
				for (i = 0; (i < items) && (length < 1024); i++) {
					p = (TrackPoint) track.get(i);
					JsonObject jo = new JsonObject();
					jo.put("lat", sanitizeNumber(p.getLatitude().toString()));
					jo.put("lon", sanitizeNumber(p.getLongitude().toString()));
					jo.put("ele", sanitizeNumber(p.getElevation().toString()));
					jo.put("speed", sanitizeNumber(p.getSpeed()));
					jo.put("course", sanitizeNumber(p.getCourse()));
					jo.put("time", p.getTime());
					ja.add(jo);
					length += ja.toString().length();
				}

				params = new Hashtable();
				params.put("positions", ja.toString());
				params.put("token", settings.getToken());

				js = (JsonObject) rpc.call("set_position_clear_multiple", params);

				params = null;

				init = true;

				if ((null != js) && (js.size() > 0)) {

					ret = js.getInt("ret");
					log.logWithClass(this.getClass(), "server status:  " + ret);

					if (1 == ret) {
						// Removes the sent points from the head of the buffer, one for each packed
						// point.
						for (; i > 0; i--) {
							track.removeAt(0);
						}
					}
					return ret;
				}
			}
			// Reached with 0 when the buffer is empty (no call is made) or when the response has
			// no status.
			return ret;
		} catch (RpcException rpce) {
			log.error("*** Server Exception: code=" + 0 + "  message=" + rpce.getMessage());
			rpce.printStackTrace();
			error = rpce.getMessage();
		} catch (Exception e) {
			log.error("*** SetPositionClearMultiple Exception");
			e.printStackTrace();
			error = e.getMessage();
		}

		return 0;
	}

	public static boolean hasPositions() {
		return track.isNotEmpty();
	}

	public final String getError() {
		return error;
	}

	/**
	 * Any text that Float.parseFloat rejects, null included, becomes "0". Valid text is returned
	 * unchanged.
	 */
	private static String sanitizeNumber(String number) {
		try {
			Float.parseFloat(number);
		} catch (Exception e) {
			number = "0";
		}

		return number;
	}
}
