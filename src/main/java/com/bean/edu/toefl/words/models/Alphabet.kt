package com.bean.edu.toefl.words.models

/**
 * A first letter of the word list and the list position of its first word.
 */
data class Alphabet(val letter: String, val position: Int)
