/*
 * Drives the main drawer screen under Robolectric. The splash screen runs, the intent it fires is
 * replayed into DrawerActivity, and drawer menu items are chosen to see which section fragment
 * becomes visible. Time passes only through idle, which advances the main looper in 100 ms steps
 * with short real sleeps between them, so work on other threads can post back before an assertion.
 * Two tree walkers collect TextView text, one from every view and one only from views currently
 * shown. Koin is stopped after each test so the next one starts fresh.
 */
package com.bean.edu.toefl.words.ui.activity.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.daily.DailyCalendarFragment
import com.bean.edu.toefl.words.ui.activity.splash.SplashActivity
import com.bean.edu.toefl.words.ui.pager.VocabPagerFragment
import com.bean.edu.toefl.words.ui.settings.SettingsFragment
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerActivityTest {
    @After
    fun stop() = stopKoin()

    /**
     * Each second becomes ten 100 ms looper steps, so idle(3) runs 30 steps. The 5 ms real sleep
     * lets other threads progress between steps.
     */
    private fun idle(seconds: Long) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    /**
     * Collects TextView text depth first, hidden views included. A ViewGroup contributes only its
     * children's text.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /**
     * Like texts, but stops at any view that is not shown, so tabs inside hidden pages are left
     * out.
     */
    private fun shownTexts(view: View): List<String> = if (!view.isShown) emptyList()
        else if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    private fun start(): DrawerActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Three seconds of looper time let the splash finish and start its next activity.
        idle(3)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(DrawerActivity::class.java.name, next.component!!.className)
        // Replaying the splash's own intent keeps its extras. The drawer then gets a second to
        // load its list.
        return Robolectric.buildActivity(DrawerActivity::class.java, next).setup().visible().get().also { idle(1) }
    }

    @Test
    fun splashLeadsToTheWordListFromTheBundledDatabase() {
        val activity = start()
        val list = activity.findViewById<RecyclerView>(R.id.word_list)
        // Position 0 has to be bound already, meaning the list filled from the bundled database
        // during start's idling.
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(first).contains("abate"))
        assertTrue(activity.supportFragmentManager.fragments.any { it is VocabPagerFragment && it.isVisible })
    }

    private fun choose(activity: DrawerActivity, id: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opening without animation settles the drawer state at once, before the menu action runs.
        drawer.openDrawer(GravityCompat.START, false)
        activity.findViewById<NavigationView>(R.id.drawer_nav_view).menu.performIdentifierAction(id, 0)
        // Robolectric does not run the closing animation to its end: end it at once.
        drawer.closeDrawer(GravityCompat.START, false)
        idle(1)
    }

    @Test
    fun drawerSwitchesSections() {
        val activity = start()
        choose(activity, R.id.txtMenuDailyTitle)
        assertTrue(activity.supportFragmentManager.fragments.any { it is DailyCalendarFragment && it.isVisible })
        choose(activity, R.id.txtMenuSettingTitle)
        assertTrue(activity.supportFragmentManager.fragments.any { it is SettingsFragment && it.isVisible })
        assertTrue(activity.supportFragmentManager.fragments.none { it is DailyCalendarFragment && it.isVisible })
    }

    @Test
    fun afterARecreationEachSectionShowsItsOwnScreen() {
        // Starts the drawer directly, without the splash. Settings is chosen first and the
        // activity is then recreated, so every section has to show correctly after the fragment
        // manager restores its fragments.
        val controller = Robolectric.buildActivity(DrawerActivity::class.java).setup().visible()
        idle(1)
        choose(controller.get(), R.id.txtMenuSettingTitle)
        controller.recreate()
        idle(1)
        // Maps each menu id to the fragment tag its section is expected to show under.
        val sections = mapOf(R.id.nav_word to "Vocabulary", R.id.txtMenuParaTitle to "Writing",
            R.id.txtMenuDailyTitle to "Daily", R.id.txtMenuSettingTitle to "Settings")
        for ((id, tag) in sections) {
            choose(controller.get(), id)
            // Exactly one section fragment may be visible, and its tag has to match the item just
            // chosen.
            val shown = controller.get().supportFragmentManager.fragments.filter { it.isVisible && it.tag in sections.values }
            assertEquals(listOf(tag), shown.map { it.tag })
            // The two pagers keep their kind: their tabs, and the question types of their practice tab.
            val words = shownTexts(shown[0].requireView())
            if (tag == "Vocabulary") assertTrue(words.containsAll(listOf("Words", "Groups", "Quiz")))
            // Writing must show its own practice tab types and never the vocabulary's Quiz tab.
            if (tag == "Writing") assertTrue(words.containsAll(listOf("History", "Grammar", "Arrange")) && "Quiz" !in words)
        }
    }
}
