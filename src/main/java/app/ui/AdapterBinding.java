/*
 * Lets the user reorder the language list by dragging. getMovementFlags highlights the row and
 * records it as the fragment's selectedHolder. Each onMove swaps two entries, saves the order and
 * moves the row in the adapter.
 */
package app.ui;

import android.graphics.Color;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.billing2.AppState;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Vertical drag of the language list. Each step swaps two neighbours and saves the order.
 */
public final class AdapterBinding extends ItemTouchHelper.Callback {
    public final SelectableListFragment fragment;

    public AdapterBinding(SelectableListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Called whenever a drag is considered: the row is highlighted and remembered.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        viewHolder.itemView.setBackgroundColor(AppState.getColor2(R.color.colorLightGray));
        fragment.selectedHolder = viewHolder;
        // Only up and down drag flags are given, so a swipe is never offered.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Swapping items before notifyItemMoved keeps the list and the adapter in step. At each
        // step of a longer drag, from and to are neighbours.
        Collections.swap(fragment.items, from, to);
        SelectableListFragment.persistSelection(fragment);
        fragment.adapter.notifyItemMoved(from, to);
        // The highlight is cleared after the first move.
        source.itemView.setBackgroundColor(Color.TRANSPARENT);
        fragment.selectedHolder = null;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
