package com.bean.edu.toefl.words.repository.local.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A row of the sentence table; status 1/2 = arrange history, 3/4 = rewrite history, 0 = none. */
@Entity(tableName = "sentence")
data class Sentence(
    @PrimaryKey(autoGenerate = true) val id: Long,
    var question: String,
    val wordId: Long,
    var status: Int,
    var userAnswer: String?,
    var duration: Long
) {
    /** Text of the word this sentence belongs to, filled in by the repository. */
    @Ignore
    var word: String = ""

    @Ignore
    var hasVisible: Boolean = true
}
