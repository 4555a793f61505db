/*
 * Abstract factory whose subclasses build a Connection from a context, main looper, client
 * settings, options, and connection and failure callbacks.
 */
package app.connection;

import api.Connection;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;
import common.ClientSettings;

import app.emoji.BaseFactory;

import android.content.Context;
import android.os.Looper;

public abstract class ConnectionFactory extends BaseFactory {
	public abstract Connection createConnection(Context context, Looper mainLooper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener onConnectionFailedListener);
}
