/*
 * Builds the about tab from one layout. The version texts come from the package manager and the
 * current dictionary, and the per-language sample counts from DatabaseManager.getUpdateEntries. It
 * also wires two intent links and a tap counter kept in an anonymous listener's fields. Nothing is
 * refreshed after onCreateView, so the texts show the state at the time the view was made.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.List;

import app.billing2.Prefs;
import app.database.DatabaseManager;
import app.model.TopicItem;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Shows app and database versions and sample counts per language, plus mail and review links. A
 * hidden tap gesture resets topic trials.
 */
public class AboutFragment extends Fragment {
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View v = inflater.inflate(R.layout.fragment_info, container, false);

        TextView appVersionTextView = (TextView) v.findViewById(R.id.app_version_text_view);
        try {
            // Reads the versionName of this app's own package; a NameNotFoundException leaves the
            // text empty.
            appVersionTextView.setText(requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            appVersionTextView.setText("");
        }

        TextView dbVersionTextView = (TextView) v.findViewById(R.id.db_version_text_view);
        // Concatenating with "" turns the version number into a string for setText.
        dbVersionTextView.setText(DatabaseManager.getDictionary().getVersion() + "");

        TextView numbersOfExampleTextView = (TextView) v.findViewById(R.id.numbers_of_examples_text_view);
        List<TopicItem> lang_types = DatabaseManager.getUpdateEntries();
        String numbersOfExample = "";
        // One "name: count" line per language, joined by newlines with none trailing. An empty
        // list leaves the text empty.
        for (TopicItem lt:lang_types) {
            if (numbersOfExample.length() > 0)
                numbersOfExample += "\n";
            numbersOfExample += lt.name + ": " + (lt.samplesCount);
        }
        numbersOfExampleTextView.setText(numbersOfExample);

        TextView sendMailTextView = (TextView) v.findViewById(R.id.email_text_view);
        sendMailTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a mailto: URI offers only apps that handle mail.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.mail_address))));
            }

        });


        TextView leaveReviewTextView = (TextView) v.findViewById(R.id.leave_review_text_view);
        leaveReviewTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The market: scheme opens this app's page in the store app.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().getPackageName())));
            }

        });

        // Ten quick taps on the image put the topic trial counter back to its default (no tries)
        ImageView callibri_image_view = (ImageView) v.findViewById(R.id.callibri_image_view);
        callibri_image_view.setOnClickListener(new View.OnClickListener() {
            // These fields live as long as the listener, so the count spans taps but starts again
            // with a new view.
            private double _clickCount = 0;
            private Date _lastClickTime = new Date();

            @Override
            public void onClick(View view) {
                // Milliseconds since the previous tap. A gap of 500 or more restarts the series at
                // 1.
                long passed = new Date().getTime() - _lastClickTime.getTime();
                // Both branches add one; the only difference is that a pause of 500 ms or more
                // first sets the count back to 0. _lastClickTime starts at listener creation, so a
                // first tap within 500 ms of that is simply counted. Taps at 0, 300, 600 … 2700 ms
                // reach 10 on the tenth tap.
                if ((_clickCount == 0) || (passed >= 500)) {
                    if (passed >= 500) {
                        _clickCount = 0;
                    }
                    _clickCount++;
                } else {
                    _clickCount++;
                }
                // Fires exactly on the tenth quick tap. Further quick taps pass 10 and do not fire
                // again until a pause restarts the count.
                if (_clickCount == 10) {
                    // apply saves the change asynchronously.
                    Prefs.getPrefs().edit().remove("topicTryKey").apply();
                }
                // Updated on every tap, so the 500 ms limit applies between taps, not to the whole
                // series.
                _lastClickTime = new Date();
            }
        });

       return v;
    }
}
