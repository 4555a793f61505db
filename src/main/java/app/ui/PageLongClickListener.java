package app.ui;

import android.view.View;

import com.google.android.gms.internal.play_billing.v0_2;

import app.billing2.AppState;

/**
 * Consumes the long press exactly when v0_2.i returns true for this string resource.
 */
public final class PageLongClickListener implements View.OnLongClickListener {


    @Override
    public final boolean onLongClick(View v) {
        return v0_2.i(AppState.currentActivity.getString(2131820609));
    }
}
