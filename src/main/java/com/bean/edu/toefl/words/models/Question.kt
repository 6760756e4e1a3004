package com.bean.edu.toefl.words.models

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.utils.JsonHelper

/**
 * One practice question: [answer] is the expected answer, [suggest] a hint line, [order] the
 * "i/n" label, [mIsFav] 1 when marked, [title] 1 for a sentence question. [mStatus] is 0 for a
 * correct and 1 for a wrong answer, [duration] the seconds spent, [mPoint] the difficulty points.
 * Parcelled as its JSON.
 */
class Question(
    val quesId: Long = 0,
    val question: String? = null,
    val suggest: String? = null,
    val answer: String? = null,
    val order: String? = null,
    var mIsFav: Int = 0,
    val title: Int = 0
) : BaseObservable(), Parcelable {
    var mStatus: Int = 0
    var mUserAnswer: String? = null
    var duration: Long = 0
    var mPoint: Int = 0
    var optionData: List<String>? = null
    var word: Word? = null
    var sentence: Sentence? = null

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(JsonHelper.instance.toJson(this))

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(p: Parcel): Question = JsonHelper.instance.fromJson(p.readString()!!, Question::class.java)

        override fun newArray(size: Int) = arrayOfNulls<Question>(size)
    }
}
