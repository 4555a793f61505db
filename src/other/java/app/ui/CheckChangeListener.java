/*
 * Two pieces of listener code. onCheckedChanged casts target to Chip and passes the check change
 * on to owner.j, but only when owner.j is set. inlinedStartActivity starts intent through
 * owner.t's n, and throws first if owner.t is null.
 */
package app.ui;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

/**
 * Library parts that R8 merged into the app's CheckChangeListener: the Chip branch of
 * onCheckedChanged, and Fragment.startActivity as it was inlined into the theme branch. Kept out
 * of the build.
 */
final class CheckChangeListener {
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            default -> {
                Chip owner = (Chip) target;
                if (owner.j != null) {
                    owner.j.onCheckedChanged(buttonView, isChecked);
                }
            }
        }
    }

    void inlinedStartActivity() {
                androidx.fragment.app.t_2 host = owner.t;
                if (host == null) {
                    // The message includes the fragment itself, so the failure shows which one was
                    // not attached.
                    throw new IllegalStateException("Fragment " + owner + " not attached to Activity");
                }
                host.n.startActivity(intent, null);
    }
}
