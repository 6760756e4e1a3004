package com.bean.edu.toefl.words.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.test.TestFragment;
import com.bean.edu.toefl.words.models.type.ContentType;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Holds the practice layout's views and variables. Subclasses implement the variable setters.
 */
public abstract class FragmentTestBinding extends ViewDataBinding {

    public final android.widget.Button button0;
    public final android.widget.Button button1;
    public final android.widget.Button button2;
    public final android.widget.Button button3;
    public final android.widget.Button button4;
    public final android.widget.Button button5;
    public final android.widget.Button button6;
    public final android.widget.Button button7;
    public final android.widget.Button button8;
    public final android.widget.Button button9;
    public final android.widget.Button button10;
    public final android.widget.Button button11;
    public final com.google.android.material.button.MaterialButtonToggleGroup toggleGroup0;
    public final com.google.android.material.button.MaterialButtonToggleGroup toggleGroup1;
    // variables
    @Nullable
    protected TestFragment practiceSettings;
    @Nullable
    protected ContentType practiceModel;
    @Nullable
    protected MainViewModel mainViewModel;

    /**
     * The four toggle-group arguments exist, but only the third and fourth are stored, in
     * toggleGroup0 and toggleGroup1.
     */
    protected FragmentTestBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount, android.widget.Button button0, android.widget.Button button1, android.widget.Button button2, android.widget.Button button3, android.widget.Button button4, android.widget.Button button5, android.widget.Button button6, android.widget.Button button7, android.widget.Button button8, android.widget.Button button9, android.widget.Button button10, android.widget.Button button11, com.google.android.material.button.MaterialButtonToggleGroup toggleGroup0, com.google.android.material.button.MaterialButtonToggleGroup toggleGroup1, com.google.android.material.button.MaterialButtonToggleGroup toggleGroup2, com.google.android.material.button.MaterialButtonToggleGroup toggleGroup3) {
        super(bindingComponent, root, localFieldCount);
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.button10 = button10;
        this.button11 = button11;
        this.toggleGroup0 = toggleGroup2;
        this.toggleGroup1 = toggleGroup3;
    }
    /**
     * Each setter is abstract. The field it fills and any rebind it requests come from the
     * subclass.
     */
    public abstract void setPracticeSettings(@Nullable TestFragment practiceSettings);

    @Nullable
    public TestFragment getPracticeSettings() {
        return practiceSettings;
    }

    public abstract void setPracticeModel(@Nullable ContentType practiceModel);

    @Nullable
    public ContentType getPracticeModel() {
        return practiceModel;
    }

    /**
     * Storing the main view model in mainViewModel is left to the subclass.
     */
    public abstract void setMainViewModel(@Nullable MainViewModel mainViewModel);

    @Nullable
    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }
}
