/*
 * Handles purchase query results for BillingState: each purchase that is not pending is saved
 * through Prefs.record and then passed to BillingState.acknowledge. PurchaseUpdateTask passes an
 * instance to queryPurchasesAsync after sku details arrive.
 */
package app.billing2;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

public final class PurchaseAcknowledger implements PurchasesResponseListener {
    public final BillingState billing;

    public PurchaseAcknowledger(BillingState billingState) {
        this.billing = billingState;
    }

    public void onAcknowledgeSuccess() {
        Log.d("Billing", "Purchase acknowledged");
    }

    public void onAcknowledgeResponse() {
        Log.d("Billing", "Purchase acknowledged");
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchasesList) {
        onPurchasesUpdated(purchasesList);
    }

    public void onPurchasesUpdated(List<Purchase> purchasesList) {
        BillingState billingState = this.billing;
        // Pending purchases are skipped here and are neither recorded nor acknowledged on this
        // pass.
        for (Purchase purchase : purchasesList) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                Prefs.record(BillingState.toEntry(purchase));
                billingState.acknowledge(purchase);
            }
        }
    }
}
