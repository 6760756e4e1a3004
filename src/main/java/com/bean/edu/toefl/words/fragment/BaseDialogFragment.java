/*
 * Base for full-screen dialogs whose content comes from data binding. onCreateView removes the
 * window title, inflates getLayoutId, and runs the hooks in order (initViews, initListeners,
 * initData, initObservers) before returning the root view. onStart restyles the dialog window on
 * every start. onDestroy unbinds and drops the binding.
 */
package com.bean.edu.toefl.words.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import timber.log.Timber;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Set in onCreateView and cleared in onDestroy; it stays null if inflation failed.
     */
    private ViewDataBinding binding;

    private HashMap cachedViews;

    // Full-screen, transparent, non-cancelable dialog window.
    private void setupDialogWindow() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // A transparent window background lets the inflated layout draw the whole visible
            // surface.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            // With cancel and outside-touch dismissal both off, the dialog can only be closed from
            // the fragment's own code.
            dialog2.setCancelable(false);
        }
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            dialog3.setCanceledOnTouchOutside(false);
        }
        Dialog dialog4 = getDialog();
        Window window2 = dialog4 != null ? dialog4.getWindow() : null;
        if (window2 != null) {
            // Runs in onStart, when the dialog and its window exist, so the window is stretched to
            // fill the screen each time the dialog starts.
            window2.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Dialog dialog5 = getDialog();
        Window window3 = dialog5 != null ? dialog5.getWindow() : null;
        if (window3 != null) {
            window3.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window;
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            // requestFeature must come before the dialog's content is set, which is why this runs
            // before inflation.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        try {
            // The view is not attached to the container here. Exceptions are caught and logged, so
            // the hooks still run with a null binding.
            ViewDataBinding inflated = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), container, false);
            this.binding = inflated;
            if (inflated != null) {
                inflated.setLifecycleOwner(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d(e.getLocalizedMessage());
        }
        // Unlike BaseActivity, listeners are attached before initData runs.
        initViews();
        initListeners();
        initData();
        initObservers();
        ViewDataBinding viewDataBinding = this.binding;
        if (viewDataBinding != null) {
            return viewDataBinding.getRoot();
        }
        // A null view leaves the dialog with no content.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unbinding and clearing the lifecycle owner release the binding's observers before the
        // field is nulled and the superclass finishes destruction.
        ViewDataBinding viewDataBinding = this.binding;
        if (viewDataBinding != null) {
            viewDataBinding.unbind();
        }
        ViewDataBinding viewDataBinding2 = this.binding;
        if (viewDataBinding2 != null) {
            viewDataBinding2.setLifecycleOwner(null);
        }
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupDialogWindow();
    }

    public void clearCachedViews() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    protected abstract int getLayoutId();

    protected final ViewDataBinding getBinding() {
        return this.binding;
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    protected final void setBinding(ViewDataBinding viewDataBinding) {
        this.binding = viewDataBinding;
    }

    protected void initObservers() {
    }
}
