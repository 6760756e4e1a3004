/*
 * Runs the repository's remote calls against a separate stub server process under Robolectric.
 * Construction order matters: the server starts, the bundled database is copied, and the server
 * URL is committed into preferences, all before the repository is taken from Koin, so every call
 * reaches the stub and a real word table. Each test awaits the suspend calls inside runBlocking.
 * It idles the main looper where results reach LiveData, then checks the returned Resource or the
 * files the server wrote into its data directory. The server is closed and Koin stopped after each
 * test.
 */
package com.bean.edu.toefl.words.repository.remote

import android.content.SharedPreferences
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bean.edu.toefl.words.StubServerProcess
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The four remote calls, against stubs/server set as the server_url setting. */
@RunWith(RobolectricTestRunner::class)
class RemoteCallsTest {
    private val server = StubServerProcess()
    private val koin = KoinContextHandler.get().also {
        copyBundledDatabase(it.get())
        // commit() writes synchronously, so the URL is saved before the repository is created on
        // the next line.
        it.get<SharedPreferences>().edit().putString(KEY_SERVER_URL, server.url).commit()
    }
    private val repository: Repository = koin.get()

    @After
    fun stop() {
        server.close()
        stopKoin()
    }

    /**
     * Reads a file the stub server wrote in its data directory, which shows what the server
     * received.
     */
    private fun stored(name: String) = File(server.dataDir, name).readText()

    @Test
    fun switchLanguageStoresTheDownloadedDefinitions() = runBlocking {
        val progress = MutableLiveData<Int>()
        assertTrue(repository.switchLanguage("vi", progress) is Resource.Success)
        // Progress reaches the LiveData through the main looper, so the looper is drained before
        // its value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(97, progress.value)
        val def = (repository.getWordById(1) as Resource.Success).data.def!!
        assertTrue(def.contains("giảm bớt"))
        // An unknown language code has to come back as Failure rather than throwing.
        assertTrue(repository.switchLanguage("xx", progress) is Resource.Failure)
    }

    @Test
    fun feedbackAndReportTravelEncryptedAndAreStored() = runBlocking {
        assertTrue(repository.sendFeedback("Great app", "device-1") is Resource.Success)
        // Each feedback row is tab-separated: device id, a fixed tag, then the text. A report row
        // puts the word id and image URL first and the tag last.
        assertTrue(stored("feedback.tsv").contains("device-1\ttoefl\tGreat app"))
        assertTrue(repository.reportImage(7, "http://img/7.png") is Resource.Success)
        assertTrue(stored("reports.tsv").contains("7\thttp://img/7.png\ttoefl"))
    }

    @Test
    fun translateReturnsTheServersText() = runBlocking {
        val result = repository.translate("Fish are abundant", Language(ms = "fr"))
        // The expected text is the input's words in reverse order after the ms code in brackets,
        // which shows that both the text and the language reached the server.
        assertEquals("[fr] abundant are Fish", (result as Resource.Success).data)
    }

    @Test
    fun relatedWordsComeFromTheDictionaryPage() = runBlocking {
        val examples = MutableLiveData<List<String>>()
        val words = (repository.getRelatedWords("abate", examples) as Resource.Success).data
        shadowOf(Looper.getMainLooper()).idle()
        // Related words found in the bundled database carry their id, as abundant has 2. A word
        // such as abacus is still listed with id 0, and the searched word itself is left out.
        assertTrue(words.any { it.word == "abundant" && it.wordId == 2L })
        assertTrue(words.any { it.word == "abacus" && it.wordId == 0L })
        assertTrue(words.none { it.word == "abate" })
        // Every example has to underline the searched word with <u> tags. The examples arrive on
        // the LiveData only after the looper idles.
        assertTrue(examples.value!!.all { it.contains("<u>abate</u>") })
        // the response decryption hands on a page that is not JSON as it came
        val client = OkHttpClient.Builder().addInterceptor(DecryptionInterceptor()).build()
        // The page is fetched with only DecryptionInterceptor on the client, so any change to the
        // body could only come from that interceptor.
        val page = client.newCall(Request.Builder().url("${server.url}/definition/english/abate").build()).execute()
        assertTrue(page.body!!.string().contains("abundant"))
    }

    @Test
    fun grammarCheckListsTheFindings() = runBlocking {
        val model: MainViewModel = koin.get()
        model.grammarInput.set("this is is a example")
        // runGrammarChecking reads the text set on grammarInput. The !! requires a non-null list
        // for this input.
        val findings = model.runGrammarChecking()!!
        // The repeated words must be reported together with their single-word correction.
        assertTrue(findings.any { it.mistake == "is is" && it.correction == "is" })
        assertTrue(findings.any { it.mistake == "this" })
    }
}
