/*
 * Room DAO that lists kemu rows with a non-null, non-empty parentCode, ordered by typeCode.
 */
package com.alrorio.tegang.database.question.room.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.alrorio.tegang.entity.KeMuBean;

import java.util.List;

@Dao
public interface KeMuDao {

  @Query("SELECT * FROM kemu WHERE parentCode IS NOT NULL AND parentCode != '' ORDER BY typeCode")
  List<KeMuBean> getSecondKeMuList();
}
