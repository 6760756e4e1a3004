package com.bean.edu.toefl.words.utils

import android.content.SharedPreferences
import java.net.URI

/** Setting whose value, when set (e.g. http://127.0.0.1:8080), replaces the scheme and host of the remote calls. */
const val KEY_SERVER_URL = "server_url"

fun SharedPreferences.serverUrl(url: String): String {
    val server = getString(KEY_SERVER_URL, null)
    if (server.isNullOrEmpty()) return url
    val uri = URI(url)
    return server.trimEnd('/') + uri.rawPath + (uri.rawQuery?.let { "?$it" } ?: "")
}
