/*
 * Moves an ItemTouchHelper onto a RecyclerView. Attaching to the view it already holds returns at
 * once. Otherwise, any hooks on a previous view are undone and its gesture state is dropped. Then
 * the helper stores the new view, takes that view's touch slop and hooks itself and its
 * child-attach listener in. The settle runnable and the ActionCallback wrapping it are created
 * anew for the new view, so they never refer to the old one.
 */
package app.ui;

import android.content.res.Resources;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import compat.ActionCallback;

import itemtouch.ChildAttachListener;
import itemtouch.DragSettleRunnable;
import itemtouch.ItemTouchHelper;
import itemtouch.ItemViewHolder;
import itemtouch.SwipeRecord;
import itemtouch.ViewHolderHelper;

import java.util.ArrayList;

/**
 * ItemTouchHelper.attachToRecyclerView as R8 inlined it into the app's SelectableListFragment
 * (library code, kept out of the build; the app calls the library method).
 */
final class SelectableListFragment {
    void attach(RecyclerView recyclerView) {
        final ItemTouchHelper itemTouchHelper = this.itemTouchHelper;
        RecyclerView recyclerView2 = itemTouchHelper.recyclerView;
        // Attaching the helper again to the RecyclerView it already has does nothing.
        if (recyclerView2 == recyclerView) {
            return inflate;
        }
        ChildAttachListener childAttachListener = itemTouchHelper.childAttachListener;
        // Before the helper moves to a new RecyclerView, everything tied to the old one is
        // cleared: the child-attach listener, its entry in B, recover animations, the velocity
        // tracker and the settle runnable.
        if (recyclerView2 != null) {
            recyclerView2.X(itemTouchHelper);
            RecyclerView recyclerView3 = itemTouchHelper.recyclerView;
            // The same listener object is removed from p and, if q holds it, q is emptied, so the
            // old view keeps no reference to it at all.
            recyclerView3.p.remove(childAttachListener);
            if (recyclerView3.q == childAttachListener) {
                recyclerView3.q = null;
            }
            ArrayList arrayList1 = itemTouchHelper.recyclerView.B;
            if (arrayList1 != null) {
                arrayList1.remove(itemTouchHelper);
            }
            ArrayList arrayList = itemTouchHelper.recoverAnimations;
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                SwipeRecord recoverAnimation = (SwipeRecord) arrayList.get(0);
                ItemViewHolder viewHolder = recoverAnimation.viewHolder;
                itemTouchHelper.callback.getClass();
                ViewHolderHelper.resetHolder(viewHolder);
            }
            arrayList.clear();
            // No child of the old view stays marked as active once the helper has moved.
            itemTouchHelper.activeChild = null;
            VelocityTracker velocityTracker = itemTouchHelper.velocityTracker;
            if (velocityTracker != null) {
                // A VelocityTracker has to be recycled before its reference is dropped.
                velocityTracker.recycle();
                itemTouchHelper.velocityTracker = null;
            }
            DragSettleRunnable dragSettleRunnable2 = itemTouchHelper.settleRunnable;
            if (dragSettleRunnable2 != null) {
                // The runnable is marked inactive as well as dropped, because clearing the field
                // alone leaves the object unchanged for anything still holding it.
                dragSettleRunnable2.active = false;
                itemTouchHelper.settleRunnable = null;
            }
            if (itemTouchHelper.gestureHelper != null) {
                itemTouchHelper.gestureHelper = null;
            }
        }
        // The new view must be stored before the steps below, since they all read
        // itemTouchHelper.recyclerView: the slop, the registrations and the ActionCallback's
        // context all come from it.
        itemTouchHelper.recyclerView = recyclerView;
        Resources resources = recyclerView.getResources();
        resources.getDimension(2131099810);
        resources.getDimension(2131099809);
        // Touch slop is read from the new RecyclerView's context, so it matches that view's
        // display.
        itemTouchHelper.touchSlop = ViewConfiguration.get(itemTouchHelper.recyclerView.getContext()).getScaledTouchSlop();
        // Registers the helper in the same three places it was removed from above, plus the
        // child-attach listener.
        itemTouchHelper.recyclerView.g(itemTouchHelper);
        // The listener is added here only after being removed from the old view above, so it is
        // never registered on two views at once.
        itemTouchHelper.recyclerView.p.add(childAttachListener);
        RecyclerView recyclerView4 = itemTouchHelper.recyclerView;
        // B can still be null on a RecyclerView that has not had one added.
        if (recyclerView4.B == null) {
            recyclerView4.B = new ArrayList();
        }
        recyclerView4.B.add(itemTouchHelper);
        // Each attachment gets a new settle runnable and a new gesture callback that uses it.
        itemTouchHelper.settleRunnable = new DragSettleRunnable(itemTouchHelper);
        // ActionCallback is handed the settle runnable created just above, so the gesture callback
        // and the helper share one runnable for each attachment.
        itemTouchHelper.gestureHelper = new ActionCallback(itemTouchHelper.recyclerView.getContext(), itemTouchHelper.settleRunnable);
    }
}
