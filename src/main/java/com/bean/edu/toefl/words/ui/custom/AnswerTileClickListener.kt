package com.bean.edu.toefl.words.ui.custom

import android.os.SystemClock
import android.view.View
import android.widget.TextView

import com.bean.edu.toefl.words.utils.WordTextUtil

class AnswerTileClickListener (private var threshold:Int, private var lastClick:Long,private var owner:PuzzleAnswerView, private var tile:TextView, private var isQuestionTile:Boolean): View.OnClickListener {
    override fun onClick(v: View) {
        // Don't handle click if threshold time has not passed
        if (SystemClock.elapsedRealtime() - lastClick < threshold) return
        // The time is stored before the animation check, so a tap rejected during a move still
        // restarts the one-second window.
        lastClick = SystemClock.elapsedRealtime()
        // Don't handle click if another animation is running
        if (owner.binding!=null && owner.binding!!.animatedTile?.visibility == View.VISIBLE) return

        // Fills the first empty slot from the left. If every slot holds text, the tap does
        // nothing.
        for (i in 0 until owner.binding!!.flexAnswer.childCount) {
            val answerTile = owner.binding!!.flexAnswer.getChildAt(i) as TextView
            if (!WordTextUtil.isNonEmpty(answerTile.text.toString())) {
                //Move tile to answer area
                owner.moveTileToSlot(tile, answerTile,isQuestionTile)
                break
            }
        }

    }
}
