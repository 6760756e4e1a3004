/*
 * List adapter for daily lessons built on BindingListAdapter. Every row uses item_daily_lesson,
 * whose layout id doubles as the view type, and each holder pushes its Daily item into the row
 * binding.
 */
package com.bean.edu.toefl.words.base.fragment.daily;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.ItemDailyLessonBinding;
import com.bean.edu.toefl.words.repository.local.db.entity.Daily;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener;

public final class DailyAdapter extends BindingListAdapter<Daily> {
    public DailyAdapter(ItemClickListener<Daily> listener) {
        super(listener);
    }

    @Override
    protected int getItemType(int position, Daily item) {
        // One layout is returned for every position, so all rows share a single view type.
        return R.layout.item_daily_lesson;
    }

    @Override
    protected DailyAdapter.DailyViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        // The cast is valid because item_daily_lesson is the only type getItemType returns.
        return new DailyViewHolder((ItemDailyLessonBinding) binding);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public final class DailyViewHolder extends RecyclerView.ViewHolder implements BindingListAdapter.ItemBinder<Daily> {

        private final ItemDailyLessonBinding binding;

        public DailyViewHolder(ItemDailyLessonBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        @Override
        public void bind(Daily item) {
            this.binding.setDaily(item);
            // Applies the new item right away instead of on the next frame, so a recycled row does
            // not briefly show the previous lesson.
            this.binding.executePendingBindings();
        }
    }
}
