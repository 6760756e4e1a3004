/*
 * Shows a list of Daily entries in a dialog and passes the picked one to the activity's
 * MainViewModel. initViews casts the base binding and wires in the view model and this dialog as
 * click handler. initData then attaches a DailyAdapter that reports taps to onItemClick, which
 * publishes the item to viewModel.daily and dismisses.
 */
package com.bean.edu.toefl.words.fragments.daily

import android.view.View
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.base.fragment.daily.DailyAdapter
import com.bean.edu.toefl.words.databinding.FragmentDailySelectionBinding
import com.bean.edu.toefl.words.fragment.BaseDialogFragment
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener
import com.bean.edu.toefl.words.utils.AppLogger
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DailySelectionDialog : BaseDialogFragment(), ItemClickListener<Daily> {

    override fun getLayoutId(): Int = R.layout.fragment_daily_selection

    /**
     * Scoped to the activity through Koin, so the chosen Daily is seen by other screens that share
     * the same MainViewModel.
     */
    private val viewModel by sharedViewModel<MainViewModel>()
    private var selectionBinding: FragmentDailySelectionBinding? = null

    override fun onDestroy() {
        super.onDestroy()
        selectionBinding?.click = null
        selectionBinding = null
    }

    override fun initViews() {
        AppLogger.d(DailySelectionDialog::class.java, "initViews()")
        selectionBinding = binding as FragmentDailySelectionBinding
        selectionBinding?.viewModel = viewModel
        selectionBinding?.click = this
    }

    override fun initData() {
        AppLogger.d(DailySelectionDialog::class.java, "initData()")
        // Needs initViews to have set selectionBinding first; otherwise the safe calls leave the
        // list without an adapter and no error is raised.
        selectionBinding?.recyclerView?.adapter = DailyAdapter(this)
    }

    override fun onItemClick(item: Daily) {
        AppLogger.d(DailySelectionDialog::class.java, "selectPoint()")
        viewModel.daily.value = item
        dismiss()
    }

    fun onClickDismiss(view: View) {
        AppLogger.d(DailySelectionDialog::class.java, "onClickDismiss()")
        dismiss()
    }
}
