/*
 * Runs a word-order puzzle: the current question's answer is cut into pieces, shuffled and shown
 * as tiles in a question row, with one empty slot per piece in an answer row. Tapping a question
 * tile moves it into the first empty answer slot, and tapping a filled slot sends its piece back
 * to the question row. Both moves go through one shared animated tile. After each move ends, the
 * filled slots are joined and compared with the answer, and the result is written to the
 * observable error flag and onto the question. Each new question from the view model clears the
 * flag and rebuilds both rows.
 */
package com.bean.edu.toefl.words.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.PuzzleLayoutBinding
import com.bean.edu.toefl.words.models.Question
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.ui.activity.practice.PracticeViewModel
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.DimensionUtils
import com.bean.edu.toefl.words.utils.WordTextUtil
import com.google.android.flexbox.FlexboxLayout
import timber.log.Timber

import java.util.ArrayList

class PuzzleAnswerView : LinearLayout {
    /**
     * Internal so both click listeners can reach the two rows and the animated tile; null until
     * initBinding runs.
     */
    internal var binding: PuzzleLayoutBinding? = null
    private lateinit var practiceModel: PracticeViewModel
    /**
     * Bound into the layout; 0 means the answer so far is empty, correct or a correct prefix, and
     * 1 means it has gone wrong.
     */
    var error = ObservableField<Int>(0)

    /**
     * Pieces of the current answer in shuffled order: single characters for vocabulary,
     * whitespace-separated words otherwise.
     */
    private val tiles = ArrayList<String>()

    /**
     * Only sets up the LinearLayout; binding and practiceModel stay unset on this path, so the
     * puzzle methods work only after the model constructor.
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    /**
     * The context must be a LifecycleOwner or the cast below throws; binding is created before the
     * model is attached to it.
     */
    constructor(context: Context, practiceModel: PracticeViewModel) : this(context) {
        initBinding()
        this.practiceModel = practiceModel
        binding?.model = practiceModel
        // Every new currentQuestion value rebuilds the puzzle; a null answer throws at the !!.
        practiceModel.currentQuestion.observe(context as LifecycleOwner, Observer<Question> { question -> showQuestion(question.answer!!) })
    }

    private fun checkAnswer() {
        val ansStr = userAnswer
        // 0: empty or a prefix of the correct answer, 1: wrong answer
        if (TextUtils.isEmpty(ansStr)) {
            error.set(0)
        } else {
            // Prefix test: with answer "apple", "app" keeps error 0 while "apl" sets 1, because
            // the match must start at index 0.
            if (practiceModel.currentQuestion.value?.answer != ansStr) {
                if (practiceModel.currentQuestion.value?.answer?.contains(ansStr) == true &&
                        practiceModel.currentQuestion.value?.answer?.indexOf(ansStr) == 0) {
                    error.set(0)
                } else {
                    error.set(1)
                }
            } else {
                error.set(0)
            }
        }
        // The partial or full answer and its flag are written onto the question on every check,
        // not only when all slots are filled.
        practiceModel.currentQuestion.value?.mUserAnswer = ansStr
        practiceModel.currentQuestion.value?.mStatus = error.get() ?: 0

        Timber.d(practiceModel.currentQuestion.value?.answer + " " + ansStr + " " + error.get())
    }

    private fun buildAnswerTiles() {
        AppLogger.log(PuzzleAnswerView::class.java, "createAnswerUi()")
        // Both rows are cleared before refilling, so no tiles from the previous question remain.
        buildQuestionTiles()
        binding?.flexAnswer?.removeAllViews()
        // Both branches give tiles.size, so there is exactly one empty slot per piece.
        val maxLength = if (practiceModel.contentType == ContentType.TYPE_VOCA) tiles.size else tiles.size
        for (i in 0 until maxLength) {
            val tv = createTileView("", false)
            binding?.flexAnswer?.addView(tv)
        }
    }

    private fun buildQuestionTiles() {
        AppLogger.log(PuzzleAnswerView::class.java, "createQuestionUi()")
        binding?.flexQuestion?.removeAllViews()
        for (i in tiles.indices) {
            val tile = tiles[i]
            val tv = createTileView(tile, true)
            binding?.flexQuestion?.addView(tv)
        }
    }

    private val userAnswer: String
        get() {
            val strings = ArrayList<String>()
            // Walks the slots left to right and skips empty ones, so gaps left by pieces sent back
            // close up in the joined string.
            for (i in 0 until binding!!.flexAnswer.childCount) {
                val v = binding!!.flexAnswer.getChildAt(i)
                val tv = v as TextView
                if (WordTextUtil.isNonEmpty(tv.text.toString())) {
                    strings.add(tv.text.toString())
                }
            }
            // Vocabulary letters join with no separator ("c", "a", "t" gives "cat"); sentence
            // words join with one space.
            val userAnswer = TextUtils.join(if (practiceModel.contentType == ContentType.TYPE_VOCA) "" else " ", strings)
            AppLogger.log(PuzzleAnswerView::class.java, "getUserAnswer():$userAnswer")
            return userAnswer
        }

    private fun createTileView(text: String, questionTile: Boolean): TextView {
        AppLogger.log(PuzzleAnswerView::class.java, "createTextView():$text")
        val tv = TextView(context)
        tv.setTypeface(null, Typeface.BOLD)
        val layoutParamsTv = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParamsTv.setMargins(DimensionUtils.instance.dpToPx(2f, context), 0, 0, 0)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(if (practiceModel.contentType == ContentType.TYPE_SEN) R.dimen.tv else R.dimen.answer_text_font))
        tv.minWidth = DimensionUtils.instance.dpToPx(20f, context)
        // Caps is also set on the animated tile so a moving letter matches the tiles; only the
        // display changes, and checkAnswer compares the stored text.
        if (practiceModel.contentType == ContentType.TYPE_VOCA) {
            binding?.animatedTile?.setAllCaps(true)
            tv.setAllCaps(true)
        }

        tv.gravity = Gravity.CENTER
        tv.setPadding(resources.getDimension(R.dimen.standard_padding).toInt(),
                resources.getDimension(R.dimen.standard_padding).toInt(),
                resources.getDimension(R.dimen.standard_padding).toInt(),
                resources.getDimension(R.dimen.standard_padding).toInt())
        tv.setTextColor(ContextCompat.getColor(context, R.color.bg_black))
        tv.setBackgroundResource(R.drawable.write_tile_white)
        tv.layoutParams = layoutParamsTv
        // Each listener receives its own copy of lastClick, so the 1000 ms wait applies per tile,
        // not across tiles.
        var lastClick: Long = 0
        val threshold = 1000
        // Question tiles get AnswerTileClickListener, which fills the answer row, and answer slots
        // get QuestionTileClickListener, which empties them back into the question row.
        tv.setOnClickListener(if (questionTile)AnswerTileClickListener(threshold, lastClick,this,tv,questionTile)
        else QuestionTileClickListener(threshold, lastClick,this,tv,questionTile))
        tv.text = text
        return tv
    }

    private fun initBinding() {
        AppLogger.log(PuzzleAnswerView::class.java, "init():")
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.puzzle_layout, this, true
        )

        binding?.error = error
    }

    /**
     * This method moves a tile along the screen to a slot
     *
     * @param questionTile tile that is moving
     * @param answerTileTarget slot tile will move to
     * @param questionTileType check viewType
     */
    internal fun moveTileToSlot(questionTile: TextView, answerTileTarget: TextView, questionTileType:Boolean) {
        // Each position adds the flexbox's offset to the tile's offset inside it.
        var parent = questionTile.parent as FlexboxLayout
        val startX = parent.x + questionTile.x
        val startY = parent.y + questionTile.y
        val letter = questionTile.text
        // The source is emptied at once; the piece exists only on the animated tile until the end
        // action writes it to the target.
        questionTile.text = ""
        Timber.d("Start: $startX $startY")

        parent = answerTileTarget.parent as FlexboxLayout
        val endX = parent.x + answerTileTarget.x
        val endY = parent.y + answerTileTarget.y
        Timber.d("Start: $endX $endY")
        // Both listeners ignore taps while the animated tile is visible, so nothing else can move
        // until this 300 ms move ends.
        binding?.animatedTile?.visibility = View.VISIBLE
        binding?.animatedTile?.x = startX
        binding?.animatedTile?.y = startY
        binding?.animatedTile?.width = questionTile.width
        binding?.animatedTile?.height = questionTile.height
        binding?.animatedTile?.text = letter
        // Question tiles collapse so their row reflows; an answer slot that sends its piece back
        // stays in place as a blank slot.
        if(questionTileType)questionTile.visibility = View.GONE
        binding?.animatedTile?.animate()
                ?.x(endX)
                ?.y(endY)
                ?.setDuration(300)
                ?.withEndAction {
                    // The target is made visible because a question position collapsed by an
                    // earlier move may be the one refilled here.
                    answerTileTarget.text = letter
                    answerTileTarget.visibility = View.VISIBLE
                    binding?.animatedTile?.visibility = View.GONE
                    checkAnswer() //ckecking answer//
                }
                ?.start()
    }


    private fun showQuestion(answerString:String){
        AppLogger.log(PuzzleAnswerView::class.java, "showQuestion():$answerString")
        // Clears any wrong-answer flag left from the previous question before the rows are
        // rebuilt.
        error.set(0)
        tiles.clear()
        if (practiceModel.contentType == ContentType.TYPE_VOCA) {
            // Vocabulary answers become one tile per character, for example "cat" gives c, a, t.
            val splittedQuote = CharArray(answerString.length)
            System.arraycopy(answerString.toCharArray(), 0, splittedQuote, 0, answerString.length)
            for (letter in splittedQuote) {
                tiles.add(letter.toString())
            }
        } else {
            // Other answers split on runs of whitespace, and dropLastWhile removes trailing empty
            // strings; "the big cat" gives three word tiles.
            tiles.addAll(
                    answerString.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
            )
        }
        tiles.shuffle()
        buildAnswerTiles()
    }
}
