/*
 * Sends one JSON-RPC request per call as an HTTP POST and returns the reply's "result" object as a
 * JsonObject. Each call opens, uses and closes its own connection. Transport failures, a non-200
 * status, bad JSON and error replies all surface as RpcException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON-RPC client over HTTP POST: each call sends {"method", "params",
 * "id"} and returns the reply's "result" object.
 */
public final class JsonRpcClient {

	private final String url;
	/**
	 * Incremented before each send, so the first request carries id 1.
	 */
	private int id = 0;

	public JsonRpcClient(String url) {
		this.url = url;
	}

	/**
	 * @throws RpcException when the server can't be reached, answers with an
	 *             error or with no result object
	 */
	public JsonObject call(String method, Hashtable params) throws RpcException {
		HttpConnection c = null;
		try {
			JSONObject request = new JSONObject();
			request.put("method", method);
			request.put("params", new JSONObject(params));
			request.put("id", ++id);
			byte[] body = request.toString().getBytes("UTF-8");

			c = (HttpConnection) Connector.open(url);
			c.setRequestMethod(HttpConnection.POST);
			c.setRequestProperty("Content-Type", "application/json");
			OutputStream out = c.openOutputStream();
			out.write(body);
			out.close();
			// Any status other than 200 fails before the body is read.
			if (c.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new RpcException("HTTP " + c.getResponseCode());
			}
			InputStream in = c.openInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			// Stops when read returns -1 at end of stream, or 0.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				reply.write(buffer, 0, n);
			}
			in.close();
			JSONObject response = new JSONObject(new String(reply.toByteArray(), "UTF-8"));
			// A null or absent "error" counts as success; an error object gives its "message",
			// else its text.
			if (!response.isNull("error")) {
				Object error = response.get("error");
				throw new RpcException(error instanceof JSONObject ? ((JSONObject) error).optString("message",
						error.toString()) : error.toString());
			}
			return new JsonObject(response.getJSONObject("result"));
		} catch (IOException e) {
			throw new RpcException(e.getMessage());
		} catch (JSONException e) {
			throw new RpcException(e.getMessage());
		} finally {
			// Runs on success and failure alike; an error while closing is ignored.
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
