/*
 * Exposes a three-option radio selector, options A to C inside one RadioGroup, together with a
 * PracticeViewModel that subclasses receive through setViewModel.
 */
package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel;

public abstract class PracticeOptionsBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton optionA;

    @NonNull
    public final RadioButton optionB;

    @NonNull
    public final RadioButton optionC;

    @NonNull
    public final RadioGroup optionGroup;
    /**
     * Protected and without a getter here, so only subclasses and this package can read it.
     */
    @Bindable
    protected PracticeViewModel mViewModel;

    /**
     * The four views arrive already located from the inflated root.
     */
    protected PracticeOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton optionA
        , RadioButton optionB
        , RadioButton optionC
        , RadioGroup optionGroup
    ) {
        super(_bindingComponent, _root, _localFieldCount);
            this.optionA = optionA;
            this.optionB = optionB;
            this.optionC = optionC;
            this.optionGroup = optionGroup;
    }

    public abstract void setViewModel(@Nullable PracticeViewModel viewModel);

}
