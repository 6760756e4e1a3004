/*
 * Shows the language choices read from a bundled JSON asset and switches the app to the one the
 * user confirms. The views and adapter are set up first, then the activity-shared MainViewModel is
 * attached to the binding, and the asset stream is handed to that view model to load the list.
 * When a row is tapped, a confirmation dialog is shown; accepting it stores the language, marks it
 * selected in a copied list, and asks the view model to switch. The dialog closes only when
 * languageSwitched reports true, and that flag is then set back to false.
 */
package com.bean.edu.toefl.words.fragment.language

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentMoreLanguagesBinding
import com.bean.edu.toefl.words.fragment.BaseDialogFragment
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.models.bus.BusEvent
import com.bean.edu.toefl.words.models.bus.MessageEvent
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.DialogHelper
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.google.firebase.analytics.FirebaseAnalytics
import android.content.DialogInterface
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

/**
 * Passing this fragment to the adapter as its ItemClickListener routes row taps to onItemClick.
 */
class LanguagesFragment : BaseDialogFragment(), ItemClickListener<Language> {
    private val preferences: SharedPreferences by inject()
    /**
     * sharedViewModel gives the activity's instance, so the language list and languageSwitched
     * outlive this dialog.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()

    override fun getLayoutId(): Int {
            return R.layout.fragment_more_languages
        }

    /**
     * Assigned in initViews and cleared in onDestroy; the safe calls below skip work while it is
     * null.
     */
    private var binding: FragmentMoreLanguagesBinding? = null

    override fun initData() {
        AppLogger.log(
            clazz = LanguagesFragment::class.java,
            message = "initData()"
        )
        // This does nothing unless initViews has already assigned binding.
        binding?.run {
            viewModel = mainViewModel
            listener = this@LanguagesFragment
        }
    }

    override fun initViews() {
        AppLogger.log(
            clazz = LanguagesFragment::class.java,
            message = "initViews()"
        )
        // The cast throws ClassCastException if getBinding returns any other binding type.
        binding = getBinding() as FragmentMoreLanguagesBinding
        binding?.run {
            recyclerView?.run {
                adapter = LanguageAdapter(this@LanguagesFragment)
            }
        }
    }

    override fun initListeners() {
        // LiveData delivers the current value when the fragment starts observing, so a leftover
        // true would dismiss the dialog at once.
        mainViewModel.languageSwitched.observe(this, Observer<Boolean> { status ->
            Timber.d("setListener() $status")
            if (status) {
                Toast.makeText(context, getString(R.string.success), Toast.LENGTH_LONG)
                        .show()
                EventBus.getDefault().post(MessageEvent(BusEvent.TYPE_FILTER, null))
                // Setting the shared flag back to false stops the next opening of this dialog from
                // seeing a stale true.
                mainViewModel.languageSwitched.value = false
                dismiss()
            }
        })
    }

    override fun initObservers() {
        AppLogger.log(
            clazz = LanguagesFragment::class.java,
            message = "showDataOnViews()"
        )
        // Parsing is left to getLanguages; this only opens the asset stream and passes it on.
        requireActivity().assets?.open("languages.json")?.apply {
            mainViewModel.getLanguages(this)
        }
    }

    /**
     * Closes the dialog without changing the language.
     */
    fun onClickDismiss(view: View) {
        AppLogger.log(
            clazz = LanguagesFragment::class.java,
            message = "onClickDismiss()"
        )
        dismiss()
    }

    override fun onItemClick(item: Language) {
        // When there is no connection, this returns false after showing a toast, and the tap is
        // ignored.
        if (WordTextUtil.checkNetworkConnected(
                        context = requireContext(),
                        showToast = true)) {

            // The serialized form is used here only for the log message.
            JsonHelper.instance.serialize(item).apply {
                AppLogger.log(
                    clazz = LanguagesFragment::class.java,
                    message = "selectLanguage():$this"
                )
            }

            // The language name is placed into the warning text shown in the confirmation dialog.
            String.format(
                    getString(R.string.warn_change_language),
                    item.name).run {
                DialogHelper.showDialog(
                        context = requireContext(),
                        header = getString(R.string.empty),
                        message = this,
                        actionTextPositive = "Ok",
                        listenerPositive = DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()

                            val params = Bundle().apply {
                                putString("lang", item.name)
                            }
                            FirebaseAnalytics
                                    .getInstance(requireContext())
                                    .logEvent("switch_lang", params)

                            // The language is stored as JSON under "lang" so it can be
                            // deserialized later.
                            preferences.edit()
                                    .putString("lang", JsonHelper.instance.serialize(item))
                                    .apply()

                            // Each element is replaced by its copy, so the selection flags change
                            // on new objects rather than on the ones already held by the list. For
                            // example, with English selected and French tapped, English's copy is
                            // cleared, French's copy is set, and the new list is posted. If no
                            // code matches, no entry ends up selected. If the list is null, null
                            // is posted again.
                            mainViewModel.languages.value
                                    ?.map { language ->
                                        language.copy()
                                    }?.apply {
                                        this
                                                .firstOrNull { language ->
                                                    language.isSelected
                                                }?.apply {
                                                    isSelected = false
                                                }

                                        this
                                                .firstOrNull { language ->
                                                    language.code == item.code
                                                }?.apply {
                                                    isSelected = true
                                                }
                                    }.also {
                                        mainViewModel.languages.value = it
                                    }

                            // This runs only after the list update above has been posted.
                            mainViewModel.selectLanguage(item)

                            // The choice is also kept in the app's default preferences file
                            requireContext().getSharedPreferences(
                                    requireContext().packageName + "_preferences",
                                    Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("lang",
                                            JsonHelper.instance.serialize(item))
                                    .apply()

                            // Runs last, after the selection and both preference writes. Its
                            // outcome comes back through languageSwitched, observed in
                            // initListeners.
                            mainViewModel.switchLanguage(item.app)
                        },
                        actionTextNegative = getString(R.string.system_cancel),
                        listenerNegative = null)
            }
        }

    }

    /**
     * Observers are removed and the binding's listener is cleared, so neither keeps a reference to
     * this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mainViewModel.languageSwitched.removeObservers(this)
        binding?.listener = null
        binding = null
    }
}
