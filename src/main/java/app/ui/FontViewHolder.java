/*
 * Row holder for the font picker list. The constructor routes clicks on the whole row to this
 * holder, keeps the checked text view for SelectionAdapter to fill, and hides the row's option
 * button. SelectionAdapter assigns font on every bind, and a click needs it set, so font must be
 * assigned before the row can be tapped.
 */
package app.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import app.billing2.AppState;
import app.billing2.FontFamilies;
import app.model.FontFamily;
import androidx.recyclerview.widget.RecyclerView;

import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class FontViewHolder
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public FontViewHolder(FontsActivity activity, View containerView) {
        super(containerView);
        this.activity = activity;
        containerView.setOnClickListener(this);
        CheckedTextView textView = (CheckedTextView) containerView.findViewById(R.id.main_item_text);
        this.checkedText = textView;
        ImageButton optionButton = (ImageButton) containerView.findViewById(R.id.activate_option);
        optionButton.setVisibility(View.GONE);
    }

    public final FontsActivity activity;
    public FontFamily font;
    public final CheckedTextView checkedText;

    @Override
    public final void onClick(View v) {
        // Only asset-bundled fonts are gated: when the purchased bundle does not match, a notice
        // dialog with action 0 is shown and the current selection stays unchanged.
        if (this.font.fromAssets) {
            AppState.initState();
            boolean paid = !AppState.sharedState.matchesPurchasedBundle();
            if (paid) {
                String paidNotice = AppState.currentActivity.getString(R.string.font_paid_notice);
                DialogClickListener onclick = new DialogClickListener(0);
                AppState.showConfirmDialog(paidNotice, onclick);
                return;
            }
        }
        FontsActivity activity = this.activity;
        activity.selectedFont = this.font;
        SelectionAdapter adapter = activity.adapter;
        // Every row is refreshed, so the previous row loses its checkmark and the tapped row gains
        // one.
        int length = FontFamilies.fontFamilyNames.size();
        adapter.notifyItemRangeChanged(0, length);
    }
}
