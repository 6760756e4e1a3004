/*
 * Word list filters (all, favourite, error), each with its string resource label.
 */
package com.bean.edu.toefl.words.models.type

import com.bean.edu.toefl.words.R

enum class WordFilter(val labelRes: Int) {
    TYPE_ALL(R.string.filter_all),
    TYPE_FAV(R.string.filter_favourite),
    TYPE_ERROR(R.string.filter_error)
}
