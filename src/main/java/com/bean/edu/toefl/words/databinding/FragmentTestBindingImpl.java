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

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final View.OnClickListener mRewriteClick;
    @Nullable
    private final View.OnClickListener mSpeakClick;
    @Nullable
    private final View.OnClickListener mWriteClick;
    @Nullable
    private final View.OnClickListener mExerciseClick;
    @Nullable
    private final View.OnClickListener mTwentyClick;
    @Nullable
    private final View.OnClickListener mThirtyClick;
    @Nullable
    private final View.OnClickListener mArrangeClick;
    @Nullable
    private final View.OnClickListener mPuzzleClick;
    @Nullable
    private final View.OnClickListener mQuizClick;
    @Nullable
    private final View.OnClickListener mTestClick;
    @Nullable
    private final View.OnClickListener mTenClick;
    private long mDirtyFlags;
    private FragmentTestBindingImpl.ModeClickListener clickHandler;

    public FragmentTestBindingImpl(@NonNull DataBindingComponent a, @NonNull View d) {
        // The casts below read slots 0 to 16, so the array needs 17 entries.
        this(a, d, ViewDataBinding.mapBindings(a, d, 17, sIncludes, sViewsWithIds));

    }

    private FragmentTestBindingImpl(DataBindingComponent a, View viewRoot, Object[] d) {
        super(a, viewRoot, 0
            , (Button) d[9]
            , (Button) d[10]
            , (Button) d[11]
            , (Button) d[7]
            , (Button) d[14]
            , (Button) d[12]
            , (Button) d[4]
            , (Button) d[2]
            , (Button) d[8]
            , (Button) d[5]
            , (Button) d[13]
            , (Button) d[3]
            , (MaterialButtonToggleGroup) d[16]
            , (MaterialButtonToggleGroup) d[15]
            , (MaterialButtonToggleGroup) d[6]
            , (MaterialButtonToggleGroup) d[1]
        );
        // All bits start set. invalidateAll() at the end of the constructor replaces this with the full-rebind
        // bit 8.
        this.mDirtyFlags = -1L;
        this.button0.setTag((Object)null);
        this.button1.setTag((Object)null);
        this.button2.setTag((Object)null);
        this.button3.setTag((Object)null);
        this.button4.setTag((Object)null);
        this.button5.setTag((Object)null);
        this.button6.setTag((Object)null);
        this.button7.setTag((Object)null);
        this.button8.setTag((Object)null);
        this.button9.setTag((Object)null);
        this.button10.setTag((Object)null);
        this.button11.setTag((Object)null);
        this.toggleGroup0.setTag((Object)null);
        this.toggleGroup1.setTag((Object)null);
        this.rootLayout = (ConstraintLayout)d[0];
        this.rootLayout.setTag((Object)null);
        this.setRootTag(viewRoot);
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
        this.requestRebind();
    }
    @Override
    public void setPracticeModel(@Nullable ContentType PracticeModel) {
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
    public void setMainViewModel(@Nullable MainViewModel m) {
        this.mainViewModel = m;
    }
    @Override
    public void setPracticeSettings(@Nullable TestFragment c) {
        this.practiceSettings = c;
        synchronized(this) {
            // Bit 2 feeds mask 10 in executeBindings(), which rebinds button4's listener.
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
    public final void onAction(int a, View b) {
        TestFragment settings;
        switch(a) {
            case 1:
                settings = this.practiceSettings;
               if((settings == null ? false : true)){
                   settings.onClickQuestion(b,QuestionType.TYPE_QUIZ);
                   return;
               }else return;
            case 2:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(b, QuestionType.TYPE_WRITE);
                    return;
                }else return;
            case 3:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(b, QuestionType.TYPE_PUZZLE);
                    return;
                }else return;
            case 4:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(b,QuestionType.TYPE_SPEAK);
                    return;
                }else return;
            case 5:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(b,QuestionType.TYPE_ARRANGE);
                    return;
                }else return;
            case 6:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickQuestion(b,QuestionType.TYPE_REWRITE);
                    return;
                }else return;
            case 7:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickNum(b,QuestionCount.TYPE_10);
                    return;
                }else return;
            case 8:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickNum(b,QuestionCount.TYPE_20);
                    return;
                }else return;
            case 9:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickNum(b,QuestionCount.TYPE_30);
                    return;
                }else return;
            case 10:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickPractice(b,PracticeMode.TYPE_EXERCISE);
                    return;
                }else return;
            case 11:
                settings = this.practiceSettings;
                if((settings == null ? false : true)){
                    settings.onClickPractice(b,PracticeMode.TYPE_TEST);
                    return;
                }else return;
            default:
        }
    }
    @Override
    protected boolean onFieldChange(int a, Object b, int c) {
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
        ContentType practiceModel = this.practiceModel;
        TestFragment practiceSettings = this.practiceSettings;
        boolean practiceModelTYPE_VOCA = practiceModel == ContentType.TYPE_VOCA;
        boolean practiceModelTYPE_SEN = practiceModel == ContentType.TYPE_SEN;
        // 9 = full rebind (8) or practiceModel (1).
        long dirtyFlagsOn = 9L & dirtyFlags;
        int practiceMode3 = 0;
        int practiceMode2 = 0;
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

            // 0 is View.VISIBLE and 8 is View.GONE. toggleGroup1 shows only for TYPE_VOCA and
            // toggleGroup0 only for TYPE_SEN, so a null model hides both.
            practiceMode3 = practiceModelTYPE_VOCA ? 0 : 8;
            practiceMode2 = practiceModelTYPE_SEN ? 0 : 8;
        }

        ModeClickListener practiceModel2 = null;
        // 10 = full rebind (8) or practiceSettings (2). One ModeClickListener is reused across
        // passes. With null settings, button4 gets a null listener.
        if ((dirtyFlags & 10L) != 0L && practiceSettings != null) {
            if (this.clickHandler == null) {
                practiceModel2 = new ModeClickListener();
                this.clickHandler = practiceModel2;
            } else {
                practiceModel2 = this.clickHandler;
            }

            practiceModel2 = practiceModel2.bindViewModel(practiceSettings);
        }

        // The fixed listeners are installed only on a full rebind. They read practiceSettings at
        // click time, so setPracticeSettings needs no reinstall.
        if ((dirtyFlags & 8L) != 0L) {
            this.button0.setOnClickListener(this.mTenClick);
            this.button1.setOnClickListener(this.mTwentyClick);
            this.button2.setOnClickListener(this.mThirtyClick);
            this.button3.setOnClickListener(this.mArrangeClick);
            this.button5.setOnClickListener(this.mExerciseClick);
            this.button6.setOnClickListener(this.mPuzzleClick);
            this.button7.setOnClickListener(this.mQuizClick);
            this.button8.setOnClickListener(this.mRewriteClick);
            this.button9.setOnClickListener(this.mSpeakClick);
            this.button10.setOnClickListener(this.mTestClick);
            this.button11.setOnClickListener(this.mWriteClick);
        }

        if ((dirtyFlags & 10L) != 0L) {
            this.button4.setOnClickListener(practiceModel2);
        }

        if ((dirtyFlags & 9L) != 0L) {
            this.toggleGroup0.setVisibility(practiceMode2);
            this.toggleGroup1.setVisibility(practiceMode3);
        }
    }
    static {
        sIncludes = (ViewDataBinding.IncludedLayouts)null;
        sViewsWithIds = new SparseIntArray();
        // Slots 15 and 16, both cast to MaterialButtonToggleGroup, are registered by view id.
        sViewsWithIds.put(2131362069, 15);
        sViewsWithIds.put(2131362068, 16);
    }
    /**
     * Reusable click forwarder for button4. bindViewModel returns null for a null fragment, so its
     * result can go straight to setOnClickListener.
     */
    public static class ModeClickListener implements View.OnClickListener {
        private TestFragment viewModel;

        public ModeClickListener() {
        }

        public FragmentTestBindingImpl.ModeClickListener bindViewModel(TestFragment b) {
            this.viewModel = b;
            return b == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // executeBindings() attaches this listener only after binding a non-null fragment.
            this.viewModel.onClickGo(v);
        }
    }
}
