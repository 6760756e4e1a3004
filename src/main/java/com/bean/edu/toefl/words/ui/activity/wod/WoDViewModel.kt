/*
 * Holds the current `Daily`, the words loaded for it and their ids, and exposes a `loading` flag
 * that is true while each repository call runs. `createDaily` picks five random words, saves a
 * `Daily` that stores their ids joined by commas, and then loads those words through `getWords`.
 * `getWords` publishes the words and appends their ids to `selectedIds`. `updateDaily` needs
 * `dailyLiveData` to be set first, and it marks the stored daily as read.
 */
package com.bean.edu.toefl.words.ui.activity.wod

import androidx.lifecycle.MutableLiveData
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.base.BaseViewModel
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.utils.DateFormatter
import com.bean.edu.toefl.words.utils.JsonHelper
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Calendar

class WoDViewModel(private val repository: Repository) : BaseViewModel() {

    val dailyLiveData = MutableLiveData<Daily>()
    val wordsLiveData = MutableLiveData<List<Word>>()
    /**
     * Filled on each successful `getWords` call and never cleared there; `createDaily` clears it
     * before it loads words.
     */
    val selectedIds: MutableList<Long> = mutableListOf()

    init {
        // Starts with an empty list, so observers get a non-null value before any load.
        wordsLiveData.value = listOf()
    }

    fun createDaily() {
        Timber.d("createDaily")
        loading.value = true
        // The date and time are captured when the call is made, before the coroutine starts.
        val date = DateFormatter.format(Calendar.getInstance().time, "dd:MM:yyyy")
        val time = DateFormatter.format(Calendar.getInstance().time, "HH:mm")
        launch {
            // Five random words make up a new daily set
            val result = repository.getRandomListWords(5)
            loading.value = false
            when (result) {
                is Resource.Success -> {
                    result.data.forEach { selectedIds.add(it.wordId) }
                    val daily = Daily(
                        0L,
                        selectedIds.joinToString(","),
                        1,
                        date,
                        time
                    )
                    repository.insertDaily(daily)
                    // The ids are turned into strings before `also` clears the list, so `getWords`
                    // refills `selectedIds` with the loaded words instead of appending to the
                    // random picks.
                    getWords(selectedIds.map { it.toString() }.also { selectedIds.clear() })
                }
                is Resource.Failure -> {}
            }
        }
    }

    fun getWords(listIds: List<String>) {
        Timber.d("getWords ${JsonHelper.instance.toJson(listIds)}")
        loading.value = true
        launch {
            val result = repository.getWordsByListIds(listIds)
            loading.value = false
            when (result) {
                is Resource.Success -> {
                    wordsLiveData.value = result.data
                    result.data.forEach { selectedIds.add(it.wordId) }
                }
                is Resource.Failure -> Timber.d(result.exception.localizedMessage)
            }
        }
    }

    fun updateDaily() {
        val daily = dailyLiveData.value!!
        Timber.d("updateDaily ${JsonHelper.instance.toJson(daily.id)}")
        loading.value = true
        launch {
            // Fetches the stored record by id, so `hasRead` is changed on that copy and not on the
            // object held in `dailyLiveData`.
            val dailyResult = repository.getDailyById(dailyLiveData.value!!.id)
            loading.value = false
            when (dailyResult) {
                is Resource.Success -> {
                    dailyResult.data.hasRead = 1
                    repository.updateDaily(dailyResult.data)
                }
                is Resource.Failure -> {}
            }
        }
    }
}
