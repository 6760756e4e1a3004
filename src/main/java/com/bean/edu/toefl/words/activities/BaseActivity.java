/*
 * Base screen for the app's activities, built on data binding. onCreate inflates the subclass
 * layout and logs an analytics event when the device is offline. It then finds the toolbar and its
 * title view and calls the hooks in a fixed order: initViews, initData, setupToolbar,
 * initListeners, initObservers. Preferences come lazily from the Koin container on the first
 * getPreferences call. Helpers start speech recognition, send text to SpeechService to be spoken,
 * and show a confirm dialog that ends a test screen.
 */
package com.bean.edu.toefl.words.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.system.services.SpeechService;
import com.bean.edu.toefl.words.utils.AppLogger;
import com.bean.edu.toefl.words.utils.DialogHelper;
import com.bean.edu.toefl.words.utils.FeedbackPlayer;
import com.bean.edu.toefl.words.utils.WordTextUtil;
import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private ViewDataBinding binding;

    /**
     * PreferencesProvider passes this activity as the Koin ComponentCallbacks, with no qualifier
     * and no parameters, so the default SharedPreferences definition is used. The lookup runs on
     * the first getValue and the Lazy keeps the result for later calls.
     */
    private final Lazy preferences = LazyKt.lazy(new PreferencesProvider(this, null, null));
    /**
     * Subclasses can override getDefaultNavIconRes; returning 0 makes setupToolbar leave the
     * toolbar's own navigation icon in place.
     */
    private final int defaultNavIconRes;

    public BaseActivity() {
        defaultNavIconRes = R.drawable.ic_baseline_arrow_back_24;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow is routed to back handling, and returning true marks the navigation as
        // handled.
        AppLogger.INSTANCE.log(BaseActivity.class, "onSupportNavigateUp()");
        onBackPressed();
        return true;
    }

    /**
     * onCreate inflates this layout resource as the content view through DataBindingUtil.
     */
    protected abstract int getLayoutId();

    protected final SharedPreferences getPreferences() {
        return (SharedPreferences) this.preferences.getValue();
    }

    protected int getDefaultNavIconRes() {
        return defaultNavIconRes;
    }

    protected abstract String getScreenName();

    protected final Toolbar getToolbar() {
        return this.toolbar;
    }

    protected final ViewDataBinding getBinding() {
        return this.binding;
    }

    /**
     * setupToolbar turns home and Up back on, so calling this before setupToolbar (for example
     * from initViews) has no lasting effect. It works when called from initListeners,
     * initObservers or later.
     */
    protected final void hideActionBarHomeAndTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        ActionBar actionBar2 = getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(false);
        }
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Does nothing when the layout has no R.id.toolbar view.
     */
    protected final void setNavIcon(int iconRes) {
        if (this.toolbar != null) {
            this.toolbar.setNavigationIcon(iconRes);
        }
    }

    protected void initListeners() {
    }

    /**
     * Acts only when a toolbar was found. The action bar's own title is hidden because the screen
     * name goes into titleView instead. setupToolbar runs after initData, so getScreenName may
     * depend on data loaded there.
     */
    protected final void setupToolbar() {
        if (this.toolbar != null) {
            AppLogger.INSTANCE.log(BaseActivity.class, "setSupportActionBar()");
            setSupportActionBar(this.toolbar);
            if (getSupportActionBar() != null) {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(false);
                }
                ActionBar actionBar2 = getSupportActionBar();
                if (actionBar2 != null) {
                    actionBar2.setDisplayHomeAsUpEnabled(true);
                }
                ActionBar actionBar3 = getSupportActionBar();
                if (actionBar3 != null) {
                    actionBar3.setDisplayShowHomeEnabled(true);
                }
                TextView titleView = this.titleView;
                if (titleView != null) {
                    titleView.setText(getScreenName());
                }
                if (getDefaultNavIconRes() != 0) {
                    this.toolbar.setNavigationIcon(getDefaultNavIconRes());
                }
            }
        }
    }

    protected final void setBinding(ViewDataBinding binding) {
        this.binding = binding;
    }

    /**
     * Only the OK button gets a listener; the cancel button is passed a null listener.
     */
    protected final void showEndTestDialog() {
        DialogHelper dialogHelper = DialogHelper.INSTANCE;
        String title = getString(R.string.confirm_dialog_title);
        String message = getString(R.string.confirm_dialog_msg);
        String okText = getString(R.string.ok);
        dialogHelper.showDialog(this, title, message, okText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The event name is built from the screen name, so a screen named "Quiz" logs
                // "end_test_Quiz".
                FirebaseAnalytics.getInstance(BaseActivity.this).logEvent("end_test_" + BaseActivity.this.getScreenName(), null);
                dialog.cancel();
                BaseActivity.this.finish();
                FeedbackPlayer.INSTANCE.play(BaseActivity.this);
            }
        }, getString(R.string.cancel), null);
    }

    protected void initObservers() {
    }

    /**
     * Launches the system speech recognizer for free-form English with the given prompt. The
     * result comes back to onActivityResult under request code 1233, which subclasses must match.
     * When no recognizer activity exists, a short toast is shown instead.
     */
    protected final void startSpeechRecognition(String prompt) {
        AppLogger.INSTANCE.log(BaseActivity.class, "showGoogleSTT():" + prompt);
        try {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.LANGUAGE", Locale.ENGLISH.toLanguageTag());
            intent.putExtra("android.speech.extra.PROMPT", prompt);
            startActivityForResult(intent, 1233);
        } catch (ActivityNotFoundException e) {
            AppLogger.INSTANCE.log(BaseActivity.class, "showGoogleSTT():Error:" + e.getLocalizedMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.stt_not_support_msg), Toast.LENGTH_SHORT).show();
        }
    }

    protected final void speakOut(String content) {
        AppLogger.INSTANCE.log(BaseActivity.class, "speakOut():" + content);
        // A new start request goes to SpeechService on every call, with the text in the "word"
        // extra.
        Intent intent = new Intent(this, SpeechService.class);
        intent.putExtra("word", content);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.INSTANCE.log(BaseActivity.class, "onCreate()");
        try {
            // Any inflation failure is caught and printed, so the activity goes on with a null
            // binding; getBinding callers must allow for null.
            ViewDataBinding contentBinding = DataBindingUtil.setContentView(this, getLayoutId());
            this.binding = contentBinding;
            if (contentBinding != null) {
                contentBinding.setLifecycleOwner(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!WordTextUtil.INSTANCE.checkNetworkConnected(this, false)) {
            // The simple class name is appended, so for example "app_offline_MainActivity" is
            // logged when there is no connection.
            FirebaseAnalytics.getInstance(this).logEvent("app_offline_" + getClass().getSimpleName(), null);
        }
        // Looked up after setContentView. Both are null when the layout lacks these ids, and the
        // toolbar helpers then do nothing.
        this.toolbar = findViewById(R.id.toolbar);
        this.titleView = findViewById(R.id.toolbar_title);
        // Order matters: setupToolbar needs initData to have run first, and listeners and
        // observers are attached last, after the views and toolbar exist.
        initViews();
        initData();
        setupToolbar();
        initListeners();
        initObservers();
    }

    @Override
    protected void onDestroy() {
        AppLogger.INSTANCE.log(BaseActivity.class, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers back handling, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.INSTANCE.log(BaseActivity.class, "onResume()");
    }
}
