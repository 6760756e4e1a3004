/*
 * Lists languages in a single row layout and binds each Language to its row through data binding.
 * The click listener goes to the base adapter instead of being wired here, so row clicks are
 * handled there.
 */
package com.bean.edu.toefl.words.fragment.language;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.LanguageItemBinding;
import com.bean.edu.toefl.words.models.Language;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;
import com.bean.edu.toefl.words.ui.custom.adapter.ItemClickListener;

public final class LanguageAdapter extends BindingListAdapter<Language> {

    public LanguageAdapter(ItemClickListener<Language> listener) {
        super(listener);
    }

    @Override
    protected int getItemType(int position, Language item) {
        // Every row uses this one layout, which is what keeps the cast in createViewHolder valid.
        return R.layout.language_item;
    }

    @Override
    protected LanguageViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        // The cast only holds while getItemType returns the layout whose binding class is
        // LanguageItemBinding. Any other layout fails here with a ClassCastException.
        return new LanguageViewHolder((LanguageItemBinding) binding);
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Language> {
        private final LanguageItemBinding binding;

        public LanguageViewHolder(LanguageItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        @Override
        public void bind(Language language) {
            binding.setLanguage(language);
            // Applies the new value at once instead of on the next frame, so a recycled row does
            // not briefly show the previous language while scrolling.
            binding.executePendingBindings();
        }
    }
}
