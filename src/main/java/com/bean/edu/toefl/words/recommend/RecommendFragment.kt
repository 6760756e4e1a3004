/*
 * Shows a web page in a dialog: the address comes from the "url" argument, and JavaScript is
 * switched off before loading. initViews stores the binding, passes this fragment to the layout so
 * its clicks reach onClick, and reads the address. initObservers then loads it, so it relies on
 * initViews having run first. onClick closes the dialog.
 */
package com.bean.edu.toefl.words.recommend

import android.view.View
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.FragmentRecommendBinding
import com.bean.edu.toefl.words.fragment.BaseDialogFragment
import com.bean.edu.toefl.words.utils.AppLogger

class RecommendFragment : BaseDialogFragment() {

    private val layoutId: Int = R.layout.fragment_recommend
    private var binding: FragmentRecommendBinding? = null
    private var url: String? = null

    override fun onDestroy() {
        super.onDestroy()
        // Drops the layout's reference back to this fragment, so the binding does not keep a
        // destroyed fragment reachable.
        binding?.fragment = null
    }

    override fun getLayoutId(): Int {
        return layoutId
    }
    override fun initViews() {
        binding = getBinding() as FragmentRecommendBinding
        binding?.fragment = this
        // the page to show comes in the arguments, which survive recreation
        url = arguments?.getString("url")
    }

    override fun initObservers() {
        AppLogger.i(RecommendFragment::class.java, "showDataOnViews()")
        // Set before loadUrl so the page is loaded without scripts from the start.
        binding?.webView?.settings?.javaScriptEnabled = false
        binding?.webView?.loadUrl(url.orEmpty())
    }

    /**
     * Called from the layout through the bound fragment variable; the view argument is not used.
     */
    fun onClick(view: View) {
        AppLogger.i(RecommendFragment::class.java, "onClick()")
        dismiss()
    }
}
