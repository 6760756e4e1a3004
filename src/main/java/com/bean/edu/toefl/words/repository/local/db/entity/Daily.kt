package com.bean.edu.toefl.words.repository.local.db.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A word-of-the-day set: comma-joined word ids, hasRead 0 = unread, date "dd:MM:yyyy", time "HH:mm". */
@Entity(tableName = "daily")
data class Daily(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    val allWord: String,
    var hasRead: Int,
    val date: String,
    val time: String
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(allWord)
        dest.writeInt(hasRead)
        dest.writeString(date)
        dest.writeString(time)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Daily> {
        override fun createFromParcel(p: Parcel) =
            Daily(p.readLong(), p.readString()!!, p.readInt(), p.readString()!!, p.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<Daily>(size)
    }
}
