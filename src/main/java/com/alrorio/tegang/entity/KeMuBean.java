package com.alrorio.tegang.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A subject of the question bank; second-level subjects name their parent in parentCode. */
@Entity(tableName = "kemu")
public class KeMuBean {

  @PrimaryKey
  @NonNull
  public String typeCode = "";
  /** AES-encoded name. */
  public String typeDesc;
  /**
   * Null or empty on top-level subjects; getSecondKeMuList leaves both out.
   */
  public String parentCode;
}
