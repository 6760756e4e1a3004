/*
 * Six practice question kinds, each with an event name; for example, TYPE_SPEAK carries
 * "practice_speak".
 */
package com.bean.edu.toefl.words.models.type

enum class QuestionType(val eventName: String) {
    TYPE_QUIZ("practice_quiz"),
    TYPE_WRITE("practice_write"),
    TYPE_PUZZLE("practice_puzzle"),
    TYPE_SPEAK("practice_speak"),
    TYPE_ARRANGE("practice_arrange"),
    TYPE_REWRITE("practice_rewrite")
}
