/*
 * A home-screen widget that shows one random word from the repository, with its formatted
 * definitions, pronunciation details and a mark/unmark toggle. onUpdate builds the RemoteViews and
 * wires PendingIntents back to this same provider. Refresh re-sends the standard update broadcast,
 * while speak, mark and unmark send custom actions that onReceive handles. Mark and unmark set
 * isFav, save the word through updateMarkView, and then partially update every instance to swap
 * the two buttons. Refresh is also scheduled through AlarmManager, using an interval in minutes
 * read from preferences.
 */
package com.bean.edu.toefl.words.ui.widget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.system.services.SpeechService
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.QuestionFactory
import com.bean.edu.toefl.words.utils.WordTextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

/**
 * 每日单词桌面小部件
 */
class DailyWidgetProvider : AppWidgetProvider(), KoinComponent {

	/**
	 * Both are resolved lazily by Koin on first use.
	 */
	private val prefs: SharedPreferences by inject()
	private val repository: Repository by inject()

	override fun onUpdate(
			context: Context,
			appWidgetManager: AppWidgetManager,
			appWidgetIds: IntArray
	) {
		Timber.d("onUpdate() ${JsonHelper.instance.toJson(appWidgetIds)}")
		// The coroutine runs on the main dispatcher in GlobalScope, so it carries on after
		// onUpdate returns.
		GlobalScope.launch(Dispatchers.Main) {
			// Only one word is requested. On any result other than Success, no widget is touched.
			val result = repository.getRandomWords(1)
			if (result is Resource.Success) {
				// The same word is shown on every instance.
				val word = result.data[0]
				Timber.d(word.word)
				// 更新每个与此Widget 相关的联
				val thisWidget = ComponentName(context, DailyWidgetProvider::class.java)
				// Every instance of this provider is redrawn, not just the ids passed in.
				val allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
				for (widgetId in allWidgetIds) {
					val definitions = word.def
					// def must be non-null, because !! throws otherwise.
					val formatDefinitions = QuestionFactory.formatDefinitions(definitions!!)
					// 准备Remote Views
					val remoteViews =
							RemoteViews(context.packageName, R.layout.custom_widget_daily)
					remoteViews.setTextViewText(R.id.widget_word, word.word)
					remoteViews.setTextViewText(R.id.widget_important_definition, formatDefinitions)
					// For example, speak "ab" with type "n" gives "(ab) /n/", and type "n/v" gives
					// "(ab) n/v". Without speak, the text starts with a space.
					var details = ""
					if (WordTextUtil.isNonEmpty(word.speak)) {
						details += "(${word.speak})"
					}
					if (WordTextUtil.isNonEmpty(word.type)) {
						details += if (word.type!!.contains("/")) {
							" " + word.type
						} else {
							" /${word.type}/"
						}
					}
					remoteViews.setTextViewText(R.id.widget_details, details)
					// isFav 1 shows the unmark button and hides mark. Any other value shows mark.
					if (word.isFav == 1) {
						remoteViews.setViewVisibility(R.id.widget_action_mark, View.GONE)
						remoteViews.setViewVisibility(R.id.widget_action_unmark, View.VISIBLE)
					} else {
						remoteViews.setViewVisibility(R.id.widget_action_mark, View.VISIBLE)
						remoteViews.setViewVisibility(R.id.widget_action_unmark, View.GONE)
					}
					// 注册点击监听器（launchActivity)
					val startActivityIntent = Intent(context, WordActivity::class.java)
					startActivityIntent.putExtra("intent_word_id", word.wordId)
					startActivityIntent.putExtra("word_from", DisplayType.TYPE_WIDGET)
					startActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
					// Request code 0 with FLAG_UPDATE_CURRENT makes every instance share one
					// PendingIntent, so its extras hold the word id from the last loop pass.
					val launchActivity =
							PendingIntent.getActivity(context, 0, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT)
					remoteViews.setOnClickPendingIntent(R.id.widget_container, launchActivity)
					// This broadcast carries the ids given to this call.
					// AppWidgetProvider.onReceive turns it back into onUpdate.
					val launchRefresh = PendingIntent.getBroadcast(
							context, 0, Intent(context, DailyWidgetProvider::class.java).run {
						action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
						putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
					}, PendingIntent.FLAG_UPDATE_CURRENT)
					// 在AlarmManager 中按设置的间隔（分钟，默认5）注册刷新广播
					val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
					// The alarm is cancelled first so that an interval of 0 ends any earlier
					// schedule.
					manager.cancel(launchRefresh)
					// The interval is stored as a string with a default of "5". A null value gives
					// 0, and toLong throws on text that isn't a number.
					val widgetConfig = prefs.getString("widget_interval", "5")
					var minute = widgetConfig?.toLong() ?: 0L
					Timber.d("WidgetInterval $minute")
					// For example, "5" becomes 5 × 60000 = 300000 ms. The first refresh comes
					// about five minutes from now and repeats at roughly that spacing, and RTC
					// does not wake the device.
					if (minute != 0L) {
						// 转换为毫秒
						minute *= 1000 * 60
						// 启动AlarmManager
						manager.setInexactRepeating(AlarmManager.RTC,
								System.currentTimeMillis() + minute,
								minute, launchRefresh)
					}
					// 注册点击监听器 (Refresh)
					remoteViews.setOnClickPendingIntent(R.id.widget_action_refresh, launchRefresh)
					// 发声点击监听器（dispatchSpeak)
					remoteViews.setOnClickPendingIntent(R.id.widget_speaker,
							createBroadcast(context, "com.bean.edu.toefl", word.word))
					// 设置标记
					remoteViews.setOnClickPendingIntent(R.id.widget_action_mark,
							createBroadcast(context, "action_mark", JsonHelper.instance.toJson(word)))
					// 注册取消标记事件
					remoteViews.setOnClickPendingIntent(R.id.widget_action_unmark,
							createBroadcast(context, "action_unmark", JsonHelper.instance.toJson(word)))
					// A full update replaces the whole layout and all of its click handlers.
					appWidgetManager.updateAppWidget(widgetId, remoteViews)
				}
			}
		}
	}

	/**
	 * The word arrives with isFav already set by onReceive. The widgets change only if the
	 * repository reports Success.
	 */
	private fun updateMarkView(context: Context, word: Word) {
		GlobalScope.launch(Dispatchers.Main) {
			val result = repository.updateWord(word)
			if (result is Resource.Success) {
				//更新所有注册到这个 WIDGET_PROVIDER 的窗口
				val thisWidget = ComponentName(context, DailyWidgetProvider::class.java)
				val manager = AppWidgetManager.getInstance(context)
				val allWidgetIds = manager.getAppWidgetIds(thisWidget)
				for (widgetId in allWidgetIds) {
					val remoteViews =
							RemoteViews(context.packageName, R.layout.custom_widget_daily)
					// 更新点击事件只有显示
					val msg =
						if (word.isFav == 1) R.string.word_marked
						else R.string.unmarked_word
					// The toast sits inside the loop, so it shows once per widget instance.
					Toast.makeText(context, context.getString(msg), Toast.LENGTH_SHORT).show()
					if (word.isFav == 1) {
						remoteViews.setViewVisibility(R.id.widget_action_mark, View.GONE)
					} else {
						remoteViews.setViewVisibility(R.id.widget_action_mark, View.VISIBLE)
					}
					if (word.isFav == 1) {
						remoteViews.setViewVisibility(R.id.widget_action_unmark, View.VISIBLE)
					} else {
						remoteViews.setViewVisibility(R.id.widget_action_unmark, View.GONE)
					}
					// 更新窗口: only the two buttons change, the word and its click handlers stay
					manager.partiallyUpdateAppWidget(widgetId, remoteViews)
				}
			}
		}
	}


	/**
	 * Three custom actions are handled here. super is always called, so the standard widget
	 * broadcasts, including refresh, still reach onUpdate.
	 */
	override fun onReceive(context: Context, intent: Intent) {
		if ("action_unmark" == intent.action) {
			// The extra is the JSON form of Word that createBroadcast attached in onUpdate.
			val word = JsonHelper.instance.fromJson(intent.getStringExtra("word") ?: "",
					Word::class.java)
			Timber.d("onReceive() ${word.isFav}")
			// isFav comes from the action, not from the JSON, so the stored state follows the
			// button that was tapped.
			word.isFav = 0
			updateMarkView(context, word)
		}
		if ("action_mark" == intent.action) {
			val word = JsonHelper.instance.fromJson(intent.getStringExtra("word") ?: "",
					Word::class.java)
			Timber.d("onReceive() ${word.isFav}")
			word.isFav = 1
			updateMarkView(context, word)
		}
		// For this action the extra holds the plain word text, not JSON.
		if ("com.bean.edu.toefl" == intent.action) {
			val speakIntent = Intent(context, SpeechService::class.java)
			speakIntent.putExtra("word", intent.getStringExtra("word"))
			// From Android O onward, a service started from a broadcast receiver must be started
			// as a foreground service.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(speakIntent)
			} else {
				context.startService(speakIntent)
			}
			// 检查音乐音量
			val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
			// The service still starts when music volume is 0; the toast only tells the user why
			// nothing is heard.
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
				Toast.makeText(context, context.getString(R.string.set_media_volume_to_percent),
						Toast.LENGTH_SHORT).show()
			}
		}
		super.onReceive(context, intent)
	}

	companion object {
		/**
		 * The speak, mark and unmark intents share request code 0 but have different actions, so
		 * each gets its own PendingIntent. FLAG_UPDATE_CURRENT replaces its word extra with the
		 * latest one.
		 */
		private fun createBroadcast(context: Context, action: String, word: String) =
				PendingIntent.getBroadcast(context, 0, Intent(context, DailyWidgetProvider::class.java).run {
					this.action = action
					putExtra("word", word)
				}, PendingIntent.FLAG_UPDATE_CURRENT)
	}
}
