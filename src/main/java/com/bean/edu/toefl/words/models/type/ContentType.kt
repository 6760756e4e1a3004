/*
 * Two content kinds, TYPE_VOCA and TYPE_SEN, and no other value.
 */
package com.bean.edu.toefl.words.models.type

enum class ContentType {
    TYPE_VOCA,
    TYPE_SEN
}
