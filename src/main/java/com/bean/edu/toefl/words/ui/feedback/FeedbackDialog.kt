/*
 * Collects feedback text that the layout binds to MainViewModel.feedbackText, and sends it. If the
 * text is empty, Send shows a prompt and the dialog stays open. With text and a connected network,
 * it logs a feed_back analytics event carrying the text, asks the view model to send it with the
 * device's Android ID, thanks the user and closes. Cancel closes and clears the text, whereas a
 * successful send leaves the text in the shared view model.
 */
package com.bean.edu.toefl.words.ui.feedback

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentFeedbackDialogBinding
import com.bean.edu.toefl.words.fragment.BaseDialogFragment
import com.bean.edu.toefl.words.fragments.daily.DailySelectionDialog
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.DeviceUtils
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FeedbackDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_feedback_dialog

    private val viewModel by sharedViewModel<MainViewModel>()
    private var feedbackBinding: FragmentFeedbackDialogBinding? = null

    /**
     * Unhooks the click handler, view model and lifecycle owner before the binding is dropped, so
     * it keeps no reference to this dialog.
     */
    override fun onDestroy() {
        feedbackBinding?.run {
            click = null
            viewModel = null
            setLifecycleOwner(null)
        }
        feedbackBinding = null
        super.onDestroy()
    }

    override fun initData() {
        AppLogger.d(DailySelectionDialog::class.java, "initData()")
        feedbackBinding = binding as FragmentFeedbackDialogBinding
        feedbackBinding?.run {
            viewModel = this@FeedbackDialog.viewModel
            click = this@FeedbackDialog
            executePendingBindings()
        }
    }

    fun onClickCancel(view: View) {
        AppLogger.d(DailySelectionDialog::class.java, "onClickCancel()")
        dismiss()
        // The text is cleared after dismiss.
        viewModel.feedbackText.set("")
    }

    fun onClickSend(view: View) {
        AppLogger.d(DailySelectionDialog::class.java, "onClickSend()")
        // TextUtils.isEmpty treats a null field value and an empty string alike.
        if (TextUtils.isEmpty(viewModel.feedbackText.get())) {
            Toast.makeText(context, R.string.thank_you_input_feedback, Toast.LENGTH_SHORT).show()
        } else if (WordTextUtil.checkNetworkConnected(requireActivity(), true)) {
            val params = Bundle()
            params.putString("fb_content", viewModel.feedbackText.get())
            FirebaseAnalytics.getInstance(requireContext()).logEvent("feed_back", params)
            val androidId = DeviceUtils.instance.getAndroidId(requireActivity())
            viewModel.sendFeedback(androidId)
            Toast.makeText(context, R.string.thank_you_for_feedback, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }
}
