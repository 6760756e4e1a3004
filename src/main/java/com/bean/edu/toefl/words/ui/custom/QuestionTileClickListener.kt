/*
 * Handles taps on a filled answer slot by sending its piece back to the question row through
 * PuzzleAnswerView.moveTileToSlot. A tap is ignored if it comes within threshold ms of the
 * previous tap that passed the time check, or while the shared animated tile is still visible.
 */
package com.bean.edu.toefl.words.ui.custom

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.bean.edu.toefl.words.utils.WordTextUtil

class QuestionTileClickListener (private var threshold:Int, private var lastClick:Long,private var owner:PuzzleAnswerView, private var tile:TextView, private var isQuestionTile:Boolean): View.OnClickListener {
    override fun onClick(v: View) {
        // Don't handle click if threshold time has not passed
        if (SystemClock.elapsedRealtime() - lastClick < threshold) return
        // Updated before the animation check, so a tap dropped during an animation still restarts
        // the wait.
        lastClick = SystemClock.elapsedRealtime()
        // Don't handle click if another animation is running
        if (owner.binding!=null && owner.binding!!.animatedTile?.visibility == View.VISIBLE) return

        // An empty slot has nothing to return, so tapping it does nothing.
        if (!TextUtils.isEmpty(tile.text.toString())) {
            // The first question position with empty text is one vacated by an earlier move, so
            // the piece returns there.
            for (i in 0 until owner.binding!!.flexQuestion.childCount) {
                val answerTile = owner.binding!!.flexQuestion.getChildAt(i) as TextView
                if (!WordTextUtil.isNonEmpty(answerTile.text.toString())) {
                    //Move tile back to question area
                    owner.moveTileToSlot(tile, answerTile,isQuestionTile)
                    break
                }
            }

        }
    }

}
