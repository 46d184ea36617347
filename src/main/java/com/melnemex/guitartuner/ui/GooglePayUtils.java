/*
 * Wraps one shared BillingClient behind a singleton whose callers register listeners and then call
 * build: a successful connection reports onSetupSuccess and immediately queries the subscription's
 * details, which the caller can pass to purchaseSubs. Purchase outcomes arrive through
 * purchasesUpdatedListener, and a bought subscription can then be given to makesureSubs for
 * acknowledgement. The listener fields are state shared by every caller, replaced by each setter
 * and cleared by cleanListener, and every callback goes through runOnMain.
 */
package com.melnemex.guitartuner.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play subscriptions over the billing library: connects a client, queries the "month_vip"
 * subscription, launches its purchase and acknowledges it. Listener calls always arrive on the
 * main thread.
 */
public class GooglePayUtils {

    /**
     * The only product id ever queried, sent as a one-element list.
     */
    private static final String SKU_MONTH_VIP = "month_vip";

    /**
     * Created eagerly when the class loads, so every screen shares this client and these
     * listeners.
     */
    private static final GooglePayUtils instance = new GooglePayUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until the first build; replaced whenever build finds it not ready.
     */
    private BillingClient billingClient;
    /**
     * One listener of each kind at a time: a setter replaces the previous one, and each is checked
     * for null right before it is called.
     */
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;

    private GooglePayUtils() {
    }

    public static GooglePayUtils getInstance() {
        return instance;
    }

    /**
     * Setters return this for chaining, such as
     * getInstance().setOnQueryFinishedListener(a).build(activity).
     */
    public GooglePayUtils setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GooglePayUtils setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GooglePayUtils setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    /**
     * Connects a billing client, or reuses a connected one, then queries the subscription details.
     */
    public GooglePayUtils build(Activity activity) {
        try {
            // A ready client skips reconnection but still reports setup success and runs a fresh
            // details query.
            if (billingClient != null && billingClient.isReady()) {
                onSetupFinished();
                return this;
            }
            // A client that exists but is not ready has its connection ended before it is
            // replaced.
            if (billingClient != null) {
                billingClient.endConnection();
            }
            // The application context, because this singleton outlives the activity.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener(purchasesUpdatedListener)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Copied to a local so the posted lambda can capture it.
                    int code = billingResult.getResponseCode();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        onSetupFinished();
                    } else {
                        // On failure no details query is made, so the query listener hears
                        // nothing.
                        runOnMain(() -> {
                            if (onStartSetupFinishedListener != null) onStartSetupFinishedListener.onSetupFail(code);
                        });
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // The next build() starts a new connection.
                }
            });
        } catch (Exception e) {
            // A thrown exception means onSetupError, unlike onSetupFail, which carries a billing
            // response code.
            runOnMain(() -> {
                if (onStartSetupFinishedListener != null) onStartSetupFinishedListener.onSetupError();
            });
        }
        // Returns at once; connection, setup and query results come later through the listeners.
        return this;
    }

    /**
     * Reached only with a ready client, either through the reuse path or an OK setup result.
     */
    private void onSetupFinished() {
        runOnMain(() -> {
            if (onStartSetupFinishedListener != null) onStartSetupFinishedListener.onSetupSuccess();
        });
        // The success callback is dispatched before the query is issued.
        querySubsDetails();
    }

    private void querySubsDetails() {
        try {
            List<String> skus = new ArrayList<>();
            skus.add(SKU_MONTH_VIP);
            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skus)
                    .setType(BillingClient.SkuType.SUBS)
                    .build();
            billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
                int code = billingResult.getResponseCode();
                // A null list becomes an empty one, so onQuerySuccess never receives null.
                List<SkuDetails> details = list == null ? new ArrayList<>() : list;
                runOnMain(() -> {
                    // The listener is read when the runnable runs, so one cleared in between by
                    // cleanListener is skipped.
                    if (onQueryFinishedListener == null) return;
                    if (code == BillingClient.BillingResponseCode.OK) {
                        onQueryFinishedListener.onQuerySuccess(BillingClient.SkuType.SUBS, details);
                    } else {
                        onQueryFinishedListener.onQueryFail(code);
                    }
                });
            });
        } catch (Exception e) {
            runOnMain(() -> {
                if (onQueryFinishedListener != null) onQueryFinishedListener.onQueryError();
            });
        }
    }

    /**
     * Opens the Play purchase screen; the result comes to the purchase listener.
     */
    public void purchaseSubs(Activity activity, SkuDetails skuDetails) {
        try {
            // Without a built client the call fails with SERVICE_DISCONNECTED instead of launching
            // anything.
            if (billingClient == null) {
                runOnMain(() -> {
                    if (onPurchaseFinishedListener != null) {
                        onPurchaseFinishedListener.onPurchaseFail(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
                    }
                });
                return;
            }
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            // A failed launch is also reported to the purchases-updated listener by the library.
            billingClient.launchBillingFlow(activity, params);
        } catch (Exception e) {
            // Exceptions while building the params or launching the flow become onPurchaseError.
            runOnMain(() -> {
                if (onPurchaseFinishedListener != null) onPurchaseFinishedListener.onPurchaseError();
            });
        }
    }

    /**
     * Set on each client that build creates; OK passes the purchase list, empty if null, and any
     * other code, including a user cancel, goes to onPurchaseFail.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        int code = billingResult.getResponseCode();
        List<Purchase> purchases = list == null ? new ArrayList<>() : list;
        runOnMain(() -> {
            if (onPurchaseFinishedListener == null) return;
            if (code == BillingClient.BillingResponseCode.OK) {
                onPurchaseFinishedListener.onPurchaseSuccess(purchases);
            } else {
                onPurchaseFinishedListener.onPurchaseFail(code);
            }
        });
    };

    /**
     * Acknowledges a purchased subscription that is not acknowledged yet; Play refunds
     * subscriptions left unacknowledged. A confirmed acknowledgement reports onPurchaseSuccess().
     */
    public void makesureSubs(Purchase purchase) {
        // Pending and already acknowledged purchases are skipped, as is any call before build;
        // none of these produces a callback.
        if (billingClient == null || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // A non-OK acknowledgement result is not reported to any listener.
        billingClient.acknowledgePurchase(params, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                runOnMain(() -> {
                    if (onPurchaseFinishedListener != null) onPurchaseFinishedListener.onPurchaseSuccess();
                });
            }
        });
    }

    /**
     * Whether a subscription is owned (in the purchased state), from the library's cached purchases.
     * False while no client is connected.
     */
    @SuppressWarnings("deprecation")
    public boolean getPurchasesSizeSubs() {
        if (billingClient == null || !billingClient.isReady()) {
            return false;
        }
        // Synchronous, unlike the other billing calls here.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || result.getPurchasesList() == null) {
            return false;
        }
        // One purchase in the PURCHASED state is enough; pending ones do not count, so a list
        // holding only a pending purchase gives false.
        for (Purchase purchase : result.getPurchasesList()) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the listeners, so a closed page is not called back.
     */
    public static void cleanListener() {
        // Only listeners are dropped; the billing client and its connection stay for the next
        // build.
        instance.onQueryFinishedListener = null;
        instance.onPurchaseFinishedListener = null;
        instance.onStartSetupFinishedListener = null;
    }

    /**
     * On the main thread the callback runs before the calling method returns; from any other
     * thread it is posted and runs later.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String itemType, List<SkuDetails> details);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    /**
     * The no-argument onPurchaseSuccess comes from makesureSubs after acknowledgement; the list
     * form comes from purchasesUpdatedListener.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess();

        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    /**
     * Fail carries the library's response code; Error means an exception was caught.
     */
    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }
}
