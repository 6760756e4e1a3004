/*
 * Sits between the app's screens and its data sources: the local WordDb and its DAOs, a remote
 * ApiService, a Translator and a dictionary web page read with Jsoup. Nearly every method is a
 * single DAO or API call whose result is wrapped in Resource. A few combine queries, such as the
 * random word mixes and the topped-up sentence questions. The two Pager builders hand the
 * repository itself to their paging sources, together with caller-owned LiveData. Progress,
 * example sentences and empty states go back to callers through the MutableLiveData they pass in,
 * not through the return value.
 */
package com.bean.edu.toefl.words.enums

import android.content.SharedPreferences
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.bean.edu.toefl.words.history.HistoryDataSource
import com.bean.edu.toefl.words.fragment.words.WordDataSource
import com.bean.edu.toefl.words.models.Alphabet
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.WordDb
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.repository.local.db.entity.Remind
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.repository.remote.ApiService
import com.bean.edu.toefl.words.repository.remote.Translator
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.serverUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import timber.log.Timber
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.Random

/**
 * Wraps database and remote calls so that most methods return Resource and report exceptions as
 * Failure instead of throwing.
 */
class Repository(
    private val prefs: SharedPreferences, private val wordDb: WordDb,
    private val translator: Translator,
    private val apiService: ApiService
) {

    /**
     * Always sends the fixed category "toefl" with the message and device text; a thrown error is
     * logged and returned as Failure.
     */
    suspend fun sendFeedback(message: String, device: String): Resource<Any> {
        return try {
            val result = apiService.sendFeedback(message, device, "toefl")
            Resource.Success(result)
        } catch (e: Exception) {
            Timber.d("Error : ${e.localizedMessage}")
            Resource.Failure(e)
        }
    }


    /**
     * Fetches the word list for the given language from the server and copies each non-empty
     * definition into the local word row with the same wordId, reporting percent progress while it
     * goes. The whole loop runs on Dispatchers.IO.
     */
    suspend fun switchLanguage(
        lang: String,
        progress: MutableLiveData<Int>,
        category: String = "toefl"
    ): Resource<Any> = withContext(Dispatchers.IO) {
        try {
            val result = apiService.fetchWords(lang, category)
            Timber.d("switchLanguage Size: ${JsonHelper.instance.toJson(result)}")
            val list = result.data
            list.forEachIndexed { index, word ->
                Timber.d("switchLanguage Word : ${word.wordId} ${(100f * index / list.size).toInt()}")
                // Entries with a null or empty definition are skipped, so the stored definition
                // for those words stays as it was.
                if (!TextUtils.isEmpty(word.def)) {
                    wordDb.wordDao().updateWordDefinition(word.def ?: "", word.wordId)
                }
                // Progress is the share of entries already passed, truncated to an Int: for 4
                // entries the posts are 0, 25, 50 and 75. postValue is used because this runs off
                // the main thread, where setValue would throw.
                progress.postValue((100f * index / list.size).toInt())
            }
            Resource.Success("ok")
        } catch (e: Exception) {
            Timber.d("Error : ${e.localizedMessage}")
            Resource.Failure(e)
        }
    }


    suspend fun translate(text: String, language: Language): Resource<String> {
        return try {
            val result = translator.translateMS(text, language)
            // Only an empty string counts as a failed translation. A null result fails this check
            // and becomes Success with "".
            if (result?.isEmpty() == true) {
                Resource.Failure(Throwable("Can not translate this sentence, please try again"))
            } else {
                Resource.Success(result ?: "")
            }
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
            Resource.Failure(e)
        }
    }

    suspend fun updateDaily(daily: Daily): Resource<Int> {
        return try {
            val result = wordDb.dailyDao().updateDaily(daily)
            // A null from the DAO is reported as 0, not as a failure; the other update methods and
            // insertDaily follow the same rule.
            Resource.Success(result ?: 0)
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
            Resource.Failure(e)
        }
    }

    suspend fun updateGroup(group: Group): Resource<Int> {
        return try {
            val result = wordDb.groupDao().updateGroup(group)
            Timber.d(result?.toString())
            Resource.Success(result ?: 0)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun updateRemind(remind: Remind): Resource<Int> {
        return try {
            val result = wordDb.remindDao().updateRemind(remind)
            Resource.Success(result ?: 0)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun updateSentence(sentence: Sentence): Resource<Int> {
        return try {
            val result = wordDb.sentenceDao().updateSentence(sentence)
            Resource.Success(result ?: 0)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun updateWord(word: Word): Resource<Int> {
        return try {
            val result = wordDb.wordDao().updateWord(word)
            Resource.Success(result ?: 0)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getAllGroup(): Resource<List<Group>> = try {
        val result = wordDb.groupDao().getAllGroups()
        Resource.Success(result)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    suspend fun getAllRemind(): Resource<List<Remind>> = try {
        val result = wordDb.remindDao().getAllReminds()
        // A null list from the DAO becomes an empty list, so callers never get Success(null).
        Resource.Success(result ?: emptyList())
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    /**
     * Offset and count go straight to the DAO, so the paging source decides the window. For
     * example, offset 40 and count 20 asks for the third page of 20.
     */
    suspend fun getAllWordsPage(keyword: String, offset: Int, count: Int): Resource<List<Word>> = try {
        val result = wordDb.wordDao().queryWordsByNamePage(keyword, offset, count)
        Resource.Success(result)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    suspend fun getArrangePage(offset: Int, count: Int): Resource<List<Sentence>> = try {
        val result = wordDb.sentenceDao().getArrangeHistoryPage(offset, count)
        Resource.Success(result)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    /**
     * Not suspend, because it only builds the Flow. Errors thrown later, while the flow is being
     * collected, happen outside this try block and are not turned into Failure here.
     */
    fun getDailiesByDate(date: String): Resource<Flow<List<Daily>>> {
        return try {
            val result = wordDb.dailyDao().observeDailyByDate(date)
            Resource.Success(result)
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
            Resource.Failure(e)
        }
    }

    suspend fun getDailyById(id: Long): Resource<Daily> {
        return try {
            val result = wordDb.dailyDao().findDailyById(id)
            // The non-null assertion turns a missing row into a NullPointerException. The catch
            // reports that as Failure, so callers never see Success(null).
            Resource.Success(result!!)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getErrorWordsPage(keyword: String, offset: Int, count: Int): Resource<List<Word>> {
        return try {
            val result = wordDb.wordDao().getErrorWordsPage(keyword, offset, count)
            Resource.Success(result)

        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getGroupById(id: Long): Resource<Group> {
        return try {
            val result = wordDb.groupDao().findGroupById(id)
            Resource.Success(result)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getMarkedWordsPage(keyword: String, offset: Int, count: Int): Resource<List<Word>> {
        return try {
            val result = wordDb.wordDao().getFavWordsPage(keyword, offset, count)
            Resource.Success(result)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    fun getQuestionFromLocalDb(filter: QuestionType?, empty: MutableLiveData<Boolean>): Flow<PagingData<Sentence>> {
        Timber.d("getQuestionFromLocalDb() ${empty.value}")
        // Every time Paging calls the factory, it gets a new HistoryDataSource that shares this
        // repository and the same empty LiveData. Pages are 20 items long, with no placeholders.
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = {
                HistoryDataSource(filter, this, empty)
            }
        ).flow
    }

    suspend fun getRandomListWords(count: Int): Resource<List<Word>> {
        return try {
            val result = ArrayList<Word>()
            // Up to half the words are random favourites. For a count of 10 that is 5; for 7
            // it is 3. Random words then fill the remaining slots.
            val favCount = count / 2

            // If there are fewer favourites than favCount, the check below fills the gap with more
            // random words, so the list reaches count whenever the table holds enough words.
            result.addAll(wordDb.wordDao().getRandomFavWords(favCount))

            if (result.size < count) {
                result.addAll(wordDb.wordDao().getRandomWords(count - result.size))
            }
            // The list is shuffled so that the favourite words do not always come first.
            Collections.shuffle(result)
            Resource.Success(result)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getRandomWords(count: Int): Resource<List<Word>> {
        return try {
            val result = ArrayList<Word>()
            // The check is a coin flip that also works for negative values. For example, -4 % 2 is
            // 0, so favourites are used, while -3 % 2 is -1, so random words are used.
            if (Random().nextInt() % 2 == 0) {
                result.addAll(wordDb.wordDao().getRandomFavWords(count))
            } else {
                result.addAll(wordDb.wordDao().getRandomWords(count))
            }
            // Both branches are topped up with general random words. For example, with a count of
            // 8 and only 5 favourites, the second query asks for 3.
            if (result.size < count) {
                result.addAll(wordDb.wordDao().getRandomWords(count - result.size))
            }
            Resource.Success(result)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }



    // Loads the dictionary page for the text, posts its example sentences and collects the nearby entries as words
    suspend fun getRelatedWords(text: String, keywords: MutableLiveData<List<String>>): Resource<List<Word>> = withContext(Dispatchers.IO) {
        val lst = ArrayList<Word>()
        try {
            // Lowercases the text and turns each whitespace character into a hyphen to build the
            // dictionary slug, so "Look Up" becomes "look-up".
            val query = text.lowercase(Locale.getDefault()).replace("\\s".toRegex(), "-")
            val url = prefs.serverUrl(java.lang.String.format("https://www.oxfordlearnersdictionaries.com/definition/english/%s", query.trim()))

            Timber.d("getRelatedWords() $text $url")
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connect()

            // HttpURLConnection throws an IOException here for an error status such as 404. The
            // catch below turns that into an empty result.
            val input = conn.inputStream
            val content = input.bufferedReader().use(BufferedReader::readText)
            conn.disconnect()
            input.close()

            val doc = Jsoup.parse(content)
            // The nearby-entry list items become candidate related words. The example list items
            // become the sentences posted to keywords.
            val elms = doc.select("div.responsive_row.nearby ul.list-col li")
            val examples = doc.select("ul.examples li")

            if (examples != null) {
                val lstSentence = ArrayList<String>()
                // Keeps at most 10 examples. Later items are still visited but nothing more is
                // added.
                examples.forEach { ex ->
                    if (lstSentence.size >= 10) return@forEach
                    // Each match of the searched text is wrapped in underline tags, ignoring case.
                    // The inserted text uses the caller's casing, so with text "run", "Run fast"
                    // becomes "<u>run</u> fast".
                    lstSentence.add(ex.text().replace(text, "<u>${text}</u>", ignoreCase = true))
                }
                // The list is posted even when it is empty, so observers clear any earlier
                // sentences.
                keywords.postValue(lstSentence)
            }

            // Part-of-speech elements are removed before each entry is parsed again on its own, so
            // only the headword text is left to read.
            elms?.forEach { element ->
                element.select("pos").remove()

                val innerPage = Jsoup.parse(element.outerHtml())
                // An entry without a headword link makes first() return null. The assertion then
                // throws, the catch ends the loop, and the words gathered so far are kept.
                val relateText = innerPage.select("a data.hwd").first()!!.text().trim()

                Timber.d("getRelatedWords() Relate: $relateText")
                // Skips the page's own headword. This is an exact, case-sensitive match with the
                // original text.
                if (relateText == text) return@forEach
                var word = wordDb.wordDao().getWordByText(relateText)
                if (word == null) {
                    // A headword that is not in the local table becomes an unsaved Word with
                    // wordId 0 and just its text.
                    word = Word(wordId = 0, word = relateText)
                }
                lst.add(word)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e.localizedMessage)
        }
        // Always returns Success. A network or parsing error only shortens the list, possibly to
        // empty.
        Resource.Success(lst)
    }

    suspend fun getRewritePage(offset: Int, count: Int): Resource<List<Sentence>> = try {
        val result = wordDb.sentenceDao().getRewriteHistoryPage(offset, count)
        Resource.Success(result)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    suspend fun getSentenceById(id: Long): Resource<Sentence> {
        return try {
            val result = wordDb.sentenceDao().findSentenceById(id)
            // As in getDailyById, a missing sentence is reported as Failure by way of the non-null
            // assertion.
            Resource.Success(result!!)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getSentenceByWordId(id: Long): Resource<List<String>> {
        return try {
            val result = wordDb.sentenceDao().getSentenceTextsByWordId(id)
            Resource.Success(result)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getSentenceQuestion(count: Int, practice: PracticeMode): Resource<List<Sentence>> {
        return try {
            val result = ArrayList<Sentence>()

            // Only the exercise mode draws a first batch. In every other mode the result is still
            // empty here, so the top-up below asks for the full count.
            if (practice == PracticeMode.TYPE_EXERCISE) {
                wordDb.sentenceDao().getRandomShortSentences(count).forEach { sentence ->
                    val word = wordDb.wordDao().getWordById(sentence.wordId)
                    // Copies the word's text onto the sentence for display, or "" when the
                    // referenced word no longer exists.
                    sentence.word = word?.word ?: ""
                    result.add(sentence)
                }
            }
            // Any shortfall is topped up with a second call that asks only for the missing number;
            // sentences already in the list are left out.
            if (result.size < count) {
                // Because duplicates are removed after the smaller second query, the result can
                // still fall short. With a count of 10, a first batch of 7 and 2 of the 3 refills
                // already present, the result holds 8.
                wordDb.sentenceDao().getRandomShortSentences(count - result.size).filter { s -> result.none { it.id == s.id } }.forEach { sentence ->
                    val word = wordDb.wordDao().getWordById(sentence.wordId)
                    sentence.word = word?.word ?: ""
                    result.add(sentence)
                }
            }
            Resource.Success(result)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun getWordById(id: Long): Resource<Word> {
        return try {
            val result = wordDb.wordDao().getWordById(id)
            // A missing word is reported as Failure with the message "No value", unlike
            // getGroupById, which passes the DAO result through unchanged.
            if (result == null) {
                Resource.Failure(Throwable("No value"))
            } else {
                Resource.Success(result)
            }
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
            Resource.Failure(e)
        }
    }

    fun getWordFromLocalDb(keyword: String?, filter: WordFilter?, empty: MutableLiveData<Boolean>, alphaList: MutableLiveData<MutableList<Alphabet>>): Flow<PagingData<Word>> {
        Timber.d("getWordFromLocalDb() $keyword ${empty.value}")
        // Builds the same kind of pager as the question list, with pages of 20 and no
        // placeholders. Each new WordDataSource also gets the alphaList LiveData.
        return Pager(
            config = PagingConfig(pageSize = 20, enablePlaceholders = false),
            pagingSourceFactory = {
                WordDataSource(keyword, filter, this, empty, alphaList)
            }
        ).flow
    }

    suspend fun getWordIdListByType(filter: WordFilter?, keyword: String): Resource<List<Long>> = try {
        val result: List<Long>?

        when (filter) {
            WordFilter.TYPE_ALL -> {
                result = wordDb.wordDao().getWordIdsByPattern(keyword)
            }
            WordFilter.TYPE_FAV -> {
                result = wordDb.wordDao().getFavWordIds(keyword)
            }
            WordFilter.TYPE_ERROR -> {
                result = wordDb.wordDao().getErrorWordIds(keyword)
            }
            else -> {
                result = wordDb.wordDao().getWordIdsByPattern(keyword)
            }
        }
        Resource.Success(result ?: emptyList())
    } catch (e: Exception) {
        Resource.Failure(e)
    }


    suspend fun getWordInGroup(id: Long): Resource<List<Word>> {
        return try {
            val result = wordDb.wordDao().getWordsByGroupId(id)
            Resource.Success(result)
        } catch (e: Exception) {
            Timber.d(e.localizedMessage)
            Resource.Failure(e)
        }
    }

    suspend fun getWordsByListIds(ids: List<String>): Resource<List<Word>> = try {
        // The ids are passed to the DAO as strings, exactly as the caller gives them.
        val result = wordDb.wordDao().getWordsByIds(ids)
        Resource.Success(result)
    } catch (e: Exception) {
        Resource.Failure(e)
    }

    suspend fun insertDaily(daily: Daily): Resource<Long> {
        return try {
            val result = wordDb.dailyDao().insertDaily(daily)
            Resource.Success(result ?: 0L)
        } catch (e: Exception) {
            Resource.Failure(e)
        }
    }

    suspend fun reportImage(wordId: Long, imageUrl: String, category: String = "toefl"): Resource<Any> {
        return try {
            // Sends the word id and image URL to the server under the given category, "toefl" by
            // default; any error becomes Failure.
            val result = apiService.reportWordIssue(wordId, imageUrl, category)
            Resource.Success(result)
        } catch (e: Exception) {
            Timber.d("Error : ${e.localizedMessage}")
            Resource.Failure(e)
        }
    }
}
