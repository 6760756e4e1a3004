/*
 * Sends a text to a remote translation endpoint on the IO dispatcher and parses the first
 * translation from the JSON reply. If the context is an activity, it shows that translation in a
 * dialog before returning it. Any exception while building, sending or parsing is logged and turns
 * into a null result, and so does an empty reply array.
 */
package com.bean.edu.toefl.words.repository.remote

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import com.bean.edu.toefl.words.models.Language
import com.bean.edu.toefl.words.models.MsTranslatorItem
import com.bean.edu.toefl.words.translate.TranslateDialogFragment
import com.bean.edu.toefl.words.utils.JsonHelper
import com.bean.edu.toefl.words.utils.serverUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class Translator(private val context: Context, private val sharedPrefs: SharedPreferences) {

    /**
     * Must be called from a coroutine. The blocking network call runs on Dispatchers.IO, and the
     * result is null on failure or when the reply array is empty.
     */
    suspend fun translateMS(data: String, destLanguage: Language): String? = withContext(Dispatchers.IO) {
        try {
            // Strips every "&nbsp;" entity before sending, but the log line below still prints the
            // unstripped input.
            val plainText = data.replace("&nbsp;", "")
            val client = OkHttpClient()
            // Built with JSONObject so that quotes or backslashes in the text are escaped
            val requestJson = JSONArray().put(JSONObject().put("Text", plainText)).toString()
            val body: RequestBody = requestJson.toRequestBody("application/json".toMediaType())
            Timber.d("Input Data: $data DestLang $destLanguage")
            // The target language is sent as the "to" query parameter, taken from
            // destLanguage.ms.
            val request: Request = Request.Builder()
                .url(sharedPrefs.serverUrl("https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&to=${destLanguage.ms}"))
                .post(body)
                .addHeader("Ocp-Apim-Subscription-Key", "YOUR_SUBSCRIPTION_KEY")
                .addHeader("Content-type", "application/json")
                .addHeader("Ocp-Apim-Subscription-Region", "centralus")
                .build()
            // execute() blocks until the reply arrives. A network error throws here and ends in
            // the catch below.
            val response = client.newCall(request).execute()
            val jsonText = response.body?.string()
            Timber.d("jsonText ======> $jsonText")
            // A reply that is not a JSON array makes this throw, which the catch turns into a null
            // result.
            val jsonArray = JSONArray(jsonText)
            if (jsonArray.length() > 0) {
                // Only the first element is read, matching the single text that was sent.
                val msTranslatorItemStr: String = jsonArray[0].toString()
                val msTranslator =
                    JsonHelper.instance.fromJson(msTranslatorItemStr, MsTranslatorItem::class.java)
                val text = msTranslator.translations[0].text
                // The dialog needs a fragment manager, so it is shown only for an activity
                // context. With any other context the text is still returned.
                if (text != null && context is AppCompatActivity) {
                    TranslateDialogFragment.newInstance(text)
                        .show(context.supportFragmentManager, "transDialog")
                }
                // Reads the same index 0 entry as the dialog, so the caller and the dialog get the
                // same text.
                return@withContext msTranslator.translations[0].text
            }
            return@withContext null
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("translateMS() " + e.localizedMessage)
        }
        return@withContext null
    }

}
