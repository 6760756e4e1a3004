// Stand-in for com.prolificinteractive:material-calendarview (not served): a month grid (title with
// previous/next arrows, weekday row, day cells) with single selection, month change, decorators and a maximum date.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView title;
    private final TextView next;
    private final LinearLayout grid;
    private CalendarDay month;
    private CalendarDay selected;
    private CalendarDay maximumDate;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        TextView previous = cell("\u2039");
        title = cell("");
        next = cell("\u203A");
        header.addView(previous, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        previous.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        Calendar today = Calendar.getInstance();
        month = CalendarDay.from(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        render();
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 16, 0, 16);
        return view;
    }

    public CalendarDay getCurrentDate() {
        return month;
    }

    public CalendarDay getSelectedDate() {
        return selected;
    }

    public void setSelectedDate(CalendarDay day) {
        selected = day;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) return;
        decorators.add(decorator);
        render();
    }

    public void invalidateDecorators() {
        render();
    }

    public State state() {
        return new State();
    }

    /** Moves the shown month by delta months (not past the maximum date) and tells the month listener. */
    private void moveMonth(int delta) {
        // The month switches at once, and the month listener runs before moveMonth returns. The
        // library instead pages its ViewPager with an animation and reports the month when the
        // page is selected.
        Calendar calendar = month.getCalendar();
        calendar.add(Calendar.MONTH, delta);
        CalendarDay target = CalendarDay.from(calendar);
        if (maximumDate != null && target.isAfter(maximumDate)) return;
        month = target;
        render();
        if (monthListener != null) monthListener.onMonthChanged(this, month);
    }

    private void onDayClicked(CalendarDay day) {
        selected = day;
        render();
        if (dateListener != null) dateListener.onDateSelected(this, day, true);
    }

    private void render() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getDate()));
        Calendar nextMonth = month.getCalendar();
        nextMonth.add(Calendar.MONTH, 1);
        next.setEnabled(maximumDate == null || !CalendarDay.from(nextMonth).isAfter(maximumDate));
        grid.removeAllViews();
        Calendar calendar = month.getCalendar();
        LinearLayout names = new LinearLayout(getContext());
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar weekday = Calendar.getInstance();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            weekday.set(Calendar.DAY_OF_WEEK, i);
            names.addView(cell(dayName.format(weekday.getTime())), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        grid.addView(names);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < offset + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(7);
                grid.addView(row);
            }
            TextView view = i < offset ? cell("") : dayCell(CalendarDay.from(month.getYear(), month.getMonth(), i - offset + 1));
            row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView dayCell(final CalendarDay day) {
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView view = cell("");
        view.setText(text);
        view.setTag(day);
        Drawable background = facade.background;
        if (day.equals(selected)) {
            background = facade.selection != null ? facade.selection : new ColorDrawable(Color.LTGRAY);
        }
        view.setBackground(background == null || background.getConstantState() == null ? background
                : background.getConstantState().newDrawable());
        boolean enabled = maximumDate == null || !day.isAfter(maximumDate);
        view.setEnabled(enabled);
        if (enabled) {
            view.setOnClickListener(v -> onDayClicked(day));
        } else {
            view.setTextColor(Color.GRAY);
        }
        return view;
    }

    public final class State {
        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public final class StateBuilder {
        private CalendarDay max = maximumDate;

        public StateBuilder setMaximumDate(CalendarDay day) {
            max = day;
            return this;
        }

        public void commit() {
            maximumDate = max;
            render();
        }
    }
}
