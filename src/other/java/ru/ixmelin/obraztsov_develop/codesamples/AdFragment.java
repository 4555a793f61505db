/*
 * Inflates the fragment_ad layout and, depending on a boolean argument stored by newInstance,
 * either wires the close button to a confirmation dialog that opens AboutActivity or hides the
 * whole ad_block. The flag travels only through the arguments Bundle, so the same choice is made
 * again when the system recreates the fragment.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ru.ixmelin.obraztsov_develop.codesamples.Utils.WorkLib;

public class AdFragment extends Fragment {
    private static String NEED_AD = "NEED_AD";
    private static boolean mNeedInitAd = true;

    /**
     * Use this factory rather than the constructor, because onCreateView reads the flag from
     * getArguments() and expects that Bundle to be present.
     */
    public static AdFragment newInstance(boolean need_ad){
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putBoolean(NEED_AD, need_ad);
        fragment.setArguments(args);

        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean need_ad = getArguments().getBoolean(NEED_AD);

        View v = inflater.inflate(R.layout.fragment_ad, container, false);

        if (need_ad) {
            ImageButton mAdCloseButton = (ImageButton) v.findViewById(R.id.ad_close_button);
            mAdCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener passed here starts AboutActivity, built with the values 1 and
                    // false; null is passed as the last argument.
                    WorkLib.showDialog("", getString(R.string.no_add_question), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = AboutActivity.newIntent(getActivity(), 1, false);
                            startActivity(intent);
                        }
                    }, null);
                }
            });
        }
        else{
            // With the flag off the block is set GONE rather than INVISIBLE, so it takes no space
            // in the layout.
            RelativeLayout ad_block = (RelativeLayout) v.findViewById(R.id.ad_block);
            ad_block.setVisibility(View.GONE);
        }

        return v;
    }
}
