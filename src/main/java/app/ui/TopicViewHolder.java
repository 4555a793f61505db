package app.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import itemtouch.ItemViewHolder;

import app.model.LocalizedLabel;

import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;

/**
 * One row in LocalsActivity's list. A click anywhere on the row selects that row's label.
 */
public final class TopicViewHolder extends ItemViewHolder implements View.OnClickListener {
    public final LocalsActivity activity;
    public LocalizedLabel item;
    public final CheckedTextView checkedView;

    public TopicViewHolder(LocalsActivity localsActivity, View view) {
        super(view);
        this.activity = localsActivity;
        view.setOnClickListener(this);
        this.checkedView = (CheckedTextView) view.findViewById(2131230834);
        ((ImageButton) view.findViewById(2131231014)).setVisibility(8);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LocalizedLabel localizedLabel = this.item;
        LocalsActivity localsActivity = this.activity;
        localsActivity.selectedLabel = localizedLabel;
        SelectionAdapter adapter = localsActivity.adapter;
        // Passes the full label count so every row can redraw its checked state, not only the one
        // clicked.
        adapter.notifyChanged(((LocalsActivity) adapter.source).labels.size());
    }
}
