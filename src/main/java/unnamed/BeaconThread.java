/*
 * When run, builds a Session from stored credentials, device id and site key, attaches it to the
 * owner screen, then starts it.
 */
package unnamed;

final class BeaconThread extends Thread {

	private final MainScreen owner;

	BeaconThread(MainScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		MainScreen.setSession(owner, new Session(Settings.getUser(), Settings.getPassword(), Settings.getDeviceId(), Settings
				.getSiteKey(), "balizaj", MainScreen.getSettings().version));
		MainScreen.getSession(owner).start();
	}
}
