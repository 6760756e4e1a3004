/*
 * Confirmation dialog that lets the user open the device's auto-start settings through
 * AutoStartPermissionHelper, close, or stop being prompted by storing the auto_start_hide flag in
 * SharedPreferences. The layout's viewModel variable is this dialog, so its click methods are
 * called straight from the binding.
 */
package com.bean.edu.toefl.words.ui.autostart

import android.content.SharedPreferences
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.DialogConfirmBinding
import com.bean.edu.toefl.words.fragment.BaseDialogFragment
import com.bean.edu.toefl.words.utils.AppLogger
import com.judemanutd.autostarter.AutoStartPermissionHelper
import org.koin.android.ext.android.inject

class AutoStartDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_confirm
    private val preferences: SharedPreferences by inject()
    private var confirmBinding: DialogConfirmBinding? = null

    /**
     * References are dropped before super.onDestroyView so the binding no longer holds this dialog
     * once its view is gone.
     */
    override fun onDestroyView() {
        confirmBinding?.viewModel = null
        confirmBinding = null
        binding = null
        super.onDestroyView()
    }

    override fun initData() {
        confirmBinding = binding as DialogConfirmBinding
        confirmBinding?.apply {
            viewModel = this@AutoStartDialog
            executePendingBindings()
        }
    }

    fun onClickClose() {
        dismiss()
    }

    fun hideAutoStartPrompt() {
        val editor = preferences.edit()
        editor.putBoolean("auto_start_hide", true)
        editor.apply()
        dismiss()
    }

    fun onClickCheckAutoStart() {
        // The helper's result is only logged, and the dialog closes either way.
        AutoStartPermissionHelper.getInstance().apply {
            AppLogger.debug("AutoStartDialog", "Auto start: ${getAutoStartPermission(requireContext())}")
        }
        dismiss()
    }
}
