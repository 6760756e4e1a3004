/*
 * Zero-argument Kotlin function that fetches SharedPreferences from the Koin container reached
 * through the given component, using the stored qualifier and parameter supplier. BaseFragment
 * wraps it in a lazy, so a successful lookup runs once per fragment.
 */
package com.bean.edu.toefl.words.test;

import android.content.ComponentCallbacks;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

final class PrefsProvider extends Lambda implements Function0 {
    final ComponentCallbacks callbacks;
    final Qualifier qualifier;
    final Function0 defaultParams;

    public PrefsProvider(ComponentCallbacks componentCallbacks, Qualifier qualifier, Function0 defaultParams) {
        // An arity of 0 marks this as a no-argument function for Kotlin's Lambda base.
        super(0);
        this.callbacks = componentCallbacks;
        this.qualifier = qualifier;
        this.defaultParams = defaultParams;
    }

    // resolves the SharedPreferences instance from the dependency container
    @Override
    public final Object invoke() {
        return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), this.qualifier, this.defaultParams);
    }
}
