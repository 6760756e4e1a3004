/*
 * Speaks a single word aloud through the platform text-to-speech engine as a started service.
 * onCreate builds the engine and, on Android O and later, posts a notification. The engine reports
 * back through onInit, which sets the language and flips ready. onStartCommand stores the word
 * from each intent and speaks it at once if the engine is ready. Otherwise the word waits in the
 * word field and onInit speaks it when initialisation succeeds, so a word sent before the engine
 * is up is not lost.
 */
package com.bean.edu.toefl.words.system.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.speech.tts.TextToSpeech
import android.text.TextUtils
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.NotificationHelper
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import java.util.Locale

class SpeechService : Service(), TextToSpeech.OnInitListener {

    /**
     * Created once in onCreate and released in onDestroy; it stays null until onCreate runs.
     */
    private var textToSpeech: TextToSpeech? = null
    /**
     * Becomes true only after onInit succeeds with a usable US locale, and it never returns to
     * false. Until then onStartCommand only stores the word.
     */
    private var ready = false
    /**
     * Holds the latest requested word, so onInit can speak a word that arrived while the engine
     * was still initialising.
     */
    private var word: String? = null
    private val utteranceId = "UniqueID"

    override fun onBind(intent: Intent): IBinder? {
        Timber.d("onBind():")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Timber.d("onCreate():" + Thread.currentThread().name)
        if (textToSpeech == null) {
            textToSpeech = TextToSpeech(applicationContext, this)
        }
        // The notification id must match the one cancelled in onDestroy, or the notification would
        // outlive the service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val title = getString(R.string.app_name)
            val text = getString(R.string.speech_word)
            NotificationHelper.showNotification(
                applicationContext, 12345, null,
                R.drawable.ic_notification, title, text,
                "speed_notification", "speed_channel"
            )
        }
    }

    override fun onDestroy() {
        Timber.d("onDestroy():")
        // stop() cuts any utterance in progress, and shutdown() then releases the engine.
        if (textToSpeech != null) {
            textToSpeech?.stop()
            textToSpeech?.shutdown()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the service's foreground notification; the one onCreate
            // posted is removed too.
            stopForeground(true)
            NotificationManagerCompat.from(this).cancel(12345)
        }
        super.onDestroy()
    }

    //for receiving callbacks from tts engine
    override fun onInit(status: Int) {
        Timber.d("onInit():$status")
        if (status == TextToSpeech.SUCCESS) {
            //set language
            val result = textToSpeech?.setLanguage(Locale.US)
            AppLogger.e(SpeechService::class.java, "onInit():$result")
            //if language not available or there is missing data
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // language missing

            } else {
                // speakWord runs before ready is set, to flush a word that onStartCommand stored
                // during initialisation; with no word yet, speakWord does nothing.
                speakWord()
                ready = true
            }
        }

        // Covers both a failed init status and a missing or unsupported language, since ready
        // stays false in either case.
        if (!ready) {
            Toast.makeText(baseContext, getString(R.string.can_not_init_speed), Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Strips the markup from the word, so "<u>abandon</u>&nbsp;" becomes "abandon"; a missing
        // extra leaves word null.
        word = intent.getStringExtra("word")
        word = word?.replace("&nbsp;", "")
        word = word?.replace("<u>", "")
        word = word?.replace("</u>", "")
        Timber.d("onStartCommand():$ready $word")
        if (ready) {
            speakWord()
        }
        // If the system kills the service, it is not recreated unless new intents are pending.
        return Service.START_NOT_STICKY
    }

    private fun speakWord() {
        val volume = (getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .getStreamVolume(AudioManager.STREAM_MUSIC)
        Timber.d("speak():$volume")
        // A muted stream only triggers a warning; the word is still spoken.
        if (volume == 0) {
            Toast.makeText(this, getString(R.string.muted), Toast.LENGTH_SHORT).show()
        }
        // A null or empty word, or an engine not yet created, makes this a no-op.
        if (textToSpeech != null && !TextUtils.isEmpty(word)) {
            try {
                val bundle = Bundle()
                bundle.putString("word", word)
                val analytics = FirebaseAnalytics.getInstance(baseContext)
                analytics.logEvent("speak_service", bundle)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val params = Bundle()
                    params.putString(
                        TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                        packageName
                    )
                    // QUEUE_FLUSH drops anything still queued, so a new word interrupts the one
                    // being spoken.
                    textToSpeech?.speak(word, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
                } else {
                    textToSpeech?.speak(word, TextToSpeech.QUEUE_FLUSH, null)
                }
            } catch (e: Exception) {
                // Any exception from analytics or the engine is printed and swallowed, so one
                // failed request does not stop the service.
                e.printStackTrace()
            }
        }
    }

}
