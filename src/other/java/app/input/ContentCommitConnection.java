/*
 * Lets a callback handle content that a keyboard commits before the wrapped input connection gets
 * it. On API 25 and later, a non-null InputContentInfo is wrapped in a ContentInfoWrapper inside
 * an ActionCallback; otherwise the callback receives null. If the callback returns false, the
 * commit goes on to the wrapped connection unchanged.
 */
package app.input;

import common.ActionCallback;
import app.ui.DispatchingCallable;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {
   public final DispatchingCallable callback;

   public ContentCommitConnection(InputConnection ic, DispatchingCallable callback) {
      // false makes the wrapper immutable, so the target connection can't be swapped later.
      super(ic, false);
      this.callback = callback;
   }

   @Override
   public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
      ActionCallback content = null;
      if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
         content = new ActionCallback(11, new ContentInfoWrapper(inputContentInfo));
      }

      return callback.commitContent(content, flags, opts) ? true : super.commitContent(inputContentInfo, flags, opts);
   }
}
