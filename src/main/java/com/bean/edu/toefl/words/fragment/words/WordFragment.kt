/*
 * Shows the paged word list from the shared MainViewModel, with a debounced search box, an
 * alphabet strip that scrolls the list, a throttled filter button and favourite toggling. Word
 * data always flows from mainModel.wordFromDb into wordAdapter through one of two coroutine jobs,
 * wordListJob for the normal list and searchJob for search results. Filter changes arrive as
 * EventBus TYPE_FILTER events and restart the list. Edits made in WordActivity return through
 * onActivityResult with request code 6666 and are patched into the already loaded page items.
 * initListeners needs wordAdapter from initData to exist, or the load-state listener is skipped.
 */
package com.bean.edu.toefl.words.fragment.words

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.base.LoadStateFooterAdapter
import com.bean.edu.toefl.words.databinding.FragmentWordBinding
import com.bean.edu.toefl.words.models.Alphabet
import com.bean.edu.toefl.words.models.bus.BusEvent
import com.bean.edu.toefl.words.models.bus.MessageEvent
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener
import com.bean.edu.toefl.words.ui.filter.FilterDialog
import com.bean.edu.toefl.words.test.BaseFragment
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.FeedbackPlayer
import com.bean.edu.toefl.words.utils.JsonHelper
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class WordFragment : BaseFragment(),
    ItemClickListener<Alphabet>,
    WordAdapter.WordClickListener {

    /**
     * Set in initViews and nulled in onDestroy, so every use goes through a null-safe call.
     */
    private var binding: FragmentWordBinding? = null

    /**
     * Scoped to the host activity through Koin, so keyword, loading, showMean and the word flow
     * are shared with other screens of that activity.
     */
    private val mainModel: MainViewModel by sharedViewModel()

    private var wordAdapter: WordAdapter? = null

    /**
     * showDataOnViews cancels both jobs before starting a new collector, so the normal list and
     * search results never submit to the adapter at the same time.
     */
    private var wordListJob: Job? = null
    private var searchJob: Job? = null

    override fun onDestroy() {
        super.onDestroy()

        // Clears the layout variable so the binding stops pointing at this fragment.
        binding?.setListViewModel(null)
        binding = null

        wordAdapter = null

        wordListJob?.cancel()
        wordListJob = null

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_word
    }

    override fun initViews() {
        Timber.d("initData()")

        binding = getBinding() as FragmentWordBinding
        binding?.setMainHandler(mainModel)
        // Gives the layout a reference to this fragment, which exposes toggleShowMean and
        // onClickSearch to it.
        binding?.setListViewModel(this)
        binding?.executePendingBindings()

        // Needed for onMessageEvent to receive filter events.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        Timber.d("initViews()")
        wordAdapter = WordAdapter(this, mainModel)

        // The RecyclerView gets the adapter combined with a load-state footer, while wordAdapter
        // keeps the plain adapter for submitData, snapshot and notifyItemChanged.
        binding?.wordList?.adapter = wordAdapter!!.withLoadStateFooter(LoadStateFooterAdapter())

        binding?.favoriteList?.adapter = AlphabetAdapter(this)

    }

    override fun initListeners() {
        Timber.d("setListener()")

        binding?.wordEdtSearch?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                Timber.d("onQueryTextSubmit():$query")
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                Timber.d("onQueryTextChange():$newText")

                // Debounce: each keystroke cancels the previous job, so only text left unchanged
                // for 300 ms reaches the model; typing "abc" quickly queries once, with keyword
                // "abc%".
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(300)//Debounce
                    mainModel.keyword.value = newText + "%"
                    // Keeps collecting until the next keystroke or showDataOnViews cancels this
                    // job.
                    mainModel.wordFromDb.collectLatest {
                        wordAdapter?.submitData(it)
                    }
                }
                return false
            }

        })
        // Toggles the visibility of the SearchView itself when its search icon is clicked.
        binding?.wordEdtSearch?.setOnSearchClickListener(CloseIconClickListener)

        // Search plate background
        val searchPlate =
            binding?.wordEdtSearch?.findViewById<View>(androidx.appcompat.R.id.search_plate)
        searchPlate?.setBackgroundResource(R.drawable.bg_search_view)


        // Returning false keeps SearchView's default close handling after the visibility toggle.
        binding?.wordEdtSearch?.setOnCloseListener {
            Timber.d("clickClose")
            binding?.wordEdtSearch?.visibility = if (binding?.wordEdtSearch?.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }

            return@setOnCloseListener false
        }

        // Only the refresh state counts, so appending further pages does not show the refresh
        // spinner or set loading.
        wordAdapter?.addLoadStateListener { loadStates ->
            binding?.refreshLayout?.isRefreshing = loadStates.refresh == LoadState.Loading
            mainModel.loading.value = loadStates.refresh == LoadState.Loading
        }

        binding?.wordSpnType?.let { spinner ->
            var lastClickTime = 0L
            spinner.setOnClickListener {
                // Ignore repeated clicks within a second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnClickListener
                lastClickTime = SystemClock.elapsedRealtime()
                val filterDialog = FilterDialog()
                filterDialog.show(parentFragmentManager, "filter_bottom")
            }
        }
    }

    override fun observeData() {
        showDataOnViews()
    }

    override fun onMarkClick(word: Word, position: Int) {
        AppLogger.debug(
            WordFragment::class.java.simpleName,
            "onMarkWord(): ${JsonHelper.instance.toJson(word)}"
        )
        // Any value other than 1 becomes 1. The row is updated locally before updateWord persists
        // the change.
        word.isFav = if (word.isFav == 1) 0 else 1
        wordAdapter?.notifyItemChanged(position)
        mainModel.updateWord(word)
    }

    override fun onItemClick(word: Word) {
        AppLogger.debug(
            WordFragment::class.java.simpleName,
            "onClickItem()"
        )
        navigateToWordDetail(word)
    }

    /**
     * Cancelling searchJob here ends any search collector, so the list returns to the unsearched
     * flow.
     */
    fun showDataOnViews() {
        Timber.d("showDataOnViews()")
        wordListJob?.cancel()
        searchJob?.cancel()
        wordListJob = lifecycleScope.launch {
            mainModel.wordFromDb.collect {
                Timber.d("showDataOnViews(): submitList()")
                wordAdapter?.submitData(it)
                // Cleared after each submitted PagingData, not only the first.
                mainModel.loading.value = false
            }
        }
    }

    fun onClickSearch(view: View) {
        AppLogger.debug(
            WordFragment::class.java.simpleName,
            "onClickSearch()"
        )

        // Cleared on both open and close; on close showDataOnViews then reloads the full list.
        mainModel.keyword.value = null
        binding?.wordEdtSearch?.let {
            // GONE means the search box is hidden, so this branch opens it and swaps the button
            // icon to close.
            if (it.visibility == View.GONE) {//to show
                binding?.micButton?.setImageResource(R.drawable.ic_close_1)
                binding?.wordSpnType?.visibility = View.GONE
                binding?.wordEdtSearch?.visibility = View.VISIBLE
                binding!!.wordEdtSearch.requestFocus()
                FeedbackPlayer.showKeyboard(requireContext())
            } else {
                binding?.micButton?.setImageResource(R.drawable.ic_search)
                binding?.wordSpnType?.visibility = View.VISIBLE
                binding?.wordEdtSearch?.visibility = View.GONE
                showDataOnViews()
                FeedbackPlayer.hideKeyboard(requireContext())
            }
        }
    }

    override fun onItemClick(item: Alphabet) {
        AppLogger.debug(
            WordFragment::class.java.simpleName,
            "onItemClicked() ${item.position}"
        )

        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        firebaseAnalytics.logEvent("scroll_alphabet", null)
        // Jumps straight to item.position in the word list without animation.
        binding?.wordList?.scrollToPosition(item.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        AppLogger.debug(WordFragment::class.java, "onMessageEvent()")
        if (event.type == BusEvent.TYPE_FILTER) {
            // Already on the main thread; posting defers the reload until the current event
            // dispatch has finished.
            Handler(Looper.getMainLooper()).post {
                showDataOnViews()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("onActivityResult()")
        if (resultCode == Activity.RESULT_OK) {
            // Matches the request code used in navigateToWordDetail.
            if (requestCode == 6666) {
                val wordList = data?.getParcelableArrayListExtra<Word>("word_list")
                Timber.d("List Size ${wordList?.size}")
                wordList?.let {
                    for (word in it) {
                        // Linear search over the currently loaded items only; returned words that
                        // are not loaded are skipped.
                        val findWord = wordAdapter?.snapshot()?.items?.firstOrNull { item ->
                            item.wordId == word.wordId
                        }
                        findWord?.let { pagedWord ->
                            val wordIndex = wordAdapter?.snapshot()?.items?.indexOf(pagedWord)
                            Timber.d("Word Index $wordIndex")
                            wordIndex?.let { index ->
                                wordAdapter?.snapshot()?.items?.get(index)?.isFav =
                                    word.isFav
                                wordAdapter?.snapshot()?.items?.get(index)?.note = word.note
                                wordAdapter?.notifyItemChanged(index)
                            }
                        }
                    }
                }
            }
        }
    }

    fun toggleShowMean(view: View) {
        AppLogger.debug(WordFragment::class.java.simpleName, "toggleShowMean()")
        // Requires showMean to be non-null already, otherwise the !! throws.
        mainModel.showMean.value = !mainModel.showMean.value!!
        wordAdapter?.setMarkMode(mainModel.showMean.value!!)

        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        val bundle = Bundle()
        bundle.putBoolean("showMean", mainModel.showMean.value!!)
        firebaseAnalytics.logEvent("toggle_wordlist", bundle)
    }

    private fun navigateToWordDetail(word: Word?) {
        Timber.d("goToWordDetail() ${JsonHelper.instance.toJson(word)}")

        // Priority is keyword, then searchQuery, then "": with keyword null and searchQuery "ab"
        // the key is "ab", while an active search passes the keyword with its trailing "%".
        val searchKey = if (TextUtils.isEmpty(mainModel.keyword.value)) {
            if (TextUtils.isEmpty(mainModel.searchQuery.value)) "" else mainModel.searchQuery.value
        } else {
            mainModel.keyword.value
        }

        Timber.d("goToWordDetail() $searchKey")

        val intent = Intent(activity, WordActivity::class.java)
        // A null word sends id 0.
        intent.putExtra("intent_word_id", word?.wordId ?: 0L)
        intent.putExtra("word_from", DisplayType.TYPE_LIST)
        intent.putExtra("search_key", searchKey)
        intent.putExtra("list_type", mainModel.listType.value)
        startActivityForResult(intent, 6666)
    }

    /**
     * Stateless singleton shared by every use, toggling whichever view was clicked between VISIBLE
     * and GONE.
     */
    private object CloseIconClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            Timber.d("Click close icon: ${v.visibility} ${v.width}")
            v.visibility = if (v.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

}
