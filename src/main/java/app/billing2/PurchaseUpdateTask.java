package app.billing2;

import com.android.billingclient.api.SkuDetails;

import billing.BillingClientBase;

import java.util.ArrayList;

public final class PurchaseUpdateTask {
    public final int type;
    public final BillingState billingState;
    public final PurchaseAcknowledger listener;

    public PurchaseUpdateTask(BillingState billingState, PurchaseAcknowledger listener, int type) {
        this.type = type;
        this.billingState = billingState;
        this.listener = listener;
    }

    public final void dispatchResult(ArrayList<SkuDetails> skuList) {
        switch (type) {
            case 0: {
                BillingState billingState = this.billingState;
                if (skuList == null || skuList.isEmpty()) {
                    return;
                } else {
                    ((ProductCatalog) billingState.catalog).updateDetails(skuList);
                    ((BillingClientBase) billingState.client)
                            .queryPurchases("inapp", this.listener);
                    BillingState.markUpdated();
                    billingState.isReady = true;
                    return;
                }
            }
            default: {
                BillingState billingState = this.billingState;
                if (skuList == null || skuList.isEmpty()) {
                    return;
                } else {
                    ((ProductCatalog) billingState.catalog).updateDetails(skuList);
                    ((BillingClientBase) billingState.client)
                            .queryPurchases("subs", this.listener);
                    BillingState.markUpdated();
                    return;
                }
            }
        }
    }
}
