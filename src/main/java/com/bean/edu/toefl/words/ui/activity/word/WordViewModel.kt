package com.bean.edu.toefl.words.ui.activity.word

import androidx.databinding.ObservableField
import androidx.lifecycle.u
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.base.BaseViewModel
import com.bean.edu.toefl.words.models.Result2
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.models.QuestionTypes
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.utils.JsonHelper
import kotlinx.coroutines.launch
import m.a.a

class WordViewModel(private val repository: Repository) : BaseViewModel() {
    val currentWord = u<Word>()
    val isDataLoaded = u<Boolean>()
    val isError = u<Boolean>()
    val wordName = ObservableField<String>()
    var listType: DisplayType = DisplayType.TYPE_LIST
    var searchFilter: String? = null
    val wordIds = u<List<Long>>()
    val relatedWordNames = u<List<String>>()
    val definition = u<String>()
    val exampleTranslation = u<String>()
    val relatedWords = u<List<Word>>()
    val recentWords: List<Word> = ArrayList()

    init {

        wordIds.k(emptyList())
        isDataLoaded.k(false)
        isError.k(false)
        wordName.set("")
    }


    private fun loadRelatedWords() {
        launch {
            val result = repository.getRelatedWords2(
                currentWord.d()?.word ?: "",
                relatedWordNames
            )
            relatedWords.k(if (result is Result2.Success) result.data else emptyList())
        }
    }

    fun loadWordById(id: Long) {
        a.a("getWordById() $id")
        launch {
            isLoading.k(true)
            val result = repository.getWordById(id)
            if (result is Result2.Success) {
                currentWord.k(result.data)
                wordName.set(result.data.word)
                // A groupId of 0 means the word has no group, so the group lookup is skipped.
                if (result.data.groupId == 0L) {
                    loadRelatedWords()
                    isLoading.k(false)
                    return@launch
                }
                val result2 = repository.getGroupById(result.data.groupId)
                if (result2 is Result2.Success) {
                    onGroupLoaded(result2.data)
                }
                // Related words load whether or not the group lookup succeeded.
                loadRelatedWords()
                isLoading.k(false)
            } else {
                // On failure currentWord is left unchanged, so related words come from the
                // previously held word.
                loadRelatedWords()
                isLoading.k(false)
            }
        }
    }

    fun onGroupLoaded(group: Group) {
        //do nothing
    }


    fun loadWordList(filter: QuestionTypes) {
        a.a("getWordListId()")
        launch {
            isLoading.k(true)
            // "%%" matches every word when no filter is set
            val result =
                repository.getWordIdListByType(filter, searchFilter ?: "%%")
            // Loading ends before the result check, so a failure also clears it; wordIds then
            // keeps its previous list.
            isLoading.k(false)
            if (result is Result2.Success) {
                wordIds.k(result.data)
            }
        }
    }

    fun clearFlashcard() {
        val word = currentWord.d()
        word?.let {
            launch {
                isLoading.k(true)
                repository.updateWord(word)
                isLoading.k(false)
                // The flashcard value comes from the word captured before it is cleared below, so
                // the old value is the one reported.
                repository.reportImage(word.wordId, word.flashcard ?: "")
                val current = currentWord.d()
                current?.mFlashCard = null
            }
        }
    }

    fun translateExample2(example: String) {
        launch {
            isLoading.h(true)
            val example1 =
                example.replace("<u>", "").replace("</u>", "").replace("Example:", "")
            a.a("translateExample() $example1")
            val result =
                repository.translate(example1, language)
            isLoading.h(false)
            if (result is Result2.Success) {
                exampleTranslation.h(result.data)
            }
        }
    }

    fun updateWord3() {
        isLoading.k(true)
        launch {
            // Requires a loaded word; with none, the !! throws inside the coroutine.
            val result = repository.updateWord(currentWord.d()!!)
            isLoading.k(false)
            a.a("updateWord() " + JsonHelper.getInstance().toJson(result))
        }
    }

    fun clearError() {
        launch {
            currentWord.d()?.status = 0
            isLoading.k(true)
            // Requires a loaded word; with none, the status reset above does nothing and this
            // throws.
            repository.updateWord(currentWord.d()!!)
            isLoading.k(false)
            currentWord.k(currentWord.d())
        }
    }

    fun loadRandomWord() {
        launch {
            isLoading.k(true)
            val result =
                repository.getRandomWords(1)
            isLoading.k(false)
            if (result is Result2.Success) {
                // Assumes at least one word comes back; an empty success list throws here.
                currentWord.k(result.data[0])
                wordName.set(result.data[0].word)
                loadRelatedWords()
            }
        }
    }


}
