/*
 * Checks for a network connection before each OkHttp request and, when there is none, shows a long
 * toast with the disconnect message. The request is sent on either way, so the check only informs
 * the user.
 */
package com.bean.edu.toefl.words.repository.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.utils.WordTextUtil;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

import timber.log.Timber;

public final class ConnectivityInterceptor implements Interceptor, KoinComponent {

  private final Context context;

  public ConnectivityInterceptor(Context context) {
    Intrinsics.checkNotNullParameter(context, "context");
    this.context = context;
  }

  /**
   * Delegates to KoinComponent's default implementation so this class can resolve Koin
   * dependencies.
   */
  @Override public Koin getKoin() {
    return KoinComponent.DefaultImpls.getKoin(this);
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
    Intrinsics.checkNotNullParameter(chain, "chain");
    if (!WordTextUtil.INSTANCE.checkNetworkConnected(context, false)) {
      Timber.d("Disconnect");
      // intercept runs on an OkHttp thread, so the toast is posted to the main looper, where Toast
      // can be shown.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public final void run() {
          Toast.makeText(context, context.getString(R.string.disconnect), Toast.LENGTH_LONG).show();
        }
      });
    }

    // Continues the chain with a rebuilt copy of the request whatever the check found.
    return chain.proceed(chain.request().newBuilder().build());
  }
}
