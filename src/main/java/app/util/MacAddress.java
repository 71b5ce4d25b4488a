/*
 * Returns the wlan0 hardware address with its colons removed, read by running cat on the sysfs
 * file. If the process throws IOException, a random UUID with its dashes removed is used instead.
 */
package app.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class MacAddress {

	public static String getMacAddress() {
		String macSerial = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line;
			// Only the first line is kept; if the process prints nothing, the result stays empty.
			for (; null != (line = input.readLine());) {
				macSerial = line.trim();
				break;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			macSerial = UUID.randomUUID().toString().replaceAll("-", "");
		}
		macSerial = macSerial.replaceAll(":", "");
		Logger.log("mac: " + macSerial);
		return macSerial;
	}

}
