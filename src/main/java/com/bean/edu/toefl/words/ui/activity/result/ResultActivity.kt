/*
 * Shows the outcome of a practice session. initViews attaches an empty ResultAdapter to the
 * question list. initData then reads the practice mode and questions from the launching intent
 * into ResultViewModel, passes the questions to that adapter, and derives correct, skipped and
 * wrong counts and a completeness percentage. initData also starts loading a full-screen ad, and
 * initObservers logs an analytics event.
 */
package com.bean.edu.toefl.words.ui.activity.result

import android.text.TextUtils
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.activities.BaseActivity
import com.bean.edu.toefl.words.databinding.ActivityResultBinding
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.JsonHelper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class ResultActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_result

    override fun getDefaultNavIconRes(): Int = R.drawable.ic_clear_white

    override fun getScreenName(): String = getString(R.string.result)

    private var binding: ActivityResultBinding? = null
    private val resultModel: ResultViewModel by viewModel()
    private lateinit var interstitialAd: InterstitialAd

    override fun initData() {
        AppLogger.log(this::class.java, "initData()")
        binding = getBinding() as ActivityResultBinding
        binding?.setViewModel(resultModel)
        // Starts loading a full-screen ad whose unit id comes from string resources; the load runs
        // asynchronously and does not hold up the rest of initData.
        interstitialAd = InterstitialAd(this@ResultActivity)
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_main_id))
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
        if (intent != null) {
            // The caller must put a PracticeMode under "test_mode"; a missing extra makes this
            // non-null cast throw.
            resultModel.mode.value = intent.getSerializableExtra("test_mode") as PracticeMode
            Timber.d("initData() ${resultModel.mode.value}")
            if (intent.hasExtra("question_list")) {
                // Without this extra, questions keeps whatever value the view model already had.
                resultModel.questions.value = intent.getParcelableArrayListExtra("question_list")
            }
            Timber.d("initData() ${JsonHelper.instance.toJson(resultModel.questions.value)}")
            // When no question list is present, the counts and the percentage are left unset.
            resultModel.questions.value?.let { questionList ->
                (binding?.rvQuestionA?.adapter as? ResultAdapter)?.updateItems(questionList)
                // A question counts as correct when its mStatus is 0.
                resultModel.correct.value = questionList.filter { it.mStatus == 0 }.size
                // Questions left without an answer count as skipped
                resultModel.skipCount.value = questionList.filter { TextUtils.isEmpty(it.mUserAnswer) }.size
                // Wrong is whatever remains: with 10 questions, 6 correct and 2 skipped, wrong is
                // 10 - 2 - 6 = 2.
                resultModel.wrong.value = (questionList.size - (resultModel.skipCount.value ?: 0)) - (resultModel.correct.value
                        ?: 0)
                // Completeness is the correct share as a float percentage, so 6 of 10 gives 60f;
                // an empty list gives 0f/0, which is NaN.
                binding?.tvCompleteness?.setValue(((resultModel.correct.value
                        ?: 0) * 100f / questionList.size))
            }
        }
    }

    override fun initViews() {
        AppLogger.log(this::class.java, "initViews()")
        // initViews runs before initData, so the binding is taken here for the adapter.
        binding = getBinding() as ActivityResultBinding
        binding?.rvQuestionA?.adapter = ResultAdapter()
    }

    override fun initListeners() {
    }

    override fun initObservers() {
        AppLogger.log(this::class.java, "showDataOnViews()")
        // Logs a view_result event, with no parameters, each time observers are set up.
        FirebaseAnalytics.getInstance(this).logEvent("view_result", null)
    }

    override fun onBackPressed() {
        AppLogger.log(this::class.java, "onBackPressed()")
        finish()
    }
}
