/*
 * Builds a tabbed pager whose pages depend on a content type taken from the fragment arguments. In
 * vocabulary mode it shows a word list and a vocabulary test, and adds a group page once the
 * shared view model reports groups. In the other mode it shows a sentence test, history and
 * grammar. initData fills the adapter and binds it to the view pager and tab layout, and
 * initListeners registers this fragment for tab events. getInstance puts the type into the
 * arguments.
 */
package com.bean.edu.toefl.words.ui.pager

import android.os.Bundle
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentPagerBinding
import com.bean.edu.toefl.words.test.BaseFragment
import com.bean.edu.toefl.words.test.TestFragment
import com.bean.edu.toefl.words.grammar.GrammarFragment
import com.bean.edu.toefl.words.group.GroupFragment
import com.bean.edu.toefl.words.history.HistoryFragment
import com.bean.edu.toefl.words.fragment.words.WordFragment
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.FeedbackPlayer
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class VocabPagerFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    override fun getLayoutId() = R.layout.fragment_pager

    /**
     * Defaults to vocabulary mode; initData takes the type that getInstance put in the arguments.
     */
    private var kindType: ContentType? = ContentType.TYPE_VOCA

    /**
     * sharedViewModel scopes the MainViewModel to the host activity, so the groups observed here
     * come from the same instance the activity and its other fragments use.
     */
    private val viewModel: MainViewModel by sharedViewModel()

    private var binding: FragmentPagerBinding? = null

    private var pagerAdapter: TitledFragmentAdapter? = null

    override fun initData() {
        // If the arguments hold no "kind_type", the field keeps its default of TYPE_VOCA.
        kindType = arguments?.getSerializable("kind_type") as ContentType? ?: kindType

        binding = getBinding() as FragmentPagerBinding

        AppLogger.log(VocabPagerFragment::class.java, "initData():" + kindType?.name)

        pagerAdapter = TitledFragmentAdapter(childFragmentManager)

        // The vocabulary titles keep index 1 for the group tab added later, which is why the
        // vocabulary test takes index 2 and not 1.
        val titleArray = if (kindType == ContentType.TYPE_VOCA) resources.getStringArray(R.array.vocab_array)
        else resources.getStringArray(R.array.sen_title)

        if (kindType == ContentType.TYPE_VOCA) {
            pagerAdapter?.addFragment(WordFragment(), titleArray[0])
            pagerAdapter?.addFragment(TestFragment.newInstance(ContentType.TYPE_VOCA), titleArray[2])
        } else {
            pagerAdapter?.addFragment(TestFragment.newInstance(ContentType.TYPE_SEN), titleArray[0])
            pagerAdapter?.addFragment(HistoryFragment(), titleArray[1])
            pagerAdapter?.addFragment(GrammarFragment(), titleArray[2])
        }

        // the group tab is added once groups exist
        viewModel.groups.observe(viewLifecycleOwner) {
            Timber.d("setListener() GroupSize() ${it.size}")

            // Vocabulary mode starts with two pages, so only the first non-empty emission passes
            // the count < 3 check. It appends the group page as the third page with title index 1,
            // and later emissions add nothing.
            if (it.isNotEmpty() && kindType == ContentType.TYPE_VOCA && (pagerAdapter?.count ?: 0) < 3) {
                pagerAdapter?.addFragment(GroupFragment(), titleArray[1])
                // notifyDataSetChanged lets the pager and the tabs linked to it pick up the
                // appended page.
                pagerAdapter?.notifyDataSetChanged()
            }
        }
        // With at most three pages, either limit keeps every page alive while the user switches
        // tabs.
        binding?.viewPager?.offscreenPageLimit = if (kindType == ContentType.TYPE_VOCA) 3 else 2
        binding?.viewPager?.adapter = pagerAdapter
        // The tabs take their labels from the adapter's page titles.
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
    }


    override fun initViews() {
        AppLogger.log(VocabPagerFragment::class.java, "initViews():")
    }

    override fun initListeners() {
        AppLogger.log(VocabPagerFragment::class.java, "setListener():")
        binding?.tabLayout?.addOnTabSelectedListener(this)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
        AppLogger.log(VocabPagerFragment::class.java, "onTabReselected():${tab.position}")
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        AppLogger.log(VocabPagerFragment::class.java, "onTabSelected():${tab.position}")
        // In sentence mode FeedbackPlayer.play runs for every selected tab except the third, which
        // is the grammar page; vocabulary mode never plays it.
        if (kindType == ContentType.TYPE_SEN && tab.position != 2)
            FeedbackPlayer.play(context)
        // This moves the pager to the position of the selected tab.
        binding?.viewPager?.currentItem = tab.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        AppLogger.log(VocabPagerFragment::class.java, "onTabUnselected():${tab.position}")
    }

    companion object {
        /**
         * kindType goes in the arguments, which survive recreation, unlike fields.
         */
        fun getInstance(kindType: ContentType): VocabPagerFragment {
            return VocabPagerFragment().apply {
                AppLogger.log(VocabPagerFragment::class.java, "getInstance():")
                arguments = Bundle().apply { putSerializable("kind_type", kindType) }
            }
        }
    }
}
