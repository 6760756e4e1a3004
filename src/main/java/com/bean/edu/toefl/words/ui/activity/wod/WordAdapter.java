/*
 * Lists Word entities with one row layout and forwards item clicks through the ItemClickListener
 * given to the base adapter. A single markEnabled flag on the adapter is shared by all holders.
 * Each bind reads it, and setMarkEnabled stores a new value and rebinds every visible row so the
 * change shows at once.
 */
package com.bean.edu.toefl.words.ui.activity.wod;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.ItemWordBinding;
import com.bean.edu.toefl.words.repository.local.db.entity.Word;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener;

public final class WordAdapter extends BindingListAdapter<Word> {
    /**
     * Defaults to true, so rows bind as flagged until setMarkEnabled(false) is called.
     */
    private boolean markEnabled = true;

    public WordAdapter(ItemClickListener<Word> listener) {
        super(listener);
    }

    @Override
    protected int getItemType(int position, Word item) {
        return R.layout.item_word;
    }

    public final boolean getMarkEnabled() {
        return this.markEnabled;
    }

    @Override
    protected WordViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        return new WordViewHolder((ItemWordBinding) binding);
    }

    public final void setMarkEnabled(boolean markEnabled) {
        this.markEnabled = markEnabled;
        // Rows only pick up the flag when rebound, so every row is invalidated, not a single
        // position.
        notifyDataSetChanged();
    }

    public final class WordViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Word> {
        private final ItemWordBinding binding;

        public WordViewHolder(ItemWordBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        @Override
        public void bind(Word word) {
            this.binding.setWord(word);
            // Read from the enclosing adapter at bind time, so all rows share the current value.
            this.binding.setFlagged(WordAdapter.this.getMarkEnabled());
            // The flag button is hidden on each bind whatever markEnabled holds; the flag reaches
            // only what the layout binds to it.
            this.binding.flagButton.setVisibility(View.GONE);
            this.binding.executePendingBindings();
        }
    }
}
