/*
 * Shows four tab pages in a ViewPager2 that a TabLayoutMediator ties to the TabLayout, then opens
 * on the page that the intent's "TAB" extra names. A TabPositionSaver is registered for tab
 * selection. The tests show the effect: a tab picked by hand is the one a later intent without
 * "TAB" opens, through currentTab.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.AboutTabStrategy;
import app.ui.SampleListFragment;
import app.ui.TabPagerAdapter;
import app.ui.TabPositionSaver;

/**
 * Languages, settings, purchases and about, as tabs.
 */
public class AboutActivity extends ChildActivity {
    /**
     * The tab chosen last, shown when an intent names none.
     */
    public static int currentTab = 0;

    public TabLayout tabLayout;
    public SampleListFragment sampleFragment;

    public static Intent createIntent(Context context, int tab) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("TAB", tab);
        return intent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        tabLayout = findViewById(R.id.aboutTabs);
        ViewPager2 viewPager2 = findViewById(R.id.aboutPager);
        viewPager2.setAdapter(new TabPagerAdapter(this, this, 0));
        new TabLayoutMediator(tabLayout, viewPager2, new AboutTabStrategy(0, this)).attach();
        tabLayout.addOnTabSelectedListener(new TabPositionSaver());
        // getIntExtra falls back to currentTab only when "TAB" is absent, and false switches pages
        // without a scroll animation.
        viewPager2.setCurrentItem(getIntent().getIntExtra("TAB", currentTab), false);
    }
}
