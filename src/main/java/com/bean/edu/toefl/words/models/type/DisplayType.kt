/*
 * Three display targets: a list, the daily view or a widget.
 */
package com.bean.edu.toefl.words.models.type

enum class DisplayType {
    TYPE_LIST,
    TYPE_DAILY,
    TYPE_WIDGET
}
