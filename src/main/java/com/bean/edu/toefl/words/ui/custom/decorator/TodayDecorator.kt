package com.bean.edu.toefl.words.ui.custom.decorator

import android.content.Context
import androidx.core.content.ContextCompat
import com.bean.edu.toefl.words.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import java.util.Date

/**
 * Circles one day: today at first, then the day last tapped ([update]).
 */
class TodayDecorator(context: Context) : DayViewDecorator {

    private val drawable = ContextCompat.getDrawable(context, R.drawable.bg_calendar_today)
    private var day: CalendarDay = CalendarDay.today()

    fun update(date: Date) {
        day = CalendarDay.from(date)
    }

    override fun shouldDecorate(day: CalendarDay) = day == this.day

    override fun decorate(view: DayViewFacade) {
        view.setBackgroundDrawable(drawable)
    }
}
