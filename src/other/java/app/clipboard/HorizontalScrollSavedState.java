/*
 * Carries a horizontal scroll position through Android's view state saving. writeToParcel writes
 * the superclass state and then scrollPosition as one int. The Parcel constructor reads them back
 * in the same order, so changing only one side would misread the value.
 */
package app.clipboard;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import parcel.ParcelableCreator;

public final class HorizontalScrollSavedState extends View.BaseSavedState {
   public int scrollPosition;
   public static final Parcelable.Creator<HorizontalScrollSavedState> CREATOR;

   public HorizontalScrollSavedState(Parcel source) {
      super(source);
      this.scrollPosition = source.readInt();
   }

   /**
    * scrollPosition keeps its default of 0 until it is assigned.
    */
   public HorizontalScrollSavedState(Parcelable superState) {
      super(superState);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.scrollPosition);
   }

   @Override
   public final String toString() {
      return "HorizontalScrollView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " scrollPosition=" + scrollPosition + "}";
   }

   static {
      CREATOR = new ParcelableCreator(10);
   }
}
