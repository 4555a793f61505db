package app.billing2;

import android.database.Cursor;
import android.telephony.TelephonyManager;

import androidx.emoji2.text.f_2;

import com.android.billingclient.api.SkuDetails;

import actions.ActionCallback;
import common.PendingPurchasesParams;
import main.AppScope;
import billing.BillingClientBase;
import billing.BillingClientImpl;

import app.database.DatabaseManager;
import app.model.ProductEntry;
import app.ui.DialogClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ProductCatalog {
    public final ProductEntry fullVersion;
    public final ProductEntry subscriptionMonthly;
    public final ProductEntry subscriptionYearly;
    public final ProductEntry copyAbility;
    public final ProductEntry unlockTopics;
    public final ArrayList products;
    public int mode;
    public BillingState billing;

    public ProductCatalog() {
        List<ProductEntry> list;
        {
            ProductEntry proEntry = new ProductEntry(
                    "ru.example.code_samples" + AppConfig.getInAppPackage() + ".full_version",
                    AppConfig.currentActivity.getString(2131820660),
                    AppConfig.currentActivity.getString(2131820657),
                    AppConfig.getLanguage() == StoreType.Universal ? 4.49 : 2.49,
                    false
            );
            ProductEntry subMonth = new ProductEntry(
                    "ru.example.code_samples" + AppConfig.getInAppPackage() + ".full_version_subscription_1",
                    AppConfig.currentActivity.getString(2131820660),
                    AppConfig.currentActivity.getString(2131820658),
                    0.99,
                    true
            );
            ProductEntry subYear = new ProductEntry(
                    "ru.example.code_samples" + AppConfig.getInAppPackage() + ".full_version_subscription_3",
                    AppConfig.currentActivity.getString(2131820660),
                    AppConfig.currentActivity.getString(2131820659),
                    1.99,
                    true
            );
            ProductEntry swiftBundle = new ProductEntry(
                    "ru.example.code_samples.swift_samples",
                    AppConfig.currentActivity.getString(2131820845),
                    AppConfig.currentActivity.getString(2131820843),
                    1
            );
            ProductEntry javaBundle = new ProductEntry(
                    "ru.example.code_samples.java_samples",
                    AppConfig.currentActivity.getString(2131820672),
                    AppConfig.currentActivity.getString(2131820670),
                    2
            );
            ProductEntry cshBundle = new ProductEntry(
                    "ru.example.code_samples.csharp_samples",
                    AppConfig.currentActivity.getString(2131820637),
                    AppConfig.currentActivity.getString(2131820635),
                    3
            );
            ProductEntry objBundle = new ProductEntry(
                    "ru.example.code_samples.objective_c_samples",
                    AppConfig.currentActivity.getString(2131820798),
                    AppConfig.currentActivity.getString(2131820796),
                    4
            );
            ProductEntry cplusBundle = new ProductEntry(
                    "ru.example.code_samples.cplus_samples",
                    AppConfig.currentActivity.getString(2131820634),
                    AppConfig.currentActivity.getString(2131820632),
                    5
            );
            ProductEntry pythonBundle = new ProductEntry(
                    "ru.example.code_samples.python_samples",
                    AppConfig.currentActivity.getString(2131820812),
                    AppConfig.currentActivity.getString(2131820810),
                    6
            );
            ProductEntry jsBundle = new ProductEntry(
                    "ru.example.code_samples.java_script_samples",
                    AppConfig.currentActivity.getString(2131820675),
                    AppConfig.currentActivity.getString(2131820673),
                    7
            );
            ProductEntry gBundle = new ProductEntry(
                    "ru.example.code_samples.golang_samples",
                    AppConfig.currentActivity.getString(2131820663),
                    AppConfig.currentActivity.getString(2131820661),
                    8
            );
            ProductEntry kotlBundle = new ProductEntry(
                    "ru.example.code_samples.kotlin_samples",
                    AppConfig.currentActivity.getString(2131820678),
                    AppConfig.currentActivity.getString(2131820676),
                    9
            );
            ProductEntry phpPhpBultch = new ProductEntry(
                    "ru.example.code_samples.php_samples",
                    AppConfig.currentActivity.getString(2131820807),
                    AppConfig.currentActivity.getString(2131820805),
                    10
            );
            ProductEntry mailPhpBultch = new ProductEntry(
                    "ru.example.code_samples.php_samples",
                    AppConfig.currentActivity.getString(2131820848),
                    AppConfig.currentActivity.getString(2131820846),
                    11
            );
            ProductEntry rubyBundle = new ProductEntry(
                    "ru.example.code_samples.ruby_samples",
                    AppConfig.currentActivity.getString(2131820824),
                    AppConfig.currentActivity.getString(2131820822),
                    12
            );
            ProductEntry rubyRaillyard = new ProductEntry(
                    "ru.example.code_samples.ruby_samples",
                    AppConfig.currentActivity.getString(2131820827),
                    AppConfig.currentActivity.getString(2131820825),
                    13
            );
            ProductEntry sqlBundle = new ProductEntry(
                    "ru.example.code_samples.sql_samples",
                    AppConfig.currentActivity.getString(2131820839),
                    AppConfig.currentActivity.getString(2131820837),
                    14
            );
            ProductEntry copyPurchable = new ProductEntry(
                    "ru.example.code_samples" + AppConfig.getInAppPackage() + ".code_copy_ability",
                    AppConfig.currentActivity.getString(2131820631),
                    AppConfig.currentActivity.getString(2131820630),
                    0.99,
                    false
            );
            ProductEntry tonepsUnlockable = new ProductEntry(
                    "ru.example.code_samples" + AppConfig.getInAppPackage() + ".unlock_topics",
                    AppConfig.currentActivity.getString(2131820851),
                    AppConfig.currentActivity.getString(2131820850),
                    0.99,
                    false
            );
            list = Arrays.asList(new ProductEntry[]{proEntry, subMonth, subYear, swiftBundle, javaBundle, cshBundle, objBundle,
                    cplusBundle, pythonBundle, jsBundle, gBundle, kotlBundle, phpPhpBultch, mailPhpBultch, rubyBundle,
                    rubyRaillyard, sqlBundle, copyPurchable, tonepsUnlockable});
        }
        products = new ArrayList<>(list);
        mode = 2;
        fullVersion = (ProductEntry) products.get(0);
        subscriptionMonthly = (ProductEntry) products.get(1);
        subscriptionYearly = (ProductEntry) products.get(2);
        copyAbility = (ProductEntry) products.get(17);
        unlockTopics = (ProductEntry) products.get(18);
        if (AppConfig.getLanguage() != StoreType.Universal) {
            int topicsNeedPay;
            Cursor cursor = DatabaseManager.getDictionary().getUpdateEntries().rawQuery(
                    "select count(*) from topic where   topic.need_pay <> 0", null);
            cursor.moveToFirst();
            topicsNeedPay = cursor.getInt(0);
            if (topicsNeedPay > 0) {
            }
            cursor.close();
        }
        this.unlockTopics.getClass();
        if (this.billing == null) {
            BillingState billingState = new BillingState();
            billingState.isReady = false;
            billingState.catalog = this;
            this.billing = billingState;
        }
        BillingState billingState = this.billing;
        if (!billingState.isReady) {
            AppScope activity = AppConfig.currentActivity;
            f_2 builder = new f_2(activity);
            builder.a = new PendingPurchasesParams();
            builder.c = billingState;
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (((BillingState) builder.c) == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (((PendingPurchasesParams) builder.a) == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            PendingPurchasesParams params = (PendingPurchasesParams) builder.a;
            params.getClass();
            BillingClientBase usable;
            if (((BillingState) builder.c) != null) {
                PendingPurchasesParams params2 = (PendingPurchasesParams) builder.a;
                BillingState listenerToNotify = (BillingState) builder.c;
                if (builder.a())
                    usable = new BillingClientImpl(params2, activity, listenerToNotify);
                else
                    usable = new BillingClientBase(params2, activity, listenerToNotify);
            } else {
                PendingPurchasesParams params2 = (PendingPurchasesParams) builder.a;
                if (builder.a())
                    usable = new BillingClientImpl(params2, activity);
                else
                    usable = new BillingClientBase(params2, activity);
            }
            billingState.client = usable;
            try {
                usable.startConnection(new ActionCallback(14, billingState));
                billingState.inAppAcknowledger = new PurchaseAcknowledger(billingState);
                billingState.subsAcknowledger = new PurchaseAcknowledger(billingState);
            } catch (Exception connectionExp) {
                billingState.isReady = false;
            }
        }
    }

    public static boolean isRussianRegion() {
        TelephonyManager tm = (TelephonyManager) AppConfig.currentActivity.getSystemService("phone");
        if (tm != null) {
            String netProviderIso = tm.getNetworkCountryIso();
            if (netProviderIso.toLowerCase().contains("ru") || netProviderIso.toLowerCase().contains("be")) {
                return true;
            }
        }
        String simProviderIso = AppConfig.currentActivity.getResources().getConfiguration().locale.getCountry();
        if (simProviderIso.toLowerCase().contains("ru") || simProviderIso.toLowerCase().contains("be")) {
            return true;
        }
        String localeIso = Locale.getDefault().toString();
        return localeIso.toLowerCase().contains("ru") || localeIso.toLowerCase().contains("be");
    }

    public static void showLockedMessage(int paramterId) {
        String message;
        if (AppConfig.getLanguage() != StoreType.Universal) {
            message = AppConfig.currentActivity.getString(2131820804);
        } else {
            switch (paramterId) {
                case 1:
                    message = AppConfig.currentActivity.getString(2131820844);
                    break;
                case 2:
                    message = AppConfig.currentActivity.getString(2131820671);
                    break;
                case 3:
                    message = AppConfig.currentActivity.getString(2131820636);
                    break;
                case 4:
                    message = AppConfig.currentActivity.getString(2131820797);
                    break;
                case 5:
                    message = AppConfig.currentActivity.getString(2131820633);
                    break;
                case 6:
                    message = AppConfig.currentActivity.getString(2131820811);
                    break;
                case 7:
                    message = AppConfig.currentActivity.getString(2131820674);
                    break;
                case 8:
                    message = AppConfig.currentActivity.getString(2131820662);
                    break;
                case 9:
                    message = AppConfig.currentActivity.getString(2131820677);
                    break;
                case 10:
                    message = AppConfig.currentActivity.getString(2131820806);
                    break;
                case 11:
                    message = AppConfig.currentActivity.getString(2131820847);
                    break;
                case 12:
                    message = AppConfig.currentActivity.getString(2131820823);
                    break;
                case 13:
                    message = AppConfig.currentActivity.getString(2131820826);
                    break;
                case 14:
                    message = AppConfig.currentActivity.getString(2131820838);
                    break;
                default:
                    message = "";
                    break;
            }
        }
        AppConfig.showConfirmDialog(message, new DialogClickListener(1));
    }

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
        return AppConfig.isPro();
    }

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

    public final boolean shouldShowOffer() {
        return (AppConfig.isFreeFlavor() != 1 || PurchaseHelper.isNoAdDue()) && !matchesPurchasedBundle() && !unlockTopics.isAvailable() && isPurchaseable(AppConfig.languageId);
    }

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
                String orderId = details.b.optString("productId");
                if (!entry.productId.equals(orderId)) {
                    continue;
                }
                entry.skuDetails = details;
            }
        }
    }
}
