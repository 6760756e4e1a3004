/*
 * Robolectric tests of the Daily feature, run against the bundled word database and the app's
 * objects taken from Koin through KoinComponent.get. Koin is stopped after each test. The helpers
 * advance the main looper in 100 ms slices, read SQL rows as pipe-joined strings, flatten view
 * trees and key scheduled alarms by request code. daily() reaches the Daily section through a
 * from_notification intent. The assertions expect the bundled database to hold sets 1 and 2 and to
 * have reminders for wod 2 and 5 switched on, so each newly stored set gets id 3.
 */
package com.bean.edu.toefl.words.daily

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.copyBundledDatabase
import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.repository.local.db.WordDb
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.system.receiver.BootReceiver
import com.bean.edu.toefl.words.system.receiver.DailyReceiver
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.wod.WoDActivity
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.utils.DateFormatter
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class DailyTest : KoinComponent {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun db() {
        // Copying over the file each time means rows added by one test don't reach the next.
        copyBundledDatabase(app)
    }

    @After
    fun stop() = stopKoin()

    /**
     * Runs seconds × 10 slices, each moving the looper clock 100 ms and then sleeping 20 ms of
     * real time. For example, 2.0 gives 20 slices, and anything under 0.1 gives none.
     */
    private fun idle(seconds: Double = 1.0) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /**
     * Each row becomes its columns joined by "|", so hour 21 and minute 45 read "21|45". A NULL
     * column comes out as "null".
     */
    private fun query(sql: String): List<String> =
        get<WordDb>().openHelper.readableDatabase.query(sql).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) } else null }.toList()
        }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun texts(v: View) = views(v).mapNotNull { (it as? TextView)?.text?.toString() }

    /**
     * Alarms are keyed by their PendingIntent request code, which these tests compare with
     * reminder wod numbers. If two alarms share a code, only the last is kept.
     */
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        .associateBy { shadowOf(it.operation).requestCode }

    /**
     * The activity is set up and idled first. The from_notification extra then arrives through
     * newIntent, which brings up the Daily section. single() fails unless exactly one
     * DailyCalendarFragment exists.
     */
    private fun daily(): Pair<DrawerActivity, DailyCalendarFragment> {
        val controller = Robolectric.buildActivity(DrawerActivity::class.java).setup().visible()
        idle()
        controller.newIntent(Intent().putExtra("from_notification", true))
        idle()
        val activity = controller.get()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<DailyCalendarFragment>().single()
    }

    /**
     * Returns the colour of the last ForegroundColorSpan on a day cell, or null when the cell has
     * none.
     */
    private fun color(cell: TextView) =
        (cell.text as Spanned).getSpans(0, cell.length(), ForegroundColorSpan::class.java).lastOrNull()?.foregroundColor

    @Test
    fun calendarMarksTodayAndHighlightsTheDailiesOfTheShownMonthAndATapOpensThem() {
        // Id 0 is replaced on insert. This set is later expected as id 3, sharing its day with
        // bundled set 2.
        runBlocking { get<Repository>().insertDaily(Daily(0, "2,4", 0, "04:02:2025", "09:00")) }
        val (activity, fragment) = daily()
        val calendar = views(fragment.requireView()).filterIsInstance<MaterialCalendarView>().single()
        fun cells() = views(calendar).filter { it.tag is CalendarDay }.map { it as TextView }
        val today = CalendarDay.today()
        // Only today's cell has a background. Every later cell is disabled, so the maximum date
        // was committed no later than today.
        assertEquals(listOf(today), cells().filter { it.background != null }.map { it.tag })
        assertTrue(cells().filter { (it.tag as CalendarDay).isAfter(today) }.none { it.isEnabled })
        val header = calendar.getChildAt(0) as ViewGroup
        // Header child 2 is the next arrow. It is disabled because the following month starts
        // after the maximum date.
        assertFalse(header.getChildAt(2).isEnabled)
        // Months are 0-based, so this taps the previous arrow once per month back to month 1 of
        // 2025. In year 2026 at month 4 that is 12 + 4 − 1 = 15 taps.
        repeat((today.year - 2025) * 12 + today.month - 1) { header.getChildAt(0).performClick() }
        idle()
        val day = { d: Int -> cells().first { (it.tag as CalendarDay).day == d } }
        // Day 3 holds set 1 and is green, and day 4 holds sets 2 and 3 and is red. Day 5 has no
        // set and no colour.
        assertEquals(0xFF4CAF50.toInt(), color(day(3)))
        assertEquals(android.graphics.Color.RED, color(day(4)))
        assertNull(color(day(5)))

        day(3).performClick()
        idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WoDActivity::class.java.name, started.component!!.className)
        assertEquals(1L, started.getParcelableExtra<Daily>("daily")!!.id)
        // the read mark that WoDActivity writes doesn't open the set again, and reloads the shown month only
        var reloads = 0
        // observeForever delivers the current value at once, so the counter is reset after
        // registering.
        ViewModelProvider(activity)[MainViewModel::class.java].monthDailies.observeForever { reloads++ }
        reloads = 0
        runBlocking { get<Repository>().updateDaily(started.getParcelableExtra<Daily>("daily")!!.apply { hasRead = 1 }) }
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(1, reloads)

        day(4).performClick()
        idle(2.0)
        // Two sets on one day show a "daily" dialog listing both. Tapping position 1 opens set 3
        // and closes the dialog.
        val dialog = fragment.childFragmentManager.findFragmentByTag("daily") as DialogFragment
        val list = views(dialog.requireView()).filterIsInstance<RecyclerView>().single()
        assertEquals(2, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals(3L, shadowOf(activity).nextStartedActivity.getParcelableExtra<Daily>("daily")!!.id)
        assertNull(fragment.childFragmentManager.findFragmentByTag("daily"))
    }

    @Test
    fun wodShowsAStoredSetAndMarksItRead() {
        val set = Daily(2, "3,8,17,26,33", 0, "04:02:2025", "08:00")
        val intent = Intent(app, WoDActivity::class.java).putExtra("daily", set).putExtra("from_notification", true)
        val activity = Robolectric.buildActivity(WoDActivity::class.java, intent).setup().visible().get()
        idle()
        val words = query("SELECT word FROM words WHERE wordId IN (3,8,17,26,33)")
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().single()
        assertEquals(5, list.adapter!!.itemCount)
        // No word text shows until back_button_container is tapped. After that all five appear,
        // and set 2 is stored as read.
        assertTrue(texts(list).none { it in words })
        activity.findViewById<View>(R.id.back_button_container).performClick()
        idle()
        assertTrue(texts(list).containsAll(words))
        assertEquals(listOf("1"), query("SELECT hasRead FROM daily WHERE id = 2"))
        // Pressing back in a set opened from a notification starts DrawerActivity with
        // from_notification and finishes this activity.
        activity.onBackPressed()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DrawerActivity::class.java.name, next.component!!.className)
        assertTrue(next.hasExtra("from_notification") && activity.isFinishing)
        // it reaches the running DrawerActivity, which shows the Daily section
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(next.component!!, 0).launchMode)
        // newIntent hands next to an already running DrawerActivity, as singleTask launching
        // would, and the Daily fragment must then be visible.
        val drawer = Robolectric.buildActivity(DrawerActivity::class.java).setup().visible()
        idle()
        drawer.newIntent(next)
        idle()
        assertTrue(drawer.get().supportFragmentManager.findFragmentByTag("Daily")!!.isVisible)
    }

    @Test
    fun wodWithoutASetCreatesFiveWordsAndOpensAWordOnThem() {
        // Without a "daily" extra the activity must create and store a set itself. The three
        // seconds give it time to do so.
        val activity = Robolectric.buildActivity(WoDActivity::class.java).setup().visible().get()
        idle(3.0)
        // The new set is stored as id 3, with five comma-separated word ids, read, and today's
        // date in dd:MM:yyyy.
        val row = query("SELECT allWord, hasRead, date FROM daily WHERE id = 3").single().split("|")
        val ids = row[0].split(",").map { it.toLong() }
        assertEquals(5, ids.size)
        assertEquals(listOf("1", DateFormatter.format(Calendar.getInstance().time, "dd:MM:yyyy")), row.drop(1))
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().single()
        // Waits up to 20 more seconds of looper time for the first row to be bound.
        repeat(20) { if (list.findViewHolderForAdapterPosition(0) == null) idle() }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(WordActivity::class.java.name, next.component!!.className)
        // WordActivity reads the list as List<Long>, as WoDActivity puts it.
        assertEquals(ids.distinct().sorted(), (next.getIntegerArrayListExtra("word_list") as List<Long>).sorted())
    }

    @Test
    fun remindersToggleStoreScheduleAndOfferAutoStart() {
        val (activity, fragment) = daily()
        val list = views(fragment.requireView()).filterIsInstance<RecyclerView>().single()
        // Rows follow wod order, so wod n sits at adapter position n − 1.
        fun row(wod: Int) = list.findViewHolderForAdapterPosition(wod - 1)!!.itemView
        assertEquals((1..7).map { app.getString(DateFormatter.dayNameRes(it)) }, (1..7).map { texts(row(it))[0] })
        assertEquals(setOf(2, 5), alarms().keys)
        idle(2.0)
        // a row that has lost its place in the list ignores taps
        val adapter = list.adapter!!
        // This holder was never bound to a position. Tapping its row and its time must change
        // nothing, as the toast and table checks below confirm.
        adapter.onCreateViewHolder(list, adapter.getItemViewType(0)).itemView.run { performClick(); findViewById<View>(R.id.item_remind_time).performClick() }
        row(1).performClick()
        idle()
        assertEquals(String.format(app.getString(R.string.daily_message), app.getString(R.string.enable),
            app.getString(DateFormatter.dayNameRes(1))), ShadowToast.getTextOfLatestToast())
        row(2).performClick()
        idle()
        // After toggling, wod 1 has an alarm and wod 2 has lost its own, and mHasSelect records
        // the same.
        assertEquals(setOf(1, 5), alarms().keys)
        assertEquals(listOf("1|1", "2|0"), query("SELECT wod, mHasSelect FROM remind WHERE wod < 3"))
        assertTrue(views(row(1)).filterIsInstance<CheckBox>().single().isChecked)
        // The auto-start screen is only registered below, and no confirm dialog has appeared yet.
        assertNull(activity.supportFragmentManager.findFragmentByTag("confirm_dialog"))

        row(5).findViewById<View>(R.id.item_remind_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(21, 45) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("21|45"), query("SELECT hour, minute FROM remind WHERE wod = 5"))
        // The time picked for wod 5, 21:45, must be stored. The alarm must fall on a Thursday,
        // which makes wod 1 Sunday, and repeat every seven days.
        val at = Calendar.getInstance().apply { timeInMillis = alarms().getValue(5).triggerAtMs }
        assertEquals(listOf(Calendar.THURSDAY, 21, 45), listOf(Calendar.DAY_OF_WEEK, Calendar.HOUR_OF_DAY, Calendar.MINUTE).map { at.get(it) })
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms().getValue(5).intervalMs)

        val screen = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        // Once this component is registered, the auto-start helper can find a screen, and
        // switching a reminder on brings up the confirm dialog.
        shadowOf(app.packageManager).addActivityIfNotPresent(screen)
        // Switches wod on, expects the confirm dialog, presses the chosen button and expects the
        // dialog to close.
        fun offer(wod: Int, button: (View) -> View) {
            row(wod).performClick()
            idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag("confirm_dialog") as DialogFragment
            button(dialog.requireView()).performClick()
            idle()
            assertNull(activity.supportFragmentManager.findFragmentByTag("confirm_dialog"))
        }
        // option_one must open the auto-start screen. Child 4 of the dialog root and option_two
        // must close the dialog.
        offer(3) { it.findViewById(R.id.option_one) }
        assertEquals(screen, shadowOf(activity).nextStartedActivity.component)
        offer(4) { (it as ViewGroup).getChildAt(4) }
        offer(6) { it.findViewById(R.id.option_two) }
        // After these three offers, switching wod 7 on shows no dialog. Every reminder except wod
        // 2 ends up scheduled.
        row(7).performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("confirm_dialog"))
        assertEquals(setOf(1, 3, 4, 5, 6, 7), alarms().keys)
    }

    @Test
    fun dailyAlarmStoresASetAndPostsItsNotification() {
        // The setting is stored as a string, and "3" asks for three words per set.
        get<SharedPreferences>().edit().putString("num_words_daily", "3").commit()
        DailyReceiver().onReceive(app, Intent())
        idle()
        val row = query("SELECT allWord, hasRead FROM daily WHERE id = 3").single().split("|")
        assertEquals("0", row[1])
        val words = query("SELECT word FROM words WHERE wordId IN (${row[0]})")
        assertEquals(3, row[0].split(",").size)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notif_daily_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The notification text must list the set's words joined by ", ", in any order.
        assertEquals(words.toSet(), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().split(", ").toSet())
        // The last intent saved in the content PendingIntent must open WoDActivity with the stored
        // set and from_notification.
        val open = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(WoDActivity::class.java.name, open.component!!.className)
        val set = open.getParcelableExtra<Daily>("daily")!!
        assertEquals(listOf(3L, row[0], 0), listOf(set.id, set.allWord, set.hasRead))
        assertTrue(open.hasExtra("from_notification"))
    }

    @Test
    fun bootRecreatesTheAlarmsOfTheSelectedReminders() {
        // Boot must schedule exactly reminders 2 and 5, the ones selected in the bundled database,
        // and each alarm must fire DailyReceiver.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        assertEquals(setOf(2, 5), alarms().keys)
        assertEquals(DailyReceiver::class.java.name, shadowOf(alarms().getValue(2).operation).savedIntent.component!!.className)
    }
}
