/*
 * Shows a word-of-day set of words in a list and opens a chosen word's detail screen. When the
 * intent carries a `Daily`, it goes into `WoDViewModel`, is marked read if it was unread, and its
 * comma-separated word ids are loaded; otherwise the view model builds a new daily set.
 * `initViews` must run before `initData`, because the adapter is attached through the binding that
 * `initViews` assigns. `selectedIds` is filled by the view model once words load, and is then
 * passed on to `WordActivity`.
 */
package com.bean.edu.toefl.words.ui.activity.wod

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.activities.BaseActivity
import com.bean.edu.toefl.words.databinding.ActivityWordofdayBinding
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.repository.local.db.entity.Daily
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.JsonHelper
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class WoDActivity : BaseActivity(), ItemClickListener<Word> {

    private val viewModel: WoDViewModel by viewModel()
    /**
     * Stays null until `initViews` assigns it, so the safe calls elsewhere do nothing before then.
     */
    private var binding: ActivityWordofdayBinding? = null
    private lateinit var wodAdapter: WordAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_wordofday
    }

    override fun getScreenName(): String {
        return getString(R.string.wordofday)
    }

    override fun initViews() {
        AppLogger.log(WoDActivity::class.java, "initViews()")
        binding = getBinding() as ActivityWordofdayBinding
        binding?.viewModel = viewModel
        if (intent.hasExtra("daily")) {
            val daily = intent.getParcelableExtra<Daily>("daily")
            AppLogger.log(WoDActivity::class.java, "initData() ${JsonHelper.instance.toJson(daily)}")
            // The value must be set before `updateDaily`, which reads `dailyLiveData.value` with
            // `!!`.
            viewModel.dailyLiveData.value = daily
            // A missing parcelable gives null here, so the comparison is false and no update is
            // made.
            if (daily?.hasRead == 0) {
                viewModel.updateDaily()
            }
            // An `allWord` of "12,40,7" becomes the list ["12", "40", "7"], which is passed to
            // `getWords`.
            val listIds =
                viewModel.dailyLiveData.value!!.allWord!!.split(",").toList()
                viewModel.getWords(listIds)
        } else {
            viewModel.createDaily()
        }
    }

    override fun initData() {
        AppLogger.log(WoDActivity::class.java, "initData()")
        wodAdapter = WordAdapter(this)
        binding?.wordList?.adapter = wodAdapter
    }

    override fun initObservers() {
        AppLogger.log(WoDActivity::class.java, "showDataOnViews()")
        FirebaseAnalytics.getInstance(this).logEvent("WoD", null)
        hideActionBarHomeAndTitle()
    }

    override fun onItemClick(item: Word) {
        Timber.d("onItemClick() ${JsonHelper.instance.toJson(item)}")
        val intent = Intent(this, WordActivity::class.java)
        intent.putExtra("intent_word_id", item.wordId)
        intent.putExtra("word_from", DisplayType.TYPE_DAILY)
        // Sends the ids of the words loaded into this screen along with the tapped word's id.
        intent.putIntegerArrayListExtra("word_list", viewModel.selectedIds as ArrayList<Int>)
        startActivity(intent)
    }

    override fun onBackPressed() {
        AppLogger.log(WoDActivity::class.java, "onBackPressed()")
        // When the screen was opened from a notification, `DrawerActivity` is started with the
        // same flag before this screen finishes; otherwise the screen only finishes.
        if (intent.hasExtra("from_notification")) {
            val intent = Intent(this, DrawerActivity::class.java)
            intent.putExtra("from_notification", true)
            this.startActivity(intent)
        }
        finish()
    }

    fun toggleShowMean(view: View) {
        AppLogger.log(WoDActivity::class.java, "toggleShowMean()")
        // Flips the adapter's mark flag, which stores the toggle state.
        wodAdapter.setMarkEnabled(!wodAdapter.getMarkEnabled())
        val bundle = Bundle()
        // Logs the inverse of the new flag, so a flag going from false to true logs
        // showMean=false.
        bundle.putBoolean("showMean", !wodAdapter.getMarkEnabled())
        FirebaseAnalytics.getInstance(this).logEvent("toggle_wod", bundle)
    }
}
