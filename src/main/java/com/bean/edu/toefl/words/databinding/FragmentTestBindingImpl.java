/*
 * Binds the practice setup layout to a TestFragment and a ContentType. Eleven fixed buttons share
 * one callback path: each ActionClickListener carries a source id, and onAction maps that id to a
 * question type, question count or practice mode and calls whichever fragment is current at click
 * time. goButton instead gets a reusable ModeClickListener, which is rebound whenever the fragment
 * changes. Setters OR dirty bits and request a rebind; executeBindings snapshots those bits and
 * updates only the listeners and toggle group visibilities they cover.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.binding.callback.ActionClickListener;
import com.bean.edu.toefl.words.test.TestFragment;
import com.bean.edu.toefl.words.models.type.ContentType;
import com.bean.edu.toefl.words.models.type.PracticeMode;
import com.bean.edu.toefl.words.models.type.QuestionCount;
import com.bean.edu.toefl.words.models.type.QuestionType;
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Binding for the mode selection layout. Dirty bits: 1 is practiceModel, 2 is practiceSettings and
 * 8 is a full rebind. Bits 16 to 128 are set only inside executeBindings(), as
 * branch markers.
 */
public class FragmentTestBindingImpl extends FragmentTestBinding implements ActionClickListener.ClickActionListener {

    /**
     * Always null here; it is passed to mapBindings as the included-layouts table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to bindings-array slots; it is filled in the static block at the end of the
     * class, which runs when the class loads.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The ConstraintLayout from slot 0; its tag is cleared in the constructor.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Source id 6: onAction passes QuestionType.TYPE_REWRITE to onClickQuestion.
     */
    @Nullable
    private final View.OnClickListener mRewriteClick;
    /**
     * Source id 4: onAction passes QuestionType.TYPE_SPEAK to onClickQuestion.
     */
    @Nullable
    private final View.OnClickListener mSpeakClick;
    /**
     * Source id 2: onAction passes QuestionType.TYPE_WRITE to onClickQuestion.
     */
    @Nullable
    private final View.OnClickListener mWriteClick;
    /**
     * Source id 10: onAction passes PracticeMode.TYPE_EXERCISE to onClickPractice.
     */
    @Nullable
    private final View.OnClickListener mExerciseClick;
    /**
     * Source id 8: onAction passes QuestionCount.TYPE_20 to onClickNum.
     */
    @Nullable
    private final View.OnClickListener mTwentyClick;
    /**
     * Source id 9: onAction passes QuestionCount.TYPE_30 to onClickNum.
     */
    @Nullable
    private final View.OnClickListener mThirtyClick;
    /**
     * Source id 5: onAction passes QuestionType.TYPE_ARRANGE to onClickQuestion.
     */
    @Nullable
    private final View.OnClickListener mArrangeClick;
    /**
     * Source id 3: onAction passes QuestionType.TYPE_PUZZLE to onClickQuestion.
     */
    @Nullable
    private final View.OnClickListener mPuzzleClick;
    /**
     * Source id 1: onAction passes QuestionType.TYPE_QUIZ to onClickQuestion.
     */
    @Nullable
    private final View.OnClickListener mQuizClick;
    /**
     * Source id 11: onAction passes PracticeMode.TYPE_TEST to onClickPractice.
     */
    @Nullable
    private final View.OnClickListener mTestClick;
    /**
     * Source id 7: onAction passes QuestionCount.TYPE_10 to onClickNum.
     */
    @Nullable
    private final View.OnClickListener mTenClick;
    /**
     * Pending dirty bits, guarded by synchronized(this) in the setters, invalidateAll,
     * hasPendingBindings and executeBindings.
     */
    private long mDirtyFlags;
    /**
     * The single ModeClickListener for goButton, kept here after the first pass that has non-null
     * settings and reused after that.
     */
    private FragmentTestBindingImpl.ModeClickListener clickHandler;

    public FragmentTestBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The casts below read slots 0 to 16, so the array needs 17 entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));

    }

    /**
     * Slot layout: 1 is groupTypeVoca, 6 groupTypeSen, 15 groupMode and 16 groupCount, while the
     * buttons take slots 2 to 5 and 7 to 14. Moving a slot here without changing the layout lookup
     * puts the wrong view in a field or makes the cast throw.
     */
    private FragmentTestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[9]
            , (Button) bindings[10]
            , (Button) bindings[11]
            , (Button) bindings[7]
            , (Button) bindings[14]
            , (Button) bindings[12]
            , (Button) bindings[4]
            , (Button) bindings[2]
            , (Button) bindings[8]
            , (Button) bindings[5]
            , (Button) bindings[13]
            , (Button) bindings[3]
            , (MaterialButtonToggleGroup) bindings[16]
            , (MaterialButtonToggleGroup) bindings[15]
            , (MaterialButtonToggleGroup) bindings[6]
            , (MaterialButtonToggleGroup) bindings[1]
        );
        // All bits start set. invalidateAll() at the end of the constructor replaces this with the full-rebind
        // bit 8.
        this.mDirtyFlags = -1L;
        // Tags are reset on all fourteen views held in fields; the count and mode groups, found by
        // id, keep theirs.
        this.tenButton.setTag(null);
        this.twentyButton.setTag(null);
        this.thirtyButton.setTag(null);
        this.arrangeButton.setTag(null);
        this.goButton.setTag(null);
        this.exerciseButton.setTag(null);
        this.puzzleButton.setTag(null);
        this.quizButton.setTag(null);
        this.rewriteButton.setTag(null);
        this.speakButton.setTag(null);
        this.testButton.setTag(null);
        this.writeButton.setTag(null);
        this.groupTypeSen.setTag(null);
        this.groupTypeVoca.setTag(null);
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // These are created before invalidateAll() because executeBindings() installs them on the buttons when bit 8 is set.
        this.mRewriteClick = new ActionClickListener(this, 6);
        this.mSpeakClick = new ActionClickListener(this, 4);
        this.mWriteClick = new ActionClickListener(this, 2);
        this.mExerciseClick = new ActionClickListener(this, 10);
        this.mTwentyClick = new ActionClickListener(this, 8);
        this.mThirtyClick = new ActionClickListener(this, 9);
        this.mArrangeClick = new ActionClickListener(this, 5);
        this.mPuzzleClick = new ActionClickListener(this, 3);
        this.mQuizClick = new ActionClickListener(this, 1);
        this.mTestClick = new ActionClickListener(this, 11);
        this.mTenClick = new ActionClickListener(this, 7);
        this.invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        // This uses the same lock as the setters and executeBindings(), so the read is consistent with them.
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites rather than ORs. Bit 8 alone makes executeBindings() rebind everything,
            // since every mask used there (8, 9, 10) includes it.
            this.mDirtyFlags = 8L;
        }
        // Queues a pass rather than binding now, so the views update on the next executeBindings.
        this.requestRebind();
    }
    @Override
    public void setPracticeModel(@Nullable ContentType PracticeModel) {
        // The field is stored before the bit is set, so a pass triggered by that bit sees the new
        // model.
        this.practiceModel = PracticeModel;
        synchronized(this) {
            // Bit 1 feeds mask 9 in executeBindings(), which sets the toggle group visibility.
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Stores the argument but marks nothing dirty: no view reads it.
     */
    @Override
    public void setMainViewModel(@Nullable MainViewModel mainViewModel) {
        this.mainViewModel = mainViewModel;
    }
    @Override
    public void setPracticeSettings(@Nullable TestFragment practiceSettings) {
        this.practiceSettings = practiceSettings;
        synchronized(this) {
            // Bit 2 feeds mask 10 in executeBindings(), which rebinds goButton's listener.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for the practiceModel, mainViewModel or practiceSettings ids; an
        // unknown id changes nothing and returns false. A value of the wrong type makes the cast
        // throw ClassCastException.
        boolean variableSet = true;
        if (BR.practiceModel == variableId) {
            setPracticeModel((ContentType) variable);
        }
        else if (BR.mainViewModel == variableId) {
            setMainViewModel((MainViewModel) variable);
        }
        else if (BR.practiceSettings == variableId) {
            setPracticeSettings((TestFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    // Ids match the ActionClickListener instances created in the constructor.
    @Override
    public final void onAction(int sourceId, View callbackArg_0) {
        // practiceSettings is read at click time, so a click before any fragment is set, or after
        // it is cleared to null, does nothing.
        TestFragment settings;
        switch(sourceId) {
            // Ids 1 to 6 choose a question type, 7 to 9 a question count, and 10 and 11 a practice
            // mode.
            case 1:
                settings = this.practiceSettings;
               if((settings == null ? false : true)){
                   settings.onClickQuestion(callbackArg_0,QuestionType.TYPE_QUIZ);
                   return;
               }else return;
            case 2:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(callbackArg_0, QuestionType.TYPE_WRITE);
                    return;
                }else return;
            case 3:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(callbackArg_0, QuestionType.TYPE_PUZZLE);
                    return;
                }else return;
            case 4:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(callbackArg_0,QuestionType.TYPE_SPEAK);
                    return;
                }else return;
            case 5:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(callbackArg_0,QuestionType.TYPE_ARRANGE);
                    return;
                }else return;
            case 6:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(callbackArg_0,QuestionType.TYPE_REWRITE);
                    return;
                }else return;
            case 7:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickNum(callbackArg_0,QuestionCount.TYPE_10);
                    return;
                }else return;
            case 8:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickNum(callbackArg_0,QuestionCount.TYPE_20);
                    return;
                }else return;
            case 9:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickNum(callbackArg_0,QuestionCount.TYPE_30);
                    return;
                }else return;
            case 10:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickPractice(callbackArg_0,PracticeMode.TYPE_EXERCISE);
                    return;
                }else return;
            case 11:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickPractice(callbackArg_0,PracticeMode.TYPE_TEST);
                    return;
                }else return;
            // An id outside 1 to 11 falls through and is ignored.
            default:
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes an observed-field count of 0, so there is no field change to
        // react to and the method always returns false.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock. Bits set while the rest of this
        // runs stay for the next pass.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Both variables are read once into locals, so the whole pass uses one consistent pair
        // even if a setter runs meanwhile.
        ContentType practiceModel = this.practiceModel;
        TestFragment practiceSettings = this.practiceSettings;
        boolean practiceModelTYPE_VOCA = practiceModel == ContentType.TYPE_VOCA;
        boolean practiceModelTYPE_SEN = practiceModel == ContentType.TYPE_SEN;
        // 9 = full rebind (8) or practiceModel (1).
        long dirtyFlagsOn = 9L & dirtyFlags;
        // These zero defaults are only kept when mask 9 misses, and in that case the visibility
        // block at the end is skipped as well.
        int groupTypeVocaVisibility = 0;
        int groupTypeSenVisibility = 0;
        // Example: a pass with only bit 1 set and model TYPE_VOCA gives groupTypeVoca VISIBLE and
        // groupTypeSen GONE, while masks 10 and 8 miss, so no listener is touched.
        if (dirtyFlagsOn != 0L) {
            if (dirtyFlagsOn != 0L) {
                if (practiceModelTYPE_VOCA) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 9L) != 0L) {
                if (practiceModelTYPE_SEN) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // groupTypeVoca shows only for TYPE_VOCA and groupTypeSen only for TYPE_SEN, so a null
            // model hides both.
            groupTypeVocaVisibility = practiceModelTYPE_VOCA ? View.VISIBLE : View.GONE;
            groupTypeSenVisibility = practiceModelTYPE_SEN ? View.VISIBLE : View.GONE;
        }

        ModeClickListener goClickListener = null;
        // 10 = full rebind (8) or practiceSettings (2). One ModeClickListener is reused across
        // passes. With null settings, goButton gets a null listener.
        if ((dirtyFlags & 10L) != 0L && practiceSettings != null) {
            // Created lazily, on the first pass that has a fragment.
            if (this.clickHandler == null) {
                goClickListener = new ModeClickListener();
                this.clickHandler = goClickListener;
            } else {
                goClickListener = this.clickHandler;
            }

            // With a non-null fragment, bindViewModel returns the same listener, now pointing at
            // that fragment.
            goClickListener = goClickListener.bindViewModel(practiceSettings);
        }

        // The fixed listeners are installed only on a full rebind. They read practiceSettings at
        // click time, so setPracticeSettings needs no reinstall.
        if ((dirtyFlags & 8L) != 0L) {
            this.tenButton.setOnClickListener(this.mTenClick);
            this.twentyButton.setOnClickListener(this.mTwentyClick);
            this.thirtyButton.setOnClickListener(this.mThirtyClick);
            this.arrangeButton.setOnClickListener(this.mArrangeClick);
            this.exerciseButton.setOnClickListener(this.mExerciseClick);
            this.puzzleButton.setOnClickListener(this.mPuzzleClick);
            this.quizButton.setOnClickListener(this.mQuizClick);
            this.rewriteButton.setOnClickListener(this.mRewriteClick);
            this.speakButton.setOnClickListener(this.mSpeakClick);
            this.testButton.setOnClickListener(this.mTestClick);
            this.writeButton.setOnClickListener(this.mWriteClick);
        }

        // This runs for bits 2 or 8 even when the listener is null, so clearing practiceSettings
        // detaches goButton; clickHandler keeps its old fragment but is no longer attached.
        if ((dirtyFlags & 10L) != 0L) {
            this.goButton.setOnClickListener(goClickListener);
        }

        // Both groups are written together from the values computed above, so exactly one of them
        // is visible, or neither.
        if ((dirtyFlags & 9L) != 0L) {
            this.groupTypeSen.setVisibility(groupTypeSenVisibility);
            this.groupTypeVoca.setVisibility(groupTypeVocaVisibility);
        }
    }
    static {
        // No included layouts, so mapBindings receives a null table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 15 and 16, both cast to MaterialButtonToggleGroup, are registered by view id.
        sViewsWithIds.put(R.id.group_mode, 15);
        sViewsWithIds.put(R.id.group_count, 16);
    }
    /**
     * Reusable click forwarder for goButton. bindViewModel returns null for a null fragment, so its
     * result can go straight to setOnClickListener.
     */
    public static class ModeClickListener implements View.OnClickListener {
        /**
         * The fragment stored by the last bindViewModel call; it is null after a null bind.
         */
        private TestFragment viewModel;

        /**
         * Starts with no fragment; bindViewModel must run before this listener is attached.
         */
        public ModeClickListener() {
        }

        public FragmentTestBindingImpl.ModeClickListener bindViewModel(TestFragment fragment) {
            this.viewModel = fragment;
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // executeBindings() attaches this listener only after binding a non-null fragment.
            this.viewModel.onClickGo(v);
        }
    }
}
