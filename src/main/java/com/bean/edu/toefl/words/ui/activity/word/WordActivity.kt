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
import com.bean.edu.toefl.words.models.enums.DetailType
import com.bean.edu.toefl.words.models.enums.ListType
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
import org.koin.android.viewmodel.ext.android.getViewModel
import java.util.regex.Pattern

class WordActivity : BaseActivity(), GestureDetector.OnGestureListener {
    private var binding: ActivityWordBinding? = null
    private val viewModel: WordViewModel by lazy { getViewModel<WordViewModel>() }

    private lateinit var interstitialAd: InterstitialAd
    private lateinit var gestureDetector: GestureDetectorCompat

    override val layoutId: Int
        get() = R.layout.activity_word

    override val menuId: Int
        get() = R.drawable.ic_arrow_back_grey_24dp

    override val screenName: String
        get() = getString(R.string.vocabulary)

    override fun initViews() {
        m.a.a.a("initData")

        binding = viewBinding as ActivityWordBinding
        binding?.presenter = viewModel

        // ad
        interstitialAd = InterstitialAd(this)
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id))
        interstitialAd.loadAd(AdRequest.Builder().build())

        if (intent == null) return

        if (intent.hasExtra("intent_word_id")) {
            // The default 1 is never used, because the extra is known to exist.
            val id = intent.getLongExtra("intent_word_id", 1)
            viewModel.loadWordById(id)
        }

        if (intent.hasExtra("word_from")) {
            val typeStr = intent.getSerializableExtra("word_from") as DetailType
            viewModel.setListType(typeStr)
        }

        if (intent.hasExtra("search_key")) {
            val key = intent.getStringExtra("search_key")
            if (TextUtils.isEmpty(key)) {
                // An empty or missing key becomes "%%", which matches every word.
                viewModel.setSearchFilter("%%")
            } else {
                // The trailing % makes this a prefix match, e.g. "ab" becomes "ab%".
                viewModel.setSearchFilter("$key%")
            }
        }

        if (intent.hasExtra("list_type")) {
            val type = intent.getSerializableExtra("list_type") as ListType
            binding?.word = type
            viewModel.loadWordList(type)
        }

        if (intent.hasExtra("word_list")) {
            // the ids are handed over unchanged; they are read back as numbers
            val ids = intent.getIntegerArrayListExtra("word_list") as List<Long>
            viewModel.wordIds.k(ids)
            m.a.a.a(viewModel.wordIds.value.toString())
        }
    }

    private fun addNewChip(word: Word) {
        m.a.a.a("addNewChip() " + word.word)

        // create the new chip
        val chip = Chip(this)
        val padding = DimensionUtils.dpToPx(10f, this)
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
            // Each chip keeps its own last-click time.
            private var lastClickTime: Long = 0

            override fun onClick(view: View) {
                // 防重复点击
                val currentTime = SystemClock.elapsedRealtime()
                // Clicks within 1000 ms of the last accepted one are ignored. elapsedRealtime is
                // monotonic, so wall-clock changes don't affect the gap.
                if (currentTime - lastClickTime < 1000) return
                lastClickTime = SystemClock.elapsedRealtime()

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

        val speakListener = { text: String -> speakOut(text) }
        val translateListener = { text: String ->
            if (WordTextUtil.checkNetworkConnected(this, true)) {
                viewModel.translateExample(text)
            }
        }
        // The adapter receives the display type code along with callbacks for speaking and
        // translating example sentences.
        binding?.wordList?.setAdapter(ExampleAdapter(viewModel.displayType.code, speakListener, translateListener))
    }


    override fun initListeners() {
        // The name "Android" given below must match the object the injected script calls,
        // Android.performClick.
        binding?.webView?.addJavascriptInterface(object {
            @JavascriptInterface
            fun performClick(str: String?) {
                m.a.a.a("Html: $str")
                if (str != null && str.isNotEmpty()) {
                    // Only the first href in the clicked link's HTML is used, and the non-greedy
                    // group stops at its closing quote.
                    val matcher = pattern.matcher(str)
                    if (matcher.find()) {
                        val item = matcher.group(1)
                        if (item!!.contains("Example:")) {
                            val thread = Thread.currentThread()
                            m.a.a.a("Example: " + item + " " + thread.name)
                            FirebaseAnalytics.getInstance(this@WordActivity)
                                    .logEvent("translate_sentence", null)
                            // Translate the example sentence.
                            if (WordTextUtil.checkNetworkConnected(this@WordActivity, true)) {
                                viewModel.translateExample(item)
                            }
                        }
                        if (item.contains("Speak:")) {
                            // Underline tags and the "Speak:" marker are removed so only the
                            // sentence text is spoken.
                            val text = item.replace("<u>", "")
                                    .replace("</u>", "")
                                    .replace("Speak:", "")
                            m.a.a.a("Speak: $text")
                            FirebaseAnalytics.getInstance(this@WordActivity)
                                    .logEvent("speak_sentence", null)

                            speakOut(text)
                        }
                    }
                }
            }
        }, "Android")

        binding?.webView?.setWebViewClient(object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                m.a.a.a("onPageFinished: $url")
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

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                m.a.a.a("shouldOverrideUrlLoading() ${request?.url}")
                // Returning true stops the WebView from following any link. Taps are handled
                // through the bridge instead.
                return true
            }
        })

        viewModel.definition.observe(this, object: Observer<String?> {
            override fun onChanged(message: String?) {
                if (!TextUtils.isEmpty(message))
                    Toast.makeText(this@WordActivity, message, Toast.LENGTH_LONG).show()
            }
        })

        viewModel.exampleTranslation.observe(this, object: Observer<String?> {
            override fun onChanged(t: String?) {
                // show Dialog
                if (!TextUtils.isEmpty(t)) {
                    val transDialog = TranslateDialogFragment.newInstance(t!!)
                    transDialog.show(supportFragmentManager, "transDialog")
                }
            }
        })

        viewModel.relatedWords.observe(this, object : Observer<List<Word>> {
            override fun onChanged(words: List<Word>?) {
                // Old chips are cleared first so repeated emissions don't stack duplicates.
                binding?.tagGroup?.removeAllViews()

                // An empty list leaves the group empty.
                if (!words!!.isEmpty()) {
                    for (word in words) {
                        addNewChip(word)
                    }
                }
            }
        })
    }

    override fun initObservers() {
        viewModel.currentWord.observe(this, object : Observer<Word?> {
            override fun onChanged(word: Word?) {
                val ids = viewModel.wordIds.value
                m.a.a.a(ids?.size.toString())
                viewModel.wordName.set(word!!.word)

                // Rebuilds the menu so the favourite icon reflects the newly loaded word.
                invalidateOptionsMenu()

                // word info
                val definition = WordTextUtil.decorateDefinition(word.def, word.word, viewModel.displayType.name)

                // judge the nightMode
                m.a.a.a("NewDef: $definition")
                // Only MODE_NIGHT_YES gives white text. Every other mode, including follow-system,
                // gives black.
                val colorStr = if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) "#FFF" else "#000"
                // The definition is inserted into the body as HTML, not as escaped text. With a
                // null base URL, the page has no origin for relative links.
                binding?.webView?.loadDataWithBaseURL(null, "<html><head>"
                        + "<style type=\"text/css\"> body { color: " + colorStr + "; word-wrap: break-word}</style></head>"
                        + "<body>" + definition + "</body></html>", "text/html", "UTF-8", null)
            }
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        m.a.a.a("dispatchTouchEvent()")
        // Feeding the detector here, before super, means swipes are seen over any child, including
        // the WebView. super still delivers the event normally.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        m.a.a.a("onActivityResult $resultCode")

        // result of the speech recognition
        if (requestCode == 1233 && resultCode == RESULT_OK) {
            val strList = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (strList != null) {
                // The recognizer ranks its results, so the first entry is the best match.
                viewModel.wordName.set(strList[0])
            }
        }
    }

    override fun onBackPressed() {
        FeedbackPlayer.dismissKeyboard(this)
        // Widget launches return no result. Other launches hand the recent words back in the
        // result.
        if (viewModel.listType !== DetailType.TYPE_WIDGET) {
            val intent = Intent(this, DrawerActivity::class.java)
            intent.putParcelableArrayListExtra("word_list", viewModel.recentWords as java.util.ArrayList<Word>)
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    fun onClickClear(view: View) {
        m.a.a.a("onClickClear")
        viewModel.wordName.set("")
    }

    fun onClickGoNext(view: View?) {
        val intent = Intent(this, WordActivity::class.java)
        // In widget mode a random word is loaded in place. Other modes open the neighbouring id
        // from wordIds.
        if (viewModel.listType === DetailType.TYPE_WIDGET) {
            viewModel.loadRandomWord()
        } else {
            val ids = viewModel.wordIds.value!!
            val current = viewModel.currentWord.value!!
            // Wraps to the start. With 5 ids and the current word at index 4, the next index is 0.
            // If the current id isn't in the list, indexOf gives -1, so this also lands on index
            // 0.
            val index = if (ids.indexOf(current.wordId) + 1 >= ids.size) 0 else ids.indexOf(current.wordId) + 1
            intent.putExtra("intent_word_id", ids[index])
        }
        FirebaseAnalytics.getInstance(this).logEvent("next_word", null)
        startActivity(intent)
    }

    fun onClickGoPrev(view: View?) {
        if (viewModel.listType === DetailType.TYPE_WIDGET) {
            viewModel.loadRandomWord()
        } else {
            val intent = Intent(this, WordActivity::class.java)
            val ids = viewModel.wordIds.value!!

            // Wraps to the end. With 5 ids and the current word at index 0, the previous index is
            // 4. If the current id isn't in the list, -1 - 1 = -2, so this also lands on the last
            // id.
            val index = if (ids.indexOf(viewModel.currentWord.value!!.wordId) - 1 < 0) ids.size - 1 else ids.indexOf(viewModel.currentWord.value!!.wordId) - 1
            intent.putExtra("intent_word_id", ids[index])
            FirebaseAnalytics.getInstance(this).logEvent("prev_word", null)
            startActivity(intent)
        }
    }

    fun onClickRecord(view: View) {
        m.a.a.a("onClickRecord")
        FirebaseAnalytics.getInstance(this).logEvent("record", null)

        // switch between recognition and keyboard
        viewModel.isDataLoaded.k(!viewModel.isDataLoaded.value!!)

        if (viewModel.isDataLoaded.value == true) {
            startSpeechRecognition(viewModel.currentWord.value!!.speak)
            viewModel.wordName.set("")
        } else {
            viewModel.wordName.set(viewModel.currentWord.value!!.word)
        }
    }

    fun onClickRemoveError(view: View?) {
        m.a.a.a("onClickRemoveError")
        val title = getString(R.string.empty)
        val content = getString(R.string.warn_error)
        val btn1 = getString(R.string.ok)
        DialogHelper.showDialog(this, title, content, btn1, DialogInterface.OnClickListener { dialog, _ ->
            viewModel.clearError()
            FirebaseAnalytics.getInstance(this@WordActivity)
                .logEvent("remove_error", null)
            dialog.dismiss()
        }, getString(R.string.cancel), null)
    }

    fun onClickReport(view: View) {
        m.a.a.a("onClickReport")
        if (WordTextUtil.checkNetworkConnected(this, true)) {
            val title = getString(R.string.empty)
            val content = getString(R.string.warn_image)
            val btn1 = getString(R.string.ok)
            DialogHelper.showDialog(this, title, content, btn1, DialogInterface.OnClickListener { dialog, _ ->
                FirebaseAnalytics.getInstance(this@WordActivity).logEvent("report", null)
                viewModel.clearFlashcard()
                dialog.dismiss()
            }, getString(R.string.cancel), null)
        }
    }

    fun onClickRewrite(view: View) {
        m.a.a.a("onClickRewrite")
        FirebaseAnalytics.getInstance(this).logEvent("rewrite", null)
        // isError acts as the rewrite-mode flag. Turning it on focuses the input and clears it,
        // and turning it off restores the word and hides the keyboard.
        viewModel.isError.k(!viewModel.isError.value!!)
        if (viewModel.isError.value == true) {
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
        m.a.a.a("onClickSaveNote")
        val snackbar = Snackbar.make(binding!!.rootLayout,
                getString(R.string.saved_successfully), Snackbar.LENGTH_SHORT)
        snackbar.show()
        viewModel.updateWord3()

        // log Firebase Event
        FirebaseAnalytics.getInstance(this).logEvent("save_note", null)
    }

    fun onClickSpeaker(view: View?) {
        m.a.a.a("onClickSpeaker")
        FirebaseAnalytics.getInstance(this).logEvent("speak_word", null)
        speakOut(viewModel.currentWord.value!!.word)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The detector is created here because dispatchTouchEvent uses it for every touch after
        // creation.
        gestureDetector = GestureDetectorCompat(this, this)

        if (viewModel.listType === DetailType.TYPE_WIDGET) {
            FirebaseAnalytics.getInstance(this).logEvent("widget_to_detail", null)
            setNavIcon(R.drawable.ic_close_grey_24dp)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_practice, menu)

        // Before the first word loads, the menu keeps its default icon.
        if (viewModel.currentWord.value != null) {
            val drawable = ContextCompat.getDrawable(baseContext, R.drawable.ic_favorite_black_24dp)
            // mutate() keeps the colour filter from tinting other users of the same drawable.
            val wrapped = drawable?.mutate()
            // isFav 1 gives a pink heart. Any other value gives grey.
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
        m.a.a.a("onDown()")
        return false
    }

    override fun onFling(motionEvent: MotionEvent?, motionEvent1: MotionEvent?, v: Float, v1: Float): Boolean {
        m.a.a.a("onFling() " + motionEvent?.x + " " + motionEvent1?.x)
        // Without a start event there is no swipe. A missing end event counts as x = 0.
        if (motionEvent == null) return false
        val endX = motionEvent1?.x ?: 0f
        val distanceX = endX - motionEvent.x
        m.a.a.a("onFling() " + Math.abs(distanceX))
        // A swipe needs more than 200 px of horizontal travel and more than 80 px/s horizontal
        // velocity. A leftward swipe (end left of start) goes to the next word, and a rightward
        // one to the previous.
        if (Math.abs(distanceX) > 200 && Math.abs(v) > 80) {
            // move to next + prev
            if (endX < motionEvent.x) {
                onClickGoNext(null)
            } else {
                onClickGoPrev(null)
            }
        }
        // Returning false leaves the touch unconsumed, so normal dispatch still runs.
        return false
    }

    override fun onLongPress(motionEvent: MotionEvent) {
        m.a.a.a("onLongPress()")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("intent_word_id")) {
            val id = intent.getLongExtra("intent_word_id", 1)
            m.a.a.a("onNewIntent $id")
            // Both input modes are reset before the new word loads, so the reused screen doesn't
            // carry the previous word's state.
            viewModel.isError.k(false)
            viewModel.isDataLoaded.k(false)
            viewModel.loadWordById(id)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_mark) {
            // The flag flips between 0 and 1 on the current Word object, is then persisted, and
            // the menu is redrawn to match.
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
            viewModel.updateWord3()
            invalidateOptionsMenu()
        }

        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Every item counts as handled, including ones not matched here.
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        m.a.a.a("onScroll()")
        return false
    }

    override fun onShowPress(motionEvent: MotionEvent) {
        m.a.a.a("onShowPress()")
    }

    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        m.a.a.a("onSingleTapUp()")
        return false
    }

    companion object {

        // Matches the target of a link
        private val pattern = Pattern.compile("href=\"(.*?)\"")
    }
}
