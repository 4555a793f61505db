package app.billing2;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseAcknowledger {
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

    public void onPurchasesUpdated(List<Purchase> purchasesList) {
        BillingState billingState = this.billing;
        for (Purchase purchase : purchasesList) {
            int state = purchase.c.optInt("purchaseState", 1);
            if (state != 4) {
                PurchaseHelper.record(BillingState.toEntry(purchase));
                billingState.acknowledge(purchase);
            }
        }
    }
}
