/*
 * Runs the main screen: a tab strip bound to a ViewPager2 of topic tabs, a top panel fragment and,
 * on screens wider than 600 dp, a detail fragment beside it. For each active database source it
 * keeps the selected topic id and HTML topic id in two maps keyed by dialect, and copies them to
 * and from each repository's parentId and langId in onCreate, onPause, onResume, persistTopics and
 * the saved instance state. onResume compares snapshots taken earlier (theme flag, language-list
 * string, locale, best list, update date and dictionary version) with current preferences. From
 * that it decides whether to recreate the activity, rebuild the tabs or reload the top fragment.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import callbacks.SearchQueryListener;

import app.ui.BaseFragment;
import app.ui.HostActivity;
import app.ui.LanguageItemBinder;
import app.ui.SampleFragment;
import app.ui.SelectionListener;
import app.ui.TabClickListener;
import app.ui.TabPagerAdapter;
import app.ui.TopicFragment;

import app.database.DatabaseHolder;
import app.database.DatabaseManager;
import app.database.TopicDatabase;

import app.billing2.AppState;
import app.billing2.Language;
import app.billing2.Prefs;

import app.model.TopicItem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements HostActivity {

    // top fragment
    public SelectionListener topFragment;

    // detail fragment
    public SelectionListener detailFragment;
    // テーマ（ダーク）設定
    public Boolean isDarkTheme;

    /**
     * Taken from the ACTIVITY_INFO intent extra; when true, the top panel shows a SampleFragment,
     * no detail pane is made and the title is built from langId.
     */
    public boolean showActivityInfo;

    /**
     * Taken from the NEED_PAY intent extra and passed on to new fragments as an argument.
     */
    public boolean needPay;

    // 選択中トピックID
    public final HashMap<Language, Integer> topicIdMap = new HashMap<>();
    // 選択中HTMLトピックID
    public final HashMap<Language, Integer> htmlTopicIdMap = new HashMap<>();

    // ベスト単語リスト
    public HashSet<String> bestTopicIds = new HashSet<String>();

    /**
     * Tab last picked by selectCurrentTab; it keeps its old value when no tab matches.
     */
    public TabLayout.Tab currentTab;

    /**
     * Returns the mapped id, or 0 when the key is absent or mapped to null; the catch also turns
     * any exception, such as a null map, into 0. Callers therefore read 0 as nothing selected, as
     * in the settingId == 0 tests.
     */
    public static int getStoredId(HashMap<Language, Integer> idMap, Language language) {
        try {
            if (idMap.containsKey(language) && idMap.get(language) != null) {
                return idMap.get(language);
            } else {
                return 0;
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Cached tab list: null until getTabTopics or loadTabTopics first runs, and replaced as a
     * whole by loadTabTopics.
     */
    public ArrayList<TopicItem> tabTopics;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    /**
     * Stays -1 until selectCurrentTab or the end of onResume sets it; onResume reselects a tab
     * only once it is set and differs from AppState.languageId.
     */
    public int lastTopicId = -1;

    /**
     * Hides the strip when there is exactly one tab. Height is dp times density: 27 dp on a small
     * screen (27 * 2.0 = 54 px), 34 dp for up to three tabs, and WRAP_CONTENT for four or more
     * tabs on other screens. Zero tabs stays visible and takes the 34 dp branch.
     */
    public final void updateTabLayout(int itemCount) {

        if (itemCount == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        final float scale = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
        if (AppState.isSmallScreen() || itemCount <= 3) {
            if (AppState.isSmallScreen()) {
                layoutParams.height = (int) (27 * scale);
            } else {
                layoutParams.height = (int) (34 * scale);
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        tabLayout.setLayoutParams(layoutParams);
    }

    /**
     * Order matters here: the database is extracted and the locale applied before preferences are
     * read, the maps are filled from the repositories before saved state overrides them, and
     * setContentView comes before every findViewById.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppState.currentActivity = this;

        DatabaseManager.ensureExtracted();
        Prefs.applyLocale();

        if (AppState.isTablet()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        //テーマ変更監視
        isDarkTheme = Prefs.isDarkTheme();
        if (Prefs.isThemeChanged()) {
            // setTheme runs before setContentView so that the inflated layout uses the chosen
            // theme.
            setTheme(AppState.getThemeResId());
        }

        // A locale code of "-" marks it as not loaded yet, so it is read from preferences once.
        if (AppState.localeCode.equals("-")) {
            AppState.localeCode = Prefs.getLocaleKey();
        }

        // A languageId of -1 means unset; with the Universal language or several active sources
        // the last chosen id from Prefs is used, otherwise the id for the single language.
        if (AppState.languageId == -1) {
            if (AppState.getLanguage() == Language.Universal || DatabaseManager.getActiveSources().size() > 1) {
                // 複数リスト対応では選択中IDを設定
                AppState.languageId = Prefs.getLastLangId();
            } else {
                AppState.languageId = AppState.getIdForLanguage();
            }

        }

        // 更新等処理
        DatabaseManager.downloadUpdates(false);

        showActivityInfo = getIntent().getBooleanExtra("ACTIVITY_INFO", false);
        needPay = getIntent().getBooleanExtra("NEED_PAY", false);

        // Baselines for onResume: lastSettingsKey detects a changed language list and
        // previousLanguage a changed locale; syncTopicIds(false) fills both maps from the
        // repositories.
        lastSettingsKey = Prefs.getLangListString();
        syncTopicIds(false);
        previousLanguage = AppState.localeCode;

        // Keys are numbered 1, 2, … by position in getActiveSources, as in onSaveInstanceState, so
        // the same source order is assumed. A missing key gives -1, which goes into both the map
        // and the repository.
        if (savedInstanceState != null) {
            int iRestId = 0;
            for (DatabaseHolder item : DatabaseManager.getActiveSources()) {
                iRestId += 1;
                int idTopic = savedInstanceState.getInt("ID_TOPIC" + iRestId, -1);
                topicIdMap.remove(item.dialect);
                topicIdMap.put(item.dialect, idTopic);
                item.repository.parentId = idTopic;

                int idLangTopic = savedInstanceState.getInt("ID_HTML_TOPIC" + iRestId, -1);
                htmlTopicIdMap.remove(item.dialect);
                htmlTopicIdMap.put(item.dialect, idLangTopic);
                item.repository.langId = idLangTopic;
            }
            // The best list is saved under BEST_LIST_ plus the current source's topic id, but it
            // is restored only when that id is 0, so only the key BEST_LIST_0 is ever read back.
            final int settingId = getStoredId(topicIdMap, DatabaseManager.getDictionary().dialect);
            if (settingId == 0) {
                String[] bestTopicIds = savedInstanceState.getStringArray("BEST_LIST_" + settingId);
                if (bestTopicIds != null) {
                    this.bestTopicIds = new HashSet<String>(Arrays.asList(bestTopicIds));
                }
            }
        }
        // Baselines for checkForUpdate: the current time and the dictionary's current version.
        lastUpdateDate = new Date();
        savedScore = DatabaseManager.getDictionary().getVersion();

        // コンテンツ入れ替え
        setContentView(R.layout.activity_main);

        ViewPager2 viewPager2 = findViewById(R.id.topPager);
        pagerAdapter = new TabPagerAdapter(this, this, 1);
        viewPager2.setAdapter(pagerAdapter);

        View paletteLayout = findViewById(R.id.paletteLayout);
        // getTabTopics loads the tab list here, and the same count sizes the strip and goes to
        // LanguageItemBinder.
        int itemCount = getTabTopics().size();

        tabLayout = (TabLayout) paletteLayout;
        paletteLayout.setBackgroundResource(isDarkTheme ? R.drawable.card_shape_dark : R.drawable.card_shape);

        updateTabLayout(itemCount);
        pagerAdapter.updateTabMode();
        // The mode is read after pagerAdapter.updateTabMode() and is passed to the binder together
        // with the tab count.
        int mode = tabLayout.getTabMode();
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager2,
                new LanguageItemBinder(this, mode, itemCount));
        mediator.attach();

        // 保存された言語のタブを選択
        selectCurrentTab();

        // The listener is added after the selection above, so that programmatic selection does not
        // reach TabClickListener.
        tabLayout.addOnTabSelectedListener(new TabClickListener(this, 0));

        // detail fragment
        FragmentManager fm = getSupportFragmentManager();

        // 最低必要画面幅
        DisplayMetrics metrics = new DisplayMetrics();
        // Width in dp is pixels divided by density: 1600 px at density 2.0 gives 800 dp, which
        // passes the 600 dp test and shows the detail pane.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float scale = getResources().getDisplayMetrics().density;
        final int screenWidth = (int) (metrics.widthPixels / scale);
        // Starts from isLargeScreen but is forced to false when no detail pane is shown; the
        // resulting value goes to new fragments as IS_TABLET.
        boolean isTablet = AppState.isLargeScreen();
        if (screenWidth > 600 && !showActivityInfo) {
            LinearLayout detailLayout = findViewById(R.id.contentLayout);
            detailLayout.setVisibility(View.VISIBLE);
            // After recreation the FragmentManager has already restored the fragment, so a new
            // SampleFragment is added only when none is found.
            detailFragment = (SelectionListener) fm.findFragmentById(R.id.contentLayout);
            if (detailFragment == null) {
                SampleFragment sampleFragment = new SampleFragment();

                Bundle args = new Bundle();
                args.putBoolean("IS_TABLET", isTablet);
                args.putBoolean("NEED_PAY", needPay);
                // Activity のインテントなどから値を取得してセットします
                sampleFragment.setArguments(args);
                detailFragment = sampleFragment;
                fm.beginTransaction().add(R.id.contentLayout, sampleFragment).commit();
            }
        } else {
            isTablet = false;
        }

        // As with the detail pane, a top fragment is created only when none was restored; only the
        // SampleFragment branch receives the bundle.
        topFragment = (SelectionListener) fm.findFragmentById(R.id.topPannelLayout);
        if (topFragment == null) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean("IS_TABLET", isTablet);
            bundle.putBoolean("NEED_PAY", needPay);

            Fragment fragment;
            if (showActivityInfo) {
                SampleFragment sampleFragment = new SampleFragment();
                sampleFragment.setArguments(bundle);
                topFragment = sampleFragment;
                fragment = sampleFragment;
            } else {
                TopicFragment topicFragment = new TopicFragment();
                topFragment = topicFragment;
                fragment = topicFragment;
            }

            fm.beginTransaction().add(R.id.topPannelLayout, fragment).commit();
        }

        // Runs on every create, including after restore, so the TopicFragment always gets the
        // current detailFragment, which is null without a detail pane.
        if (topFragment instanceof TopicFragment) {
            ((TopicFragment)topFragment).listener = detailFragment;
        }

        showBannerFragment();

        // 戻るボタンの制御
        final SharedPreferences prefs = Prefs.getPrefs();
        // The preference defaults to true. The Up arrow shows when the current source has a topic
        // id above 0 (a restored -1 does not count) or in activity-info mode.
        if (prefs.getBoolean("showBackBotton", true)) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                int settingId = getStoredId(topicIdMap, DatabaseManager.getDictionary().dialect);
                actionBar.setDisplayHomeAsUpEnabled(settingId > 0 || showActivityInfo);
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        if (Prefs.isDarkTheme()) {
            MenuItem ver = menu.findItem(R.id.version_menu_button);
            ver.setIcon(R.drawable.ic_info_dark);
        }

        // 検索ボタンはActivity Infoの時は不要
        MenuItem searchItem = menu.findItem(R.id.searchMenuItem);
        // In activity-info mode the search item is hidden unless the screen is large; the query
        // listener is set only when an action view exists.
        if (showActivityInfo && !AppState.isLargeScreen()) searchItem.setVisible(false);
        SearchView searchView = (SearchView)searchItem.getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new SearchQueryListener(this, 8, searchView));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including the finish that onResume does when it recreates the
        // activity for a theme change.
        DatabaseManager.deleteOldFiles(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 戻る バックボタンの制御
        if(id == android.R.id.home) {
            finish();
            return true;
        }

        // バージョン情報画面へ
        if (id == R.id.version_menu_button) {
            // createIntent gets 0 when there are more than two update entries and 1 otherwise.
            if (DatabaseManager.getUpdateEntries().size() > 2) {
                startActivity(AboutActivity.createIntent(this, 0));
            } else {
                startActivity(AboutActivity.createIntent(this, 1));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // With true, syncTopicIds refreshes only htmlTopicIdMap from the repositories; topicIdMap
        // keeps the ids this activity holds.
        syncTopicIds(true);
    }

    public String lastSettingsKey;

    // 前回の言語設定
    public String previousLanguage;

    @Override
    public final void onResume() {
        super.onResume();

        // 戻った時にも開き直さないと
        AppState.currentActivity = this;
        Prefs.applyLocale();
        // Writes the stored ids into each repository before the title is built from them; langId
        // is written only when a detail pane exists.
        for (DatabaseHolder item : DatabaseManager.getActiveSources()) {
            item.repository.parentId = getStoredId(topicIdMap, item.dialect);
            if (detailFragment != null) {
                item.repository.langId = getStoredId(htmlTopicIdMap, item.dialect);
            }
        }

        // 設定反映
        TopicDatabase database = DatabaseManager.getDictionary();

        // The title is the app name when the chosen id is 0, otherwise the path built for that id;
        // activity-info mode uses langId, other modes parentId.
        int id = showActivityInfo ? database.langId : database.parentId;
        final String title = id == 0 ? database.activity.getString(R.string.AppTitle) :
                database.buildPath(id, database.currentLevel(), TopicDatabase.currentLanguage());
        setTitle(title);

        boolean isChanged = false;
        // ダークモード連動
        if (Prefs.isNightMode() != Prefs.getPrefs().getBoolean("lastSystemDarkKey", false)) {
            SharedPreferences.Editor editor = Prefs.getPrefs().edit();
            editor.putBoolean("lastSystemDarkKey", Prefs.isNightMode());
            editor.apply();
            Prefs.setDarkTheme(Prefs.isNightMode());
        }

        //テーマ変更監視
        if (isDarkTheme != Prefs.isDarkTheme()) {
            isDarkTheme = Prefs.isDarkTheme();
            //リセット
            setTheme(AppState.getThemeResId());
            // The activity is recreated by finishing and restarting the same intent with
            // animations turned off; isChanged then also forces the reload further down.
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
            isChanged = true;
        }

        if (lastTopicId != -1 && lastTopicId != AppState.languageId) {
            // タブの再選択
            selectCurrentTab();
        }

        // settingId 0 means no topic is selected in the current source; only then is the best list
        // read for the current language, otherwise currentBestList stays empty.
        final int settingId = getStoredId(topicIdMap, DatabaseManager.getDictionary().dialect);
        Set<String> currentBestList = new HashSet<String>();
        if (settingId == 0) currentBestList = Prefs.getBestList(AppState.languageId);

        if (topFragment != null) {
            // テーマ変更や翻訳の設定変更があった場合、全体をリロードさせる
            if (isChanged || !lastSettingsKey.equals(Prefs.getLangListString())) {
                TabPagerAdapter adapter = pagerAdapter;
                MainActivity host = (MainActivity) adapter.host;
                host.loadTabTopics();
                int size = host.getTabTopics().size();
                if (host.tabLayout != null) {
                    host.updateTabLayout(size);
                    int tabCount = host.tabLayout.getTabCount();
                    // 減ったタブを削除
                    if (tabCount > size) {
                        adapter.notifyItemRangeRemoved(size, tabCount);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.updateTabMode();
                }
                lastSettingsKey = Prefs.getLangListString();
                isChanged = true;
            }

            // A reload is needed when settingId differs from topFragment.getCount() (for example 0
            // against 5), when the best list changed while parentId is 0 or 1000, or when the
            // locale changed.
            final int lastBestTopicCount = settingId;
            final int currentParentId = DatabaseManager.getDictionary().parentId;
            // ベスト単語が更新された可能性がある場合はリロード
            final boolean isBestWordsChanged = lastBestTopicCount != topFragment.getCount() ||
                    (!currentBestList.equals(bestTopicIds) && (currentParentId == 0 || currentParentId == 1000)) || !previousLanguage.equals(AppState.localeCode);
            if (isChanged || isBestWordsChanged) {
                persistTopics();
                if (topFragment != null) topFragment.setActive(true);
            }
            // 更新チェック
            checkForUpdate();
            showBannerFragment();
        }

        // Snapshots are updated last so the next resume compares against this one; bestTopicIds is
        // replaced only when settingId is 0, the same case in which it was read.
        lastTopicId = AppState.languageId;

        if (settingId == 0) bestTopicIds = new HashSet<String>(currentBestList);
        previousLanguage = AppState.localeCode;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are numbered by source position, matching the restore in onCreate; the best list is
        // stored only when it is non-empty.
        int iRestId = 0;
        for (DatabaseHolder item : DatabaseManager.getActiveSources()) {
            iRestId += 1;
            outState.putInt("ID_TOPIC" + iRestId, getStoredId(topicIdMap, item.dialect));
            outState.putInt("ID_HTML_TOPIC" + iRestId, getStoredId(htmlTopicIdMap, item.dialect));
        }
        if (bestTopicIds != null && !bestTopicIds.isEmpty()) {
            final int settingId = getStoredId(topicIdMap, DatabaseManager.getDictionary().dialect);
            outState.putStringArray("BEST_LIST_" + settingId, bestTopicIds.toArray(new String[0]));
        }
    }

    /**
     * Writes both maps into the repositories. When a detail pane exists, a langId of 0 or less is
     * skipped, so the repository keeps its value. Then saves the last page.
     */
    public final void persistTopics() {
        for (DatabaseHolder item : DatabaseManager.getActiveSources()) {
            item.repository.parentId = getStoredId(topicIdMap, item.dialect);
            int idLangTopic = getStoredId(htmlTopicIdMap, item.dialect);
            if (detailFragment != null && idLangTopic <= 0) {
                continue;
            }
            item.repository.langId = idLangTopic;
        }
        Prefs.saveLastPage();
    }

    @Override
    public final ArrayList<TopicItem> getTabTopics() {
        if (tabTopics == null) loadTabTopics();
        return tabTopics;
    }

    /**
     * Keeps the tabs of Prefs.getLangOrder, in that order, whose id matches an entry of
     * Prefs.getLangIds and that are ready or have more than 150 samples. If none qualify, the
     * first tab of the full order is used, so the list is non-empty whenever getLangOrder is.
     */
    public final void loadTabTopics() {
        List<TopicItem> allTabs = Prefs.getLangOrder();
        List<Integer> allIds = Prefs.getLangIds();

        ArrayList<TopicItem> tabList = new ArrayList<>();
        for (TopicItem tab : allTabs) {
            for (Integer id : allIds) {
                if (tab.id == id && (tab.ready || tab.samplesCount > 150)) {
                    tabList.add(tab);
                    break;
                }
            }
        }

        if (tabList.isEmpty()) {
            tabList.add(allTabs.get(0));
        }

        tabTopics = tabList;
    }

    /**
     * Selects the first tab whose topic id equals the last language id from Prefs, provided that
     * many tabs exist; lastTopicId is updated even when nothing matches.
     */
    public final void selectCurrentTab() {
        lastTopicId = Prefs.getLastLangId();

        for (int i = 0; i < getTabTopics().size(); i++) {
            TopicItem topic = getTabTopics().get(i);
            if (topic.id == lastTopicId && tabLayout.getTabCount() > i) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tabLayout.selectTab(tab);
                currentTab = tab;
                break;
            }
        }
    }

    /**
     * Copies repository ids into the maps: both maps when isNeedStore is false, only
     * htmlTopicIdMap when it is true, then saves the last page.
     */
    public final void syncTopicIds(boolean isNeedStore) {
        for (DatabaseHolder item : DatabaseManager.getActiveSources()) {
            if (!isNeedStore) {
                topicIdMap.remove(item.dialect);
                topicIdMap.put(item.dialect, item.repository.parentId);
            }
            htmlTopicIdMap.remove(item.dialect);
            htmlTopicIdMap.put(item.dialect, item.repository.langId);
        }
        Prefs.saveLastPage();
    }

    // アップデート確認
    public  Date lastUpdateDate;

    public double savedScore;

    public final void checkForUpdate() {
        // An update is due when the stored lastUpdateKey date is later than lastUpdateDate, or
        // when the dictionary is ready and its version is above savedScore (savedScore 3.0 and
        // version 4.0 gives true).
        boolean needUpdate = lastUpdateDate.compareTo(Prefs.getOrCreateDate("lastUpdateKey", -5)) < 0;
        if (!needUpdate) {
            needUpdate = DatabaseManager.getDictionary().isReady() &&
                    !(savedScore >= DatabaseManager.getDictionary().getVersion());
        }
        if (needUpdate) {
            // Both baselines move on, so the same update is not run again on the next resume.
            lastUpdateDate = new Date();
            savedScore = DatabaseManager.getDictionary().getVersion();
            persistTopics();
            // Unlike the reload in onResume, which sets the top fragment active, an update sets it
            // inactive.
            if (topFragment != null) topFragment.setActive(false);
        }
    }

    /**
     * Shows the banner unless the shared state matches the purchased bundle, in which case its
     * container is hidden; an existing banner fragment is reused, so repeated calls from onResume
     * add it only once.
     */
    public final void showBannerFragment() {
        AppState.initState();
        if (!AppState.sharedState.matchesPurchasedBundle()) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment bannerFragment = fm.findFragmentById(R.id.bannerFragment);
            if (bannerFragment == null) {
                bannerFragment = new BaseFragment();
                // 出力
                fm.beginTransaction().add(R.id.bannerFragment, bannerFragment).commit();
            }
        } else {
            // 非表示とする
            findViewById(R.id.bannerFragment).setVisibility(View.GONE);
        }
    }
}
