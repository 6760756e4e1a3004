package com.bean.edu.toefl.words.models

/**
 * An entry of assets/languages.json: code of the definitions to download (app), translator code (ms).
 */
data class Language(
    val name: String? = null,
    val code: String = "",
    val app: String = "",
    val ms: String = "",
    var isSelected: Boolean = false
)
