/*
 * Binds one example row: a TextView that renders the example string as HTML, and a translate
 * button that is hidden when the current language is English. Each setter records a dirty bit and
 * asks for a rebind. executeBindings later reads the bits under the lock, clears them and updates
 * only the views whose inputs changed. The bits are 0x1 for example, 0x2 for curLang and 0x4 for a
 * full rebind. No observable fields are watched, so only the two setters or invalidateAll trigger
 * work.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;

public class ExampleItemBindingImpl extends ExampleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The speak button is only looked up by id and placed in slot 2; no expression touches it.
        sViewsWithIds.put(R.id.item_example_btn_speak, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ExampleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: the root at 0, the example text at 1, the speak button at 2 and
        // the translate button at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ExampleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, because neither variable is observable.
        super(bindingComponent, root, 0
            , (ImageButton) bindings[2]
            , (ImageButton) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.itemExampleBtnTrans.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies both masks below, 0x5 and 0x6, so every view is set once.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.example == variableId) {
            setExample((String) variable);
        }
        else if (BR.curLang == variableId) {
            setCurLang((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExample(@Nullable String Example) {
        this.mExample = Example;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.example);
        super.requestRebind();
    }

    @Override
    public void setCurLang(@Nullable String CurLang) {
        this.mCurLang = CurLang;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.curLang);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String example = mExample;
        String curLang = mCurLang;
        // 0x5 means the example changed or a full rebind is pending; a null example clears the
        // text.
        if ((dirtyFlags & 0x5L) != 0) {
            // the example's word is wrapped in <u> tags
            this.mboundView1.setText(example == null ? null : HtmlCompat.fromHtml(example, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Only the exact string "en" hides the button; null or any other code, such as "fr",
            // shows it.
            this.itemExampleBtnTrans.setVisibility("en".equals(curLang) ? View.GONE : View.VISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
