/*
 * Room DAO interface that declares no queries or any methods.
 */
package com.alrorio.tegang.database.question.room.dao;

import androidx.room.Dao;

@Dao
public interface SpecialDao {
}
