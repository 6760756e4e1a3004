// Stand-in for com.prolificinteractive:material-calendarview (not served): decides and applies a day's look.
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
