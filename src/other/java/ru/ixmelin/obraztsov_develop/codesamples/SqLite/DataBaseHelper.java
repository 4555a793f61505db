/*
 * Opens the app's SQLite database after unpacking it from a zip archive in the assets into the
 * app's databases directory. The constructor does the unpacking, so by the time a caller asks for
 * getReadableDatabase the file already sits where SQLiteOpenHelper looks for it. The version is
 * fixed at 1 and onCreate and onUpgrade do nothing, so schema and data come wholly from the
 * archive.
 */
package ru.ixmelin.obraztsov_develop.codesamples.SqLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ru.ixmelin.obraztsov_develop.codesamples.UpdateDB.UpdateDB;
import ru.ixmelin.obraztsov_develop.codesamples.Utils.Zip;

public class DataBaseHelper extends SQLiteOpenHelper {
    private static String TAG = "DataBaseHelper";

    private String DB_NAME;

    /**
     * Constructor
     * Unpacks the database from the application assets.
     * @param context
     * @param dataBaseName
     */
    public DataBaseHelper(Context context, String dataBaseName) {
        super(context, dataBaseName, null, 1);
        DB_NAME = dataBaseName;

        // Runs on every construction, before any database is opened, and not only when the file is
        // missing.
        copyDataBase(context);
    }

    /**
     * Copies the DataBase only if it doesn't exist yet
     */
    private  void copyDataBaseIfNeed(Context context){
        if(!isDataBaseExist(context)) {
            copyDataBase(context);
        }
    }

    private boolean isDataBaseExist(Context context) {
        if (context == null) {
            return false;
        }
        File dbFile = new File(getDbPath(context) + DB_NAME);
        return dbFile.exists();
    }

    private void copyDataBase(Context context)  {

        if (context == null) {
            return;
        }

        try {
            //Open the zipped db from assets as the input stream
            InputStream myInput = context.getAssets().open(UpdateDB.dbZipFileName);
            Zip.unpackZip( getDbPath(context), myInput, "");
        } catch (IOException e) {
            // Error is not an Exception, so callers that catch Exception, such as
            // DbWork.isCorrect, do not catch a failed unpack.
            throw new Error("ErrorCopyingDataBase "+e.getMessage());
        }
    }

    public static String getDbPath(Context context) {
        // Ends in a slash so that the database name can be appended directly.
        return context.getApplicationInfo().dataDir + "/databases/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
