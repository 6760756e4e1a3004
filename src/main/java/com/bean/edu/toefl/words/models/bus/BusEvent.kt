package com.bean.edu.toefl.words.models.bus

/** Kinds of [MessageEvent] posted on the EventBus. */
enum class BusEvent {
    TYPE_FILTER
}
