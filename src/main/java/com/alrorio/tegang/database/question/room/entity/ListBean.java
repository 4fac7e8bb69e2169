package com.alrorio.tegang.database.question.room.entity;

/** A chapter row with the user's record counts in it. */
public class ListBean {

  /** AES-encoded chapter title. */
  public String title;
  /**
   * These counts stay 0 until set.
   */
  public int errorNum;
  public int noteNum;
  public int collectNum;
}
