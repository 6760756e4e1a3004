package com.bean.edu.toefl.words.models

import androidx.databinding.BaseObservable

/** A first-letter filter chip of the word list: "ALL" or a letter A-Z. */
data class Filter(val title: String, var mHasSelect: Boolean = false) : BaseObservable() {

    companion object {
        /** "ALL" and A-Z; the one equal to [query] is selected ("ALL" for an empty query). */
        fun createFilters(query: String?): List<Filter> {
            val selected = if (query.isNullOrEmpty()) "ALL" else query
            return (listOf("ALL") + ('A'..'Z').map { it.toString() })
                .map { Filter(it, it.equals(selected, ignoreCase = true)) }
        }
    }
}
