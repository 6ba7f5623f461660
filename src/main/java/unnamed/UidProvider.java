/*
 * Keeps one shared instance that loads a "UID" from preferences or, when none is stored, generates
 * one and stores it, so every later call returns that same value.
 */
package unnamed;

import java.util.Random;

public final class UidProvider
{
	private Preferences store;
	private String uid;
	
	private static UidProvider instance = null;
	
	public UidProvider ()
	{
		Logger.getInstance ();
		
		store = Preferences.getInstance ();
	}
	
	
	public static UidProvider getInstance ()
	{
		if (instance == null)
		{
			instance = new UidProvider ();
			
			// Get or generate UID from local storage.
			instance.uid = instance.store.get ("UID");
			
			if (null == instance.uid)
			{
				// UID:
				Random r = new Random (System.currentTimeMillis ());
				// nextInt(999999) yields 0 to 999998, so a draw of 4217 gives "B-4217".
				instance.uid = "B-" + Math.abs (r.nextInt (999999));
				
				// Guarda el UID.
				instance.store.put ("UID", instance.uid);
			}
		}
		
		return instance;
	}
	
	
	public final String getUid ()
	{
		return this.uid;
	}
}
