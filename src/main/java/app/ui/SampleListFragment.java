/*
 * Builds a list of purchasable products. After AppState.initState it reads the shared catalog and
 * puts its fullVersion entry into items only when the app is not pro, so a pro user gets an empty
 * list. items is assigned before the SelectionAdapter of kind 1 is created with this fragment and
 * attached to the RecyclerView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.billing2.AppState;
import app.billing2.ProductCatalog;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public class SampleListFragment extends Fragment {

    public SelectionAdapter adapter;
    public ArrayList items;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample_list, container, false);
        AppState.initState();
        ProductCatalog catalog = AppState.sharedState;
        ArrayList list = new ArrayList<>();
        if (!AppState.isPro()) {
            list.add(catalog.fullVersion);
        }
        items = list;
        adapter = new SelectionAdapter(1, this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.products_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        Button button = (Button) view.findViewById(R.id.restore_button);
        // The restore button ends up hidden in every case.
        button.setVisibility(View.GONE);
        AppState.isPro();
        button.setVisibility(View.GONE);
        return view;
    }
}
