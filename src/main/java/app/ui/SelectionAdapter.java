/*
 * Single RecyclerView adapter that serves four different lists, chosen by type. Type 0 is the font
 * picker, 1 the product list of a SampleListFragment, 2 the topic list of a
 * SelectableListFragment, and any other value the locale list of a LocalsActivity.
 * onCreateViewHolder, onBindViewHolder and getItemCount each switch on the same type. Each one
 * casts source, and the holder it creates or receives, to the class for that type. If source has
 * the wrong class for its type, a ClassCastException is thrown at the first layout pass.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.billing2.AppState;
import app.billing2.FontFamilies;
import app.billing2.Prefs;
import app.model.LocalizedLabel;
import app.model.ProductEntry;
import app.model.FontFamily;
import app.model.TopicItem;

import com.android.billingclient.api.SkuDetails;

import java.text.DateFormat;
import java.util.Date;

import ru.ixmelin.obraztsov_develop.codesamples.FontsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.LocalsActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class SelectionAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The class of source must match the type: FontsActivity for 0, SampleListFragment for 1,
     * SelectableListFragment for 2 and LocalsActivity otherwise.
     */
    public SelectionAdapter(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    public final int type;
    public final Object source;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FontFamily fontFamily;
        TopicItem sampleItem;

        switch (this.type) {
            case 0:
                FontViewHolder holder0 = (FontViewHolder) viewHolder;
                // Fonts come from the shared FontFamilies list rather than from source, the same
                // list getItemCount and FontViewHolder use for the row count.
                fontFamily = FontFamilies.fontFamilyNames.get(position);
                holder0.font = fontFamily;
                String fontName = fontFamily.name;
                boolean canUse = false;
                AppState.initState();
                // Despite its name, canUse ends up true only for an asset font while the purchased
                // bundle does not match, and that is exactly when the paid label is added.
                if (!AppState.sharedState.matchesPurchasedBundle()) {
                    canUse = fontFamily.fromAssets;
                }

                if (canUse) {
                    fontName = fontName + " [Paid option]";
                }

                CheckedTextView nameview = holder0.checkedText;
                nameview.setText(fontName);
                String actualName = fontFamily.name;
                // A system typeface is looked up by family name first; asset fonts then replace it
                // with the file under fonts/ in the activity's assets.
                Typeface fontType = Typeface.create(actualName, Typeface.NORMAL);
                FontsActivity activity0 = holder0.activity;
                if (fontFamily.fromAssets) {
                    String assetname = "fonts/" + fontFamily.fileName();
                    fontType = Typeface.createFromAsset(activity0.getAssets(), assetname);
                }
                nameview.setTypeface(fontType);
                // The name match ignores case, so a selected font named "serif" still checks a row
                // named "Serif".
                if (activity0.selectedFont.name.equalsIgnoreCase(actualName)) {
                    // Every branch sets the checkmark, either the icon or null, because recycled
                    // rows may still show a previous item's checkmark.
                    int activeIcon = activity0.nightMode ? R.drawable.checked_dark : R.drawable.checked;
                    nameview.setCheckMarkDrawable(activeIcon);
                    break;
                }
                nameview.setCheckMarkDrawable(null);
                break;
            case 1:
                SampleViewHolder holder1 = (SampleViewHolder) viewHolder;
                SampleListFragment sampleFragment = (SampleListFragment) this.source;
                ProductEntry product = (ProductEntry) sampleFragment.items.get(position);
                // Storing the product on the holder lets the switch listener created below reach
                // the entry behind this row.
                holder1.state = product;
                String productName = product.title;
                holder1.titleView.setText(productName);
                holder1.subtitleView.setText(product.description);

                String price = "";
                SkuDetails skuDetails = product.skuDetails;
                // Products without billing details show their stored value followed by "$", for
                // example 2.5 becomes "2.5$".
                if (skuDetails == null) {
                    price = product.priceValue + "$";
                } else {
                    // The billing library reports the period as an ISO 8601 string. "P3M" becomes
                    // the three-month label and "P1M" the monthly label, while any other value is
                    // kept unchanged.
                    String period = skuDetails.getSubscriptionPeriod();
                    if (period.contains("3")) {
                        period = AppState.currentActivity.getString(R.string.period_3_months);
                    } else if (period.contains("1")) {
                        period = AppState.currentActivity.getString(R.string.period_month);
                    }
                    price = product.skuDetails.getPrice();
                    // An empty period adds no slash, so the price stands alone. Otherwise the
                    // result reads like "$1.99/month".
                    if (!period.isEmpty()) {
                        period = "/" + period;
                    }
                    price = price + period;
                }

                holder1.detailView.setText(price);

                Date date = null;
                Date nowDate = new Date();
                // A creation date in the future is used directly. Otherwise the date comes from
                // preferences under a key built from "subscriptionDate" plus the device hash.
                if (product.createdAt.after(nowDate)) {
                    date = product.createdAt;
                } else {
                    String hash = product.deviceHash();
                    date = Prefs.getOrCreateDate("subscriptionDate" + hash, -5);
                }

                // The expiry line is shown only for dates still ahead of the current time. It is
                // built by replacing the word "date" in the string resource with the short
                // localized date.
                if (date.after(new Date())) {
                    String dateValue = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
                    String result = AppState.currentActivity.getString(R.string.subscription_active_until).replace("date", dateValue);
                    TextView dateView = holder1.hiddenView;
                    dateView.setText(result);
                    dateView.setVisibility(View.VISIBLE);
                }

                boolean enabled = product.isAvailable();
                SwitchCompat switchView = holder1.switchView;
                // The switch shows product.isAvailable(). A new listener of kind 0 is bound to
                // this holder on every bind.
                switchView.setChecked(enabled);

                CheckChangeListener listener = new CheckChangeListener(0, holder1);
                switchView.setOnCheckedChangeListener(listener);
                break;
            case 2:
                SelectableItemHolder holder2 = (SelectableItemHolder) viewHolder;
                SelectableListFragment fragment = (SelectableListFragment) this.source;
                sampleItem = (TopicItem) fragment.items.get(position);
                holder2.item = sampleItem;
                // The bracketed label is added only to items whose ready is false.
                boolean notReady = !sampleItem.ready;
                // The development marker text is read from AppState.currentActivity each time an
                // item is bound.
                String notReadyLabel = (notReady) ? " [ " + AppState.currentActivity.getString(R.string.under_development) + " ]" : "";
                String sampleName = sampleItem.name;
                String newLabel = sampleName + notReadyLabel;
                CheckedTextView ctv = holder2.checkBox;
                ctv.setText(newLabel);
                // Selection is looked up by item id in the selectedIds set of the holder's
                // adapter, not by list position, so it survives reordering.
                boolean selected = holder2.adapter.selectedIds.contains(sampleItem.id);
                if (selected) {
                    // The dark checkmark is chosen by the holder's initialFlag, whereas the font
                    // and locale rows read nightMode from their activity.
                    boolean isnight = holder2.initialFlag;
                    int activeIcon = isnight ? R.drawable.checked_dark : R.drawable.checked;
                    ctv.setCheckMarkDrawable(activeIcon);
                    break;
                }
                ctv.setCheckMarkDrawable(null);

                break;
            default:
                TopicViewHolder holder = (TopicViewHolder) viewHolder;
                LocalsActivity activity = (LocalsActivity) this.source;
                // The default branch serves any type other than 0, 1 or 2, and treats source as a
                // LocalsActivity.
                LocalizedLabel item = (LocalizedLabel) activity.locales.get(position);
                holder.item = item;
                String displayName = item.localizedLabel();
                CheckedTextView label = holder.checkedView;
                label.setText(displayName);
                LocalsActivity activity2 = holder.activity;
                LocalizedLabel current = activity2.selectedLocale;
                // The checkmark follows equals() against the activity's selectedLocale; a null
                // selection matches no row.
                if (item.equals(current)) {
                    int activeIcon = activity2.nightMode ? R.drawable.checked_dark : R.drawable.checked;
                    label.setCheckMarkDrawable(activeIcon);
                    break;
                }
                label.setCheckMarkDrawable(null);

                break;
        }
    }

    @Override
    public final int getItemCount() {
        // Each count reads the same collection that onBindViewHolder indexes for that type, so
        // positions stay within bounds.
        switch (this.type) {
            case 0:
                return FontFamilies.fontFamilyNames.size();
            case 1:
                SampleListFragment fragment = (SampleListFragment) this.source;
                return fragment.items.size();
            case 2:
                SelectableListFragment listFragment = (SelectableListFragment) this.source;
                return listFragment.items.size();

            default:
                LocalsActivity localsActivity = (LocalsActivity) this.source;
                return localsActivity.locales.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.type) {
            case 0:
                // Font rows get the activity itself, which lets the holder update selectedFont and
                // reach the adapter on click.
                FontsActivity activity = (FontsActivity) this.source;
                View view = LayoutInflater.from(activity).inflate(R.layout.list_item_checked, parent, false);
                return new FontViewHolder(activity, view);
            case 1:
                View view1 = LayoutInflater.from(((SampleListFragment) this.source).getActivity()).inflate(R.layout.list_item_product, parent, false);
                return new SampleViewHolder(view1);
            case 2:
                SelectableListFragment fragment = (SelectableListFragment) this.source;
                View view2 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.list_item_checked, parent, false);
                // Only topic rows get a touch listener, built with kind 0 and the owning fragment.
                ViewTouchListener listener = new ViewTouchListener(0, fragment);
                view2.setOnTouchListener(listener);
                return new SelectableItemHolder(fragment, view2);
            default:
                LocalsActivity context = (LocalsActivity) this.source;
                return new TopicViewHolder(context, LayoutInflater.from(context).inflate(R.layout.list_item_checked, parent, false));
        }
    }
}
