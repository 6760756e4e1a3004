/*
 * Text-entry answer view for a practice question. It watches the model's current question, splits
 * the expected answer into hint tokens, and checks each edit against that answer. Each new
 * question clears the field and the error flag and rebuilds the tokens. Each edit then sets
 * errorState to 0 or 1 by a case-insensitive prefix test and copies the typed text into the
 * question's mUserAnswer. The hint button shows the next untyped token, and the keyboard's Done
 * action is forwarded to PracticeActivity.onNextClicked.
 */
package com.bean.edu.toefl.words.ui.custom

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.WriteLayoutBinding
import com.bean.edu.toefl.words.models.Question
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.ui.activity.practice.PracticeActivity
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.FeedbackPlayer
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.sdsmdg.tastytoast.TastyToast
import timber.log.Timber

import java.util.Locale

class AnswerInputView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle), View.OnClickListener, TextWatcher {

    private var binding: WriteLayoutBinding? = null
    /**
     * Tokens of the current answer, used only by the hint button; rebuilt on every question.
     */
    private val expectedTokens = ArrayList<String>()
    /**
     * Bound into the layout as its error value: 0 means the input is still a valid start of the
     * answer, 1 means it has diverged.
     */
    private var errorState = ObservableField(0)
    private var toast: Toast? = null
    private lateinit var practiceModel: PracticeViewModel

    /**
     * The views are built before the model is assigned, so no question is read during inflation.
     * The context must be a LifecycleOwner or the cast throws. The observer stays active as long
     * as that owner's lifecycle allows.
     */
    constructor(context: Context, practiceModel: PracticeViewModel) : this(context) {
        this.initViews()
        this.practiceModel = practiceModel
        this.practiceModel.currentQuestion.observe(context as LifecycleOwner, Observer<Question> {
            Timber.d("Question: ${JsonHelper.instance.toJson(it)}")
            showQuestion(it.answer!!)
        })
    }

    private fun initViews() {
        AppLogger.log(AnswerInputView::class.java, "init()")

        binding = DataBindingUtil.inflate<WriteLayoutBinding>(LayoutInflater.from(context), R.layout.write_layout, this, true)
        binding?.setError(errorState)
        binding?.writeBtnHint?.setOnClickListener(this)
        binding?.writeEdtAns?.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, actionId, _ ->
                val activity = context
                // Done advances the practice only when the host is a PracticeActivity. Returning
                // false leaves the editor's default Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && activity is Activity) {
                    if (activity is PracticeActivity) {
                        activity.onNextClicked()
                    }
                }
                false
            })
        binding?.writeEdtAns?.addTextChangedListener(this)
    }

    private fun showQuestion(question: String) {
        AppLogger.log(AnswerInputView::class.java, "showQuestion(): $question")
        binding?.writeEdtAns?.requestFocus()
        // Clearing the text fires afterTextChanged. That resets the error and writes an empty
        // string into the new question's mUserAnswer.
        binding?.writeEdtAns?.setText("")

        FeedbackPlayer.reset(context)
        errorState.set(0)
        expectedTokens.clear()
        val contentType: ContentType = practiceModel.contentType
        if (contentType === ContentType.TYPE_VOCA) {
            for (element in question.toCharArray()) {
                expectedTokens.add(element.toString())
            }
        } else {
            expectedTokens.addAll(question.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() })
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        AppLogger.log(AnswerInputView::class.java, "afterTextChanged(): $editable")

        val isEmpty: Boolean = TextUtils.isEmpty(editable)
        if (!isEmpty) {
            // Both sides are lowercased, so answer "Apple" with input "App" compares "apple" and
            // "app". That is a prefix, so the error is 0, while "apx" gives 1.
            val question: Question? = practiceModel.currentQuestion.value
            val expectedText: String = question?.answer!!.lowercase(Locale.getDefault())
            val enteredText: String = editable.toString().lowercase(Locale.getDefault())

            // No error while the input is the start of the answer
            if (expectedText == enteredText || (expectedText.startsWith(enteredText, ignoreCase = true) && expectedText.indexOf(enteredText) == 0)) {
                errorState.set(0)
            } else {
                errorState.set(1)
            }
        } else {
            errorState.set(0)
        }

        // The typed text is saved on every edit, including empty text, so the question always
        // holds the latest input.
        val question: Question? = practiceModel.currentQuestion.value
        question?.mUserAnswer = editable.toString()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    var error: ObservableField<Int>
        get() = this.errorState
        set(errorState) {
            this.errorState = errorState
        }

    // Shows the first expected token that has not been typed yet as a hint
    override fun onClick(view: View) {
        if (view.id == R.id.write_btn_hint) {
            // The tokens already typed are counted as words in sentence mode and as characters
            // otherwise. For example, answer "apple" with "ap" typed gives a count of 2, so the
            // hint is "p".
            val length: Int
            val text = binding?.writeEdtAns!!.text!!
            length = if (WordTextUtil.isNonEmpty(text.toString())) {
                val entered = binding?.writeEdtAns!!.text!!.toString()
                if (practiceModel.contentType === ContentType.TYPE_SEN) entered.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size else entered.length
            } else {
                0
            }
            AppLogger.log(AnswerInputView::class.java, "onClick():$length")
            // Once as many tokens as expected are typed, no hint is produced.
            if (expectedTokens.size > length) {
                toast = TastyToast.makeText(context, expectedTokens[length], TastyToast.LENGTH_SHORT, TastyToast.INFO)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The last hint toast is cancelled on detach so it does not outlive the view.
        if (toast != null) {
            toast!!.cancel()
            toast = null
        }
        AppLogger.log(AnswerInputView::class.java, "onDetachedFromWindow():")
    }
}
