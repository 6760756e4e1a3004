/*
 * Lets the user set up a practice session before it opens. newInstance stores the ContentType in
 * the arguments. initViews reads it, picks a default question type and hands this fragment and the
 * activity's shared MainViewModel to the layout. Layout clicks call the onClick handlers, which
 * overwrite the three choices. onClickGo puts them as Serializable extras into an intent for
 * PracticeActivity. Until the user changes them, the choices are ten questions and exercise mode.
 */
package com.bean.edu.toefl.words.test

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentTestBinding
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.models.type.QuestionCount
import com.bean.edu.toefl.words.models.type.QuestionType
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.activity.practice.PracticeActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber
import java.io.Serializable

class TestFragment : BaseFragment() {

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and shared
     * with that activity's other fragments.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    private val layoutId: Int= R.layout.fragment_test
    private var binding: FragmentTestBinding? = null

    // The number of questions for the test
    private var numType: QuestionCount = QuestionCount.TYPE_10
    /**
     * Set in initViews; the click handlers read it, so they must not run before that.
     */
    private lateinit var questionType: QuestionType
    private var practiceType: PracticeMode = PracticeMode.TYPE_EXERCISE
    /**
     * Stays null if the fragment was built without a "mode" argument.
     */
    private var mode: ContentType? = null

    companion object {
        fun newInstance(type: ContentType) : TestFragment {
            Timber.d("newInstance $type")
            return TestFragment().apply {
                // kept in the arguments, which survive recreation, unlike fields
                arguments = Bundle().apply { putSerializable("mode", type) }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the layout's reference to this fragment.
        binding?.practiceSettings = null
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews() {
        // The nullable cast yields null when the key is absent. The next line maps TYPE_VOCA to
        // TYPE_QUIZ, and any other value or null to TYPE_ARRANGE.
        mode = arguments?.getSerializable("mode") as ContentType?
        questionType = if (mode == ContentType.TYPE_VOCA) QuestionType.TYPE_QUIZ else QuestionType.TYPE_ARRANGE
        binding = getBinding() as FragmentTestBinding
        binding?.mainViewModel = viewModel
        binding?.practiceSettings = this
        binding?.practiceModel = mode
    }

    fun onClickGo(view: View) {
        Timber.d("onClickGo $numType $practiceType $questionType")
        val intent = Intent(activity, PracticeActivity::class.java)
        // Casting to Serializable selects the Serializable putExtra overload; the receiver must
        // look up these same three keys.
        intent.putExtra("num_words", numType as Serializable)
        intent.putExtra("test_mode", practiceType as Serializable)
        intent.putExtra("question_type", questionType as Serializable)
        startActivity(intent)

    }

    /**
     * The parameter shadows the field, so this. is needed to reach the stored value.
     */
    fun onClickNum(view: View, numType: QuestionCount) {
        // Logs the old value, before it is replaced.
        Timber.d("onClickNum " + this.numType)
        this.numType = numType

    }

    fun onClickPractice(view: View, practiceType: PracticeMode) {
        Timber.d("onClickPractice " + this.practiceType)
        this.practiceType = practiceType
    }

    fun onClickQuestion(view: View, questionType: QuestionType) {
        Timber.d("onClickQuestion " + this.questionType)
        this.questionType = questionType
    }
}
