/*
 * Adapts an InputContentInfo to ContentInfoProvider by forwarding each getter and
 * requestPermission to the held object. It is built either from a content URI, description and
 * link URI, or from an existing object passed as Object. That object is cast and throws
 * ClassCastException if it is any other type.
 */
package app.input;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class ContentInfoWrapper implements ContentInfoProvider {
   public final InputContentInfo info;

   public ContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
      this.info = new InputContentInfo(contentUri, description, linkUri);
   }

   public ContentInfoWrapper(Object inputContentInfo) {
      this.info = (InputContentInfo)inputContentInfo;
   }

   @Override
   public final ClipDescription getDescription() {
      return this.info.getDescription();
   }

   @Override
   public final void requestPermission() {
      this.info.requestPermission();
   }

   @Override
   public final Uri getLinkUri() {
      return this.info.getLinkUri();
   }

   /**
    * Returns the held object itself, so callers can cast it back to InputContentInfo.
    */
   @Override
   public final Object getInfo() {
      return this.info;
   }

   @Override
   public final Uri getContentUri() {
      return this.info.getContentUri();
   }
}
