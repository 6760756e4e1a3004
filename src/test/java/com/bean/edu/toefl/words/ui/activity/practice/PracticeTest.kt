/*
 * Exercises practice end to end on the bundled database. The settings fragment builds the launch
 * intent, and PracticeActivity runs each question type. Answers go back to the database through
 * the repository, and ResultActivity summarizes the session. Tests answer the way a user would:
 * radio taps, typed text followed by the editor's done action, tile taps, or a shadowed speech
 * recognizer result. They read progress from the PracticeViewModel held by the activity. takeTest
 * answers even questions right and odd ones wrong, then compares the view model, the stored rows
 * and the result screen. Time moves only by idling the main looper, and Koin is stopped after each
 * test.
 */
package com.bean.edu.toefl.words.ui.activity.practice

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import at.grabner.circleprogress.CircleProgressView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.StubServerProcess
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.QuestionCount
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.models.type.QuestionType.*
import com.bean.edu.toefl.words.system.services.SpeechService
import com.bean.edu.toefl.words.test.TestFragment
import com.bean.edu.toefl.words.translate.TranslateDialogFragment
import com.bean.edu.toefl.words.ui.activity.result.ResultActivity
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.google.android.flexbox.FlexboxLayout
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Practice from the settings tab to the result screen, on the bundled database. */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    /**
     * The database is copied at construction, before any activity asks Koin for the repository, so
     * every test starts from the bundled tables.
     */
    private val app = RuntimeEnvironment.getApplication().also { copyBundledDatabase(it) }
    /**
     * A getter, so the repository is looked up in Koin each time it is used rather than once at
     * construction.
     */
    private val repository: Repository get() = KoinContextHandler.get().get()

    @After
    fun stop() = stopKoin()

    /**
     * Milliseconds become 100 ms looper steps, rounding down: idle(250) advances 200 ms.
     */
    private fun idle(ms: Long) = repeat((ms / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /**
     * Flattens the view tree depth first, each view before its children, hidden views included.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Text of every shown TextView in the window, buttons included, since Button extends TextView.
     */
    private fun texts(a: AppCompatActivity) = views(a.window.decorView).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

    // Idles a full second of the test clock at the end: puzzle tiles ignore taps until elapsedRealtime passes 1000 ms.
    private fun practice(type: QuestionType, mode: PracticeMode, extra: Intent.() -> Unit = { putExtra("num_words", QuestionCount.TYPE_10) }) =
        Robolectric.buildActivity(PracticeActivity::class.java, Intent(app, PracticeActivity::class.java)
            .putExtra("test_mode", mode).putExtra("question_type", type).apply(extra)).setup().get().also { a -> repeat(100) { if (a.vm.currentQuestion.value == null) idle(100) }; idle(1000) }

    /**
     * Returns the view model held in the activity's own store, the instance the screen works with.
     */
    private val PracticeActivity.vm get() = ViewModelProvider(this)[PracticeViewModel::class.java]

    /**
     * Hosts TestFragment for one content kind in a bare activity. It taps the labelled choices and
     * then Start, and returns the intent that Start fires.
     */
    private fun settings(kind: ContentType, vararg clicks: String): Intent {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, before the idling and text reads.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, TestFragment.newInstance(kind)).commitNow()
        idle(300)
        val shown = texts(host)
        // Each kind has to show exactly its own set of question types: the four word types for
        // vocabulary, Arrange and Rewrite for sentences.
        assertEquals(kind == ContentType.TYPE_VOCA, shown.containsAll(listOf("Quiz", "Write", "Puzzle", "Speak")))
        assertEquals(kind == ContentType.TYPE_SEN, shown.containsAll(listOf("Arrange", "Rewrite")))
        (clicks.toList() + "Start").forEach { t -> views(host.window.decorView).first { (it as? TextView)?.text?.toString() == t }.performClick() }
        // Fails unless the started intent targets PracticeActivity.
        return shadowOf(host).nextStartedActivity.also { assertEquals(PracticeActivity::class.java.name, it.component!!.className) }
    }

    @Test
    fun settingsTabOpensPracticeWithTheChoices() {
        // Taps on 20, Test and Write must end up in the three extras. The sentence tab with no
        // taps yields the defaults: 10 questions, exercise mode and arrange.
        val vocab = settings(ContentType.TYPE_VOCA, "20", "Test", "Write")
        assertEquals(listOf(QuestionCount.TYPE_20, PracticeMode.TYPE_TEST, TYPE_WRITE),
            listOf("num_words", "test_mode", "question_type").map { vocab.getSerializableExtra(it) })
        val sentences = settings(ContentType.TYPE_SEN)
        assertEquals(listOf(QuestionCount.TYPE_10, PracticeMode.TYPE_EXERCISE, TYPE_ARRANGE),
            listOf("num_words", "test_mode", "question_type").map { sentences.getSerializableExtra(it) })
    }

    /** Answers questions 0, 2, 4, 6, 8 right, 1, 3, 5, 7 wrong and skips the last one. */
    private fun takeTest(type: QuestionType, mode: PracticeMode = PracticeMode.TYPE_EXERCISE) {
        val a = practice(type, mode)
        val vm = a.vm
        // The counter reads 1 of 10 because the default extra asks for ten questions.
        assertTrue(texts(a).contains("1 of 10"))
        for (i in 0 until 10) {
            val q = vm.currentQuestion.value!!
            val answer = q.answer!!
            // A wrong answer is the right one reversed: word order for arrange, letters otherwise,
            // so abate becomes etaba.
            val given = if (i % 2 == 0) answer else if (type == TYPE_ARRANGE) answer.split(" ").reversed().joinToString(" ") else answer.reversed()
            // The first EditText, if there is one. Whether it exists decides below how each
            // question is moved on.
            val edit = views(a.window.decorView).filterIsInstance<EditText>().firstOrNull()
            // The tenth question (i = 9) is given no answer, so it is recorded as skipped.
            if (i < 9) when (type) {
                // On even turns this clicks the radio whose text is the answer. On odd turns it
                // clicks any other choice.
                TYPE_QUIZ -> views(a.window.decorView).filterIsInstance<RadioButton>().first { (it.text.toString() == answer) == (i % 2 == 0) }.performClick()
                TYPE_WRITE, TYPE_REWRITE -> {
                    a.findViewById<View>(R.id.write_btn_hint).performClick()
                    // The hint toast shows the first letter of a word, or the first word of a
                    // sentence.
                    assertEquals(if (type == TYPE_WRITE) answer.take(1) else answer.split(" ")[0], ShadowToast.getTextOfLatestToast())
                    edit!!.setText(given)
                    idle(200)
                    // The typed text is coloured after a short idle. Whichever of the two colour
                    // resources matches the current text colour tells right from wrong.
                    assertEquals(if (i % 2 == 0) R.color.answer_right else R.color.answer_wrong,
                        listOf(R.color.answer_right, R.color.answer_wrong).first { app.getColor(it) == edit.currentTextColor })
                }
                TYPE_PUZZLE, TYPE_ARRANGE -> {
                    val tiles = a.findViewById<FlexboxLayout>(R.id.flex_question)
                    // Puzzle tiles are single letters and arrange tiles are whole words. They are
                    // tapped in the order of the given answer.
                    val tokens = if (type == TYPE_PUZZLE) given.map { it.toString() } else given.split(" ")
                    for (t in tokens) {
                        // Only a shown tile whose text matches the token exactly is tapped.
                        views(tiles).first { it.isShown && (it as? TextView)?.text?.toString() == t }.performClick()
                        idle(400)
                    }
                }
                TYPE_SPEAK -> {
                    val record = a.findViewById<View>(R.id.speech_btn_record)
                    // A down and then up touch on the record button starts recognition. The shadow
                    // keeps the recognizer intent, whose language extra must be en.
                    record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                    record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
                    assertEquals("en", shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).lastRecognizerIntent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
                    // Delivers the chosen answer as the top result and another string second. The
                    // screen then has to show the chosen one.
                    shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
                        putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(given, "noise"))
                    })
                    assertTrue(texts(a).contains(given))
                }
            }
            // Only the write and rewrite tests run in test mode, and there the last question is
            // left to its countdown. The wait allows 3 s per answer character plus 1 s, so 16 s
            // for abate. Otherwise the editor's done action, or the Next button, moves on.
            if (i == 9 && mode == PracticeMode.TYPE_TEST) idle(answer.length * 3000L + 1000) // the countdown moves on
            else if (edit != null) edit.onEditorAction(EditorInfo.IME_ACTION_DONE)
            else views(a.window.decorView).first { (it as? TextView)?.text?.toString() == a.getString(R.string.next) }.performClick()
            idle(500)
        }
        idle(500)
        val questions = vm.questions.value!!
        // Status 0 marks a right answer and 1 anything else. Questions 0, 2, 4, 6 and 8 give 0;
        // the rest, including the skipped tenth, give 1.
        assertEquals((0 until 10).map { if (it % 2 == 0 && it < 9) 0 else 1 }, questions.map { it.mStatus })
        runBlocking {
            // Word statuses are keyed by word id, so a word seen twice is checked once, with its
            // last status. Each has to equal the stored status.
            if (vm.contentType == ContentType.TYPE_VOCA) questions.associate { it.word!!.wordId to it.mStatus }.forEach { (id, status) ->
                assertEquals(status, (repository.getWordById(id) as Resource.Success).data.status)
            } else questions.forEach { q ->
                val stored = (repository.getSentenceById(q.sentence!!.id) as Resource.Success).data
                val arrange = type == TYPE_ARRANGE
                // Stored sentence status depends on the type. Marked sentences store 1 for arrange
                // and 3 otherwise. Unmarked ones store 0 when right, and when wrong store 2 for
                // arrange and 4 otherwise.
                assertEquals(if (q.mIsFav == 1) (if (arrange) 1 else 3) else if (q.mStatus == 0) 0 else if (arrange) 2 else 4, stored.status)
                assertEquals(q.mUserAnswer, stored.userAnswer)
                // Each sentence's time spent is saved and has to be positive.
                assertTrue(stored.duration > 0)
            }
        }
        // Finishing the session starts ResultActivity, which is replayed from that intent.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, next.component!!.className)
        val result = Robolectric.buildActivity(ResultActivity::class.java, next).setup().get().also { idle(500) }
        // Five right, four wrong and one skipped, with the user's wrong answer to question 1
        // listed.
        assertTrue(texts(result).containsAll(listOf("Correct: 5", "Wrong: 4", "Skipped: 1", "Your answer: ${questions[1].mUserAnswer}")))
        // Completeness is 5 correct out of 10, shown as 50.
        assertEquals(50f, result.findViewById<CircleProgressView>(R.id.tv_completeness).value)
        assertEquals(10, result.findViewById<RecyclerView>(R.id.rv_question_a).adapter!!.itemCount)
    }

    @Test
    fun quiz() = takeTest(TYPE_QUIZ)

    @Test
    fun write() = takeTest(TYPE_WRITE, PracticeMode.TYPE_TEST)

    @Test
    fun puzzle() = takeTest(TYPE_PUZZLE)

    @Test
    fun speak() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Grants recording and registers an activity for the recognize intent, so that intent
        // resolves on the shadowed package manager.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "speech"; name = "speech.Recognizer" } })
        takeTest(TYPE_SPEAK)
    }

    @Test
    fun arrange() = takeTest(TYPE_ARRANGE)

    @Test
    fun difficultyGrowsWithLengthWithoutGaps() {
        val sentences = listOf("a dog", "a big dog", "the big dog runs", List(10) { "w" }.joinToString(" "))
        // Arrange difficulty follows word count: 2 and 3 words give 3, 4 words give 10, and 10
        // words give 20. Write difficulty follows letters: 4 and 5 give 2, 6 gives 3, and 10 give
        // 4.
        assertEquals(listOf(3, 3, 10, 20), sentences.map { WordTextUtil.getDifficulty(it, ContentType.TYPE_SEN, TYPE_ARRANGE) })
        assertEquals(listOf(2, 2, 3, 4), listOf("abut", "abate", "abound", "benevolent").map { WordTextUtil.getDifficulty(it, ContentType.TYPE_VOCA, TYPE_WRITE) })
    }

    @Test
    fun rewrite() = takeTest(TYPE_REWRITE, PracticeMode.TYPE_TEST)

    @Test
    fun cardButtonsTranslateMarkSpeakAndBackEndsTheTest() {
        // use closes the server even if an assertion fails. The saved language gives the
        // translation ms code fr.
        StubServerProcess().use { server ->
            KoinContextHandler.get().get<SharedPreferences>().edit().putString(KEY_SERVER_URL, server.url)
                .putString("lang", """{"name":"French","code":"fr","app":"Français","ms":"fr"}""").commit()
            val a = practice(TYPE_ARRANGE, PracticeMode.TYPE_TEST)
            val q = a.vm.currentQuestion.value!!
            // In this layout img_pronounce opens the translate dialog, which is polled for up to
            // 50 steps of 200 ms.
            a.findViewById<View>(R.id.img_pronounce).apply { assertTrue(isShown) }.performClick()
            repeat(50) { if (a.supportFragmentManager.findFragmentByTag("transDialog") == null) idle(200) }
            val dialog = a.supportFragmentManager.findFragmentByTag("transDialog") as TranslateDialogFragment
            // The stub's translation starts with the ms code in brackets, so [fr] shows that the
            // saved language was sent.
            assertTrue(views(dialog.requireView()).any { (it as? TextView)?.text?.startsWith("[fr] ") == true })
            dialog.dismissNow()
            // the random sentence may be one the bundled database holds marked: the first tap unmarks it
            if (q.mIsFav == 1) a.findViewById<View>(R.id.btn_mark).performClick()
            // This tap marks the sentence, whatever mark it started with.
            a.findViewById<View>(R.id.btn_mark).performClick()
            assertEquals("Marked sentence", ShadowToast.getTextOfLatestToast())
            a.findViewById<View>(R.id.practice_btn_sound).performClick()
            // The sound button has to start SpeechService with the answer in its word extra.
            assertEquals(q.answer, shadowOf(a).nextStartedService.apply { assertEquals(SpeechService::class.java.name, component!!.className) }.getStringExtra("word"))
            // Back in test mode asks for confirmation. Its positive button has to finish the
            // activity.
            a.findViewById<View>(R.id.practice_btn_back).performClick()
            idle(300)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle(300)
            assertTrue(a.isFinishing)
            // The marked arrange sentence is stored with status 1, the same marked-arrange value
            // takeTest expects.
            assertEquals(1, runBlocking { (repository.getSentenceById(q.sentence!!.id) as Resource.Success).data.status })
        }
    }

    @Test
    fun oneSentenceFromHistoryReturnsOnBack() {
        // With intent_data set to sentence id 3, the session holds a single question.
        val a = practice(TYPE_REWRITE, PracticeMode.TYPE_EXERCISE) { putExtra("intent_data", 3L) }
        assertTrue(texts(a).contains("1 of 1"))
        // Back in exercise mode finishes at once with RESULT_OK and shows no confirmation dialog.
        a.onBackPressed()
        assertTrue(a.isFinishing)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(ShadowDialog.getLatestDialog(), null)
    }
}
