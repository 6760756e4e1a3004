/*
 * Shows a month calendar of daily word entries coloured by read state, alongside a list of weekly
 * reminders whose on/off state and time can be changed. Everything goes through the MainViewModel
 * shared with the activity. observeData asks it for reminders and the month's entries, and the
 * monthDailies observer paints the highlights. Tapping a day requests that day's entries; the
 * dailies observer either opens a selection dialog or pushes the single entry into daily, whose
 * observer launches WoDActivity. Reminder edits change copies of the current list and post the new
 * list before asking the view model to save.
 */
package com.bean.edu.toefl.words.daily

import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.widget.Toast
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentDailyBinding
import com.bean.edu.toefl.words.ui.autostart.AutoStartDialog
import com.bean.edu.toefl.words.fragments.daily.DailySelectionDialog
import com.bean.edu.toefl.words.test.BaseFragment
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.local.db.entity.Remind
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.wod.WoDActivity
import com.bean.edu.toefl.words.ui.custom.decorator.ContextDecorator
import com.bean.edu.toefl.words.ui.custom.decorator.HighlightDecorator
import com.bean.edu.toefl.words.ui.custom.decorator.TodayDecorator
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.DateFormatter
import com.bean.edu.toefl.words.utils.JsonHelper
import com.judemanutd.autostarter.AutoStartPermissionHelper
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.Calendar

class DailyCalendarFragment : BaseFragment(), OnDateSelectedListener, OnMonthChangedListener,
    RemindAdapter.RemindListener {

    /**
     * Set to today's date in initData and moved to each newly selected date in onDateSelected,
     * which then calls invalidateDecorators so the calendar redraws.
     */
    private var dateDecorator: TodayDecorator? = null
    private var dailyBinding: FragmentDailyBinding? = null
    /**
     * Held as a field so that onDestroy can drop the reference.
     */
    private var timeSetListener: TimePickerDialog.OnTimeSetListener? = null
    private val viewModel by sharedViewModel<MainViewModel>()

    override fun getLayoutId() = R.layout.fragment_daily

    override fun onDestroy() {
        super.onDestroy()
        // The view model is shared with the activity, so LiveData would hand its last value to the
        // next observer. Clearing daily and dailies keeps a recreated fragment from
        // opening WoDActivity or the selection dialog again on stale data.
        viewModel.monthDailies.removeObservers(this)
        viewModel.daily.removeObservers(this)
        viewModel.dailies.removeObservers(this)
        viewModel.daily.value = null
        viewModel.dailies.value = null
        timeSetListener = null
    }

    /**
     * The whole Daily goes to WoDActivity under the extra key "daily", so Daily must be a type
     * putExtra accepts, such as Parcelable or Serializable.
     */
    private fun goToWoD(daily: Daily) {
        AppLogger.log(javaClass, "goToWoD()")
        val intent = Intent(activity, WoDActivity::class.java)
        intent.putExtra("daily", daily)
        startActivity(intent)
    }

    private fun showAutoStartDialog() {
        // The dialog shows only when the device has an auto-start screen and neither the
        // "auto_start" nor the "auto_start_hide" preference is set.
        if (AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(requireContext())) {
            val isHidePopup = prefs.getBoolean("auto_start", false)
            if (!isHidePopup) {
                val isHideDialog = prefs.getBoolean("auto_start_hide", false)
                if (!isHideDialog) {
                    with(requireFragmentManager().beginTransaction()) {
                        add(AutoStartDialog(), "confirm_dialog")
                        commit()
                    }
                }
            }
        }
    }

    override fun initViews() {
        AppLogger.log(javaClass, "initViews()")

        // initData and initListeners reach views only through dailyBinding; while it is null their
        // ?. calls do nothing. The cast throws if the binding is not a FragmentDailyBinding.
        dailyBinding = binding as FragmentDailyBinding
        dailyBinding?.viewModel = viewModel

        dateDecorator = TodayDecorator(requireContext())
    }

    override fun initData() {
        AppLogger.log(javaClass, "initData()")
        dateDecorator?.update(Calendar.getInstance().time)
        dailyBinding?.calendarView?.addDecorator(dateDecorator)
        dailyBinding?.calendarView?.addDecorator(ContextDecorator(requireContext()))
        // Capping the maximum date at today keeps days after today from being selected.
        dailyBinding?.calendarView?.state()?.edit()?.let {
            it.setMaximumDate(CalendarDay.today())
            it.commit()
        }
        // Passing this as the RemindListener routes the adapter's item and time taps to
        // onItemClick and onTimeClick below.
        dailyBinding?.remindListView?.adapter = RemindAdapter(this)
    }

    override fun initListeners() {
        AppLogger.log(javaClass, "setListener()")

        dailyBinding?.calendarView?.setOnDateChangedListener(this)
        dailyBinding?.calendarView?.setOnMonthChangedListener(this)

        viewModel.monthDailies.observe(this, Observer {

            // An entry with hasRead equal to 0 counts as unread (red); any other value counts as
            // read (green).
            val unreadDays = arrayListOf<CalendarDay>()
            val readDays = arrayListOf<CalendarDay>()

            AppLogger.log(javaClass, "setListener(): month ${JsonHelper.getInstance().toJson(it)}")

            it.forEach { day ->
                val time = DateFormatter.parse(day.date, "dd:MM:yyyy")
                if (day.hasRead == 0) {
                    unreadDays.add(CalendarDay.from(time))
                } else {
                    readDays.add(CalendarDay.from(time))
                }
            }

            // Adding the decorators is posted to the looper of the current thread, so it runs
            // after the observer callback returns rather than during it.
            Handler().post {

                dailyBinding?.calendarView?.addDecorator(
                    HighlightDecorator(
                        Color.parseColor("#4CAF50"),
                        readDays
                    )
                )
                dailyBinding?.calendarView?.addDecorator(
                    HighlightDecorator(
                        Color.RED, unreadDays
                    )
                )

            }
        })

        // Cases: a null or empty list does nothing; exactly one entry goes straight into daily;
        // two or more open DailySelectionDialog, unless a fragment tagged "daily" is already
        // attached.
        viewModel.dailies.observe(this, Observer { dailies ->
            AppLogger.log(javaClass, "setListener(): date ${JsonHelper.getInstance().toJson(dailies)}")
            dailies?.let {
                if (it.isNotEmpty()) {
                    if (it.size > 1) {
                        if (childFragmentManager?.findFragmentByTag("daily") == null)
                            childFragmentManager?.beginTransaction()?.apply {
                                add(DailySelectionDialog(), "daily")
                                commit()
                            }
                    } else viewModel.daily.value = it[0]
                }
            }
        })

        // Only a non-null value opens WoDActivity, so the null written in onDestroy triggers
        // nothing.
        viewModel.daily.observe(this, Observer { day ->
            AppLogger.log(javaClass, "setListener(): daily ${JsonHelper.getInstance().toJson(day)}")
            day?.let {
                goToWoD(it)
            }
        })
    }

    override fun onDateSelected(
        widget: MaterialCalendarView,
        date: CalendarDay,
        selected: Boolean
    ) {
        AppLogger.log(javaClass, "onDateSelected() $selected $date")
        // Deselection callbacks arrive with selected false and are ignored.
        if (selected) {
            dateDecorator?.update(date.date)
            dailyBinding?.calendarView?.invalidateDecorators()
            // selectDay is assigned before getSelectedDaily is called, so the request runs after
            // the tapped date has been stored.
            viewModel.selectDay = date
            viewModel.getSelectedDaily()
        }
    }

    override fun observeData() {
        AppLogger.log(javaClass, "showDataOnViews()")
        viewModel.getRemind()
        viewModel.getDailyInMonth()
    }

    override fun onMonthChanged(widget: MaterialCalendarView, date: CalendarDay) {
        AppLogger.log(javaClass, "onMonthChanged() $date")
        // The month's date is stored in selectDay and the month's entries are requested again; the
        // monthDailies observer then adds highlights for the new month.
        viewModel.selectDay = date
        viewModel.getDailyInMonth()
    }

    override fun onItemClick(remind: Remind) {
        AppLogger.log(
            javaClass,
            "toggleRemind() ${JsonHelper.getInstance().toJson(remind)}"
        )

        // Each Remind is copied and only the copy is changed, so the objects already held by
        // reminds stay as they were until setValue posts the new list.
        val newReminds = viewModel.reminds.value?.map { it.copy() }
        val curRemind = newReminds?.find { r -> r.wod == remind.wod }

        curRemind?.let {

            // The new state is the opposite of the clicked remind's state. For example, a disabled
            // Monday reminder becomes enabled, and the toast reports "enable" with that day's
            // name.
            it.mHasSelect = !remind.mHasSelect

            Toast.makeText(
                requireContext(), String.format(
                    getString(R.string.daily_message),
                    getString(if (it.mHasSelect) R.string.enable else R.string.disable),
                    getString(DateFormatter.dayNameRes(it.wod))
                ), Toast.LENGTH_SHORT
            ).show()

            viewModel.reminds.setValue(newReminds)
            viewModel.toggleRemind(it)

            // The auto-start prompt appears only when a reminder is switched on, not when it is
            // switched off.
            if (it.mHasSelect) {
                showAutoStartDialog()
            }
        }
    }

    override fun onTimeClick(remind: Remind) {
        // When a time is picked, the reminder with the same wod in a copied list gets the new hour
        // and minute. It is saved with updateRemind, and the list is then posted. The auto-start
        // prompt is offered whether or not that reminder is enabled.
        timeSetListener = TimePickerDialog.OnTimeSetListener { view, hour, minute ->
            val newReminds = viewModel.reminds.value?.map { it.copy() }
            newReminds?.find { it.wod == remind.wod }?.also {
                showAutoStartDialog()
                it.hour = hour
                it.minute = minute
                viewModel.updateRemind(it)
                AppLogger.log(
                    javaClass,
                    "onChangeTime() ${JsonHelper.getInstance().toJson(newReminds)}"
                )
                viewModel.reminds.value = newReminds
            }
        }
        // The picker opens at the reminder's stored hour and minute in 24-hour mode.
        TimePickerDialog(context, timeSetListener, remind.hour, remind.minute, true).show()
    }

}
