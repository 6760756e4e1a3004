/*
 * Startup screen that initializes Mobile Ads, applies the automatic theme and makes sure the
 * bundled toefl database is in the app's database directory before it opens DrawerActivity. If the
 * file already exists, it navigates straight away. Otherwise it streams the asset through
 * SplashViewModel.copyDb in a coroutine and navigates once that returns, whatever the outcome.
 * Navigation itself waits two seconds.
 */
package com.bean.edu.toefl.words.ui.activity.splash

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.bean.edu.toefl.words.R
import com.bean.edu.toefl.words.activities.BaseActivity
import com.bean.edu.toefl.words.ui.activity.main.DrawerActivity
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.utils.ThemeManager
import com.google.android.gms.ads.MobileAds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

class SplashActivity : BaseActivity() {
    override fun getDefaultNavIconRes(): Int = 0
    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun getScreenName(): String = ""

    private val splashViewModel: SplashViewModel by viewModel()
    private val themeManager: ThemeManager by inject { parametersOf(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.logTag(this::class.java.simpleName, "onCreate()")
        // The ad SDK sets up asynchronously; the callback only logs that it finished.
        MobileAds.initialize(this) {
            Timber.d("initAds completed()")
        }

        with(themeManager) {
            applyAutoTheme()
        }
        // Debug output of the auto_dark preference and the current hour.
        Timber.d("initViews ${preferences.getBoolean("auto_dark", false)} ${Calendar.getInstance().get(Calendar.HOUR_OF_DAY)}")
        // Parent directory of the path Android gives for a database named toefl, with a trailing
        // slash, so DB_FULL_PATH rebuilds that same database path.
        val DB_PATH = getDatabasePath("toefl").parent + "/"
        val DB_FULL_PATH = DB_PATH + "toefl"
        val file = File(DB_PATH)
        // Only the file's presence is checked; its content is not examined.
        if (File(DB_FULL_PATH).exists()) {
            goToMain()
        } else {
            // First launch: copy the bundled database out of the assets
            try {
                AppLogger.logTag(javaClass.simpleName, "loadDbFile():")
                // FileOutputStream does not create missing parent directories, so the directory is
                // made first.
                if (!file.exists()) {
                    file.mkdirs()
                }
                // Navigation waits for copyDb to return and also proceeds after a failed copy. A
                // failed copy, or a stream that does not open, leaves no file behind, so the next
                // launch copies again.
                GlobalScope.launch(Dispatchers.Main) {
                    try {
                        baseContext.assets.open("toefl").use {
                            // The output stream is opened here and handed to copyDb, which closes
                            // it.
                            if (!splashViewModel.copyDb(it, FileOutputStream(DB_FULL_PATH))) File(DB_FULL_PATH).delete()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        File(DB_FULL_PATH).delete()
                    }
                    goToMain()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun goToMain(){
        // lifecycleScope cancels the delayed navigation if the activity is destroyed during the
        // wait.
        lifecycleScope.launch {
            delay(2000)
            Intent(this@SplashActivity, DrawerActivity::class.java).let {
                startActivity(it)
                // Finishing removes the splash from the back stack, so Back from the main screen
                // does not return here.
                finish()
            }
        }
    }
}
