/*
 * Shows the settings screen from XML and keeps each preference summary in step with its stored
 * value. onCreatePreferences syncs the dark switch with the injected prefs, fills every summary
 * and wires the theme and language clicks to their dialogs. onResume registers this fragment as a
 * change listener on both the screen's preferences and the injected prefs, and onPause removes
 * both, so summaries refresh only while the screen is in front. onSharedPreferenceChanged sends
 * each known key to the matching update method. The auto_dark switch either reapplies the stored
 * theme or forces night mode in the evening.
 */
package com.bean.edu.toefl.words.ui.settings

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.fragment.language.LanguagesFragment
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.ui.widget.DailyWidgetProvider
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.ThemeManager
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import java.util.Calendar

class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val prefs: SharedPreferences by inject()
    /**
     * inject is lazy, so the activity is passed to ThemeManager on first use, from the click
     * handler or setAutoDark, while the fragment is attached.
     */
    private val themeHelper: ThemeManager by inject {
        parametersOf(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause()")
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume()")
        val ids = AppWidgetManager.getInstance(requireContext())
                .getAppWidgetIds(ComponentName(requireContext(), DailyWidgetProvider::class.java))

        Timber.d("onResume() WidgetSize: " + ids.size)

        // The interval setting is enabled only while at least one DailyWidgetProvider widget
        // exists. It is checked on each resume because widgets can be added or removed while the
        // screen is away.
        findPreference<ListPreference>("widget_interval")?.isEnabled = ids.isNotEmpty()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        // ThemeManager stores current_theme in the injected prefs.
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)
        val darkTheme = findPreference<SwitchPreferenceCompat>("auto_dark")

        Timber.d("onCreatePreferences() ${prefs.getBoolean("auto_dark", false)} ${darkTheme?.isChecked}")

        // This forces the switch to the value in the injected prefs, which defaults to false, so
        // the UI matches the flag that setAutoDark stores.
        darkTheme?.isChecked = prefs.getBoolean("auto_dark", false)

        updateThemeSummary()

        updateLangSummary()

        updateNumWordSummary()

        updateWidgetIntervalSummary()

        findPreference<Preference>("pref_theme")?.setOnPreferenceClickListener {
            themeHelper.showThemeDialog(requireActivity() as AppCompatActivity)
            true
        }

        findPreference<Preference>("pref_lang")?.setOnPreferenceClickListener {
            LanguagesFragment().show(parentFragmentManager, "more_lang")
            true
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        Timber.d("onSharedPreferenceChanged() $key")

        // Keys not listed here, including a null key, cause no update.
        if (key == "auto_dark") setAutoDark()
        if (key == "num_words_daily") updateNumWordSummary()
        if (key == "current_theme") updateThemeSummary()
        if (key == "lang") updateLangSummary()
        if (key == "widget_interval") updateWidgetIntervalSummary()
    }

    private fun setAutoDark() {
        val darkTheme = findPreference<SwitchPreferenceCompat>("auto_dark")
        // setAutoDark writes auto_dark below, and that write fires this listener again. When the
        // switch and the stored flag already agree, the method returns here, which ends that
        // second pass.
        if (darkTheme?.isChecked == prefs.getBoolean("auto_dark", false)) return

        prefs.edit { putBoolean("auto_dark", darkTheme?.isChecked ?: false) }
        Timber.d("setAutoDark ${darkTheme?.isChecked}")
        // When the switch is off, the stored theme index is applied again, using 0 if none is
        // stored.
        if (darkTheme?.isChecked != true) {
            val currentTheme = prefs.getInt("current_theme", 0)
            Timber.d("setAutoDark currentTheme $currentTheme")
            themeHelper.applyTheme(currentTheme)
        } else {
            val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            // The test is hour > 18, so at 18:30 the hour is 18 and nothing happens. From 19:00 to
            // 23:59, night mode is set unless it is already MODE_NIGHT_YES; earlier hours never
            // set it.
            if (currentHour > 18 && AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
                // The screen listener is removed before setDefaultNightMode, which recreates
                // started activities.
                preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
        }
    }

    private fun updateLangSummary() {
        val languagePref = findPreference<Preference>("pref_lang")
        val jsonLang = prefs.getString("lang", "")
        Timber.d("setLangSummary() jsonLang $jsonLang")
        // A missing or empty "lang" shows "English". Otherwise the stored JSON is parsed into a
        // Language and its name is shown, and a null parse result leaves the summary null.
        languagePref?.summary = if (TextUtils.isEmpty(jsonLang)) "English" else {
            val language: Language? = JsonHelper.instance.fromJson(jsonLang ?: "", Language::class.java)
            language?.name
        }
    }

    private fun updateNumWordSummary() {
        val numWordsPreferences = findPreference<ListPreference>("num_words_daily")
        // The value is joined to the description with no space, so "20" becomes "20" followed
        // directly by that text. The value is then copied into the injected prefs.
        numWordsPreferences?.summary = numWordsPreferences?.value + getString(R.string.words_daily_pref_desc)
        Timber.d("setNumWordSummary() num words: ${numWordsPreferences?.value}")
        prefs.edit { putString("num_words_daily", numWordsPreferences?.value as String) }
    }

    private fun updateThemeSummary() {
        val themePreference = findPreference<Preference>("pref_theme")
        // An unset theme reads as 0, and the summary then shows the light theme; any index other
        // than 0, 1 or 2 shows the system default.
        val theme = prefs.getInt("current_theme", 0)

        Timber.d("setThemeSummary() theme $theme")
        // Theme indexes follow ThemeManager.applyTheme: 0 light, 1 dark, 2 battery saver, 3 system
        // default.
        themePreference?.summary = when (theme) {
            0 -> getString(R.string.light_theme)
            1 -> getString(R.string.dark_theme)
            2 -> getString(R.string.other_theme)
            else -> getString(R.string.system_default)
        }
    }


    private fun updateWidgetIntervalSummary() {
        val widgetIntervalListPreferences = findPreference<ListPreference>("widget_interval")

        // Unlike the word count, a space separates the value from the unit, so "30" becomes "30 "
        // followed by the minutes text. The value is then copied into the injected prefs.
        widgetIntervalListPreferences?.summary = widgetIntervalListPreferences?.value + " " +
                getString(R.string.minutes_interval)

        Timber.d("setWidgetInterval() widget interval: ${widgetIntervalListPreferences?.value}")
        prefs.edit { putString("widget_interval", widgetIntervalListPreferences?.value as String) }
    }

}
