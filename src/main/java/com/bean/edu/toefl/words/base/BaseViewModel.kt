package com.bean.edu.toefl.words.base

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.utils.JsonHelper
import kotlinx.coroutines.CoroutineScope
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's view models: `launch { }` runs in viewModelScope, [loading] flags work in
 * progress, [language] is the definition language chosen by the user (pref "lang", English when
 * none was chosen).
 */
open class BaseViewModel : ViewModel(), CoroutineScope, KoinComponent {

    private val prefs: SharedPreferences by inject()

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext

    val loading = MutableLiveData(false)

    val language: Language
        get() = prefs.getString("lang", null)?.let { JsonHelper.instance.fromJson(it, Language::class.java) }
            ?: Language(name = "English", code = "en", app = "English", ms = "en")
}
