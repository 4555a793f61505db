/*
 * Opens a named database file through SQLiteOpenHelper, with the current activity as context and
 * schema version 1; the create, upgrade and downgrade hooks do nothing, so the file's existing
 * tables are used as they are.
 */
package app.database;

import app.billing2.AppState;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(String databaseFileName) {
        super(AppState.currentActivity, databaseFileName, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
