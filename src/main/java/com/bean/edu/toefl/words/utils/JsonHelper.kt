/*
 * Shares one Gson through the companion's instance or getInstance. toJson and serialize both call
 * gson.toJson, and fromJson parses JSON into the given class.
 */
package com.bean.edu.toefl.words.utils

import com.google.gson.Gson

/**
 * The app's one Gson instance.
 */
class JsonHelper private constructor() {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun serialize(value: Any): String = gson.toJson(value)

    companion object {
        @JvmField
        val instance = JsonHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
