// Stand-in for com.prolificinteractive:material-calendarview (not served): what a decorator may set on a day cell.
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public final class DayViewFacade {
    Drawable background;
    Drawable selection;
    final List<Object> spans = new ArrayList<>();

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }

    public void setSelectionDrawable(Drawable drawable) {
        selection = drawable;
    }

    public void addSpan(Object span) {
        spans.add(span);
    }
}
