/*
 * Runs one of several unrelated jobs, chosen by type, against the object held in target. compute
 * reads dropped-event metrics for type 4, deletes expired events for 5, clears the dropped counts
 * for 6, and reschedules stored transport contexts for any other type. send posts a
 * gzip-compressed JSON batch over HTTP and turns the outcome into a SendResponse. commitContent
 * turns content committed by an input method into a payload for a receiving view. Each database
 * job runs in a transaction that is ended in a finally block, so an exception before it is marked
 * successful rolls it back.
 */
package app.ui;

import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.emoji2.text.t_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import app.billing2.AppState;
import app.database.DatabaseManager;
import app.emoji.BaseFactory;
import app.input.ContentInfoProvider;
import backend.SendResponse;
import backend.UploadBackend;
import config.ClientSettings;
import content.ContentDispatcher;
import content.ContentInfoBuilder;
import content.ContentInfoDialogBuilder;
import content.ContentPayload;
import core.ActionCallback;
import encoders.EncodingException;
import functions.DispatchingFunction;
import json.EncoderConfig;
import json.JsonEncoderContext;
import logging.LogUtils;
import metrics.MetricsReport;
import priority.Priorities;
import requests.BatchedRequest;
import requests.LogResponse;
import store.EventStore;
import store.ExpiredEventCleaner;
import support.ContentReceiverView;
import support.EncoderHolder;
import sync.GuardedTask;
import tabs.ItemBinder;
import tabs.ListItemHolder;
import transport.DeliveryContext;
import upload.ContextScheduler;
import upload.MetricsUploader;
import ru.ixmelin.obraztsov_develop.codesamples.AboutActivity;

/**
 * Library members that R8 merged into the app's DispatchingCallable (datatransport's GuardedTask
 * compute, the CCT backend's send, InputConnectionCompat's commitContent). Kept out of the build.
 */
final class DispatchingCallable implements GuardedTask {
	@Override
	public Object compute() {
		Object ref = this.target;
		switch (this.type) {
			case 4: {
				EventStore store = (EventStore) ref;
				// The builder and the map are filled row by row by the DispatchingFunction that
				// reads the query result.
				t_2 metricsBuilder = new t_2();
				metricsBuilder.b = null;
				metricsBuilder.c = new ArrayList<>();
				metricsBuilder.d = null;
				metricsBuilder.e = "";
				HashMap map = new HashMap<>();
				SQLiteDatabase database = store.getDatabase();
				database.beginTransaction();
				MetricsReport report;
				try {
					// Reading happens inside a transaction, so the report reflects one consistent
					// snapshot of the dropped-event table.
					report = (MetricsReport) EventStore.readCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
							new String[0]), new DispatchingFunction(store, map, metricsBuilder, 3));
					database.setTransactionSuccessful();
				} finally {
					database.endTransaction();
				}
				return report;
			}
			case 5: {
				EventStore store = (EventStore) ref;
				// Events older than this moment are removed.
				long cutoff = store.clock.now() - store.config.maxEventAgeMs;
				// The cleaner runs inside the store's transaction helper, and the number of
				// deleted events is returned. For example, with now at 1,000,000 and a maximum age
				// of 600,000, the cutoff is 400,000.
				Integer removed = (Integer) store.inTransaction(new ExpiredEventCleaner(store, cutoff));
				return removed;
			}
			case 6: {
				EventStore store = (EventStore) ((MetricsUploader) ref).store;
				SQLiteDatabase database = store.getDatabase();
				database.beginTransaction();
				try {
					// Clearing the counts and stamping the upload time happen in one transaction,
					// so either both are saved or neither is.
					database.compileStatement("DELETE FROM log_event_dropped").execute();
					database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.now())
							.execute();
					database.setTransactionSuccessful();
					// Returning from inside the try still runs the finally block, so the
					// transaction is always ended.
					return null;
				} finally {
					database.endTransaction();
				}
			}
		}
		ContextScheduler contextScheduler = (ContextScheduler) ref;
		ArrayList<DeliveryContext> contexts;
		SQLiteDatabase database = ((EventStore) contextScheduler.store).getDatabase();
		database.beginTransaction();
		try {
			// The join keeps only contexts that still have at least one event; DISTINCT collapses
			// a context with many events into one row.
			Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
			try {
				contexts = new ArrayList<>();
				while (cursor.moveToNext()) {
					ClientSettings settings = DeliveryContext.builder();
					settings.setBackendName(cursor.getString(1));
					// Columns 1 to 3 are the backend name, the numeric priority and the Base64
					// extras; a null extras value stays null instead of being decoded.
					settings.payload = Priorities.fromValue(cursor.getInt(2));
					String str = cursor.getString(3);
					settings.data = (str == null ? null : Base64.decode(str, 0));
					contexts.add(settings.build());
				}
			} finally {
				cursor.close();
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		// Scheduling starts only after the transaction has ended, so the scheduler never runs
		// while the database is still locked.
		for (DeliveryContext context : contexts) {
			contextScheduler.scheduler.schedule(context, 1, false);
		}
		return null;
	}

	public SendResponse send(ClientSettings parameters)
			throws IOException {
		UploadBackend backend = (UploadBackend) this.target;
		String str = LogUtils.tag("CctTransportBackend");
		// Level 4 is Log.INFO, so the target URL is logged only when info logging is enabled for
		// the tag.
		if (Log.isLoggable(str, 4)) {
			Log.i(str, String.format("Making request to: %s", new Object[]{(URL) parameters.data}));
		}
		HttpURLConnection connection = (HttpURLConnection) ((URL) parameters.data).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(backend.readTimeout);
		connection.setDoOutput(true);
		// Redirects are not followed automatically; 301, 302 and 307 are returned to the caller
		// with their Location URL.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", "datatransport/" + "3.1.8" + " android/");
		connection.setRequestProperty("Content-Encoding", "gzip");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept-Encoding", "gzip");
		String str2 = (String) parameters.apiKey;
		if (str2 != null) {
			// The API key header is sent only when apiKey is non-null.
			connection.setRequestProperty("X-Goog-Api-Key", str2);
		}
		try (OutputStream connectionStream = connection.getOutputStream();
			 GZIPOutputStream gzipStream = new GZIPOutputStream(connectionStream)) {
			EncoderHolder encoder = backend.encoder;
			BatchedRequest request = (BatchedRequest) parameters.payload;
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(gzipStream));
			EncoderConfig config = (EncoderConfig) encoder.config;
			JsonEncoderContext context = new JsonEncoderContext(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
			context.encode(request);
			context.finish();
			// Flushing pushes the buffered characters into the gzip stream before
			// try-with-resources closes it and writes the gzip trailer; without the flush the body
			// could be cut short.
			context.writer.flush();
		} catch (ConnectException | UnknownHostException connectError) {
			LogUtils.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
			return new SendResponse(500, null, 0L);
		} catch (EncodingException | IOException e2) {
			LogUtils.error("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
			return new SendResponse(400, null, 0L);
		}
		// Reading the status code finishes the request and waits for the server's reply.
		int i = connection.getResponseCode();
		String str2_2 = LogUtils.tag("CctTransportBackend");
		if (Log.isLoggable(str2_2, 4)) {
			Log.i(str2_2, String.format("Status Code: %d", new Object[]{Integer.valueOf(i)}));
		}
		LogUtils.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
		LogUtils.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
		if ((i != 302) && (i != 301) && (i != 307)) {
			// Any status other than 200 or a handled redirect is returned with no redirect URL and
			// no wait time.
			if (i != 200) {
				return new SendResponse(i, null, 0L);
			}
			try (InputStream inputStream = connection.getInputStream();
				 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
						 ? new GZIPInputStream(inputStream) : inputStream) {
				long l = LogResponse.parse(new BufferedReader(new InputStreamReader(stream))).waitMillis;
				return new SendResponse(i, null, l);
			}
		}
		// Redirects carry the new endpoint in the Location header.
		str2 = connection.getHeaderField("Location");
		return new SendResponse(i, new URL(str2), 0L);
	}

	public boolean commitContent(ActionCallback inputConnection, int flags, Bundle opts) {
		// Bit 0x1 asks for read-URI permission. On API 25 and above the permission is requested
		// first, and if that fails the content is rejected without being dispatched.
		if ((Build.VERSION.SDK_INT >= 25) &&
				((flags & 0x1) != 0)) {
			try {
				((ContentInfoProvider) inputConnection.content).requestPermission();
			} catch (Exception e) {
				Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
				return false;
			}

			Parcelable contentInfo = (Parcelable) ((ContentInfoProvider) inputConnection.content).unwrap();
			if (opts == null) {
				opts = new Bundle();
			} else {
				// The caller's bundle is copied, not modified, before the content info is added to
				// it.
				opts = new Bundle(opts);
			}
			opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
		}
		ContentInfoProvider contentInfoProvider = (ContentInfoProvider) inputConnection.content;
		ClipData clip = new ClipData(contentInfoProvider.getDescription(), new ClipData.Item(contentInfoProvider.getContentUri()));

		ContentInfoBuilder builder;
		// API 31 and above use the platform-backed builder; older releases fill a builder of their
		// own. Both are given source 2, the input-method source in ContentInfoCompat.
		if (Build.VERSION.SDK_INT >= 31) {
			builder = new ActionCallback(clip, 2);
		} else {
			ContentInfoDialogBuilder legacyBuilder = new ContentInfoDialogBuilder();
			builder = legacyBuilder;
			legacyBuilder.clip = clip;
			legacyBuilder.source = 2;
		}
		builder.setLinkUri(contentInfoProvider.getLinkUri());
		// On releases below 25, or without flag 0x1, opts is passed on unchanged and may be null.
		builder.setExtras(opts);
		ContentPayload contentPayload = builder.build();
		// The result is true only when ContentDispatcher.receive returns null.
		return ContentDispatcher.receive((ContentReceiverView) this.target, contentPayload) == null;
	}
}
