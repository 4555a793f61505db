package app.ui;

import android.view.View;

import app.util.AppHelpers;

import app.billing2.AppState;

/**
 * Consumes the long press exactly when AppHelpers.copyNeedsPurchase returns true for this string
 * resource.
 */
public final class PageLongClickListener implements View.OnLongClickListener {


    @Override
    public final boolean onLongClick(View v) {
        return AppHelpers.copyNeedsPurchase(AppState.currentActivity.getString(2131820609));
    }
}
