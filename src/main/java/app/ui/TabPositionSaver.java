package app.ui;

import tabs.ItemClickListener;
import tabs.ListItemHolder;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

/**
 * Stores the selected tab index in a static field shared by all AboutActivity instances.
 */
public final class TabPositionSaver
		implements ItemClickListener {
	@Override
	public final void onTabSelected(ListItemHolder tab) {
		AboutActivity.currentTab = tab.position;
	}
}
