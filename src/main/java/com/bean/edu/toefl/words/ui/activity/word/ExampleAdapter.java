/*
 * Lists example sentences as plain strings, each row carrying a speak button and a translate
 * button. The button handlers are installed once per holder in createViewHolder, not in bind. At
 * click time they look up the string at the holder's current adapter position and pass it to the
 * speak or translate function given to the constructor. Each holder keeps its own
 * last-accepted-tap time per button. The language string is fixed at construction and bound into
 * every row.
 */
package com.bean.edu.toefl.words.ui.activity.word;

import android.os.SystemClock;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.databinding.ExampleItemBinding;
import com.bean.edu.toefl.words.ui.custom.adapter.BindingListAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import timber.log.Timber;

public final class ExampleAdapter extends BindingListAdapter<String> {
    private final String curLang;
    private final Function1<String, Unit> speakListener;
    private final Function1<String, Unit> transListener;

    public ExampleAdapter(String curLang, Function1<? super String, Unit> speakListener, Function1<? super String, Unit> transListener) {
        // Passes null where WordAdapter passes its ItemClickListener.
        super(null);
        this.curLang = curLang;
        // Unchecked casts narrow the wildcard types; a function accepting any supertype of String
        // can be invoked with a String.
        this.speakListener = (Function1<String, Unit>) speakListener;
        this.transListener = (Function1<String, Unit>) transListener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewDataBinding binding, int viewType) {
        final ExampleViewHolder exampleViewHolder = new ExampleViewHolder((ExampleItemBinding) binding);
        View speakButton = exampleViewHolder.getItemBinding().itemExampleBtnSpeak;
        // A mutable holder lets the anonymous listener update the timestamp, which a captured
        // local cannot; starting at 0 lets the first tap through.
        final Ref.LongRef lastSpeakClick = new Ref.LongRef();
        lastSpeakClick.element = 0L;
        // Taps within one second of the last accepted tap are ignored
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Example: taps at 5000 ms, 5600 ms and 6100 ms give gaps of 5000, 600 and 1100
                // from the last accepted tap, so the first and third run and the second is
                // dropped.
                if (elapsedRealtime - lastSpeakClick.element >= 1000) {
                    lastSpeakClick.element = SystemClock.elapsedRealtime();
                    // The position is resolved at click time, so a recycled holder reports the
                    // string it shows now, not the one it was created for.
                    getSpeakListener().invoke(getListItems().get(exampleViewHolder.getAbsoluteAdapterPosition()));
                }
            }
        });
        View transButton = exampleViewHolder.getItemBinding().itemExampleBtnTrans;
        // A separate timestamp means a speak tap never blocks a translate tap in the same row.
        final Ref.LongRef lastTransClick = new Ref.LongRef();
        lastTransClick.element = 0L;
        transButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                if (elapsedRealtime - lastTransClick.element >= 1000) {
                    lastTransClick.element = SystemClock.elapsedRealtime();
                    getTransListener().invoke(getListItems().get(exampleViewHolder.getAbsoluteAdapterPosition()));
                }
            }
        });
        return exampleViewHolder;
    }

    public final String getCurLang() {
        return this.curLang;
    }

    @Override
    protected int getItemType(int position, String item) {
        return R.layout.example_item;
    }

    public final Function1<String, Unit> getSpeakListener() {
        return this.speakListener;
    }

    public final Function1<String, Unit> getTransListener() {
        return this.transListener;
    }

    public final class ExampleViewHolder extends RecyclerView.ViewHolder implements ItemBinder<String> {
        private final ExampleItemBinding binding;

        public ExampleViewHolder(ExampleItemBinding exampleItemBinding) {
            super(exampleItemBinding.getRoot());
            this.binding = exampleItemBinding;
        }

        @Override
        public void bind(String listItem) {
            Timber.d("bind() " + listItem + ' ' + ExampleAdapter.this.getCurLang());
            this.binding.setExample(listItem);
            // Every row receives the same language value, so it can change only by building a new
            // adapter.
            this.binding.setCurLang(ExampleAdapter.this.getCurLang());
            this.binding.executePendingBindings();
        }

        public final ExampleItemBinding getItemBinding() {
            return this.binding;
        }
    }
}
