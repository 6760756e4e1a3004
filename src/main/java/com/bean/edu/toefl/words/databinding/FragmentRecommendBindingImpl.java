/*
 * Binds the recommend screen's layout and wires its action button to the RecommendFragment given
 * through setFragment. setFragment stores the fragment, sets bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings takes and clears those bits under the lock, and if
 * either bit was set it puts a reused HandlerClickListener, or no listener, on the button. The web
 * view and top bar are found by id but nothing is bound to them.
 */
package com.bean.edu.toefl.words.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.recommend.RecommendFragment;

public class FragmentRecommendBindingImpl extends FragmentRecommendBinding  {

    /**
     * There are no included layouts. sViewsWithIds maps the top bar and web view ids to slots 2
     * and 3 of the bindings array, so mapBindings finds these views by id rather than by binding
     * tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 2);
        sViewsWithIds.put(R.id.recommend_web_view, 3);
    }
    // views
    private final ConstraintLayout mboundView0;
    // listeners
    private FragmentRecommendBindingImpl.HandlerClickListener mClickListener;

    /**
     * mapBindings fills a 4-slot array: the root and the button come from binding tags (slots 0
     * and 1), and the id-mapped views fill slots 2 and 3.
     */
    public FragmentRecommendBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentRecommendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.webkit.WebView) bindings[3]
            , (android.view.View) bindings[2]
            );
        // Once mapping is done, the binding tags are cleared from the views that carried them.
        this.actionButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 means everything changed, while 0x1 is set only by setFragment.
     */
    @Override
    public void invalidateAll() {
        // Setters and executeBindings read and write the flags only inside this lock, so neither
        // loses the other's bits.
        synchronized(this) {
            mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never a field
        // change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((RecommendFragment) variable);
        }
        else {
            // Any variable id other than BR.fragment is rejected with false, which tells the
            // caller this layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(RecommendFragment ClickHandler) {
        this.mFragment = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        RecommendFragment clickHandler = mFragment;
        android.view.View.OnClickListener ClickHandlerOnClickAndroidViewViewOnClickListener = null;

        // Mask 0x3 covers the fragment bit and the invalidate-all bit. For example, after
        // invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so the listener is rebuilt.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null fragment the listener stays null, so executeBindings removes the
                // button's click listener.
                if (clickHandler != null) {
                    // read clickHandler::onClick
                    ClickHandlerOnClickAndroidViewViewOnClickListener = (((mClickListener == null) ? (mClickListener = new FragmentRecommendBindingImpl.HandlerClickListener()) : mClickListener).setHandler(clickHandler));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            this.actionButton.setOnClickListener(ClickHandlerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class HandlerClickListener implements android.view.View.OnClickListener{
        private RecommendFragment value;
        /**
         * Stores the handler and returns this, or null when the handler is null. One instance is
         * kept in mClickListener and reused on every pass.
         */
        public HandlerClickListener setHandler(RecommendFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click, with the clicked view, to the fragment that was set last.
            this.value.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
