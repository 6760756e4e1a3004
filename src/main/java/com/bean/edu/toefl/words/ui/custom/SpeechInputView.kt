/*
 * Push-to-talk answer view. Holding the record button runs Android's SpeechRecognizer in English
 * free-form mode. The first recognized phrase becomes both the shown answer and the current
 * question's mUserAnswer. Construction inflates the layout, asks for RECORD_AUDIO through
 * RxPermissions and creates the recognizer, and the secondary constructor then binds each question
 * emitted by the model into the layout. Touches, results and errors each invalidate the activity's
 * options menu, and detaching from the window destroys the recognizer and drops the binding.
 */
package com.bean.edu.toefl.words.ui.custom

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.SpeechLayoutBinding
import com.bean.edu.toefl.words.models.Question
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel
import com.bean.edu.toefl.words.utils.DeviceUtils
import com.bean.edu.toefl.words.utils.JsonHelper
import com.tbruyelle.rxpermissions2.RxPermissions

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import timber.log.Timber

import java.util.Locale

@SuppressLint("CheckResult, ClickableViewAccessibility")
class SpeechInputView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle), KoinComponent, RecognitionListener,
    View.OnTouchListener {
    private val mPrefs: SharedPreferences by inject()
    private var binding: SpeechLayoutBinding? = null

    private var speechRecognizer: SpeechRecognizer? = null
    private val recognizerIntent =
        Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)

    /**
     * Injected through Koin, with this view's context passed as the construction parameter.
     */
    private val rxPermission: RxPermissions by inject { parametersOf(context) }

    lateinit var practiceModel: PracticeViewModel

    /**
     * The init block has already run when this body assigns the model, so the recognizer exists
     * before any question is observed.
     */
    constructor(context: Context, practiceModel: PracticeViewModel) : this(context) {
        this.practiceModel = practiceModel
        this.practiceModel.currentQuestion.observe(context as LifecycleOwner, Observer<Question> {
            Timber.d("Question: ${JsonHelper.instance.toJson(it)}")
            // Executing the pending bindings applies the new question to the layout right away
            // instead of on the next frame.
            binding?.setQuestion(it)
            binding?.executePendingBindings()
        })
    }

    init {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate<SpeechLayoutBinding>(layoutInflater, R.layout.speech_layout, this, true)
        binding?.setLifecycleOwner(context as LifecycleOwner)
        // Closes the screen when the permission is denied or speech recognition is unavailable
        rxPermission
            .request(Manifest.permission.RECORD_AUDIO)
            .subscribe { granted ->
            if (granted) {
                // The toast appears only when permission is granted but no recognizer exists on
                // the device. A denial closes the activity without it.
                if (DeviceUtils.instance.isSpeechRecognizerAvailable(context)) {
                    return@subscribe
                }
                Toast.makeText(
                    context,
                    context.getString(R.string.permission_denied_des_record_audio),
                    Toast.LENGTH_LONG
                ).show()
            }
            (context as Activity).finish()
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context)
        // Recognition uses the free-form language model with the English language tag, whatever
        // the device locale is.
        recognizerIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toLanguageTag())
        speechRecognizer?.setRecognitionListener(this)

        binding?.speechBtnRecord?.setOnTouchListener(this)
    }

    override fun onBeginningOfSpeech() {
        Timber.d("onBeginningOfSpeech")
    }

    override fun onBufferReceived(bytes: ByteArray) {
        Timber.d("onBufferReceived")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is cleared before destroy so no callback reaches this view afterward. With
        // the binding set to null, later binding calls do nothing.
        speechRecognizer?.setRecognitionListener(null)
        speechRecognizer?.destroy()
        speechRecognizer = null
        binding = null
    }

    override fun onEndOfSpeech() {
        Timber.d("onEndOfSpeech")
    }

    override fun onError(error: Int) {
        // A recognition error wipes any partial answer text from the screen.
        binding?.speechTvAnswer?.setText("")

        Timber.d("onError")
        (context as Activity).invalidateOptionsMenu()
    }

    override fun onEvent(eventType: Int, bundle: Bundle) {
        Timber.d("onEvent")
    }

    override fun onPartialResults(bundle: Bundle) {
        Timber.d("onPartialResults")
    }

    override fun onReadyForSpeech(bundle: Bundle) {
        Timber.d("onReadyForSpeech")
    }

    override fun onResults(bundle: Bundle) {
        (context as Activity).invalidateOptionsMenu()

        val matches =
            bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)

        val question: Question? = practiceModel.currentQuestion.value
        // Only the top-ranked match is kept. With no result list, the answer becomes an empty
        // string on both the question and the screen.
        question?.mUserAnswer = matches?.get(0) ?: ""

        binding?.speechTvAnswer?.setText(matches?.get(0) ?: "")
    }

    override fun onRmsChanged(rmsdB: Float) {
        Timber.d("onRmsChanged")
    }

    // Listens while the button is held down
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Pressing the button starts listening and shows the listening prompt. Releasing it stops
        // listening and clears the text until onResults or onError arrives.
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                speechRecognizer?.stopListening()
                binding?.speechTvAnswer?.setText("")
            }
            MotionEvent.ACTION_DOWN -> {
                speechRecognizer?.startListening(recognizerIntent)
                binding?.speechTvAnswer?.setText(context.getString(R.string.des_on_speech))
            }
        }
        (context as Activity).invalidateOptionsMenu()
        // Returning false does not consume the event, so the button's own touch handling still
        // runs.
        return false
    }
}
