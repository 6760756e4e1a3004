/*
 * Tests the daily home-screen widget and the speech service that its speaker action starts. A
 * custom AppWidgetManager shadow applies partial updates onto the widget view that is already
 * shown, as a launcher does. Together with views rebuilt on every full update, this lets the test
 * click the widget's views and see both kinds of update. The tests check the shown word against
 * the repository, the favourite toggle and its toast, the intent that opens the word screen, the
 * refresh alarm and the speech output. Koin is stopped after each test so that the next one starts
 * clean.
 */
package com.bean.edu.toefl.words.ui.widget

import android.app.AlarmManager
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.system.services.SpeechService
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** The launcher's side of a partial update, which Robolectric's AppWidgetManager lacks: the actions go onto the shown widget. */
@Implements(AppWidgetManager::class)
class ShadowLauncherAppWidgetManager : ShadowAppWidgetManager() {
    /**
     * Reapplies only the actions in the partial RemoteViews onto the existing view for that widget
     * id, so views not named in the update keep their content.
     */
    @Implementation
    protected fun partiallyUpdateAppWidget(appWidgetId: Int, views: RemoteViews) {
        views.reapply(RuntimeEnvironment.getApplication(), getViewFor(appWidgetId))
    }
}

/** The home-screen widget and the SpeechService it starts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowLauncherAppWidgetManager::class])
class WidgetTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stop() = stopKoin()

    /**
     * Ten 100 ms looper steps, with a short sleep after each for background threads.
     */
    private fun idle() = repeat(10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /**
     * Searches the first page of 40 words by the word's own text and takes the exact match;
     * `first` throws if none is found.
     */
    private fun stored(word: String) = runBlocking {
        (KoinContextHandler.get().get<Repository>().getAllWordsPage(word, 0, 40) as Resource.Success).data.first { it.word == word }
    }

    @Test
    fun widgetShowsARandomWordWithItsActions() {
        // Copies the bundled database before the widget exists, so the widget and `stored` read
        // the same words.
        copyBundledDatabase(app)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        widgets.setAlwaysRecreateViewsDuringUpdate(true) // as a launcher that builds the widget again from what it was sent
        // Places a single widget and keeps its id.
        val widget = widgets.createWidgets(DailyWidgetProvider::class.java, R.layout.custom_widget_daily, 1)[0]
        // Looks the view up on every call, because full updates rebuild the widget's views.
        fun v(id: Int) = widgets.getViewFor(widget).findViewById<View>(id)
        repeat(50) { if ((v(R.id.widget_word) as TextView).text.isNullOrEmpty()) idle() }
        val word = stored((v(R.id.widget_word) as TextView).text.toString())
        // The details line reads "(speak) /type/" taken from the stored word.
        assertEquals("(${word.speak}) /${word.type}/", (v(R.id.widget_details) as TextView).text)
        assertTrue((v(R.id.widget_important_definition) as TextView).text.isNotEmpty())
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // Exactly one repeating alarm is scheduled, every 5 × 60 000 = 300 000 ms.
        assertEquals(5 * 60_000L, alarm.interval)

        // Only the action that matches the word's current favourite state is visible; the other
        // one is gone.
        val (shown, hidden) = if (word.isFav == 1) R.id.widget_action_unmark to R.id.widget_action_mark
            else R.id.widget_action_mark to R.id.widget_action_unmark
        assertEquals(View.GONE, v(hidden).visibility)
        v(shown).performClick()
        repeat(50) { if (ShadowToast.getTextOfLatestToast() == null) idle() }
        // The click flips the stored flag, so 0 becomes 1 and 1 becomes 0. The toast matches the
        // new state, and the two actions swap visibility.
        assertEquals(1 - word.isFav, stored(word.word).isFav)
        assertEquals(app.getString(if (word.isFav == 1) R.string.unmarked_word else R.string.word_marked), ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, v(hidden).visibility)
        assertEquals(word.word, (v(R.id.widget_word) as TextView).text) // the rest of the widget stays

        // Tapping the widget body opens the word screen for the shown word in widget mode.
        v(R.id.widget_container).performClick()
        shadowOf(app).nextStartedActivity.run {
            assertEquals(WordActivity::class.java.name, component!!.className)
            assertEquals(word.wordId, getLongExtra("intent_word_id", 0))
            assertEquals(DisplayType.TYPE_WIDGET, getSerializableExtra("word_from"))
        }

        // With the music stream muted, the speaker action warns about the volume but still starts
        // SpeechService with the word.
        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        v(R.id.widget_speaker).performClick()
        idle()
        assertEquals(app.getString(R.string.set_media_volume_to_percent), ShadowToast.getTextOfLatestToast())
        val speak = shadowOf(app).nextStartedService
        assertEquals(SpeechService::class.java.name, speak.component!!.className)
        assertEquals(word.word, speak.getStringExtra("word"))
    }

    @Test
    fun widgetOnAFreshInstallOpensTheBundledDatabase() {
        // No database is copied here, so the widget must open the bundled one by itself.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val view = widgets.getViewFor(widgets.createWidgets(DailyWidgetProvider::class.java, R.layout.custom_widget_daily, 1)[0])
        val word = view.findViewById<TextView>(R.id.widget_word)
        repeat(50) { if (word.text.isNullOrEmpty()) idle() }
        assertTrue(word.text.isNotEmpty())
        // Searching "%" with a page size of 100 returns all 40 bundled words.
        val all = runBlocking { KoinContextHandler.get().get<Repository>().getAllWordsPage("%", 0, 100) as Resource.Success }
        assertEquals(40, all.data.size)
    }

    @Test
    fun speechServiceSpeaksTheWordWithoutTags() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        // Tags and the non-breaking-space entity are removed from the word before it is spoken.
        val service = Robolectric.buildService(SpeechService::class.java, Intent().putExtra("word", "<u>abate</u>&nbsp;"))
            .create().startCommand(0, 1).get()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("abate", tts.lastSpokenText)

        app.getSystemService(AudioManager::class.java).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        // A second command on the same service, with the volume at 0, is still spoken and also
        // shows the muted toast.
        service.onStartCommand(Intent().putExtra("word", "abound"), 0, 2)
        assertEquals("abound", tts.lastSpokenText)
        assertEquals(app.getString(R.string.muted), ShadowToast.getTextOfLatestToast())
    }
}
