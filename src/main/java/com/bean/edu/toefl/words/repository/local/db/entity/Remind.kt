package com.bean.edu.toefl.words.repository.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A weekly reminder; wod is the Calendar DAY_OF_WEEK (1 = Sunday ... 7 = Saturday). */
@Entity(tableName = "remind")
data class Remind(
    @PrimaryKey val wod: Int,
    var hour: Int,
    var minute: Int,
    var mHasSelect: Boolean
)
