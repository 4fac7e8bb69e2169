package com.alrorio.tegang.database.business.room.entity;

/**
 * Answer record for wrong questions; isRight is an int flag.
 */
public class ErrorRecord {

    public String userAnswer;
    public String code;
    public String parentIdAll;
    public int isRight;
    public Long id;
    public Long questionId;
    public Long userId;
}
