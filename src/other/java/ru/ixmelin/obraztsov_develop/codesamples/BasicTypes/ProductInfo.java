/*
 * Describes a purchasable item. Its displayed price comes from market SkuDetails once
 * setSkuDetails has supplied them, and from the local price otherwise. Ownership is checked by
 * hashing the device id, the product id and a fixed suffix through Md5, then looking the hash up
 * in the in-app list kept by Settings.
 */
package ru.ixmelin.obraztsov_develop.codesamples.BasicTypes;

import com.android.vending.billing.SkuDetails;

import ru.ixmelin.obraztsov_develop.codesamples.Utils.Md5;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Settings;

public class ProductInfo {
    public String id;
    public String title;
    public String description;
    public int id_lang;
    private double price;
    public boolean need_show;

    private SkuDetails mSkuDetails;

    /**
     * Base constructor: id_lang defaults to -1 and need_show to true. The longer constructors
     * chain here and then overwrite those values.
     */
    public ProductInfo(String id, String title, String description, double price) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.id_lang = -1;
        this.price = price;
        this.need_show = true;
    }

    public ProductInfo(String id, String title, String description, double price, int id_lang) {
        this(id, title, description, price);
        this.id_lang = id_lang;
    }

    public ProductInfo(String id, String title, String description, double price, int id_lang, boolean need_show) {
        this(id, title, description, price, id_lang);
        this.need_show = need_show;
    }

    public boolean hasPrice() {
        return mSkuDetails != null;
    }

    /**
     * @return the market price if known, otherwise the local price with "$"
     */
    public String getPrice() {
        if(mSkuDetails == null) {
            // A local price of 4.99 gives "4.99$" and 5 gives "5.0$", since the double is appended
            // as it is.
            return price + "$";
        }
        return mSkuDetails.getPrice();
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        mSkuDetails = skuDetails;
    }

    public String getIdMd5() {
        return Md5.fromString(Settings.getDeviceId() + id + "3-777");
    }

    public boolean isBought() {
        return Settings.getInAppList().contains(getIdMd5());
    }
}
