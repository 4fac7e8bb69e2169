/*
 * Keeps one shared SQLiteDatabase handle for tegang.db, made through DatabaseHelper.
 */
package com.alrorio.tegang.database.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/** Opens the question bank copied from the bundled asset, once per database file. */
public class DatabaseUtils {

  private static final DatabaseUtils instance = new DatabaseUtils();

  private SQLiteDatabase database;

  public static DatabaseUtils getInstance() {
    return instance;
  }

  public synchronized SQLiteDatabase getDatabase(Context context) {
    String path = context.getDatabasePath("tegang.db").getPath();
    // The handle is reused unless it is missing, closed, or points at a different file than this
    // context resolves tegang.db to. Being synchronized keeps two callers from opening it at once.
    if (database == null || !database.isOpen() || !path.equals(database.getPath())) {
      database = new DatabaseHelper(context, "tegang.db", null, 1).getWritableDatabase();
    }
    return database;
  }
}
