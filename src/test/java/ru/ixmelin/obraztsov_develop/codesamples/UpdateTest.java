/*
 * Runs the update path against a local HTTP server. serve publishes the version files and a data
 * zip on the loopback address and points the DataSource URL maps at it, while served and requests
 * let tests change answers and count hits. Tests trigger DatabaseManager.downloadUpdates directly
 * or through the settings button, call idle so the work finishes, and then check the version, the
 * shown list, the download counter, the source flags and the last toast. newerDatabase builds the
 * zipped update from the bundled database, and stopServer frees the port after each test.
 */
package ru.ixmelin.obraztsov_develop.codesamples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.billing2.Language;
import app.billing2.Prefs;
import app.data.source.DataSource;
import app.database.DatabaseFileFilter;
import app.database.DatabaseManager;
import app.database.TopicDatabase;

public class UpdateTest extends AppTestBase {
    /**
     * Holds a body for each request path. The handler looks it up on every request, so a put or
     * remove after serve changes the next answer.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    /**
     * Counts hits per path; paths answered with 404 are counted too.
     */
    private final Map<String, Integer> requests = new HashMap<>();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    @Test
    public void theSettingsButtonSwitchesToANewerServedDatabase() throws IOException {
        MainActivity main = startApp();
        serve("2.0", newerDatabase());

        AboutActivity about = launch(AboutActivity.class, AboutActivity.createIntent(main, 1));
        // The update button sits in the view of the fragment tagged f1.
        about.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.update_button).performClick();
        idle();

        // Reading the version back from the dictionary shows that the switch happened.
        assertEquals(2.0, DatabaseManager.getDictionary().getVersion(), 0);
        // A fresh MainActivity shows the renamed first topic from the new data.
        MainActivity again = launch(MainActivity.class, new Intent(about, MainActivity.class));
        assertEquals("Basics, updated", rowTexts(again.findViewById(R.id.topics_recycler_view), R.id.topic_title).get(0));
    }

    @Test
    public void anEqualOrOlderVersionDownloadsNothing() throws IOException {
        startApp();
        serve("1.0", newerDatabase());
        // Unlike the false calls in updatesAreLookedForEveryTwoDays, true checks without regard to
        // the last check date; here the server reports 1.0.
        DatabaseManager.downloadUpdates(true);
        idle();
        served.put("/version.txt", "0.9".getBytes());
        DatabaseManager.downloadUpdates(true);
        idle();

        // Neither the equal version nor the older one led to the zip being requested.
        assertEquals(null, requests.get("/data.zip"));
        assertEquals(1.0, DatabaseManager.getDictionary().getVersion(), 0);
        assertEquals(appString(R.string.update_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadKeepsTheDatabaseAndEndsTheUpdate() throws IOException {
        startApp();
        // No zip is served, so data.zip answers 404; with the SQL version file removed, that path
        // answers 404 as well.
        serve("2.0", null);
        served.remove("/sql_version.txt");
        TopicDatabase before = DatabaseManager.getDictionary();
        DatabaseManager.downloadUpdates(true);
        idle();

        assertEquals(1, (int) requests.get("/data.zip"));
        // The dictionary is the same instance as before, so the failure left the open database in
        // place.
        assertEquals(before, DatabaseManager.getDictionary());
        // Every active source must have left its updating state, and no download may still be
        // counted.
        for (app.database.DatabaseHolder holder : DatabaseManager.getActiveSources()) {
            assertFalse(holder.config.updating);
        }
        assertEquals(0, DataSource.activeDownloads);
        assertEquals(appString(R.string.update_failed), ShadowToast.getTextOfLatestToast());

        byte[] zip = newerDatabase();
        // A zip cut to half its bytes is served; the version still stays 1.0 and the failure toast
        // shows again.
        served.put("/data.zip", Arrays.copyOf(zip, zip.length / 2));
        DatabaseManager.downloadUpdates(true);
        idle();
        assertEquals(1.0, DatabaseManager.getDictionary().getVersion(), 0);
        assertEquals(0, DataSource.activeDownloads);
        assertEquals(appString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerDatabaseIsSearchedInFull() throws IOException {
        MainActivity main = startApp();
        TabLayout tabs = main.findViewById(R.id.paletteLayout);
        // The language is switched before the update and again after it, and the search then runs
        // on the dictionary in use.
        tabs.getTabAt(1).select();
        idle();
        serve("2.0", newerDatabase());
        DatabaseManager.downloadUpdates(true);
        idle();
        tabs.getTabAt(2).select();
        idle();
        // Three hits, the same count the bundled data gives for hello, show that the newer
        // database is searched across all its topics.
        assertEquals(3, DatabaseManager.getDictionary().search("hello", false).size());
    }

    @Test
    public void updatesAreLookedForEveryTwoDays() throws IOException {
        startApp();
        idle();
        serve("1.0", null);

        // 47 hours since the last check is under two days, so downloadUpdates(false) starts
        // nothing.
        Prefs.saveDate(new Date(System.currentTimeMillis() - 47 * 3600_000L), "lastUpdateKey");
        DatabaseManager.downloadUpdates(false);
        assertEquals(0, DataSource.activeDownloads);

        // 49 hours passes the limit, so two downloads start, one per version URL, before idle lets
        // them run.
        Prefs.saveDate(new Date(System.currentTimeMillis() - 49 * 3600_000L), "lastUpdateKey");
        DatabaseManager.downloadUpdates(false);
        assertEquals(2, DataSource.activeDownloads);
        idle();
        assertEquals(1, (int) requests.get("/version.txt"));
        assertEquals(1, (int) requests.get("/sql_version.txt"));
        // A check started with false that finds no newer version shows no toast.
        assertFalse(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void onlyZipsAndLargeDatabasesStay() throws IOException {
        File dir = Files.createTempDirectory("db").toFile();
        // Only large.sqlite is written, at 10000 bytes; small.sqlite never exists.
        Files.write(new File(dir, "large.sqlite").toPath(), new byte[10000]);

        DatabaseFileFilter filter = new DatabaseFileFilter(false);
        // Without the flag, the filter accepts a database name with no file and the version file,
        // and rejects the large database and the zip.
        assertTrue(filter.accept(dir, "small.sqlite"));
        assertFalse(filter.accept(dir, "large.sqlite"));
        assertTrue(filter.accept(dir, "version.txt"));
        assertFalse(filter.accept(dir, "update.zip"));
        // With the flag, the large database is accepted as well, while the zip is still rejected.
        assertTrue(new DatabaseFileFilter(true).accept(dir, "large.sqlite"));
        assertFalse(new DatabaseFileFilter(true).accept(dir, "update.zip"));
    }

    /**
     * Serves the Universal source's version file and data zip (null: none) and the SQL source's
     * version 1.0 on the loopback address.
     */
    private void serve(String version, byte[] zip) throws IOException {
        served.put("/version.txt", version.getBytes());
        served.put("/sql_version.txt", "1.0".getBytes());
        if (zip != null) {
            served.put("/data.zip", zip);
        }
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.merge(path, 1, Integer::sum);
            byte[] body = served.get(path);
            // A length of -1 sends the 404 with no body; a 200 declares the exact body length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            // Closing the body stream ends the exchange, for a 404 as well.
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Only these three URLs are redirected: the Universal source gets a version and a data
        // URL, the SQL source a version URL only.
        DataSource.versionUrls.put(Language.Universal, base + "/version.txt");
        DataSource.dataUrls.put(Language.Universal, base + "/data.zip");
        DataSource.versionUrls.put(Language.SQL, base + "/sql_version.txt");
    }

    /**
     * A copy of the bundled database at version 2.0 with a renamed first topic, zipped as the
     * update of the Universal source.
     */
    private static byte[] newerDatabase() throws IOException {
        File dir = new File(DatabaseManager.getDatabasesDir());
        File copy = new File(dir.getParentFile(), "update_data.sqlite");
        // The copy goes next to the databases directory, not into it; Files.copy without options
        // fails if update_data.sqlite already exists.
        Files.copy(new File(dir, "data.sqlite").toPath(), copy.toPath());
        SQLiteDatabase database = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The version stored in the data is raised to 2.0, the value tests serve in the version
        // file with this zip.
        database.execSQL("update parameter set version = 2.0");
        database.execSQL("update topic set topic_en = 'Basics, updated' where id_topic = 1");
        database.close();
        File zip = new File(dir.getParentFile(), "update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The zip holds one entry, named update_data.sqlite, containing the modified copy.
            out.putNextEntry(new ZipEntry(copy.getName()));
            out.write(Files.readAllBytes(copy.toPath()));
        }
        return Files.readAllBytes(zip.toPath());
    }

    private static String appString(int id) {
        // Resolves the text through the current activity, so toast checks compare against the
        // app's own string.
        return app.billing2.AppState.currentActivity.getString(id);
    }
}
