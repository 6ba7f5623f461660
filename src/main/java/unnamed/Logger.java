package unnamed;

import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * The Logger class writes debug text messages to the console.<br>
 * You can output debug text message to console by calling methods via static method getInstance()<br>
 * 
 * <pre>
 * Logger.getInstance().log("Hello World");
 * Logger.getInstance().logWithClass(this.getClass(),"Hello World");
 * //error stream
 * Logger.getInstance().error("Hello World");
 * Logger.getInstance().errorWithClass(this.getClass(),"Hello World");
 * //
 * Logger.setEnabled(false);
 * </pre>
 */
public final class Logger {

	/**
	 * Singleton instance
	 */
	private static Logger instance = null;

	/**
	 * for enabled check
	 */
	static private boolean enabled = false;


	/**
	 * line seperator
	 */
	private static String lineSeparator = "\r\n";

	/**
	 * output stream (not used)
	 */
	static private OutputStream output = null;

	private boolean ready = false;

	/**
	 * Returns the singleton instance; logging is disabled when it is first created.
	 */
	static public Logger getInstance() {
		if (instance == null) {
			// The first call turns logging off, overriding any earlier setEnabled(true).
			enabled = false;
			instance = new Logger();
		}
		return instance;
	}

	/**
	 * Same as logMessage.
	 */
	public final void log(String message) {
		logMessage(message);
	}

	/**
	 * outputs message to output stream
	 * 
	 * <pre>
	 * 
	 * Logger.getInstance().log("Hello World");
	 * </pre>
	 * 
	 * @param message
	 */
	public final void logMessage(String message) {
		// The message is formatted even when logging is disabled, so the timestamp work happens on
		// every call.
		String msg = formatMessage("log:" + message);
		if (enabled) {
			System.out.println(msg);
		}
	}

	/**
	 * 
	 * <pre>
	 * 
	 * Logger.getInstance().logWithClass(this.getClass(),"Hello World");
	 * </pre>
	 * @param type
	 * @param message
	 */
	public final void logWithClass(Class type, String message) {
		// type must be non-null, because its name is read before the enabled check.
		String msg = formatMessage(type.getName() + "-log:" + message);
		if (enabled) {
			System.out.println(msg);
		}
	}

	/**
	 * outputs message to error output stream
	 * 
	 * <pre>
	 * 
	 * Logger.getInstance().error("Hello World");
	 * </pre>
	 * 
	 * @param message
	 */
	public final void error(String message) {
		String msg = formatMessage("ERROR!!!:" + message);
		if (enabled) {
			System.err.println(msg);
		}
	}
	/**
	 * <pre>
	 * 
	 * Logger.getInstance().errorWithClass(this.getClass(),"Hello World");
	 * </pre>
	 * @param type
	 * @param message
	 */
	public final void errorWithClass(Class type, String message) {
		String msg = formatMessage(type.getName() + "-ERROR!!!:" + message);
		if (enabled) {
			System.err.println(msg);
		}
	}

	/**
	 * on/off all logging
	 * 
	 * @param enable 
	 */
	public static void setEnabled(boolean enable) {
		// The flag is static, so it switches output on or off for every caller at once.
		enabled = enable;
	}

	//================================================================
	//     Private Methods & Properties For Internal Process
	//================================================================

	/**
	 * apply decorration format to message.
	 *
	 * @param msg
	 * @return
	 */
	private static String formatMessage(String msg) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(System.currentTimeMillis()));
		//month/day-hh:mm:ss.ms - message
		String sb = "";
		// Calendar.MONTH counts from zero, hence the plus one.
		sb += Integer.toString(calendar.get(Calendar.MONTH) + 1) + "/";
		// Fields are not zero-padded, so a result looks like "3/7-9:5:2.40 - log:hi".
		sb += calendar.get(Calendar.DATE) + "-";
		sb += calendar.get(Calendar.HOUR_OF_DAY) + ":";
		sb += calendar.get(Calendar.MINUTE) + ":";
		sb += calendar.get(Calendar.SECOND) + ".";
		sb += calendar.get(Calendar.MILLISECOND) + " - ";
		sb += msg;

		return sb;
	}
}
