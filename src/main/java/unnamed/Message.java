package unnamed;

/**
 * La clase Message encapsula un evento en la interfaz de usuario.
 */
public final class Message {
	
	private Object payload;
	
	public Message(Object payload) {
		this.payload = payload;
	}
	
	/**
	 * The int argument is discarded; it builds the same message as the one-argument constructor.
	 */
	public Message(Object payload, int nothing) {
		this.payload = payload;
	}
	
	public final Object getPayload() {
		return payload;
	}
	
}
