/*
 * Declares the binding base for the practice setup layout. Twelve buttons and two toggle groups
 * are fixed as final fields by the constructor. Three nullable variables (the practice settings
 * fragment, the content type and the main view model) are exposed through abstract setters and
 * plain getters. A subclass locates the views, passes them in a fixed argument order, and decides
 * what each setter marks for rebinding.
 */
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

    /**
     * Final view references, each set once by the constructor; the argument order the subclass
     * passes decides which inflated view each field names.
     */
    public final android.widget.Button tenButton;
    public final android.widget.Button twentyButton;
    public final android.widget.Button thirtyButton;
    public final android.widget.Button arrangeButton;
    public final android.widget.Button goButton;
    public final android.widget.Button exerciseButton;
    public final android.widget.Button puzzleButton;
    public final android.widget.Button quizButton;
    public final android.widget.Button rewriteButton;
    public final android.widget.Button speakButton;
    public final android.widget.Button testButton;
    public final android.widget.Button writeButton;
    public final com.google.android.material.button.MaterialButtonToggleGroup groupTypeSen;
    public final com.google.android.material.button.MaterialButtonToggleGroup groupTypeVoca;
    // variables
    @Nullable
    protected TestFragment practiceSettings;
    /**
     * Null until the subclass setter stores a value; getPracticeModel returns it as is.
     */
    @Nullable
    protected ContentType practiceModel;
    /**
     * Stays null unless a subclass setter stores it, because this class never assigns it.
     */
    @Nullable
    protected MainViewModel mainViewModel;

    /**
     * The four toggle-group arguments exist, but only the third and fourth are stored, in
     * groupTypeSen and groupTypeVoca.
     */
    protected FragmentTestBinding(@NonNull Object bindingComponent, @NonNull View root, int localFieldCount, android.widget.Button tenButton, android.widget.Button twentyButton, android.widget.Button thirtyButton, android.widget.Button arrangeButton, android.widget.Button goButton, android.widget.Button exerciseButton, android.widget.Button puzzleButton, android.widget.Button quizButton, android.widget.Button rewriteButton, android.widget.Button speakButton, android.widget.Button testButton, android.widget.Button writeButton, com.google.android.material.button.MaterialButtonToggleGroup groupCount, com.google.android.material.button.MaterialButtonToggleGroup groupMode, com.google.android.material.button.MaterialButtonToggleGroup groupTypeSen, com.google.android.material.button.MaterialButtonToggleGroup groupTypeVoca) {
        // The ViewDataBinding constructor runs first, then each argument is copied into its field;
        // null arguments are stored as given.
        super(bindingComponent, root, localFieldCount);
        this.tenButton = tenButton;
        this.twentyButton = twentyButton;
        this.thirtyButton = thirtyButton;
        this.arrangeButton = arrangeButton;
        this.goButton = goButton;
        this.exerciseButton = exerciseButton;
        this.puzzleButton = puzzleButton;
        this.quizButton = quizButton;
        this.rewriteButton = rewriteButton;
        this.speakButton = speakButton;
        this.testButton = testButton;
        this.writeButton = writeButton;
        this.groupTypeSen = groupTypeSen;
        this.groupTypeVoca = groupTypeVoca;
    }
    /**
     * Each setter is abstract. The field it fills and any rebind it requests come from the
     * subclass.
     */
    public abstract void setPracticeSettings(@Nullable TestFragment practiceSettings);

    /**
     * Returns the field directly, so the result is null until a subclass setter assigns it.
     */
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
