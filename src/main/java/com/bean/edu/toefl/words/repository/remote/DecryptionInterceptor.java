/*
 * Decrypts the data field of successful JSON responses before later code reads them. It sends the
 * request, peeks the full body and parses it as a JSON object. It then replaces the data string
 * with the decrypted text parsed as a JSON array and returns a copy of the response carrying the
 * rewritten JSON. Unsuccessful responses, and bodies that cannot be parsed as a JSON object, come
 * back unchanged.
 */
package com.bean.edu.toefl.words.repository.remote;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bean.edu.toefl.words.utils.DataDecryptor;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@Keep
public final class DecryptionInterceptor implements Interceptor {

  @Override
  public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
    Intrinsics.checkNotNullParameter(chain, "chain");
    Timber.d("===============DECRYPTING RESPONSE===============");
    Response response = chain.proceed(chain.request());

    try {
      if (response.isSuccessful()) {
        Response.Builder builder = response.newBuilder();
        MediaType mediaType = null;
        String contentType = response.header("Content-Type");
        // A missing or empty Content-Type falls back to application/json for the rebuilt body.
        if (TextUtils.isEmpty(contentType)) {
          contentType = "application/json";
        }
        String bodyString = null;
        ResponseBody body = response.body();
        if (body != null) {
          // peekBody with Long.MAX_VALUE buffers the whole body without consuming the original
          // stream.
          bodyString = response.peekBody(Long.MAX_VALUE).string();
        }
        // An empty or non-JSON body throws here, and the outer catch returns the original
        // response, whose body was only peeked and can still be read.
        JSONObject jsonObject = new JSONObject(bodyString == null ? "" : bodyString);

        // If data is missing, fails to decrypt or is not a JSON array, the error is logged and the
        // parsed object is written back with its data left as it was, so {"data":"x"} keeps "x".
        try {
          String encrypted = jsonObject.getString("data");
          String decrypted = DataDecryptor.INSTANCE.decrypt(encrypted);
          JSONArray dataArray = new JSONArray(decrypted);
          jsonObject.put("data", dataArray);
          Timber.d("Response string => %s", dataArray);
          Timber.d("Response size: " + dataArray.length());
        } catch (Exception e) {
          Timber.d("Exception " + e.getLocalizedMessage());
          e.printStackTrace();
        }
        String jsonString = jsonObject.toString();
        Intrinsics.checkNotNullExpressionValue(jsonString, "jsonObject.toString()");
        // The new body carries the rewritten JSON text, so its length can differ from the original
        // body's.
        builder.body(ResponseBody.Companion.create(jsonString, contentType != null ? MediaType.Companion.parse(contentType) : mediaType));
        return builder.build();
      }
    } catch (Exception e) {
      Timber.d(e.getLocalizedMessage());
      e.printStackTrace();
    }
    return response;
  }
}
