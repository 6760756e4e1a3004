package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Sentence

interface SentenceDao {
    suspend fun updateSentence(sentence: Sentence): Int

    suspend fun findSentenceById(id: Long): Sentence?

    suspend fun getSentenceTextsByWordId(wordId: Long): List<String>

    suspend fun getRewriteHistoryPage(offset: Int, count: Int): List<Sentence>

    suspend fun getArrangeHistoryPage(offset: Int, count: Int): List<Sentence>

    suspend fun getRandomShortSentences(count: Int): List<Sentence>
}
