package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Sentence

interface SentenceDao {
    suspend fun updateSentence(sentence: Sentence): Int

    suspend fun findSentenceById(id: Long): Sentence?

    suspend fun getSentenceWords(wordId: Long): List<String>

    suspend fun getSentencesInRange(offset: Int, count: Int): List<Sentence>

    suspend fun getSentencesInSpan(offset: Int, count: Int): List<Sentence>

    suspend fun getSentencesByGroup(size: Int): List<Sentence>
}
