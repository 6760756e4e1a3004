package com.bean.edu.toefl.words.models

/**
 * Outcome of a repository call: the data, or the exception that ended it.
 */
sealed class Result2<out T> {
    data class Success<out T>(val data: T) : Result2<T>()

    data class Failure(val exception: Throwable) : Result2<Nothing>() {
        val message: String? get() = exception.message
    }
}
