/*
 * Wraps two Android power features. One is a partial wake lock held on a background thread for a
 * given number of seconds. The other is a repeating RTC_WAKEUP alarm. scheduleAlarm stores its
 * PendingIntent so that cancelAlarm can cancel the same alarm; before any alarm is scheduled,
 * cancelAlarm does nothing.
 */
package app.keepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.PowerManager;

import app.util.Logger;

public class WakeUpManager{
	/**
	 * 5 * 60 * 1000 = 300000 ms, used both as the first delay and as the repeat interval.
	 */
	private long intervalMillis = 5 * 60 * 1000;
	private PendingIntent pendingIntent;

	public void acquireWakeLock(Context context, final int seconds) {
		final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

		Thread thread = new Thread() {
			public void run() {
				super.run();
				Logger.log("wakeLock acquire");
				PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
						PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");
				if (!wakeLock.isHeld()) {
					wakeLock.acquire();
				}
				try {
					synchronized (wakeLock) {
						// The timed wait on the lock's monitor holds the thread for up to seconds
						// * 1000 ms; for example, 30 gives 30000.
						wakeLock.wait(seconds * 1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					wakeLock.release();
				}
				// The isHeld check skips a second release when the interrupt path has already
				// released the lock.
				if (wakeLock.isHeld()) {
					wakeLock.release();
				}
				Logger.log("wakeLock release");
			}
		};
		thread.start();
	}

	public void scheduleAlarm(Context context, PendingIntent pendingIntent){
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		this.pendingIntent = pendingIntent;
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, intervalMillis, pendingIntent);
	}
	
	public void cancelAlarm(Context context){
		if(pendingIntent == null){
			return;
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}

}
