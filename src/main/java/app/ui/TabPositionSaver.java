/*
 * Records the position of the most recently selected tab in AboutActivity.currentTab, a static
 * field; unselect and reselect events do nothing.
 */
package app.ui;

import com.google.android.material.tabs.TabLayout;

import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

public final class TabPositionSaver
		implements TabLayout.OnTabSelectedListener {
	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		AboutActivity.currentTab = tab.getPosition();
	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
	}
}
