package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object.
 */
public final class JsonObject {

	final JSONObject json;

	public JsonObject() {
		this(new JSONObject());
	}

	/**
	 * Wraps the given object as is, so changes made through either one show in both.
	 */
	JsonObject(JSONObject json) {
		this.json = json;
	}

	public void put(String key, Object value) {
		json.put(key, value);
	}

	/**
	 * @throws JsonException when the field is missing or not a number
	 */
	public int getInt(String key) {
		try {
			// Rethrows org.json's exception as JsonException, so callers deal with one type only.
			return json.getInt(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	/**
	 * @throws JsonException when the field is missing or not a string
	 */
	public String getString(String key) {
		try {
			return json.getString(key);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public int size() {
		return json.length();
	}

	public String toString() {
		return json.toString();
	}
}
