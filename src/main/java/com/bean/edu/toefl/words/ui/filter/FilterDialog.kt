/*
 * Shows a bottom-sheet dialog for choosing a word list type and a first-letter filter, holding the
 * choices in local fields until they are confirmed. When the view is created, it reads the current
 * query and list type from the shared MainViewModel, checks the matching type button, loads the
 * filters and scrolls to the selected one. OK writes the staged values back to the view model,
 * stores the type ordinal in preferences, posts a TYPE_FILTER event and closes the dialog. Cancel
 * only closes it, but any filter row tap has already replaced the view model's filter list.
 */
package com.bean.edu.toefl.words.ui.filter

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bean.edu.toefl.words.databinding.FilterFragmentBinding
import com.bean.edu.toefl.words.models.Filter
import com.bean.edu.toefl.words.models.bus.BusEvent
import com.bean.edu.toefl.words.models.bus.MessageEvent
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.utils.JsonHelper
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.util.ArrayList
import java.util.Locale

class FilterDialog : BottomSheetDialogFragment(), FilterAdapter.FilterListener {

    private val preferences: SharedPreferences by inject()
    private val mainViewModel: MainViewModel by sharedViewModel()
    private var binding: FilterFragmentBinding? = null

    private lateinit var typeSelectItem: WordFilter
    private lateinit var firstLetter: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FilterFragmentBinding.inflate(inflater)
        binding?.lifecycleOwner = this
        return binding?.root
    }


    override fun onDestroy() {
        super.onDestroy()
        // Observers registered on groupCount with this fragment as owner are removed here, so they
        // cannot outlive the dialog.
        mainViewModel.groupCount.removeObservers(this)
        binding?.listener = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Touching outside the sheet or pressing back does not close it, so it closes only through
        // the Cancel or OK handlers.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        bindState()
        selectCheckedTypeButton()
        scrollToSelectedFilter()
    }

    private fun bindState() {
        binding?.viewModel = mainViewModel
        binding?.listener = this
        // An empty string means no letter filter, the same value that onFilterSelected gives to
        // the "ALL" row.
        firstLetter = mainViewModel.searchQuery.value
            ?: ""
        typeSelectItem = mainViewModel.listType.value
            ?: WordFilter.TYPE_ALL
        Timber.d("$firstLetter $typeSelectItem ${mainViewModel.groupCount.value}")
    }

    private fun selectCheckedTypeButton() {
        // The adapter gets this dialog as its FilterListener, so row taps arrive in
        // onFilterSelected.
        binding?.filterList?.adapter = FilterAdapter(this)
        when (typeSelectItem) {
            WordFilter.TYPE_ALL -> {
                (binding?.allButton as? MaterialButton)?.isChecked = true
            }
            WordFilter.TYPE_FAV -> {
                (binding?.favButton as? MaterialButton)?.isChecked = true
            }
            WordFilter.TYPE_ERROR -> {
                (binding?.errorButton as? MaterialButton)?.isChecked = true
            }
            else -> {
            }
        }
    }

    private fun scrollToSelectedFilter() {
        mainViewModel.getFilters()
        // The first item flagged mHasSelect is the scroll target; if none is flagged, no scroll
        // happens.
        val filter = mainViewModel.filterList.value?.firstOrNull { it.mHasSelect }
        if (filter != null) {
            binding?.filterList?.scrollToPosition(mainViewModel.filterList.value?.indexOf(filter) ?: 0)
        }
    }

    fun onCancelClick(view: View?) {
        dismiss()
    }

    fun onOkClick(view: View?) {
        Timber.d("onClickOk $firstLetter $typeSelectItem")
        FirebaseAnalytics.getInstance(requireContext()).logEvent("filter_list", null)
        // The letter is lowercased with the default locale before it is published, so "B" is
        // stored as "b".
        mainViewModel.searchQuery.value = firstLetter.lowercase(Locale.getDefault())
        mainViewModel.listType.value = typeSelectItem
        // The value is typed Any so that each branch below can cast it; a null list type falls
        // back to 0.
        val listTypeOrdinal: Any = mainViewModel.listType.value?.ordinal ?: 0

        // Remember the chosen list type as the default one
        val editor = preferences.edit()
        // The subject is Int::class, so the Int branch matches and the ordinal is saved with
        // putInt; an ordinal of 2 is stored as 2.
        when (Int::class) {
            Boolean::class -> editor.putBoolean("default_list", listTypeOrdinal as Boolean)
            Float::class -> editor.putFloat("default_list", listTypeOrdinal as Float)
            Int::class -> editor.putInt("default_list", listTypeOrdinal as Int)
            Long::class -> editor.putLong("default_list", listTypeOrdinal as Long)
            String::class -> editor.putString("default_list", listTypeOrdinal as String)
            else -> if (listTypeOrdinal is Set<*>) {
                @Suppress("UNCHECKED_CAST")
                editor.putStringSet("default_list", listTypeOrdinal as Set<String>)
            }
        }
        editor.apply()

        // The event carries no payload; receivers learn only that the filter changed.
        EventBus.getDefault().post(MessageEvent(BusEvent.TYPE_FILTER, null))
        dismiss()
    }

    fun onTypeSelected(view: View, listType: WordFilter) {
        Timber.d("selectListType() ${listType.labelRes}")
        // This is only staged; the view model is not updated until OK.
        typeSelectItem = listType
    }

    override fun onFilterSelected(filter: Filter) {
        Timber.d("selectListType() ${filter.title}")
        firstLetter = if (filter.title == "ALL") {
            ""
        } else {
            filter.title
        }


        // Each filter is copied, so the flags are changed on new objects and assigning the list
        // gives observers a new value.
        val filters: ArrayList<Filter>? = mainViewModel.filterList?.value?.map { it.copy() } as ArrayList<Filter>?
        filters?.firstOrNull { it.mHasSelect }?.apply {
            mHasSelect = false
        }

        filters?.firstOrNull { it.title == filter.title }?.apply {
            mHasSelect = true
        }

        Timber.d("selectItem()  ${JsonHelper.instance.toJson(filters)}")


        mainViewModel.filterList.value = filters
    }

}
