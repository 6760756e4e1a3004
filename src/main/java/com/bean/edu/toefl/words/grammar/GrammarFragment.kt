/*
 * Drives a grammar-check screen bound to the activity-scoped MainViewModel, which it shares with
 * other fragments using sharedViewModel in the same activity. The binding receives the view model
 * and this fragment as its click handler, and the list shows results through a ResultAdapter.
 * onCheckClick validates the input, checks connectivity and logs an analytics event before asking
 * the view model to check. The observer on grammarResults shows a no-mistake toast when an empty
 * result arrives for non-empty input, and onClearClick resets both the input and the results.
 */
package com.bean.edu.toefl.words.grammar

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentGrammarBinding
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.test.BaseFragment
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.FeedbackPlayer
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class GrammarFragment : BaseFragment() {
    /**
     * Null until initViews runs; the later steps use safe calls, so they silently do nothing if
     * they run before it.
     */
    private var binding: FragmentGrammarBinding? = null
    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_grammar
    private val viewModel by sharedViewModel<MainViewModel>()

    override fun onDestroy() {
        super.onDestroy()
        // The binding holds this fragment as its handler, so clearing it here drops that reference
        // when the fragment is destroyed.
        binding?.handler = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView()")
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop()")
    }

    override fun initViews() {
        AppLogger.log(GrammarFragment::class.java, "initData()")
        binding = getBinding() as FragmentGrammarBinding
        binding?.viewModel = viewModel
        binding?.handler = this
    }

    override fun initData() {
        AppLogger.log(GrammarFragment::class.java, "initView()")
        // Relies on initViews having set binding first; otherwise no adapter is ever attached to
        // the list.
        binding?.list?.adapter = ResultAdapter()
    }

    override fun initListeners() {
        viewModel.grammarResults.observe(viewLifecycleOwner, Observer {
            // The input check stops onClearClick, which empties both input and results, from
            // showing the no-mistake toast.
            if (it.isEmpty() && !TextUtils.isEmpty(viewModel.grammarInput.get())) {
                Toast.makeText(context, getString(R.string.grammar_no_mistake), Toast.LENGTH_SHORT)
                    .show()
            } else {
                Timber.d("setListener() " + it.size)
            }
        })
    }

    fun onCheckClick(view: View) {
        AppLogger.log(GrammarFragment::class.java, "onStep():Check")
        if (TextUtils.isEmpty(viewModel.grammarInput.get())) {
            Toast.makeText(context, getString(R.string.grammar_input_hint), Toast.LENGTH_SHORT)
                .show()
        } else {
            if (WordTextUtil.checkNetworkConnected(requireActivity(), true)) {
                FeedbackPlayer.playFeedback(activity)
                FirebaseAnalytics.getInstance(requireContext()).logEvent(
                    "grammar",
                    Bundle().apply { putString("grammar_content", viewModel.grammarInput.get()) })
                viewModel.checkGrammar()
            }
        }
    }

    fun onClearClick(view: View) {
        viewModel.grammarInput.set("")
        viewModel.grammarResults.value = listOf()
    }
}
