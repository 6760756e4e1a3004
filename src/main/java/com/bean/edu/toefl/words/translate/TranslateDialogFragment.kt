/*
 * Shows a text in a dialog that the user can cancel, including by tapping outside it. newInstance
 * puts the text under "content". initViews reads it back into the binding and applies it at once.
 * onStart sizes the window to full width and content height. onDestroyView drops both binding
 * references before the base class tears the view down.
 */
package com.bean.edu.toefl.words.translate

import android.os.Bundle
import android.view.ViewGroup
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.DialogTranslateBinding
import com.bean.edu.toefl.words.fragment.BaseDialogFragment

class TranslateDialogFragment : BaseDialogFragment() {
    private val layoutId: Int = R.layout.dialog_translate
    private var binding: DialogTranslateBinding? = null

    override fun onDestroyView() {
        // Both this field and the base class's copy are cleared, so neither keeps the old view
        // alive.
        binding = null
        setBinding(null)
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // Done in onStart, where the dialog's window is checked for null before it is resized.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        binding = getBinding() as DialogTranslateBinding
        binding?.content = arguments?.getString("content")
        // Applies the content at once instead of waiting for the next frame.
        binding?.executePendingBindings()
    }

    companion object Factory {
        fun newInstance(content: String): TranslateDialogFragment {
            val fragment = TranslateDialogFragment()
            val args = Bundle()
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }


}
