package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Word

/**
 * In updateWordDefinition the definition comes before wordId.
 */
interface WordDao {
    suspend fun updateWord(word: Word): Int

    suspend fun getWordsByGroupId(groupId: Long): List<Word>

    suspend fun getErrorWordsPage(keyword: String, offset: Int, count: Int): List<Word>

    suspend fun getFavWordIds(keyword: String): List<Long>

    suspend fun getFavWordsPage(pattern: String, offset: Int, count: Int): List<Word>

    suspend fun getRandomFavWords(count: Int): List<Word>

    suspend fun getWordById(id: Long): Word?

    suspend fun queryWordsByNamePage(name: String, offset: Int, count: Int): List<Word>

    suspend fun getWordIdsByPattern(pattern: String): List<Long>

    suspend fun getRandomWords(count: Int): List<Word>

    suspend fun getWordsByIds(ids: List<String>): List<Word>

    suspend fun getWordByText(name: String): Word?

    suspend fun getErrorWordIds(name: String): List<Long>

    suspend fun updateWordDefinition(definition: String, wordId: Long): Int
}
