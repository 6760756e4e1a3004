/*
 * Shows reminder rows in a list, each inflated from one layout and filled through a data-binding
 * holder. createViewHolder wires two tap targets per row: the whole row goes to onItemClick and
 * the time view to onTimeClick. Each target is throttled on its own and looks up the item at the
 * holder's current position. The listener passed to the constructor receives both events, and the
 * base adapter gets none.
 */
package com.bean.edu.toefl.words.daily;

import android.os.SystemClock;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.RemindItemBinding;
import com.bean.edu.toefl.words.repository.local.db.entity.Remind;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;
import com.bean.edu.toefl.words.utils.JsonHelper;

import timber.log.Timber;

public final class RemindAdapter extends BindingListAdapter<Remind> {

    /**
     * Both callbacks receive the list item at the tapped row's position at the moment of the tap.
     */
    public interface RemindListener {
        void onItemClick(Remind remind);

        void onTimeClick(Remind remind);
    }

    private final RemindListener listener;

    public RemindAdapter(RemindListener listener) {
        super(null);
        this.listener = listener;
    }

    @Override
    protected int getItemType(int position, Remind item) {
        return R.layout.remind_item;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        final RemindViewHolder holder = new RemindViewHolder((RemindItemBinding) binding);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                // ignores clicks that come within one second of the last handled one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                // The time is stored before the position check, so a tap that is skipped below for
                // lack of a position still starts the one-second window. Example: taps at 5000,
                // 5600 and 6100 ms run, are dropped and run (600 < 1000, then 1100 ≥ 1000).
                lastClickTime = SystemClock.elapsedRealtime();

                // NO_POSITION means the holder is no longer tied to a row, as during removal, so
                // there is no item to look up.
                if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onItemClick(getListItems().get(holder.getAbsoluteAdapterPosition()));
            }
        });

        holder.itemView.findViewById(R.id.item_remind_time).setOnClickListener(new View.OnClickListener() {
            // This target keeps its own timestamp, so a time tap does not hold back a row tap in
            // the same second.
            private long lastTimeClickTime = 0;

            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastTimeClickTime < 1000) return;
                lastTimeClickTime = SystemClock.elapsedRealtime();

                if (holder.getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;
                listener.onTimeClick(getListItems().get(holder.getAbsoluteAdapterPosition()));
            }
        });

        return holder;
    }

    public final class RemindViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Remind> {

        private final RemindItemBinding binding;

        public RemindViewHolder(RemindItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        @Override
        public void bind(Remind remind) {
            Timber.d(JsonHelper.getInstance().toJson(remind));
            binding.setRemind(remind);
            binding.executePendingBindings();
        }

    }
}
