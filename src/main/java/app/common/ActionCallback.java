/*
 * Turns a tap on the sample page into keyword help. handle decodes the tapped element's JSON
 * string and reduces it to lower-case plain text. It then looks that text up among the current
 * dictionary's entries and, on a match, renders a small HTML help page into the owner fragment's
 * overlay WebView. selectedText records the word being shown.
 */
package app.common;

import android.view.View;

import app.util.AppHelpers;

import org.json.JSONArray;

import java.util.Map;

import app.billing2.AppState;
import app.database.DatabaseManager;
import app.model.DictionaryEntry;
import app.ui.SampleFragment;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Keyword help of the sample page: a tapped word that the language's dictionary holds opens its
 * help in the overlay page.
 */
public final class ActionCallback {
    /**
     * The keyword whose help the overlay shows, "" while it is hidden.
     */
    public static String selectedText = "";

    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * value is the JSON-encoded inner HTML of the tapped element. Returns true when its text is a
     * dictionary keyword and the help is shown.
     */
    public boolean handle(String value, boolean primary) {
        // For example, a value of "<b>Print</b>&nbsp;" decodes to <b>Print</b>&nbsp;, becomes
        // "Print " as plain text, and becomes "print" after trim and lower-casing.
        String word = AppHelpers.plainText(decode(value)).trim().toLowerCase();
        if (word.isEmpty()) {
            return false;
        }
        DictionaryEntry entry = null;
        Map dictionary = DatabaseManager.getDictionary().getDictionary();
        // A linear scan in which the first equal keyword wins. The comparison is exact, so an
        // entry whose keyword has capitals never matches.
        for (Object item : dictionary.values()) {
            if (((DictionaryEntry) item).keyword.equals(word)) {
                entry = (DictionaryEntry) item;
                break;
            }
        }
        if (entry == null) {
            return false;
        }
        selectedText = word;
        // initState runs before sharedState is read. The full-version link is left out once the
        // bundle is bought.
        AppState.initState();
        String fullVersion = AppState.sharedState.matchesPurchasedBundle() ? ""
                : "<p><a href=\"" + AppState.fullVersionUrl + "\">" + AppState.currentActivity.getString(R.string.help_full_version) + "</a></p>";
        String html = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head><body>"
                + "<p><b>" + entry.keyword + "</b></p>"
                + "<p><a href=\"" + entry.helpLink + "\">" + entry.helpLink + "</a></p>" + fullVersion
                + "<p><a href=\"" + AppState.closeHelpUrl + "\">" + AppState.currentActivity.getString(R.string.help_close) + "</a></p>"
                + "</body></html>";
        // target must be the SampleFragment whose overlay shows the help; any other object throws
        // ClassCastException.
        SampleFragment owner = (SampleFragment) target;
        owner.overlayWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=utf-8", "utf-8", null);
        owner.overlayWebView.setVisibility(View.VISIBLE);
        return true;
    }

    private static String decode(String value) {
        try {
            // Wrapping the value in brackets parses it as one JSON string, which undoes its
            // escapes. Text that is not valid JSON is returned unchanged.
            return new JSONArray("[" + value + "]").getString(0);
        } catch (Exception e) {
            return value;
        }
    }
}
