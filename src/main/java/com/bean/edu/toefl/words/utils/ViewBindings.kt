/*
 * Data-binding adapters that push model values into views. They cover tinting and icons, Glide
 * image loading with a sibling progress indicator, ad banner visibility driven by a purchase flag,
 * prefix-match colouring for a typed answer, chips built from a whitespace-separated string, flag
 * images by code, and handing data to RecyclerView adapters. Each adapter runs when its bound
 * layout attribute changes and keeps no state of its own. The only shared state read is the
 * "words_shared" preferences file.
 */
package com.bean.edu.toefl.words.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toDrawable
import androidx.core.text.HtmlCompat
import androidx.core.view.setPadding
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.callbacks.OnSetData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import timber.log.Timber

object ViewBindings {

    @BindingAdapter("configAttrs")
    @JvmStatic
    fun ImageView.setImageTint(colorRes: Int?) {
        // colorRes is a color resource id; null leaves the current tint unchanged.
        if (colorRes != null) {
            imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    colorRes
                )
            )
        }
    }

    @BindingAdapter("iconRes")
    @JvmStatic
    fun ImageView.setIcon(imageRes: Int) {
        setImageResource(imageRes)
    }

    // The banner is shown and loaded only while nothing has been purchased
    @BindingAdapter("adViewVisibility")
    @JvmStatic
    fun adViewVisibility(view: View, newVisibility: Int?) {
        val sharedPreferences = view.context.getSharedPreferences("words_shared", Context.MODE_PRIVATE)
        Timber.d("hideAds ${sharedPreferences.getBoolean("is_purchase", false)}")
        // The purchase flag defaults to false, so a missing preference means ads are shown.
        if (!sharedPreferences.getBoolean("is_purchase", false)) {
            view.visibility = View.VISIBLE
            val adRequest: AdRequest = AdRequest.Builder().build()
            (view as? AdView)?.loadAd(adRequest)
        } else {
            view.visibility = View.GONE
        }
    }


    @SuppressLint("CheckResult")
    @BindingAdapter("loadUrl")
    @JvmStatic
    fun ImageView.loadImage(url: String?) {
        // A view whose content description is "user" gets the user placeholder; every other view
        // gets the book one.
        val placeholder = if (this.contentDescription == "user") {
            R.drawable.user
        } else {
            R.drawable.ic_book
        }
        Timber.d("loadImage() $url")
        Glide.with(this.context)
            .load(url)
            .error(R.drawable.ic_photo)
            .placeholder(placeholder)
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    Timber.d("isLoading fail")
                    (this@loadImage.parent as View?)?.run {
                        findViewById<ImageView>(R.id.progress)?.apply {
                            visibility = View.GONE
                        }
                    }
                    // Returning false lets Glide go on and show the error drawable.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    (this@loadImage.parent as View?)?.run {
                        findViewById<ImageView>(R.id.progress)?.apply {
                            visibility = View.GONE
                        }
                    }
                    // Returning false lets Glide put the loaded drawable into the view itself.
                    return false
                }
            }).into(this)


    }


    @BindingAdapter(value = ["typedWord", "word"])
    @JvmStatic
    fun setEditTextBackground(editText: EditText, typedWord: String?, word: String?) {
        editText.setBackgroundColor(
            if (editText.isEnabled) {
                // Empty input and an exact match both get delta; otherwise delta2 marks input that
                // is not a prefix of the word. For example, with word "apple", "app" stays delta
                // and "apx" turns delta2. A disabled field is grey whatever its text.
                if (!typedWord.isNullOrEmpty() && (word != typedWord)) {
                    if (!word.orEmpty().startsWith(typedWord).and(word.orEmpty().indexOf(typedWord).compareTo(0) == 0)) {
                        ContextCompat.getColor(editText.context, R.color.delta2)
                    } else {
                        ContextCompat.getColor(editText.context, R.color.delta)
                    }
                } else {
                    ContextCompat.getColor(editText.context, R.color.delta)
                }
            } else {
                ContextCompat.getColor(editText.context, R.color.greyShade)
            }
        )
    }


    @JvmStatic
    @BindingAdapter("cback")
    fun View.customBackground(color: Int?) {
        // color is a color resource id; null keeps the current background.
        color?.run {
            background = ContextCompat.getColor(context, color).toDrawable()
        }
    }

    @JvmStatic
    @BindingAdapter("ndefs")
    fun bindNdefs(flexboxLayout: FlexboxLayout, flexData: String) {
        // Clearing first stops chips from piling up each time the binding reapplies the value.
        flexboxLayout.removeAllViews()
        // Each whitespace-separated token becomes one bold, padded chip, so "run walk" gives two
        // chips.
        val splits = flexData.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
        splits.forEach {
            flexboxLayout.addView(TextView(flexboxLayout.context).apply {
                setTypeface(null, Typeface.BOLD)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                )
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources!!.getDimension(R.dimen.sp_15)
                )
                gravity = Gravity.CENTER
                this.setPadding(context.resources!!.getDimension(R.dimen._5sdp).toInt())
                this.setTextColor(ContextCompat.getColor(context, R.color.greyShade))
                this.setBackgroundResource(R.drawable.bg_flex_items)
                this.layoutParams = layoutParams
                text = it
            })
        }
    }


    @BindingAdapter("resa")
    @JvmStatic
    fun <T> setAdapterData(recyclerView: RecyclerView, data: T) {
        // Data reaches the adapter only if the adapter implements OnSetData and the value is
        // non-null. The cast to OnSetData<T> is unchecked, so T has to match what the adapter
        // expects.
        if (recyclerView.adapter is OnSetData<*> && data != null) (recyclerView.adapter as OnSetData<T>).setData(
            data
        )
    }

    @BindingAdapter("flagImage")
    @JvmStatic
    fun ImageView.setFlagImage(code: String) {
        // An unknown code returns early and leaves whatever image the view already shows.
        val flagRes = when (code) {
            "en" -> R.mipmap.en
            "cn" -> R.mipmap.cn
            "jp" -> R.mipmap.jp
            "kr" -> R.mipmap.kr
            "id" -> R.mipmap.id
            "hg" -> R.mipmap.hg
            "rm" -> R.mipmap.rm
            "th" -> R.mipmap.th
            "bd" -> R.mipmap.bd
            "my" -> R.mipmap.my
            "sa" -> R.mipmap.sa
            "vn" -> R.mipmap.vn
            "ru" -> R.mipmap.ru
            "de" -> R.mipmap.de
            "it" -> R.mipmap.it
            "fr" -> R.mipmap.fr
            "es" -> R.mipmap.es
            "tr" -> R.mipmap.tr
            "pt" -> R.mipmap.pt
            "nw" -> R.mipmap.nw
            "in" -> R.mipmap.`in`
            "nl" -> R.mipmap.nl
            "sd" -> R.mipmap.sd
            "ge" -> R.mipmap.ge
            "pl" -> R.mipmap.pl
            "cz" -> R.mipmap.cz
            "un" -> R.mipmap.un
            "dm" -> R.mipmap.dm
            "fl" -> R.mipmap.fl


            else -> return
        }
        setImageResource(flagRes)
    }

    @BindingAdapter("content", "prefix")
    @JvmStatic
    fun setPrefixedText(textView: TextView, content: String?, prefix: String) {
        // The prefix is bold and underlined. The content is parsed as HTML too, so any markup in
        // it is rendered rather than shown as text.
        textView.text = HtmlCompat.fromHtml(
            "<u><b>$prefix</b></u> $content",
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

}
