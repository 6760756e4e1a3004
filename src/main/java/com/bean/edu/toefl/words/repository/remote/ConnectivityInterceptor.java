package com.bean.edu.toefl.words.repository.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bean.edu.toefl.words.R;
import com.bean.edu.toefl.words.utils.WordTextUtil;

import h.d0.d.l_2;

import i.f0;
import i.x;

public final class ConnectivityInterceptor implements x, k.b.b.c {

  private final Context context;

  public ConnectivityInterceptor(Context context) {
    l_2.e(context, "context");
    this.context = context;
  }

  @Override public k.b.b.a getKoin() {
    return k.b.b.c.a.a(this);
  }

  @Override
  public f0 intercept(x.a chain) {
    l_2.e(chain, "chain");
    // When offline, the user is only warned. The request below still goes out and may fail there.
    if (!WordTextUtil.instance.checkNetworkConnected(context, false)) {
      m.a.a.a("Disconnect");
      // A Toast needs a Looper thread, so it is posted to the main thread instead of being shown
      // on the calling thread.
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public final void run() {
          Toast.makeText(context, context.getString(R.string.disconnect), Toast.LENGTH_LONG).show();
        }
      });
    }

    return chain.d(chain.c().h().b());
  }
}
