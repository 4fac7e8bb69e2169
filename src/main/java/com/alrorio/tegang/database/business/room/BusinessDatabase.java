package com.alrorio.tegang.database.business.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.alrorio.tegang.database.business.room.dao.ErrorRecordDao;
import com.alrorio.tegang.database.business.room.dao.MkQuestionDao;
import com.alrorio.tegang.database.business.room.dao.RecordsDao;
import com.alrorio.tegang.database.business.room.entity.ErrorRecord;
import com.alrorio.tegang.database.business.room.entity.MkQuestion;
import com.alrorio.tegang.database.business.room.entity.Records;
import com.alrorio.tegang.utils.ConstantUtils;

/** The user's records, in databases/tegang_business.db (the file that cloud sync moves). */
@Database(entities = {Records.class, ErrorRecord.class, MkQuestion.class}, version = 1,
    exportSchema = false)
public abstract class BusinessDatabase extends RoomDatabase {

  public abstract RecordsDao getRecordsDao();

  public abstract ErrorRecordDao getErrorRecordDao();

  public abstract MkQuestionDao getMkQuestionDao();

  // Set back to null by closeDatabase; it is read and written only inside the synchronized methods
  // below.
  private static volatile BusinessDatabase instance;

  public static synchronized BusinessDatabase getInstance(Context context) {
    if (instance == null) {
      // The application context is used so the singleton does not keep the caller's Activity
      // alive.
      instance = Room.databaseBuilder(context.getApplicationContext(), BusinessDatabase.class,
          ConstantUtils.DEFAULT_DATABASE_BUSINESS + ".db").build();
    }
    return instance;
  }

  /** Opens the database file anew, after closeDatabase (for example once it was uploaded). */
  public static synchronized BusinessDatabase openDatabase(Context context) {
    // Closing first makes the new instance read the file as it now stands on disk.
    closeDatabase();
    return getInstance(context);
  }

  /** Closes the database so that its file is complete on disk. */
  public static synchronized void closeDatabase() {
    // After a close the instance is null, so a second close does nothing and the next getInstance
    // builds a new one.
    if (instance != null) {
      instance.close();
      instance = null;
    }
  }
}
