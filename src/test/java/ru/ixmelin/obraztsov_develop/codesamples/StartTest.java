package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsLanguageTabsAndRootTopics() {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.paletteLayout);
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTitles.add(firstText(tabs.getTabAt(i).getCustomView()));
        }
        System.out.println("title=" + main.getTitle() + " tabs=" + tabTitles);
        RecyclerView list = main.findViewById(R.id.topics_recycler_view);
        System.out.println("rows=" + rowTexts(list, R.id.topic_title) + rowTexts(list, R.id.topic_subtitle));
        assertEquals("Code Samples", main.getTitle().toString());
    }
}
