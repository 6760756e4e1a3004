/*
 * Declares the Room database over five tables (words, sentence, daily, groups and remind) at
 * schema version 1, with no schema export. Callers reach rows only through its five DAO accessors.
 */
package com.bean.edu.toefl.words.repository.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.bean.edu.toefl.words.repository.local.db.dao.DailyDao
import com.bean.edu.toefl.words.repository.local.db.dao.GroupDao
import com.bean.edu.toefl.words.repository.local.db.dao.RemindDao
import com.bean.edu.toefl.words.repository.local.db.dao.SentenceDao
import com.bean.edu.toefl.words.repository.local.db.dao.WordDao
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.repository.local.db.entity.Remind
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.repository.local.db.entity.Word

/** The bundled database "toefl" (copied from assets/toefl by SplashActivity); implemented by WordDb_Impl. */
@Database(
    entities = [Word::class, Sentence::class, Daily::class, Group::class, Remind::class],
    version = 1, exportSchema = false
)
abstract class WordDb : RoomDatabase() {
    /**
     * Each accessor returns one DAO per database instance, built on its first call.
     */
    abstract fun wordDao(): WordDao
    abstract fun sentenceDao(): SentenceDao
    abstract fun dailyDao(): DailyDao
    abstract fun groupDao(): GroupDao
    abstract fun remindDao(): RemindDao
}
