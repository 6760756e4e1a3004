/*
 * Displays grammar mistakes as read-only rows. No listener goes to the base adapter and no view
 * gets a click handler, so all it does is bind each item to the one row layout.
 */
package com.bean.edu.toefl.words.grammar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.ResultItemBinding;
import com.bean.edu.toefl.words.models.GrammarMistake;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;
import com.bean.edu.toefl.words.utils.JsonHelper;

import timber.log.Timber;

public final class ResultAdapter extends BindingListAdapter<GrammarMistake> {

    public ResultAdapter() {
        super(null);
    }

    @Override
    protected int getItemType(int position, GrammarMistake item) {
        // There is a single layout for all rows, so the cast to ResultItemBinding in
        // createViewHolder holds.
        return R.layout.result_item;
    }

    @Override
    protected ResultViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        return new ResultViewHolder((ResultItemBinding) binding);
    }

    public final class ResultViewHolder extends RecyclerView.ViewHolder implements ItemBinder<GrammarMistake> {

        private final ResultItemBinding binding;

        public ResultViewHolder(ResultItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        @Override
        public void bind(GrammarMistake result) {
            // Each bind serializes the whole mistake to JSON for a debug log line.
            Timber.d("bind() " + JsonHelper.getInstance().toJson(result));
            binding.setResult(result);
            // Pushes values onto the views immediately so a reused holder never briefly shows the
            // previous result.
            binding.executePendingBindings();
        }

    }
}
