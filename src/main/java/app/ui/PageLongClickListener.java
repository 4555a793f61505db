package app.ui;

import android.view.View;

import app.util.AppHelpers;

import app.billing2.AppState;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Consumes the long press exactly when AppHelpers.copyNeedsPurchase returns true for this string
 * resource.
 */
public final class PageLongClickListener implements View.OnLongClickListener {


    @Override
    public final boolean onLongClick(View v) {
        return AppHelpers.copyNeedsPurchase(AppState.currentActivity.getString(R.string.code_copy_sent_question));
    }
}
