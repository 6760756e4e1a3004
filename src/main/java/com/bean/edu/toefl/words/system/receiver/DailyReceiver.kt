/*
 * Picks a configured number of random words on each broadcast, saves them as a new daily record
 * and posts a notification that opens the word-of-the-day screen. The date and time are stamped
 * before the coroutine starts. The record is built, inserted and given its generated id before it
 * goes into the notification intent, so the opened screen receives the saved row. A failed word
 * load or a failed insert posts nothing.
 */
package com.bean.edu.toefl.words.system.receiver

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.wod.WoDActivity
import com.bean.edu.toefl.words.utils.DateFormatter
import com.bean.edu.toefl.words.utils.NotificationHelper
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber
import java.util.Calendar

class DailyReceiver : BroadcastReceiver(), KoinComponent {

  private val prefs: SharedPreferences by inject()
  private val repository: Repository by inject()
  /**
   * Holds the record built by the latest broadcast. It is set inside the coroutine and gets its
   * database id after insertion.
   */
  private var daily: Daily? = null

  @SuppressLint("CheckResult")
  override fun onReceive(context: Context, intent: Intent) {
    FirebaseAnalytics.getInstance(context)
      .logEvent("word_of_day", null)
    // Date and time are stored as separate strings: the date as day:month:year and the time as
    // 24-hour hours:minutes.
    val date = DateFormatter.format(Calendar.getInstance().time, "dd:MM:yyyy")
    val time = DateFormatter.format(Calendar.getInstance().time, "HH:mm")
    Timber.d("onReceive() $date $time")
    GlobalScope.launch(Dispatchers.Main) {
      var wordsText: String? = null
      // The setting is stored as a string and parsed here, falling back to 5 words.
      val num = prefs.getString("num_words_daily", "5")?.toInt() ?: 5
      val result = repository.getRandomListWords(num)
      Timber.d("onReceive() $date $time getWords")
      when (result) {
        is Resource.Success -> {

          // The ids are joined with commas into allWord, so ids 3, 8 and 12 become "3,8,12". The
          // word texts are joined with ", " for the notification body.
          val ids = arrayListOf<Long>()
          result.data.forEach {
            ids.add(it.wordId)
          }

          wordsText = result.data.joinToString(", ") { it.word }
          daily =
            Daily(allWord = ids.joinToString(","), hasRead = 0, date = date, time = time)
          // On success, insertDaily returns the new row id, which is copied back into daily so the
          // intent extra carries it.
          val insertResult = repository.insertDaily(daily!!)
          if (insertResult is Resource.Success) {
            val id = insertResult.data
            daily?.id = id
            Timber.d("onReceive() Id $id")

            val resultIntent = Intent(context, WoDActivity::class.java)
            resultIntent.putExtra("daily", daily)
            resultIntent.putExtra("from_notification", true)
            // The back stack puts DrawerActivity under WoDActivity, so pressing Back from the
            // opened screen lands on the main screen.
            val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context.applicationContext).run {
              addParentStack(DrawerActivity::class.java)
              addNextIntentWithParentStack(resultIntent)
              resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
              // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
              // extras, so the notification opens the newest daily record.
              getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            val notificationId = 10113
            // Because the id is fixed, each new notification replaces the last one, and cancelling
            // first clears any that is still showing.
            NotificationHelper.cancelNotification(context, notificationId)
            val title = context.getString(R.string.notif_daily_title)
            NotificationHelper.showNotification(context, notificationId, resultPendingIntent, R.raw.sound_receive, title, wordsText, "10003", "toefl_words")
          }

        }
        is Resource.Failure -> {}
      }
    }
  }

}
