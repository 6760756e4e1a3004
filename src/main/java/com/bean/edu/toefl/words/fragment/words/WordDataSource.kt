/*
 * Loads pages of 30 words for the Paging library from a repository, filtered by a keyword prefix
 * and a word-type filter, using the page number as the key from 0. Each load also adds
 * first-letter Alphabet entries to a shared LiveData list and sets a LiveData flag when the first
 * page is empty, so the alphabet index and the empty state fill in as pages arrive. Repository
 * failures and thrown exceptions become LoadResult.Error, and paging forward stops at the first
 * empty page.
 */
package com.bean.edu.toefl.words.fragment.words

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Alphabet
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.utils.JsonHelper
import timber.log.Timber

class WordDataSource(
    private val keyword: String?,
    private val wordType: WordFilter?,
    private val repository: Repository,
    private val emptyWordLiveData: MutableLiveData<Boolean>,
    private val alphabetLiveData: MutableLiveData<MutableList<Alphabet>>
) : PagingSource<Int, Word>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Word> = try {
        Timber.d("load() $wordType $keyword")

        // A null key means the first load; key n reads from offset n*30, so key 2 reads rows 60 to
        // 89.
        val page = params.key ?: 0

        // Prefix match on the keyword, or match everything without one
        var queryKeyword = "%"
        if (keyword != null) queryKeyword = keyword
        // With keyword "ab" the pattern becomes "ab%"; without a keyword it becomes "%%".
        queryKeyword += "%"

        Timber.d("load() Key $queryKeyword")

        // A null filter falls back to all words.
        val wordsResult: Resource<List<Word>>? = when (wordType) {
            WordFilter.TYPE_ERROR -> repository.getErrorWordsPage(queryKeyword, page * 30, 30)
            WordFilter.TYPE_FAV -> repository.getMarkedWordsPage(queryKeyword, page * 30, 30)
            WordFilter.TYPE_ALL -> repository.getAllWordsPage(queryKeyword, page * 30, 30)
            else -> repository.getAllWordsPage(queryKeyword, page * 30, 30)
        }

        // a failed read ends in the catch below as a load error, not as an empty page
        if (wordsResult is Resource.Failure) throw wordsResult.exception
        val wordList: MutableList<Word> = mutableListOf()
        if (wordsResult is Resource.Success) wordList.addAll(wordsResult.data)

        // Each word's first non-whitespace character labels its absolute position page*30 + index,
        // so the fourth word of page 1 gets position 33. A word that is blank after trimming makes
        // substring throw, which the catch turns into a load error.
        wordList.forEach { word ->
            val firstLetter = word.word.trim { it <= ' ' }.substring(0, 1)
            val alphabet = Alphabet(firstLetter, page * 30 + wordList.indexOf(word))

            Timber.d("onBindViewHolder() $firstLetter ${JsonHelper.getInstance().toJson(alphabet)}")

            // An entry is added only when the list exists and has no equal Alphabet, so nothing is
            // recorded while the value is null. The list is changed in place and then re-posted so
            // that observers are notified.
            if (alphabetLiveData.value?.contains(alphabet) == false) {
                alphabetLiveData.value?.add(element = alphabet)
                alphabetLiveData.postValue(alphabetLiveData.value)
            }
        }

        Timber.d("load(): ${JsonHelper.getInstance().toJson(wordsResult)}")

        // Only an empty page 0 reports an empty state; a later empty page just ends paging.
        emptyWordLiveData.value = page == 0 && wordList.isEmpty()

        // Page 0 has no previous key, and an empty page has no next key, so a full final page
        // still triggers one more load that comes back empty.
        val prevKey = if (page == 0) null else page - 1
        val nextKey: Int? = if (wordList.isNotEmpty()) page + 1 else null

        Timber.d("load(): $page ${wordList.size}")

        LoadResult.Page(wordList, prevKey, nextKey)
    } catch (e: Exception) {
        Timber.d("load(): ${e.localizedMessage}")

        LoadResult.Error(e)
    }

    /**
     * Returning null makes a refresh start again from page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Word>): Int? = null
}
