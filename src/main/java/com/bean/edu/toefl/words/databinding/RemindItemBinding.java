/*
 * Holds the reminder row's time view and its current Remind. The concrete binding supplies
 * setRemind, which stores the value and schedules a rebind; getRemind returns whatever was last
 * set, possibly null.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.repository.local.db.entity.Remind;

/**
 * Base for one reminder row: the weekday, the time and whether the reminder is on.
 */
public abstract class RemindItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView itemRemindTime;
    /**
     * Null until setRemind is first called; read back by getRemind.
     */
    @Bindable
    protected Remind mRemind;

    protected RemindItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView itemRemindTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.itemRemindTime = itemRemindTime;
    }

    public abstract void setRemind(@Nullable Remind remind);

    @Nullable
    public Remind getRemind() {
        return mRemind;
    }
}
