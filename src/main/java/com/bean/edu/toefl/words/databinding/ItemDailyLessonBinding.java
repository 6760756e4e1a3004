/*
 * Declares the bindable Daily slot for a daily-set row. The generated subclass implements setDaily
 * to store the value, flag it dirty and request a rebind, and getDaily returns the stored field.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.repository.local.db.entity.Daily;

/**
 * Base for one daily set row: its date and time.
 */
public abstract class ItemDailyLessonBinding extends ViewDataBinding {
    @Bindable
    protected Daily mDaily;

    protected ItemDailyLessonBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setDaily(@Nullable Daily daily);

    @Nullable
    public Daily getDaily() {
        return mDaily;
    }
}
