/*
 * Binds one language row to SelectableListFragment's shared state: selectedIds for ticks,
 * selectedHolder for the highlighted row and itemTouchHelper for drags. item must be set before
 * the row can be tapped.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.model.TopicItem;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * One row of the language list: a tap ticks or unticks the language (at least one, at most five
 * on a phone), the move button starts a drag. Both are saved at once.
 */
public final class SelectableItemHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnTouchListener {
    /**
     * The owning fragment; its adapter field is the RecyclerView adapter.
     */
    public final SelectableListFragment adapter;
    public final CheckedTextView checkBox;
    /**
     * The theme is read once, when the holder is created.
     */
    public final boolean initialFlag = Prefs.isDarkTheme();
    public TopicItem item;

    @SuppressLint("ClickableViewAccessibility")
    public SelectableItemHolder(SelectableListFragment fragment, View view) {
        super(view);
        this.adapter = fragment;
        view.setOnClickListener(this);
        checkBox = (CheckedTextView) view.findViewById(R.id.main_item_text);
        ImageButton moveButton = (ImageButton) view.findViewById(R.id.activate_option);
        moveButton.setOnTouchListener(this);
    }

    /**
     * Pressing the move button clears any highlight. If this row was the highlighted one, the press
     * only removes the highlight; otherwise it starts a drag of this row.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN acts. Returning false lets the button keep handling the rest of the
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RecyclerView.ViewHolder prior = adapter.selectedHolder;
            if (prior != null) {
                prior.itemView.setBackgroundColor(Color.TRANSPARENT);
                adapter.selectedHolder = null;
                if (prior == this) {
                    return false;
                }
            }
            // Hands this row to the fragment's ItemTouchHelper, which then asks AdapterBinding for
            // flags and moves.
            adapter.itemTouchHelper.startDrag(this);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Boxing to Integer makes contains and remove treat the id as a value; on a List, remove
        // with an int would remove by position.
        Integer id = item.id;
        if (adapter.selectedIds.contains(id)) {
            // The last selected language cannot be unticked.
            if (adapter.selectedIds.size() > 1) {
                adapter.selectedIds.remove(id);
            } else {
                Toast.makeText(v.getContext(), R.string.min_one_lang, Toast.LENGTH_LONG).show();
            }
        } else if (adapter.selectedIds.size() >= 5 && !AppState.isTablet()) {
            // Phones allow at most five languages. Tablets have no limit.
            Toast.makeText(v.getContext(), R.string.max_five_lang, Toast.LENGTH_LONG).show();
        } else {
            adapter.selectedIds.add(id);
        }
        // Saved and redrawn even when a toast refused the change. Redrawing every row refreshes
        // all tick marks.
        SelectableListFragment.persistSelection(adapter);
        adapter.adapter.notifyItemRangeChanged(0, adapter.items.size());
    }
}
