package com.bean.edu.toefl.words.models.bus

/** An EventBus message: its kind and an optional payload. */
data class MessageEvent(val type: BusEvent, val data: Any?)
