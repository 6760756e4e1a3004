/*
 * A response envelope: a status (0 unless given), an optional message and the typed payload.
 */
package com.bean.edu.toefl.words.models

data class BaseResponse<T>(val status: Int = 0, val message: String? = null, val data: T)
