/*
 * Builds a fixed catalogue of ten in-app products, connects them to Google Play in-app billing
 * through IabHelper, and keeps their purchase state in step with the store. The constructor fills
 * the product list, creates the inventory and purchase listeners, then creates the helper with a
 * key chosen for the current build and starts setup. A successful setup registers a
 * PURCHASES_UPDATED receiver and queries inventory. Inventory results copy SKU details into each
 * ProductInfo and record owned SKUs through Settings.addInApp, as a finished purchase does too.
 * The access checks then combine the full version, per-language, copy and topic products.
 */
package ru.ixmelin.obraztsov_develop.codesamples.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.vending.billing.IabBroadcastReceiver;
import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.LangType;
import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.ProductInfo;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Implements the broadcast listener so that the receiver registered in startSetup can call
 * receivedBroadcast on this instance.
 */
public class InAppPurchase implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * These fields end up pointing at the same objects held in mProductList, so purchase details
     * set through the list are seen through them.
     */
    public ProductInfo pFullVersion;
    public ProductInfo pCodeCopyAbility;

    String TAG = "InApp";

    IabHelper mHelper;
    IabBroadcastReceiver mBroadcastReceiver;

    String mTestPurchased = "android.test.purchased";

    /**
     * Order is fixed: index 0 is the full version, 1 to 7 the language packs, 8 code copying and 9
     * topic unlocking. The get(0), get(8) and get(9) calls below depend on it.
     */
    private List<ProductInfo> mProductList;

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

    public ProductInfo pUnlockTopics;

    public InAppPurchase() {

        // All ten slots are filled below, so the list holds no null entries.
        ProductInfo[] my_arr = new ProductInfo[10];

        // The full version, copy and topic ids take the build suffix from WorkLib.getSuffics(),
        // while the language pack ids are the same in every build.
        String id = "ru.obraztsov.code_samples" + WorkLib.getSuffics() + ".full_version";
        String title = WorkLib.getString(R.string.full_version_title);
        String desc = WorkLib.getString(R.string.full_version_desc);
        double price = 1.99;

        pFullVersion = new ProductInfo(id, title, desc, price);
        my_arr[0] = pFullVersion;

        id = "ru.obraztsov.code_samples.swift_samples";
        title = WorkLib.getString(R.string.swift_samples_title);
        desc = WorkLib.getString(R.string.swift_samples_desc);
        price = 0.99;
        // The last argument is the language id: 1 Swift, 2 Java, 3 C#, 4 Objective-C, 5 C++, 6
        // Python, 7 JavaScript. The same numbers drive isLangBought and the switch in
        // showLangPurchaseQuestion.
        my_arr[1] = new ProductInfo(id, title, desc, price, 1);

        id = "ru.obraztsov.code_samples.java_samples";
        title = WorkLib.getString(R.string.java_samples_title);
        desc = WorkLib.getString(R.string.java_samples_desc);
        price = 0.99;

        my_arr[2] = new ProductInfo(id, title, desc, price,2);

        id = "ru.obraztsov.code_samples.csharp_samples";
        title = WorkLib.getString(R.string.csharp_samples_title);
        desc = WorkLib.getString(R.string.csharp_samples_desc);
        price = 0.99;

        my_arr[3] =new ProductInfo(id, title, desc, price,3);

        id = "ru.obraztsov.code_samples.objective_c_samples";
        title = WorkLib.getString(R.string.obj_c_samples_title);
        desc = WorkLib.getString(R.string.obj_c_samples_desc);
        price = 0.99;

        my_arr[4] = new ProductInfo(id, title, desc, price,4);

        id = "ru.obraztsov.code_samples.cplus_samples";
        title = WorkLib.getString(R.string.cplus_samples_title);
        desc = WorkLib.getString(R.string.cplus_samples_desc);
        price = 0.99;
        my_arr[5] = new ProductInfo(id, title, desc, price,5);

        id = "ru.obraztsov.code_samples.python_samples";
        title = WorkLib.getString(R.string.python_samples_title);
        desc = WorkLib.getString(R.string.python_samples_desc);
        price = 0.99;
        my_arr[6] = new ProductInfo(id, title, desc, price,6);

        id = "ru.obraztsov.code_samples.java_script_samples";
        title = WorkLib.getString(R.string.java_script_samples_title);
        desc = WorkLib.getString(R.string.java_script_samples_desc);
        price = 0.99;
        my_arr[7] = new ProductInfo(id, title, desc, price,7);

        id = "ru.obraztsov.code_samples" + WorkLib.getSuffics() + ".code_copy_ability";
        title = WorkLib.getString(R.string.copy_ability_title);
        desc = WorkLib.getString(R.string.copy_ability_desc);
        price = 0.99;
        pCodeCopyAbility = new ProductInfo(id, title, desc, price);
        my_arr[8] = pCodeCopyAbility;

        id = "ru.obraztsov.code_samples" + WorkLib.getSuffics() + ".unlock_topics";
        title = WorkLib.CurrentContext.getString(R.string.unlock_topics_title);
        desc = WorkLib.CurrentContext.getString(R.string.unlock_topics_desc);
        price = 0.99;
        pUnlockTopics = new ProductInfo(id, title, desc, price);
        my_arr[9] = pUnlockTopics;

        // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList.
        List<ProductInfo> list = Arrays.asList(my_arr);

        mProductList = new ArrayList<>(list);



        // Runs when an asynchronous inventory query ends. On failure it only logs and returns, so
        // products keep their previous details and the UI is not refreshed.
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            if (mHelper == null) return;

            if (result.isFailure()) {
                Log.e(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Product details and ownership are updated before updateUI so the screen shows the
            // new prices and purchases.
            updateProductList(inventory);

            updateUI();
            setWaitScreen(false);

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
        // Runs when the store purchase flow ends. Only on success is the SKU recorded in Settings,
        // and both paths refresh the UI.
        mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase)
            {
                Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);


                if (mHelper == null) return;

                if (result.isFailure()) {
                    Log.e(TAG, "Error purchasing: " + result);
                    setWaitScreen(false);
                    updateUI();
                    return;
                }

                Log.d(TAG, "Purchase successful.");

                Settings.addInApp(purchase.getSku());

                updateUI();
                setWaitScreen(false);
            }
        };

        // Reads the shared entries back out of the list by their fixed indices.
        pFullVersion = mProductList.get(0);
        pCodeCopyAbility = mProductList.get(8);

        pUnlockTopics = mProductList.get(9);

        // The topic unlock is offered only in a single-language build whose database has paid
        // topics. getProductList filters on need_show.
        pUnlockTopics.need_show = ((WorkLib.getProgramType() != ProgramTypes.Universal) &&
                WorkLib.getDbWork().payTopicExists());


        // Both listeners are created before this point because a successful setup calls
        // updateProducts, which passes mGotInventoryListener to the helper.
        mHelper = new IabHelper(WorkLib.CurrentContext, getBase64Key());
        startSetup();

    }

    public boolean IsHelperNull(){
        return (mHelper == null);
    }

    /**
     * Setup is asynchronous. The receiver registration and the first inventory query happen only
     * inside the callback, and only when setup succeeded.
     */
    public void startSetup() {
        mHelper.startSetup(new
           IabHelper.OnIabSetupFinishedListener() {
               public void onIabSetupFinished(IabResult
                                                      result) {
                   Log.d(TAG, "Setup finished.");

                   if (!result.isSuccess()) {
                       // Oh noes, there was a problem.
                       Log.e(TAG, "**** Error: Problem setting up in-app billing: " + result);
                       return;
                   }

                   // Have we been disposed of in the meantime? If so, quit.
                   if (mHelper == null) return;

                   // Purchases made outside the app arrive as this broadcast and lead to
                   // receivedBroadcast, which queries inventory again.
                   mBroadcastReceiver = new IabBroadcastReceiver(InAppPurchase.this);
                   IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                   WorkLib.CurrentContext.registerReceiver(mBroadcastReceiver, broadcastFilter);

                   // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    updateProducts();
               }
           });
    }



        // Google Play licence key for the current program build
        private String getBase64Key(){
            // The key depends on whether the build is paid and on its language type. In a free
            // Swift build this throws, so the constructor, which calls it, fails in that build.
            if (WorkLib.getProgramFree() == ProgramFree.No) {
                switch (WorkLib.getProgramType()) {
                    case Java:
                        return "YOUR_BASE64_LICENSE_KEY_PAID_JAVA";

                    case _1C:
                        return "YOUR_BASE64_LICENSE_KEY_PAID_1C";

                    case JavaScript: return "YOUR_BASE64_LICENSE_KEY_PAID_JAVASCRIPT";

                    case CSharp: return "YOUR_BASE64_LICENSE_KEY_PAID_CSHARP";

                    case CPlus:     return "YOUR_BASE64_LICENSE_KEY_PAID_CPLUS";

                    case Python: return "YOUR_BASE64_LICENSE_KEY_PAID_PYTHON";

                    case Swift: return "YOUR_BASE64_LICENSE_KEY_PAID_SWIFT";

                    case Universal:
                        return "YOUR_BASE64_LICENSE_KEY_PAID_UNIVERSAL";

                }
            }else{
                switch (WorkLib.getProgramType()) {
                    case Java:
                        return "YOUR_BASE64_LICENSE_KEY_FREE_JAVA";

                    case _1C:
                        return "YOUR_BASE64_LICENSE_KEY_FREE_1C";

                    case JavaScript: return "YOUR_BASE64_LICENSE_KEY_FREE_JAVASCRIPT";

                    case CSharp: return "YOUR_BASE64_LICENSE_KEY_FREE_CSHARP";

                    case CPlus:     return "YOUR_BASE64_LICENSE_KEY_FREE_CPLUS";

                    case Python: return "YOUR_BASE64_LICENSE_KEY_FREE_PYTHON";

                    case Universal:
                        return "YOUR_BASE64_LICENSE_KEY_FREE_UNIVERSAL";

                    case Swift:
                        throw new RuntimeException("Не задан 64 битный ключ");
                }
            }
        return "";
    }

    /**
     * A free build offers only the full version. Otherwise a product is listed when need_show is
     * set and either its id_lang is -1 or, in the Universal build, its language still needs
     * buying. For example, in a Java build the Java pack (id 2) is left out because the build is
     * not Universal.
     */
    public List<ProductInfo> getProductList(){
        boolean is_free;
        List<ProductInfo> result = new ArrayList<ProductInfo>();
        if (WorkLib.getProgramFree() == ProgramFree.Yes){
            result.add(pFullVersion);
            return result;
        }
        for(ProductInfo pi: mProductList){
            is_free = pi.id_lang == -1;
            if ((is_free ||
                    (isLangReadyForPay(pi.id_lang) && (WorkLib.getProgramType() == ProgramTypes.Universal))) &&
                pi.need_show) {
                result.add(pi);
            }
        }
        return result;
    }

    /**
     * Linear search by exact id; returns null when no product matches.
     */
    public ProductInfo getProduct(String id){
        for(ProductInfo pi: mProductList){
            if (pi.id.equals(id)){
                return pi;
            }
        }
        return null;
    }

    /**
     * True only when a language with this id exists in the database and still reports
     * needBought().
     */
    private boolean isLangReadyForPay(int id_lang){
        for(LangType lt: WorkLib.getDbWork().getLangList()){
            if ((lt.id_lang == id_lang) && lt.needBought()){
                return true;
            }
        }
        return false;
    }

    /**
     * A language counts as bought if any product with that id_lang is bought, or if the full
     * version is bought.
     */
    public boolean isLangBought(int id_lang){
        boolean is_lang_bought = false;
        boolean is_full_version_bought = false;
        for(ProductInfo pi: mProductList){
            if (pi.id_lang == id_lang){
                if (pi.isBought()){
                    is_lang_bought = true;
                }
            }
        }
        if (pFullVersion.isBought()){
            is_full_version_bought = true;
        }
        return (is_full_version_bought || is_lang_bought);
    }

    /**
     * Topics are open in a free build, or after buying the full version, the topic unlock, or the
     * pack for the current language.
     */
    public boolean isTopicBoth(){
        return ((WorkLib.getProgramFree() == ProgramFree.Yes) ||
                pFullVersion.isBought() || pUnlockTopics.isBought() ||
                isLangBought(WorkLib.current_id_lang));
    }

    public boolean isCodeCopyBought(){
        return (pFullVersion.isBought() || pCodeCopyAbility.isBought());
    }

    /**
     * Non-Universal builds always ask the generic topic question. Universal picks the pack
     * question for ids 1 to 7, and any other id keeps the initial message.
     */
    public void showLangPurchaseQuestion(int id_lang){
        String msg = "";
        if (WorkLib.getProgramType() != ProgramTypes.Universal){
            msg = WorkLib.getString(R.string.pay_topic_question);
        }else {
            switch (id_lang) {
                case 1:
                    msg = WorkLib.getString(R.string.swift_samples_question);
                    break;
                case 2:
                    msg = WorkLib.getString(R.string.java_samples_question);
                    break;
                case 3:
                    msg = WorkLib.getString(R.string.csharp_samples_question);
                    break;
                case 4:
                    msg = WorkLib.getString(R.string.obj_c_samples_question);
                    break;
                case 5:
                    msg = WorkLib.getString(R.string.cplus_samples_question);
                    break;
                case 6:
                    msg = WorkLib.getString(R.string.python_samples_question);
                    break;
                case 7:
                    msg = WorkLib.getString(R.string.java_script_samples_question);
                    break;
            }
        }
        showPayMessage(msg);
    }

    public void showTopicPurchaseQuestion(){
        String msg = WorkLib.getString(R.string.pay_topic_question);
        showPayMessage(msg);
    }

    /**
     * Confirming the dialog opens the in-app screen built by AboutActivity.getInAppIntent. The
     * second listener is passed as null.
     */
    private void showPayMessage(String msg){
        WorkLib.showDialog("", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent payIntent = AboutActivity.getInAppIntent(WorkLib.CurrentContext);
                WorkLib.CurrentContext.startActivity(payIntent);
            }
        },
        null);
    }

    public IabHelper getHelper(){
        return mHelper;
    }

    /**
     * Ownership is only ever added here: a product missing from the inventory keeps any earlier
     * Settings record.
     */
    private void updateProductList(Inventory inventory){
        for(ProductInfo pi:mProductList){
            pi.setSkuDetails(inventory.getSkuDetails(pi.id));
            Purchase purchase = inventory.getPurchase(pi.id);
            if (purchase != null) {
                Settings.addInApp(pi.id);
            }
        }
    }

    public boolean canShowAds(){
        return false;
    }


    /**
     * The wait screen is turned on before anything else. The result arrives asynchronously in
     * mPurchaseFinishedListener. WorkLib.CurrentContext must be an Activity, or the cast throws.
     */
    public void buyProduct(ProductInfo productInfo){
        setWaitScreen(true);

        Log.d(TAG, "Launching purchase flow for " + productInfo.title + ".");
        try {
            if (mHelper == null) return;
            if (!mHelper.isSetupDone()) startSetup();
            String pl = "DEVELOPER_PAYLOAD_PLACEHOLDER";
            mHelper.launchPurchaseFlow
            ((Activity) WorkLib.CurrentContext, productInfo.id, 10001,
            mPurchaseFinishedListener, pl);

        } catch (IabHelper.IabAsyncInProgressException e) {
        // The helper runs one async operation at a time, so a pending inventory query blocks a
        // purchase. The screen is restored and the user can try again.
        Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
        setWaitScreen(false);
        updateUI();
        }
    }

    private void setWaitScreen(boolean set) {
    }

    /**
     * Only an AboutActivity in front is refreshed. Other screens pick up the state when they next
     * read it.
     */
    private void updateUI() {
        if ((WorkLib.CurrentContext instanceof AboutActivity)){
            ((AboutActivity) WorkLib.CurrentContext).updateUI();
        }
    }

    /**
     * Each store broadcast triggers a fresh inventory query.
     */
    @Override
    public void receivedBroadcast() {
        updateProducts();
    }

    /**
     * Returns at once when the full version already has a price, so calls from setup and from
     * broadcasts stop querying once that holds. The SKUs queried are exactly those getProductList
     * currently offers.
     */
    public void updateProducts(){
        if (pFullVersion.hasPrice()){
            return;
        }
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {

            List<String> additionalSkuList = new ArrayList<String>();
            for(ProductInfo pi: getProductList()){
                additionalSkuList.add(pi.id);
            }
            // The first argument asks for SKU details as well as purchases, and the same id list
            // is passed for both the item and the subscription lookups.
            mHelper.queryInventoryAsync(true, additionalSkuList, additionalSkuList, mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Log.e(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }
}
