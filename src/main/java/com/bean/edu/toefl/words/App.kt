/*
 * Starts the app by planting a debug Timber tree for logging, then starting Koin with the
 * application context and appModule.
 */
package com.bean.edu.toefl.words

import android.app.Application
import com.bean.edu.toefl.words.di.appModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
    }
}
