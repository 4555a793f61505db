/*
 * Manages the topic databases for the active languages. It picks which bundled sources apply to
 * the current language, unpacks their zipped SQLite files into the databases directory, opens each
 * one (preferring a newer update copy) and builds shared caches of entries and an id-to-database
 * map. ensureExtracted is called first by every reader; it unpacks files and runs
 * loadDictionaries, which sets dirty and mapStale so getUpdateEntries and getDictionary rebuild on
 * next use. downloadUpdates separately starts version downloads, only after two days unless
 * forced. All state is static and shared by every caller.
 */
package app.database;

import app.util.KeyBuilder;
import app.billing2.AppState;
import app.billing2.Language;
import app.billing2.Prefs;
import app.data.source.DataSource;
import app.data.source.DownloadTask;
import app.model.LocalizedLabel;
import app.model.TopicItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class DatabaseManager {
    /**
     * Merged entry list returned by getUpdateEntries; rebuilt when it is empty or dirty is set.
     */
    public static final ArrayList updates = new ArrayList();
    public static LinkedList queue = new LinkedList();
    /**
     * Built lazily by getActiveSources and then reused; null until the first call.
     */
    public static ArrayList activeSources;
    /**
     * One holder per source. Their order decides which active source comes first, and the first
     * active source supplies locales and the -1 dictionary.
     */
    public static final DatabaseHolder[] sourceDefs = new DatabaseHolder[]{new DatabaseHolder("", Language.Universal, new DataSource("", Language.Universal)), new DatabaseHolder("_sql", Language.SQL, new DataSource("_sql", Language.SQL)), new DatabaseHolder("_1c", Language._1C, new DataSource("_1c", Language._1C))};
    public static boolean dirty = false;
    /**
     * Maps an entry id to its TopicDatabase, plus key -1 for the first active source; filled by
     * getDictionary.
     */
    public static final HashMap dictionaries = new HashMap();
    public static boolean mapStale = false;
    /**
     * Used by getDatabasesDir when no activity is available to report its data directory.
     */
    public static final String basePath = "/data/user/0/ru.ixmelin.example_develop.codesamples" + AppState.getPrefsSuffix() + "/databases";

    public static void downloadUpdates(boolean forced) {
        int total = getActiveSources().size();

        for(int i = 0; i < total; ++i) {
            DataSource ds = getActiveSources().get(i).config;
            // Only the task for the last active source gets true, and only on a forced run.
            boolean u = forced && i == total - 1;
            // A source that is already downloading is skipped, so repeated calls don't start a
            // second task for it.
            if (!ds.updating) {
                Date lastDate = Prefs.getOrCreateDate("lastUpdateKey", -5);
                Date now = new Date();
                long diffInMillisec = now.getTime() - lastDate.getTime();
                // Whole days, truncated: 47 hours gives 1, so the check below needs at least 48
                // hours unless forced.
                long days = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
                if (days >= 2L || forced) {
                    ds.updating = true;
                    ++DataSource.activeDownloads;
                    // The version file goes into the databases directory, named from "version" and
                    // the source suffix.
                    File f = new File(getDatabasesDir(), KeyBuilder.join("version", ds.suffix, ".txt"));
                    DownloadTask task = new DownloadTask(false, u);
                    TopicDatabase dictionary = ds.dictionary;
                    task.suffix = ds.suffix;
                    task.source = ds;
                    task.database = dictionary;
                    // Languages without their own version file fall back to a shared one
                    task.execute(new String[]{DataSource.urlFor(DataSource.versionUrls, ds.type), f.getAbsolutePath()});
                }
            }
        }

        // The timestamp is refreshed on every call, even when no download started, so the two-day
        // window restarts from now.
        Prefs.saveDate(new Date(), "lastUpdateKey");
    }

    public static void deleteOldFiles(boolean forced) {
        // On API level 32 and above the call does nothing.
        if (Build.VERSION.SDK_INT < 32) {
            File dir = new File(getDatabasesDir());
            if (dir.exists()) {
                // listFiles returns null if the directory can't be listed. Which files match is
                // decided by DatabaseFileFilter and the forced flag.
                File[] files = dir.listFiles(new DatabaseFileFilter(forced));
                if (files != null) {

                    for(File file : files) {
                        // A failed delete is only logged, and the loop goes on with the remaining
                        // files.
                        if (file != null && !file.delete()) {
                            System.err.println("Error deleting file: " + file.getName());
                        }
                    }

                }
            }
        }
    }

    public static List<DatabaseHolder> getActiveSources() {
        // Once built, the list is reused, so a language change after the first call has no effect
        // unless activeSources is cleared.
        if (activeSources != null) {
            return activeSources;
        } else {
            activeSources = new ArrayList();

            // Universal is chosen unless the language is SQL or 1C. SQL is chosen for SQL or
            // Universal, when getSqlFlavor() is 1, or for pro users outside 1C. 1C is chosen only
            // for 1C. Example: Universal gives Universal then SQL; 1C gives 1C, plus SQL when the
            // flavor is 1. Every language picks at least one source, so get(0) calls find an
            // entry.
            for(DatabaseHolder source : sourceDefs) {
                if (source.dialect == Language.Universal && AppState.getLanguage() != Language.SQL && AppState.getLanguage() != Language._1C
                        || source.dialect == Language.SQL && (AppState.getLanguage() == Language.SQL || AppState.getLanguage() == Language.Universal || AppState.getSqlFlavor() == 1 || AppState.isPro() && AppState.getLanguage() != Language._1C)
                        || source.dialect == Language._1C && AppState.getLanguage() == Language._1C) {
                    activeSources.add(source);
                }
            }

            return activeSources;
        }
    }

    public static String getDatabasesDir() {
        Context ctx = AppState.currentActivity;
        String p;
        if (ctx != null) {
            String dataDir = ctx.getApplicationInfo().dataDir;
            p = KeyBuilder.buildString(new StringBuilder(), dataDir, "/databases");
        } else {
            p = basePath;
        }

        File dir = new File(p);

        try {
            // Canonical path with a trailing slash. If resolving fails, the raw path gets the
            // slash instead, so the result always ends in a slash.
            return dir.getCanonicalPath() + "/";
        } catch (IOException e) {
            return KeyBuilder.concat(p, "/");
        }
    }

    public static TopicDatabase getDictionary() {
        ensureExtracted();
        // Rebuilt after loadDictionaries marks the map stale. Its ids come from getUpdateEntries,
        // so the map follows the current numbering.
        if (dictionaries.isEmpty() || mapStale) {
            dictionaries.clear();

            for(TopicItem update : (ArrayList<TopicItem>) getUpdateEntries()) {
                dictionaries.put(update.id, update.database);
            }

            dictionaries.put(-1, getActiveSources().get(0).repository);
            mapStale = false;
        }

        // Null when languageId has no entry in the map.
        return (TopicDatabase) dictionaries.get(AppState.languageId);
    }

    public static ArrayList getUpdateEntries() {
        ensureExtracted();
        if (!updates.isEmpty() && !dirty) {
            return updates;
        } else {
            updates.clear();

            for(DatabaseHolder config : getActiveSources()) {
                // Sources that are not loaded or not ready are left out and take no ids.
                if (config != null && config.repository != null && config.repository.isReady()) {
                    TopicDatabase repository = config.repository;
                    // Continue numbering after the highest index already collected
                    int maxIndex = 0;
                    if (!updates.isEmpty()) {
                        maxIndex = -1;
                        for (TopicItem item : (ArrayList<TopicItem>) updates) {
                            maxIndex = Math.max(maxIndex, item.id);
                        }
                    }
                    // Example: if the first ready source added ids 1 to 3, the next source starts
                    // at 4 and its two entries become 4 and 5. For the first source, index is 1
                    // and its ids are kept as returned.
                    int index = maxIndex + 1;
                    repository.offset = index;
                    if (index != 1) {
                        for (TopicItem item : (List<TopicItem>) repository.getLanguages()) {
                            item.id = index;
                            index++;
                        }
                    }
                    updates.addAll(config.repository.getLanguages());
                }
            }

            dirty = false;
            return updates;
        }
    }

    public static ArrayList<LocalizedLabel> getLocales() {
        ensureExtracted();
        // Locales come only from the first active source.
        return (ArrayList<LocalizedLabel>) getActiveSources().get(0).repository.getLocals();
    }

    public static void ensureExtracted() {
        // Runs only while some active source has no repository, so after a successful load later
        // calls return at once.
        if (needsExtraction()) {
            int versionCode = 0;
            Context ctx = AppState.currentActivity;
            if (ctx != null) {
                try {
                    File databasesDir = new File(getDatabasesDir());

                    try {
                        // If this lookup fails, versionCode stays 0: only missing files are
                        // extracted and 0 is stored. The next successful lookup then counts as an
                        // upgrade and re-extracts everything.
                        versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                    } catch (Exception ignored) {

                    }

                    int prevVersion = Prefs.getPrefs().getInt("lastAppVersion", 0);

                    for(DatabaseHolder holder : getActiveSources()) {
                        File dbFile = new File(databasesDir, DataSource.sqliteFileName(holder.label));
                        // A missing database, or an app upgrade since the stored version, triggers
                        // unpacking of the bundled data<label>.zip asset.
                        if (!dbFile.exists() || versionCode > prevVersion) {
                            InputStream is = ctx.getAssets().open("data" + holder.label + ".zip");
                            AppHelpers.unzip(getDatabasesDir(),is);
                        }
                    }

                    // Reached only if every asset unpacked. An IOException skips both the stored
                    // version and unzipUpdates, so the next call tries again.
                    SharedPreferences.Editor editor = Prefs.getPrefs().edit();
                    editor.putInt("lastAppVersion", versionCode);
                    editor.apply();
                    unzipUpdates();
                } catch (IOException error) {
                    // A failed extraction leaves whatever files are already present
                }
            }

            // Also runs without an activity, but then it opens nothing and needsExtraction stays
            // true for the next call.
            loadDictionaries();
        }

    }

    public static boolean needsExtraction() {
        boolean missing = false;

        for(DatabaseHolder holder : getActiveSources()) {
            // Once missing is true it stays true, so any null holder or repository makes the
            // result true.
            if (missing || holder == null || holder.repository == null) {
                missing = true;
            }
        }

        return missing;
    }

    /**
     * Extracts every zip matched by ZipFileFilter. A zip that cannot be read is skipped.
     */
    public static void unzipUpdates() {
        File base = new File(getDatabasesDir());
        // Null when the directory is missing or can't be listed, and then nothing is unpacked.
        File[] zips = base.listFiles(new ZipFileFilter());
        if (zips != null) {
            for(File f : zips) {
                if (f != null) {
                    try{
                        File file = new File(f.getPath());
                        InputStream is  = new FileInputStream(file);
                        AppHelpers.unzip(base.getAbsolutePath(),is);

                    } catch (IOException error) {
                        // A broken update is skipped; the databases already present stay in use.
                    }

                }
            }

        }
    }

    public static void loadDictionaries() {
        AppCompatActivity ctx = AppState.currentActivity;
        // Without an activity nothing is opened and neither flag changes.
        if (ctx != null) {
            for(DatabaseHolder source : getActiveSources()) {
                String dbName = DataSource.sqliteFileName(source.label);
                source.repository = new TopicDatabase(ctx, dbName, source.dialect);
                File workingDir = new File(getDatabasesDir());
                // A downloaded replacement sits next to the base file under the same name with an
                // update_ prefix.
                File updateFile = new File(workingDir, "update_" + DataSource.sqliteFileName(source.label));
                if (updateFile.exists()) {
                    TopicDatabase updateDb = new TopicDatabase(ctx, "update_" + DataSource.sqliteFileName(source.label), source.dialect);
                    boolean isReady = updateDb.isReady();
                    double updateVer = updateDb.getVersion();
                    double curVer = source.repository.getVersion();
                    // The update wins only if it is ready and newer by more than 0.001. Base 1.2
                    // with update 1.25 switches; update 1.2005 keeps the base.
                    if (isReady && updateVer - curVer > 0.001) {
                        source.repository = updateDb;
                    }
                }

                // The source's DataSource mirrors the chosen repository, and downloadUpdates hands
                // that object to each DownloadTask.
                source.config.dictionary = source.repository;
            }

            // Both caches are marked for rebuild because the repositories have just changed.
            mapStale = true;
            dirty = true;
        }

    }
}
