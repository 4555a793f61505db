/*
 * Builds the fixed list of purchasable products, opens a Play Billing connection, and answers
 * whether content is unlocked. The constructor fills products in a set order and pins five entries
 * to fields by index. It then creates a BillingState whose client calls back into
 * PurchaseUpdateTask and PurchaseAcknowledger, which later copy SkuDetails back here through
 * updateDetails. Unlock checks combine ProductEntry.isAvailable with AppState flags, and
 * showLockedMessage prompts the user when an item is locked. The constructor reads
 * AppState.currentActivity throughout, so an activity must be set before a catalog is created.
 */
package app.billing2;

import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.SkuDetails;

import app.database.DatabaseManager;
import app.model.ProductEntry;
import app.ui.DialogClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class ProductCatalog {
    /**
     * The full-version entry is element 0 of products, so it is the same object that updateDetails
     * reaches through the list.
     */
    public final ProductEntry fullVersion;
    public final ProductEntry subscriptionMonthly;
    public final ProductEntry subscriptionYearly;
    public final ProductEntry copyAbility;
    public final ProductEntry unlockTopics;
    /**
     * Holds every entry in a fixed order that the index reads in the constructor depend on;
     * updateDetails and isPurchaseable scan it in full.
     */
    public final ArrayList products;
    public int mode;
    /**
     * Billing connection state; its catalog field points back to this object so that sku results
     * can reach updateDetails.
     */
    public BillingState billing;

    public ProductCatalog() {
        List<ProductEntry> list;
        {
            // Ids for the full version, the subscriptions and the two add-ons include
            // AppState.getPrefsSuffix(), while the bundle ids do not. The full version costs 4.49
            // when the language is Language.Universal and 2.49 otherwise.
            ProductEntry proEntry = new ProductEntry(
                    "ru.example.code_samples" + AppState.getPrefsSuffix() + ".full_version",
                    AppState.currentActivity.getString(R.string.full_version_title),
                    AppState.currentActivity.getString(R.string.full_version_desc),
                    AppState.getLanguage() == Language.Universal ? 4.49 : 2.49,
                    false
            );
            // The trailing true appears only on the two subscription entries; the other entries
            // priced as doubles pass false.
            ProductEntry subMonth = new ProductEntry(
                    "ru.example.code_samples" + AppState.getPrefsSuffix() + ".full_version_subscription_1",
                    AppState.currentActivity.getString(R.string.full_version_title),
                    AppState.currentActivity.getString(R.string.full_version_subscription_1_desc),
                    0.99,
                    true
            );
            ProductEntry subYear = new ProductEntry(
                    "ru.example.code_samples" + AppState.getPrefsSuffix() + ".full_version_subscription_3",
                    AppState.currentActivity.getString(R.string.full_version_title),
                    AppState.currentActivity.getString(R.string.full_version_subscription_3_desc),
                    1.99,
                    true
            );
            // The bundle entries take an int in place of a price and flag; the values 1 to 14
            // match the ids that showLockedMessage switches on.
            ProductEntry swiftBundle = new ProductEntry(
                    "ru.example.code_samples.swift_samples",
                    AppState.currentActivity.getString(R.string.swift_samples_title),
                    AppState.currentActivity.getString(R.string.swift_samples_desc),
                    1
            );
            ProductEntry javaBundle = new ProductEntry(
                    "ru.example.code_samples.java_samples",
                    AppState.currentActivity.getString(R.string.java_samples_title),
                    AppState.currentActivity.getString(R.string.java_samples_desc),
                    2
            );
            ProductEntry cshBundle = new ProductEntry(
                    "ru.example.code_samples.csharp_samples",
                    AppState.currentActivity.getString(R.string.csharp_samples_title),
                    AppState.currentActivity.getString(R.string.csharp_samples_desc),
                    3
            );
            ProductEntry objBundle = new ProductEntry(
                    "ru.example.code_samples.objective_c_samples",
                    AppState.currentActivity.getString(R.string.obj_c_samples_title),
                    AppState.currentActivity.getString(R.string.obj_c_samples_desc),
                    4
            );
            ProductEntry cplusBundle = new ProductEntry(
                    "ru.example.code_samples.cplus_samples",
                    AppState.currentActivity.getString(R.string.cplus_samples_title),
                    AppState.currentActivity.getString(R.string.cplus_samples_desc),
                    5
            );
            ProductEntry pythonBundle = new ProductEntry(
                    "ru.example.code_samples.python_samples",
                    AppState.currentActivity.getString(R.string.python_samples_title),
                    AppState.currentActivity.getString(R.string.python_samples_desc),
                    6
            );
            ProductEntry jsBundle = new ProductEntry(
                    "ru.example.code_samples.java_script_samples",
                    AppState.currentActivity.getString(R.string.java_script_samples_title),
                    AppState.currentActivity.getString(R.string.java_script_samples_desc),
                    7
            );
            ProductEntry gBundle = new ProductEntry(
                    "ru.example.code_samples.golang_samples",
                    AppState.currentActivity.getString(R.string.golang_samples_title),
                    AppState.currentActivity.getString(R.string.golang_samples_desc),
                    8
            );
            ProductEntry kotlBundle = new ProductEntry(
                    "ru.example.code_samples.kotlin_samples",
                    AppState.currentActivity.getString(R.string.kotlin_samples_title),
                    AppState.currentActivity.getString(R.string.kotlin_samples_desc),
                    9
            );
            ProductEntry phpPhpBultch = new ProductEntry(
                    "ru.example.code_samples.php_samples",
                    AppState.currentActivity.getString(R.string.php_samples_title),
                    AppState.currentActivity.getString(R.string.php_samples_desc),
                    10
            );
            // Uses the same product id as the entry above, so updateDetails gives both entries the
            // same SkuDetails.
            ProductEntry mailPhpBultch = new ProductEntry(
                    "ru.example.code_samples.php_samples",
                    AppState.currentActivity.getString(R.string.typescript_samples_title),
                    AppState.currentActivity.getString(R.string.typescript_samples_desc),
                    11
            );
            ProductEntry rubyBundle = new ProductEntry(
                    "ru.example.code_samples.ruby_samples",
                    AppState.currentActivity.getString(R.string.ruby_samples_title),
                    AppState.currentActivity.getString(R.string.ruby_samples_desc),
                    12
            );
            // Shares its product id with the entry above, so both receive the same SkuDetails in
            // updateDetails.
            ProductEntry rubyRaillyard = new ProductEntry(
                    "ru.example.code_samples.ruby_samples",
                    AppState.currentActivity.getString(R.string.rust_samples_title),
                    AppState.currentActivity.getString(R.string.rust_samples_desc),
                    13
            );
            ProductEntry sqlBundle = new ProductEntry(
                    "ru.example.code_samples.sql_samples",
                    AppState.currentActivity.getString(R.string.sql_samples_title),
                    AppState.currentActivity.getString(R.string.sql_samples_desc),
                    14
            );
            ProductEntry copyPurchable = new ProductEntry(
                    "ru.example.code_samples" + AppState.getPrefsSuffix() + ".code_copy_ability",
                    AppState.currentActivity.getString(R.string.copy_ability_title),
                    AppState.currentActivity.getString(R.string.copy_ability_desc),
                    0.99,
                    false
            );
            ProductEntry tonepsUnlockable = new ProductEntry(
                    "ru.example.code_samples" + AppState.getPrefsSuffix() + ".unlock_topics",
                    AppState.currentActivity.getString(R.string.unlock_topics_title),
                    AppState.currentActivity.getString(R.string.unlock_topics_desc),
                    0.99,
                    false
            );
            // The order of this array matters: the fields below read indexes 0, 1, 2, 17 and 18,
            // so inserting or removing an entry before the add-ons would bind the wrong products.
            list = Arrays.asList(new ProductEntry[]{proEntry, subMonth, subYear, swiftBundle, javaBundle, cshBundle, objBundle,
                    cplusBundle, pythonBundle, jsBundle, gBundle, kotlBundle, phpPhpBultch, mailPhpBultch, rubyBundle,
                    rubyRaillyard, sqlBundle, copyPurchable, tonepsUnlockable});
        }
        // Arrays.asList returns a fixed-size view, so copying it gives a list that can grow.
        products = new ArrayList<>(list);
        mode = 2;
        fullVersion = (ProductEntry) products.get(0);
        subscriptionMonthly = (ProductEntry) products.get(1);
        subscriptionYearly = (ProductEntry) products.get(2);
        copyAbility = (ProductEntry) products.get(17);
        unlockTopics = (ProductEntry) products.get(18);
        // For every language except Universal this counts the topics whose need_pay is nonzero.
        // The query yields one row, read at column 0 after moveToFirst.
        if (AppState.getLanguage() != Language.Universal) {
            int topicsNeedPay;
            Cursor cursor = DatabaseManager.getDictionary().getDatabase().rawQuery(
                    "select count(*) from topic where   topic.need_pay <> 0", null);
            cursor.moveToFirst();
            topicsNeedPay = cursor.getInt(0);
            if (topicsNeedPay > 0) {
            }
            cursor.close();
        }
        this.unlockTopics.getClass();
        // A new BillingState starts out not ready; PurchaseUpdateTask sets isReady only after
        // in-app sku details arrive.
        if (this.billing == null) {
            BillingState billingState = new BillingState();
            billingState.isReady = false;
            billingState.catalog = this;
            this.billing = billingState;
        }
        BillingState billingState = this.billing;
        // The connection is set up only while isReady is false. BillingState serves as both the
        // purchases-updated listener and the connection listener. Pending purchases are enabled
        // for one-time products, which the Play Billing library requires before build.
        if (!billingState.isReady) {
            AppCompatActivity activity = AppState.currentActivity;
            BillingClient usable = BillingClient.newBuilder(activity)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .setListener(billingState)
                    .build();
            billingState.client = usable;
            try {
                // startConnection returns at once and reports through billingState. The two
                // separate PurchaseAcknowledger instances are created only if it does not throw;
                // on an exception they stay unset and isReady stays false.
                usable.startConnection(billingState);
                billingState.inAppAcknowledger = new PurchaseAcknowledger(billingState);
                billingState.subsAcknowledger = new PurchaseAcknowledger(billingState);
            } catch (Exception connectionExp) {
                billingState.isReady = false;
            }
        }
    }

    /**
     * Returns true as soon as one of three sources, checked in order, matches. The first is the
     * network country ISO from TelephonyManager, which is skipped if the service is null; the
     * second is the country of the resources' configuration locale. Both are tested for "ru" or
     * "by". Last, the default Locale string is tested for "ru" or "be", so "ru_RU" or "be_BY"
     * match. Every test is a lowercase substring match, so any value containing those letters
     * counts.
     */
    public static boolean isRussianRegion() {
        TelephonyManager tm = (TelephonyManager) AppState.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String netProviderIso = tm.getNetworkCountryIso();
            if (netProviderIso.toLowerCase().contains("ru") || netProviderIso.toLowerCase().contains("by")) {
                return true;
            }
        }
        String simProviderIso = AppState.currentActivity.getResources().getConfiguration().locale.getCountry();
        if (simProviderIso.toLowerCase().contains("ru") || simProviderIso.toLowerCase().contains("by")) {
            return true;
        }
        String localeIso = Locale.getDefault().toString();
        return localeIso.toLowerCase().contains("ru") || localeIso.toLowerCase().contains("be");
    }

    /**
     * For languages other than Universal, every locked item gets the same pay-topic question. For
     * Universal the id picks a bundle question; for example, 7 gives the JavaScript samples
     * question. Ids outside 1 to 14 give an empty message, but the dialog is still shown.
     */
    public static void showLockedMessage(int paramterId) {
        String message;
        if (AppState.getLanguage() != Language.Universal) {
            message = AppState.currentActivity.getString(R.string.pay_topic_question);
        } else {
            switch (paramterId) {
                case 1:
                    message = AppState.currentActivity.getString(R.string.swift_samples_question);
                    break;
                case 2:
                    message = AppState.currentActivity.getString(R.string.java_samples_question);
                    break;
                case 3:
                    message = AppState.currentActivity.getString(R.string.csharp_samples_question);
                    break;
                case 4:
                    message = AppState.currentActivity.getString(R.string.obj_c_samples_question);
                    break;
                case 5:
                    message = AppState.currentActivity.getString(R.string.cplus_samples_question);
                    break;
                case 6:
                    message = AppState.currentActivity.getString(R.string.python_samples_question);
                    break;
                case 7:
                    message = AppState.currentActivity.getString(R.string.java_script_samples_question);
                    break;
                case 8:
                    message = AppState.currentActivity.getString(R.string.golang_samples_question);
                    break;
                case 9:
                    message = AppState.currentActivity.getString(R.string.kotlin_samples_question);
                    break;
                case 10:
                    message = AppState.currentActivity.getString(R.string.php_samples_question);
                    break;
                case 11:
                    message = AppState.currentActivity.getString(R.string.typescript_samples_question);
                    break;
                case 12:
                    message = AppState.currentActivity.getString(R.string.ruby_samples_question);
                    break;
                case 13:
                    message = AppState.currentActivity.getString(R.string.rust_samples_question);
                    break;
                case 14:
                    message = AppState.currentActivity.getString(R.string.sql_samples_question);
                    break;
                default:
                    message = "";
                    break;
            }
        }
        AppState.showConfirmDialog(message, new DialogClickListener(1));
    }

    /**
     * True when the full version or either subscription reports available, falling back to
     * AppState.isPro(). The checks stop at the first hit.
     */
    public final boolean matchesPurchasedBundle() {
        if (fullVersion.isAvailable()) {
            return true;
        }
        if (subscriptionMonthly.isAvailable()) {
            return true;
        }
        if (subscriptionYearly.isAvailable()) {
            return true;
        }
        return AppState.isPro();
    }

    /**
     * Scans every product without stopping, so any entry whose position equals the id and is
     * available clears noneAvailable, duplicates included. Owning the full version or a
     * subscription overrides the scan and returns false. For example, id 2 with no matching
     * available entry and no bundle gives true.
     */
    public final boolean isPurchaseable(int paramterId) {
        boolean noneAvailable = true;
        Iterator iterator = products.iterator();
        while (iterator.hasNext()) {
            ProductEntry entry = (ProductEntry) iterator.next();
            if (entry.position == paramterId && entry.isAvailable()) {
                noneAvailable = false;
            }
        }
        if (matchesPurchasedBundle()) {
            return false;
        }
        return noneAvailable;
    }

    /**
     * The offer shows only when all of these hold: the free flavor is not 1 or Prefs.isNoAdDue()
     * holds; nothing checked by matchesPurchasedBundle is owned; unlockTopics is not available;
     * and the current AppState.languageId is still purchasable.
     */
    public final boolean shouldShowOffer() {
        return (AppState.getFreeFlavor() != 1 || Prefs.isNoAdDue()) && !matchesPurchasedBundle() && !unlockTopics.isAvailable() && isPurchaseable(AppState.languageId);
    }

    /**
     * Null or empty input leaves every entry untouched. Each product is compared with every
     * SkuDetails by product id, and null details are skipped. Products with no match keep their
     * earlier skuDetails, and if several details share an id, the last one wins.
     */
    public final void updateDetails(ArrayList skuList) {
        if (skuList == null || skuList.isEmpty()) {
            return;
        }
        Iterator skuIter = products.iterator();
        while (skuIter.hasNext()) {
            ProductEntry entry = (ProductEntry) skuIter.next();
            Iterator detailsIter = skuList.iterator();
            while (detailsIter.hasNext()) {
                SkuDetails details = (SkuDetails) detailsIter.next();
                if (details == null) {
                    continue;
                }
                String orderId = details.getSku();
                if (!entry.productId.equals(orderId)) {
                    continue;
                }
                entry.skuDetails = details;
            }
        }
    }
}
