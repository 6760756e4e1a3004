package com.bean.edu.toefl.words.models

/**
 * Outcome of a repository call: the data, or the exception that ended it.
 */
sealed class Resource<out T> {
    data class Success<out T>(val data: T) : Resource<T>()

    data class Failure(val exception: Throwable) : Resource<Nothing>() {
        val message: String? get() = exception.message
    }
}
