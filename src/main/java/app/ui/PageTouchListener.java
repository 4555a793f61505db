/*
 * Interprets touches on the sample's WebViews. A two-finger move rescales the stored text zoom. A
 * one-finger gesture records touch and scroll positions at down and compares them at up. A wide
 * horizontal move not matched by scrolling finishes the activity on a nested page, while a small
 * one counts as a tap and probes the page with JavaScript for the element under the finger,
 * handing each result to ScriptResultCallback. Pinch state lives in the owner's pinchScale, shared
 * by both WebViews this listener is attached to. The event is consumed only when the zoom changes
 * or the page closes.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.database.DatabaseManager;

public final class PageTouchListener implements View.OnTouchListener {

    public final SampleFragment owner;

    /**
     * Start values are captured at down and end values at up; the scroll values are the WebView's
     * scroll offsets and the others are touch coordinates in the view.
     */
    public float endScrollY;
    public float endScrollX;
    public float startScrollX;
    public float startScrollY;
    public float endX;
    public float endY;
    public float startX;
    public float startY;

    public PageTouchListener(SampleFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The cast requires the listener to be attached only to WebViews.
        WebView webView = (WebView) v;
        // Two-finger pinch changes the text zoom.
        if (event.getPointerCount() == 2) {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            if (action == MotionEvent.ACTION_MOVE) {
                double dx = event.getX(0) - event.getX(1);
                double dy = event.getY(0) - event.getY(1);
                // Current distance between the two fingers, compared with the distance stored in
                // owner.pinchScale at the last applied step.
                double newScale = Math.sqrt(dx * dx + dy * dy);
                // -1 marks that no distance has been recorded yet, and 0 would divide by zero, so
                // in either case this move only stores the distance as the baseline.
                if (owner.pinchScale != -1.0 && owner.pinchScale != 0) {
                    double diff = newScale / owner.pinchScale * 100;
                    // Moves that change the finger distance by less than 5 percent are ignored, so
                    // small jitter does not step the zoom.
                    if (Math.abs(diff - 100) >= 5) {
                        int oldTextScale = Prefs.getTextScale();
                        // For example, a text scale of 100 with diff 110 gives 110. The scale is
                        // kept within 30–300.
                        int newTextScale = Math.max(30, Math.min(300, (int) Math.round(oldTextScale * diff / 100)));
                        // If clamping leaves the scale unchanged, for example already at 300 while
                        // spreading, the baseline is kept and the event is not consumed.
                        if (oldTextScale != newTextScale) {
                            webView.getSettings().setTextZoom(newTextScale);
                            SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                            editor.putInt("textScale", newTextScale);
                            editor.apply();
                            // The baseline moves only after a step is applied, so a slow pinch
                            // accumulates until it crosses the 5 percent threshold.
                            owner.pinchScale = newScale;
                            return true;
                        }
                    }
                } else {
                    owner.pinchScale = newScale;
                }
            }
        } else if (event.getPointerCount() == 1) {
            // The action is compared without masking; with one pointer, down is 0 and up is 1.
            switch (event.getAction()) {
                case 0: // ACTION_DOWN
                    startX = event.getX();
                    startY = event.getY();
                    startScrollX = webView.getScrollX();
                    startScrollY = webView.getScrollY();
                    break;
                case 1: // ACTION_UP
                    endX = event.getX();
                    endY = event.getY();
                    endScrollX = webView.getScrollX();
                    endScrollY = webView.getScrollY();
                    float dxTotal = Math.abs(endX - startX);
                    float dyTotal = Math.abs(endY - startY);
                    float dxScroll = Math.abs(endScrollX - startScrollX);
                    float dyScroll = Math.abs(endScrollY - startScrollY);

                    // A wide horizontal swipe closes a nested page.
                    if (Math.abs(dxTotal - dxScroll) > 450 && DatabaseManager.getDictionary().parentId > 0) {
                        owner.requireActivity().finish();
                        return true;
                    } else {
                        // A tap: look up the element under the finger.
                        if (dxTotal <= 50 && dyTotal <= 50 && dxScroll <= 50 && dyScroll <= 50) {
                            WindowManager wm = (WindowManager) AppState.currentActivity.getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();
                            Point screenSize = new Point();
                            display.getSize(screenSize);
                            // Physical pixels per dp across the screen width, used to scale touch
                            // pixels for the script; for example, 1080 px over 360 dp gives 3, so
                            // a tap at x 300 becomes 100.
                            double scale = screenSize.x / (double) AppState.currentActivity.getResources().getConfiguration().screenWidthDp;
                            double x = event.getX() / scale;
                            double y = event.getY() / scale;
                            // The first probe adds the scroll offset, also divided by scale; the
                            // second uses the unshifted point and is sent only when the page is
                            // scrolled.
                            String text = "document.elementFromPoint(" + (x + endScrollX / scale) + "," + (y + endScrollY / scale) + ").innerHTML";
                            String text1 = "document.elementFromPoint(" + x + "," + y + ").innerHTML";
                            boolean primary = webView.equals(owner.webView);
                            // Shared by both callbacks, so once one sets it true the other returns
                            // without acting.
                            AtomicBoolean callback = new AtomicBoolean(false);
                            // JavaScript is switched on only around the evaluateJavascript calls
                            // and switched off again right after them.
                            webView.getSettings().setJavaScriptEnabled(true);
                            webView.evaluateJavascript(text, new ScriptResultCallback(this, callback, x + endScrollX / scale, y + endScrollY / scale, primary, 0));
                            if (endScrollX > 0 || endScrollY > 0)
                                webView.evaluateJavascript(text1, new ScriptResultCallback(this, callback, x, y, primary, 1));
                            webView.getSettings().setJavaScriptEnabled(false);
                            break;
                        }
                        // An UP that is neither a tap nor a close goes on to the pinch reset
                        // below.
                        break;
                    }
            }
        }
        // Any up reaching this point, including a tap or an unmatched swipe, clears the pinch
        // baseline so the next pinch starts fresh.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            owner.pinchScale = -1.0;
        }
        return false;
    }
}
