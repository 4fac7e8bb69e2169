package com.alrorio.tegang.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import io.reactivex.rxjava3.core.Completable;

@Dao
public abstract class MkQuestionDao {

  @Query("DELETE FROM MkQuestion")
  abstract void deleteAllMkQuestion();

  /** room-rxjava3 is not to be had: the Completable wraps the plain delete. */
  public Completable removeAllMkQuestion() {
    // The delete runs only on subscription; subscribe off the main thread, since this builder does
    // not allow main-thread queries.
    return Completable.fromAction(this::deleteAllMkQuestion);
  }
}
