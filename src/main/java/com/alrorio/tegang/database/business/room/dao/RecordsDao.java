/*
 * Room DAO that deletes every row of the Records table.
 */
package com.alrorio.tegang.database.business.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public interface RecordsDao {

  @Query("DELETE FROM Records")
  void removeAllRecord();
}
