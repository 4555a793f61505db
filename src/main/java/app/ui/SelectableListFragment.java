/*
 * Shows the language list as a RecyclerView whose rows can be checked and dragged to reorder. The
 * order is read from Prefs when the fragment is constructed, and the selected ids when its view is
 * created. An ItemTouchHelper wired through AdapterBinding handles drags, and persistSelection
 * writes both choices back.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.model.TopicItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.billing2.Prefs;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public class SelectableListFragment extends Fragment {
    public SelectionAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Replaced with the stored ids in onCreateView.
     */
    public ArrayList selectedIds = new ArrayList();
    public final List items = Prefs.getLangOrder();

    /**
     * Holder chosen for dragging; ViewTouchListener starts the drag from it on touch down and
     * clears it on touch up.
     */
    public RecyclerView.ViewHolder selectedHolder = null;

    /**
     * Saves the selected ids in the current display order, then saves the order itself. Example:
     * items with ids 3, 1, 2 and selected ids 2 and 3 save [3, 2]; selected ids not present in
     * items are dropped.
     */
    public static void persistSelection(SelectableListFragment selectableListFragment) {
        ArrayList arrayList = new ArrayList();
        List all = selectableListFragment.items;
        Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            TopicItem topicItem = (TopicItem) iterator.next();
            if (selectableListFragment.selectedIds.contains(Integer.valueOf(topicItem.id))) {
                arrayList.add(Integer.valueOf(topicItem.id));
            }
        }
        Prefs.saveLangList(arrayList);
        Prefs.saveLangOrder(all);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_selectable_list, container, false);
        this.selectedIds = Prefs.getLangIds();
        this.adapter = new SelectionAdapter(2, this);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.lang_select_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(this.adapter);
        this.itemTouchHelper = new ItemTouchHelper(new AdapterBinding(this));
        this.itemTouchHelper.attachToRecyclerView(recyclerView);
        return inflate;
    }
}
