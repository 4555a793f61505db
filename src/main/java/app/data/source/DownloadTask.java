/*
 * Runs a two-step update of one data source. A first task fetches the version file; when its
 * number is above the local database's version, it starts a second task for the data zip with the
 * same source, database and suffix. Only the last task of the chain calls finish. finish clears
 * source.updating, lowers DataSource.activeDownloads once and may show a toast.
 */
package app.data.source;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.billing2.AppState;
import app.database.DatabaseManager;
import app.database.TopicDatabase;
import app.util.KeyBuilder;
import ru.ixmelin.obraztsov_develop.codesamples.R;

/**
 * Fetches a source's version file and, when the server has a newer database, its data zip into
 * the databases folder; the zip holds update_&lt;name&gt;.sqlite, which DatabaseManager then loads.
 * Arguments: the address and the local file path.
 */
public final class DownloadTask extends AsyncTask<String, Void, Boolean> {
    /**
     * false for the version-file step, true for the data-zip step.
     */
    public final boolean isData;
    public final boolean report;
    public String suffix;
    public DataSource source;
    public TopicDatabase database;
    public String path;

    public DownloadTask(boolean isData, boolean report) {
        this.isData = isData;
        this.report = report;
    }

    @Override
    protected Boolean doInBackground(String... args) {
        path = args[1];
        // The body is written to path.part and renamed only after a full copy, so an interrupted
        // download never leaves a partial file under the real name.
        File part = new File(path + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
            // 15 s to connect and 30 s between reads. A timeout lands in the catch and fails the
            // step.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename also reports failure.
            return part.renameTo(new File(path));
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (!ok) {
            finish(R.string.update_failed);
        } else if (isData) {
            DatabaseManager.unzipUpdates();
            DatabaseManager.loadDictionaries();
            // Success is judged by the dictionary's version after reloading, not by the download
            // alone.
            finish(source.dictionary.getVersion() > database.getVersion() ? R.string.update_done : R.string.update_failed);
        } else if (readVersion() > database.getVersion()) {
            // The new task takes over the chain, so this task does not call finish.
            DownloadTask task = new DownloadTask(true, report);
            task.suffix = suffix;
            task.source = source;
            task.database = database;
            File zip = new File(DatabaseManager.getDatabasesDir(), KeyBuilder.join("update", suffix, ".zip"));
            task.execute(DataSource.urlFor(DataSource.dataUrls, source.type), zip.getAbsolutePath());
        } else {
            finish(R.string.update_none);
        }
    }

    /**
     * The number on the first line of the version file, 0 when there is none.
     */
    public final double readVersion() {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            // A missing file, an empty file (readLine returns null) or a non-number all fall to 0.
            return Double.parseDouble(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public final void finish(int messageId) {
        source.updating = false;
        DataSource.activeDownloads--;
        if (report && AppState.currentActivity != null) {
            Toast.makeText(AppState.currentActivity, messageId, Toast.LENGTH_LONG).show();
        }
    }
}
