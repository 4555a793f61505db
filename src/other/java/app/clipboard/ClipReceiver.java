/*
 * Pastes clipboard content into an editable TextView. The first usable item replaces the current
 * selection, and each later item is added after a newline at the cursor. Payloads from source 2
 * are returned unhandled, and all others are consumed by returning null.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import content.ContentPayload;
import content.ContentPayloadInfo;
import content.ReceiveContentListener;

public final class ClipReceiver implements ReceiveContentListener {
    public final ContentPayload onReceive(View view, ContentPayload contentPayload) {
        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + contentPayload);
        }
        if (contentPayload.info.getSource() == 2) {
            // Payloads from source 2 are handed back unhandled.
            return contentPayload;
        }
        ContentPayloadInfo info = contentPayload.info;
        ClipData data = info.getClip();
        int flags = info.getFlags();
        // The view must be a TextView whose text is Editable, or these casts throw.
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        for (int i = 0; i < data.getItemCount(); i++) {
            ClipData.Item item = data.getItemAt(i);
            CharSequence text;
            // When flag bit 1 is set, items are coerced to plain text and any spans are dropped by
            // toString; otherwise styled text is kept.
            if ((flags & 1) != 0) {
                text = item.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = item.coerceToStyledText(context);
            }
            if (text == null) {
                continue;
            }
            if (!didFirst) {
                // The selection ends are sorted and clamped to 0, so a selection from 5 back to 2
                // replaces 2 to 5, and a missing selection (-1) becomes 0.
                int start = Math.max(0, Math.min(Selection.getSelectionStart(editable),
                        Selection.getSelectionEnd(editable)));
                int end = Math.max(0, Math.max(Selection.getSelectionStart(editable),
                        Selection.getSelectionEnd(editable)));
                // Collapsing the cursor to end first places it after the inserted text once
                // replace runs, which the later inserts rely on.
                Selection.setSelection(editable, end);
                editable.replace(start, end, text);
                didFirst = true;
            } else {
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), text);
            }
        }
        return null;
    }
}
