/*
 * Declares the Koin graph: singletons for the settings file, the Room database, the translator,
 * the Retrofit API and a repository built from four resolved dependencies. It also declares a
 * per-injection theme manager, activity-bound factories and the screens' view models. Koin builds
 * each singleton on its first request and resolves every get() by the parameter type.
 */
package com.bean.edu.toefl.words.di

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.room.Room
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.repository.local.db.WordDb
import com.bean.edu.toefl.words.repository.remote.ApiService
import com.bean.edu.toefl.words.repository.remote.ConnectivityInterceptor
import com.bean.edu.toefl.words.repository.remote.DecryptionInterceptor
import com.bean.edu.toefl.words.repository.remote.EncryptionInterceptor
import com.bean.edu.toefl.words.repository.remote.Translator
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel
import com.bean.edu.toefl.words.ui.activity.result.ResultViewModel
import com.bean.edu.toefl.words.ui.activity.splash.SplashViewModel
import com.bean.edu.toefl.words.ui.activity.wod.WoDViewModel
import com.bean.edu.toefl.words.ui.activity.word.WordViewModel
import com.bean.edu.toefl.words.utils.BillingManager
import com.bean.edu.toefl.words.utils.ReminderAlarmScheduler
import com.bean.edu.toefl.words.utils.ThemeManager
import com.bean.edu.toefl.words.utils.serverUrl
import com.tbruyelle.rxpermissions2.RxPermissions
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Host of the app's words API (POST /lang, /report, /feedback); a placeholder, replaced by the server_url setting when that is set. */
const val WORDS_API_URL = "https://words-api.example.com/"

val appModule = module {
    // the app's own settings file; the settings screen keeps its values in the default file and copies them here
    single { androidContext().getSharedPreferences("words_shared", Context.MODE_PRIVATE) }
    // a widget update can open the database before the splash has copied it: Room then copies the bundled one
    single { Room.databaseBuilder(androidContext(), WordDb::class.java, "toefl").createFromAsset("toefl").build() }
    single { Translator(androidContext(), get()) }
    // OkHttp runs application interceptors in the order added for the request and in reverse for
    // the response. The connectivity check therefore comes first, and DecryptionInterceptor,
    // nearest the network, sees each response before the other two.
    single {
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(androidContext()))
            .addInterceptor(EncryptionInterceptor())
            .addInterceptor(DecryptionInterceptor())
            .build()
        // The URL is read once, when this single is first built, so a later server_url change does
        // not reach this instance. Retrofit also rejects a base URL that does not end in a slash.
        Retrofit.Builder().baseUrl(get<SharedPreferences>().serverUrl(WORDS_API_URL)).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService::class.java)
    }
    single { Repository(get(), get(), get(), get()) }
    single { ReminderAlarmScheduler(androidContext()) }
    factory { ThemeManager(get()) }
    // Callers pass the activity with parametersOf, and each request builds a new BillingManager
    // tied to that activity.
    factory { (activity: AppCompatActivity) -> BillingManager(activity, get()) }
    factory { (activity: FragmentActivity) -> RxPermissions(activity) }
    // Koin's viewModel scope keeps each instance across configuration changes of its owner.
    viewModel { SplashViewModel(get()) }
    viewModel { MainViewModel(get(), get(), get()) }
    viewModel { WordViewModel(get()) }
    viewModel { WoDViewModel(get()) }
    viewModel { PracticeViewModel(get()) }
    viewModel { ResultViewModel() }
}
