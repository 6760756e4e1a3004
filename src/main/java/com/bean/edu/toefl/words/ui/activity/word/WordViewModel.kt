/*
 * Holds the state of a single-word screen: the current word, its name for data binding, search and
 * edit flags, and word-id lists and lookups, and offers actions that load or change words through
 * the repository. Each action starts a coroutine, raises the shared loading flag around the
 * repository call, and puts Success results into LiveData, while other results are mostly dropped.
 * Loading a word by id or at random also starts a related-words fetch keyed by that word's text.
 * Changing actions write the current word back to the repository.
 */
package com.bean.edu.toefl.words.ui.activity.word

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.base.BaseViewModel
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.utils.JsonHelper
import kotlinx.coroutines.launch
import timber.log.Timber

class WordViewModel(private val repository: Repository) : BaseViewModel() {
    val currentWord = MutableLiveData<Word>()
    val isSearching = MutableLiveData<Boolean>()
    val isEditing = MutableLiveData<Boolean>()
    val wordName = ObservableField<String>()
    var displayType: DisplayType = DisplayType.TYPE_LIST
    /**
     * Read by loadWordList when its coroutine runs, so it must be set before that call to take
     * effect.
     */
    var searchFilter: String? = null
    val wordIds = MutableLiveData<List<Long>>()
    val sentenceList = MutableLiveData<List<String>>()
    val definition = MutableLiveData<String>()
    val exampleTranslation = MutableLiveData<String>()
    val relatedWords = MutableLiveData<List<Word>>()
    /**
     * Gets the current word added on every updateWord call, so the same word can appear more than
     * once.
     */
    val recentWords = ArrayList<Word>()

    init {

        // Gives observers non-null starting values before any load finishes.
        wordIds.value = emptyList()
        isSearching.value = false
        isEditing.value = false
        wordName.set("")
    }


    /**
     * Sends the current word's text, or an empty string when there is no word, together with the
     * sentenceList LiveData, and puts an empty list into relatedWords when the result is not
     * Success.
     */
    private fun loadRelatedWords() {
        launch {
            val result = repository.getRelatedWords(
                currentWord.value?.word ?: "",
                sentenceList
            )
            relatedWords.value = if (result is Resource.Success) result.data else emptyList()
        }
    }

    /**
     * A groupId of 0 skips the group lookup. Every branch still calls loadRelatedWords, which
     * starts its own coroutine that is not awaited, so loading can go false before related words
     * arrive.
     */
    fun loadWordById(id: Long) {
        Timber.d("getWordById() $id")
        launch {
            loading.value = true
            val result = repository.getWordById(id)
            if (result is Resource.Success) {
                currentWord.value = result.data
                wordName.set(result.data.word)
                if (result.data.groupId == 0L) {
                    loadRelatedWords()
                    loading.value = false
                    return@launch
                }
                val groupResult = repository.getGroupById(result.data.groupId)
                if (groupResult is Resource.Success) {
                    onGroupLoaded(groupResult.data)
                }
                loadRelatedWords()
                loading.value = false
            } else {
                loadRelatedWords()
                loading.value = false
            }
        }
    }

    fun onGroupLoaded(group: Group) {
        //do nothing
    }


    fun loadWordList(filter: WordFilter) {
        Timber.d("getWordListId()")
        launch {
            loading.value = true
            // "%%" matches every word when no filter is set
            val result =
                repository.getWordIdListByType(filter, searchFilter ?: "%%")
            loading.value = false
            if (result is Resource.Success) {
                wordIds.value = result.data
            }
        }
    }

    fun clearFlashcard() {
        val word = currentWord.value
        word?.let {
            launch {
                loading.value = true
                // Saves a copy with no flashcard, then reports the old flashcard value, which the
                // local word still holds.
                repository.updateWord(word.copy(flashcard = null))
                loading.value = false
                repository.reportImage(word.wordId, word.flashcard ?: "")
                val current = currentWord.value
                // Changes the object in place, which does not notify currentWord observers.
                current?.flashcard = null
            }
        }
    }

    fun translateExample(example: String) {
        launch {
            loading.postValue(true)
            // For example, "Example: a <u>big</u> dog" becomes " a big dog".
            val plainExample =
                example.replace("<u>", "").replace("</u>", "").replace("Example:", "")
            Timber.d("translateExample() $plainExample")
            val result =
                repository.translate(plainExample, language)
            loading.postValue(false)
            if (result is Resource.Success) {
                exampleTranslation.postValue(result.data)
            }
        }
    }

    fun updateWord() {
        // Set before the coroutine starts, so the flag is up as soon as the call returns.
        loading.value = true
        launch {
            // Needs currentWord to be set, or the !! throws inside the coroutine.
            val result = repository.updateWord(currentWord.value!!)
            recentWords.add(currentWord.value!!)
            loading.value = false
            Timber.d("updateWord() " + JsonHelper.instance.toJson(result))
        }
    }

    fun clearError() {
        launch {
            currentWord.value?.status = 0
            loading.value = true
            repository.updateWord(currentWord.value!!)
            loading.value = false
            // Assigning the same object again makes observers see the status change made in place
            // above.
            currentWord.value = currentWord.value
        }
    }

    fun loadRandomWord() {
        launch {
            loading.value = true
            val result =
                repository.getRandomWords(1)
            loading.value = false
            if (result is Resource.Success) {
                currentWord.value = result.data[0]
                wordName.set(result.data[0].word)
                loadRelatedWords()
            }
        }
    }


}
