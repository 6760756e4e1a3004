/*
 * Renders the word list's index letters in a RecyclerView through data binding. Every row uses the
 * item_alphabet layout, whose id is also the only view type. The base BindingListAdapter passes
 * each row's binding to createViewHolder, and the holder, as an ItemBinder, writes each Alphabet
 * into that binding.
 */
package com.bean.edu.toefl.words.fragment.words

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.ItemAlphabetBinding
import com.bean.edu.toefl.words.models.Alphabet
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener

/**
 * Index letters of the word list; a tap hands the letter (with its list position) to the listener.
 */
class AlphabetAdapter(listener: ItemClickListener<Alphabet>) : BindingListAdapter<Alphabet>(listener) {

    override fun getItemType(position: Int, item: Alphabet?): Int = R.layout.item_alphabet

    /**
     * The cast throws ClassCastException for any binding other than ItemAlphabetBinding, the only
     * layout this adapter reports.
     */
    override fun createViewHolder(binding: ViewDataBinding, viewType: Int): RecyclerView.ViewHolder =
        AlphabetViewHolder(binding as ItemAlphabetBinding)

    class AlphabetViewHolder(private val binding: ItemAlphabetBinding) :
        RecyclerView.ViewHolder(binding.root), ItemBinder<Alphabet> {

        override fun bind(item: Alphabet) {
            binding.alphabet = item
            // Applies the new letter now rather than on the next frame.
            binding.executePendingBindings()
        }
    }
}
