/*
 * Loads history sentences 30 at a time for the paging library, choosing the rewrite or arrange
 * query by question type. It scrambles the words of each sentence before display. It also reports
 * through emptyHistory whether the very first page came back empty.
 */
package com.bean.edu.toefl.words.history

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.utils.JsonHelper
import timber.log.Timber
import java.util.Locale

class HistoryDataSource(
    private val historyType: QuestionType?,
    private val repository: Repository,
    private val emptyHistory: MutableLiveData<Boolean>
) : PagingSource<Int, Sentence>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Sentence> {
        return try {
            Timber.d("load() $historyType")
            // Keys are page indexes starting at 0, so page 2 reads offset 60 with limit 30; a null
            // key, as on every refresh because getRefreshKey returns null, starts at 0.
            val page = params.key ?: 0
            val result = when (historyType) {
                QuestionType.TYPE_REWRITE -> repository.getRewritePage(page * 30, 30)
                else -> repository.getArrangePage(page * 30, 30)
            }
            val list = mutableListOf<Sentence>()
            if (result is Resource.Success) {
                val sentences = result.data.onEach {
                    // Words are lowercased, split on single spaces and shuffled, e.g. "The cat
                    // sat" may become "sat the cat"; this changes the returned objects and
                    // shuffles them again on every load.
                    it.question = (
                        (it.question.lowercase(Locale.getDefault()).split(" ")).toList()
                    ).shuffled().joinToString(" ")
                }
                list.addAll(sentences)
            }
            Timber.d("load(): ${JsonHelper.instance.toJson(result)}")
            emptyHistory.postValue(page == 0 && list.isEmpty())

            val prevKey = if (page == 0) null else page - 1
            // Paging stops only at an empty page, which includes a non-Success result, so a short
            // last page still triggers one more load.
            val nextKey = if (list.isEmpty()) null else page + 1
            Timber.d("load(): $page ${list.size}")
            LoadResult.Page(list, prevKey, nextKey)
        } catch (e: Exception) {
            Timber.d("load(): ${e.localizedMessage}")
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Sentence>): Int? = null
}
