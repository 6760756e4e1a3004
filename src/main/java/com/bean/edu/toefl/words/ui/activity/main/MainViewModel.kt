/*
 * Holds the main screen's state as LiveData and observable fields, and fills it from the
 * repository, a bundled language list and a remote grammar-check service. The init block reads the
 * default word list type from prefs, seeds every list empty, builds the letter list and starts
 * getGroup. Most methods launch a coroutine that sets loading to true, awaits one repository call,
 * sets loading back to false and posts the result. histories and wordFromDb are getters that build
 * a new paged flow on each read, cached in viewModelScope. Grammar checking posts the text of
 * grammarInput as JSON on the IO dispatcher and turns the reply into grammarResults.
 */
package com.bean.edu.toefl.words.ui.activity.main

import android.content.SharedPreferences
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.bean.edu.toefl.words.base.BaseViewModel
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Alphabet
import com.bean.edu.toefl.words.models.CheckGrammar
import com.bean.edu.toefl.words.models.Filter
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.models.Resource.Success
import com.bean.edu.toefl.words.models.GrammarMistake
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.repository.local.db.entity.Remind
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.DateFormatter
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.serverUrl
import com.bean.edu.toefl.words.utils.ReminderAlarmScheduler
import com.prolificinteractive.materialcalendarview.CalendarDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * prefs supplies the default list type, the selected language and the grammar server address, and
 * alarmHelper keeps device alarms matched to reminder state.
 */
class MainViewModel(private val prefs: SharedPreferences, private val repository: Repository, private val alarmHelper: ReminderAlarmScheduler) : BaseViewModel() {
    val filterList = MutableLiveData<List<Filter>>()
    val languages = MutableLiveData<List<Language>>()
    val reminds = MutableLiveData<List<Remind>>()
    val alphabets = MutableLiveData<MutableList<Alphabet>>()
    val grammarResults = MutableLiveData<List<GrammarMistake>>()
    val dailies = MutableLiveData<List<Daily>>()
    val monthDailies = MutableLiveData<List<Daily>>()
    val daily = MutableLiveData<Daily>()
    val groups = MutableLiveData<List<Group>>()
    /**
     * Handed to repository.switchLanguage to report progress, and set back to 0 once the switch
     * returns.
     */
    val switchProgress = MutableLiveData(0)
    val wordReady = MutableLiveData<Boolean>()
    val searchQuery = MutableLiveData<String>()
    val listType = MutableLiveData<WordFilter>()
    /**
     * Set only in init, to the same stored value as listType.
     */
    private val typeFilter = MutableLiveData<WordFilter>()
    val arrangeType = MutableLiveData<QuestionType>()
    private val selectedIndex = MutableLiveData<Int>()
    val languageSwitched = MutableLiveData(false)
    val feedbackText = ObservableField("")
    val keyword = MutableLiveData<String>()
    val grammarInput = ObservableField("")
    val loadingMore = MutableLiveData(false)
    val showHistory = MutableLiveData(false)
    val dailyCount = MutableLiveData<Int>()
    /**
     * Holds "ALL" followed by the 26 capital letters, 27 entries in all.
     */
    private val letters = MutableLiveData<List<String>>()
    val groupCount = MutableLiveData<Int>()
    val refreshing = MutableLiveData<Boolean>()
    val updateState = MutableLiveData<Boolean>()
    val showMean = MutableLiveData(false)

    /**
     * Starts as today in init, and sets the day or month that getSelectedDaily and getDailyInMonth
     * query.
     */
    var selectDay: CalendarDay

    /**
     * The running month collector, kept so the next getDailyInMonth call can cancel it.
     */
    private var monthJob: Job? = null

    /**
     * Each read asks the repository again and returns a fresh flow. It passes the showHistory
     * LiveData object itself, not its value, and sets loading here without clearing it.
     */
    val histories: Flow<PagingData<Sentence>>
        get() {
            Timber.d("getHistories()")
            loading.value = true
            return repository.getQuestionFromLocalDb(arrangeType.value, showHistory).cachedIn(viewModelScope)
        }

    fun getDailyInMonth() {
        // only the shown month's collector stays, so an earlier month's list never overwrites it
        monthJob?.cancel()
        monthJob = launch {
            // The day is dropped from the pattern and "%" is prepended, so month MM of year yyyy
            // gives "%:MM:yyyy", while getSelectedDaily passes the full "dd:MM:yyyy".
            val formattedDate = DateFormatter.format(selectDay.date, ":MM:yyyy")
            loading.value = true
            val dailiesResult = repository.getDailiesByDate("%$formattedDate")
            // Loading ends once the result object arrives, before any list is collected.
            loading.value = false
            if (dailiesResult is Success) {
                // collect keeps running for every emission until monthJob is cancelled; null
                // emissions leave monthDailies as it was.
                dailiesResult.data.collect {
                    AppLogger.d(MainViewModel::class.java, "getDailyInMonth() $formattedDate")
                    it?.let { dailyList ->
                        monthDailies.value = dailyList
                    }
                }
            }
        }
    }

    fun getSelectedDaily() {
        // Loading is set before the coroutine starts, unlike in getDailyInMonth, where it is set
        // inside.
        loading.value = true
        val formattedDate = DateFormatter.format(selectDay.date, "dd:MM:yyyy")
        launch {
            val dailiesResult = repository.getDailiesByDate(formattedDate)
            loading.value = false
            if (dailiesResult is Success) {
                // Only the first emission is taken, so later changes for that day do not update
                // dailies.
                dailiesResult.data.first().let {
                    AppLogger.d(MainViewModel::class.java, "getSelectedDaily() $formattedDate")
                    it?.let { dailyList ->
                        dailies.value = dailyList
                    }
                }
            }
        }
    }

    fun getRemind() {
        launch {
            loading.value = true
            val result = repository.getAllRemind()
            loading.value = false
            when (result) {
                is Success -> {
                    reminds.value = result.data
                    // Every stored reminder is synced on each load: selected ones get an alarm
                    // created and the rest have theirs cancelled.
                    for (remind in result.data) {
                        if (remind.mHasSelect) {
                            alarmHelper.createAlarm(remind)
                        } else {
                            alarmHelper.cancelAlarm(remind)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    fun getGroup() {
        launch {
            loading.value = true
            val result = repository.getAllGroup()
            loading.value = false
            if (result is Success) {
                Timber.d("getGroup():")
                // Runs one word query per group. A group whose query fails keeps its earlier
                // wordList, starNum and done.
                for (group in result.data) {
                    val wordsResult = repository.getWordInGroup(group.id)
                    if (wordsResult is Success) {
                        group.wordList = wordsResult.data.map { word -> word.wordId }
                        // starNum counts words with isFav == 1, and done counts those with
                        // show == 1.
                        val starCount = wordsResult.data.filter { word -> word.isFav == 1 }.size
                        group.starNum = starCount
                        val done = wordsResult.data.filter { word -> word.show == 1 }.size
                        // The group is written back only when the done count has changed. starNum
                        // and wordList are set on the object but not saved here.
                        if (group.done != done) {
                            group.done = done
                            repository.updateGroup(group)
                        }
                    }
                }
                // Posted once after the loop, so observers see every group with its counts already
                // filled in.
                groups.value = result.data
                Timber.d("getGroup(): ${result.data.size}")
            }
        }
    }

    val wordFromDb: Flow<PagingData<Word>>
        get() {
            Timber.d("getWordFromDb: " + keyword.value)
            // A non-empty keyword overrides both the list type and the search query. Keyword "ab"
            // gives TYPE_ALL with "ab". An empty keyword with searchQuery "x" gives listType with
            // "x", and both empty gives listType with "".
            val wordFilter = if (keyword.value.isNullOrEmpty()) {
                listType.value
            } else {
                WordFilter.TYPE_ALL
            }
            val keywordQuery = if (keyword.value.isNullOrEmpty()) {
                if (searchQuery.value.isNullOrEmpty()) "" else searchQuery.value
            } else {
                keyword.value
            }
            // A new empty list is posted first and then handed to the repository, so letters from
            // the previous query are not carried over.
            alphabets.value = mutableListOf()
            return repository.getWordFromLocalDb(keywordQuery ?: "", wordFilter, loadingMore, alphabets).cachedIn(viewModelScope)
        }

    fun getLanguages(inputStream: InputStream) {
        AppLogger.d(MainViewModel::class.java, "getLanguages()")
        try {
            // use closes the reader and the stream it wraps, even if reading fails.
            val json = inputStream.bufferedReader().use { it.readText() }
            val array = JSONArray(json)
            val result = ArrayList<Language>()
            for (i in 0 until array.length()) {
                // Each array element is read as a string and parsed into a Language on its own.
                val language = JsonHelper.instance
                        .fromJson(array.getString(i), Language::class.java)
                // Only the language whose code equals language.code is marked selected.
                language.isSelected = this.language.code == language.code
                result.add(language)
            }
            languages.value = result
            AppLogger.d(MainViewModel::class.java, "getLanguages() ${JsonHelper.instance.toJson(result)}")
        } catch (e: Exception) {
            AppLogger.d(MainViewModel::class.java, "getLanguages():" + e.localizedMessage)
            e.printStackTrace()
        }
    }

    /** Makes [language] the one [BaseViewModel.language] reads. */
    fun selectLanguage(language: Language) {
        // Stored as serialized JSON under "lang". apply writes in the background and returns
        // without waiting.
        prefs.edit().putString("lang", JsonHelper.instance.serialize(language)).apply()
    }

    fun getFilters() {
        // Rebuilt from the current searchQuery each time it is called.
        filterList.value = Filter.createFilters(searchQuery.value)
        Timber.d("getFilters() " + JsonHelper.instance.toJson(filterList.value))
    }

    init {
        // The list type is stored as an enum ordinal and falls back to the ordinal of TYPE_ALL
        // when the key is absent.
        val typeInt = prefs.getInt("default_list", WordFilter.TYPE_ALL.ordinal)
        listType.value = WordFilter.values()[typeInt]
        typeFilter.value = WordFilter.values()[typeInt]
        selectDay = CalendarDay.today()
        dailyCount.value = 0
        val letterList = ArrayList<String>()
        letterList.add("ALL")
        // Codes 65 to 90 are 'A' to 'Z'.
        for (i in 65..90) {
            letterList.add("" + i.toChar())
        }
        letters.value = letterList
        groupCount.value = 0
        monthDailies.value = emptyList()
        dailies.value = emptyList()
        filterList.value = emptyList()
        languages.value = emptyList()
        groups.value = emptyList()
        alphabets.value = ArrayList()
        grammarResults.value = emptyList()
        reminds.value = emptyList()
        searchQuery.value = ""
        wordReady.value = false
        selectedIndex.value = 0
        arrangeType.value = QuestionType.TYPE_ARRANGE
        // Groups begin loading when the view model is built, without a call from the UI.
        getGroup()
    }

    fun checkGrammar() {
        launch {
            loading.value = true
            // A null result, which means a network failure, leaves the previous grammarResults in
            // place.
            val items = withContext(Dispatchers.IO) { runGrammarChecking() }
            loading.value = false
            items?.let {
                grammarResults.value = it
            }
        }
    }

    suspend fun runGrammarChecking(): List<GrammarMistake>? = withContext(Dispatchers.IO) {
        Timber.d("runGrammarChecking():" + grammarInput.get())
        try {
            // The address is whatever prefs.serverUrl returns for this default.
            val url = URL(prefs.serverUrl("https://virtualwritingtutor.com/vwt-api/lemma/check-grammar"))
            val con = url.openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            con.setRequestProperty("User-Agent", "PostmanRuntime/7.26.8")
            con.setRequestProperty("Connection", "keep-alive")
            con.setRequestProperty("Accept", "*/*")
            val requestJson = JSONObject()
            requestJson.put("vwtUserDetId", null)
            requestJson.put("text", grammarInput.get())

            // Writing the body sends the request, and reading inputStream afterwards waits for the
            // response. A failed connection or error reply surfaces there as an IOException.
            con.outputStream.use { os ->
                val bodyBytes = requestJson.toString().toByteArray(charset("utf-8"))
                os.write(bodyBytes, 0, bodyBytes.size)
            }

            BufferedReader(InputStreamReader(con.inputStream, "utf-8")).use { br ->
                val response = StringBuilder()
                var responseLine = br.readLine()
                while (responseLine != null) {
                    // Lines are trimmed and joined with no separator before parsing.
                    response.append(responseLine.trim { it <= ' ' })
                    responseLine = br.readLine()
                }
                parseGrammarResult(response.toString())
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Timber.d("runGrammarChecking():Crash: " + e.localizedMessage)
            null
        }
    }

    /**
     * Returns the mistakes at result.grammarCheck.result. If any level is null, or parsing throws,
     * it returns an empty list, so a reply that arrives but cannot be read never gives null.
     */
    private fun parseGrammarResult(json: String): List<GrammarMistake> {
        val mutableList = mutableListOf<GrammarMistake>()
        try {
            val result = JsonHelper.instance.fromJson(json, CheckGrammar::class.java)
            Timber.d("parserResult() " + JsonHelper.instance.toJson(result))
            return result.result?.grammarCheck?.result ?: emptyList()
        } catch (e: Exception) {
            Timber.d("parserResult() " + e.localizedMessage)
            e.printStackTrace()
        }
        return mutableList
    }

    fun sendFeedback(deviceId: String) {
        launch {
            loading.value = true
            // The call's result is not checked, and the field is cleared once it returns.
            repository.sendFeedback(feedbackText.get() ?: "", deviceId)
            loading.value = false
            feedbackText.set("")
        }
    }

    fun switchLanguage(lang: String) {
        launch {
            loading.value = true
            repository.switchLanguage(lang, switchProgress)
            switchProgress.value = 0
            loading.value = false
            // Set to true to tell observers the switch has finished; nothing here sets it back to
            // false.
            languageSwitched.value = true
        }
    }

    fun toggleRemind(remind: Remind) {
        if (remind.mHasSelect) {
            alarmHelper.createAlarm(remind)
        } else {
            alarmHelper.cancelAlarm(remind)
        }
        // When the reminder is selected, updateRemind calls createAlarm again before saving it.
        updateRemind(remind)
    }

    fun updateHistory(sentence: Sentence) {
        launch {
            // The stored sentence is loaded again by id and its status is set to 0 on that copy,
            // not on the object passed in.
            val result = repository.getSentenceById(sentence.id)
            if (result is Success) {
                val history = result.data
                history.status = 0
                repository.updateSentence(history)
            }
        }
    }

    fun updateRemind(remind: Remind) {
        Timber.d("updateRemind() " + JsonHelper.instance.toJson(remind))
        // Creates an alarm only for a selected reminder and never cancels one; cancelling happens
        // in toggleRemind and getRemind.
        if (remind.mHasSelect)
            alarmHelper.createAlarm(remind)
        loading.value = true
        launch {
            repository.updateRemind(remind)
            loading.value = false
        }
    }

    fun updateWord(word: Word) {
        launch {
            loading.value = true
            // The update result is only logged, and no LiveData changes.
            val result = repository.updateWord(word)
            loading.value = false
            Timber.d("updateWord() " + JsonHelper.instance.toJson(result))
        }

    }


}
