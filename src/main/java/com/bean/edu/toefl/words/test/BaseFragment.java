/*
 * Base fragment that inflates a data-binding layout chosen by the subclass, then runs four setup
 * hooks in a fixed order before returning the root view. Shared preferences are fetched lazily
 * from the dependency container. If the fragment registered with the default event bus, it leaves
 * the bus when destroyed.
 */
package com.bean.edu.toefl.words.test;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment {

    /**
     * Resolved on the first getPrefs call through PrefsProvider with no qualifier or parameters;
     * later calls return the cached instance.
     */
    private final Lazy prefs = LazyKt.lazy(new PrefsProvider(this, null, null));
    private ViewDataBinding binding;
    private HashMap cache;

    protected abstract int getLayoutId();

    public void clearCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void observeData() {
    }

    protected void initListeners() {
    }

    protected final SharedPreferences getPrefs() {
        return (SharedPreferences) prefs.getValue();
    }

    protected final ViewDataBinding getBinding() {
        return this.binding;
    }

    protected final void setBinding(ViewDataBinding viewDataBinding) {
        this.binding = viewDataBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Uses the fragment's own inflater, not the parameter, and does not attach to
            // container, because the framework adds the returned root itself.
            this.binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), container, false);
            ViewDataBinding viewDataBinding = this.binding;
            if (viewDataBinding != null) {
                viewDataBinding.setLifecycleOwner(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is views, data, observers, then listeners, and each hook can read the binding
        // set above.
        initViews();
        initData();
        observeData();
        initListeners();
        ViewDataBinding viewDataBinding2 = this.binding;
        if (viewDataBinding2 != null) {
            return viewDataBinding2.getRoot();
        }
        return null;
    }

    // unregisters this fragment from the default event bus if it was registered
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
