/*
 * Checks Repository against a Room database opened on the bundled data, with Robolectric supplying
 * the application context. The fields build a new database, preferences, Translator and ApiService
 * for each test, because JUnit creates one instance per test method, and close() releases them
 * afterwards. Every Resource result is unwrapped through data(), so a test that gets a Failure
 * where it expects Success stops with a ClassCastException.
 */
package com.bean.edu.toefl.words.enums

import android.content.Context
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.WordDb
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.remote.ApiService
import com.bean.edu.toefl.words.repository.remote.Translator
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** The repository over the bundled database, copied out of the assets as the app does on first launch. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * copyBundledDatabase runs first and its result is ignored. Only its side effect matters: the
     * copied file has to be in place before Room opens the database named "toefl".
     */
    private val db: WordDb = copyBundledDatabase(context).let {
        Room.databaseBuilder(context, WordDb::class.java, "toefl").build()
    }
    /**
     * Repository and its Translator receive the same preferences file, so anything one of them
     * stores the other can read.
     */
    private val prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE)
    private val repository = Repository(
        prefs, db, Translator(context, prefs),
        Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(ApiService::class.java)
    )

    /**
     * The database is closed after each test, so the next instance's copy does not find this
     * connection still open. stopKoin clears any global Koin context so it does not carry over
     * into the next test.
     */
    @After
    fun close() {
        db.close()
        stopKoin()
    }

    /**
     * The cast is deliberate. A Failure here throws at once rather than leaving a null to fail a
     * later assertion.
     */
    private fun <T> Resource<T>.data(): T = (this as Resource.Success).data

    @Test
    fun wordPagesFollowTheFilterAndThePrefix() = runBlocking {
        // "%" is the SQL LIKE wildcard, so it matches every word. The arguments are pattern,
        // offset and page size. A full first page of 30 and a second page of 10 mean the table
        // holds 40 words, which the null-type count at the end confirms.
        val all = repository.getAllWordsPage("%", 0, 30).data()
        assertEquals(30, all.size)
        assertEquals(10, repository.getAllWordsPage("%", 30, 30).data().size)
        assertTrue(repository.getAllWordsPage("ab%", 0, 30).data().all { it.word.startsWith("ab") })
        val favourites = repository.getMarkedWordsPage("%", 0, 30).data()
        assertTrue(favourites.isNotEmpty() && favourites.all { it.isFav == 1 })
        val errors = repository.getErrorWordsPage("%", 0, 30).data()
        assertTrue(errors.isNotEmpty() && errors.all { it.status == 1 })
        // The id lists for each filter must match the page sizes. Both filtered sets fit within
        // one 30-row page, so a single page holds the whole set.
        assertEquals(favourites.size, repository.getWordIdListByType(WordFilter.TYPE_FAV, "%").data().size)
        assertEquals(errors.size, repository.getWordIdListByType(WordFilter.TYPE_ERROR, "%").data().size)
        assertEquals(40, repository.getWordIdListByType(null, "%").data().size)
    }

    @Test
    fun wordByIdAndUpdate() = runBlocking {
        // A missing id comes back as a Failure value and does not throw.
        assertTrue(repository.getWordById(999) is Resource.Failure)
        val word = repository.getWordById(3).data()
        word.isFav = 1
        word.note = "note"
        // updateWord reports the number of rows it changed. The re-read that follows proves the
        // changes were written and not just kept on the object.
        assertEquals(1, repository.updateWord(word).data())
        val stored = repository.getWordById(3).data()
        assertEquals(1, stored.isFav)
        assertEquals("note", stored.note)
        assertEquals(7, repository.getRandomWords(7).data().size)
        assertEquals(10, repository.getRandomListWords(10).data().size)
    }

    @Test
    fun sentencesForPracticeAndHistory() = runBlocking {
        // Each returned question must carry its word, and the count must match the request
        // exactly.
        val questions = repository.getSentenceQuestion(10, PracticeMode.TYPE_TEST).data()
        assertEquals(10, questions.size)
        assertTrue(questions.all { it.word.isNotEmpty() })
        // The arrange history holds only statuses 1 and 2, and the rewrite history only statuses 3
        // and 4.
        assertTrue(repository.getArrangePage(0, 30).data().all { it.status in 1..2 })
        assertTrue(repository.getRewritePage(0, 30).data().all { it.status in 3..4 })
        assertTrue(repository.getSentenceById(-1) is Resource.Failure)
    }

    @Test
    fun dailiesGroupsAndReminds() = runBlocking {
        // The id returned by the insert is used to read the same row back.
        val id = repository.insertDaily(Daily(0L, "2,4,6", 0, "05:02:2025", "09:00")).data()
        assertEquals("2,4,6", repository.getDailyById(id).data().allWord)
        // getDailiesByDate wraps a Flow, and first() takes its current emission. The "%" in the
        // day field matches every day of that month, so the new row and two bundled ones give 3.
        val february = repository.getDailiesByDate("%:02:2025").data().first()
        assertEquals(3, february.size)
        assertEquals(1, repository.getDailiesByDate("05:02:2025").data().first().size)
        val groups = repository.getAllGroup().data()
        assertTrue(groups.isNotEmpty())
        assertTrue(repository.getWordInGroup(groups[0].id).data().isNotEmpty())
        val reminds = repository.getAllRemind().data()
        // The copy clears mHasSelect on the reminder whose wod is 2, and updateRemind writes it
        // back. The fresh read confirms the change persisted.
        assertEquals(7, reminds.size)
        val monday = reminds.first { it.wod == 2 }.copy(mHasSelect = false)
        repository.updateRemind(monday)
        assertEquals(false, repository.getAllRemind().data().first { it.wod == 2 }.mHasSelect)
    }
}
