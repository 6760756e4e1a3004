/*
 * Drives the word detail screen under Robolectric, using the bundled database copied into the
 * app's storage and a stub server whose URL is stored in preferences before any screen opens. Each
 * test goes through the `open` helper: it builds a `WordActivity` from an intent that carries a
 * word id and optional list extras. It then advances the main looper in small steps until the
 * presenter has loaded. Assertions read the data-binding presenter, Robolectric's record of
 * started activities and services, and the repository directly. Every test ends by closing the
 * server and stopping Koin, so the next test gets a fresh context.
 */
package com.bean.edu.toefl.words.ui.activity.word

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.StubServerProcess
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.databinding.ActivityWordBinding
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.system.services.SpeechService
import com.bean.edu.toefl.words.translate.TranslateDialogFragment
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import com.bean.edu.toefl.words.utils.ViewBindings
import com.google.android.material.chip.Chip
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.io.Serializable
import java.time.Duration
import java.util.Locale

/** The word detail screen against the bundled database and stubs/server. */
@RunWith(RobolectricTestRunner::class)
class WordActivityTest {
    /**
     * Stub words API for this test; `stop` closes it after each test.
     */
    private val server = StubServerProcess()
    /**
     * Runs at construction, before any activity exists, so the screen opened later reads the
     * copied database and the stub server's URL.
     */
    private val koin = KoinContextHandler.get().also {
        copyBundledDatabase(it.get())
        it.get<SharedPreferences>().edit().putString(KEY_SERVER_URL, server.url).commit()
    }

    @After
    fun stop() {
        server.close()
        // Koin's context is process-wide, so stopping it here lets the next test's application
        // start a fresh one.
        stopKoin()
    }

    /**
     * Advances the paused main looper in 50 ms steps, ms / 50 of them, and sleeps 20 ms after each
     * step so background threads can post their results. The default 2000 gives 40 steps, about
     * 800 ms of real time.
     */
    private fun idle(ms: Int = 2000) = repeat(ms / 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * Polls up to 100 times and idles 100 ms (two steps) only while `done` is false; it never
     * fails by itself, so the assertion after it must catch a timeout.
     */
    private fun waitFor(done: () -> Boolean) = repeat(100) { if (!done()) idle(100) }

    /**
     * Each pair is put as a Serializable extra, so enums such as `DisplayType` and `WordFilter`
     * arrive as the same type the activity reads back.
     */
    private fun open(id: Long, vararg extras: Pair<String, Serializable>): WordActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WordActivity::class.java)
            .putExtra("intent_word_id", id)
        extras.forEach { intent.putExtra(it.first, it.second) }
        // The screen counts as loaded once `relatedWords` is non-null; the extra 1.5 s lets the
        // remaining async work (web page, chips, list) settle.
        return Robolectric.buildActivity(WordActivity::class.java, intent).setup().visible().get().also {
            waitFor { it.model.relatedWords.value != null }
            idle(1500)
        }
    }

    /**
     * Clicks button -1 of the newest dialog, which is the id Android dialogs use for the positive
     * button.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(-1).performClick()

    /**
     * The layout's root is the first child of the content frame; `!!` fails the test if that view
     * was not inflated through data binding.
     */
    private val WordActivity.binding
        get() = DataBindingUtil.getBinding<ActivityWordBinding>(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!

    private val WordActivity.model get() = binding.presenter!!

    /**
     * Consumes the next started activity from Robolectric's queue, so a second call returns the
     * one after it. It returns null if nothing was started and -1 if the extra is absent.
     */
    private fun WordActivity.nextId() = shadowOf(this).nextStartedActivity?.getLongExtra("intent_word_id", -1)

    /**
     * Reads straight from the repository rather than from the screen, so the assertions check what
     * was persisted; the cast fails on any non-Success result.
     */
    private fun stored(id: Long) = runBlocking { (koin.get<Repository>().getWordById(id) as Resource.Success).data }

    @Test
    fun showsTheWordItsDefinitionAndTheListItWasOpenedWith() {
        // Opened from the favourites list with an empty search key, so the list the screen steps
        // through is every favourite word.
        val activity = open(1, "word_from" to DisplayType.TYPE_LIST, "search_key" to "", "list_type" to WordFilter.TYPE_FAV)
        val binding = activity.binding
        assertEquals("abate", binding.wordText.text.toString())
        assertEquals("əˈbeɪt", binding.speakText.text.toString())
        val page = shadowOf(binding.webView).lastLoadDataWithBaseURL.data
        assertTrue(page.contains("color: #000") && page.contains("The storm finally began to <u>abate</u>."))
        assertTrue(page.contains("href=\"Speak:"))
        // Checks that no href attribute value contains `<u>`.
        assertFalse(Regex("href=\"[^\"]*<u>").containsMatchIn(page)) // links keep their text as it is
        // The favourite word ids in the bundled database, in the order the screen holds them.
        assertEquals(listOf(1L, 5, 8, 12, 18, 23, 27, 33, 36, 40), activity.model.wordIds.value)
        assertTrue(binding.wordList.adapter!!.itemCount > 0)
        // Searching "a" over all words instead gives ids 1 to 9.
        assertEquals((1L..9).toList(), open(3, "search_key" to "a", "list_type" to WordFilter.TYPE_ALL).model.wordIds.value)
    }

    @Test
    fun nextPrevAndFlingStepThroughTheListWrappingAndWidgetLoadsRandomWords() {
        // 40 is the last favourite, so Next wraps round to the first, 1; Prev from 1 below wraps
        // to 40.
        val last = open(40, "search_key" to "", "list_type" to WordFilter.TYPE_FAV)
        last.onClickGoNext(null)
        assertEquals(1L, last.nextId())
        val first = open(1, "search_key" to "", "list_type" to WordFilter.TYPE_FAV)
        first.onClickGoPrev(null)
        assertEquals(40L, first.nextId())
        // Sends down, move and up events 20 ms apart along y = 300, fast enough to count as a
        // horizontal fling.
        fun swipe(from: Float, to: Float) {
            val t = SystemClock.uptimeMillis()
            first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 300f, 0))
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 300f, 0))
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, 300f, 0))
        }
        // A leftward fling from word 1 goes to the next favourite, 5; the rightward one goes back
        // and wraps to 40.
        swipe(600f, 100f)
        assertEquals(5L, first.nextId())
        swipe(100f, 600f)
        assertEquals(40L, first.nextId())
        // In daily mode the list comes from the `word_list` extra; 7 is its last id, so Next wraps
        // to 3.
        val daily = open(7, "word_from" to DisplayType.TYPE_DAILY, "word_list" to arrayListOf(3L, 5L, 7L))
        daily.onClickGoNext(null)
        assertEquals(3L, daily.nextId())
        val widget = open(1, "word_from" to DisplayType.TYPE_WIDGET)
        // In widget mode Next loads a random word into the same screen; it is pressed up to 5
        // times, only while "abate" is still shown, because a random pick can land on the same
        // word.
        repeat(5) { if (widget.binding.wordText.text.toString() == "abate") widget.onClickGoNext(null).also { idle(500) } }
        assertFalse(widget.binding.wordText.text.toString() == "abate")
        assertNull(shadowOf(widget).nextStartedActivity)
    }

    @Test
    fun nextOnTheSameScreenWalksTheListAndWrapsAndBackReturnsOnce() {
        val app = RuntimeEnvironment.getApplication()
        // The activity must be singleTop, so the intent that Next starts is delivered to this
        // instance through `newIntent` and not to a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.packageManager.getActivityInfo(ComponentName(app, WordActivity::class.java), 0).launchMode)
        val intent = Intent(app, WordActivity::class.java).putExtra("intent_word_id", 33L)
            .putExtra("search_key", "").putExtra("list_type", WordFilter.TYPE_FAV)
        val controller = Robolectric.buildActivity(WordActivity::class.java, intent).setup().visible()
        val activity = controller.get()
        waitFor { activity.model.wordIds.value?.isNotEmpty() == true && activity.model.currentWord.value != null }
        val walked = (1..5).map {
            val current = activity.model.currentWord.value!!.wordId
            activity.onClickGoNext(null)
            // Hands the intent that Next queued to the same controller, which delivers it to
            // `onNewIntent`.
            controller.newIntent(shadowOf(activity).nextStartedActivity)
            waitFor { activity.model.currentWord.value!!.wordId != current }
            activity.model.currentWord.value!!.wordId
        }
        // Starting at 33, five Nexts walk the favourites 36 and 40, wrap to 1, then go on to 5 and
        // 8.
        assertEquals(listOf(36L, 40, 1, 5, 8), walked)
        // One back press after several in-place steps finishes the screen with RESULT_OK; it does
        // not step back through the words.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun relatedWordChipsAndTheirExamples() {
        val activity = open(1)
        // Collects every related-word chip in the tag group, in the order they were added.
        val chips = (0 until activity.binding.tagGroup.childCount).map { activity.binding.tagGroup.getChildAt(it) as Chip }
        val known = chips.first { it.text == "abundant" }
        val unknown = chips.first { it.text == "abacus" }
        // A word that is in the database ("abundant") is drawn in the red theme colour and can be
        // clicked; an unknown one ("abacus") is black and has no listener.
        assertEquals(ContextCompat.getColor(activity, R.color.theme_chinese_red), known.currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.black), unknown.currentTextColor)
        assertFalse(unknown.hasOnClickListeners())
        known.performClick()
        // Clicking the known chip starts the word screen for id 2.
        assertEquals(2L, activity.nextId())
        val examples = activity.model.sentenceList.value!!
        // Every example sentence underlines the word, and the example list shows exactly one row
        // for each sentence.
        assertTrue(examples.isNotEmpty() && examples.all { it.contains("<u>abate</u>") })
        assertEquals(examples.size, activity.binding.wordList.adapter!!.itemCount)
    }

    /**
     * First example row; the cast fails if the RecyclerView has not laid that row out.
     */
    private fun exampleRow(activity: WordActivity) =
        (activity.binding.wordList.findViewHolderForAdapterPosition(0) as ExampleAdapter.ExampleViewHolder).itemBinding

    @Test
    fun speaksTheWordAndAnExampleAndTranslatesAnExample() {
        val french = Language(name = "French", code = "fr", app = "fr", ms = "fr")
        // Stored before `open` so the screen and the translation request use French.
        koin.get<SharedPreferences>().edit().putString("lang", JsonHelper.instance.toJson(french)).commit()
        val activity = open(1)
        // ShadowTextToSpeech reports no language as available until one is added; US English is
        // the one the speech service is expected to use.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US)
        // Pops the next started service intent, runs SpeechService with it, and completes the
        // text-to-speech engine's init by hand, because the shadow never calls `onInit` itself. It
        // then returns the text that was spoken.
        fun spoken(): String? {
            val intent = shadowOf(activity).nextStartedService!!
            Robolectric.buildService(SpeechService::class.java, intent).create().startCommand(0, 1)
            val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
            tts.onInitListener.onInit(TextToSpeech.SUCCESS)
            return tts.lastSpokenText
        }
        activity.onClickSpeaker(null)
        assertEquals("abate", spoken())
        exampleRow(activity).itemExampleBtnSpeak.performClick()
        val example = activity.model.sentenceList.value!![0]
        // The example is spoken with its `<u>` tags removed.
        assertEquals(example.replace("<u>", "").replace("</u>", ""), spoken())
        exampleRow(activity).itemExampleBtnTrans.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("transDialog") as TranslateDialogFragment
        // The stub translation is expected to be "[fr] " followed by the example's words in
        // reverse order.
        val words = example.replace("<u>", "").replace("</u>", "").split(" ").reversed().joinToString(" ")
        assertTrue(texts(dialog.view!!).contains("[fr] $words"))
    }

    /**
     * Depth-first walk that gathers the text of every TextView under the view, including the view
     * itself when it is one.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? android.widget.TextView)?.text?.toString())

    @Test
    fun recordRewriteAndClearTheInput() {
        val activity = open(1)
        val input = activity.binding.inputEdit
        // Recording starts the speech recogniser for a result in English and shows the input
        // field.
        activity.onClickRecord(activity.binding.searchButton)
        idle(100)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        assertEquals("en", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        assertEquals(View.VISIBLE, input.visibility)
        // Of the two recognised candidates, only the first ("a bate") is put into the input.
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("a bate", "abate"))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, heard)
        idle(100)
        assertEquals("a bate", input.text.toString())
        activity.onClickRecord(activity.binding.searchButton)
        // Rewrite after a second Record empties the input.
        activity.onClickRewrite(activity.binding.editButton)
        idle(100)
        assertEquals("", input.text.toString())
        input.setText("abat")
        // The input is two-way bound, so typing updates the presenter's `wordName`.
        assertEquals("abat", activity.model.wordName.get())
        ViewBindings.setEditTextBackground(input, "abat", null) // typed before the word has loaded
        activity.onClickClear(activity.binding.clearButton)
        idle(100)
        assertEquals("", input.text.toString())
        // After Clear, Rewrite puts the current word back and hides the input again.
        activity.onClickRewrite(activity.binding.editButton)
        idle(100)
        assertEquals("abate", input.text.toString())
        assertEquals(View.GONE, input.visibility)
    }

    @Test
    fun removeErrorReportPictureSaveNoteAndFavourite() {
        // Word 2 opened from the error list, which is why the remove-error button is shown.
        val activity = open(2, "list_type" to WordFilter.TYPE_ERROR, "search_key" to "")
        assertEquals(View.VISIBLE, activity.binding.errorButton.visibility)
        activity.onClickRemoveError(null)
        confirm()
        idle(500)
        // Confirming the removal resets the stored status to 0 and hides the button.
        assertEquals(0, stored(2).status)
        assertEquals(View.GONE, activity.binding.errorButton.visibility)

        // Gives the loaded word a flashcard URL in memory so that the report has an image to send.
        activity.model.currentWord.value!!.flashcard = "http://img/2.png"
        activity.onClickReport(activity.binding.flashCardImage)
        confirm()
        waitFor { activity.model.currentWord.value!!.flashcard == null }
        // The stub server appends a tab-separated line with the word id, the image URL and "toefl"
        // to reports.tsv; the app then clears the flashcard both on screen and in the database.
        assertTrue(File(server.dataDir, "reports.tsv").readText().contains("2\thttp://img/2.png\ttoefl"))
        assertNull(stored(2).flashcard)

        activity.binding.noteInput.setText("plenty of fish")
        activity.onClickSaveNote(null)
        idle(500)
        assertEquals("plenty of fish", stored(2).note)
        // The success message is looked for as text anywhere in the window.
        assertTrue(texts(activity.window.decorView).contains(activity.getString(R.string.saved_successfully)))

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_mark))
        idle(500)
        assertEquals(1, stored(2).isFav)
        val pink = ContextCompat.getColor(activity, R.color.theme_pink)
        val icon = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_mark).icon!!
        // Marking a word as favourite tints the toolbar icon pink with SRC_ATOP.
        assertEquals(PorterDuffColorFilter(pink, PorterDuff.Mode.SRC_ATOP), icon.colorFilter)

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Back returns the words changed on this screen as a parcelable list under "word_list",
        // carrying both the favourite flag and the note.
        val changed = shadowOf(activity).resultIntent.getParcelableArrayListExtra<Word>("word_list")!!
        assertTrue(changed.any { it.wordId == 2L && it.isFav == 1 && it.note == "plenty of fish" })
    }

    @Test
    fun widgetModeReturnsNoResult() {
        // Opened from the widget, back finishes the screen without setting a result intent.
        val activity = open(1, "word_from" to DisplayType.TYPE_WIDGET)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }
}
