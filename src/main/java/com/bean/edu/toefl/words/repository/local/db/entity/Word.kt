package com.bean.edu.toefl.words.repository.local.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/** A row of the words table; status 1 = in the error list, isFav 1 = marked, groupId 0 = no group. */
@Entity(tableName = "words")
data class Word(
    @PrimaryKey val wordId: Long = 0,
    val word: String,
    val type: String? = null,
    var status: Int = 0,
    var isFav: Int = 0,
    val speak: String? = null,
    var note: String? = null,
    val groupId: Long = 0,
    var flashcard: String? = null,
    val def: String? = null,
    val show: Int = 0
) : BaseObservable(), Parcelable {
    @Ignore
    var sentence: List<String>? = null

    @Ignore
    var userAnswer: String? = null

    /** First definition heading of [def], without its number. */
    val showMean: String
        get() = Regex("\u2726\\s*\\d*\\s*(.*?)</strong>").find(def ?: "")?.groupValues?.get(1)?.trim() ?: ""

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(wordId)
        dest.writeString(word)
        dest.writeString(type)
        dest.writeInt(status)
        dest.writeInt(isFav)
        dest.writeString(speak)
        dest.writeString(note)
        dest.writeLong(groupId)
        dest.writeString(flashcard)
        dest.writeString(def)
        dest.writeInt(show)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Word> {
        override fun createFromParcel(p: Parcel) = Word(
            p.readLong(), p.readString()!!, p.readString(), p.readInt(), p.readInt(), p.readString(),
            p.readString(), p.readLong(), p.readString(), p.readString(), p.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<Word>(size)
    }
}
