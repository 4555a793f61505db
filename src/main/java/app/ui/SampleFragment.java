/*
 * Shows one sample as HTML in a WebView, alongside an overlay WebView and four action buttons
 * handled by ActionClickListener. onCreateView attaches the shared touch, link and long-press
 * handlers to both WebViews and then calls refreshContent. refreshContent sets button visibility,
 * updates counters and the viewed list in preferences, loads the sample from DatabaseManager, and
 * records what was shown. setActive and onResume compare those records with the current state and
 * reload only when something differs. The current sample is the dictionary's langId, which also
 * keys bookmarks and the viewed list.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.util.AppHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.common.ActionCallback;
import app.util.KeyBuilder;
import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.model.TopicItem;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public class SampleFragment extends Fragment implements SelectionListener {

    public WebView webView;
    public ImageButton shareButton;
    public ImageButton infoButton;
    public ImageButton newLineButton;
    public ImageButton bookmarkButton;

    /**
     * Static, so resumes are counted across all instances; it cycles through 0, 1 and 2 while
     * needsPay is set.
     */
    public static int resumeCount;
    public WebView overlayWebView;
    /**
     * Read from the NEED_PAY argument; when true, every third resume shows the locked message.
     */
    public boolean needsPay;

    /**
     * Finger distance at the last applied pinch step, written by PageTouchListener; -1 means no
     * pinch is in progress.
     */
    public double pinchScale = -1.0;
    /**
     * These four fields hold what the page showed at its last load, and setActive reloads when any
     * of them differs from the current state.
     */
    public int lastSampleId = -1;
    public int lastLangId = -1;
    public boolean lastNightMode = false;
    public String lastSettings = "";
    public String shareText = "";
    /**
     * Font name and the value of Prefs.getShowLineNumbers() at the last check; onResume reloads
     * when either changes, and lastDarkMode holds the latter.
     */
    public String lastLang;
    public boolean lastDarkMode;

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh dict/font in case settings changed.
        var newLang = Prefs.getFont().name;
        // lastLang is set in onCreateView, which runs before onResume, so it is not null here; the
        // font comparison ignores case.
        if (!lastLang.equalsIgnoreCase(newLang) || lastDarkMode != Prefs.getShowLineNumbers()) {
            refreshContent();
            lastLang = newLang;
            lastDarkMode = Prefs.getShowLineNumbers();
        }
        int textScale = Prefs.getTextScale();
        webView.getSettings().setTextZoom(textScale);
        if (needsPay) {
            // Starting from 0, resumes give 1, 2, 0, so the message appears on the third resume
            // and on every third one after that.
            resumeCount = (resumeCount + 1) % 3;
            if (resumeCount == 0) {
                AppState.initState();
                AppState.sharedState.showLockedMessage(AppState.languageId);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the sample id is saved, and onCreateView writes it back into the dictionary so a
        // recreated fragment shows the same sample.
        outState.putInt("HTML_CODE", DatabaseManager.getDictionary().langId);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the saved id before refreshContent or any listener reads it.
        if (savedInstanceState != null) {
            DatabaseManager.getDictionary().langId = savedInstanceState.getInt("HTML_CODE");
        }


        Bundle args = getArguments();
        // Arguments are required; a fragment created without them throws NullPointerException
        // here.
        needsPay = args.getBoolean("NEED_PAY");


        lastLang = Prefs.getFont().name;
        lastDarkMode = Prefs.getShowLineNumbers();
        View view = inflater.inflate(R.layout.fragment_sample, container, false);
        webView = (WebView) view.findViewById(R.id.html_web_view);
        overlayWebView = (WebView) view.findViewById(R.id.help_web_view);

        // With the dark theme, the root and both WebViews get the dark text background; otherwise
        // the layout's colours stay.
        if (Prefs.isDarkTheme()) {
            view.setBackgroundColor(AppState.getColor2(R.color.colorTextBackgroundDark));
            webView.setBackgroundColor(AppState.getColor2(R.color.colorTextBackgroundDark));
            overlayWebView.setBackgroundColor(AppState.getColor2(R.color.colorTextBackgroundDark));
        }
        if (requireActivity().getSupportFragmentManager().findFragmentById(R.id.review_container) == null) {
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        overlayWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Each handler is a single instance shared by both WebViews, so both share the same pinch
        // state and fragment reference.
        PageTouchListener touchListener = new PageTouchListener(this);
        webView.setOnTouchListener(touchListener);
        overlayWebView.setOnTouchListener(touchListener);
        PageWebViewClient webViewClient = new PageWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        overlayWebView.setWebViewClient(webViewClient);
        PageLongClickListener longClickListener = new PageLongClickListener();
        webView.setOnLongClickListener(longClickListener);
        overlayWebView.setOnLongClickListener(longClickListener);
        int textScale = Prefs.getTextScale();
        webView.getSettings().setTextZoom(textScale);
        overlayWebView.getSettings().setTextZoom(textScale);
        shareButton = (ImageButton) view.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ActionClickListener(this, 0));
        infoButton = (ImageButton) view.findViewById(R.id.info_button);
        infoButton.setOnClickListener(new ActionClickListener(this, 1));
        // Hidden unless isPurchased is true; refreshContent below sets the visibility again using
        // the same test plus the sample id.
        if (!isPurchased()) {
            infoButton.setVisibility(View.GONE);
        }
        newLineButton = (ImageButton) view.findViewById(R.id.new_line_button);
        newLineButton.setOnClickListener(new ActionClickListener(this, 2));
        bookmarkButton = (ImageButton) view.findViewById(R.id.bookmark_button);
        bookmarkButton.setOnClickListener(new ActionClickListener(this, 3));
        // For right-to-left layouts, rule 20 (RelativeLayout.ALIGN_PARENT_START) is added to the
        // action bar's layout parameters.
        if (AppState.isRtl()) {
            LinearLayout actionBar = (LinearLayout) view.findViewById(R.id.action_bar_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
            params.addRule(20);
            actionBar.setLayoutParams(params);
        }
        // refreshContent uses all four buttons found above, so it has to run after them.
        refreshContent();
        webView.setVisibility(View.VISIBLE);
        return view;
    }

    public final void hideOverlay() {
        // Hiding also clears ActionCallback.selectedText; when the overlay is already hidden,
        // nothing changes.
        if (overlayWebView.getVisibility() == View.VISIBLE) {
            overlayWebView.setVisibility(View.GONE);
            ActionCallback.selectedText = "";
        }
    }

    /**
     * Returns true only when the host is a HostActivity whose top fragment is a TopicFragment and
     * the current sample id is above 0.
     */
    public final boolean isPurchased() {
        if (getActivity() instanceof HostActivity) {
            SelectionListener topFragment = ((MainActivity) (HostActivity) getActivity()).topFragment;
            return topFragment != null && topFragment instanceof TopicFragment && DatabaseManager.getDictionary().langId > 0;
        }
        return false;
    }

    public final void refreshContent() {
        String oid = "" + DatabaseManager.getDictionary().langId;
        int currentLanguageCode = AppState.languageId;
        Set<String> bestList = Prefs.getBestList(currentLanguageCode);
        bookmarkButton.setImageResource(bestList.contains(oid) ? R.drawable.ic_bookmark_on : R.drawable.ic_bookmark_off);
        // A langId above 0 marks a sample; for 0 or less, the share, wrap and bookmark buttons
        // become invisible but keep their space, and the info button is removed.
        boolean isBlock = DatabaseManager.getDictionary().langId > 0;
        infoButton.setVisibility(isPurchased() && isBlock ? View.VISIBLE : View.GONE);
        newLineButton.setVisibility(isBlock ? View.VISIBLE : View.INVISIBLE);
        shareButton.setVisibility(isBlock ? View.VISIBLE : View.INVISIBLE);
        bookmarkButton.setVisibility(isBlock ? View.VISIBLE : View.INVISIBLE);
        currentLanguageCode = AppState.languageId;
        Iterator<TopicItem> iterator = DatabaseManager.getUpdateEntries().iterator();

        // Each matching topic of the current language counts down the per-language counter.
        while (true) {
            TopicItem topicItem;

            // The inner loop skips topics. It exits either when the list runs out, which loads the
            // page and returns, or at a topic whose id equals the language id and that is ready or
            // has more than 170 samples.
            do {
                if (!iterator.hasNext()) {
                    // adPayCount drops by one on every refresh, from a default of 0, so it becomes
                    // negative.
                    int k = Prefs.getPrefs().getInt("adPayCount", 0) - 1;
                    SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                    editor.putInt("adPayCount", k);
                    editor.apply();
                    TopicDatabase database = DatabaseManager.getDictionary();
                    // Fetches the sample for the current level and locale; its plain-text form
                    // becomes the share text used by the share button.
                    String content = database.getExample(database.langId, database.currentLevel(), AppState.localeCode, true);
                    shareText = AppHelpers.plainText(content);
                    String html = "<html><head>\n" +
                            "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                            "</head><body>" + content + "</body></html>";
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    String path = "file:///android_asset/";
                    // The asset base URL makes relative references in the sample resolve against
                    // the app's bundled assets.
                    webView.loadDataWithBaseURL(path, html, "text/html; charset=utf-8", "utf-8", null);
                    int sampleId = DatabaseManager.getDictionary().langId;
                    String viewedSamples = Prefs.getViewedSamples();
                    // A first view appends the id and a semicolon to this language's list, so "3;"
                    // plus sample 7 gives "3;7;". The same string replaces the cache entry and is
                    // stored.
                    if (!Prefs.isViewed(sampleId)) {
                        int languageCode = AppState.languageId;
                        String updated = viewedSamples + sampleId + ";";
                        HashMap viewedCache = Prefs.viewedSamplesCache;
                        viewedCache.remove(Integer.valueOf(languageCode));
                        viewedCache.put(languageCode, updated);
                        SharedPreferences.Editor viewedEditor = Prefs.getPrefs().edit();
                        viewedEditor.putString("viewedSamples" + languageCode, updated);
                        viewedEditor.apply();
                    }
                    // Recorded last, so that setActive can tell whether the next activation needs
                    // a reload.
                    lastLangId = AppState.languageId;
                    lastSampleId = DatabaseManager.getDictionary().langId;
                    lastNightMode = Prefs.isDarkTheme();
                    lastSettings = Prefs.getLocaleKey();
                    return;
                }
                topicItem = iterator.next();
            } while (topicItem.id != currentLanguageCode || !topicItem.ready && topicItem.samplesCount <= 170);

            // The outer loop resumes the scan after each decrement, so n matching topics lower the
            // counter, default 3, by n.
            String langKey = KeyBuilder.join("lang_", currentLanguageCode);
            int k = Prefs.getPrefs().getInt(langKey, 3) - 1;
            SharedPreferences.Editor editor = Prefs.getPrefs().edit();
            editor.putInt(langKey, k);
            editor.apply();
        }
    }

    @Override
    public final void setActive(boolean active) {
        // Reloads when the language, sample, theme or locale key differs from the last load; the
        // overlay is hidden in every case.
        if (lastLangId != AppState.languageId || lastSampleId != DatabaseManager.getDictionary().langId || lastNightMode != Prefs.isDarkTheme() || !lastSettings.equals(Prefs.getLocaleKey())) {
            refreshContent();
        }
        hideOverlay();
    }

    @Override
    public final int getCount() {
        // Returns the dictionary's parentId, the same value PageTouchListener tests before a swipe
        // may close the page.
        return DatabaseManager.getDictionary().parentId;
    }

    @Override
    public final void setTitle(String title) {
    }
}
