package com.bean.edu.toefl.words.utils

import android.util.Log
import timber.log.Timber

/**
 * Debug log lines through Timber, tagged with the caller's class name or tag; the other names
 * callers use are the same log at their level.
 */
object AppLogger {

    fun log(clazz: Class<*>, message: String?) = log(clazz.simpleName, message)

    fun log(tag: String, message: String?) = print(Log.DEBUG, tag, message)

    fun logTag(tag: String, message: String?) = log(tag, message)

    fun d(clazz: Class<*>, message: String?) = log(clazz, message)

    fun debug(clazz: Class<*>, message: String?) = log(clazz, message)

    fun debug(tag: String, message: String?) = log(tag, message)

    fun logClass(clazz: Class<*>, message: String?) = log(clazz, message)

    fun i(clazz: Class<*>, message: String?) = print(Log.INFO, clazz.simpleName, message)

    fun e(clazz: Class<*>, message: String?) = print(Log.ERROR, clazz.simpleName, message)

    private fun print(priority: Int, tag: String, message: String?) {
        Timber.tag(tag).log(priority, message)
    }
}
