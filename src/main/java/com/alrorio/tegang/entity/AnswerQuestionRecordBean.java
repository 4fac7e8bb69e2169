/*
 * Holds whether an answer was right and what the user answered.
 */
package com.alrorio.tegang.entity;

public class AnswerQuestionRecordBean {

  public boolean isRight;
  public String userAnswer;
}
