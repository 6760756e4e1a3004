package com.bean.edu.toefl.words.models

/** One grammar finding: the text with the mistake and its correction. */
data class GrammarMistake(val mistake: String? = null, val correction: String? = null)
