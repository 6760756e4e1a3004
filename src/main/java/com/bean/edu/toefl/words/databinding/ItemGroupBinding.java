package com.bean.edu.toefl.words.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.repository.local.db.entity.Group;

/**
 * Base for one word group row: its number, the words done out of all and the starred count.
 */
public abstract class ItemGroupBinding extends ViewDataBinding {
    @Bindable
    protected Group mGroup;

    protected ItemGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setGroup(@Nullable Group group);

    @Nullable
    public Group getGroup() {
        return mGroup;
    }
}
