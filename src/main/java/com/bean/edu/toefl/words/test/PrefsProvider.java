package com.bean.edu.toefl.words.test;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import h.d0.c.Function0;
import h.d0.d.Lambda;
import h.d0.d.Reflection;

/**
 * Zero-argument initializer for BaseFragment's lazy prefs. Each invoke resolves again, and the
 * Lazy keeps the first result.
 */
final class PrefsProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final k.b.b.k.a qualifier;
    final Function0 defaultParams;

    public PrefsProvider(ComponentCallbacks componentCallbacks, k.b.b.k.a qualifier, Function0 function0) {
        // Arity 0 matches Function0.
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.defaultParams = function0;
    }

    // resolves the SharedPreferences instance from the dependency container
    @Override
    public final Object invoke() {
        ComponentCallbacks componentCallbacks = this.callbacks;
        return k.b.a.b.a.a.a(componentCallbacks).d().e(Reflection.b(SharedPreferences.class), this.qualifier, this.defaultParams);
    }
}
