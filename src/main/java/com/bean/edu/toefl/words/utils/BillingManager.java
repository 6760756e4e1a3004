package com.bean.edu.toefl.words.utils;

import android.content.SharedPreferences;

import androidx.appcompat.app.e_2;
import androidx.lifecycle.u;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.android.billingclient.api.j_2;
import com.android.billingclient.api.k_2;

import java.util.Iterator;
import java.util.List;

import m.a.a;

public final class BillingManager
  implements i_2
{
  private c billingClient;
  private SkuDetails skuDetails;
  private final e_2 activity;
  private final SharedPreferences prefs;
  private final u<Boolean> purchaseState;
  
  public BillingManager(e_2 activity, SharedPreferences prefs)
  {
    this.activity = activity;
    this.prefs = prefs;
    this.purchaseState = new u(Boolean.valueOf(false));
  }
  
  private final void acknowledgePurchase(String purchaseToken)
  {
    a.a("acknowledgePurchase()");
    com.android.billingclient.api.a.a_2 builder = com.android.billingclient.api.a.b();
    builder.b(purchaseToken);
    com.android.billingclient.api.a localAcknowledgePurchaseParams = builder.a();
    c client = this.billingClient;
    if (client != null)
    {
      client.a(localAcknowledgePurchaseParams, new AcknowledgeListener(purchaseToken));
    }
  }
  
  private final void querySkuDetails()
  {
    j_2.a paramsBuilder = j_2.c();
    paramsBuilder.b(h.y.l_2.d(new String[] { "premium" }));
    paramsBuilder.c("inapp");
    c client = this.billingClient;
    if (client != null) {
      client.f(paramsBuilder.a(), new k_2()
      {
        @Override
        public final void a(g_2 billingResult, List<SkuDetails> skuDetailsList)
        {
          a.a("queryInAppDetail():" + billingResult.b() + ' ' + JsonHelper.JsonHolder.getInstance().toJson(skuDetailsList));
          if ((billingResult.b() == 0) && (skuDetailsList != null) && (!skuDetailsList.isEmpty())) {
            skuDetails = skuDetailsList.get(0);
            for (SkuDetails details : skuDetailsList) {}
          }
        }
      });
    }
  }
  
  @Override
  public void a(g_2 billingResult, List<Purchase> purchases)
  {
    a.a("onPurchasesUpdated() " + billingResult.b() + ' ' + billingResult.a());
    if ((billingResult.b() == 0) && (purchases != null) && (((purchases == null) || (purchases.isEmpty() ^ true))))
    {
      prefs.edit().putBoolean("is_purchase", true).apply();
      purchaseState.h(Boolean.valueOf(true));
      Iterator<Purchase> iterator = purchases.iterator();

      while (iterator.hasNext()) {
        Purchase purchase = iterator.next();
        String purchaseToken = purchase.b();
        acknowledgePurchase(purchaseToken);
        a.a("onPurchasesUpdated " + JsonHelper.JsonHolder.getInstance().toJson(purchase));
      }
    }
    else if (billingResult.b() == 1) {
      a.a("onPurchasesUpdated():User canceled");
    }
    else {
      a.a("onPurchasesUpdated():Other status " + billingResult.b());
    }
  }
  
  public final void connectBilling()
  {
    c.a builder = c.d(activity);
    builder.b();
    builder.c(this);
    c client = builder.a();
    billingClient = client;
    if (client != null) {
      client.g(new com.android.billingclient.api.e_2()
      {
        @Override
        public void a(final g_2 billingResult)
        {
          a.a("initBilling():onBillingSetupFinished(): " + billingResult.b());
          if (billingResult.b() == 0)
          {
            c setupClient = billingClient;
            if (setupClient != null) {
              setupClient.e("inapp", new h_2()
              {
                @Override
                public final void a(g_2 responseCode, List<PurchaseHistoryRecord> purchaseHistoryRecords)
                {
                  a.a("initBilling() History:" + responseCode + ' ' + (purchaseHistoryRecords != null ? Integer.valueOf(purchaseHistoryRecords.size()) : null));
                  if ((billingResult.b() == 0) && (purchaseHistoryRecords != null) && (((purchaseHistoryRecords == null) || (purchaseHistoryRecords.isEmpty() ^ true))))
                  {
                    prefs.edit().putBoolean("is_purchase", true).apply();
                    getPurchaseState().h(Boolean.valueOf(true));
                    for (PurchaseHistoryRecord record : purchaseHistoryRecords)
                    {
                      a.a("initBilling():onPurchaseHistoryResponse(): " + JsonHelper.JsonHolder.getInstance().toJson(record));
                    }
                  }
                  else
                  {
                    prefs.edit().putBoolean("is_purchase", false).apply();
                    getPurchaseState().h(Boolean.valueOf(false));
                  }
                }
              });
            }
            querySkuDetails();
          }
        }
        
        @Override
        public void b()
        {
          a.a("initData():onBillingSetupFinished():Fail");
        }
      });
    }
  }
  
  public final u<Boolean> getPurchaseState()
  {
    return purchaseState;
  }
  
  public final void disconnectBilling()
  {
    a.a("onClear()");
    c client = billingClient;
    if (client != null) {
      client.b();
    }
    billingClient = null;
  }
  
  public final void launchBillingFlow()
  {
    SkuDetails localSkuDetails = skuDetails;
    if (localSkuDetails != null)
    {
      f_2.a builder = f_2.e();
      builder.b(localSkuDetails);
      f_2 localBillingFlowParams = builder.a();
      c client = this.billingClient;
      a.a("updateAppPro():Pro click:" + String.valueOf(client != null ? client.c(activity, localBillingFlowParams) : null));
    }
  }

  static final class AcknowledgeListener
    implements com.android.billingclient.api.b
  {
    final String purchaseToken;

    AcknowledgeListener(String purchaseToken)
    {
      this.purchaseToken = purchaseToken;
    }

    @Override
    public final void a(g_2 billingResult)
    {
      int responseCode = billingResult.b();
      String debugMessage = billingResult.a();
      a.a("purchaseToken " + purchaseToken + " responseCode " + responseCode + " debugMessage " + debugMessage);
    }
  }
}
