/*
 * Question set sizes held in count; for example, TYPE_20.count is 20.
 */
package com.bean.edu.toefl.words.models.type

enum class QuestionCount(val count: Int) {
    TYPE_10(10),
    TYPE_20(20),
    TYPE_30(30)
}
