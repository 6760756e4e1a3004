package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Word

/**
 * In updateWordStatus the String value comes before wordId.
 */
interface WordDao {
    suspend fun updateWord(word: Word): Int

    suspend fun getWordsByGroupId(groupId: Long): List<Word>

    suspend fun queryWordsPage(keyword: String, offset: Int, count: Int): List<Word>

    suspend fun getWordIdsByKeyword(keyword: String): List<Long>

    suspend fun searchWordsByPattern(pattern: String, offset: Int, count: Int): List<Word>

    suspend fun getWordsByLevel(level: Int): List<Word>

    suspend fun getWordById(id: Long): Word?

    suspend fun queryWordsByNamePage(name: String, offset: Int, count: Int): List<Word>

    suspend fun getWordIdsByPattern(pattern: String): List<Long>

    suspend fun getRandomWords(count: Int): List<Word>

    suspend fun getWordsByTexts(values: List<String>): List<Word>

    suspend fun getWordByText(name: String): Word?

    suspend fun getWordIdsByText(name: String): List<Long>

    suspend fun updateWordStatus(value: String, wordId: Long): Int
}
