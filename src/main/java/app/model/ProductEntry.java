/*
 * Describes a store product, built either as a priced product or as a language bundle, with
 * skuDetails attached later. Ownership is read from Prefs: the set under purchasesKey is checked
 * for this product's deviceHash. That hash is computed once per object and then cached.
 */
package app.model;

import android.provider.Settings;

import com.android.billingclient.api.SkuDetails;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashSet;

import app.billing2.AppState;
import app.billing2.Prefs;

/**
 * One product of the store. position is the language id of a language bundle, -1 otherwise. A
 * product is bought when Prefs holds its device hash.
 */
public final class ProductEntry {
    public final String productId;
    public final String title;
    public final String description;
    public final double priceValue;
    public final int position;
    public final boolean subscription;
    public final Date createdAt = new Date();
    public SkuDetails skuDetails;
    /**
     * null until deviceHash() first runs.
     */
    private String deviceHash;

    public ProductEntry(String productId, String title, String description, double priceValue, boolean subscription) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.priceValue = priceValue;
        this.subscription = subscription;
        this.position = -1;
    }

    public ProductEntry(String productId, String title, String description, int position) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.priceValue = 0;
        this.subscription = false;
        this.position = position;
    }

    /**
     * MD5 of the device id, the product id and a fixed salt, as lower-case hex.
     */
    public String deviceHash() {
        if (deviceHash != null) {
            return deviceHash;
        }
        // The first call needs AppState.currentActivity to be set, because the device id is read
        // through its content resolver.
        String deviceId = Settings.Secure.getString(AppState.currentActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        try {
            // getBytes uses the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest((deviceId + productId + "3-777").getBytes());
            // Signum 1 keeps the number positive, and %032x pads it to 32 hex digits. So a digest
            // starting with byte 0x0a still gives a string beginning "0a".
            deviceHash = String.format("%032x", new BigInteger(1, digest));
            return deviceHash;
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public boolean isAvailable() {
        // A missing set counts as empty, so the product is not owned.
        return Prefs.getPrefs().getStringSet(Prefs.purchasesKey, new HashSet<>()).contains(deviceHash());
    }
}
