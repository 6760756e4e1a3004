package com.bean.edu.toefl.words.repository.remote

import androidx.annotation.Keep
import com.bean.edu.toefl.words.utils.DataDecryptor
import com.bean.edu.toefl.words.utils.JsonHelper
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

@Keep
class EncryptionInterceptor : Interceptor {

  /**
   * POST form bodies and GET query values are encrypted field by field. Other methods, and any
   * request whose rewrite throws, are sent as is.
   */
  override fun intercept(chain: Interceptor.Chain): Response {

    Timber.d("===============ENCRYPTING REQUEST===============")
    var request = chain.request()
    try {
      // A POST body that is not a FormBody fails the cast below and is sent unchanged through the
      // catch.
      if (request.method == "POST") {
        //Encrypting the body
        val oldFormBody = request.body as FormBody
        val newFormBodyBuilder = FormBody.Builder()
        for (i in 0 until oldFormBody.size) {
          val oldValue = oldFormBody.value(i)
          val newValue = DataDecryptor.encrypt(oldValue)
          newFormBodyBuilder.add(oldFormBody.name(i), newValue)
        }
        Timber.d(JsonHelper.instance.toJson(newFormBodyBuilder))//Print Body
        val requestBuilder: Request.Builder = request.newBuilder()
        requestBuilder.header("Content-Type", oldFormBody.contentType().toString())
        requestBuilder.header("Content-Length", oldFormBody.contentLength().toString())
        requestBuilder.method(request.method, newFormBodyBuilder.build())
        request = requestBuilder.build()
        return chain.proceed(request)
      } else if (request.method == "GET") {
        //Encrypting URL queries
        val httpUrl = request.url
        // The builder starts with an empty query and every pair is added back in order, so a
        // repeated key keeps all its values.
        val newUrlBuilder = httpUrl.newBuilder().query(null)
        // Names and values are read from the original url, so edits on the builder do not shift
        // these indices.
        for (i in 0 until httpUrl.querySize) {
          val key = httpUrl.queryParameterName(i)
          // A key with no value is encrypted as an empty string.
          val value = httpUrl.queryParameterValue(i) ?: ""
          newUrlBuilder.addQueryParameter(key, DataDecryptor.encrypt(value))
        }
        val requestBuilder: Request.Builder = request.newBuilder()
        requestBuilder.url(newUrlBuilder.build())
        // A GET carries no body.
        requestBuilder.method(request.method, null)
        request = requestBuilder.build()
        return chain.proceed(request)
      }
    } catch (e: Exception) {
      // a failed call is not sent a second time
      if (e is IOException) throw e
      e.printStackTrace()
    }
    return chain.proceed(request)
  }
}
