package unnamed;

/**
 * A remote call failed: no connection, or an error reply.
 */
public final class RpcException extends Exception {
	/**
	 * Checked, so every remote call must handle its failure.
	 */
	public RpcException(String message) {
		super(message);
	}
}
