/*
 * Relays text from the action-bar SearchView to activity.topFragment as its title. A submit first
 * takes focus off the search box, then follows the same path as a text change.
 */
package callbacks;

import androidx.appcompat.widget.SearchView;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

/**
 * The search box of the action bar: every change of the text goes to the top fragment.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;
    public final int kind;
    public final SearchView searchView;

    public SearchQueryListener(MainActivity activity, int kind, SearchView searchView) {
        this.activity = activity;
        this.kind = kind;
        this.searchView = searchView;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        searchView.clearFocus();
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // With no top fragment the text is dropped, but true is still returned, so the SearchView
        // treats the event as handled.
        if (activity.topFragment != null) {
            activity.topFragment.setTitle(newText);
        }
        return true;
    }
}
