/*
 * Shows one vocabulary word and lets the user move through a list of words. The intent extras set
 * up the shared WordViewModel, and LiveData observers then redraw the screen whenever the current
 * word, related words, translation or message changes. The definition is rendered as HTML in a
 * WebView. Script injected after each page load routes every link tap to a JavaScript bridge,
 * which translates or speaks an example sentence. Related words become chips that open another
 * WordActivity. Next and previous buttons, and horizontal flings, step through wordIds with
 * wrap-around, or load a random word when the screen was opened from the widget.
 */
package com.bean.edu.toefl.words.ui.activity.word

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.ActivityWordBinding
import com.bean.edu.toefl.words.models.type.DisplayType
import com.bean.edu.toefl.words.models.type.WordFilter
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.utils.DialogHelper
import com.bean.edu.toefl.words.utils.DimensionUtils
import com.bean.edu.toefl.words.utils.FeedbackPlayer
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.bean.edu.toefl.words.activities.BaseActivity
import com.bean.edu.toefl.words.translate.TranslateDialogFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.util.regex.Pattern

class WordActivity : BaseActivity(), GestureDetector.OnGestureListener {
    /**
     * Nullable so the binding-based calls below can use safe calls; it is set from getBinding() in
     * initViews.
     */
    private var binding: ActivityWordBinding? = null
    /**
     * Resolved lazily through Koin, so the first access, wherever it happens, creates or fetches
     * the view model.
     */
    private val viewModel: WordViewModel by lazy { getViewModel<WordViewModel>() }

    private lateinit var interstitialAd: InterstitialAd
    /**
     * Created in onCreate after super.onCreate; dispatchTouchEvent relies on it being set by then.
     */
    private lateinit var gestureDetector: GestureDetectorCompat

    override fun getLayoutId(): Int =
        R.layout.activity_word

    override fun getDefaultNavIconRes(): Int =
        R.drawable.ic_arrow_back_grey_24dp

    override fun getScreenName(): String =
        getString(R.string.vocabulary)

    /**
     * Turns the launching intent's extras into view model state; each extra is handled
     * independently, so any combination may be present.
     */
    override fun initViews() {
        Timber.d("initData")

        binding = getBinding() as ActivityWordBinding
        binding?.presenter = viewModel

        // ad
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id))
        interstitialAd.loadAd(AdRequest.Builder().build())

        // With no intent, the ad is still requested but no word or list is loaded.
        if (intent == null) return

        if (intent.hasExtra("intent_word_id")) {
            // The default of 1 only applies if the extra exists but is not stored as a Long, since
            // hasExtra has already been checked.
            val id = intent.getLongExtra("intent_word_id", 1)
            viewModel.loadWordById(id)
        }

        if (intent.hasExtra("word_from")) {
            val displayType = intent.getSerializableExtra("word_from") as DisplayType
            viewModel.displayType = displayType
        }

        if (intent.hasExtra("search_key")) {
            val key = intent.getStringExtra("search_key")
            // The filter is built as a prefix pattern with a trailing %: key "ab" becomes "ab%",
            // and an empty or null key becomes "%%".
            if (TextUtils.isEmpty(key)) {
                viewModel.searchFilter = "%%"
            } else {
                viewModel.searchFilter = "$key%"
            }
        }

        if (intent.hasExtra("list_type")) {
            val type = intent.getSerializableExtra("list_type") as WordFilter
            // The filter is also bound to the layout as its word variable, so views can react to
            // the chosen list type.
            binding?.word = type
            viewModel.loadWordList(type)
        }

        if (intent.hasExtra("word_list")) {
            // the ids are handed over unchanged; they are read back as numbers
            val ids = intent.getIntegerArrayListExtra("word_list") as List<Long>
            viewModel.wordIds.value = ids
            Timber.d(viewModel.wordIds.value.toString())
        }
    }

    /**
     * Adds one chip for a related word: red if it has a stored id, black and not clickable if
     * wordId is 0.
     */
    private fun addNewChip(word: Word) {
        Timber.d("addNewChip() " + word.word)

        // create the new chip
        val chip = Chip(this)
        val padding = DimensionUtils.instance.dpToPx(10f, this)
        chip.setPadding(padding, padding, padding, padding)
        chip.text = word.word
        chip.textSize = 14F
        chip.setTypeface(chip.typeface, Typeface.BOLD)
        chip.setTextColor(
            ContextCompat.getColor(
                this,
                if (word.wordId != 0L) R.color.theme_chinese_red else R.color.black
            )
        )

        chip.isSingleLine = true
        chip.isCloseIconVisible = false

        // insert the chip to group
        binding?.tagGroup?.addView(chip)

        // disable click if is temporary word
        if (word.wordId == 0L) return

        // click to replace
        chip.setOnClickListener(object : View.OnClickListener {
            // Kept per chip, so the one-second guard below applies to each chip separately.
            private var lastClickTime: Long = 0

            override fun onClick(view: View) {
                // 防重复点击
                val currentTime = SystemClock.elapsedRealtime()
                // A click at 5000 ms followed by one at 5600 ms is dropped because 600 < 1000; one
                // at 6100 ms would open the word.
                if (currentTime - lastClickTime < 1000) return
                lastClickTime = SystemClock.elapsedRealtime()

                // Each chip tap launches another WordActivity for that word id.
                val intent = Intent(this@WordActivity, WordActivity::class.java)
                intent.putExtra("intent_word_id", word.wordId)
                startActivity(intent)
            }
        })
    }

    /**
     * 初始化 Adapter
     */
    override fun initData() {
        binding?.webView?.getSettings()?.setJavaScriptEnabled(true)

        // The adapter receives these two callbacks, so row actions go back through speakOut and
        // the view model's translation.
        val speakListener = { text: String -> speakOut(text) }
        val translateListener = { text: String ->
            if (WordTextUtil.checkNetworkConnected(this, true)) {
                viewModel.translateExample(text)
            }
        }
        binding?.wordList?.setAdapter(ExampleAdapter(viewModel.language.code, speakListener, translateListener))
    }


    override fun initListeners() {
        // Exposed to page script as the global "Android"; the script injected in onPageFinished
        // calls performClick with each tapped link's outerHTML.
        binding?.webView?.addJavascriptInterface(object {
            @JavascriptInterface
            fun performClick(html: String?) {
                Timber.d("Html: $html")
                if (html != null && html.isNotEmpty()) {
                    // Only the first href in the HTML is read, and its captured value decides the
                    // action.
                    val matcher = pattern.matcher(html)
                    if (matcher.find()) {
                        val item = matcher.group(1)
                        // The whole href value, including the "Example:" marker, is passed on for
                        // translation.
                        if (item!!.contains("Example:")) {
                            val thread = Thread.currentThread()
                            Timber.d("Example: " + item + " " + thread.name)
                            FirebaseAnalytics.getInstance(this@WordActivity)
                                    .logEvent("translate_sentence", null)
                            // Translate the example sentence.
                            if (WordTextUtil.checkNetworkConnected(this@WordActivity, true)) {
                                viewModel.translateExample(item)
                            }
                        }
                        // This check is separate from the Example check, so an href containing
                        // both markers triggers both translation and speech.
                        if (item.contains("Speak:")) {
                            // An href of "Speak:<u>run</u> fast" becomes "run fast" before it is
                            // spoken.
                            val text = item.replace("<u>", "")
                                    .replace("</u>", "")
                                    .replace("Speak:", "")
                            Timber.d("Speak: $text")
                            FirebaseAnalytics.getInstance(this@WordActivity)
                                    .logEvent("speak_sentence", null)

                            speakOut(text)
                        }
                    }
                }
            }
        }, "Android")

        binding?.webView?.setWebViewClient(object: WebViewClient() {
            // Runs after each loadDataWithBaseURL finishes, so the click hooks are attached again
            // for every new definition.
            override fun onPageFinished(view: WebView, url: String?) {
                Timber.d("onPageFinished: $url")
                //set WebView background
                binding?.webView?.setBackgroundColor(Color.TRANSPARENT)

                // add Java script to Webview, binding the click listener
                binding?.webView?.loadUrl("javascript:(function() { " +
                        "var forEach = Array.prototype.forEach;\n" +
                        "var links = document.getElementsByTagName('a');\n" +
                        "forEach.call(links, function (link) {\n" +
                        "    link.onclick = function () {\n" +
                        "        Android.performClick(link.outerHTML); \n" +
                        "    }\n" +
                        "\n" +
                        "});" +
                        "})()")
            }

            // Returning true stops the WebView from following any link; hrefs are only data for
            // performClick, which the injected onclick handler has already sent.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                Timber.d("shouldOverrideUrlLoading() ${request?.url}")
                return true
            }
        })

        viewModel.definition.observe(this, object: Observer<String?> {
            override fun onChanged(message: String?) {
                // Empty or null messages are ignored, so clearing the LiveData shows no toast.
                if (!TextUtils.isEmpty(message))
                    Toast.makeText(this@WordActivity, message, Toast.LENGTH_LONG).show()
            }
        })

        viewModel.exampleTranslation.observe(this, object: Observer<String?> {
            override fun onChanged(translation: String?) {
                // show Dialog
                if (!TextUtils.isEmpty(translation)) {
                    // The non-null assertion holds because isEmpty has just ruled out null.
                    val transDialog = TranslateDialogFragment.newInstance(translation!!)
                    transDialog.show(supportFragmentManager, "transDialog")
                }
            }
        })

        viewModel.relatedWords.observe(this, object : Observer<List<Word>?> {
            override fun onChanged(words: List<Word>?) {
                // Removing the old chips first stops a new emission from adding its words after
                // the previous word's chips.
                binding?.tagGroup?.removeAllViews()

                if (!words!!.isEmpty()) {
                    for (word in words) {
                        addNewChip(word)
                    }
                }
            }
        })
    }

    override fun initObservers() {
        // Every new current word renames the input, rebuilds the menu and reloads the definition
        // page.
        viewModel.currentWord.observe(this, object : Observer<Word?> {
            override fun onChanged(word: Word?) {
                val ids = viewModel.wordIds.value
                Timber.d(ids?.size.toString())
                viewModel.wordName.set(word!!.word)

                // Makes onCreateOptionsMenu run again so the favourite icon reflects this word's
                // isFav.
                invalidateOptionsMenu()

                // word info
                val definition = WordTextUtil.decorateDefinition(word.def, word.word, viewModel.language.name ?: "")

                // judge the nightMode
                Timber.d("NewDef: $definition")
                // Only the app-wide default night mode is checked: MODE_NIGHT_YES gives white
                // text, and any other setting gives black.
                val colorStr = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) "#FFF" else "#000"
                // The definition is wrapped in a minimal page whose style sets the text colour and
                // lets long words break instead of overflowing.
                binding?.webView?.loadDataWithBaseURL(null, "<html><head>"
                        + "<style type=\"text/css\"> body { color: " + colorStr + "; word-wrap: break-word}</style></head>"
                        + "<body>" + definition + "</body></html>", "text/html", "UTF-8", null)
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Timber.d("dispatchTouchEvent()")
        // Every touch is shown to the gesture detector first, and its result is ignored, so child
        // views still get the event as usual.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Timber.d("onActivityResult $resultCode")

        // result of the speech recognition
        if (requestCode == 1233 && resultCode == RESULT_OK) {
            val strList = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (strList != null) {
                // Only the first entry is used; recognizer results are ordered with the most
                // likely match first.
                viewModel.wordName.set(strList[0])
            }
        }
    }

    override fun onBackPressed() {
        FeedbackPlayer.dismissKeyboard(this)
        // A screen opened from the widget returns no result; otherwise recentWords is handed back
        // to the caller.
        if (viewModel.displayType !== DisplayType.TYPE_WIDGET) {
            val intent = Intent(this, DrawerActivity::class.java)
            intent.putParcelableArrayListExtra("word_list", viewModel.recentWords)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    fun onClickClear(view: View) {
        Timber.d("onClickClear")
        viewModel.wordName.set("")
    }

    /**
     * In widget mode the next word is a random one loaded in place; otherwise a new WordActivity
     * is started for the following id.
     */
    fun onClickGoNext(view: View?) {
        val intent = Intent(this, WordActivity::class.java)
        if (viewModel.displayType === DisplayType.TYPE_WIDGET) {
            viewModel.loadRandomWord()
        } else {
            val ids = viewModel.wordIds.value!!
            // A screen opened without an id list (e.g. from a chip) has no neighbours.
            if (ids.isEmpty()) return
            val current = viewModel.currentWord.value!!
            // With ids [4, 7, 9] and current id 9, index 2 + 1 = 3 is not below size 3, so it
            // wraps to 0 and opens 4. A current id missing from the list gives -1 + 1 = 0, the
            // first id.
            val index = if (ids.indexOf(current.wordId) + 1 >= ids.size) 0 else ids.indexOf(current.wordId) + 1
            intent.putExtra("intent_word_id", ids[index])
            startActivity(intent)
        }
        // Logged in widget mode too, but not when the empty-list return above is taken.
        FirebaseAnalytics.getInstance(this).logEvent("next_word", null)
    }

    /**
     * Mirrors onClickGoNext backwards, but the event is logged only on the list path.
     */
    fun onClickGoPrev(view: View?) {
        if (viewModel.displayType === DisplayType.TYPE_WIDGET) {
            viewModel.loadRandomWord()
        } else {
            val intent = Intent(this, WordActivity::class.java)
            val ids = viewModel.wordIds.value!!
            if (ids.isEmpty()) return
            // With ids [4, 7, 9] and current id 4, 0 - 1 is below 0, so it wraps to index 2 and
            // opens 9. A missing id gives -2, which also wraps to the last id.
            val index = if (ids.indexOf(viewModel.currentWord.value!!.wordId) - 1 < 0) ids.size - 1 else ids.indexOf(viewModel.currentWord.value!!.wordId) - 1
            intent.putExtra("intent_word_id", ids[index])
            FirebaseAnalytics.getInstance(this).logEvent("prev_word", null)
            startActivity(intent)
        }
    }

    /**
     * Toggles search mode: turning it on starts speech recognition and clears the input, and
     * turning it off puts the current word back.
     */
    fun onClickRecord(view: View) {
        Timber.d("onClickRecord")
        FirebaseAnalytics.getInstance(this).logEvent("record", null)

        // switch between recognition and keyboard
        viewModel.isSearching.value = !viewModel.isSearching.value!!

        if (viewModel.isSearching.value == true) {
            // The recognizer is given the current word's speak value, and its answer arrives in
            // onActivityResult under code 1233.
            startSpeechRecognition(viewModel.currentWord.value!!.speak)
            viewModel.wordName.set("")
        } else {
            viewModel.wordName.set(viewModel.currentWord.value!!.word)
        }
    }

    fun onClickRemoveError(view: View?) {
        Timber.d("onClickRemoveError")
        val title = getString(R.string.empty)
        val content = getString(R.string.warn_error)
        val okText = getString(R.string.ok)
        // The error is cleared only after the user confirms with OK.
        DialogHelper.showDialog(this, title, content, okText, DialogInterface.OnClickListener { dialog, _ ->
            viewModel.clearError()
            FirebaseAnalytics.getInstance(this@WordActivity)
                .logEvent("remove_error", null)
            dialog.dismiss()
        }, getString(R.string.cancel), null)
    }

    fun onClickReport(view: View) {
        Timber.d("onClickReport")
        // The network is checked before the dialog opens, so offline users never see the
        // confirmation.
        if (WordTextUtil.checkNetworkConnected(this, true)) {
            val title = getString(R.string.empty)
            val content = getString(R.string.warn_image)
            val okText = getString(R.string.ok)
            DialogHelper.showDialog(this, title, content, okText, DialogInterface.OnClickListener { dialog, _ ->
                FirebaseAnalytics.getInstance(this@WordActivity).logEvent("report", null)
                // Runs only on OK; the cancel button gets no listener.
                viewModel.clearFlashcard()
                dialog.dismiss()
            }, getString(R.string.cancel), null)
        }
    }

    fun onClickRewrite(view: View) {
        Timber.d("onClickRewrite")
        FirebaseAnalytics.getInstance(this).logEvent("rewrite", null)
        // isEditing acts as the rewrite-mode flag. Turning it on focuses the input and clears it,
        // and turning it off restores the word and hides the keyboard.
        viewModel.isEditing.value = !viewModel.isEditing.value!!
        if (viewModel.isEditing.value == true) {
            FeedbackPlayer.showKeyboard(this)
            binding?.inputEdit?.requestFocus()
            viewModel.wordName.set("")
        } else {
            val word = viewModel.currentWord.value
            viewModel.wordName.set(word?.word)

            FeedbackPlayer.hideKeyboard(this)
        }
    }

    fun onClickSaveNote(view: View?) {
        Timber.d("onClickSaveNote")
        // The snackbar is shown before updateWord is called, so it appears whatever happens during
        // the update.
        val snackbar = Snackbar.make(binding!!.rootLayout,
                getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT)
        snackbar.show()
        viewModel.updateWord()

        // log Firebase Event
        FirebaseAnalytics.getInstance(this).logEvent("save_note", null)
    }

    fun onClickSpeaker(view: View?) {
        Timber.d("onClickSpeaker")
        FirebaseAnalytics.getInstance(this).logEvent("speak_word", null)
        // Speaks the word itself, not its speak field, which only goes to the speech recognizer.
        speakOut(viewModel.currentWord.value!!.word)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity is its own gesture listener, so the fling callback below drives navigation.
        gestureDetector = GestureDetectorCompat(this, this)

        // This relies on displayType already being set when super.onCreate returns; in widget mode
        // the back arrow becomes a close icon.
        if (viewModel.displayType === DisplayType.TYPE_WIDGET) {
            FirebaseAnalytics.getInstance(this).logEvent("widget_to_detail", null)
            setNavIcon(R.drawable.ic_close_grey_24dp)
        }
    }

    /**
     * Before any word is loaded, the menu keeps its inflated default favourite icon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_practice, menu)

        if (viewModel.currentWord.value != null) {
            val drawable = ContextCompat.getDrawable(baseContext, R.drawable.ic_favorite_black_24dp)
            // mutate() gives this icon its own state, so tinting it does not change other users of
            // the same drawable resource.
            val wrapped = drawable?.mutate()
            if (viewModel.currentWord.value!!.isFav == 1) {
                wrapped?.setColorFilter(ContextCompat.getColor(this, R.color.theme_pink), PorterDuff.Mode.SRC_ATOP)
            } else {
                wrapped?.setColorFilter(ContextCompat.getColor(this, R.color.theme_grey), PorterDuff.Mode.SRC_ATOP)
            }
            menu.findItem(R.id.action_mark).icon = wrapped
        }

        return true
    }

    override fun onDown(motionEvent: MotionEvent): Boolean {
        Timber.d("onDown()")
        return false
    }

    /**
     * Only horizontal flings count. Starting at x 600 and ending at x 300 gives a distance of 300,
     * more than 200, and with speed above 80 the leftward move opens the next word; a rightward
     * move opens the previous word.
     */
    override fun onFling(startEvent: MotionEvent?, endEvent: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        Timber.d("onFling() " + startEvent?.x + " " + endEvent?.x)
        if (startEvent == null) return false
        // A missing end event is treated as ending at x 0.
        val endX = endEvent?.x ?: 0f
        val distanceX = endX - startEvent.x
        Timber.d("onFling() " + Math.abs(distanceX))
        if (Math.abs(distanceX) > 200 && Math.abs(velocityX) > 80) {
            // move to next + prev
            if (endX < startEvent.x) {
                onClickGoNext(null)
            } else {
                onClickGoPrev(null)
            }
        }
        // The result is not used, since dispatchTouchEvent ignores the detector's return value.
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {
        Timber.d("onLongPress()")
    }

    /**
     * Only the word id extra is handled, and editing and search modes are reset first so the new
     * word shows in normal mode. setIntent is not called, so getIntent still returns the earlier
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("intent_word_id")) {
            val id = intent.getLongExtra("intent_word_id", 1)
            Timber.d("onNewIntent $id")
            viewModel.isEditing.value = false
            viewModel.isSearching.value = false
            viewModel.loadWordById(id)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_mark) {
            // isFav uses 1 for favourite and any other value for not favourite; the flag is
            // flipped on the current Word object itself.
            val isFav = viewModel.currentWord.value!!.isFav
            if (isFav == 1) {
                viewModel.currentWord.value!!.isFav = 0
                val snackbar = Snackbar.make(binding!!.rootLayout!!,
                        getString(R.string.remove_fav_successfully), Snackbar.LENGTH_SHORT)
                snackbar.show()
            } else {
                viewModel.currentWord.value!!.isFav = 1
                val snackbar = Snackbar.make(binding!!.rootLayout!!,
                        getString(R.string.mark_fav_successfully), Snackbar.LENGTH_SHORT)
                snackbar.show()

                // log Firebase Event
                FirebaseAnalytics.getInstance(this).logEvent("mark_word", null)
            }
            // The flag is saved and then the menu is rebuilt, so the heart turns pink or grey to
            // match.
            viewModel.updateWord()
            invalidateOptionsMenu()
        }

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // True is returned for every item, including ones neither branch handles.
        return true
    }

    /**
     * This callback and the ones after it only log and return false; navigation uses flings alone.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        Timber.d("onScroll()")
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {
        Timber.d("onShowPress()")
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        Timber.d("onSingleTapUp()")
        return false
    }

    companion object {

        // Matches the target of a link
        private val pattern = Pattern.compile("href=\"(.*?)\"")
    }
}
