package com.bean.edu.toefl.words.models

/**
 * A first letter of the word list and the list position of its first word. Two entries are equal
 * when their letters are, so the index holds one entry per letter (WordDataSource checks contains).
 */
class Alphabet(val letter: String, val position: Int) {
    override fun equals(other: Any?): Boolean = other is Alphabet && other.letter == letter

    override fun hashCode(): Int = letter.hashCode()
}
