/*
 * Supplies the pages for two tab screens, chosen by type. Type 0 gives the About screen four fixed
 * pages; tabs that should be hidden get a bare placeholder Fragment. Any other type counts pages
 * from MainActivity's topic list, but every page it creates is an empty Fragment. updateTabMode is
 * meant only for non-zero types, because it casts host to MainActivity.
 */
package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;

import app.billing2.AppState;
import app.database.DatabaseManager;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

public final class TabPagerAdapter
		extends FragmentStateAdapter {
	public TabPagerAdapter(AppCompatActivity host, AppCompatActivity tabs, int type) {
		// Fragments are owned by the tabs activity, while host is only read for the page count and
		// for the About screen's sampleFragment field.
		super(tabs);
		this.type = type;
		this.host = host;
	}

	public final int type;
	public final AppCompatActivity host;

	@Override
	public final int getItemCount() {
		AppCompatActivity host = this.host;
		switch (this.type) {
			case 0:
				return 4;
			default:
				// Any non-zero type requires host to be a MainActivity, or the cast throws.
				MainActivity activity = (MainActivity) host;
				return activity.getTabTopics().size();
		}
	}

	@Override
	public final Fragment createFragment(int index) {
		switch (this.type) {
			case 0:
				AboutActivity aboutActivity = (AboutActivity) this.host;
				Fragment fragment;
				// Hidden tabs get an empty placeholder fragment.
				int number = (index == 0) ? (DatabaseManager.getUpdateEntries().size() > 1) ? 1 : 0 :
						(index == 2) ? ((!AppState.isPro()) ? 1 : 0) : 1;
				// This must agree with the visibility rule in AboutTabStrategy.onConfigureTab, or a
				// visible tab would show a placeholder.
				if (number == 1) {
					switch (index) {
						case 0:
							fragment = new SelectableListFragment();
							break;
						case 1:
							SettingsFragment _fragment2 = new SettingsFragment();
							Bundle extras = new Bundle();
							extras.putBoolean("SHOW_DARK_DIALOG", false);
							_fragment2.setArguments(extras);
							fragment = _fragment2;
							break;
						case 2:
							SampleListFragment _fragment3 = new SampleListFragment();
							// The products page is also stored on AboutActivity so that code can
							// reach the live fragment.
							aboutActivity.sampleFragment = _fragment3;
							fragment = _fragment3;
							break;
						default:
							fragment = new AboutFragment();
					}
				} else {
					// This branch is taken for page 0 when there is at most one update entry, and
					// for page 2 when the user is pro.
					fragment = new Fragment();
				}
				return fragment;
			default:
				return new Fragment();
		}
	}

	public void updateTabMode() {
		MainActivity activity = (MainActivity) this.host;
		int num = activity.getTabTopics().size();
		// The tabs scroll only when there are more than five and more than one per 80 dp of width.
		// At 360 dp that limit is 4, so six topics scroll; at 600 dp it is 7, so six stay fixed.
		if (num > 5 && num > (int) (double) AppState.currentActivity.getResources().getConfiguration().screenWidthDp / 80) {
			activity.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			return;
		}
		activity.tabLayout.setTabMode(TabLayout.MODE_FIXED);
	}
}
