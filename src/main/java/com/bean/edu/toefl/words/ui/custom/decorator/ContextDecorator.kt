package com.bean.edu.toefl.words.ui.custom.decorator

import android.content.Context
import androidx.core.content.ContextCompat
import com.bean.edu.toefl.words.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

/**
 * Gives every day the app's selection drawable.
 */
class ContextDecorator(context: Context) : DayViewDecorator {

    private val drawable = ContextCompat.getDrawable(context, R.drawable.bg_calendar_selected)

    override fun shouldDecorate(day: CalendarDay) = true

    override fun decorate(view: DayViewFacade) {
        view.setSelectionDrawable(drawable)
    }
}
