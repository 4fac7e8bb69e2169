/*
 * Supplies a SQLite database prebuilt in the app's assets: if tegang.db is absent from the
 * databases directory, the asset is copied there in chunks, then the file is opened directly.
 * getWritableDatabase is overridden to take this path, so SQLiteOpenHelper's version handling is
 * skipped there, and onCreate and onUpgrade do nothing. initDataBase performs the same copy
 * statically without opening anything, so the file can be prepared before any helper exists.
 */
package com.alrorio.tegang.database.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept to resolve the database path and to open the asset in openDatabase.
     */
    private Context context;


    /**
     * name and version go only to the superclass; openDatabase ignores them and always works on
     * tegang.db.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public SQLiteDatabase getWritableDatabase(){
        // Returns the file opened directly rather than through super, so onCreate and onUpgrade
        // are never invoked on this path.
        return openDatabase();
    }

    // Copies the bundled database from assets on first use, then opens it.
    private SQLiteDatabase openDatabase() {

        File file = this.context.getDatabasePath("tegang.db");
        // An existing file is opened as is, so a changed asset is never copied over it.
        if (file.exists()){
            return SQLiteDatabase.openOrCreateDatabase(file,null);
        }else {
            try {
                // The target directory is taken as the databases folder beside the files
                // directory; mkdir creates only that last level.
                File databases=new File(context.getFilesDir().getParentFile().getPath()+"/databases");
                if(!databases.exists()){
                    databases.mkdir();
                }
                File databaseFile = new File(databases.getPath()+"/tegang.db");

                InputStream inputStream = context.getAssets().open("databases/tegang.db");
                FileOutputStream fileOutputStream = new FileOutputStream(databaseFile);
                // Copies in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }

                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                // An I/O failure is only printed; the method still falls through to the open
                // below, which creates an empty database if no file was written.
                e.printStackTrace();
            }
            // Opens file, the getDatabasePath location, rather than databaseFile; both name
            // tegang.db.
            return SQLiteDatabase.openOrCreateDatabase(file,null);
        }

    }

    /**
     * Same existence check and asset copy as openDatabase, but static and without opening, so it
     * can run before any helper is constructed.
     */
    public static void initDataBase(Context context) {
        File file = context.getDatabasePath("tegang.db");
        // Returns without touching a file that already exists, so repeated calls only cost the
        // check.
        if (!file.exists()){
            try {
                File databases=new File(context.getFilesDir().getParentFile().getPath()+"/databases");
                if(!databases.exists()){
                    databases.mkdir();
                }
                File databaseFile = new File(databases.getPath()+"/tegang.db");

                InputStream inputStream = context.getAssets().open("databases/tegang.db");
                FileOutputStream fileOutputStream = new FileOutputStream(databaseFile);
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }

                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
            } catch (IOException e) {
                // Failures are printed and swallowed; the caller gets no signal, and the file may
                // be absent or partly written.
                e.printStackTrace();
            }
        }
    }
}
