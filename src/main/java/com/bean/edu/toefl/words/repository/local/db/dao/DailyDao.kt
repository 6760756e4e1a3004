package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import kotlinx.coroutines.flow.Flow

interface DailyDao {
    suspend fun updateDaily(daily: Daily): Int

    /** [date] is a LIKE pattern over "dd:MM:yyyy", e.g. "%:05:2024" for a month. */
    fun observeDailyByDate(date: String): Flow<List<Daily>>

    suspend fun findDailyById(id: Long): Daily?

    suspend fun insertDaily(daily: Daily): Long
}
