/*
 * Schedules and cancels a single broadcast alarm that carries ALARM_ACTION. setAlarm must run
 * first: it stores the PendingIntent in the static pi, which cancelAlarm and setAlarmTime reuse.
 * Both of those return silently while pi is null.
 */
package com.draleno.transfarwallet.common.utils;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * alarm 工具类
 */

public class AlarmManagerUtil {
  public static final String ALARM_ACTION = "com.alarm.clock.repeating";
  public static PendingIntent pi;
  public static Intent intent = new Intent(ALARM_ACTION);





  // 取消定时器
  public static void cancelAlarm(Context mContext) {
    if (pi == null) {
      return;
    }
    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    am.cancel(pi);

  }

  // 设置定时任务
  @SuppressWarnings("ResourceType")
  public static void setAlarm(Context mContext, int requestcode, long interval) {

    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

    // FLAG_CANCEL_CURRENT drops any earlier PendingIntent for this request code, so only the
    // newest schedule can fire.
    pi = PendingIntent.getBroadcast(mContext, requestcode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    // From KitKat on, the alarm is one-shot at now + interval with a zero-length window, and
    // setAlarmTime re-arms it. Older versions repeat every interval, starting now.
    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
      am.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, 0, pi);
    }else{
      am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pi);
    }
  }
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public static  void  setAlarmTime(Context mContext,long delay){
    if (pi == null) {
      return;
    }
    AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
      // Below KitKat this method does nothing, which leaves the repeating alarm from setAlarm in
      // place.
      am.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delay, 0, pi);
    }
  }
}
