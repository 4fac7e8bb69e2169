package com.alrorio.tegang.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrorio.tegang.database.question.room.entity.Question;

import io.reactivex.rxjava3.core.Observable;

/** Raw SQL reads of the question bank opened through DatabaseUtils. */
public class QuestionDatabaseDao {

  private static final QuestionDatabaseDao instance = new QuestionDatabaseDao();

  public static QuestionDatabaseDao getInstance() {
    return instance;
  }

  /** Emits the question with that id, or nothing when there is none. */
  public Observable<Question> queryQuestionById(SQLiteDatabase db, int id) {
    // Each subscription runs the query again, on the subscriber's scheduler.
    return Observable.create(emitter -> {
      // The cursor is closed before onComplete, also when reading throws; Observable.create turns
      // a thrown error into onError.
      try (Cursor cursor = db.rawQuery("SELECT id, typeCode, question FROM question WHERE id = ?",
          new String[] {String.valueOf(id)})) {
        // id is Question's primary key, so only the first row is read.
        if (cursor.moveToFirst()) {
          Question question = new Question();
          question.id = cursor.getInt(0);
          question.typeCode = cursor.getString(1);
          question.question = cursor.getString(2);
          emitter.onNext(question);
        }
      }
      // With no matching row the stream completes empty, not with an error.
      emitter.onComplete();
    });
  }
}
