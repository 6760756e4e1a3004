/*
 * Re-creates reminder alarms after the device finishes booting, since alarms set earlier do not
 * survive a reboot. Every broadcast it receives is first logged to analytics. Only the
 * boot-completed action then loads all stored reminders and passes each selected one to the alarm
 * scheduler. A failed load is only logged.
 */
package com.bean.edu.toefl.words.system.receiver

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.ReminderAlarmScheduler
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

class BootReceiver : BroadcastReceiver(), KoinComponent {

    /**
     * Both dependencies are resolved lazily through Koin on first use, which happens inside the
     * coroutine.
     */
    private val repository: Repository by inject()
    private val alarmScheduler: ReminderAlarmScheduler by inject()

    @SuppressLint("CheckResult")
    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive() ${intent.action}")
        FirebaseAnalytics.getInstance(context)
            .logEvent("reboot", null)

        // A null action does nothing, and the action comparison ignores case.
        intent.action?.let {
            if (it.equals("android.intent.action.BOOT_COMPLETED", ignoreCase = true)) {
                // The load runs in a coroutine on the main dispatcher, so onReceive returns before
                // any alarm is created.
                GlobalScope.launch(Dispatchers.Main) {
                    val result = repository.getAllRemind()
                    if (result is Resource.Success) {
                        result.data.forEach { remind ->
                            if (remind.mHasSelect) {
                                Timber.d("onReceive() ${JsonHelper.instance.toJson(remind)}")
                                alarmScheduler.createAlarm(remind)
                            }
                        }
                    } else if (result is Resource.Failure)
                        Timber.d(result.message)
                }
            }
        }


    }

}
