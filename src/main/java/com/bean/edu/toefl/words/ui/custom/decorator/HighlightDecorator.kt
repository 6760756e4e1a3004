package com.bean.edu.toefl.words.ui.custom.decorator

import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Draws the given days' numbers bold in [color].
 */
class HighlightDecorator(private val color: Int, private val days: ArrayList<CalendarDay>) : DayViewDecorator {

    override fun shouldDecorate(day: CalendarDay) = days.contains(day)

    override fun decorate(view: DayViewFacade) {
        view.addSpan(ForegroundColorSpan(color))
        view.addSpan(StyleSpan(Typeface.BOLD))
    }
}
