package com.bean.edu.toefl.words.utils

import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.base.ListUpdater
import com.google.android.gms.ads.AdView

/**
 * Adapters called by the generated bindings of the word rows and the word-of-the-day screen.
 */
object BindingAdapters {

    @JvmStatic
    fun setTintColor(view: ImageButton, colorRes: Int) = ViewBindings.run { view.setImageTint(colorRes) }

    /** Hands the list to the RecyclerView's adapter when it is a [ListUpdater]. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> setItems(view: RecyclerView, items: List<T>?) {
        if (items != null) (view.adapter as? ListUpdater<List<T>>)?.updateItems(items)
    }

    @JvmStatic
    fun loadAd(view: AdView, visibility: Int?) = ViewBindings.adViewVisibility(view, visibility)
}
