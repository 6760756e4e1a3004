/*
 * A ConstraintLayout that inflates the question layout through data binding and shows the current
 * question of an assigned PracticeViewModel, with a timer for each question. Assigning
 * practiceModel pushes the language and model into the binding and observes currentQuestion, and
 * each new question restarts the timer. In exercise mode the timer counts up without end; in other
 * modes it counts down from a length taken from the answer and then calls onNextClicked on a
 * PracticeActivity host. Clicks toggle the question's mark or ask the model to translate, and
 * speak sends the answer to SpeechService. The host context must be a LifecycleOwner, because both
 * inflation and observing cast it.
 */
package com.bean.edu.toefl.words.ui.custom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.QuestionBaseBinding
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.models.type.PracticeMode
import com.bean.edu.toefl.words.system.services.SpeechService
import com.bean.edu.toefl.words.ui.activity.practice.PracticeActivity
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel
import com.bean.edu.toefl.words.utils.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The Question source comes from practiceModel, accessed through its returned LiveData.
 */
class QuestionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Each assignment registers another observer under the context's lifecycle, and observers
     * added for an earlier model stay registered.
     */
    var practiceModel: PracticeViewModel? = null
        set(model) {
            field = model
            binding?.language = model?.language?.code
            binding?.viewModel = field
            // The cast throws ClassCastException when the host is not a LifecycleOwner; every
            // emitted question restarts the timer.
            field?.currentQuestion?.observe(context as LifecycleOwner, {
                Timber.d("setPracticeModel")
                setCountTimer()
            })
        }

    private var binding: QuestionBaseBinding? = null

    private var timerJob: Job? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        AppLogger.log(QuestionView::class.java, "init()")
        val mSharedPreferences = context.getSharedPreferences("words_shared", Context.MODE_PRIVATE)
        // With attachToRoot set to true, the inflated views become children of this view.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.question_base, this, true
        )
        // This owner also provides the scope for the timer coroutines, so once it is cleared on
        // detach no new timer can start.
        binding?.lifecycleOwner = (context as LifecycleOwner)
        // Both views route to onClick, which branches on the clicked view's id.
        binding?.actionButton?.setOnClickListener(this)
        binding?.icon?.setOnClickListener(this)
    }

    private fun setCountTimer() {
        AppLogger.log(QuestionView::class.java, "setCountTimer()")
        // Resetting duration first makes each question start its elapsed or remaining time from
        // zero.
        practiceModel?.currentQuestion?.value?.duration = 0
        // Cancelling before launching keeps a single timer coroutine writing to the binding.
        timerJob?.cancel()
        if (practiceModel?.practiceMode === PracticeMode.TYPE_EXERCISE) {
            binding?.duration = 0
            binding?.executePendingBindings()
            timerJob = binding?.lifecycleOwner?.lifecycleScope?.launch {
                var i = 0
                while (true) {
                    AppLogger.log(
                        QuestionView::class.java, "setCountTimer(): " + i + ' '
                                + practiceModel?.currentQuestion?.value?.mUserAnswer
                    )
                    // Exercise mode counts up with no end. The display and duration both take
                    // duration plus one on each one-second tick.
                    binding?.duration = practiceModel?.currentQuestion?.value?.duration?.plus(1) ?: 0L
                    // After three ticks, duration is 3 and the display has shown 1, 2 and 3.
                    practiceModel?.currentQuestion?.value?.duration =
                        practiceModel?.currentQuestion?.value?.duration?.plus(1) ?: 0L
                    binding?.executePendingBindings()
                    delay(1000)
                    i++
                }
            }
        } else {
            // Countdown length: answer length times the weight of 3 seconds
            val answerDuration = (practiceModel?.currentQuestion?.value?.answer!!.length *
                    3L).toLong()
            binding?.duration = answerDuration
            binding?.executePendingBindings()
            Timber.d("CountDown $answerDuration")
            timerJob = binding?.lifecycleOwner?.lifecycleScope?.launch {
                // Counts down to 1, not 0; duration holds 1 on the last tick.
                for (i in answerDuration downTo 1L) {
                    practiceModel?.currentQuestion?.value?.duration = i
                    binding?.duration = i
                    binding?.executePendingBindings()
                    delay(1000)
                }

                // This is reached only when the loop finishes uncancelled, so a new question or a
                // detach does not advance. Only a PracticeActivity host advances.
                if (context !is Activity) return@launch
                if (context is PracticeActivity) (context as PracticeActivity).onNextClicked()
            }
        }
    }

    private fun getSpeakContent(): String {
        // Vocabulary content requires an answer and throws if there is none, while other content
        // falls back to an empty string.
        val content = if (practiceModel?.contentType === ContentType.TYPE_VOCA) {
            practiceModel?.currentQuestion?.value?.answer!!
        } else {
            practiceModel?.currentQuestion?.value?.answer ?: ""
        }

        AppLogger.log(
            QuestionView::class.java,
            "getSpeakContent():" + practiceModel?.currentQuestion?.value?.mUserAnswer
        )
        return content
    }

    fun speak() {
        val intent = Intent(context, SpeechService::class.java)
        // The service receives the text under the "word" extra.
        intent.putExtra("word", getSpeakContent())
        context.startService(intent)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.img_pronounce) {
            practiceModel?.translateAnswer()
        }
        if (v.id == R.id.btn_mark) {
            // Only 0 counts as unmarked, and any other value is treated as marked and set back to
            // 0.
            if (practiceModel?.currentQuestion?.value?.mIsFav == 0) {
                practiceModel?.currentQuestion?.value?.mIsFav = 1
                Toast.makeText(
                    context, String.format(
                        "Marked %s", if (practiceModel?.contentType !== ContentType.TYPE_VOCA) "sentence" else "word"
                    ), Toast.LENGTH_SHORT
                ).show()
                AppLogger.log(QuestionView::class.java, "onClick():Mark")
            } else {
                practiceModel?.currentQuestion?.value?.mIsFav = 0
                AppLogger.log(QuestionView::class.java, "onClick():Unmark")

                Toast.makeText(
                    context, String.format(
                        "Unmarked %s", if (practiceModel?.contentType !== ContentType.TYPE_VOCA) "sentence" else "word"
                    ), Toast.LENGTH_SHORT
                ).show()
            }
            // mIsFav changes in place on the existing question, which emits nothing through
            // currentQuestion, so the model is rebound to refresh the mark state at once.
            binding?.viewModel = practiceModel
            binding?.executePendingBindings()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stopping the timer here keeps a running countdown from calling onNextClicked after the
        // view leaves the window. After the binding is cleared, the later binding calls do
        // nothing.
        timerJob?.cancel()
        timerJob = null
        binding?.lifecycleOwner = null
        binding = null
        AppLogger.log(QuestionView::class.java, "onDetachedFromWindow()")
    }
}
