/*
 * Adjusts accessibility behaviour for scrolling hosts, with type choosing the variant. Type 0
 * treats the host as a NestedScrollView: it reports it as a ScrollView, offers scroll actions
 * based on the current position, and pages by one visible screen. Type 2 marks the node
 * non-scrollable, while type 1 and any other value clear collection info. Every branch runs the
 * platform or super behaviour first, then adjusts the result.
 */
package app.clipboard;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import views.AccessibilityDelegateCompat;
import accessibility.AccessibilityActions;
import accessibility.AccessibilityNodeWrapper;

public final class ScrollAccessibilityDelegate extends AccessibilityDelegateCompat {
   public final int type;

   public ScrollAccessibilityDelegate(int type) {
      super();
      this.type = type;
   }

   @Override
   public boolean performAccessibilityAction(View host, int action, Bundle args) {
      switch (type) {
         case 0: {
            // Super is tried first; only actions it leaves unhandled are paged here.
            boolean handled = super.performAccessibilityAction(host, action, args);
            if (!handled) {
               NestedScrollView v = (NestedScrollView)host;
               if (v.isEnabled()) {
                  int height = v.getHeight();
                  Rect visibleRect = new Rect();
                  // When the view is untransformed and on screen, only its visible height counts
                  // as one page.
                  if (v.getMatrix().isIdentity() && v.getGlobalVisibleRect(visibleRect)) {
                     height = visibleRect.height();
                  }

                  // 4096 and 8192 are the AccessibilityNodeInfo scroll-forward and scroll-backward
                  // actions. Forward and scroll-down both fall through to the paging below.
                  if (action != 4096) {
                     if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                        int viewport = height - v.getPaddingBottom() - v.getPaddingTop();
                        // Back one page, but not below 0: height 1000 with 20 px top and bottom
                        // padding gives 960, so scrollY 100 goes to 0.
                        int scrollYHere = Math.max(v.getScrollY() - viewport, 0);
                        // At the top nothing moves, and false reports that the action was not
                        // performed.
                        if (scrollYHere != v.getScrollY()) {
                           v.u(0 - v.getScrollX(), scrollYHere - v.getScrollY(), true);
                           return true;
                        }
                        return false;
                     }

                     if (action != android.R.id.accessibilityActionScrollDown) {
                        return false;
                     }
                  }

                  int viewport = height - v.getPaddingBottom() - v.getPaddingTop();
                  // Forward one page, capped at getScrollRange so the last page stops at the end.
                  int scrollYHere = Math.min(v.getScrollY() + viewport, v.getScrollRange());
                  if (scrollYHere != v.getScrollY()) {
                     v.u(0 - v.getScrollX(), scrollYHere - v.getScrollY(), true);
                     return true;
                  }
               }

               return false;
            } else {
               return true;
            }
         }

         default:
            return super.performAccessibilityAction(host, action, args);
      }
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeWrapper info) {
      NestedScrollView v;
      AccessibilityNodeInfo node;
      switch (type) {
         case 0:
            android.view.View.AccessibilityDelegate delegate = this.platformDelegate;
            node = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, node);
            v = (NestedScrollView)host;
            node.setClassName(ScrollView.class.getName());
            if (v.isEnabled()) {
               int scrollRange = v.getScrollRange();
               // Actions are offered only for an enabled view whose content is taller than it.
               // Backward actions need scrollY above 0; forward ones need scrollY below the range.
               if (scrollRange > 0) {
                  node.setScrollable(true);
                  if (v.getScrollY() > 0) {
                     info.addAction(AccessibilityActions.SCROLL_BACKWARD);
                     info.addAction(AccessibilityActions.SCROLL_UP);
                  }

                  if (v.getScrollY() < scrollRange) {
                     info.addAction(AccessibilityActions.SCROLL_FORWARD);
                     info.addAction(AccessibilityActions.SCROLL_DOWN);
                  }
               }
            }
            break;
         case 1:
            delegate = this.platformDelegate;
            node = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, node);
            // Type 1 clears collection info, as does any type not listed.
            node.setCollectionInfo(null);
            break;
         case 2:
            delegate = this.platformDelegate;
            node = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, node);
            node.setScrollable(false);
            break;
         default:
            delegate = this.platformDelegate;
            node = info.nodeInfo;
            delegate.onInitializeAccessibilityNodeInfo(host, node);
            node.setCollectionInfo(null);
      }
   }

   @Override
   public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
      switch (type) {
         case 0:
            super.onInitializeAccessibilityEvent(host, event);
            NestedScrollView nestedScrollView = (NestedScrollView)host;
            event.setClassName(ScrollView.class.getName());
            // Matches the node rule: scrollable only when the scroll range is above 0.
            boolean scrollable = nestedScrollView.getScrollRange() > 0;
            event.setScrollable(scrollable);
            event.setScrollX(nestedScrollView.getScrollX());
            event.setScrollY(nestedScrollView.getScrollY());
            event.setMaxScrollX(nestedScrollView.getScrollX());
            event.setMaxScrollY(nestedScrollView.getScrollRange());
            break;
         default:
            super.onInitializeAccessibilityEvent(host, event);
      }
   }
}
