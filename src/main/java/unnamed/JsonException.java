package unnamed;

/**
 * A JSON value is missing or of the wrong type.
 */
public final class JsonException extends RuntimeException {
	/**
	 * Unchecked, so callers of the JSON getters need no throws clause.
	 */
	public JsonException(String message) {
		super(message);
	}
}
