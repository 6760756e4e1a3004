/*
 * Binds the word practice screen's views to a WordViewModel presenter and a WordFilter. Setters
 * and observable change callbacks only set bits in mDirtyFlags under a lock and request a rebind.
 * executeBindings later copies and clears those bits, reads the presenter data whose bits are
 * dirty, re-registers observers under ids 0-9, and writes only the views whose masks match. Two
 * inverse listeners carry text typed into noteInput and inputEdit back into the current Word's
 * note and the presenter's word name. The included progress layout is invalidated, given the
 * lifecycle owner and executed together with this binding.
 */
package com.bean.edu.toefl.words.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bean.edu.toefl.words.BR;
import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.models.type.DisplayType;
import com.bean.edu.toefl.words.models.type.WordFilter;
import com.bean.edu.toefl.words.repository.local.db.entity.Word;
import com.bean.edu.toefl.words.ui.activity.word.WordViewModel;
import com.bean.edu.toefl.words.ui.custom.ActionEditText;
import com.bean.edu.toefl.words.utils.BindingAdapters;
import com.bean.edu.toefl.words.utils.ViewBindings;
import com.google.android.gms.ads.AdView;
import com.google.android.material.chip.ChipGroup;

import java.util.List;

/**
 * Bits 0x1 to 0x200 mirror registration ids 0 to 9, 0x400 is the filter, 0x800 the presenter and
 * 0x1000 a full invalidate. Every bit from 0x2000 up is set only on the local copy inside
 * executeBindings and never reaches mDirtyFlags, and none of them falls inside any input mask.
 */
public class ActivityWordBindingImpl extends ActivityWordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Slots 13, 14 and 15 have no field in the base class, so the related-words card, its title
     * and the sentences card are held here instead.
     */
    @NonNull
    private final CardView relatedWordsCard;
    @NonNull
    private final TextView relatedWordsTitleView;
    @NonNull
    private final CardView sentencesCard;
    // listeners
    @NonNull
    private InverseBindingListener noteField = new InverseBindingListener() {
        // Fires on each text change in noteInput. The edit is dropped when the presenter, its
        // currentWord LiveData or that LiveData's value is null. The Word is changed in place with
        // setNote; the LiveData itself is not set again.
        @Override
        public void onChange() {
            // writes the edited note back to presenter.getCurrentWord().getValue()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(noteInput);
            // presenter.currentWord
            LiveData<Word> currentWord = null;
            // presenter
            WordViewModel presenter = mPresenter;
            // presenter.currentWord.getValue()
            Word currentWordValue = null;
            // presenter != null
            boolean presenterJavaLangObjectNull = false;



            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {


                currentWord = presenter.getCurrentWord();

                // A LiveData with no value yet returns null from getValue, so both levels are
                // checked before writing.
                if ((currentWord) != (null)) {
                    currentWordValue = currentWord.getValue();
                    if ((currentWordValue) != (null)) {
                        currentWordValue.setNote(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    @NonNull
    private InverseBindingListener wordName = new InverseBindingListener() {
        // Fires on each text change in inputEdit. The ObservableField is registered under id 4, so
        // setting it marks bit 0x10 and the next pass rewrites the input text, its background and
        // the clear button.
        @Override
        public void onChange() {
            // writes the edited text back to presenter.getWordName()
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputEdit);
            // presenter
            WordViewModel presenter = mPresenter;
            // presenter.wordName
            ObservableField<java.lang.String> wordName = null;
            // presenter != null
            boolean presenterJavaLangObjectNull = false;



            presenterJavaLangObjectNull = (presenter) != (null);
            if (presenterJavaLangObjectNull) {


                wordName = presenter.getWordName();

                if ((wordName) != (null)) {
                    wordName.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    static {
        // 27 slots must match the count passed to mapBindings and the indices cast in the private
        // constructor. Slot 18 holds the included progress layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(27);
        // The include sits inside the view at slot 0, the root ConstraintLayout, and its binding
        // is created from R.layout.layout_progress.
        sIncludes.setIncludes(0, new String[]{"layout_progress"}, new int[]{18}, new int[]{R.layout.layout_progress});
        // Views that have ids but no binding expressions, mapped to slots 19-26.
        sViewsWithIds = new SparseIntArray();
        // These slots are found by id rather than by binding tag. Slot 22 becomes cardFlash; the
        // others are handed to the base constructor, which does not store them.
        sViewsWithIds.put(R.id.toolbar, 19);
        sViewsWithIds.put(R.id.toolbar_title, 20);
        sViewsWithIds.put(R.id.btn_speaker, 21);
        sViewsWithIds.put(R.id.card_flash, 22);
        sViewsWithIds.put(R.id.btn_report, 23);
        sViewsWithIds.put(R.id.card_note, 24);
        sViewsWithIds.put(R.id.btn_save_note, 25);
        sViewsWithIds.put(R.id.word_tag_group, 26);
    }

    // one bit per pending update; -1 marks everything as dirty
    private long mDirtyFlags = -1;

    /**
     * Maps the inflated views into the 27 binding slots, then hands them to the private
     * constructor.
     */
    public ActivityWordBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 27 entries, indexed by
        // slot, that the private constructor then casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    /**
     * Tags are cleared after the views are found. invalidateAll comes last so the first pass binds
     * every view.
     */
    private ActivityWordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 10 sizes the table of observable registrations. Each cast index must agree with the
        // slot a view got in mapBindings; a wrong index either throws ClassCastException here or
        // binds the wrong view.
        super(bindingComponent, root, 10
                , (ImageButton) bindings[4]
                , (ImageButton) bindings[1]
                , (ImageButton) bindings[8]
                , (ImageButton) bindings[5]
                , (ImageButton) bindings[7]
                , (ImageButton) bindings[23]
                , (ImageButton) bindings[25]
                , (ImageButton) bindings[21]
                , (ImageButton) bindings[6]
                , (ActionEditText) bindings[12]
                , (ImageView) bindings[11]
                , (FrameLayout) bindings[22]
                , (RelativeLayout) bindings[24]
                , (ProgressBinding) bindings[18]
                , (TextView) bindings[9]
                , (AdView) bindings[17]
                , (WebView) bindings[10]
                , (EditText) bindings[3]
                , (TextView) bindings[2]
                , (Toolbar) bindings[19]
                , (TextView) bindings[20]
                , (ChipGroup) bindings[26]
                , (ConstraintLayout) bindings[0]
                , (RecyclerView) bindings[16]
        );

        this.clearButton.setTag(null);
        this.errorButton.setTag(null);
        this.backButton.setTag(null);
        this.closeButton.setTag(null);
        this.editButton.setTag(null);
        this.searchButton.setTag(null);
        this.noteInput.setTag(null);
        this.flashCardImage.setTag(null);
        // Lets the included progress binding be tracked as a child, under field id 7.
        this.setContainedBinding(progressLayout);
        this.speakText.setTag(null);
        this.adView.setTag(null);
        this.webView.setTag(null);
        this.inputEdit.setTag(null);
        this.wordText.setTag(null);
        // The three private views are assigned here because they are final and not passed to the
        // superclass.
        this.relatedWordsCard = (CardView) bindings[13];
        this.relatedWordsCard.setTag(null);
        this.relatedWordsTitleView = (TextView) bindings[14];
        this.relatedWordsTitleView.setTag(null);
        this.sentencesCard = (CardView) bindings[15];
        this.sentencesCard.setTag(null);
        this.rootLayout.setTag(null);
        this.wordList.setTag(null);
        // Associates this binding with its root view so it can be looked up from that view later.
        this.setRootTag(root);
        // Has to run after every field is assigned, since it also invalidates progressLayout.
        this.invalidateAll();
    }

    /**
     * Pending work in the included progress layout counts as pending here too.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked after this binding's lock is released.
        if (progressLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the -1 start value. 0x1000 is part of every mask below, so the next
                // pass recomputes every view.
                mDirtyFlags = 0x1000L;
        }
        // The included layout must be invalidated as well, or it would keep stale values after a
        // full rebind.
        progressLayout.invalidateAll();

        // Schedules executeBindings for later; several requests made before it runs lead to one
        // pass.
        requestRebind();
    }

    /**
     * Dispatches by registration id. Each handler marks its bit only for BR._all and returns false
     * for any other field id, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the registration id given to updateLiveDataRegistration or
        // updateRegistration in executeBindings, not a BR id.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeCurrentWord((androidx.lifecycle.MutableLiveData<Word>) object, fieldId);
            case 2 :
                return onChangeCurrentWordValue((Word) object, fieldId);
            case 3 :
                return onChangeIsSearching((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeWordName((ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeRelatedWords((androidx.lifecycle.MutableLiveData<java.util.List<Word>>) object, fieldId);
            case 6 :
                return onChangeSentenceList((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>>) object, fieldId);
            case 7 :
                return onChangeProgressLayout((ProgressBinding) object, fieldId);
            case 8 :
                return onChangeIsEditing((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeWordIds((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Long>>) object, fieldId);
        }
        // Ids outside 0 to 9 are ignored and request no rebind.
        return false;
    }
    /**
     * Bit 0x1 feeds only progressLayout.setLoading, through mask 0x1801.
     */
    private boolean onChangeIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> isLoading, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 means a different Word was emitted. It re-reads the word fields and moves
     * registration id 2 onto the new object.
     */
    private boolean onChangeCurrentWord(androidx.lifecycle.MutableLiveData<Word> currentWord, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 covers changes reported by the Word object itself. It refreshes the error button and
     * the note, image, speak, definition and word text views.
     */
    private boolean onChangeCurrentWordValue(Word currentWordValue, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 drives the search icon, the input visibility and the clear button.
     */
    private boolean onChangeIsSearching(androidx.lifecycle.MutableLiveData<java.lang.Boolean> isSearching, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 drives the input text, its background and the clear button.
     */
    private boolean onChangeWordName(ObservableField<java.lang.String> wordName, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20 refreshes only the related-words card and its title.
     */
    private boolean onChangeRelatedWords(androidx.lifecycle.MutableLiveData<java.util.List<Word>> relatedWords, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 refreshes the sentences card and the items of wordList.
     */
    private boolean onChangeSentenceList(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.String>> sentenceList, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80 is in no mask of executeBindings. Returning true still requests a pass, whose final
     * executeBindingsOn updates the child.
     */
    private boolean onChangeProgressLayout(ProgressBinding progressLayout, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 drives the edit icon, the input visibility and the clear button.
     */
    private boolean onChangeIsEditing(androidx.lifecycle.MutableLiveData<java.lang.Boolean> isEditing, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200 drives only the back button's visibility.
     */
    private boolean onChangeWordIds(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Long>> wordIds, int fieldId) {
        switch (fieldId) {
            case (BR._all): {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the owner on, so LiveData in the included layout is observed with the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The base class is set first, so this binding's own LiveData registrations use the new
        // owner before the child's do.
        super.setLifecycleOwner(lifecycleOwner);
        this.progressLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear the flags under the lock. A change that arrives while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once, so every step of this pass sees the same filter and presenter
        // even if a setter runs meanwhile.
        WordFilter wordFilter = mWord;
        WordViewModel presenter = mPresenter;
        int relatedWordsVisibility;
        String relatedWordsTitle;
        Boolean isEditingValue;
        int searchButtonIcon;
        int definitionVisibility;
        boolean isSearching;
        int navigationIcon;
        int editButtonIcon;
        List<String> sentences;
        Boolean isLoadingValue;
        String speak;
        boolean isStatusOne;
        int speakVisibility;
        ObservableField<String> wordNameField;
        boolean hasMultipleWordIds;
        String note;
        String flashCard;
        int sentencesVisibility;
        DisplayType displayType;
        LiveData<Boolean> isEditingData;
        boolean isWidget;
        boolean isEditing;
        String wordNameValue;
        String wordValue;
        // Mask of every input bit except 0x80. A change in the included progress layout alone
        // reads nothing here and is handled by executeBindingsOn at the end.
        if ((dirtyFlags & 0x1f7fL) != 0) {
            // Mask 0x1801 covers the loading bit, a new presenter or a full invalidate.
            if ((dirtyFlags & 0x1801L) != 0) {
                LiveData<Boolean> isLoadingData;
                if (presenter != null) {
                    isLoadingData = presenter.getLoading();
                } else {
                    isLoadingData = null;
                }
                // Passing null when there is no presenter drops any earlier observation under id
                // 0.
                updateLiveDataRegistration(0, isLoadingData);
                if (isLoadingData != null) {
                    isLoadingValue = isLoadingData.getValue();
                } else {
                    isLoadingValue = null;
                }
            } else {
                isLoadingValue = null;
            }
            // The current word is re-read when the presenter, the filter, the word LiveData, the
            // Word object or the word name changes. The filter and the name feed the error button
            // and bindWordInput.
            if ((dirtyFlags & 0x1c16L) != 0) {
                LiveData<Word> currentWordData;
                if (presenter != null) {
                    currentWordData = presenter.getCurrentWord();
                } else {
                    currentWordData = null;
                }
                // Registration ids 0-9 must match the cases in onFieldChange and the count 10
                // passed to the superclass.
                updateLiveDataRegistration(1, currentWordData);
                Word currentWord;
                if (currentWordData != null) {
                    currentWord = currentWordData.getValue();
                } else {
                    currentWord = null;
                }
                // Also observe the Word object itself, so changes reported by it set bit 0x4
                // without the LiveData emitting again.
                updateRegistration(2, currentWord);
                if ((dirtyFlags & 0x1c06L) != 0) {
                    // A null word counts as status 0, so it never shows the error button. For
                    // example, status 2 also gives false.
                    isStatusOne = (currentWord != null ? currentWord.getStatus() : 0) == 1;
                    dirtyFlags |= isStatusOne ? 0x400000000L : 0x200000000L;
                } else {
                    isStatusOne = false;
                }
                // Mask 0x1806 leaves out the filter and the name bits, so neither of them re-reads
                // these four texts.
                if ((dirtyFlags & 0x1806L) != 0) {
                    String definition;
                    if (currentWord != null) {
                        speak = currentWord.getSpeak();
                        flashCard = currentWord.getFlashcard();
                        note = currentWord.getNote();
                        definition = currentWord.getDef();
                    } else {
                        speak = null;
                        flashCard = null;
                        note = null;
                        definition = null;
                    }
                    // An empty or null text hides its view. For example, a word with no definition
                    // sets the definition view to GONE.
                    boolean speakEmpty = TextUtils.isEmpty(speak);
                    boolean definitionEmpty = TextUtils.isEmpty(definition);
                    dirtyFlags |= speakEmpty ? 1073741824L : 536870912L;
                    dirtyFlags |= definitionEmpty ? 268435456L : 134217728L;
                    speakVisibility = speakEmpty ? View.GONE : View.VISIBLE;
                    definitionVisibility = definitionEmpty ? View.GONE : View.VISIBLE;
                } else {
                    speakVisibility = 0;
                    definitionVisibility = 0;
                    speak = null;
                    flashCard = null;
                    note = null;
                }
                // The word text is also needed when only the name changed, because the input
                // background compares the two.
                if ((dirtyFlags & 0x1816L) != 0 && currentWord != null) {
                    wordValue = currentWord.getWord();
                } else {
                    wordValue = null;
                }
            } else {
                wordValue = null;
                isStatusOne = false;
                speakVisibility = 0;
                definitionVisibility = 0;
                speak = null;
                flashCard = null;
                note = null;
            }
            // For example, a presenter whose display type is TYPE_WIDGET gives the close icon; any
            // other type gives the back arrow.
            if ((dirtyFlags & 0x1800L) != 0) {
                if (presenter != null) {
                    displayType = presenter.getDisplayType();
                } else {
                    displayType = null;
                }
                // A null presenter gives a null display type, so it is treated as not a widget.
                isWidget = displayType == DisplayType.TYPE_WIDGET;
                dirtyFlags |= isWidget ? 1099511627776L : 549755813888L;
                navigationIcon = isWidget ? R.drawable.ic_close_grey_24dp : R.drawable.ic_arrow_back_grey_24dp;
            } else {
                displayType = null;
                isWidget = false;
                navigationIcon = 0;
            }
            if ((dirtyFlags & 0x1918L) != 0) {
                LiveData<Boolean> isSearchingData;
                if (presenter != null) {
                    isSearchingData = presenter.isSearching();
                } else {
                    isSearchingData = null;
                }
                updateLiveDataRegistration(3, isSearchingData);
                // safeUnbox turns a missing or null value into false.
                isSearching = ViewDataBinding.safeUnbox(isSearchingData != null ? isSearchingData.getValue() : null);
                // The searching flag is needed for input and clear-button visibility, but the icon
                // is only recomputed when the search bit itself, the presenter or a full
                // invalidate is dirty.
                if ((dirtyFlags & 0x1808L) != 0) {
                    dirtyFlags |= isSearching ? 4194304L : 2097152L;
                }
                dirtyFlags |= isSearching ? 0x100000000L : 0x80000000L;
                if ((dirtyFlags & 0x1808L) != 0) {
                    // While searching the button shows a check mark; otherwise it shows a
                    // microphone.
                    searchButtonIcon = isSearching ? R.drawable.ic_check_grey_24dp : R.drawable.ic_mic_grey_24dp;
                } else {
                    searchButtonIcon = 0;
                }
            } else {
                isSearching = false;
                searchButtonIcon = 0;
            }
            if ((dirtyFlags & 0x1816L) != 0) {
                if (presenter != null) {
                    wordNameField = presenter.getWordName();
                } else {
                    wordNameField = null;
                }
                // Re-registering id 4 moves the observer onto whatever field the current presenter
                // returns.
                updateRegistration(4, wordNameField);
                if (wordNameField != null) {
                    wordNameValue = wordNameField.get();
                } else {
                    wordNameValue = null;
                }
            } else {
                wordNameField = null;
                wordNameValue = null;
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                LiveData<List<Word>> relatedWordsData;
                if (presenter != null) {
                    relatedWordsData = presenter.getRelatedWords();
                } else {
                    relatedWordsData = null;
                }
                updateLiveDataRegistration(5, relatedWordsData);
                List<Word> relatedWords;
                if (relatedWordsData != null) {
                    relatedWords = relatedWordsData.getValue();
                } else {
                    relatedWords = null;
                }
                // A null list counts as size 0, which hides the card. Size 1 shows the card with
                // the other title. Size 2 or more selects the first string.
                int relatedWordsSize = relatedWords != null ? relatedWords.size() : 0;
                boolean hasManyRelatedWords = relatedWordsSize > 1;
                boolean noRelatedWords = relatedWordsSize == 0;
                dirtyFlags |= hasManyRelatedWords ? 274877906944L : 137438953472L;
                dirtyFlags |= noRelatedWords ? 16384L : 8192L;
                if (hasManyRelatedWords) {
                    // The title string is read through the title view's own resources.
                    relatedWordsTitle = relatedWordsTitleView.getResources().getString(R.string.related_words);
                } else {
                    relatedWordsTitle = relatedWordsTitleView.getResources().getString(R.string.related_word);
                }
                relatedWordsVisibility = noRelatedWords ? View.GONE : View.VISIBLE;
            } else {
                relatedWordsTitle = null;
                relatedWordsVisibility = 0;
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                LiveData<List<String>> sentenceListData;
                if (presenter != null) {
                    sentenceListData = presenter.getSentenceList();
                } else {
                    sentenceListData = null;
                }
                updateLiveDataRegistration(6, sentenceListData);
                if (sentenceListData != null) {
                    sentences = sentenceListData.getValue();
                } else {
                    sentences = null;
                }
                // A null or empty list hides the sentences card.
                boolean noSentences = (sentences != null ? sentences.size() : 0) == 0;
                // For example, a list of three sentences gives VISIBLE; an empty list gives GONE.
                dirtyFlags |= noSentences ? 16777216L : 8388608L;
                sentencesVisibility = noSentences ? View.GONE : View.VISIBLE;
            } else {
                sentences = null;
                sentencesVisibility = 0;
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                if (presenter != null) {
                    isEditingData = presenter.isEditing();
                } else {
                    isEditingData = null;
                }
                updateLiveDataRegistration(8, isEditingData);
                if (isEditingData != null) {
                    isEditingValue = isEditingData.getValue();
                } else {
                    isEditingValue = null;
                }
                // An unset or null editing value counts as not editing.
                isEditing = ViewDataBinding.safeUnbox(isEditingValue);
                dirtyFlags |= isEditing ? 1048576L : 524288L;
                // While editing the button shows a check mark; otherwise it shows a pencil.
                editButtonIcon = isEditing ? R.drawable.ic_check_grey_24dp : R.drawable.ic_edit_grey_24dp;
            } else {
                isEditingData = null;
                isEditingValue = null;
                editButtonIcon = 0;
                isEditing = false;
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                LiveData<List<Long>> wordIdsData;
                if (presenter != null) {
                    wordIdsData = presenter.getWordIds();
                } else {
                    wordIdsData = null;
                }
                updateLiveDataRegistration(9, wordIdsData);
                List<Long> wordIds;
                if (wordIdsData != null) {
                    wordIds = wordIdsData.getValue();
                } else {
                    wordIds = null;
                }
                // For example, a list with one id, an empty list or a missing list all give false.
                hasMultipleWordIds = (wordIds != null ? wordIds.size() : 0) > 1;
                dirtyFlags |= hasMultipleWordIds ? 0x40000000000L : 0x20000000000L;
            } else {
                hasMultipleWordIds = false;
            }
        } else {
            // Reached when nothing but 0x80, or no input bit at all, is dirty. Every later view
            // write is then skipped by its mask.
            relatedWordsVisibility = 0;
            relatedWordsTitle = null;
            isEditingValue = null;
            searchButtonIcon = 0;
            definitionVisibility = 0;
            isSearching = false;
            navigationIcon = 0;
            editButtonIcon = 0;
            sentences = null;
            isLoadingValue = null;
            speak = null;
            isStatusOne = false;
            speakVisibility = 0;
            wordNameField = null;
            hasMultipleWordIds = false;
            note = null;
            flashCard = null;
            sentencesVisibility = 0;
            displayType = null;
            isEditingData = null;
            isWidget = false;
            isEditing = false;
            wordNameValue = null;
            wordValue = null;
        }
        // Bit 0x400000000 is raised only when the word's status is 1. The error button
        // therefore needs status 1 and filter TYPE_ERROR. Status 0, or any other filter, leaves it
        // GONE.
        boolean showErrorButton = (dirtyFlags & 0x400000000L) != 0 && wordFilter == WordFilter.TYPE_ERROR;
        // This bit is set only when there are fewer than two word ids, so the display type
        // is needed to decide back-button visibility.
        if ((dirtyFlags & 0x20000000000L) != 0) {
            // When only the word-id bit is dirty the display type was not read above. It is
            // fetched here, and it stays null when there is no presenter.
            if (presenter != null) {
                displayType = presenter.getDisplayType();
            }
            isWidget = displayType == DisplayType.TYPE_WIDGET;
            // Inside this block isWidget still means the real display-type test.
            if ((dirtyFlags & 0x1800L) != 0) {
                dirtyFlags |= isWidget ? 1099511627776L : 549755813888L;
            }
        }
        // This bit is set only when not searching. In that case input visibility still depends on
        // the editing state, so isEditing is read here even when its own bit (0x100) was not
        // dirty.
        if ((dirtyFlags & 0x80000000L) != 0) {
            // Covers passes where the search bit is dirty but the editing bit is not. The editing
            // flag is then fetched and id 8 registered again.
            if (presenter != null) {
                isEditingData = presenter.isEditing();
            }
            updateLiveDataRegistration(8, isEditingData);
            // When no LiveData is available, the value captured earlier is used, and null unboxes
            // to false.
            isEditing = ViewDataBinding.safeUnbox(isEditingData != null ? isEditingData.getValue() : isEditingValue);
            if ((dirtyFlags & 0x1900L) != 0) {
                dirtyFlags |= isEditing ? 1048576L : 524288L;
            }
        }
        int inputVisibility;
        if ((dirtyFlags & 0x1918L) != 0) {
            // from here on the flag means "searching or editing"
            if (isSearching) {
                isEditing = true;
            }
            // With 0x4000000 set, the name is read below for the clear button.
            dirtyFlags |= isEditing ? 0x4000000L : 0x2000000L;
            if ((dirtyFlags & 0x1908L) != 0) {
                dirtyFlags |= isEditing ? 17592186044416L : 8796093022208L;
            }
            // For example, not searching and not editing with the search bit dirty gives GONE. A
            // name change alone computes VISIBLE, but the write is skipped because mask 0x1908
            // excludes 0x10.
            if ((dirtyFlags & 0x1908L) != 0 && !isEditing) {
                inputVisibility = View.GONE;
            } else {
                inputVisibility = View.VISIBLE;
            }
        } else {
            isEditing = false;
            inputVisibility = 0;
        }
        int errorButtonVisibility;
        // Status 1 with filter TYPE_ERROR gives VISIBLE. Status 1 with any other filter, or any
        // other status, gives GONE.
        if ((dirtyFlags & 0x1c06L) != 0) {
            if (!isStatusOne) {
                showErrorButton = false;
            }
            dirtyFlags |= showErrorButton ? 68719476736L : 34359738368L;
            errorButtonVisibility = showErrorButton ? View.VISIBLE : View.GONE;
        } else {
            errorButtonVisibility = 0;
        }
        int backButtonVisibility;
        // The back button is VISIBLE when there is more than one word id or the display type is
        // TYPE_WIDGET. For example, two ids in a non-widget display still show it.
        if ((dirtyFlags & 0x1a00L) != 0) {
            // From here isWidget is reused as the flag for showing the back button. It is not read
            // as a display-type test again.
            if (hasMultipleWordIds) {
                isWidget = true;
            }
            dirtyFlags |= isWidget ? 262144L : 131072L;
            backButtonVisibility = isWidget ? View.VISIBLE : View.GONE;
        } else {
            backButtonVisibility = 0;
        }
        boolean hasWordName;
        // Bit 0x4000000 is set only when editing or searching. The name is read just for the clear
        // button, which stays GONE otherwise.
        if ((dirtyFlags & 0x4000000L) != 0) {
            // The presenter's field takes priority. With no presenter the earlier field, which is
            // then null, is used and the name stays null.
            ObservableField<String> nameField = presenter != null ? presenter.getWordName() : wordNameField;
            // Registering again keeps id 4 pointed at the same field whose value was just read.
            updateRegistration(4, nameField);
            if (nameField != null) {
                wordNameValue = nameField.get();
            }
            hasWordName = !TextUtils.isEmpty(wordNameValue);
        } else {
            hasWordName = false;
        }
        int clearButtonVisibility;
        if ((dirtyFlags & 0x1918L) != 0) {
            // The clear button needs both editing-or-searching and a non-empty name. An empty or
            // null name keeps it GONE.
            if (!isEditing) {
                hasWordName = false;
            }
            dirtyFlags |= hasWordName ? 65536L : 32768L;
            clearButtonVisibility = hasWordName ? View.VISIBLE : View.GONE;
        } else {
            clearButtonVisibility = 0;
        }
        if ((dirtyFlags & 0x1918L) != 0) {
                // Each view write below uses the same mask that guarded its computed value.
                // Without that match, a default 0 from the else branches, which equals VISIBLE,
                // would be written.
                clearButton.setVisibility(clearButtonVisibility);
        }
        if ((dirtyFlags & 0x1c06L) != 0) {
                errorButton.setVisibility(errorButtonVisibility);
        }
        if ((dirtyFlags & 0x1800L) != 0) {
                // Back and close share the same icon, chosen by whether the display type is
                // TYPE_WIDGET.
                ViewBindings.setIcon(backButton, navigationIcon);
                // The same icon goes to both buttons, so the widget case shows the close icon on
                // the back button as well.
                ViewBindings.setIcon(closeButton, navigationIcon);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {
                backButton.setVisibility(backButtonVisibility);
        }
        if ((dirtyFlags & 0x1900L) != 0) {
                // editButtonIcon is 0 only when its block did not run, and then this write is
                // skipped.
                ViewBindings.setIcon(editButton, editButtonIcon);
        }
        if ((dirtyFlags & 0x1808L) != 0) {
                ViewBindings.setIcon(searchButton, searchButtonIcon);
        }
        if ((dirtyFlags & 0x1806L) != 0) {
                // Text set here passes through noteInput's watcher, so noteField writes it back
                // into the same Word.
                TextViewBindingAdapter.setText(noteInput, note);
                // A null flashcard string is passed on when there is no current word.
                ViewBindings.loadImage(flashCardImage, flashCard);
                TextViewBindingAdapter.setText(speakText, speak);
                speakText.setVisibility(speakVisibility);
                webView.setVisibility(definitionVisibility);
                // The word text is written only under mask 0x1806, so a change of the name alone
                // does not touch wordText.
                TextViewBindingAdapter.setText(wordText, wordValue);
        }
        // Only invalidateAll sets 0x1000. The text watchers are therefore attached once per full
        // rebind, not on every data change.
        if ((dirtyFlags & 0x1000L) != 0) {
                // The last argument is called on every text change and carries edits back into the
                // model; the other watcher callbacks are left null.
                TextViewBindingAdapter.setTextWatcher(noteInput, null, null, null, noteField);
                ViewBindings.adViewVisibility(adView, null);
                TextViewBindingAdapter.setTextWatcher(inputEdit, null, null, null, wordName);
        }
        if ((dirtyFlags & 0x1801L) != 0) {
                // The value can be null when the loading LiveData has no value or there is no
                // presenter.
                progressLayout.setLoading(isLoadingValue);
        }
        if ((dirtyFlags & 0x1810L) != 0) {
                // Text set here passes through inputEdit's watcher, so wordName writes it back
                // into the presenter's field.
                TextViewBindingAdapter.setText(inputEdit, wordNameValue);
        }
        if ((dirtyFlags & 0x1908L) != 0) {
                inputEdit.setVisibility(inputVisibility);
        }
        if ((dirtyFlags & 0x1816L) != 0) {
                // Both the typed name and the current word's text are passed; either can be null.
                ViewBindings.setEditTextBackground(inputEdit, wordNameValue, wordValue);
        }
        if ((dirtyFlags & 0x1820L) != 0) {
                relatedWordsCard.setVisibility(relatedWordsVisibility);
                TextViewBindingAdapter.setText(relatedWordsTitleView, relatedWordsTitle);
        }
        if ((dirtyFlags & 0x1840L) != 0) {
                sentencesCard.setVisibility(sentencesVisibility);
                // The sentence strings become the items of wordList while the card shows or hides
                // by list size.
                BindingAdapters.setItems(wordList, sentences);
        }
        // Runs any pending bindings of the included progress layout after this layout's views are
        // written.
        executeBindingsOn(progressLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id other than word and presenter, leaving both fields
        // unchanged.
        boolean variableSet = true;
        if (BR.word == variableId) {
            setWord((WordFilter) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((WordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x400 only affects the error button.
     */
    @Override
    public void setWord(@Nullable WordFilter wordFilter) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.mWord = wordFilter;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that the bound filter changed.
        notifyPropertyChanged(15);
        // Scheduling instead of binding at once lets a following setPresenter call join the same
        // pass.
        super.requestRebind();
    }

    /**
     * Bit 0x800 is in every mask, so a new presenter re-reads all of its data.
     */
    @Override
    public void setPresenter(@Nullable WordViewModel presenter) {
        // Setting null is allowed: every read in executeBindings then falls back to null, false or
        // GONE defaults, and every registration is dropped.
        this.mPresenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        // Tells observers of this binding that the bound presenter changed.
        notifyPropertyChanged(45);
        super.requestRebind();
    }
}
