/*
 * Holds the views of one product row and handles its clicks, which CheckChangeListener of kind 0
 * also routes here. A click syncs the switch with the bound ProductEntry and then opens a store
 * page for the app, choosing the address from the region, the locale and the language.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import app.billing2.AppState;
import app.billing2.Language;
import app.billing2.ProductCatalog;
import app.model.ProductEntry;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class SampleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;
    public final TextView hiddenView;
    public final SwitchCompat switchView;
    /**
     * Must be set before any click, because onClick dereferences it.
     */
    public ProductEntry state;

    public SampleViewHolder(View v) {
        super(v);
        titleView = (TextView) v.findViewById(R.id.product_title);
        subtitleView = (TextView) v.findViewById(R.id.product_desc);
        detailView = (TextView) v.findViewById(R.id.product_price);
        hiddenView = (TextView) v.findViewById(R.id.product_date);
        hiddenView.setVisibility(View.GONE);
        switchView = (SwitchCompat) v.findViewById(R.id.product_switch);
        v.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        boolean state1 = switchView.isChecked();
        // The switch is set from state.isAvailable() rather than toggled, so the click leaves it
        // matching the entry.
        switchView.setChecked(state.isAvailable());
        if (state1) {
            state.isAvailable();
        }
        AppState.initState();
        // Open the store page of the app.
        try {
            AppState.getPackageForLanguage();
            AppState.initState();
            // Outside the Russian region, or when the locale is "en", the address is one store's
            // base plus an id chosen by language (SQL, Python or a default); otherwise it is
            // another store's base plus the package for the language.
            String nurl = !ProductCatalog.isRussianRegion() || Objects.equals(AppState.localeCode, "en") ? "https://appgallery.huawei.com/app/".concat(AppState.getLanguage() == Language.SQL ? "SQL_APP_ID" : (AppState.getLanguage() == Language.Python ? "PYTHON_APP_ID" : "DEFAULT_APP_ID")) : "https://www.rustore.ru/catalog/app/".concat(AppState.getPackageForLanguage());
            AppState.currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nurl)));
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
}
