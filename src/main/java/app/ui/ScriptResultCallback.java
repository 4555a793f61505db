/*
 * Receives the result of one elementFromPoint probe from PageTouchListener and passes the
 * element's HTML to an ActionCallback of kind 13 for the owning fragment. The probes of one tap
 * share the done flag, so after any handle call returns true, later results return at once. A
 * result of the string "null" hides the overlay when the tap was on the main WebView. In mode 0
 * that result is then handled as an empty string.
 */
package app.ui;

import android.webkit.ValueCallback;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.ActionCallback;

public final class ScriptResultCallback implements ValueCallback {

    public final double x;
    public final boolean primary;
    /**
     * Holds the return value of the last ActionCallback.handle call; once it is true, the
     * remaining probe returns at once.
     */
    public final AtomicBoolean done;
    public final PageTouchListener owner;
    public final double y;
    // 0 probes the point in page coordinates, any other value the point in view coordinates.
    public final int mode;

    public ScriptResultCallback(PageTouchListener owner, AtomicBoolean done, double x, double y, boolean primary, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.done = done;
        this.x = x;
        this.y = y;
        this.primary = primary;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String val = (String) value;
        switch (mode) {
            case 0 -> {
                SampleFragment fragment = owner.owner;
                if (done.get())
                    return;
                System.out.print("Point (" + x + ", " + y + "): ");
                // evaluateJavascript reports a missing element as the JSON text null, hence the
                // string comparison.
                if (!Objects.equals(val, "null")) {
                    System.out.println(val);
                    done.set(new ActionCallback(13, fragment).handle(val, primary));
                    return;
                }
                System.out.println();
                if (primary)
                    fragment.hideOverlay();
                System.out.println(val = "");
                done.set(new ActionCallback(13, fragment).handle(val, primary));
            }
            default -> {
                SampleFragment fragment = owner.owner;
                if (done.get())
                    return;
                System.out.println();
                System.out.print("Point (" + x + ", " + y + "): ");
                if (!Objects.equals(val, "null")) {
                    System.out.println(val);
                    done.set(new ActionCallback(13, fragment).handle(val, primary));
                    return;
                }
                System.out.println();
                if (primary)
                    fragment.hideOverlay();
            }
        }
    }


}
