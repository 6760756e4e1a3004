/*
 * Runs a practice session for one question type. initViews copies the intent extras into the view
 * model and loads either one question by its id or a batch sized by a count. initData reads the
 * question type set there and mounts the matching answer view, so initViews must run first.
 * initListeners reacts to the view model's finished flag: a session of more than one question
 * opens ResultActivity with the whole list, and a single question just closes. The back and next
 * actions both end in stopPractice on the view model. Back and sound buttons are debounced to one
 * accepted click per second.
 */
package com.bean.edu.toefl.words.ui.activity.practice

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.activities.BaseActivity
import com.bean.edu.toefl.words.translate.TranslateDialogFragment
import com.bean.edu.toefl.words.databinding.ActivityPracticeBinding
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.QuestionCount
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.ui.activity.result.ResultActivity
import com.bean.edu.toefl.words.ui.custom.AnswerInputView
import com.bean.edu.toefl.words.ui.custom.PuzzleAnswerView
import com.bean.edu.toefl.words.ui.custom.QuizOptionsView
import com.bean.edu.toefl.words.ui.custom.SpeechInputView
import com.bean.edu.toefl.words.utils.slideOutLeft
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PracticeActivity : BaseActivity() {

    private val viewModel: PracticeViewModel by viewModel()

    private val toolbarId: Int = R.id.toolbarMain

    /**
     * Assigned in initViews. SoundClickListener is built with binding!!, so initListeners must run
     * after initViews.
     */
    private var binding: ActivityPracticeBinding? = null
    /**
     * Kept only for the quiz type, so onClickNext can clear the selected option before moving on.
     */
    private var quizView: QuizOptionsView? = null

    override fun getLayoutId(): Int = R.layout.activity_practice

    fun getToolbarId(): Int = toolbarId

    override fun getScreenName(): String? = viewModel.questionType.eventName

    override fun initViews() {
        binding = getBinding() as ActivityPracticeBinding
        binding?.viewModel = viewModel
        // The intent must carry "test_mode" and "question_type" (and "num_words" in the batch
        // branch); if one is absent, the cast to a non-null type throws.
        if (intent != null) {
            if (intent.hasExtra("intent_data")) {
                viewModel.practiceMode = intent.getSerializableExtra("test_mode") as PracticeMode
                viewModel.questionType = intent.getSerializableExtra("question_type") as QuestionType
                // Single-question mode; the extra holds the question id, and hasExtra guarantees
                // the -1 default is never used. questionCount is left untouched here.
                viewModel.getQuestionById(intent.getLongExtra("intent_data", -1))
            } else {
                viewModel.questionCount = intent.getSerializableExtra("num_words") as QuestionCount
                viewModel.practiceMode = intent.getSerializableExtra("test_mode") as PracticeMode
                viewModel.questionType = intent.getSerializableExtra("question_type") as QuestionType
                viewModel.loadQuestions()
            }
        }
        // Logged only after questionType has been set from the intent, so the event name matches
        // the session.
        FirebaseAnalytics.getInstance(this).logEvent(viewModel.questionType.eventName, null)
    }

    override fun initData() {
        val paramsAnswer = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Six question types share four answer views, and each view gets the same view model to
        // report answers through.
        when (viewModel.questionType) {
            QuestionType.TYPE_QUIZ -> {
                quizView = QuizOptionsView(this, viewModel)
                quizView?.layoutParams = paramsAnswer
                binding?.practiceLayoutAnswer?.addView(quizView)
            }
            QuestionType.TYPE_PUZZLE,
            QuestionType.TYPE_ARRANGE -> {
                val answerView = PuzzleAnswerView(this, viewModel)
                answerView.layoutParams = paramsAnswer
                binding?.practiceLayoutAnswer?.addView(answerView)
            }
            QuestionType.TYPE_SPEAK -> {
                val speechInputView = SpeechInputView(this, viewModel)
                speechInputView.layoutParams = paramsAnswer
                binding?.practiceLayoutAnswer?.addView(speechInputView)
            }
            QuestionType.TYPE_REWRITE,
            QuestionType.TYPE_WRITE -> {
                val answerInputView = AnswerInputView(this, viewModel)
                answerInputView.layoutParams = paramsAnswer
                binding?.practiceLayoutAnswer?.addView(answerInputView)
            }
        }
    }

    override fun initListeners() {
        Timber.d("setListener()")

        viewModel.finished.observe(this, Observer { isFinished ->
            Timber.d("setListener() isFinished $isFinished")
            if (isFinished) {
                // More than one question means a test, which gets a result screen. A single
                // question closes without one, and the activity finishes in both cases.
                if ((viewModel.questions.value?.size ?: 0) > 1) {
                    // Is test result screen
                    val intent = Intent(this@PracticeActivity, ResultActivity::class.java)
                    // This needs the questions LiveData to hold an ArrayList of Parcelable items;
                    // any other list type makes the cast throw.
                    intent.putParcelableArrayListExtra(
                        "question_list",
                        viewModel.questions.value as ArrayList<out Parcelable>
                    )
                    intent.putExtra("test_mode", viewModel.practiceMode)
                    startActivity(intent)
                }
                finish()
            }
        })

        binding?.practiceBtnBack?.setOnClickListener(BackClickListener(1000, this))
        binding?.practiceBtnSound?.setOnClickListener(
            SoundClickListener(
                1000,
                binding!!
            )
        )
        // Only a non-empty word opens the translate dialog.
        viewModel.translation.observe(this, Observer { word ->
            if (!TextUtils.isEmpty(word)) {
                val fragment = TranslateDialogFragment.newInstance(word)
                fragment.show(supportFragmentManager, "transDialog")
            }
        })
    }

    override fun initObservers() {
        Timber.d("showDataOnViews()")
    }

    /**
     * Entry point for callers without a View, delegating to onClickNext.
     */
    fun onNextClicked() {
        onClickNext(null)
    }

    /**
     * super.onBackPressed is never called, so in the multi-question case the activity stays open
     * behind the end-test dialog. Practice is stopped before either branch.
     */
    override fun onBackPressed() {
        Timber.d("onBackPressed()")
        viewModel.stopPractice()
        if ((viewModel.questions.value?.size ?: 0) > 1) {
            showEndTestDialog()
        } else {
            val intent = Intent(this, DrawerActivity::class.java)
            // For a single question, the view model's resultData goes back to the caller with
            // RESULT_OK before finishing.
            intent.putExtra("intent_data", viewModel.resultData.value)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    fun onClickNext(view: View?) {
        // On the last question, setting finished to true triggers the observer in initListeners;
        // for example, ten questions open ResultActivity and one question just finishes.
        if (viewModel.hasNextQuestion()) {
            if (viewModel.questionType == QuestionType.TYPE_QUIZ) {
                // The quiz choice is cleared before the slide starts, so the next question appears
                // with no option selected.
                quizView?.clearChoice()
            }
            // goNextQuestion is handed to slideOutLeft as a callback instead of being called here.
            binding?.practiceLayoutQuestion?.slideOutLeft {
                viewModel.goNextQuestion()
            }
        } else {
            viewModel.stopPractice()
            viewModel.finished.value = true
        }
    }

    // Ignores clicks that follow the previous one within delayMillis
    class SoundClickListener(
        private val delayMillis: Int,
        private val binding: ActivityPracticeBinding
    ) : View.OnClickListener {

        /**
         * Starting at 0 lets the first click through, since elapsedRealtime is already far beyond
         * one second by then. Because only accepted clicks update it, clicks at 5000, 5600 and
         * 6100 ms give gaps of 5000, 600 and 1100: the first and third are accepted and the second
         * is ignored.
         */
        private var mLastClickTime = 0L

        override fun onClick(v: View?) {
            val currentClickTime = SystemClock.elapsedRealtime()
            val elapsedTime = currentClickTime - mLastClickTime
            if (elapsedTime < delayMillis) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            // Replays the current question's audio through the question view.
            binding.practiceQuestionView.speak()
        }
    }

    // Ignores clicks that follow the previous one within delayMillis
    class BackClickListener(
        private val delayMillis: Int,
        private val activity: PracticeActivity
    ) : View.OnClickListener {

        private var mLastClickTime = 0L

        override fun onClick(v: View?) {
            val currentClickTime = SystemClock.elapsedRealtime()
            val elapsedTime = currentClickTime - mLastClickTime
            if (elapsedTime < delayMillis) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            // Routes the on-screen back button through the same stop-and-exit logic as the system
            // back key.
            activity.onBackPressed()
        }
    }

}
