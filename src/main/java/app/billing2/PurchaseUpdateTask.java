/*
 * Receives SkuDetails results and moves billing setup forward. It stores the details in the
 * catalog, then starts a purchase query whose results go to the PurchaseAcknowledger. Type 0
 * queries in-app purchases and marks billing ready; any other type queries subscriptions.
 */
package app.billing2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseUpdateTask implements SkuDetailsResponseListener {
    public final int type;
    public final BillingState billingState;
    public final PurchaseAcknowledger listener;

    public PurchaseUpdateTask(BillingState billingState, PurchaseAcknowledger listener, int type) {
        this.type = type;
        this.billingState = billingState;
        this.listener = listener;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuList) {
        // The list is copied so that dispatchResult works on its own ArrayList; a null list stays
        // null.
        dispatchResult(skuList == null ? null : new ArrayList<>(skuList));
    }

    public final void dispatchResult(ArrayList<SkuDetails> skuList) {
        switch (type) {
            case 0: {
                BillingState billingState = this.billingState;
                // With no details nothing happens: no purchase query runs and isReady stays false.
                if (skuList == null || skuList.isEmpty()) {
                    return;
                } else {
                    billingState.catalog.updateDetails(skuList);
                    billingState.client.queryPurchasesAsync("inapp", this.listener);
                    BillingState.markUpdated();
                    // Only the type 0 path sets isReady, so subscription details alone never mark
                    // billing ready.
                    billingState.isReady = true;
                    return;
                }
            }
            default: {
                BillingState billingState = this.billingState;
                if (skuList == null || skuList.isEmpty()) {
                    return;
                } else {
                    billingState.catalog.updateDetails(skuList);
                    billingState.client.queryPurchasesAsync("subs", this.listener);
                    BillingState.markUpdated();
                    return;
                }
            }
        }
    }
}
