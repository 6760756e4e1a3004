/*
 * Drives the settings screen and the language dialogs through the real startup path: the splash
 * screen, then the drawer activity it starts, then the settings item in the navigation drawer. A
 * stub server acts as the words API. Rows are clicked through the preference RecyclerView, and
 * list choices are made on the latest AlertDialog. The tests then check the stored preferences,
 * the night mode, preference summaries and toasts. Night mode, the default time zone and every
 * started activity are JVM-wide or long-lived, so the class saves them when it is built and
 * restores or closes them after each test.
 */
package com.bean.edu.toefl.words.ui.settings

import android.appwidget.AppWidgetManager
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.StubServerProcess
import com.bean.edu.toefl.words.databinding.FragmentMoreLanguagesBinding
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.fragment.language.LanguagesFragment
import com.bean.edu.toefl.words.models.Resource
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.splash.SplashActivity
import com.bean.edu.toefl.words.ui.widget.DailyWidgetProvider
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone

/** The settings screen and the language dialog, with stubs/server as the words API. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServerProcess()
    /**
     * The server URL is written before any activity starts, so the language list and downloads go
     * to the stub.
     */
    private val prefs = KoinContextHandler.get().get<SharedPreferences>().also {
        it.edit().putString(KEY_SERVER_URL, server.url).commit()
    }
    /**
     * Night mode and the default time zone are process-wide statics that the tests change; `stop`
     * puts back these values.
     */
    private val nightMode = AppCompatDelegate.getDefaultNightMode()
    private val timeZone = TimeZone.getDefault()
    // closed after each test: a screen left running would follow the next test's night mode changes
    private val started = mutableListOf<ActivityController<DrawerActivity>>()

    init {
        // AppCompat also recreates, on each night mode change, the activities that earlier test classes left running
        // in this JVM (their settings screens then answer this test's switches): it forgets them here
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
    }

    @After
    fun stop() {
        // Closes every drawer activity that `start` or the language test recorded.
        started.forEach { it.close() }
        AppCompatDelegate.setDefaultNightMode(nightMode)
        TimeZone.setDefault(timeZone)
        server.close()
        stopKoin()
    }

    /**
     * Advances the main looper in 100 ms steps, ten per second asked for, and sleeps 5 ms between
     * steps so that background work can post back.
     */
    private fun idle(seconds: Long = 1) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /**
     * The splash activity is given 3 s of looper time to start its next activity; the drawer
     * activity is then built from exactly that intent, so it gets the same extras.
     */
    private fun start(): ActivityController<DrawerActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(3)
        return Robolectric.buildActivity(DrawerActivity::class.java, shadowOf(splash).nextStartedActivity).setup().visible().also { started += it; idle() }
    }

    /**
     * Opens the drawer without animation, fires the settings menu item and closes the drawer
     * again. `single()` fails if zero or more than one settings fragment is attached.
     */
    private fun settings(activity: DrawerActivity): SettingsFragment {
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        activity.findViewById<NavigationView>(R.id.drawer_nav_view).menu.performIdentifierAction(R.id.txtMenuSettingTitle, 0)
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
    }

    private fun SettingsFragment.clickRow(key: String) {
        // `first` throws if no top-level preference has the key.
        val position = (0 until preferenceScreen.preferenceCount).first { preferenceScreen.getPreference(it).key == key }
        // The row must be scrolled into view so that its view holder exists before it is clicked.
        listView.scrollToPosition(position)
        idle()
        listView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun latestList() = (ShadowDialog.getLatestDialog() as AlertDialog).listView

    @Test
    fun autoDarkSwitchTurnsNightOnInTheEveningAndBackToTheSavedTheme() {
        // Picks a GMT offset that makes the local time about 20:00. If the UTC hour is 10, (20 -
        // 10 + 24) % 24 = 10, giving GMT+10:00. If it is 2, the result is 18, which is above 14
        // and becomes -6, giving GMT-06:00. Offsets therefore stay between -9 and +14.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        val offset = ((20 - utcHour + 24) % 24).let { if (it > 14) it - 24 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)))
        val controller = start()
        settings(controller.get()).clickRow("auto_dark")
        assertTrue(prefs.getBoolean("auto_dark", false))
        // Switching auto dark on in the evening turns night mode on at once.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // Settings is looked up again because the night mode change can recreate the fragment.
        settings(controller.get()).clickRow("auto_dark")
        assertFalse(prefs.getBoolean("auto_dark", true))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun themeDialogStoresAndAppliesTheChoice() {
        val controller = start()
        settings(controller.get()).clickRow("pref_theme")
        val list = latestList()
        // Item 1 of the theme dialog is the dark theme; choosing it stores the index 1 as an int
        // and updates the row's summary.
        assertEquals(app.getString(R.string.dark_theme), list.adapter.getItem(1))
        list.performItemClick(null, 1, 1)
        idle()
        assertEquals(1, prefs.getInt("current_theme", -1))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(app.getString(R.string.dark_theme), settings(controller.get()).findPreference<Preference>("pref_theme")!!.summary)
    }

    @Test
    fun listsShowTheirSummaryAndTheIntervalNeedsAPlacedWidget() {
        val controller = start()
        var fragment = settings(controller.get())
        fragment.clickRow("num_words_daily")
        // Item 2 of the daily words list is "10", and the summary is the value followed directly
        // by the description string.
        latestList().performItemClick(null, 2, 2)
        idle()
        assertEquals("10" + app.getString(R.string.words_daily_pref_desc), fragment.findPreference<ListPreference>("num_words_daily")!!.summary)
        assertEquals("10", prefs.getString("num_words_daily", null))

        // The widget interval stays disabled until a daily widget is placed. Pause and resume make
        // the screen check again, and the fragment is looked up anew afterwards.
        assertFalse(fragment.findPreference<ListPreference>("widget_interval")!!.isEnabled)
        shadowOf(AppWidgetManager.getInstance(app)).createWidgets(DailyWidgetProvider::class.java, R.layout.custom_widget_daily, 1)
        controller.pause().resume()
        idle()
        fragment = settings(controller.get())
        assertTrue(fragment.findPreference<ListPreference>("widget_interval")!!.isEnabled)
        fragment.clickRow("widget_interval")
        // Item 3 is "30"; this summary puts a space between the value and the unit string.
        latestList().performItemClick(null, 3, 3)
        idle()
        assertEquals("30 " + app.getString(R.string.minutes_interval), fragment.findPreference<ListPreference>("widget_interval")!!.summary)
        assertEquals("30", prefs.getString("widget_interval", null))
    }

    @Test
    fun languageDialogDownloadsTheChosenDefinitions() {
        val activity = start().get()
        // On a first start the drawer activity shows the language dialog by itself; it is
        // dismissed here so that settings can be reached.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("lang_dialog") is LanguagesFragment)
        (activity.supportFragmentManager.findFragmentByTag("lang_dialog") as LanguagesFragment).dismiss()
        val fragment = settings(activity)
        fragment.clickRow("pref_lang")
        val dialog = activity.supportFragmentManager.findFragmentByTag("more_lang") as LanguagesFragment
        val list = DataBindingUtil.findBinding<FragmentMoreLanguagesBinding>(dialog.requireView())!!.recyclerView
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        // The stub serves four languages; on the first row, the third child is shown.
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, (row(0) as ViewGroup).getChildAt(2).visibility)

        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, tapping a language only shows the no-internet toast; the saved
        // network info is put back afterwards.
        connectivity.setActiveNetworkInfo(null)
        row(3).performClick()
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        connectivity.setActiveNetworkInfo(network)
        idle(2)

        row(3).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The download runs in the background; this waits up to 100 one-second idles for the
        // success toast.
        repeat(100) { if (ShadowToast.getTextOfLatestToast() != app.getString(R.string.success)) idle() }
        assertEquals(app.getString(R.string.success), ShadowToast.getTextOfLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentByTag("more_lang"))
        // The chosen language is stored as JSON with code "vi". Word 1's stored definition now
        // holds the Vietnamese text from the stub, so the definitions were downloaded and saved.
        assertTrue(prefs.getString("lang", "")!!.contains("\"code\":\"vi\""))
        assertEquals("Tiếng Việt", fragment.findPreference<Preference>("pref_lang")!!.summary)
        val def = runBlocking { (KoinContextHandler.get().get<Repository>().getWordById(1) as Resource.Success).data.def!! }
        assertTrue(def.contains("giảm bớt"))

        // Once a language has been chosen, a new drawer activity no longer shows the language
        // dialog.
        val second = Robolectric.buildActivity(DrawerActivity::class.java).setup().also { started += it }.get()
        idle()
        assertNull(second.supportFragmentManager.findFragmentByTag("lang_dialog"))
    }
}
