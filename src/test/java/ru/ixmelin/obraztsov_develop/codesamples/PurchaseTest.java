/*
 * Checks how the app gates paid content and how store purchases unlock it. buy passes one
 * purchase, in the store's JSON form, to the listener held by AppState.sharedState, so startApp
 * must run first to create that state. The tests then read the result through ProductCatalog,
 * Prefs, and the dialogs, intents and fonts the screens show. Locked topics and sharing ask the
 * user to buy, and some questions appear only every third time. That is why several tests tap or
 * resume repeatedly and reset ShadowDialog between checks.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.billing2.ProductCatalog;
import app.database.DatabaseManager;
import app.ui.BaseFragment;
import app.ui.SampleFragment;

public class PurchaseTest extends AppTestBase {

    /**
     * Product id of the full version in the default flavour. With freeFlavor set to 1 the catalog
     * uses a different id.
     */
    private static final String FULL = "ru.example.code_samples.full_version";

    /** Hands the app's purchase listener one store purchase (state 0 bought, 4 pending). */
    private static void buy(String productId, int state) throws JSONException {
        // Only productId and purchaseState change between calls. Purchase parses this text and
        // throws JSONException if it is malformed.
        String json = "{\"orderId\":\"1\",\"packageName\":\"ru.ixmelin.obraztsov_develop.codesamples\","
                + "\"productId\":\"" + productId + "\",\"purchaseTime\":1,\"purchaseState\":" + state
                + ",\"purchaseToken\":\"t\",\"acknowledged\":true}";
        // Needs startApp first: resetAppState leaves sharedState null, so calling this earlier
        // throws a NullPointerException.
        AppState.sharedState.billing.inAppAcknowledger.onPurchasesUpdated(List.of(new Purchase(json, "sig")));
    }

    private static void tap(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.topics_recycler_view);
        list.getChildAt(rowTexts(list, R.id.topic_title).indexOf(title)).performClick();
    }

    /** Taps each topic in turn and follows the screen it opens. */
    private MainActivity open(MainActivity main, String... titles) {
        for (String title : titles) {
            tap(main, title);
            main = launch(MainActivity.class, shadowOf(main).getNextStartedActivity());
        }
        return main;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void purchasesTabListsProductsUnpaid() {
        MainActivity main = startApp();
        AboutActivity about = launch(AboutActivity.class, AboutActivity.createIntent(main, 2));
        RecyclerView list = about.sampleFragment.requireView().findViewById(R.id.products_recycler_view);
        assertEquals(List.of("Full version"), rowTexts(list, R.id.product_title));
        View row = list.getChildAt(0);
        assertEquals("All samples, fonts and copying, no banner", firstText(row.findViewById(R.id.product_desc)));
        assertEquals("4.49$", firstText(row.findViewById(R.id.product_price)));
        // Nothing is bought yet, so the row hides the purchase date and its switch is off.
        assertEquals(View.GONE, row.findViewById(R.id.product_date).getVisibility());
        assertFalse(((SwitchCompat) row.findViewById(R.id.product_switch)).isChecked());
        // Tapping the product row opens the store page through an ACTION_VIEW intent.
        row.performClick();
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://appgallery.huawei.com/app/DEFAULT_APP_ID", store.getDataString());
    }

    @Test
    public void blockedPaidTopicShowsLockedMessageEveryThirdTap() {
        MainActivity loops = open(startApp(), "Basics", "Loops");
        // While loop is a paid topic, so the first tap asks the buy question and opens nothing.
        tap(loops, "While loop");
        AlertDialog dialog = latestDialog();
        assertEquals(loops.getString(R.string.java_samples_question), message(dialog));
        assertNull(shadowOf(loops).getNextStartedActivity());
        // The positive button opens the purchases tab of AboutActivity. The looper is drained
        // before the started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(loops).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("TAB", -1));

        // With dialogs reset, the second and third taps show nothing and the fourth asks again, so
        // the question returns on every third tap after the first.
        ShadowDialog.reset();
        tap(loops, "While loop");
        tap(loops, "While loop");
        assertNull(ShadowDialog.getLatestDialog());
        tap(loops, "While loop");
        assertEquals(loops.getString(R.string.java_samples_question), message(latestDialog()));
        assertNull(shadowOf(loops).getNextStartedActivity());
    }

    @Test
    public void recordedPurchaseUnlocksTopicFontAndSharing() throws JSONException {
        MainActivity main = startApp();
        FontsActivity fonts = launch(FontsActivity.class, new Intent(main, FontsActivity.class));
        RecyclerView fontList = fonts.findViewById(R.id.list_recycler_view);
        // Index 4 is the asset font, marked as paid while nothing is bought. Selecting it shows a
        // notice and leaves monospace selected.
        assertEquals("DejaVuSansMono [Paid option]", rowTexts(fontList, R.id.main_item_text).get(4));
        fontList.getChildAt(4).performClick();
        assertEquals(fonts.getString(R.string.font_paid_notice), message(latestDialog()));
        assertEquals("monospace", fonts.selectedFont.name);

        // After a recorded full-version purchase, the same row selects the font and its paid
        // marker disappears.
        buy(FULL, 0);
        fontList.getChildAt(4).performClick();
        assertEquals("DejaVuSansMono", fonts.selectedFont.name);
        assertEquals("DejaVuSansMono", rowTexts(fontList, R.id.main_item_text).get(4));

        ShadowDialog.reset();
        MainActivity page = open(main, "Basics", "Loops", "While loop");
        assertTrue(page.topFragment instanceof SampleFragment);
        // Once paid, sharing starts a chooser. The long-click listener returns false, which lets
        // the WebView handle the long press itself, and no dialog appears.
        page.findViewById(R.id.share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        WebView web = ((SampleFragment) page.topFragment).webView;
        assertFalse(shadowOf(web).getOnLongClickListener().onLongClick(web));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareGateAsksToBuyWhileUnpaid() {
        MainActivity page = open(startApp(), "Basics", "Hello World");
        page.findViewById(R.id.share_button).performClick();
        assertEquals(page.getString(R.string.code_copy_sent_question), message(latestDialog()));
        assertNull(shadowOf(page).getNextStartedActivity());
        WebView web = ((SampleFragment) page.topFragment).webView;
        // While unpaid, the long-click listener returns true, so it consumes the long press on the
        // sample.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
    }

    @Test
    public void bannerSlotShowsWhileNothingIsBought() throws JSONException {
        MainActivity main = startApp();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.bannerFragment) instanceof BaseFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bannerFragment).getVisibility());
        // Only a screen created after the purchase is checked; it hides the banner slot.
        buy(FULL, 0);
        MainActivity next = launch(MainActivity.class, new Intent(main, MainActivity.class));
        assertEquals(View.GONE, next.findViewById(R.id.bannerFragment).getVisibility());
    }

    @Test
    public void pendingAndUnknownPurchasesAreNotRecorded() throws JSONException {
        startApp();
        // A pending purchase (state 4) and an unknown product id must both leave the stored
        // purchases empty. Only a bought, known product is recorded.
        buy(FULL, 4);
        buy("ru.example.code_samples.unknown", 0);
        assertEquals(Set.of(), Prefs.getPrefs().getStringSet(Prefs.purchasesKey, Set.of()));
        assertFalse(AppState.sharedState.fullVersion.isAvailable());
        buy(FULL, 0);
        assertTrue(AppState.sharedState.fullVersion.isAvailable());
    }

    @Test
    public void bundlesUnlockTopicsAndFullVersionEndTheOffer() throws JSONException {
        startApp();
        ProductCatalog catalog = AppState.sharedState;
        assertEquals(2, AppState.languageId);
        assertTrue(catalog.isPurchaseable(2));
        assertTrue(catalog.shouldShowOffer());

        // The Java bundle ends both purchasability and the offer for language 2. Switching to
        // language 6 brings the offer back, because the bundle covers only its own language.
        buy("ru.example.code_samples.java_samples", 0);
        assertFalse(catalog.isPurchaseable(2));
        assertFalse(catalog.shouldShowOffer());
        AppState.languageId = 6;
        assertTrue(catalog.shouldShowOffer());

        // unlock_topics stops the offer for language 6, but that language stays purchaseable until
        // the full-version subscription is bought.
        buy("ru.example.code_samples.unlock_topics", 0);
        assertFalse(catalog.shouldShowOffer());
        assertTrue(catalog.isPurchaseable(6));

        buy("ru.example.code_samples.full_version_subscription_1", 0);
        assertFalse(catalog.isPurchaseable(6));
    }

    @Test
    public void freeFlavourOffersOnlyOnceNoAdIsDue() {
        // freeFlavor 1 switches the catalog to the free product id. The no-ad offer becomes due
        // only once noAdCount goes above 10: 10 is not due, 11 is. With freeFlavor 2 it is never
        // due, even at 11.
        AppState.freeFlavor = 1;
        startApp();
        ProductCatalog catalog = AppState.sharedState;
        assertEquals("ru.example.code_samples_free.full_version", catalog.fullVersion.productId);
        Prefs.getPrefs().edit().putInt("noAdCount", 10).apply();
        assertFalse(Prefs.isNoAdDue());
        assertFalse(catalog.shouldShowOffer());
        Prefs.getPrefs().edit().putInt("noAdCount", 11).apply();
        assertTrue(Prefs.isNoAdDue());
        assertTrue(catalog.shouldShowOffer());
        AppState.freeFlavor = 2;
        assertFalse(Prefs.isNoAdDue());
    }

    @Test
    public void aPaidSampleLocksTheLanguagesNotBoughtAndEveryThirdResume() throws JSONException {
        startApp();
        buy("ru.example.code_samples.java_samples", 0);
        // A page is opened directly with NEED_PAY and ACTIVITY_INFO. resumeCount is zeroed so the
        // resume count for this page starts from setup.
        DatabaseManager.getDictionary().langId = 142;
        SampleFragment.resumeCount = 0;
        Intent intent = new Intent(AppState.currentActivity, MainActivity.class)
                .putExtra("ACTIVITY_INFO", true).putExtra("NEED_PAY", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        MainActivity page = controller.get();
        TabLayout tabs = page.findViewById(R.id.paletteLayout);

        // Python is not bought, so selecting its tab shows the Python question and keeps tab 0
        // with language 2, both current and stored.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.python_samples_question), message(latestDialog()));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(2, AppState.languageId);
        assertEquals(2, Prefs.getPrefs().getInt("lastIdLang", -1));

        ShadowDialog.reset();
        // The first pause and resume after setup shows nothing, and the second shows the Java
        // question again, even though the Java bundle is bought.
        controller.pause().resume();
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().resume();
        assertEquals(page.getString(R.string.java_samples_question), message(latestDialog()));
    }
}
