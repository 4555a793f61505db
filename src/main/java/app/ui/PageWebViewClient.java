/*
 * Routes link taps from both sample WebViews instead of loading them in place: the full-version
 * link opens AboutActivity with code 2, the close-help link hides the overlay, and http or https
 * links open in an external viewer. Every URL, null included, is reported as handled, so the
 * WebView itself never navigates.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.billing2.AppState;
import app.billing2.Prefs;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class PageWebViewClient extends WebViewClient {

    public final SampleFragment owner;

    public PageWebViewClient(SampleFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            if (url.contains(AppState.fullVersionUrl)) {
                AppState.currentActivity.startActivity(AboutActivity.createIntent(AppState.currentActivity, 2));
                return true;
            }
            if (url.contains(AppState.closeHelpUrl)) {
                owner.hideOverlay();
                return true;
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (!url.contains("dropbox") && !url.contains("code-samples")) {
                    // For a web link containing neither "dropbox" nor "code-samples", playTryKey
                    // drops by one from a default of 12, with no lower bound.
                    int tries = Prefs.getPrefs().getInt("playTryKey", 12) - 1;
                    SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                    editor.putInt("playTryKey", tries);
                    editor.apply();
                }
                owner.requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        return true;
    }
}
