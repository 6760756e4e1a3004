/*
 * Shows the user's sentence history as a paged list that reads from and writes to a MainViewModel
 * shared with the host activity. initViews assigns the binding and adapter that the later setup
 * steps use through null-safe calls. A change to dailyCount chooses the question type and restarts
 * the page stream through observeData. Tapping a row opens PracticeActivity in exercise mode.
 * Deleting a row first asks for confirmation, then updates the history and hides the row without
 * reloading.
 */
package com.bean.edu.toefl.words.history

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentHistoryBinding
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import com.bean.edu.toefl.words.base.LoadStateFooterAdapter
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.practice.PracticeActivity
import com.bean.edu.toefl.words.test.BaseFragment
import com.bean.edu.toefl.words.utils.DialogHelper
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class HistoryFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_history
    private val viewModel by sharedViewModel<MainViewModel>()
    private var binding: FragmentHistoryBinding? = null
    private var adapter: HistoryAdapter? = null
    private var loadJob: Job? = null

    /**
     * Does nothing unless initViews has already assigned binding, since every step runs inside
     * binding?.let.
     */
    override fun initData() {
        binding?.let {
            it.viewModel = viewModel
            it.lifecycleOwner = this
            it.executePendingBindings()
        }
        Timber.d("initData()")
    }

    override fun initViews() {
        Timber.d("initViews()")
        binding = getBinding() as FragmentHistoryBinding
        binding?.swipeRefresh?.setProgressViewEndTarget(false, 0)

        adapter = HistoryAdapter(
            clickListener = { sentence: Sentence? ->
                FirebaseAnalytics.getInstance(requireContext()).logEvent("sentence",null)

                Timber.d("onClickTransItem()")
                val intent = Intent(activity, PracticeActivity::class.java)
                intent.putExtra("test_mode", PracticeMode.TYPE_EXERCISE)
                intent.putExtra("question_type", viewModel.arrangeType.value)
                intent.putExtra("intent_data", sentence?.id)
                startActivity(intent)
            }, {item: Sentence?, position: Int ->
                DialogHelper.showDialog(requireContext(),
                    getString(R.string.confirm_dialog_title),
                    getString(R.string.warn_delete_sen),
                    getString(R.string.ok),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // The row is hidden locally instead of reloading the pages; its holder collapses
                        // on rebind.
                        item?.let { viewModel.updateHistory(it) }
                        item?.hasVisible = false
                        adapter?.notifyItemChanged(position)

                        Timber.d("Delete $position")
                    },
                    getString(R.string.cancel),
                    null)
            })

        // The footer adapter is wrapped around the history adapter, and the wrapper becomes the
        // list's adapter.
        binding?.recyclerView?.adapter =
            adapter?.withLoadStateFooter(LoadStateFooterAdapter())
    }

    override fun initListeners() {
        Timber.d("setListener()")

        // Each emitted value is an offset into QuestionType.values() that starts at index 4. For
        // example, 0 selects values()[4] and 2 selects values()[6]. A negative value, or one that
        // reaches past the last entry, throws.
        viewModel.dailyCount.observe(viewLifecycleOwner, Observer<Int> {
            Timber.d("onItemSelected() $it")
            val bundle = Bundle().apply {
                putString("history_type", QuestionType.values()[it + 4].name)
            }
            FirebaseAnalytics.getInstance(requireContext()).logEvent("history_switch",bundle)

            viewModel.arrangeType.value = QuestionType.values()[it + 4]
            observeData()
        })

        // This registers only if initViews has already created the adapter. Otherwise the safe
        // call skips it without any error.
        adapter?.addLoadStateListener { loadState ->
            // Mirror the refresh state in the view model and the swipe indicator.
            val refreshing = loadState.refresh == LoadState.Loading
            viewModel.loading.value = refreshing
            binding?.swipeRefresh?.setRefreshing(refreshing)
        }
    }

    override fun observeData() {
        Timber.d("showDataOnViews()")
        getSentences()
    }

    fun getSentences() {
        // Cancelling the previous job keeps a single collector, so an older stream cannot push
        // stale pages into the adapter after a type switch.
        loadJob?.cancel()
        // The job runs in the fragment's lifecycleScope, not the view's, which is why
        // onDestroyView cancels it explicitly.
        loadJob = lifecycleScope.launch {
            viewModel.histories.collect {
                Timber.d("getSentences(): submitList()")
                adapter?.submitData(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.dailyCount.removeObservers(viewLifecycleOwner)
        setBinding(null)
        binding?.viewModel = null
        binding?.lifecycleOwner = null
        binding = null
        adapter = null
        // Cancelling here stops a collector from running while no view exists. Collection restarts
        // only through a later observeData call.
        loadJob?.cancel()
        loadJob = null
    }

    fun switchHistory(view: View, questionType: QuestionType) {
        Timber.d("switchHistory $questionType")

        // Setting the type alone does not reload; observeData restarts collection of the
        // sentences.
        viewModel.arrangeType.value = questionType
        observeData()
    }
}
