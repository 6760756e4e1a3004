/*
 * Hosts four content sections (vocabulary, writing, daily and settings) in a navigation drawer and
 * switches between them by showing and hiding fragments that are tagged with their section title.
 * It also connects billing, checks for an immediate Play update, opens review and store pages, and
 * counts launches toward a rating prompt. A drawer selection stores the chosen fragment in
 * currentFragment and its position in selectedIndex, then hides the other sections. A section that
 * has never been added is attached later by onDrawerClosed, initObservers or onNewIntent. The
 * fragments and titles arrays must be built by initData before any selection runs, because that
 * code dereferences them with !!.
 */
package com.bean.edu.toefl.words.ui.activity.main

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.databinding.ActivityDrawerBinding
import com.bean.edu.toefl.words.models.type.ContentType
import com.bean.edu.toefl.words.activities.BaseActivity
import com.bean.edu.toefl.words.ui.feedback.FeedbackDialog
import com.bean.edu.toefl.words.fragment.language.LanguagesFragment
import com.bean.edu.toefl.words.daily.DailyCalendarFragment
import com.bean.edu.toefl.words.ui.settings.SettingsFragment
import com.bean.edu.toefl.words.ui.pager.VocabPagerFragment
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.BillingManager
import com.bean.edu.toefl.words.utils.DialogHelper
import com.bean.edu.toefl.words.utils.JsonHelper
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Acts as both the drawer menu's item listener and its open/close listener; initListeners
 * registers it for both roles.
 */
class DrawerActivity : BaseActivity()
    , NavigationView.OnNavigationItemSelectedListener
    , DrawerLayout.DrawerListener {
    // Koin resolves the billing manager with this activity as its parameter; connectBilling in
    // initData and disconnectBilling in onDestroy bracket its use.
    private val premiumManager: BillingManager by inject { parametersOf(this) }
    private val layoutId = R.layout.activity_drawer
    private val subtitle = ""
    private val drawerViewModel: MainViewModel by viewModel()
    private lateinit var appUpdateManager: AppUpdateManager
    private var binding: ActivityDrawerBinding? = null
    // fragments and titles are parallel arrays: titles[i] is the FragmentManager tag under which
    // fragments[i] is added.
    private var fragments: Array<Fragment>? = null
    private var titles: Array<String>? = null
    // Always 0 to 3, because only the four section branches of onNavigationItemSelected set it;
    // onSaveInstanceState resets it to 0.
    private var selectedIndex: Int = 0
    // The section picked by the last drawer selection, or null when that item was an action such
    // as share or purchase; the add paths act only when it is non-null.
    private var currentFragment: Fragment? = null
    private var menuResId: Int = 0

    // Builds the section list, swaps in any restored fragments, starts billing, and checks for an
    // immediate update.
    override fun initData() {
        AppLogger.log(javaClass.simpleName, "initData()")
        binding?.viewModel = drawerViewModel
        // Each title is also a fragment tag, so the titles must stay unique and in the same order
        // as fragments.
        titles = arrayOf("Vocabulary", "Writing", "Daily", "Settings")
        fragments = arrayOf(
            VocabPagerFragment.getInstance(ContentType.TYPE_VOCA),
            VocabPagerFragment.getInstance(ContentType.TYPE_SEN),
            DailyCalendarFragment(),
            SettingsFragment()
        )
        // After a recreation the FragmentManager holds the restored sections under their tags.
        titles!!.forEachIndexed { index, tag -> supportFragmentManager.findFragmentByTag(tag)?.let { fragments!![index] = it } }
        premiumManager.connectBilling()
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Only an UPDATE_AVAILABLE result starts the flow; an IMMEDIATE update runs full-screen,
        // and its result returns to onActivityResult under request code 56789.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    this,
                    56789
                )
            }
        }
        // The listener is unregistered in onDestroy; between the two calls, install progress
        // reaches the view model.
        appUpdateManager.registerListener(installStateListener)
    }

    // updateState is true only while the status is DOWNLOADING; any other status, including
    // DOWNLOADED or FAILED, sets it back to false.
    private val installStateListener = InstallStateUpdatedListener { installState ->
        drawerViewModel.updateState.value = installState.installStatus() == InstallStatus.DOWNLOADING
    }

    // Until binding is assigned here, every binding?. call in this class does nothing.
    override fun initViews() {
        Timber.d("initViews()")
        binding = getBinding() as ActivityDrawerBinding
        toolbar?.setTitleTextColor(ContextCompat.getColor(this, R.color.text_header_color))
        setSupportActionBar(toolbar)
        // Shows the home button; onOptionsItemSelected turns its android.R.id.home click into
        // opening the drawer.
        supportActionBar.let {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        val versionTextView = binding?.drawerNavView?.getHeaderView(0)?.findViewById<TextView>(R.id.txtDrawerVersion)
        // The drawer header shows a fixed version text, formatted into the version string
        // resource.
        versionTextView?.text = String.format(getString(R.string.version), "1.1.0")
        // The toggle is registered as a drawer listener so its arrow icon follows the slide;
        // syncState then matches the icon to the drawer's current state.
        val drawerToggle = ActionBarDrawerToggle(this, binding?.drawerLayout, R.string.drawer_open, R.string.drawer_close)
        drawerToggle.drawerArrowDrawable.color = ContextCompat.getColor(this, R.color.text_header_color)
        binding?.drawerLayout?.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
    }

    override fun initListeners() {
        AppLogger.log(javaClass.simpleName, "setListener()")
        binding?.drawerNavView?.setNavigationItemSelectedListener(this)
        binding?.drawerLayout?.addDrawerListener(this)
        // Each purchase state change is copied into the view model's refreshing value while this
        // activity's lifecycle is active.
        premiumManager.purchaseState.observe(this, Observer {
            Timber.d("setListener() isPremium $it")
            drawerViewModel.refreshing.value = it
        })
    }

    // Clearing currentFragment first leaves it null for action items, so they never trigger a
    // section swap. For example, picking Daily sets currentFragment to fragments[2] and
    // selectedIndex to 2; the loop below then shows fragments[2] if it is hidden and hides
    // sections 0, 1 and 3 if they are attached. Returns true for every item, so the clicked item
    // is shown as selected.
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        currentFragment = null
        AppLogger.log(javaClass.simpleName, "onNavigationItemSelected()::${item.title}")
        when (id) {
            R.id.nav_word -> {
                currentFragment = fragments?.get(0)
                selectedIndex = 0
                toolbar?.title = item.title
            }
            R.id.txtMenuParaTitle -> {
                currentFragment = fragments?.get(1)
                selectedIndex = 1
                toolbar?.title = item.title
            }
            R.id.txtMenuDailyTitle -> {
                currentFragment = fragments?.get(2)
                selectedIndex = 2
                toolbar?.title = item.title
            }
            R.id.txtMenuSettingTitle -> {
                currentFragment = fragments?.get(3)
                selectedIndex = 3
                toolbar?.title = item.title
            }
            R.id.txtMenuShareTitle -> {
                // Shares the store listing URL, built from packageName, as plain text.
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + packageName
                    )
                    type = "text/plain"
                }
                startActivity(sendIntent)
            }
            R.id.txtMenuInstallTitle -> {
                showInAppReview()
            }
            R.id.txtMenuProTitle -> {
                // The analytics event is logged before the purchase flow starts.
                FirebaseAnalytics.getInstance(this).logEvent("buy_pro", null)
                premiumManager.launchBillingFlow()
            }
            R.id.txtMenuAuthor -> {
                val playStoreIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")
                )
                startActivity(playStoreIntent)
            }
            else -> {
            }
        }

        // Closing the drawer later fires onDrawerClosed, which adds the section if this is its
        // first visit.
        binding?.drawerLayout?.closeDrawer(GravityCompat.START)
        currentFragment?.let {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            // The selected section is shown again if it was hidden and the other attached sections
            // are hidden. On a first visit the selected fragment is not attached yet: it is then
            // added by onDrawerClosed, initObservers or onNewIntent.
            for (index in fragments!!.indices) {
                if (index == selectedIndex) {
                    Timber.tag("Dark").d("Show: " + index + " " + fragments!![index].isHidden)
                    // show is queued only for a hidden section; a section that is visible, or that
                    // has never been added, gets no show operation.
                    if (fragments!![index].isHidden) {
                        transaction.show(fragments!![index])
                    }
                } else {
                    // The tag lookup limits hiding to sections that are already added, so
                    // unvisited sections are skipped.
                    fm.findFragmentByTag(titles!![index])?.let {
                        Timber.tag("Dark").d("Hide: " + index + " " + fragments!![index].isHidden)
                        if (!fragments!![index].isHidden) {
                            transaction.hide(fragments!![index])
                        }
                    }
                }
            }
            // The transaction is committed even when it holds no operations.
            transaction.commit()
        }
        return true
    }

    // Selects the vocabulary section as the start screen and adds it directly if it was not
    // restored. It then advances the rating counter and shows the language dialog on the first
    // run.
    override fun initObservers() {
        Timber.d("showDataOnViews() ${intent.hasExtra("from_notification")}")
        binding?.drawerNavView?.setCheckedItem(R.id.nav_word)
        val item = binding?.drawerNavView!!.menu.findItem(R.id.nav_word)
        onNavigationItemSelected(item)
        val fm = supportFragmentManager
        // A fragment already present under the Vocabulary tag, such as one restored after
        // recreation, means nothing is added; otherwise currentFragment, which was just set to
        // fragments[0], is added under that tag.
        fm.findFragmentByTag(titles!![selectedIndex])?.let {
        } ?: supportFragmentManager.beginTransaction().run {
            add(R.id.mainFragContainer, currentFragment!!, titles!![selectedIndex]) // add fragment
            commit()
        }
        showRatingDialog()
        // is_first_time defaults to true, so the language dialog appears only once, and the flag
        // is cleared right after it is shown.
        if (preferences.getBoolean("is_first_time", true)) {
            LanguagesFragment().show(supportFragmentManager, "lang_dialog")
            preferences.edit().putBoolean("is_first_time", false).apply()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Timber.d("onCreateOptionsMenu::onCreateOptionMenu()")
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_feedback -> {
                Timber.d("onOptionsItemSelected():Click feedback")
                // FeedbackDialog is added with a tag but no container view.
                supportFragmentManager.beginTransaction().run {
                    add(
                        FeedbackDialog(),
                        "feedbackFrag"
                    )
                    commit()
                }
            }
        }
        if (item.itemId == android.R.id.home) {
            Timber.d("onOptionsItemSelected():Click Home")
            binding?.drawerLayout?.openDrawer(GravityCompat.START)
        }
        // Returns true for every item, including ones neither branch handles.
        return true
    }

    override fun getLayoutId(): Int = layoutId
    fun getMenuResId(): Int = menuResId
    override fun getScreenName(): String = subtitle

    // Unregisters the update listener and disconnects billing, then drops the binding in both the
    // base class and here, and clears the fragment reference before calling super.
    override fun onDestroy() {
        Timber.d("onDestroy()")
        appUpdateManager.unregisterListener(installStateListener)
        premiumManager.disconnectBilling()
        setBinding(null)
        binding = null
        currentFragment = null
        super.onDestroy()
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        Timber.d("onDrawerOpened()::")
    }

    // Adds the pending section only when one is selected and nothing is yet tagged with its title;
    // in every other case nothing is added.
    override fun onDrawerClosed(drawerView: View) {
        Timber.d("onDrawerClosed():")
        Timber.tag("Dark").d("onDrawerClosed():")
        supportFragmentManager.beginTransaction().run {
            currentFragment?.let {
                supportFragmentManager.findFragmentByTag(titles!![selectedIndex])?.let {
                } ?: run {
                    add(R.id.mainFragContainer, currentFragment!!, titles!![selectedIndex]) // add fragment
                    commit()
                }
            }
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
        Timber.d("onDrawerStateChanged()::")
    }

    // Opens the store through the market scheme; if no activity can handle it, the exception is
    // logged and nothing else happens.
    private fun goToPlayMarket() {
        Timber.d("goToPlayMarket()")
        FirebaseAnalytics.getInstance(this).logEvent("go_rating", null)
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Timber.d("goToPlayMarket(): ${e.localizedMessage}")
        }
    }

    // The review info is requested asynchronously. If the request fails, or the launched flow
    // fails, the store page opens through goToPlayMarket instead; completion of the flow is only
    // logged.
    private fun showInAppReview() {
        val reviewManager = ReviewManagerFactory.create(this)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                Timber.d("showInAppReview() Request Ok ${JsonHelper.instance.toJson(reviewInfo)}")
                val flow = reviewManager.launchReviewFlow(this, reviewInfo)
                flow.addOnFailureListener { goToPlayMarket() }
                flow.addOnCompleteListener { _ ->
                    Timber.d("showInAppReview() Complete")
                }
            } else {
                // The review flow could not be requested; open the store page instead.
                Timber.d("showInAppReview() Error")
                goToPlayMarket()
            }
        }
    }

    private fun showRatingDialog() {
        // The counter defaults to 0, so the first call shows nothing and stores 1.
        val count = preferences.getInt("rating_counter", 0)
        Timber.d("showRatingDialog() $count")
        // Ask for a rating on every tenth call
        if (count > 0 && count % 10 == 0) {
            // A true value, which is the default, means the dialog may appear; the later button
            // sets it to false, which stops every future prompt.
            val showDialog = preferences.getBoolean("shared_rate_never_show", true)
            if (showDialog) {
                val isRated = preferences.getBoolean("shared_rated", false)
                FirebaseAnalytics.getInstance(this).logEvent("show_rating", null)
                DialogHelper.showDialog(
                    this@DrawerActivity,
                    getString(R.string.empty),
                    getString(R.string.rating_message),
                    getString(R.string.ok),
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        // OK records the rating as given before starting the review flow.
                        preferences.edit().putBoolean("shared_rated", true).apply()
                        showInAppReview()
                    },
                    getString(R.string.rate_later),
                    if (isRated) DialogInterface.OnClickListener { dialog, _ ->
                        preferences.edit().putBoolean("shared_rate_never_show", false)
                            .apply()
                        dialog.dismiss()
                    } else null
                )
            }
        }
        // The counter grows on every call, whether or not the dialog appeared.
        preferences.edit().putInt("rating_counter", (count + 1)).apply()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code matches the one passed to startUpdateFlowForResult; any result of that
        // flow, whatever its resultCode, clears updateState.
        if (requestCode == 56789) {
            Timber.d("onActivityResult() $resultCode")
            drawerViewModel.updateState.value = false
        }
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed()")
        // Back first closes an open drawer; only when the drawer is closed does it fall through to
        // the default handling.
        if (binding?.drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            binding?.drawerLayout?.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents carrying from_notification switch to the Daily section, which is added here
        // if nothing is yet tagged with its title.
        if (intent.hasExtra("from_notification")) {
            binding?.drawerNavView?.setCheckedItem(R.id.txtMenuDailyTitle)
            val item = binding?.drawerNavView?.menu?.findItem(R.id.txtMenuDailyTitle)
            onNavigationItemSelected(item!!)
            AppLogger.log(javaClass, "onNewIntent()")
            val fm = supportFragmentManager
            fm.findFragmentByTag(titles!![selectedIndex])?.let {
            } ?: run {
                supportFragmentManager.beginTransaction().run {
                    add(R.id.mainFragContainer, currentFragment!!, titles!![selectedIndex]) // add fragment
                    commit()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.tag("Dark").d("onSaveInstanceState")
        // After the state is saved, the selection resets to index 0 and currentFragment is
        // cleared, so onDrawerClosed adds nothing until another item is picked.
        selectedIndex = 0
        currentFragment = null
    }
}
