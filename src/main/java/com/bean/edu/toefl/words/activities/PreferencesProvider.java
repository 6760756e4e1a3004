/*
 * Function0 lambda that supplies the lazily created preferences for BaseActivity by asking the
 * Koin instance tied to a component.
 */
package com.bean.edu.toefl.words.activities;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

// Resolves the SharedPreferences instance from the dependency container.
public final class PreferencesProvider extends Lambda implements Function0 {
    public PreferencesProvider(ComponentCallbacks callbacks, Qualifier qualifier, Function0 defaultParameters) {
        super(0);
        this.callbacks = callbacks;
        this.qualifier = qualifier;
        this.defaultParameters = defaultParameters;
    }

    @Override
    public final Object invoke() {
        // Each invoke does a fresh container lookup by class, qualifier and parameters; only the
        // Lazy wrapper caches the result. A null qualifier and null parameters pick the default
        // definition.
        return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), this.qualifier, this.defaultParameters);
    }

    final ComponentCallbacks callbacks;

    final Qualifier qualifier;

    final Function0 defaultParameters;
}
