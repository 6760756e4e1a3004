/*
 * Paging footer that shows a progress bar below a list while the next page loads. LoadStateAdapter
 * creates the holder and rebinds it with each new load state, and the holder switches the bar's
 * visibility.
 */
package com.bean.edu.toefl.words.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.paging.LoadState;
import androidx.paging.LoadStateAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;

public final class LoadStateFooterAdapter extends LoadStateAdapter<LoadStateFooterAdapter.LoadStateViewHolder> {
    @Override
    public void onBindViewHolder(LoadStateViewHolder holder, LoadState loadState) {
        holder.bindLoadState(loadState);
    }

    @Override
    public LoadStateViewHolder onCreateViewHolder(ViewGroup parent, LoadState loadState) {
        // The same holder serves every state; visibility is decided when it is bound.
        return new LoadStateViewHolder(parent);
    }

    public static final class LoadStateViewHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;

        public LoadStateViewHolder(ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.footer_item, parent, false));

            View view = itemView.findViewById(R.id.progress_bar);
            this.progressBar = (ProgressBar) view;
        }

        // The progress bar is only shown while a page is loading.
        public final void bindLoadState(LoadState loadState) {
            // Both Error and NotLoading hide the bar.
            progressBar.setVisibility(loadState instanceof LoadState.Loading ? View.VISIBLE
                    : View.GONE);
        }
    }
}
