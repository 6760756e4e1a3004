package com.bean.edu.toefl.words.repository.local.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A word group; its words are the rows of words with this groupId. */
@Entity(tableName = "groups")
data class Group(
    @PrimaryKey val id: Long,
    var starNum: Int = 0,
    var done: Int = 0
) {
    /** Ids of the group's words, filled in after loading. */
    @Ignore
    var wordList: List<Long> = emptyList()
}
