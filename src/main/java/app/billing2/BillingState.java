/*
 * Connects the store to the product catalog. When the billing client finishes setup, it splits
 * catalog.products into in-app and subscription ids. It then asks the store for each group's
 * details, and a PurchaseUpdateTask per group receives the answer. Purchases the store reports go
 * to inAppAcknowledger, and acknowledge sends unacknowledged purchases back to the store. The
 * static helpers map a purchase to its catalog product and redraw the purchases list.
 */
package app.billing2;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

import app.model.ProductEntry;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

/**
 * The catalog's side of the billing connection: once it is set up it asks for the products'
 * details (in-app first, then subscriptions), and it records the purchases that the store
 * reports.
 */
public final class BillingState implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Cleared when the billing service disconnects.
     */
    public boolean isReady;
    public ProductCatalog catalog;
    public BillingClient client;
    public PurchaseAcknowledger inAppAcknowledger;
    public PurchaseAcknowledger subsAcknowledger;

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A failed setup sends no queries at all.
            return;
        }
        List<String> inApp = new ArrayList<>();
        List<String> subs = new ArrayList<>();
        // Each product goes into exactly one list, chosen by its subscription flag. Items of
        // catalog.products must be ProductEntry, or the cast throws ClassCastException.
        for (Object item : catalog.products) {
            ProductEntry entry = (ProductEntry) item;
            (entry.subscription ? subs : inApp).add(entry.productId);
        }
        // The two queries are independent and may answer in either order. Each answer goes to its
        // own PurchaseUpdateTask: inAppAcknowledger for the in-app details, subsAcknowledger for
        // subscriptions.
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(inApp)
                        .setType(BillingClient.SkuType.INAPP).build(),
                new PurchaseUpdateTask(this, inAppAcknowledger, 0));
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(subs)
                        .setType(BillingClient.SkuType.SUBS).build(),
                new PurchaseUpdateTask(this, subsAcknowledger, 1));
    }

    @Override
    public void onBillingServiceDisconnected() {
        isReady = false;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Failed updates and a null list are ignored. Every reported purchase, of either type,
        // goes to inAppAcknowledger.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            inAppAcknowledger.onPurchasesUpdated(purchases);
        }
    }

    /**
     * The catalog's product that the purchase bought, or null.
     */
    public static ProductEntry toEntry(Purchase purchase) {
        // Scans the shared catalog in order and returns the first product whose id the purchase
        // lists, so a purchase of several products maps to only one of them.
        for (Object item : AppState.sharedState.products) {
            ProductEntry entry = (ProductEntry) item;
            if (purchase.getProducts().contains(entry.productId)) {
                return entry;
            }
        }
        return null;
    }

    public void acknowledge(Purchase purchase) {
        // An already acknowledged purchase is skipped, so a second call for it sends nothing.
        if (purchase.isAcknowledged()) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken()).build();
        // The callback runs whatever the response code and always reports to inAppAcknowledger.
        client.acknowledgePurchase(params, result -> inAppAcknowledger.onAcknowledgeResponse());
    }

    /**
     * Shows the new prices and purchase states in the purchases tab when it is open.
     */
    public static void markUpdated() {
        // Does nothing while another screen is in front or while the purchases list is not built
        // yet.
        if (AppState.currentActivity instanceof AboutActivity) {
            AboutActivity activity = (AboutActivity) AppState.currentActivity;
            if (activity.sampleFragment != null && activity.sampleFragment.adapter != null) {
                activity.sampleFragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
