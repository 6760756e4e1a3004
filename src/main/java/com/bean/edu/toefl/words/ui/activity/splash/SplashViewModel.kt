/*
 * Provides the splash screen's database copy. copyDb streams an input into an output on the IO
 * dispatcher and reports success as a Boolean, so the caller can delete a partly written file when
 * it gets false.
 */
package com.bean.edu.toefl.words.ui.activity.splash

import com.bean.edu.toefl.words.enums.Repository
import com.bean.edu.toefl.words.utils.AppLogger
import com.bean.edu.toefl.words.base.BaseViewModel
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashViewModel(repository: Repository) : BaseViewModel() {

    /**
     * Runs on the IO dispatcher so a Main-thread caller is not blocked. Errors are logged and not
     * rethrown; the result tells whether the copy completed.
     */
    suspend fun copyDb(input: InputStream, output: OutputStream): Boolean {
        return withContext(Dispatchers.IO) {
            val TAG = javaClass.simpleName
            try {
                AppLogger.logTag(TAG, "CopyDB() ${Thread.currentThread().name}")
                // Nested use closes both streams even when copyTo throws; copyTo moves the bytes
                // through a buffer until the input ends.
                input.use { i ->
                    output.use { o ->
                        i.copyTo(o)
                    }
                }
                input.close()
                output.close()
            } catch (e: IOException) {
                e.printStackTrace()
                AppLogger.logTag(TAG, "CopyDB()::Error:${e.localizedMessage}")
                return@withContext false
            }
            AppLogger.logClass(SplashViewModel::class.java, "CopyDB():onComplete")
            // Reached only when the copy and the closes raised no IOException.
            true
        }
    }
}
