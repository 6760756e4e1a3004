/*
 * Shows Question items in a RecyclerView by way of the shared binding list adapter. Every row uses
 * one layout. Each holder writes its question into the generated binding and applies it at once.
 */
package com.bean.edu.toefl.words.ui.activity.result;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.QuestionItemBinding;
import com.bean.edu.toefl.words.models.Question;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;

public final class ResultAdapter extends BindingListAdapter<Question> {
    public ResultAdapter() {
        // Passes null where WordAdapter passes its ItemClickListener.
        super(null);
    }

    @Override
    protected int getItemType(int position, Question item) {
        // The layout id is returned as the view type, so every position yields the same type and
        // holders are freely reused across rows.
        return R.layout.question_item;
    }

    @Override
    protected ResultViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        return new ResultViewHolder((QuestionItemBinding) binding);
    }

    public final class ResultViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Question> {
        private final QuestionItemBinding binding;

        public ResultViewHolder(QuestionItemBinding questionItemBinding) {
            super(questionItemBinding.getRoot());
            this.binding = questionItemBinding;
        }

        @Override
        public void bind(Question question) {
            this.binding.setQuestion(question);
            // Flushing now, not on the next frame, keeps a recycled row from briefly showing the
            // previous question.
            this.binding.executePendingBindings();
        }
    }
}
