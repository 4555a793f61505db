/*
 * Lists the languages in their stored order, checks the selected ones, and lets the user toggle
 * selection by tapping and reorder by dragging. The adapter reads mlangList directly, and
 * ItemTouchHelper swaps entries in that same list. Each toggle or swap calls saveLangList, which
 * writes the order and the selected ids back to Settings, with the ids sorted in that order.
 * mPriorViewHolder carries the row last highlighted by getMovementFlags between the drag callback
 * and the two touch listeners, which clear it or start a drag from it.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.LangType;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Settings;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.WorkLib;

public class LangSelectFragment extends Fragment {
    private LangAdapter mAdapter;
    private RecyclerView mLangsView;
    /**
     * Ids of the checked languages; it is replaced from Settings in onCreateView and changed in
     * place by row taps.
     */
    List<Integer> mSelectedLangList = new ArrayList<>();
    /**
     * Read once when the fragment object is built. It serves as the adapter's data and is
     * reordered in place by drags.
     */
    List<LangType> mlangList = Settings.getLangOrder();
    private ItemTouchHelper mItemTouchHelper;
    /**
     * The row ItemTouchHelper last asked about, kept highlighted; it is null when no row is
     * highlighted.
     */
    RecyclerView.ViewHolder mPriorViewHolder = null;

    public static LangSelectFragment newInstance() {
        return new LangSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lang_select, container, false);
        // Selection is reloaded from Settings each time the view is created.
        mSelectedLangList = Settings.getLangList();

        mAdapter = new LangAdapter();
        mLangsView = (RecyclerView) v.findViewById(R.id.lang_select_recycler_view);
        mLangsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLangsView.setAdapter(mAdapter);

        ItemTouchHelper.Callback _ithCallback = new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView,
                                        RecyclerView.ViewHolder viewHolder) {
                // Each time ItemTouchHelper queries the flags, the queried row is tinted gray and
                // remembered so the touch listeners can clear it or drag it later.
                viewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
                mPriorViewHolder = viewHolder;
                // Only vertical drag is allowed; no swipe directions are given.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG,
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                // The swap changes the list the adapter reads, so it must happen before
                // notifyItemMoved, and the adapter positions must match mlangList indices.
                Collections.swap(mlangList, source.getAdapterPosition(), target.getAdapterPosition());

                // Saving on each swap means that a drag across several rows stores every
                // intermediate order.
                saveLangList();
                mAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                // Colour 0 is fully transparent, which removes the gray tint.
                source.itemView.setBackgroundColor(0);
                mPriorViewHolder = null;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) { }
        };
        mItemTouchHelper = new ItemTouchHelper(_ithCallback);
        mItemTouchHelper.attachToRecyclerView(mLangsView);

        return v;
    }

    private void saveLangList() {
        // Example: with the order [3, 1, 2] and the selected ids {2, 3}, the saved list is [3, 2].
        List<Integer> sorted_lang_list = new ArrayList<>();
        for (LangType lt:mlangList) {
            if (mSelectedLangList.contains(lt.id_lang)) {
                sorted_lang_list.add(lt.id_lang);
            }
        }

        Settings.setLangList(sorted_lang_list);
        Settings.setLangOrder(mlangList);
    }

    //---------------------------Holder---------------------------------------------------
    private class LangHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LangType mLangType;
        private CheckedTextView mLangTextView;
        /**
         * The theme is read once, when the holder is created, and picks the check-mark drawable.
         */
        private Boolean mDarkTheme = Settings.getDarkTheme();

        public LangHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            mLangTextView = (CheckedTextView) itemView.findViewById(R.id.checked_text);
            ImageButton _moveButton = (ImageButton) itemView.findViewById(R.id.move_button);
            _moveButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // On press, any highlighted row is cleared first. Pressing the move button of
                    // the row that is already highlighted only removes the highlight; pressing on
                    // any other row starts a drag of this row.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mPriorViewHolder != null) {
                            mPriorViewHolder.itemView.setBackgroundColor(0);
                            if (mPriorViewHolder == LangHolder.this) {
                                mPriorViewHolder = null;
                                return false;
                            }
                            mPriorViewHolder = null;
                        }
                        mItemTouchHelper.startDrag(LangHolder.this);
                    }
                    return false;
                }
            });
        }

        public void bindLocal(LangType lt) {
            mLangType = lt;
            // A language that isn't ready gets the under-development label appended to its name.
            String itemText = lt.name + (lt.is_ready
                            ? ""
                            : " [ " + WorkLib.getString(R.string.under_development) + " ]"
            );
            mLangTextView.setText(itemText);
            if (mSelectedLangList.contains(lt.id_lang)) {
                mLangTextView.setCheckMarkDrawable(mDarkTheme ? R.drawable.checked_dark : R.drawable.checked);
            } else {
                mLangTextView.setCheckMarkDrawable(null);
            }
        }

        @Override
        public void onClick(View v) {
            if (mSelectedLangList.contains(mLangType.id_lang)) {
                if (mSelectedLangList.size() > 1) {
                    // The cast makes this List.remove(Object), which removes the id value instead
                    // of treating it as an index. The check above keeps at least one language
                    // selected.
                    mSelectedLangList.remove((Integer) mLangType.id_lang);
                } else {
                    Toast.makeText(getActivity(), WorkLib.getString(R.string.min_one_lang), Toast.LENGTH_LONG).show();
                }
            } else {
                boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

                // Phones are limited to five selected languages, while tablets have no limit.
                if (mSelectedLangList.size() >= 5 && !isTablet) {
                    Toast.makeText(getActivity(), WorkLib.getString(R.string.max_five_lang), Toast.LENGTH_LONG).show();
                } else {
                    mSelectedLangList.add(mLangType.id_lang);

                }
            }

            // Settings is saved and every row is rebound even when a limit blocked the change.
            saveLangList();

            mAdapter.updateLocals();
        }
    }

    //---------------------------Adapter---------------------------------------------------
    private class LangAdapter extends RecyclerView.Adapter<LangHolder> {
        @Override
        public LangHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_checked, parent, false);

            // Each row also gets MyTouchListener for presses outside the move button.
            view.setOnTouchListener(new MyTouchListener());
            return new LangHolder(view);
        }

        @Override
        public void onBindViewHolder(LangHolder holder, int position) {
            // The position indexes mlangList directly, so the list order is the display order.
            LangType lt = mlangList.get(position);
            holder.bindLocal(lt);
        }

        @Override
        public int getItemCount() {
            return mlangList.size();
        }

        public void updateLocals() {
            // Rebinds every row so the check marks follow the current selection.
            notifyItemRangeChanged(0, mlangList.size());
        }
    }

    private final class MyTouchListener implements View.OnTouchListener  {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Releasing a row clears its tint and the remembered row.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundColor(0);
                mPriorViewHolder = null;
            }
            // Pressing a row while a highlighted row is remembered starts a drag of that
            // remembered row, which is not necessarily the row pressed. Returning false lets the
            // row's click still fire.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mPriorViewHolder != null) {
                    mItemTouchHelper.startDrag(mPriorViewHolder);
                }
            }

            return false;
        }
    }
}
