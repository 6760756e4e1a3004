/*
 * Two practice modes, exercise or test, and no third value.
 */
package com.bean.edu.toefl.words.models.type

enum class PracticeMode {
    TYPE_EXERCISE,
    TYPE_TEST
}
