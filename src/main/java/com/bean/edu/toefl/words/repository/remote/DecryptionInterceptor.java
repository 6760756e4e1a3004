package com.bean.edu.toefl.words.repository.remote;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bean.edu.toefl.words.utils.DataDecryptor;

import h.d0.d.l_2;

import i.f0;
import i.g0;
import i.x;
import i.y;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public final class DecryptionInterceptor implements x {

  /**
   * Responses that fail the check below are passed through unchanged.
   */
  @Override
  public f0 intercept(x.a chain) {
    l_2.e(chain, "chain");
    m.a.a.a("===============DECRYPTING RESPONSE===============");
    f0 response = chain.d(chain.c());

    try {
      if (response.C()) {
        f0.a builder = response.L();
        y mediaType = null;
        String contentType = f0.v(response, "Content-Type", null, 2, null);
        if (TextUtils.isEmpty(contentType)) {
          // Falls back to JSON when the header is absent or empty.
          contentType = "application/json";
        }
        String bodyString = null;
        g0 body = response.a();
        if (body != null) {
          bodyString = body.t();
        }
        // An empty or non-JSON body throws here, and the outer catch returns the original
        // response.
        JSONObject jsonObject = new JSONObject(bodyString == null ? "" : bodyString);

        try {
          String encrypted = jsonObject.getString("data");
          String decrypted = DataDecryptor.INSTANCE.decrypt(encrypted);
          // The decrypted text must be a JSON array. If it is not, or "data" is missing, the catch
          // below leaves "data" as it was, and the object is still sent on with a rebuilt body.
          JSONArray dataStr = new JSONArray(decrypted);
          jsonObject.put("data", dataStr);
          m.a.a.a("Response string => %s", dataStr);
          m.a.a.a("Response size: " + dataStr.length());
        } catch (Exception e) {
          m.a.a.a("Exception " + e.getLocalizedMessage());
          e.printStackTrace();
        }
        g0.b companionBody = g0.g;
        String jsonString = jsonObject.toString();
        l_2.d(jsonString, "jsonObject.toString()");
        builder.b(companionBody.a(jsonString, contentType != null ? y.f.b(contentType) : mediaType));
        return builder.c();
      }
    } catch (Exception e) {
      m.a.a.a(e.getLocalizedMessage());
      e.printStackTrace();
    }
    return response;
  }
}
