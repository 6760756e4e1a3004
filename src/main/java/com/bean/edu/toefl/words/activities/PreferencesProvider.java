package com.bean.edu.toefl.words.activities;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

// Resolves the SharedPreferences instance from the dependency container.
public final class PreferencesProvider extends Lambda implements Function0 {
    public PreferencesProvider(ComponentCallbacks callbacks, k.b.b.k.a qualifier, Function0 defaultParameters) {
        // Arity 0 matches Function0; BaseActivity passes itself as the callbacks and null for
        // qualifier and parameters.
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.defaultParameters = defaultParameters;
    }

    @Override
    public final Object invoke() {
        // Run by BaseActivity's Lazy, which keeps the first successful result, so the lookup is
        // not repeated.
        ComponentCallbacks componentCallbacks = this.callbacks;
        k.b.b.k.a qualifier = this.qualifier;
        Function0 parameters = this.defaultParameters;
        return k.b.a.b.a.a.a(componentCallbacks).d().e(Reflection.getOrCreateKotlinClass(SharedPreferences.class), qualifier, parameters);
    }

    final ComponentCallbacks callbacks;

    final k.b.b.k.a qualifier;

    final Function0 defaultParameters;
}
