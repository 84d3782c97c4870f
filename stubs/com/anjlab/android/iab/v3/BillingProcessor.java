/*
 * Stand-in for the in-app billing library's BillingProcessor, which no registry here serves. There
 * is no store behind it: nothing can be bought, every purchase request is answered unpaid. Only a
 * test's own call to markOwnedByTest makes a product owned.
 */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    /** The error every purchase request gets: no store can be reached. */
    public static final int BILLING_UNAVAILABLE = 3;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private final SharedPreferences owned;
    private final IBillingHandler handler;
    private String lastPurchaseRequest;

    /**
     * The license key is ignored here; the real processor uses it to verify purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        owned = ownedProducts(context);
        this.handler = handler;
        // Posted, so the caller has stored this processor before its handler hears of it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    /** For tests only: the app has no way to own a product on this stand-in. */
    public static void markOwnedByTest(Context context, String productId) {
        ownedProducts(context).edit().putBoolean(productId, true).commit();
    }

    private static SharedPreferences ownedProducts(Context context) {
        return context.getApplicationContext().getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
    }

    public boolean isPurchased(String productId) {
        return owned.getBoolean(productId, false);
    }

    /** Completes nothing: the request is kept for tests to see and answered with an error. */
    public boolean purchase(Activity activity, String productId) {
        lastPurchaseRequest = productId;
        handler.onBillingError(BILLING_UNAVAILABLE, null);
        return false;
    }

    public String getLastPurchaseRequest() {
        return lastPurchaseRequest;
    }

    /**
     * Always false here; the real processor handles its own purchase result and returns true for
     * it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }
}
