/*
 * Room entity for the question table, keyed by id. QuestionDatabaseDao fills these same fields
 * from raw SQL.
 */
package com.alrorio.tegang.database.question.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "question")
public class Question {

  @PrimaryKey
  public int id;
  public String typeCode;
  /** AES-encoded question stem (HTML). */
  public String question;
}
