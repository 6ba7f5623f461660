/*
 * Collects values into an org.json array; a JsonObject is added as its inner JSONObject so it
 * nests.
 */
package unnamed;

import org.json.JSONArray;

/**
 * A JSON array.
 */
public final class JsonArray {

	private final JSONArray json = new JSONArray();

	public void add(Object value) {
		json.put(value instanceof JsonObject ? ((JsonObject) value).json : value);
	}

	public String toString() {
		return json.toString();
	}
}
