/*
 * Lists word groups from the activity-scoped MainViewModel and opens WordActivity for a tapped
 * group. initData creates the GroupAdapter with this fragment as its click listener. initListeners
 * pushes every groups update into that adapter, and onItemClick turns a Group into the extras that
 * WordActivity is started with.
 */
package com.bean.edu.toefl.words.group

import android.content.Intent
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentGroupBinding
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.repository.local.db.entity.Group
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener
import com.bean.edu.toefl.words.test.BaseFragment
import com.bean.edu.toefl.words.utils.JsonHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class GroupFragment : BaseFragment(), ItemClickListener<Group> {
    /**
     * Assigned in initData; initListeners uses it inside the observer, so initData must run first
     * or the lateinit access throws.
     */
    private lateinit var groupAdapter: GroupAdapter
    private var binding: FragmentGroupBinding? = null
    @LayoutRes
    override fun getLayoutId() = R.layout.fragment_group
    private val viewModel by sharedViewModel<MainViewModel>()

    override fun initViews() {
        binding = getBinding() as FragmentGroupBinding
        binding?.viewModel = viewModel
    }

    override fun initData() {
        groupAdapter = GroupAdapter(this)
        binding?.list?.adapter = groupAdapter
    }

    override fun initListeners() {
        viewModel.groups.observe(this, Observer {
            Timber.d("setListener: " + it.size)
            groupAdapter.updateItems(it)
        })
    }

    override fun observeData() {
    }

    override fun onItemClick(item: Group) {
        Timber.d(JsonHelper.instance.toJson(item))
        FirebaseAnalytics.getInstance(requireContext()).logEvent("group", null)
        val intent = Intent(activity, WordActivity::class.java)
        // The first id in wordList is the starting word, so the list must be non-empty; the full
        // list goes along as word_list, e.g. [12, 40, 7] starts at 12.
        intent.putExtra("intent_word_id", item.wordList[0].toLong())
        intent.putExtra("word_from", DisplayType.TYPE_LIST)
        intent.putIntegerArrayListExtra("word_list", item.wordList as ArrayList<Int>)
        startActivity(intent)
    }
}
