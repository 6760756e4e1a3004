/*
 * Schedules one weekly repeating broadcast to DailyReceiver for each Remind, keyed by its weekday.
 * The Remind's wod serves both as the Calendar day of week and as the PendingIntent request code.
 * So cancelAlarm matches the alarm that createAlarm set for the same wod, and a new Remind on that
 * weekday replaces the old one.
 */
package com.bean.edu.toefl.words.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.bean.edu.toefl.words.repository.local.db.entity.Remind
import com.bean.edu.toefl.words.system.receiver.DailyReceiver
import timber.log.Timber
import java.util.Calendar

class ReminderAlarmScheduler(private val context: Context) {

    private val alarmManager: AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager


    fun cancelAlarm(remind: Remind) {
        val intent = Intent(context, DailyReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, remind.wod, intent, 0)
        alarmManager.cancel(pendingIntent)
    }

    fun createAlarm(remind: Remind) {
        Timber.d("createAlarm ${JsonHelper.instance.toJson(remind)}")
        val calendar: Calendar = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, remind.wod)
            set(Calendar.HOUR_OF_DAY, remind.hour)
            set(Calendar.MINUTE, remind.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val nowCal: Calendar = Calendar.getInstance().apply {
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The target is placed in the current calendar week, so a time already past moves on 7
        // days. For example, a Monday reminder saved on Wednesday first fires the next Monday.
        // Seconds are zeroed on both sides, so a time equal to the current minute is kept rather
        // than pushed forward a week.
        if (calendar.before(nowCal)) {
            calendar.add(Calendar.DATE, 7)
        }

        val intent = Intent(context, DailyReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(context, remind.wod, intent, 0)
        Timber.d("createAlarm $calendar")
        // Any alarm already registered for this weekday is dropped before the new schedule is set.
        alarmManager.cancel(pendingIntent)
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis, AlarmManager.INTERVAL_DAY * 7, pendingIntent
        )
    }
}
