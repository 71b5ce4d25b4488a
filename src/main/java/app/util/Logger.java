package app.util;

/**
 * Logging hook for the library. Messages are currently discarded.
 */
public class Logger {

	private static final String TAG_PREFIX = "MQTT: ";

	/**
	 * Even when enabled, log only returns, so messages are always dropped.
	 */
	public static boolean enabled = true;

	public static void log(String message) {
		if(!enabled){
			return;
		}
	}
}
