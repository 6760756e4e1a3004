/*
 * Checks the drawer's extra actions against a stub server and Robolectric shadows: the feedback
 * dialog, share and author links, the review item, the pro item and the rating prompt. Field
 * initializers run before each test: the server starts, its URL is committed into the
 * Koin-provided preferences, and the in-app review bind action is made unbindable. Every test
 * reaches DrawerActivity through the splash screen. It then inspects the activities started, the
 * dialogs shown, toasts, preference values and the server's data files. Looper time advances in
 * 100 ms steps with brief real sleeps, and the server and Koin are torn down after each test.
 */
package com.bean.edu.toefl.words.ui.activity.main

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.StubServerProcess
import com.bean.edu.toefl.words.databinding.FragmentFeedbackDialogBinding
import com.bean.edu.toefl.words.ui.activity.splash.SplashActivity
import com.bean.edu.toefl.words.ui.activity.word.WordActivity
import com.bean.edu.toefl.words.ui.feedback.FeedbackDialog
import com.bean.edu.toefl.words.utils.KEY_SERVER_URL
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DrawerExtrasTest {
    private val server = StubServerProcess()
    private val prefs = KoinContextHandler.get().get<SharedPreferences>().also {
        it.edit().putString(KEY_SERVER_URL, server.url).commit()
    }
    // No Play Store: its review service cannot be bound. Robolectric would bind it to nothing and leave the request pending.
    private val app = RuntimeEnvironment.getApplication().also {
        // Binding to this action now fails at once, so the review request cannot stay pending and
        // the screen falls back to its own path.
        shadowOf(it).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE")
    }

    @After
    fun stop() {
        server.close()
        stopKoin()
    }

    /**
     * Fractional seconds round down to whole 100 ms steps: 0.5 gives five steps, 0.1 gives one.
     */
    private fun idle(seconds: Double) = repeat((seconds * 10).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    private fun start(): DrawerActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(3.0)
        val next = shadowOf(splash).nextStartedActivity
        // Replays the intent the splash started. Unlike the other drawer tests, it does not check
        // which class that intent names.
        return Robolectric.buildActivity(DrawerActivity::class.java, next).setup().visible().get().also { idle(1.0) }
    }

    /**
     * Runs the menu action and returns whatever activity intent it starts, or null if none appears
     * while polling.
     */
    private fun DrawerActivity.choose(id: Int): Intent? {
        findViewById<NavigationView>(R.id.drawer_nav_view).menu.performIdentifierAction(id, 0)
        return started()
    }

    private fun DrawerActivity.started(): Intent? {
        // Polls up to 30 times with 100 ms of looper time between tries, so a start up to about
        // three seconds late is still caught. The return inside the lambda leaves started with the
        // first intent found.
        repeat(30) { shadowOf(this).nextStartedActivity?.let { return it }; idle(0.1) }
        return null
    }

    /**
     * Picks the shown AlertDialog whose message is the rating text, so other dialogs are ignored.
     * It returns null when there is none.
     */
    private fun ratingDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
        .firstOrNull { it.findViewById<TextView>(android.R.id.message)?.text == it.context.getString(R.string.rating_message) }

    private fun assertOpensStore(intent: Intent?) {
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        // Review and rating both have to lead to this package's details page through the market
        // scheme.
        assertEquals("market://details?id=${app.packageName}", intent.dataString)
    }

    private fun openFeedback(activity: DrawerActivity): FeedbackDialog {
        // The feedback entry is in the toolbar menu, so the item is passed to
        // onOptionsItemSelected as a tap would pass it.
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_feedback)
        activity.onOptionsItemSelected(item)
        idle(0.5)
        // Found by the tag it was shown with. The cast fails the test if another fragment holds
        // that tag.
        return activity.supportFragmentManager.findFragmentByTag("feedbackFrag") as FeedbackDialog
    }

    /**
     * Reads the data binding attached to the dialog's root view, giving typed access to its
     * buttons, input field and view model.
     */
    private val FeedbackDialog.views get() = DataBindingUtil.getBinding<FragmentFeedbackDialogBinding>(requireView())!!

    @Test
    fun feedbackNeedsTextThenReachesTheServer() {
        val activity = start()
        // Robolectric has no android id; a device always has one.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "device-42")
        val dialog = openFeedback(activity)
        val model = dialog.views.viewModel!!
        // Submitting with empty input shows the prompt toast and leaves the dialog open.
        dialog.views.submitButton.performClick()
        assertEquals(activity.getString(R.string.thank_you_input_feedback), ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.dialog!!.isShowing)
        dialog.views.inputText.setText("More idioms please")
        dialog.views.submitButton.performClick()
        assertEquals(activity.getString(R.string.thank_you_for_feedback), ShadowToast.getTextOfLatestToast())
        // Waits up to 50 steps of 100 ms until the view model's text is cleared. Only then are the
        // server's file and the dialog's removal checked.
        repeat(50) { if (model.feedbackText.get() != "") idle(0.1) }
        // The stored row is tab-separated: device id, fixed tag, then the typed text.
        assertTrue(File(server.dataDir, "feedback.tsv").readText().contains("device-42\ttoefl\tMore idioms please"))
        assertNull(activity.supportFragmentManager.findFragmentByTag("feedbackFrag"))
    }

    @Test
    fun feedbackCancelClosesAndForgetsTheText() {
        val dialog = openFeedback(start())
        val model = dialog.views.viewModel!!
        dialog.views.inputText.setText("never mind")
        // Skip has to dismiss the dialog and also clear the text held in the view model.
        dialog.views.skipButton.performClick()
        idle(0.5)
        assertFalse(dialog.isAdded)
        assertEquals("", model.feedbackText.get())
    }

    @Test
    fun shareAndAuthorOpenStorePages() {
        val activity = start()
        val share = activity.choose(R.id.txtMenuShareTitle)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        // Share sends plain text containing this package's web store link. The author item opens a
        // developer page.
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))
        val author = activity.choose(R.id.txtMenuAuthor)!!
        assertEquals(Intent.ACTION_VIEW, author.action)
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", author.dataString)
    }

    @Test
    fun reviewWithoutPlayStoreFallsBackToTheStorePage() {
        // With the review service unbindable, choosing the review item has to open the store page
        // instead.
        assertOpensStore(start().choose(R.id.txtMenuInstallTitle))
    }

    @Test
    fun proLeavesTheAppUnpaidWithItsBanner() {
        val activity = start()
        // Choosing pro starts no activity, and the purchase flag stays false.
        assertNull(activity.choose(R.id.txtMenuProTitle))
        assertFalse(prefs.getBoolean("is_purchase", false))
        // Tapping the first word starts WordActivity. Its intent is replayed to check that the ad
        // banner is visible for an unpaid user.
        activity.findViewById<RecyclerView>(R.id.word_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val word = Robolectric.buildActivity(WordActivity::class.java, shadowOf(activity).nextStartedActivity)
            .setup().visible().get().also { idle(1.0) }
        assertEquals(View.VISIBLE, word.findViewById<View>(R.id.word_ad_view).visibility)
    }

    @Test
    fun plainStartAsksNothingAndStartsNoUpdate() {
        val activity = start()
        assertNull(ratingDialog())
        // Drains every started-for-result intent, none of which may use request code 56789, and
        // checks that no intent sender was started.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivityForResult }.none { it.requestCode == 56789 })
        assertNull(shadowOf(activity).lastIntentSenderRequest)
        // A plain start raises the rating counter from its default 0 to 1.
        assertEquals(1, prefs.getInt("rating_counter", 0))
    }

    @Test
    fun tenthStartAsksForARatingAndOkOpensTheStore() {
        // With the counter preset to 10 this start shows the rating dialog. Its positive button
        // has to open the store and store shared_rated as true.
        prefs.edit().putInt("rating_counter", 10).commit()
        val activity = start()
        ratingDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertOpensStore(activity.started())
        assertTrue(prefs.getBoolean("shared_rated", false))
    }

    @Test
    fun laterAfterRatingStopsTheDialog() {
        // Even with shared_rated already true, counter 10 still shows the dialog here.
        prefs.edit().putInt("rating_counter", 10).putBoolean("shared_rated", true).commit()
        start()
        ratingDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(0.5)
        assertNull(ratingDialog()?.takeIf { it.isShowing })
        // The read defaults to true, so false proves that negative actually wrote
        // shared_rate_never_show as false.
        assertFalse(prefs.getBoolean("shared_rate_never_show", true))
    }
}
