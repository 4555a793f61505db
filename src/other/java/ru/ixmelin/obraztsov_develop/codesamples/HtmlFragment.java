/*
 * Shows the current topic's code as HTML in a WebView, taken from WorkLib's database helper and
 * wrapped in a small page. It also offers a two-finger pinch that rescales and stores the text
 * zoom, a send button, a tablet-only hide button and a toggle for line-wrapping mode. The shared
 * WorkLib.current_html_id_topic decides which buttons are usable, and it is saved and restored
 * with the instance state. Whenever the text or the wrap mode changes, showHtml re-renders, and
 * onResume reapplies the stored zoom. With the pay flag set, the purchase question appears on
 * every third resume.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import ru.ixmelin.obraztsov_develop.codesamples.Utils.HtmlWork;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Sender;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Settings;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.WorkLib;

public class HtmlFragment extends Fragment implements FragmentInterface {
    private static String HTML_CODE = "HTML_CODE";
    private static String IS_TABLET = "IS_TABLET";
    private static String NEED_PAY = "NEED_PAY";

    private WebView mWebView;

    private ImageButton mSendButton;
    private ImageButton mHideButton;
    private ImageButton mNewLineButton;
    /**
     * Static, so one counter is shared by every HtmlFragment instance and outlives any single one;
     * onResume cycles it through 1, 2, 0.
     */
    private static int mTryCount = 0;

    private boolean mIsTablet;
    private boolean mNeedPay;

    /**
     * Finger distance in pixels at the last applied zoom step; -1 means no pinch is in progress.
     */
    private double mStartDistance = -1;

    public static HtmlFragment newInstance(boolean is_tablet, boolean needPay) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_TABLET, is_tablet);
        args.putBoolean(NEED_PAY, needPay);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Puts the saved topic id back into the shared WorkLib field before anything reads it, so
        // showHtml and needHideButton see the topic that was shown before recreation.
        if (savedInstanceState != null) {
            WorkLib.current_html_id_topic = savedInstanceState.getInt(HTML_CODE);
        }

        mIsTablet = getArguments().getBoolean(IS_TABLET);
        mNeedPay = getArguments().getBoolean(NEED_PAY);

        View v = inflater.inflate(R.layout.fragment_html, container, false);
        boolean isDarkTheme = Settings.getDarkTheme();
        if (isDarkTheme) {
            v.setBackgroundColor(getResources().getColor(R.color.colorTextBackgroundDark));
        }

        // A ReviewFragment is added to review_container only when none is there yet, so recreating
        // this fragment doesn't stack duplicates; any exception raised here is swallowed and the
        // view is still built.
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            Fragment reviewFragment = fm.findFragmentById(R.id.review_container);
            if (reviewFragment == null) {
                reviewFragment = ReviewFragment.newInstance();
                fm.beginTransaction().add(R.id.review_container, reviewFragment).commit();
            }
        } catch(Exception e) {}

        mWebView = (WebView) v.findViewById(R.id.html_web_view);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Pinch with two fingers changes the stored text zoom
        mWebView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                final int action = ev.getAction();

                // Only a move with exactly two pointers counts, and the distance is the straight
                // line between those two touch points.
                if (ev.getPointerCount() == 2 && (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                    double new_distance = Math.sqrt(Math.pow(ev.getX(0) - ev.getX(1), 2) + Math.pow(ev.getY(0) - ev.getY(1), 2));

                    // The first move of a pinch only records the baseline distance and applies no
                    // zoom.
                    if (mStartDistance == -1 || mStartDistance == 0.0) {
                        mStartDistance = new_distance;
                        return false;
                    }
                    else if (mStartDistance == 0.0 ) {
                        return false;
                    }

                    // Example: a baseline of 200 px and a current distance of 220 px give a
                    // relation of 110, which passes the 5 percent threshold, while 205 px gives
                    // 102.5 and changes nothing.
                    double relation = new_distance / mStartDistance * 100.0;
                    if (Math.abs(relation - 100.0) >= 5.0) {
                        int old_zoom = Settings.getTextZoom();
                        // With a stored zoom of 100 and a relation of 110, the new zoom is 110.
                        // The baseline moves only when the rounded zoom actually changes, so small
                        // steps keep adding up against the old baseline.
                        int new_zoom = (int) Math.round(old_zoom * relation / 100.0);
                        if (old_zoom != new_zoom) {
                            mWebView.getSettings().setTextZoom(new_zoom);
                            Settings.setTextZoom(new_zoom);
                            mStartDistance = new_distance;
                        }
                    }
                }

                // Lifting a finger ends the pinch, so the next pinch starts from a fresh baseline.
                if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    mStartDistance = -1;
                }

                // Returning false leaves the event to the WebView, so its own scrolling and touch
                // handling still run.
                return false;
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press and skips the WebView's default handling.
                // That happens whenever Sender.canTrySend, given the copy question string, returns
                // false.
                return !Sender.canTrySend(WorkLib.getString(R.string.code_copy_sent_question));
            }
        });

        // The stored zoom is applied at creation and again in onResume, so both paths show the
        // same size.
        Integer text_zoom_value = Settings.getTextZoom();
        mWebView.getSettings().setTextZoom(text_zoom_value);

        mSendButton = (ImageButton) v.findViewById(R.id.send_button);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the activity title together with plain text taken from the full HTML
                // (getHtml(false)), not the shortened display version.
                String target_file = (String) getActivity().getTitle();
                String extra_file = HtmlWork.getText(getHtml(false));
                Sender.shareText(getActivity(), target_file, extra_file);
            }
        });

        mHideButton = (ImageButton) v.findViewById(R.id.hide_button);
        mHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hide action is delegated to the host activity, and only if it implements
                // IHideButton; otherwise the tap does nothing.
                if (getActivity() instanceof IHideButton) {
                    ((IHideButton) getActivity()).hide();
                }
            }
        });
        // GONE at creation removes the button from the layout; later, showHtml only switches it
        // between VISIBLE and INVISIBLE while needHideButton holds.
        if (!needHideButton()) {
            mHideButton.setVisibility(View.GONE);
        }

        mNewLineButton = (ImageButton) v.findViewById(R.id.new_line_button);
        mNewLineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flips the stored setting, then re-renders so getHtml applies or drops the &nbsp;
                // replacements.
                boolean activeMode = !Settings.getNeedNewLine();

                Settings.setNeedNewLine(activeMode);

                // The setting is written before showHtml runs, because getHtml reads it to decide
                // whether to rewrite the &nbsp; entities.
                showHtml();
                String activeString;
                if (activeMode)
                    activeString = WorkLib.getString(R.string.new_line_activated);
                else
                    activeString = WorkLib.getString(R.string.new_line_deactivated);
                Toast.makeText(getActivity(), activeString, Toast.LENGTH_LONG).show();
            }
        });

        showHtml();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the shared topic id so that onCreateView can restore it after recreation.
        savedInstanceState.putInt(HTML_CODE, WorkLib.current_html_id_topic);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reading the zoom here picks up any value stored while this fragment was paused.
        Integer text_zoom_value = Settings.getTextZoom();
        mWebView.getSettings().setTextZoom(text_zoom_value);

        if (mNeedPay) {
            // Starting from 0, successive resumes give 1, 2, 0, so the purchase question for the
            // current language shows on every third resume.
            mTryCount = ++mTryCount % 3;
            if (mTryCount == 0) {
                WorkLib.getInApp().showLangPurchaseQuestion(WorkLib.current_id_lang);
            }
        }
    }

    private void showHtml(){
        String html_text;
        // A topic id of 0 or below means there is no code to act on, so the action buttons hide.
        boolean canSend = WorkLib.current_html_id_topic > 0;
        if (needHideButton()) {
            mHideButton.setVisibility(canSend ? View.VISIBLE : View.INVISIBLE);
        }
        // INVISIBLE keeps each button's space in the layout, so the row doesn't shift when a topic
        // loads.
        mNewLineButton.setVisibility(canSend ? View.VISIBLE : View.INVISIBLE);
        mSendButton.setVisibility(canSend ? View.VISIBLE : View.INVISIBLE);

        Settings.decTryLangIfReady(WorkLib.current_id_lang);

        // The short HTML is used for display, while sharing asks for the full version.
        html_text = getHtml(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= 8) {
            // Base64 content is passed to loadData so characters such as % and # in the code are
            // not read as URL escapes.
            html_text = Base64.encodeToString(html_text.getBytes(), Base64.DEFAULT);
            mWebView.loadData(html_text, "text/html; charset=utf-8", "base64");
        } else {
            // On the older branch the raw markup gets an XML declaration with UTF-8 and is loaded
            // without an encoding argument.
            html_text = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + html_text;
            mWebView.loadData(html_text, "text/html; charset=UTF-8", null);
        }
    }

    private String getHtml(boolean need_short_html) {
        // need_short_html is true when rendering and false when building the text to share; the
        // result is always wrapped in a minimal page that declares utf-8.
        String html_text = WorkLib.getDbWork().getCurrentHtmlCode(need_short_html);
        // In new-line mode, &nbsp; next to operators, brackets, quotes and words of 3+ word
        // characters becomes a plain space so lines can wrap there. The last replace must follow
        // the regex. Four &nbsp; before "int" first turn into "&nbsp;&nbsp;&nbsp; int", then are
        // restored to four.
        html_text = "<html><head>\n" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>\n" +
                "</head><body>" + (Settings.getNeedNewLine()?
                    html_text
                        .replace("=&nbsp;", "= ")
                        .replace("-&nbsp;", "- ")
                        .replace("+&nbsp;", "+ ")
                        .replace("*&nbsp;", "* ")
                        .replace("/&nbsp;", "/ ")
                        .replace("&nbsp;(", " (")
                        .replace("&nbsp;{", " {")
                        .replace("&nbsp;[", " [")
                        .replace("&nbsp;\"", " \"")
                        .replaceAll("&nbsp;(\\w{3,100})", " $1")
                        .replace("&nbsp;&nbsp;&nbsp; ", "&nbsp;&nbsp;&nbsp;&nbsp;"):
                    html_text)
                + "</body></html>";
        return html_text;
    }

    @Override
    public void reload(){
        // Re-renders from the current WorkLib state, so callers change the topic first and then
        // call this.
        showHtml();
    }

    @Override
    public void search(String text) {
    }

    @Override
    public int getIdTopic() {
        // Returns current_id_topic, a different WorkLib field from the current_html_id_topic that
        // drives the rest of this fragment.
        return WorkLib.current_id_topic;
    }

    private boolean needHideButton() {
        // The hide button applies only on tablets and only while a topic with a positive id is
        // shown.
        return mIsTablet && WorkLib.current_html_id_topic > 0;
    }

    /**
     * Implemented by a host activity that can hide this fragment's pane; the hide button checks
     * for it with instanceof.
     */
    public interface IHideButton {
        void hide();
    }
}
