package ru.ixmelin.obraztsov_develop.codesamples;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.ixmelin.obraztsov_develop.codesamples.BasicTypes.LangType;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Sender;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Settings;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.WorkLib;

/**
 * Shows app and database versions and sample counts per language, plus mail and review links. A
 * hidden tap gesture resets topic trials.
 */
public class InfoFragment extends Fragment {
    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_info, container, false);

        TextView appVersionTextView = (TextView) v.findViewById(R.id.app_version_text_view);
        appVersionTextView.setText(Settings.getVersion());

        TextView dbVersionTextView = (TextView) v.findViewById(R.id.db_version_text_view);
        dbVersionTextView.setText(WorkLib.getDbWork().getDbVersion() + "");

        TextView numbersOfExampleTextView = (TextView) v.findViewById(R.id.numbers_of_examples_text_view);
        List<LangType> lang_types = WorkLib.getDbWork().getLangList();
        String numbersOfExample = "";
        // One "name: count" line per language, joined by newlines with none trailing. An empty
        // list leaves the text empty.
        for (LangType lt:lang_types) {
            if (numbersOfExample.length() > 0)
                numbersOfExample += "\n";
            numbersOfExample += lt.name + ": " + (lt.samples_count);
        }
        numbersOfExampleTextView.setText(numbersOfExample);

        TextView sendMailTextView = (TextView) v.findViewById(R.id.email_text_view);
        sendMailTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Sender.mailMe(getActivity());
            }

        });


        TextView leaveReviewTextView = (TextView) v.findViewById(R.id.leave_review_text_view);
        leaveReviewTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ReviewFragment.openPlayMarket();
            }

        });

        // Ten quick taps on the image reset the topic trial counters
        ImageView callibri_image_view = (ImageView) v.findViewById(R.id.callibri_image_view);
        callibri_image_view.setOnClickListener(new View.OnClickListener() {
            private double _clickCount = 0;
            private Date _lastClickTime = new Date();

            @Override
            public void onClick(View view) {
                // Milliseconds since the previous tap. A gap of 500 or more restarts the series at
                // 1.
                long passed = WorkLib.getDateDiff(_lastClickTime, new Date(), TimeUnit.MILLISECONDS);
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
                    Settings.resetTryTopic();
                }
                // Updated on every tap, so the 500 ms limit applies between taps, not to the whole
                // series.
                _lastClickTime = new Date();
            }
        });

       return v;
    }
}
