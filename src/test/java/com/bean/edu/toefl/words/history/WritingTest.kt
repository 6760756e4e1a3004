/*
 * Covers the Writing section. The history tab lists, switches, opens and deletes practiced
 * sentences, and the grammar tab sends text to a local stub server. Each test copies the bundled
 * database before opening the drawer activity. writing() then navigates through the drawer to the
 * requested tab and returns that tab's fragment. rows(), texts() and withText() read the screen by
 * visible text rather than by view ids. idle() advances the simulated looper, while idleUntil()
 * also waits in real time for the server's reply.
 */
package com.bean.edu.toefl.words.history

import android.content.DialogInterface
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.RuntimeEnvironment
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.StubServerProcess
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.grammar.GrammarFragment
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.practice.PracticeActivity
import com.bean.edu.toefl.words.ui.pager.VocabPagerFragment
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Writing section: history (list, switch, empty, open, delete) and the grammar check. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class WritingTest {
    /**
     * The copy runs while the test instance is built, before any activity opens the database, so
     * each test starts from the bundled rows. also() returns the application itself.
     */
    private val context = RuntimeEnvironment.getApplication().also { copyBundledDatabase(it) }
    /**
     * The server is created only by the grammar test, which is why stop() closes it only when it
     * exists.
     */
    private var server: StubServerProcess? = null

    @After
    fun stop() {
        server?.close()
        stopKoin()
    }

    private fun idle(seconds: Double = 1.0) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /** Idles until [done] holds (the grammar check waits for the server in real time), at most 20 s. */
    private fun idleUntil(done: () -> Boolean) {
        // Each round idles one 100 ms looper step and then sleeps 100 ms of real time. When the
        // limit runs out it returns without failing, and the assertions that follow report the
        // problem.
        for (i in 0 until 200) if (done()) return else idle(0.1).also { Thread.sleep(100) }
    }

    /**
     * Only children whose visibility is VISIBLE are walked, so hidden views such as an unused
     * empty-state text are left out. The root view's own visibility is not checked.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).filter { view.getChildAt(it).visibility == View.VISIBLE }
            .flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /**
     * Depth-first search for the first TextView whose text equals the argument. A non-matching
     * leaf throws, and runCatching turns that into null. A group with no match throws from
     * first(), which its parent also catches. Only the outermost call lets the failure escape.
     */
    private fun View.withText(text: String): View = if (this is ViewGroup)
        (0 until childCount).mapNotNull { runCatching { getChildAt(it).withText(text) }.getOrNull() }.first()
    else if ((this as? TextView)?.text?.toString() == text) this else error("no $text")

    /** Opens the Writing section from the drawer on the given tab and returns that tab's fragment. */
    private inline fun <reified T : Fragment> writing(tab: Int): T {
        val activity = Robolectric.buildActivity(DrawerActivity::class.java).setup().visible().get()
        idle()
        // The drawer is opened and closed with animation off, so the menu action takes effect
        // without waiting for the slide.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        activity.findViewById<NavigationView>(R.id.drawer_nav_view).menu.performIdentifierAction(R.id.txtMenuParaTitle, 0)
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        idle()
        // Several pager fragments can be attached at once, so only the visible one is used.
        val pager = activity.supportFragmentManager.fragments.first { it is VocabPagerFragment && it.isVisible }
        pager.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = tab
        idle()
        return pager.childFragmentManager.fragments.filterIsInstance<T>().first()
    }

    /**
     * A RecyclerView has children only for rows that are laid out. The tall h1600dp screen set in
     * the config makes room for all four history rows at once.
     */
    private fun rows(history: HistoryFragment): List<List<String>> {
        val list = history.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.visibility == View.VISIBLE }.map { texts(it) }
    }

    @Test
    fun historyListsArrangeThenRewriteSentencesWithStatusAnswerAndDuration() {
        val history = writing<HistoryFragment>(1)
        val arrange = rows(history)
        assertEquals(4, arrange.size)
        // Each row shows the sentence, its status label and a minutes:seconds duration.
        assertTrue(arrange[0].containsAll(listOf("the wind did not abate until dawn", "Marked", "00:12")))
        assertTrue(arrange[1].containsAll(listOf("region the has abundant water", "Wrong", "00:21")))
        assertFalse(history.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing)
        assertFalse(texts(history.requireView()).contains(context.getString(R.string.history_empty)))

        history.requireView().withText("Rewrite").performClick()
        idle()
        val rewrite = rows(history)
        assertEquals(4, rewrite.size)
        assertTrue(rewrite[0].containsAll(listOf("he managed to accumulate great wealth", "Marked", "00:25")))
        assertTrue(rewrite[1].containsAll(listOf("smiled she in a benevolent way", "Wrong", "00:30")))
    }

    @Test
    fun emptyHistoryShowsTheEmptyText() {
        // Clearing every status to 0 before the activity starts empties both history lists,
        // because history shows only statuses 1 to 4.
        SQLiteDatabase.openDatabase(context.getDatabasePath("toefl").path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.execSQL("UPDATE sentence SET status = 0") }
        val history = writing<HistoryFragment>(1)
        assertEquals(0, rows(history).size)
        assertTrue(texts(history.requireView()).contains(context.getString(R.string.history_empty)))
    }

    @Test
    fun tappingARowOpensThatSentenceInPractice() {
        val history = writing<HistoryFragment>(1)
        // The second row is sentence 4, an arrange question. Practice opened with that intent
        // shows a single question, "1 of 1".
        history.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        val intent = shadowOf(history.requireActivity()).nextStartedActivity
        assertEquals(PracticeActivity::class.java.name, intent.component!!.className)
        assertEquals(4L, intent.getLongExtra("intent_data", -1))
        assertEquals(QuestionType.TYPE_ARRANGE, intent.getSerializableExtra("question_type"))
        val practice = Robolectric.buildActivity(PracticeActivity::class.java, intent).setup().visible().get()
        idle()
        assertTrue(texts(practice.window.decorView).contains("1 of 1"))
    }

    @Test
    fun deleteAsksThenClearsTheStatusAndHidesTheRow() {
        val history = writing<HistoryFragment>(1)
        history.requireView().findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
            .findViewById<View>(R.id.item_history_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The positive button confirms the delete. The row disappears, and the repository shows
        // the sentence's status reset to 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(3, rows(history).size)
        assertTrue(rows(history).none { it.contains("the wind did not abate until dawn") })
        val repository: Repository = KoinContextHandler.get().get()
        assertEquals(0, (runBlocking { repository.getSentenceById(1) } as Resource.Success).data.status)
    }

    @Test
    fun grammarCheckListsFindingsOrSaysNoMistakeAndClears() {
        server = StubServerProcess()
        // The stub's URL has to be saved before the fragment opens. commit() writes it
        // synchronously, so it is already stored when the check is sent.
        KoinContextHandler.get().get<SharedPreferences>().edit().putString(KEY_SERVER_URL, server!!.url).commit()
        val view = writing<GrammarFragment>(2).requireView()
        // The input is the first descendant with empty text. The results list is the third child
        // of its parent.
        val input = view.withText("") as EditText
        val list = (input.parent as ViewGroup).getChildAt(2) as RecyclerView
        // Checking with an empty input only shows the input hint as a toast.
        view.withText("Check").performClick()
        val hint = context.getString(R.string.grammar_input_hint)
        assertEquals(hint, ShadowToast.getTextOfLatestToast())

        input.setText("this is is a example")
        view.withText("Check").performClick()
        // The server answers in real time, so the test waits for rows to appear. Each finding row
        // shows the flagged text followed by its suggestion.
        idleUntil { list.childCount > 0 }
        val found = (0 until list.childCount).map { texts(list.getChildAt(it)) }
        assertTrue(found.toString(), found.contains(listOf("is is", "is")))
        assertTrue(found.contains(listOf("a example", "an example")))

        // Clear empties both the input and the results adapter.
        view.withText("Clear").performClick()
        idle()
        assertEquals("", input.text.toString())
        assertEquals(0, list.adapter!!.itemCount)

        input.setText("This is a good example.")
        view.withText("Check").performClick()
        // The test waits until the latest toast is no longer the hint, meaning the reply has
        // arrived, then expects the no-mistake message.
        idleUntil { ShadowToast.getTextOfLatestToast() != hint }
        assertEquals(context.getString(R.string.grammar_no_mistake), ShadowToast.getTextOfLatestToast())
    }
}
