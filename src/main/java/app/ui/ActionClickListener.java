/*
 * Handles the clicks of the action buttons of a SampleFragment, picking the behaviour from the
 * action code fixed at construction. Code 0 shares the owner's shareText through a chooser. Code 1
 * shows or hides the host's topic panel. Code 2 flips the stored line-wrap preference and reloads
 * the page. Any other code toggles the current sample in the per-language bookmark set. It reads
 * and writes the owner's public fields and the preferences reached through Prefs, so the owner's
 * view must already exist when a click arrives.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.util.AppHelpers;

import java.util.HashSet;
import java.util.Set;

import app.billing2.AppState;
import app.billing2.Prefs;
import app.util.KeyBuilder;
import app.database.DatabaseManager;
import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;
import ru.ixmelin.obraztsov_develop.codesamples.R;

public final class ActionClickListener implements View.OnClickListener {

    public final SampleFragment owner;
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 falls to the bookmark
     * branch, and SampleFragment wires codes 0 to 3.
     */
    public final int action;

    public ActionClickListener(SampleFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: { // share the sample
                // The cast requires the activity title to be a String; any other CharSequence type
                // throws ClassCastException here.
                String title = (String) owner.requireActivity().getTitle();
                Context context = owner.getActivity();
                String shareText = owner.shareText;
                // The share sheet opens only when AppHelpers.copyNeedsPurchase returns false for this
                // string resource. Otherwise the click does nothing.
                if (!AppHelpers.copyNeedsPurchase(AppState.currentActivity.getString(R.string.code_copy_sent_question))) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);
                    try {
                        // If no activity can take the chooser intent, the catch below shows a
                        // short toast instead of letting the click crash.
                        context.startActivity(Intent.createChooser(intent, "Share sample..."));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Failed to share sample.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 1: { // toggle the topic panel
                if (owner.getActivity() instanceof HostActivity) {
                    // The cast goes through HostActivity to MainActivity to reach topFragment, so
                    // the host must be a MainActivity or the cast throws.
                    MainActivity activity = (MainActivity) (HostActivity) owner.getActivity();
                    SelectionListener topFragment = activity.topFragment;
                    // The panel is toggled only while the top fragment is a TopicFragment; in any
                    // other case the click has no effect.
                    if (topFragment != null && topFragment instanceof TopicFragment) {
                        View panel = (LinearLayout) activity.findViewById(R.id.topPannelLayout);
                        if (panel.getVisibility() == View.VISIBLE) {
                            panel.setVisibility(View.GONE);
                        } else {
                            panel.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            case 2: { // toggle line wrapping
                // Reads the stored flag, false when absent, and inverts it, so the first click
                // ever turns wrapping on.
                boolean newLineState = !Prefs.getPrefs().getBoolean("newLineKey", false);
                SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                editor.putBoolean("newLineKey", newLineState);
                editor.apply();
                // Reloads the page content through refreshContent after the new flag is written.
                owner.refreshContent();
                String message = newLineState ? AppState.currentActivity.getString(R.string.new_line_activated) : AppState.currentActivity.getString(R.string.new_line_deactivated);
                Toast.makeText(owner.getActivity(), message, Toast.LENGTH_LONG).show();
                break;
            }
            default: { // toggle the bookmark
                // The bookmark key is the current sample id as a decimal string; for example, id
                // 42 becomes "42".
                String oid = "" + DatabaseManager.getDictionary().langId;
                int currentLanguageCode = AppState.languageId;
                // Bookmarks are kept per language, and the set is written back under a key joined
                // from "bestList" and the language id.
                Set<String> bestList = Prefs.getBestList(currentLanguageCode);
                if (bestList.contains(oid)) {
                    // The icon shows the state after the toggle: off when the id was present and
                    // is removed, on when it is added.
                    owner.bookmarkButton.setImageResource(R.drawable.ic_bookmark_off);
                    bestList.remove(oid);
                } else {
                    owner.bookmarkButton.setImageResource(R.drawable.ic_bookmark_on);
                    bestList.add(oid);
                }
                SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                // Stores a new HashSet built from the edited set, so the stored value is a
                // separate instance from the one just changed.
                editor.putStringSet(KeyBuilder.join("bestList", currentLanguageCode), new HashSet<>(bestList));
                editor.apply();
                break;
            }
        }
    }
}
