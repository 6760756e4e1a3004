package com.bean.edu.toefl.words.repository.local.db.dao

import com.bean.edu.toefl.words.repository.local.db.entity.Remind

interface RemindDao {
    suspend fun updateRemind(remind: Remind): Int

    suspend fun getAllReminds(): List<Remind>
}
