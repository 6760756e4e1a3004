/*
 * Connects to Google Play Billing and works out whether the one-time in-app product "premium" has
 * been bought. It stores that answer under "is_purchase" in SharedPreferences and publishes it
 * through purchaseState. connectBilling must run first. When setup succeeds, it queries the in-app
 * purchase history, which sets the flag, and then loads the product details that launchBillingFlow
 * needs. Purchases made through the flow come back to onPurchasesUpdated, which sets the flag and
 * acknowledges each one. disconnectBilling drops the client, after which the other calls do
 * nothing.
 */
package com.bean.edu.toefl.words.utils;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public final class BillingManager
  implements PurchasesUpdatedListener
{
  /**
   * Null before connectBilling and after disconnectBilling; each method checks it, so calls made
   * in those states are skipped silently.
   */
  private BillingClient billingClient;
  /**
   * Filled only by the querySkuDetails callback; until then launchBillingFlow does nothing.
   */
  private SkuDetails skuDetails;
  private final AppCompatActivity activity;
  private final SharedPreferences prefs;
  /**
   * Starts as false and stays so until a history or purchase result arrives; postValue lets the
   * callbacks update it from any thread.
   */
  private final MutableLiveData<Boolean> purchaseState;
  
  public BillingManager(AppCompatActivity activity, SharedPreferences prefs)
  {
    this.activity = activity;
    this.prefs = prefs;
    this.purchaseState = new MutableLiveData<>(Boolean.valueOf(false));
  }
  
  /**
   * Builds the acknowledge request from the token; the response is only logged by
   * AcknowledgeListener and nothing is retried.
   */
  private final void acknowledgePurchase(String purchaseToken)
  {
    Timber.d("acknowledgePurchase()");
    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
    builder.setPurchaseToken(purchaseToken);
    AcknowledgePurchaseParams localAcknowledgePurchaseParams = builder.build();
    BillingClient client = this.billingClient;
    if (client != null)
    {
      client.acknowledgePurchase(localAcknowledgePurchaseParams, new AcknowledgeListener(purchaseToken));
    }
  }
  
  /**
   * Asks for details of the single in-app product id "premium"; on OK (code 0) with a non-empty
   * list, the first entry becomes skuDetails.
   */
  private final void querySkuDetails()
  {
    SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
    paramsBuilder.setSkusList(kotlin.collections.CollectionsKt.listOf(new String[] { "premium" }));
    paramsBuilder.setType("inapp");
    BillingClient client = this.billingClient;
    if (client != null) {
      client.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener()
      {
        @Override
        public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
        {
          Timber.d("queryInAppDetail():" + billingResult.getResponseCode() + ' ' + JsonHelper.getInstance().toJson(skuDetailsList));
          if ((billingResult.getResponseCode() == 0) && (skuDetailsList != null) && (!skuDetailsList.isEmpty())) {
            skuDetails = skuDetailsList.get(0);
            for (SkuDetails details : skuDetailsList) {}
          }
        }
      });
    }
  }
  
  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
  {
    Timber.d("onPurchasesUpdated() " + billingResult.getResponseCode() + ' ' + billingResult.getDebugMessage());
    // Only an OK result with a non-empty purchase list counts; the flag is saved and true is
    // posted before any purchase is acknowledged.
    if ((billingResult.getResponseCode() == 0) && (purchases != null) && (((purchases == null) || (purchases.isEmpty() ^ true))))
    {
      prefs.edit().putBoolean("is_purchase", true).apply();
      purchaseState.postValue(Boolean.valueOf(true));
      Iterator<Purchase> iterator = purchases.iterator();

      while (iterator.hasNext()) {
        Purchase purchase = iterator.next();
        String purchaseToken = purchase.getPurchaseToken();
        acknowledgePurchase(purchaseToken);
        Timber.d("onPurchasesUpdated " + JsonHelper.getInstance().toJson(purchase));
      }
    }
    else if (billingResult.getResponseCode() == 1) {
      Timber.d("onPurchasesUpdated():User canceled");
    }
    else {
      Timber.d("onPurchasesUpdated():Other status " + billingResult.getResponseCode());
    }
  }
  
  /**
   * Registering this object as listener routes every purchase result from launchBillingFlow to
   * onPurchasesUpdated.
   */
  public final void connectBilling()
  {
    BillingClient.Builder builder = BillingClient.newBuilder(activity);
    builder.enablePendingPurchases();
    builder.setListener(this);
    BillingClient client = builder.build();
    billingClient = client;
    if (client != null) {
      client.startConnection(new BillingClientStateListener()
      {
        @Override
        public void onBillingSetupFinished(final BillingResult billingResult)
        {
          Timber.d("initBilling():onBillingSetupFinished(): " + billingResult.getResponseCode());
          // History and product details are queried only after a successful setup; any other setup
          // code leaves the flag as last stored.
          if (billingResult.getResponseCode() == 0)
          {
            BillingClient setupClient = billingClient;
            if (setupClient != null) {
              setupClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener()
              {
                @Override
                public final void onPurchaseHistoryResponse(BillingResult responseCode, List<PurchaseHistoryRecord> purchaseHistoryRecords)
                {
                  Timber.d("initBilling() History:" + responseCode + ' ' + (purchaseHistoryRecords != null ? Integer.valueOf(purchaseHistoryRecords.size()) : null));
                  // Any non-empty history of type "inapp" counts as bought, whatever its product
                  // id.
                  if ((billingResult.getResponseCode() == 0) && (purchaseHistoryRecords != null) && (((purchaseHistoryRecords == null) || (purchaseHistoryRecords.isEmpty() ^ true))))
                  {
                    prefs.edit().putBoolean("is_purchase", true).apply();
                    getPurchaseState().postValue(Boolean.valueOf(true));
                    for (PurchaseHistoryRecord record : purchaseHistoryRecords)
                    {
                      Timber.d("initBilling():onPurchaseHistoryResponse(): " + JsonHelper.getInstance().toJson(record));
                    }
                  }
                  else
                  {
                    // An empty or null history overwrites a true flag saved earlier, so the stored
                    // value follows the latest history answer.
                    prefs.edit().putBoolean("is_purchase", false).apply();
                    getPurchaseState().postValue(Boolean.valueOf(false));
                  }
                }
              });
            }
            // Started right after the history query, without waiting for its answer, so the two
            // callbacks may arrive in either order.
            querySkuDetails();
          }
        }
        
        @Override
        public void onBillingServiceDisconnected()
        {
          Timber.d("initData():onBillingSetupFinished():Fail");
        }
      });
    }
  }
  
  public final MutableLiveData<Boolean> getPurchaseState()
  {
    return purchaseState;
  }
  
  public final void disconnectBilling()
  {
    Timber.d("onClear()");
    BillingClient client = billingClient;
    if (client != null) {
      client.endConnection();
    }
    // Clearing the field makes later acknowledge, query and launch calls no-ops.
    billingClient = null;
  }
  
  /**
   * Does nothing if the product details have not loaded yet; the launch result is only logged, and
   * the purchase outcome arrives at onPurchasesUpdated.
   */
  public final void launchBillingFlow()
  {
    SkuDetails localSkuDetails = skuDetails;
    if (localSkuDetails != null)
    {
      BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
      builder.setSkuDetails(localSkuDetails);
      BillingFlowParams localBillingFlowParams = builder.build();
      BillingClient client = this.billingClient;
      Timber.d("updateAppPro():Pro click:" + String.valueOf(client != null ? client.launchBillingFlow(activity, localBillingFlowParams) : null));
    }
  }

  /**
   * Keeps the token so that each logged acknowledge response can be matched to its purchase.
   */
  static final class AcknowledgeListener
    implements AcknowledgePurchaseResponseListener
  {
    final String purchaseToken;

    AcknowledgeListener(String purchaseToken)
    {
      this.purchaseToken = purchaseToken;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult)
    {
      int responseCode = billingResult.getResponseCode();
      String debugMessage = billingResult.getDebugMessage();
      Timber.d("purchaseToken " + purchaseToken + " responseCode " + responseCode + " debugMessage " + debugMessage);
    }
  }
}
