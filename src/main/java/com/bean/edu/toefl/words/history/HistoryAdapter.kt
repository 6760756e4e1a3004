/*
 * Shows paged history sentences in a RecyclerView with a click callback and a delete callback for
 * each row. Paging supplies the items, and SentenceDiffCallback matches them by id and compares
 * their contents by equality. Each bind collapses rows whose sentence is not visible. Both
 * callbacks receive the item found at the holder's adapter position at click time, not the
 * position it was bound at.
 */
package com.bean.edu.toefl.words.history

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.ItemHistoryBinding
import com.bean.edu.toefl.words.repository.local.db.entity.Sentence
import timber.log.Timber

class HistoryAdapter(
    private val clickListener: ((Sentence?) -> Unit),
    private val deleteListener: ((Sentence?, Int) -> Unit)
) : PagingDataAdapter<Sentence, HistoryAdapter.SentenceViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = SentenceDiffCallback()
    }

    override fun onBindViewHolder(holder: SentenceViewHolder, position: Int) {
        Timber.d("$position ${getItem(position)?.question}")
        // getItem can return null for a placeholder that is not loaded yet; bind and both
        // callbacks accept null.
        holder.bind(getItem(position))
        // Clicks within 1000 ms of the last handled one are ignored
        var lastClickTime = 0L
        // Each timestamp lives in the closure of this bind call, so rebinding the holder installs
        // a new listener and resets the debounce.
        holder.itemView.setOnClickListener {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return@setOnClickListener
            lastClickTime = SystemClock.elapsedRealtime()
            // NO_POSITION means the row is being removed or the data changed since the last
            // layout, so no item is reported.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            clickListener.invoke(getItem(holder.bindingAdapterPosition))
        }
        var lastDeleteClickTime = 0L
        holder.itemView.findViewById<View>(R.id.item_history_delete)
            .setOnClickListener {
                if (SystemClock.elapsedRealtime() - lastDeleteClickTime < 1000) return@setOnClickListener
                lastDeleteClickTime = SystemClock.elapsedRealtime()
                if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val sentence = getItem(holder.bindingAdapterPosition)
                deleteListener.invoke(sentence, holder.bindingAdapterPosition)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SentenceViewHolder {
        val binding =
            DataBindingUtil.inflate<ItemHistoryBinding>(LayoutInflater.from(parent.context), R.layout.item_history, parent, false)
        return SentenceViewHolder(binding)
    }

    inner class SentenceViewHolder(private val itemBinding: ItemHistoryBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(sentence: Sentence?) {
            itemBinding.sentence = sentence
            itemBinding.root.run {
                // Sentences with hasVisible false are hidden and given 0 by 0 layout params so
                // they take no space; null placeholders are shown at full width.
                if (sentence != null && !sentence.hasVisible) {
                    visibility = View.GONE
                    layoutParams = RecyclerView.LayoutParams(0, 0)
                } else {
                    visibility = View.VISIBLE
                    layoutParams =
                        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
            // Applies the new binding values at once, so the row is measured with this sentence
            // rather than the previous one.
            itemBinding.executePendingBindings()
        }
    }


}

class SentenceDiffCallback : DiffUtil.ItemCallback<Sentence>() {

    override fun areItemsTheSame(oldItem: Sentence, newItem: Sentence): Boolean {
        Timber.d("${oldItem.id} ${newItem.id}")
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Sentence, newItem: Sentence): Boolean {
        val contentTheSame = oldItem.status == newItem.status
                && oldItem.duration == newItem.duration
                && oldItem.userAnswer == newItem.userAnswer
        Timber.d("${oldItem.id} ${newItem.id} $contentTheSame")
        // The comparison of status, duration and userAnswer above is only logged; the result comes
        // from Sentence's own equals.
        return oldItem == newItem
    }
}
