/*
 * Wraps the app's SharedPreferences file and derives settings from it: enabled and ordered
 * language ids, viewed samples, theme, font, text scale, locale, stored dates and purchased
 * product hashes. Lists are kept as comma- or semicolon-joined strings, parsed here and reconciled
 * with the entries from DatabaseManager. Several defaults depend on the edition AppState detects.
 * getPrefs and the screen and locale helpers need AppState.currentActivity set. getLocaleKey and
 * applyLocale write back into AppState's locale fields, and applyLocale raises localeChanged so
 * the shared catalog is rebuilt. Writes go through apply(), which updates the in-memory
 * preferences at once and saves to disk in the background.
 */
package app.billing2;

import app.util.KeyBuilder;
import app.database.DatabaseManager;
import app.model.FontFamily;
import app.model.LocalizedLabel;
import app.model.ProductEntry;
import app.model.TopicItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class Prefs {
    /**
     * Evaluates to 8.4 (12 * 0.7).
     */
    public final static double charWidth = 12 * 0.7;
    /**
     * Viewed-sample strings keyed by AppState.languageId, filled from preferences by
     * getViewedSamples.
     */
    public static final HashMap<Integer, String> viewedSamplesCache = new HashMap<>();
    /**
     * Created lazily by getPrefs and then reused for the life of the process.
     */
    public static SharedPreferences preferences = null;
    /**
     * Preference key of the string set that record adds device hashes to.
     */
    public static final String purchasesKey = "inAppList";

    public static ArrayList<Integer> getLangIds() {

        final ArrayList<Integer> list = new ArrayList<>();
        final String quotedListString = getLangListString();

        // An empty stored list, the default for every edition except Universal, is rebuilt from
        // all update entries and saved, so later calls read it back.
        if (quotedListString.isEmpty()) {
            for (final TopicItem item : (ArrayList<TopicItem>) DatabaseManager.getUpdateEntries()) {
                list.add(item.id);
            }
            saveLangList(list);
            return list;
        }

        // Multi-language builds parse the stored comma list, where Integer.parseInt throws
        // NumberFormatException on a malformed item; single-language builds ignore it and return
        // only their own id.
        if (AppState.getLanguage() == Language.Universal || DatabaseManager.getActiveSources().size() > 1) {
            final String[] temp_array = quotedListString.split(",");
            for (int i = 0; i < temp_array.length; i++) {
                final int id = Integer.parseInt(temp_array[i]);
                list.add(id);
            }
        }
        else {
            list.add(AppState.getIdForLanguage());
        }

        return list;
    }

    public static String getLangListString() {

        String defValue = "";

        if (AppState.getLanguage() == Language.Universal) {
            // Universal builds start from a fixed id list; the others start empty, which makes
            // getLangIds build the list from the database.
            defValue = "2,6,7,8,13,3,5,1,9,10,11,12,14";
        }

        return getPrefs().getString("langListKey", defValue);
    }

    public static void saveLangList(final ArrayList<Integer> enabledLangIds) {

        final StringBuilder sb = new StringBuilder();

        // Joins ids with commas and no trailing separator, e.g. [2, 6, 7] gives "2,6,7"; an empty
        // list stores "", which getLangIds later treats as unset.
        for (final Integer id: enabledLangIds) {
            if (sb.length() != 0) {
                sb.append(",");
            }
            sb.append(id);
        }

        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putString("langListKey", sb.toString());
        ed.apply();
    }

    public static List<TopicItem> getLangOrder() {

        final List<TopicItem> langOrder = new ArrayList<>();
        final ArrayList<TopicItem> tables = (ArrayList<TopicItem>) DatabaseManager.getUpdateEntries();

        String langOrderString;

        final String defValue = "2,6,7,8,13,3,5,1,9,10,11,12,14";
        // The default is non-empty, so the early return below runs only when an empty string was
        // stored.
        langOrderString = getPrefs().getString("langOrderKey", defValue);

        if (langOrderString.isEmpty()) {
            // Stores the database order and returns that database list itself.
            saveLangOrder(tables);
            return tables;
        }

        // Ids with no matching entry are dropped, and a repeated id adds its entry again.
        final String[] intStrings = langOrderString.split(",");

        int id;
        for (String intString : intStrings) {
            id = Integer.parseInt(intString);
            for (TopicItem table: tables) {
                if (table.id == id) {
                    langOrder.add(table);
                    break;
                }
            }
        }

        // Appends entries missing from the stored order and saves after each one; e.g. stored
        // "6,2" with entries 2, 6, 9 gives 6, 2, 9, which is written back.
        for (TopicItem table: tables) {
            boolean add = true;
            for (TopicItem item : langOrder) {
                if (table.id == item.id) {
                    add = false;
                    break;
                }
            }
            if (add) {
                langOrder.add(table);
                saveLangOrder(langOrder);
            }
        }

        return langOrder;
    }

    public static void saveLangOrder(final List<TopicItem> langOrder) {

        final StringBuilder sb0 = new StringBuilder();
        final StringBuilder sb1 = new StringBuilder();

        // May itself save a rebuilt list when the stored one is empty, before both keys are
        // overwritten below.
        final ArrayList<Integer> langIds = getLangIds();

        for (final TopicItem ptl: langOrder) {
            if (sb0.length() != 0) {
                sb0.append(",");
            }
            sb0.append(ptl.id);

            // The enabled list is rewritten in display order: order 6, 2, 9 with enabled ids 9 and
            // 2 stores "6,2,9" and "2,9"; enabled ids absent from langOrder are dropped.
            if (langIds.contains(ptl.id)) {
                if (sb1.length() != 0) {
                    sb1.append(",");
                }
                sb1.append(ptl.id);
            }
        }

        // Both keys go through one editor, so they are applied together.
        SharedPreferences.Editor ed = getPrefs().edit();

        ed.putString("langOrderKey", sb0.toString());
        ed.putString("langListKey", sb1.toString());

        ed.apply();
    }

    public static String getViewedSamples() {
        final int id = AppState.languageId;
        // An empty cached string is read again from preferences, e.g. key "viewedSamples7" for
        // language id 7, while a non-empty one is served from memory.
        if (viewedSamplesCache.get(id) == null
                || Objects.requireNonNull(viewedSamplesCache.get(id)).isEmpty()) {
            final String defValue = "";
            final String s = getPrefs().getString("viewedSamples" + id, defValue);
            viewedSamplesCache.put(id, s);
        }
        return viewedSamplesCache.get(id);
    }

    /**
     * The viewed list is ";"-terminated ids, such as "3;17;". A leading ";" keeps 7 from matching
     * the end of 17.
     */
    public static boolean isViewed(int topicId) {
        return (";" + getViewedSamples()).contains(";" + topicId + ";");
    }

    public static Set<String> getBestList(final int langId) {
        final String keyword = "bestList";
        // The key combines "bestList" with langId through KeyBuilder.key; Android forbids changing
        // a set returned by getStringSet, so callers must copy it before editing.
        return getPrefs().getStringSet(KeyBuilder.key(keyword, langId), new HashSet<>());
    }

    public static int getTextScale() {
        // Tablets default to 120 and other devices to 100 until a value is stored; the tablet
        // check needs currentActivity.
        final boolean isTablet = AppState.isTablet();
        final int defValue = isTablet ? 120 : 100;
        return getPrefs().getInt("textScale", defValue);
    }

    public static boolean isNightMode() {
        // Tests the system night-mode bits of the current configuration, apart from the stored
        // dark-theme flag.
        return (AppState.currentActivity.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static Boolean isThemeChanged() {
        // True when the system night mode and the stored dark-theme flag disagree.
        return isNightMode() != isDarkTheme();
    }

    public static FontFamily getFont() {

        // A missing setting means "monospace"; matching ignores case, and an unknown name falls
        // back to the first font family.
        final String fontName = getPrefs().getString("fontName", "monospace");

        for (final FontFamily item: FontFamilies.fontFamilyNames) {
            if (item.name.equalsIgnoreCase(fontName)) {
                return item;
            }
        }

        return FontFamilies.fontFamilyNames.get(0);
    }

    public static Boolean isDarkTheme() {

        final String keyword = "darkThemeKey";
        final boolean defaultValue = false;

        return getPrefs().getBoolean(keyword, defaultValue);
    }

    public static void setDarkTheme(final Boolean state) {

        // A null state throws NullPointerException when it is unboxed for putBoolean.
        final SharedPreferences.Editor ed1 = getPrefs().edit();
        String keyword = "darkThemeKey";
        ed1.putBoolean(keyword, state);
        ed1.apply();

        // Each switch to dark adds one to darkThemeStartCountKey, starting from 0; switching to
        // light leaves the count as it is.
        if (state) {
            final SharedPreferences.Editor ed = getPrefs().edit();
            keyword = "darkThemeStartCountKey";
            final int value = getPrefs().getInt(keyword, 0) + 1;
            ed.putInt(keyword, value);
            ed.apply();
        }
    }

    public static Boolean getShowLineNumbers() {

        final String keyword = "showLineNumbersKey";
        final boolean defaultValue = false;

        return getPrefs().getBoolean(keyword, defaultValue);
    }

    public static String getLocaleKey() {

        final String prefKey = "localKey";
        String result = getPrefs().getString(prefKey, "");
        final boolean keyExists = !result.isEmpty();

        // A stored code is kept only while the database still lists it; otherwise a code is
        // derived again below.
        if (keyExists) {
            LocalizedLabel found = null;
            final ArrayList<LocalizedLabel> locales = DatabaseManager.getLocales();
            for (final LocalizedLabel lang: locales) {
                if (lang.code.equals(result)) {
                    found = lang;
                    break;
                }
            }

            if (found != null) {
                return result;
            }
        }

        final ArrayList<LocalizedLabel> locales = DatabaseManager.getLocales();
        // With exactly one database locale, its code is returned without being stored or applied.
        if (locales.size() == 1) {
            result = locales.get(0).code;
            return result;
        }

        // Falls back to the device default, keeping its first two characters, e.g. "en_US" gives
        // "en".
        result = Locale.getDefault().toString();

        if (result.length() > 2) {
            result = result.substring(0, 2);
        }

        // Java can report Hebrew with the legacy code "iw", which is mapped to "he" to match the
        // database and AppState.isRtl.
        if (result.equals("iw")) {
            result = "he";
        }

        LocalizedLabel found = null;

        for (final LocalizedLabel lang : DatabaseManager.getLocales()) {
            if (lang.code.equals(result)) {
                found = lang;
                break;
            }
        }

        // A device language the database lacks becomes "en".
        if (found == null) {
            result = "en";
        }

        // The derived code is applied and stored, so the next call takes the stored-key path.
        AppState.localeCode = result;
        applyLocale();

        final SharedPreferences.Editor ed = getPrefs().edit();
        ed.putString(prefKey, result);
        ed.apply();

        return result;
    }

    public static Date getOrCreateDate(final String key, final int addDays) {

        final String dateString = getPrefs().getString(key, "");

        Date result;

        // Dates are kept as US SHORT date-time text, which drops seconds; an empty or unreadable
        // value throws ParseException and leads to the catch block.
        try {
            final int dateStyle = DateFormat.SHORT;
            final int timeStyle = DateFormat.SHORT;
            final DateFormat format = DateFormat.getDateTimeInstance(dateStyle, timeStyle,
                    Locale.US);
            result = format.parse(dateString);
        }
        catch (final ParseException ignored) {
            // Builds now plus addDays, stores it and returns the full-precision value, while later
            // calls get the stored text back with its seconds dropped.
            final Date date = new Date();
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, addDays);
            result = cal.getTime();
            saveDate(result, key);
        }

        return result;
    }

    public static void saveDate(final Date date, final String key) {

        final int dateStyle = DateFormat.SHORT;
        final int timeStyle = DateFormat.SHORT;
        // Same format as getOrCreateDate, so the text parses back, minus seconds and milliseconds.
        final DateFormat format = DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US);

        SharedPreferences.Editor ed = getPrefs().edit();
        ed.putString(key, format.format(date));
        ed.apply();
    }

    public static int getLastLangId() {
        // Falls back to AppState.languageId when nothing is stored; -1 there means the first id
        // from getLangIds.
        int lastLangId = getPrefs().getInt("lastIdLang", AppState.languageId);

        if (lastLangId == -1) {
            lastLangId = getLangIds().get(0);
        }

        return lastLangId;
    }

    public static void saveLastPage() {

        final String key = "showLastPageKey";
        final boolean defaultValue = false;

        final boolean saveLastPage = getPrefs().getBoolean(key, defaultValue);

        // Does nothing unless the showLastPageKey setting is on.
        if (!saveLastPage) {
            return;
        }

        // A positive langId from the dictionary wins; otherwise its parentId is stored, whatever
        // its value.
        if (DatabaseManager.getDictionary().langId > 0) {
            final int lastTopicId = DatabaseManager.getDictionary().langId;
            final SharedPreferences.Editor ed = getPrefs().edit();
            ed.putInt("lastIdTopic", lastTopicId);
            ed.apply();
            return;
        }

        final int topicId = DatabaseManager.getDictionary().parentId;
        final SharedPreferences.Editor ed = getPrefs().edit();
        ed.putInt("lastIdTopic", topicId);
        ed.apply();
    }


    public static SharedPreferences getPrefs() {
        // The first call needs AppState.currentActivity non-null; later calls reuse the same
        // instance even after the activity changes.
        if (preferences == null) {
            preferences = AppState.currentActivity
                    .getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static boolean isNoAdDue() {
        // Only free builds (flavor 1) qualify; an unresolved flavor of 3 counts as not free.
        boolean isFree = AppState.getFreeFlavor() == 1;

        if (isFree) {
            final String key = "noAdCount";
            final int startCount = getPrefs().getInt(key, 0);
            // Needs a stored noAdCount of 11 or more; this method only reads the counter.
            return startCount > 10;
        }

        return false;
    }

    public static boolean isFirstStartLongAgo() {

        final String key = "firstStartKey";

        // The first call stores the current time, so it returns false then.
        final Date firstStart = getOrCreateDate(key, 0);

        final long diffInMs = new Date().getTime() - firstStart.getTime();

        final long diffInMinutes = TimeUnit.MINUTES.convert(diffInMs, TimeUnit.MILLISECONDS);

        // The stored time loses its seconds, so the threshold can come early: a first start at
        // 10:00:50 is stored as 10:00, giving true at 10:02:00, only 70 seconds later.
        return diffInMinutes >= 2;
    }

    public static void applyLocale() {

        final String localeKey = AppState.localeCode;

        // Changes both the JVM default locale and the activity's resource configuration, so later
        // resource lookups use the new language; needs currentActivity.
        final Locale locale = new Locale(localeKey);
        Locale.setDefault(locale);
        final Resources resources = AppState.currentActivity.getResources();
        final Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        LocalizedLabel found = null;
        final ArrayList<LocalizedLabel> locales = DatabaseManager.getLocales();

        for (final LocalizedLabel lang: locales) {
            if (lang.code.equals(localeKey)) {
                found = lang;
                break;
            }
        }

        // hasExamples is true only if the database lists the code and marks it ready;
        // localeChanged makes the next AppState.getState rebuild the catalog.
        AppState.hasExamples = found != null && found.ready;
        AppState.localeChanged = true;
    }

    /**
     * Stores the device hash of a bought product, so ProductEntry.isAvailable reports it. A
     * purchase of no known product is ignored.
     */
    public static void record(final ProductEntry entry) {
        if (entry == null) {
            return;
        }
        // Copies the stored set, since a set returned by getStringSet must not be changed in
        // place; an already recorded hash leaves the set as it was.
        final Set<String> bought = new HashSet<>(getPrefs().getStringSet(purchasesKey, new HashSet<>()));
        bought.add(entry.deviceHash());
        final SharedPreferences.Editor ed = getPrefs().edit();
        ed.putStringSet(purchasesKey, bought);
        ed.apply();
    }

    public static void log(final String s) {
    }
}
