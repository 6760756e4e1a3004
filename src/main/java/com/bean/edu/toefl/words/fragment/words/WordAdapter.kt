/*
 * Shows paged Word rows in a RecyclerView through data binding and forwards row taps and
 * mark-button taps to a WordClickListener. The Paging base class diffs incoming pages with the
 * shared diffCallback. onCreateViewHolder inflates item_word, and onBindViewHolder binds each word
 * with the current mark mode and attaches debounced click handlers. setMarkMode changes one
 * adapter-wide flag and redraws every row, since each holder reads that flag only when it binds.
 */
package com.bean.edu.toefl.words.fragment.words

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.ItemWordBinding
import com.bean.edu.toefl.words.repository.local.db.entity.Word
import com.bean.edu.toefl.words.ui.activity.main.MainViewModel

class WordAdapter(private val listener: WordClickListener, mainViewModel: MainViewModel) : PagingDataAdapter<Word, WordAdapter.WordViewHolder>(diffCallback) {

    private var markMode: Boolean = false

    companion object {
        /**
         * Items count as the same only when equal, and contents are compared by hashCode, so two
         * words with equal hash codes are treated as unchanged and are not rebound.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Word>() {
            override fun areItemsTheSame(oldItem: Word, newItem: Word): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Word, newItem: Word): Boolean {
                return oldItem.hashCode() == newItem.hashCode()
            }
        }
    }

    fun isMarkMode(): Boolean = markMode

    /**
     * notifyDataSetChanged is needed because each row copies the flag only in bind, so visible
     * rows would keep the old mode until recycled.
     */
    fun setMarkMode(markMode: Boolean) {
        this.markMode = markMode
        notifyDataSetChanged()
    }

    inner class WordViewHolder(private val binding: ItemWordBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * word may be null for a placeholder; executePendingBindings applies flagged and word at
         * once, so a recycled row does not show its previous word for a frame.
         */
        fun bind(word: Word?) {
            binding.flagged = isMarkMode()
            binding.word = word

            binding.executePendingBindings()
        }
    }

    interface WordClickListener {
        fun onItemClick(word: Word)
        fun onMarkClick(word: Word, position: Int)
    }

    /**
     * Rows whose item is null are not bound and get no new listeners. Listeners are created fresh
     * on every bind, so the one-second timer restarts from zero for each rebound row.
     */
    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        if (getItem(position) != null) {
            holder.bind(getItem(holder.adapterPosition))

            // Clicks within one second of the last accepted click are ignored
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0

                override fun onClick(v: View?) {
                    val now: Long = SystemClock.elapsedRealtime()

                    // lastClickTime starts at 0, so the first tap passes; a tap at 5400 ms after
                    // one accepted at 5000 ms is dropped.
                    if (now - lastClickTime < 1000) {
                        return
                    }

                    lastClickTime = SystemClock.elapsedRealtime()
                    // The position is read at tap time rather than captured at bind, so the tap
                    // reaches the item shown now, even after inserts or removals; NO_POSITION
                    // means the row is being removed.
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return

                    listener.onItemClick(getItem(holder.adapterPosition)!!)
                }
            })

            // The mark button keeps its own timer, so a row tap and a mark tap within one second
            // of each other both go through.
            holder.itemView.findViewById<ImageButton>(R.id.word_item_mark).setOnClickListener(object : View.OnClickListener {
                private var lastClickTime: Long = 0

                override fun onClick(v: View?) {
                    val now: Long = SystemClock.elapsedRealtime()

                    if (now - lastClickTime < 1000) {
                        return
                    }

                    lastClickTime = SystemClock.elapsedRealtime()
                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return
                    listener.onMarkClick(getItem(holder.adapterPosition)!!, holder.adapterPosition)
                }
            })
        }
    }

    /**
     * attachToParent is false because RecyclerView adds the row to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder = WordViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_word, parent, false))
}
