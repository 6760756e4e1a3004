package com.bean.edu.toefl.words.history

import androidx.lifecycle.u
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.models.Result2
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.utils.JsonHelper
import e.i.r0
import java.util.Locale

/**
 * Pages sentence history 30 rows at a time, keyed by page index.
 */
class HistoryDataSource(
    private val historyType: QuestionType?,
    private val repository: Repository,
    private val emptyHistory: u<Boolean>
) : r0<Int, Sentence>() {

    override suspend fun load(params: r0.a<Int>): r0.b<Int, Sentence> {
        return try {
            m.a.a.a("load() $historyType")
            // A null key means the first load, page 0. For example, page 2 reads rows 60 to 89.
            val page = params.a() ?: 0
            val result = when (historyType) {
                // Only TYPE_REWRITE reads rewrite pages. Any other type, including null, reads
                // arrange pages.
                QuestionType.TYPE_REWRITE -> repository.getRewritePage(page * 30, 30)
                else -> repository.getArrangePage(page * 30, 30)
            }
            val list = mutableListOf<Sentence>()
            if (result is Result2.Success) {
                val sentences = (result.data as List<Sentence>).onEach {
                    it.question = h.y.l_2.c(
                        h.y.l_2.M(it.question.toLowerCase(Locale.getDefault()).split(" "))
                    ).joinToString(" ")
                }
                list.addAll(sentences)
            }
            m.a.a.a("load(): ${JsonHelper.JsonHolder.instance.toJson(result)}")
            // True only when the very first page comes back empty.
            emptyHistory.h(page == 0 && list.isEmpty())

            val key = if (page == 0) null else page - 1
            // An empty page, including one from a non-Success result, stops forward paging.
            val nextKey = if (list.isEmpty()) null else page + 1
            m.a.a.a("load(): $page ${list.size}")
            r0.b.b_2(list, key, nextKey)
        } catch (e: Exception) {
            m.a.a.a("load(): ${e.localizedMessage}")
            r0.b.a(e)
        }
    }

}
