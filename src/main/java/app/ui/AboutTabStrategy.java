/*
 * Configures each tab of AboutActivity for a TabLayoutMediator. It picks the title, and a light or
 * dark icon, by position and the activity's night mode, and wraps them in a view from BaseFactory.
 * It then hides the languages and purchases tabs when they do not apply.
 */
package app.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.billing2.AppState;
import app.database.DatabaseManager;
import app.emoji.BaseFactory;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Binds the tabs of AboutActivity, the target.
 */
public final class AboutTabStrategy
        implements TabLayoutMediator.TabConfigurationStrategy {
	public AboutTabStrategy(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	public final int type;
	public final Object target;

	/**
	 * Sets the title and icon of one AboutActivity tab. Every index above 2 uses the last entry.
	 */
	@Override
	public void onConfigureTab(TabLayout.Tab tab, int index) {
		// target must be an AboutActivity, or the cast throws ClassCastException.
		AboutActivity activity = (AboutActivity) this.target;
		String name = "";
		int icon = 0;

		switch (index) {
			case 0:
				name = activity.getString(R.string.languages);
				// nightMode is a Boolean, so booleanValue throws if it is still null.
				icon = (activity.nightMode.booleanValue()) ? R.drawable.ic_languages_dark : R.drawable.ic_languages;
				break;
			case 1:
				name = activity.getString(R.string.settings);
				icon = (activity.nightMode.booleanValue()) ? R.drawable.ic_settings_dark : R.drawable.ic_settings;
				break;
			case 2:
				name = activity.getString(R.string.in_app_purchases);
				icon = (activity.nightMode.booleanValue()) ? R.drawable.ic_purchases_dark : R.drawable.ic_purchases;
				break;
			default:
				name = activity.getString(R.string.about_tab);
				icon = (activity.nightMode.booleanValue()) ? R.drawable.ic_about_dark : R.drawable.ic_about;
		}
		// wide set to false stacks the icon above the title.
		tab.setCustomView(BaseFactory.createTabView(icon, name, activity.tabLayout,
				false));
		boolean visible = true;

		// Tab 0 shows only with more than one update entry, and tab 2 only without pro. This rule
		// must match TabPagerAdapter.createFragment.
		if (index == 0) {
			visible = DatabaseManager.getUpdateEntries().size() > 1;
		} else if (index == 2) {
			visible = !AppState.isPro();
		}
		// GONE takes the tab out of layout, so the other tabs close the gap, but the tab keeps its
		// index.
		tab.view.setVisibility((!visible) ? View.GONE : View.VISIBLE);
	}
}
