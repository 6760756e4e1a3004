/*
 * Shows filter choices in a list and reports a tapped filter to the listener from the constructor.
 * Each holder's row handler drops taps within one second of the last accepted one and skips rows
 * no longer tied to a position. It then reads the item from the adapter's current list and hands
 * it on through getListener. The base adapter receives no listener.
 */
package com.bean.edu.toefl.words.ui.filter;

import android.os.SystemClock;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.FilterBaseBinding;
import com.bean.edu.toefl.words.models.Filter;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;

import timber.log.Timber;

public final class FilterAdapter extends BindingListAdapter<Filter> {

    public interface FilterListener {
        void onFilterSelected(Filter filter);
    }

    private final FilterListener listener;

    public FilterAdapter(FilterListener listener) {
        super(null);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, Filter item) {
        return R.layout.filter_base;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        FilterViewHolder filterHolder = new FilterViewHolder((FilterBaseBinding) binding);
        filterHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // There is one timestamp per holder, starting at 0. Because elapsedRealtime counts
            // from boot, the first tap passes unless the device booted less than a second ago.
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                // ignores clicks that come within one second of the last handled one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                lastClickTime = SystemClock.elapsedRealtime();

                // An unbound holder, such as one being removed, reports NO_POSITION, which cannot
                // index the list. The timestamp is already updated, so this skipped tap still
                // starts the window.
                if (filterHolder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                getListener().onFilterSelected(getListItems().get(filterHolder.getAbsoluteAdapterPosition()));
            }
        });
        return filterHolder;
    }

    public final FilterListener getListener() {
        return listener;
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Filter> {

        private final FilterBaseBinding binding;

        public FilterViewHolder(FilterBaseBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        @Override
        public void bind(Filter filter) {
            // Only the title is logged, and the null check covers just the log line; a null filter
            // is still passed on to setFilter.
            Timber.d("bind() " + (filter != null ? filter.getTitle() : null));
            binding.setFilter(filter);
            binding.executePendingBindings();
        }

    }
}
